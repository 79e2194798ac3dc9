package com.bratavik.android.truck.manager.video;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.bratavik.android.truck.manager.web.jsbridge.BaseWebViewClient;
import com.bratavik.android.truck.manager.webview.CompatWebView;

import java.lang.ref.WeakReference;

/**
 * Web client of the video page's H5 part: http(s) links load in place, other schemes (tel:,
 * sms:, app links) are handed to the system.
 */
class VideoWebClient extends BaseWebViewClient {

    private final WeakReference<Activity> activityRef;

    VideoWebClient(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public boolean shouldOverrideUrlLoading(CompatWebView webView, String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return super.shouldOverrideUrlLoading(webView, url);
        }
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return true;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
        return true;
    }
}
