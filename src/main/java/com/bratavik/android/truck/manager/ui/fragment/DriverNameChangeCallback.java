/*
 * Handles the result of a driver name change request. Every outcome first dismisses the activity's
 * loading dialog. Failures show a toast through the fragment, and success asks the activity to
 * return its result.
 */
package com.bratavik.android.truck.manager.ui.fragment;

import com.bratavik.android.truck.manager.api2.UploadVoiceVegaReqHelper;
import com.bratavik.android.truck.manager.ui.DriverInfoMainActivity;

class DriverNameChangeCallback implements UploadVoiceVegaReqHelper.ResultCallback<Object> {

    final DriverInfoListFragment fragment;
    final DriverInfoMainActivity activity;


    DriverNameChangeCallback(DriverInfoListFragment fragment, DriverInfoMainActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }


    @Override
    public void onFailure(int statusCode, Throwable error) {
        activity.dismissLoadingDialog();
        fragment.showToast("司机名称变更失败，重试!");
    }

    @Override
    public void onResponseError(int code, int status, String message,
                                boolean isAuthError) {
        activity.dismissLoadingDialog();
        // The server's message is appended to a fixed failure text.
        fragment.showToast("司机名称变更失败，" + message);
    }

    @Override
    public void onSuccess(Object result) {
        activity.dismissLoadingDialog();
        activity.returnResult();
    }
}
