/*
 * Handles the server reply to a share-info save started from the truck detail view. On success it
 * builds a share dialog from the returned URL and the entity's car number, GPS time, address and
 * coordinates, then shows it. On a bad result or an error it hides the loading indicator, clears
 * detail.hasLoaded and shows a toast for the error code. After a successful reply, hasLoaded stays
 * true while the dialog is open, and ShareDismissListener clears it when the dialog closes.
 */
package com.bratavik.android.truck.manager.gps.ui.view;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api2.BaseApi.ResponseCallback;
import com.bratavik.android.truck.manager.entity.SaveShareInfoResponse;
import com.bratavik.android.truck.manager.map.TruckMapUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.ShareDialog;

class ShareSaveCallback implements ResponseCallback<SaveShareInfoResponse> {

    /**
     * Gives access to the detail view (its activity and hasLoaded flag) and to the entity whose
     * fields fill the share text.
     */
    final TruckDetailShareClickListener clickListener;

    ShareSaveCallback(TruckDetailShareClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onError2(int errorCode, Throwable err) {
        if (clickListener.detail.activity.isActive()) {
            return;
        }
        // Hides the progress dialog that TruckDetailShareClickListener opened before sending the
        // request.
        clickListener.detail.activity.hideLoading();
        // Clearing the flag lets the user tap share again after a failed request.
        clickListener.detail.hasLoaded = false;
        ToastUtils.showErrorByCode(clickListener.detail.activity,
                errorCode);
    }

    @Override
    public void onResult(int errorCode, SaveShareInfoResponse result) {
        if (clickListener.detail.activity.isActive()) {
            return;
        }
        clickListener.detail.activity.hideLoading();
        // All three checks must pass; a null result, a non-success result or a missing data
        // payload each fall to the else branch.
        if (result != null && result.isSuccess() && result.getData() != null) {
            // The share text fills label_gps_map_share_content with car number, GPS time and
            // address, in that order; coordinates go in latitude first, whereas the request sent
            // longitude first.
            final ShareDialog shareDialog = TruckMapUtils
                    .buildShareDialog(
                            clickListener.detail.activity,
                            result.getData().getUrl(),
                            clickListener.detail.activity
                                    .getString(R.string.label_gps_map_share_content,
                                            clickListener.entity.getCarNumber(),
                                            clickListener.entity.getGpsTime(),
                                            clickListener.entity.getAddress()),
                            clickListener.entity.getCarNumber(),
                            clickListener.entity.getLatitudeString(),
                            clickListener.entity.getLongitudeString());
            // This listener is what resets hasLoaded afterwards; without it, every later share
            // click would be ignored.
            shareDialog.setDismissListener(new ShareDismissListener(this));
            shareDialog.show(
                    clickListener.detail.activity.getSupportFragmentManager(), null);
        } else {
            // Same reset as in onError2, so a rejected or empty reply still allows a retry.
            clickListener.detail.hasLoaded = false;
            ToastUtils.showErrorByCode(clickListener.detail.activity,
                    errorCode);
        }
    }

}
