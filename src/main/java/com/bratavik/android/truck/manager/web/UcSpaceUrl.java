/*
 * Singleton that builds the user-center space page URL by appending a fixed path and app query
 * parameters to the environment's ucBaseUrl, which is read on each call.
 */
package com.bratavik.android.truck.manager.web;

import org.jetbrains.annotations.NotNull;

import com.bratavik.android.truck.manager.BaseApplication;

public final class UcSpaceUrl {

    @NotNull
    public static final UcSpaceUrl INSTANCE = new UcSpaceUrl();

    private UcSpaceUrl() {
    }

    @NotNull
    public final String getSpaceUrl() {
        return BaseApplication.Environment.ucBaseUrl
                + "/uc-mobile/space?channel=app&appid=YOUR_APP_ID"
                + "&dst_system_code=g7s";
    }

}
