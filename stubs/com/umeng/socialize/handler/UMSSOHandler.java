// Stand-in for com.umeng.socialize.handler.UMSSOHandler (Umeng share SDK): the per-platform handler, which only remembers its setup.
package com.umeng.socialize.handler;

import android.content.Context;

import com.umeng.socialize.PlatformConfig;

public class UMSSOHandler {
    private Context context;
    private PlatformConfig.Platform config;

    public void onCreate(Context context, PlatformConfig.Platform config) {
        this.context = context == null ? null : context.getApplicationContext();
        this.config = config;
    }

    public Context getContext() {
        return context;
    }

    public PlatformConfig.Platform getConfig() {
        return config;
    }
}
