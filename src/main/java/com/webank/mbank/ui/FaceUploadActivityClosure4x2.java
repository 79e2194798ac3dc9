/*
 * Animation callback for an upload response that carries an HTTP status and a ret list; onFinish
 * ends the activity through finishWithError.
 */
package com.webank.mbank.ui;

import com.webank.mbank.ui.component.ArcLoadingView;

import java.util.ArrayList;

import retrofit.client.Response;

class FaceUploadActivityClosure4x2
  implements ArcLoadingView.IAnimationCallback
{
  final FaceUploadActivityClosure4 callback;
  final Response response;
  final ArrayList retList;

  FaceUploadActivityClosure4x2(FaceUploadActivityClosure4 callback, Response response, ArrayList retList) {
    this.callback = callback;
    this.response = response;
    this.retList = retList;
  }
  
  @Override
  public void onFinish()
  {
    // The status is added to the base code, so status 500 gives FACEVERIFY_ERROR_NETWORK_UPLOAD +
    // 500. The message comes from the upload callback's retList2Message.
    this.callback.activity.finishWithError(FaceVerifyProvider.FACEVERIFY_ERROR_NETWORK_UPLOAD + this.response.getStatus(), this.retList, this.callback.retList2Message(this.retList));
  }
}
