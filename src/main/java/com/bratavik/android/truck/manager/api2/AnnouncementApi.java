/*
 * Requests the current announcement by building a method URL for "truck.announcement.announcement"
 * and sending an empty parameter map through BaseApi.request.
 */
package com.bratavik.android.truck.manager.api2;

import android.content.Context;

import com.bratavik.android.truck.manager.api.HttpClient;
import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.net.entity.AnnouncementResponse;

import java.util.HashMap;

public final class AnnouncementApi extends BaseApi {

    private AnnouncementApi() {

    }

    public static RequestHandle getAnnouncement(Context context,
            ResponseCallback<AnnouncementResponse> callback) {
        HashMap<String, String> params = new HashMap<>();
        return request(context, buildMethodUrl("truck.announcement.announcement", context), params,
                AnnouncementResponse.class, callback, true);
    }
}
