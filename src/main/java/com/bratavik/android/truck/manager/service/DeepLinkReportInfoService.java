package com.bratavik.android.truck.manager.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.bratavik.android.truck.manager.api2.AppApi;
import com.bratavik.android.truck.manager.api2.ResponseCallback;
import com.bratavik.android.truck.manager.net.entity.SimpleResponse;
import com.bratavik.android.utils.OsUtils;

/**
 * Service that tells the server through which link (for example a promotion deep link) the app
 * was opened, then stops itself.
 */
public class DeepLinkReportInfoService extends Service implements ResponseCallback<SimpleResponse> {

    private static final String TAG = "DeepLinkReportInfoService";

    public static final String EXTRA_TYPE = "extra_type";
    public static final String EXTRA_LINK = "extra_link";

    /**
     * @param type the kind of link, as the server knows it
     * @param link the whole link the app was opened with
     */
    public static void start(Context context, int type, String link) {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        Intent intent = new Intent(context, DeepLinkReportInfoService.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_LINK, link);
        OsUtils.startServiceCompat(context, intent);
    }

    @Override
    public void onResult(int what, SimpleResponse response) {
        stopSelf();
    }

    @Override
    public void onError2(int what, Throwable error) {
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not Connect!");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String link = intent == null ? null : intent.getStringExtra(EXTRA_LINK);
        if (TextUtils.isEmpty(link)) {
            stopSelf();
        } else {
            AppApi.submitInternalReport(this, intent.getIntExtra(EXTRA_TYPE, 0), link, this);
        }
        return START_NOT_STICKY;
    }
}
