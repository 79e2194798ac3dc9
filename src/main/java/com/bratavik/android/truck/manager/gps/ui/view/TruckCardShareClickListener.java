/*
 * When a truck card's share control is clicked, starts a share-info save for that card's truck.
 * truckCard.sharing blocks repeat taps, and a progress dialog shows while ShareResponseCallback
 * waits for the reply.
 */
package com.bratavik.android.truck.manager.gps.ui.view;

import android.view.View;

import com.bratavik.android.truck.manager.api2.UserRequest;
import com.bratavik.android.truck.manager.gps.entity.TruckCardEntity;

import app.monitor.Analytics;

class TruckCardShareClickListener implements View.OnClickListener {

    final TruckCard truckCard;
    final TruckCardEntity entity;

    TruckCardShareClickListener(TruckCard card, TruckCardEntity entity) {
        this.truckCard = card;
        this.entity = entity;
    }

    @Override
    public void onClick(View view) {
        Analytics.onViewClicked(view);
        // ignore further clicks while a share request is pending
        if (truckCard.sharing) {
            return;
        }
        // The flag is set before the request goes out, so a second tap during the call returns at
        // the check above.
        truckCard.sharing = true;
        truckCard.activity.showProgressDialog(truckCard.activity, true);
        // Arguments go in the order truck id, "1", longitude, latitude, then two nulls.
        UserRequest.saveShareInfo(truckCard.activity, entity.getTruckId(), "1",
                entity.getLongitudeString(), entity.getLatitudeString(), null, null,
                new ShareResponseCallback(this));
    }

}
