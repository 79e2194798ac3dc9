/*
 * Handles the reply to a share-info save request made from a truck card's share button. On success
 * it builds a share dialog from the returned URL and the truck entity's car number, GPS time,
 * address and coordinates, then attaches a dismiss listener. On a failed or empty reply, or an
 * error, it hides loading, clears the card's sharing flag and shows a toast for the code.
 */
package com.bratavik.android.truck.manager.gps.ui.view;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.entity.SaveShareInfoResponse;
import com.bratavik.android.truck.manager.map.TruckMapUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.ShareDialog;

class ShareResponseCallback implements BaseApi.ResponseCallback<SaveShareInfoResponse> {
    
    final TruckCardShareClickListener clickListener;
    
    ShareResponseCallback(TruckCardShareClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onError2(int code, Throwable throwable) {
        if (clickListener.truckCard.activity.isActive()) {
            return;
        }
        clickListener.truckCard.activity.hideLoading();
        clickListener.truckCard.sharing = false;
        ToastUtils.showErrorByCode(clickListener.truckCard.activity, code);
    }

    @Override
    public void onResult(int code, SaveShareInfoResponse reponse) {
        if (clickListener.truckCard.activity.isActive()) {
            return;
        }
        clickListener.truckCard.activity.hideLoading();
        // All three checks must pass before the data is used. A null response, a failure flag or
        // null data each fall through to the error branch with the reply's code.
        if (reponse != null && reponse.isSuccess() && reponse.getData() != null) {
            final ShareDialog shareDialog = TruckMapUtils.buildShareDialog(clickListener.truckCard.activity, reponse.getData().getUrl(), clickListener.truckCard.activity.getString(R.string.label_gps_map_share_content, clickListener.entity.getCarNumber(), clickListener.entity.getGpsTime(), clickListener.entity.getAddress()), clickListener.entity.getCarNumber(), clickListener.entity.getLatitudeString(), clickListener.entity.getLongitudeString());
            // The dismiss listener clears sharing when the dialog closes, so the flag stays set
            // for as long as the dialog is shown.
            shareDialog.setDismissListener(new ShareDialogDismissListener(this));
            shareDialog.show(clickListener.truckCard.activity.getHostFragmentManager(), "ShareDialog");
        } else {
            clickListener.truckCard.sharing = false;
            ToastUtils.showErrorByCode(clickListener.truckCard.activity, code);
        }
    }
}
