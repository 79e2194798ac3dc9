/*
 * Handles the reply to a face-video upload for FaceUploadActivity. Success records an
 * "UploadSuccess" operation. Failure does nothing once the activity is finishing. Every other path
 * ends the upload loading view through finishLoading, passing 2000 and a follow-up callback that
 * receives this object, so the follow-up can reach activity and finalVideoPath.
 */
package com.webank.mbank.ui;

import com.webank.mbank.api.IUploadVideoService;
import com.webank.mbank.api.base.ResponseWrapper;
import com.webank.mbank.api.base.WbCallback;
import com.webank.mbank.util.log.Logger;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

class FaceUploadActivityClosure4 extends WbCallback<IUploadVideoService.Response>
{

    FaceUploadActivityClosure4(FaceUploadActivity activity, String videoPath)
    {
        this.activity = activity;
        finalVideoPath = videoPath;
    }

    @Override
    public void onFailure(ArrayList<ResponseWrapper.Ret> retList, Response response, RetrofitError retrofitError)
    {
        Logger.d("FaceUploadActivity", "FaceUpload failed!");
        if (!activity.isFinishing)
        {
            // A non-null Response means the server answered, so that follow-up also gets the
            // Response; with no Response only the Ret list is passed on.
            if (response != null)
            {
                activity.loadingAlv_upload.finishLoading(2000, new FaceUploadActivityClosure4x2(this, response, retList));
                return;
            } else
            {
                activity.loadingAlv_upload.finishLoading(2000, new FaceUploadActivityClosure4x3(this, retList));
                return;
            }
        } else
        {
            return;
        }
    }

    @Override
    public void onSuccess(IUploadVideoService.Response response, Response response1)
    {
        OpeAnalysis.getInstance(activity).upLoadOperator("UploadSuccess");
        activity.loadingAlv_upload.finishLoading(2000, new FaceUploadActivityClosure4x1(this, response));
    }

    final FaceUploadActivity activity;
    final String finalVideoPath;

}
