/*
 * Handles each reply to the face-result query. A reply carrying a face-rate result closes the
 * popup, stops the polling timer and finishes with that result; an incomplete reply sends the
 * query again. Any failure finishes FaceUploadActivity with the network-query error and a message
 * built from the Ret list.
 */
package com.webank.mbank.ui;

import com.webank.mbank.api.IQueryResult;
import com.webank.mbank.api.base.ResponseWrapper;
import com.webank.mbank.api.base.WbCallback;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

class FaceUploadActivityClosure5 extends WbCallback<IQueryResult.Response>
{

    FaceUploadActivityClosure5(FaceUploadActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFailure(ArrayList<ResponseWrapper.Ret> retList, Response response, RetrofitError retrofitError)
    {
        // With a Response, the HTTP status from getStatus() is combined with the error code by +,
        // so a failure with a server reply can be told apart from one with no reply.
        if (response != null)
        {
            activity.finishWithError(FaceVerifyProvider.FACEVERIFY_ERROR_NETWORK_QUERY + response.getStatus(), retList, retList2Message(retList));
            return;
        } else
        {
            activity.finishWithError(FaceVerifyProvider.FACEVERIFY_ERROR_NETWORK_QUERY, retList, retList2Message(retList));
            return;
        }
    }

    @Override
    public void onSuccess(IQueryResult.Response response, Response response1)
    {
        // The else binds to the inner if, so once the activity is finishing a reply is dropped:
        // there is no result and no retry.
        if (!activity.isFinishing)
            if (response != null && response.getResult() != null && response.getResult().faceRateResult != null)
            {
                activity.popDismiss();
                // Cancelling and clearing mTimer here also stops
                // FaceUploadActivityTimerTaskInnerClosure from polling again.
                if (activity.mTimer != null)
                {
                    activity.mTimer.cancel();
                    activity.mTimer = null;
                }
                activity.finishWithResult(response);
                return;
            } else
            {
                activity.queryFaceResult();
                return;
            }
    }

    final FaceUploadActivity activity;
}
