/*
 * Animation callback that finishes the activity through finishWithError with the plain
 * FACEVERIFY_ERROR_NETWORK_UPLOAD code, with no status added, and a message built from the held
 * ret list. A null list makes finishWithError fall back to the generic empty-result text.
 */
package com.webank.mbank.ui;

import com.webank.mbank.ui.component.ArcLoadingView;

import java.util.ArrayList;

class FaceUploadActivityClosure4x3
  implements ArcLoadingView.IAnimationCallback
{
  final FaceUploadActivityClosure4 callback;
  final ArrayList retList;

  FaceUploadActivityClosure4x3(FaceUploadActivityClosure4 callback, ArrayList retList) {
    this.callback = callback;
    this.retList = retList;
  }
  
  @Override
  public void onFinish()
  {
    this.callback.activity.finishWithError(FaceVerifyProvider.FACEVERIFY_ERROR_NETWORK_UPLOAD, this.retList, this.callback.retList2Message(this.retList));
  }
}
