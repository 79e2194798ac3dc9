package com.bratavik.android.truck.manager;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.bratavik.android.truck.manager.module.trailer.SmartTrailerMainActivity;
import com.bratavik.android.truck.manager.module.trailer.TrailerRouter;
import com.bratavik.android.truck.manager.module.trailer.TruckNoSearchActivity;
import com.bratavik.android.truck.manager.util.AppUrls;
import com.bratavik.android.truck.manager.util.UrlRouter;
import com.bratavik.android.truck.manager.web.InnerWebViewActivity;

/**
 * Backs TrailerRouter. The trailer module hands over the page addresses it got from the server;
 * a plain truck number instead of an address opens the trailer list page for that truck. The bind
 * page gets the numbers of the followed trailers.
 */
class TrailerPageNavigator implements TrailerRouter {

    private static boolean isUrl(String value) {
        return value != null && (value.startsWith("http://") || value.startsWith("https://") || value.contains("://"));
    }

    private static String trailerListUrl(String truckNo) {
        return AppUrls.getPageUrl(10701, "trailer/list?truckNo=" + (truckNo == null ? "" : Uri.encode(truckNo)));
    }

    @Override
    public void openTruckNoResult(@NonNull Context context, @NonNull String truckNo) {
        InnerWebViewActivity.start(context, isUrl(truckNo) ? truckNo : trailerListUrl(truckNo));
    }

    /**
     * The extra address is tried first, then the redirect address; linkType picks how the page
     * is opened (see UrlRouter).
     */
    @Override
    public void openTrailerDetail(@NonNull Activity activity, String redirectUrl, String extUrl, int linkType) {
        UrlRouter.openUrl(activity, redirectUrl, extUrl, linkType);
    }

    @Override
    public void openTrailerBind(@NonNull Activity activity, @NonNull String truckNo, int requestCode) {
        InnerWebViewActivity.startWithTitleAndRequestCode(activity,
                AppUrls.getPageUrl(10701, "trailer/bind?truckNo=" + Uri.encode(truckNo)), null, false, requestCode);
    }

    @Override
    public void openTrailerList(@NonNull Context context) {
        if (context instanceof Activity) {
            TruckNoSearchActivity.start((Activity) context);
        } else {
            InnerWebViewActivity.start(context, trailerListUrl(null));
        }
    }

    @Override
    public void openTrailerListByTruckNo(@NonNull Context context, String truckNo) {
        InnerWebViewActivity.start(context, trailerListUrl(truckNo));
    }

    @Override
    public void openTrailerHome(@NonNull Context context) {
        if (context instanceof Activity) {
            SmartTrailerMainActivity.start((Activity) context);
        }
    }
}
