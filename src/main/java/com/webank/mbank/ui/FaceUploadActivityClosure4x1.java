/*
 * Acts as the ArcLoadingView animation callback for an upload response, holding the upload
 * callback and that response. onFinish first passes the video path to
 * FaceVerifyActivity.removeOutpuFile. It then either stores the server's ids on the activity and
 * starts polling, or finishes the activity with an upload error.
 */
package com.webank.mbank.ui;

import android.app.Activity;
import android.content.Intent;

import com.webank.mbank.AppResources.StringResources;
import com.webank.mbank.api.FaceVerifyResult;
import com.webank.mbank.api.IUploadVideoService;
import com.webank.mbank.ui.component.ArcLoadingView;

class FaceUploadActivityClosure4x1
  implements ArcLoadingView.IAnimationCallback
{
  final FaceUploadActivityClosure4 callback;
  final IUploadVideoService.Response wbResponse;

  FaceUploadActivityClosure4x1(FaceUploadActivityClosure4 callback, IUploadVideoService.Response wbResponse) {
    this.callback = callback;
    this.wbResponse = wbResponse;
  }
  
  @Override
  public void onFinish()
  {
    // The path is passed on before the isFinishing check, so the removal happens even when the
    // activity is already destroyed.
    FaceVerifyActivity.removeOutpuFile(this.callback.finalVideoPath);
    if (this.callback.activity.isFinishing) {
      return;
    }
    // A response with a result counts as accepted. faceId and ecifNo come from the result and
    // bizSeqNo from the response wrapper. A non-cancelable progress dialog is shown, and
    // TimerTaskInner is scheduled at once and then every 5,000 ms.
    if ((this.wbResponse != null) && (this.wbResponse.getResult() != null))
    {
      IUploadVideoService.Result result = this.wbResponse.getResult();
      this.callback.activity.faceId = result.getFaceId();
      this.callback.activity.ecifNo = result.getEcifNo();
      this.callback.activity.bizSeqNo = this.wbResponse.getBizSeqNo();
      this.callback.activity.popDialog("正在查询刷脸结果...");
      this.callback.activity.mTimer.schedule(this.callback.activity.new TimerTaskInner(), 0L, 5000L);
      return;
    }
    // A null response or a null result finishes with FACEVERIFY_ERROR_NETWORK_UPLOAD and the
    // generic empty-result message.
    FaceVerifyResult faceVerifyResult = new FaceVerifyResult();
    faceVerifyResult.setBizSeqNo(this.callback.activity.bizSeqNo);
    faceVerifyResult.setErrorCode(FaceVerifyProvider.FACEVERIFY_ERROR_NETWORK_UPLOAD);
    faceVerifyResult.setBusinessType(this.callback.activity.businessType);
    faceVerifyResult.setCheckMsg(this.callback.activity.getString(StringResources.face_error_result_empty));
    Intent intent = new Intent();
    intent.putExtra(FaceVerifyProvider.FaceVerify_Intent_Result, faceVerifyResult);
    // Reported as RESULT_OK, as finishWithError does.
    this.callback.activity.setResult(Activity.RESULT_OK, intent);
    this.callback.activity.finish();
  }
}
