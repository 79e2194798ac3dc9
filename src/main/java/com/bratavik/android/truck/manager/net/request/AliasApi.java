package com.bratavik.android.truck.manager.net.request;

import android.content.Context;

import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.ResponseCallback;
import com.bratavik.android.truck.manager.api2.SettingApi;
import com.bratavik.android.truck.manager.net.entity.AliasOptionResponse;
import com.bratavik.android.truck.manager.net.entity.NotificationSettingResponse;
import com.bratavik.android.truck.manager.net.entity.SimpleResponse;

/**
 * Setting requests of the truck aliases, the notifications and the push ids, made through api2.SettingApi.
 */
public final class AliasApi extends BaseApi {

    private AliasApi() {
    }

    /**
     * How trucks are named in lists (plate or alias); SettingApi.getAliasnameOption.
     */
    public static RequestHandle getAliasOptions(Context context, ResponseCallback<AliasOptionResponse> callback) {
        return SettingApi.getAliasnameOption(context, callback);
    }

    /**
     * Notification setting of the account; SettingApi.getNoticeSetting.
     */
    public static RequestHandle getNotificationSetting(Context context, ResponseCallback<NotificationSettingResponse> callback) {
        return SettingApi.getNoticeSetting(context, callback);
    }

    /**
     * Sends the push ids of this Android device; SettingApi.updatePushInfo.
     */
    public static RequestHandle updatePushInfo(Context context, String userId, String channelId, String tag, ResponseCallback<SimpleResponse> callback) {
        return SettingApi.updatePushInfo(context, userId, channelId, true, tag, callback);
    }
}
