/*
 * When the truck detail's share control is clicked, starts a share-info save for that truck.
 * detail.hasLoaded blocks repeat taps, and a progress dialog shows while ShareSaveCallback waits
 * for the reply.
 */
package com.bratavik.android.truck.manager.gps.ui.view;

import android.view.View;

import com.bratavik.android.truck.manager.api2.UserRequest;
import com.bratavik.android.truck.manager.gps.entity.TruckDetailEntity;

import app.monitor.Analytics;

class TruckDetailShareClickListener implements View.OnClickListener {

    final TruckDetail detail;
    final TruckDetailEntity entity;

    TruckDetailShareClickListener(TruckDetail detail, TruckDetailEntity entity) {
        this.detail = detail;
        this.entity = entity;
    }

    @Override
    public void onClick(View view) {
        Analytics.onViewClicked(view);
        // ignore further clicks while a share request is pending
        if (detail.hasLoaded) {
            return;
        }
        // Set before the request; ShareSaveCallback clears it on a failed reply, and
        // ShareDismissListener clears it once the share dialog closes.
        detail.hasLoaded = true;
        detail.activity.showProgressDialog(detail.activity, true);
        // Arguments go in the order truck id, "1", longitude, latitude, then two nulls, the same
        // call the card listener makes.
        UserRequest.saveShareInfo(detail.activity, entity.getTruckId(), "1",
                entity.getLongitudeString(), entity.getLatitudeString(), null, null,
                new ShareSaveCallback(this));
    }

}
