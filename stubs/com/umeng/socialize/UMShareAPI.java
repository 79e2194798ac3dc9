// Stand-in for com.umeng.socialize.UMShareAPI (Umeng share SDK, a share service): it answers as a share service that can't be reached.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.handler.UMSSOHandler;

import java.util.EnumMap;
import java.util.Map;

public class UMShareAPI {
    private static UMShareAPI instance;

    private final Context context;
    private final Map<SHARE_MEDIA, UMSSOHandler> handlers = new EnumMap<>(SHARE_MEDIA.class);

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    /** Whether the client app of the platform is installed. */
    public boolean isInstall(Activity activity, SHARE_MEDIA media) {
        try {
            activity.getPackageManager().getPackageInfo(media.getAppPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether the platform can share here: it needs its client app. */
    public boolean isSupport(Activity activity, SHARE_MEDIA media) {
        return isInstall(activity, media);
    }

    public synchronized UMSSOHandler getHandler(SHARE_MEDIA media) {
        UMSSOHandler handler = handlers.get(media);
        if (handler == null) {
            handler = new UMSSOHandler();
            handlers.put(media, handler);
        }
        return handler;
    }

    /** Results of the platform's authorize/share screens; no share is ever pending here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public synchronized void release() {
        handlers.clear();
    }
}
