/*
 * Turns a JSON result string into a TruckNoticeStatus event. When the top-level "code" equals 1,
 * the "data" object is serialized again, parsed by TruckNoticeStatus.fromJson and posted on the
 * default EventBus.
 */
package com.bratavik.android.truck.manager.web.jsbridge;

import android.util.Log;

import com.bratavik.android.truck.manager.module.myteam.model.TruckNoticeStatus;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

class NativeContentHelper {
    private static final String tag = "NativeContentHelper";
    private static final boolean debugEnabled = false;
    private static final String codeKey = "code";
    private static final String dataKey = "data";
    private static final int successCode = 1;


    static void handleResult(String result) {
        try {
            JSONObject json = new JSONObject(result);
            // Read before the code, so a result without a "data" object throws even when code is
            // not 1. Any failure is only logged as a warning.
            JSONObject resultObj = json.getJSONObject(dataKey);

            int code = json.getInt(codeKey);
            if (code == successCode) {
                TruckNoticeStatus status = TruckNoticeStatus.fromJson(resultObj.toString());
                EventBus.getDefault().post(status);
            }
        } catch (Exception error) {
            Log.w(tag, "handleResult failed", error);
        }
    }
}
