/*
 * Handles the result of the rename signature request started by
 * EditDriverInfoFragment.showRenameConfirmDialog. Every outcome first dismisses the host's loading
 * dialog. Success returns the activity's result, while both failure kinds offer a retry dialog.
 */
package com.bratavik.android.truck.manager.ui.fragment;

import com.bratavik.android.fragment.SimpleMessageDialog;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api2.UploadVoiceVegaReqHelper;
import com.bratavik.android.truck.manager.database.MyDriver;
import com.bratavik.android.truck.manager.ui.DriverInfoMainActivity;

class RenameDriverCallback implements UploadVoiceVegaReqHelper.ResultCallback<Object> {

    final EditDriverInfoFragment fragment;
    final DriverInfoMainActivity activity;
    final MyDriver driver;

    RenameDriverCallback(EditDriverInfoFragment fragment, DriverInfoMainActivity activity, MyDriver driver) {
        this.fragment = fragment;
        this.activity = activity;
        this.driver = driver;
    }

    @Override
    public void onFailure(int httpCode, Throwable error) {
        activity.dismissLoadingDialog();
        showRetryDialog();
    }

    /**
     * The confirm button goes back through showRenameConfirmDialog, so a retry shows the rename
     * confirmation again rather than resubmitting directly.
     */
    void showRetryDialog() {
        SimpleMessageDialog dialog = fragment.showMessageDialog("司机名称变更失败，是否重试?");
        dialog.setNegativeListener(v -> dialog.dismissAllowingStateLoss());
        dialog.setPositiveText(fragment.getString(R.string.confirm));
        dialog.setPositiveListener(v -> fragment.showRenameConfirmDialog(driver));
    }

    @Override
    public void onResponseError(int errorCode, int subCode, String message, boolean retry) {
        activity.dismissLoadingDialog();
        showRetryDialog();
    }

    @Override
    public void onSuccess(Object model) {
        activity.dismissLoadingDialog();
        activity.returnResult();
    }
}
