package com.bratavik.android.truck.manager.ui.subscribecars.helper;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api2.SubscribeApi;
import com.bratavik.android.truck.manager.net.entity.SubscribeAllTruckResponse;
import com.bratavik.android.truck.manager.util.AppPreferences;
import com.bratavik.android.truck.manager.util.ToastUtils;

/**
 * Subscribes the user to the push messages of all of his trucks, as confirmed in
 * SubscribeDialogActivity.
 */
public final class SubscribeHelper {

    private SubscribeHelper() {
    }

    /**
     * The dialog closes right after this call, so the answer is handled with the application
     * context. The dialog counts as handled once the server has accepted the subscription; on any
     * failure it is offered again next time.
     */
    public static void subscribe(@NonNull Activity activity) {
        final Context context = activity.getApplicationContext();
        SubscribeApi.subscribeAllTrucks(context, new SubscribeApi.ResponseCallback<SubscribeAllTruckResponse>() {
            @Override
            public void onResult(int code, SubscribeAllTruckResponse response) {
                if (response != null && response.isSuccess()) {
                    AppPreferences.setSubscribeDialogShown(true);
                } else if (response != null) {
                    ToastUtils.showMessage(context, response.getMessage());
                } else {
                    ToastUtils.showShortRes(context, R.string.msg_network_error);
                }
            }

            @Override
            public void onError2(int code, Throwable error) {
                ToastUtils.showShortRes(context, R.string.msg_network_error);
            }
        });
    }
}
