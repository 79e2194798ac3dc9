package com.bratavik.android.truck.manager.web.jsbridge;

import com.bratavik.android.truck.manager.module.myteam.model.TruckNoticeStatus;

import g.a.a.c_2;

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
            JSONObject resultObj = json.getJSONObject(dataKey);

            int code = json.getInt(codeKey);
            if (code == successCode) {
                TruckNoticeStatus status = TruckNoticeStatus.fromJson(resultObj.toString());
                c_2.e().n(status);
            }
        } catch (Exception error) {
        }
    }
}
