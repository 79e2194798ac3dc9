package com.bratavik.android.truck.manager.api2;

import android.content.Context;

import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;
import com.bratavik.android.truck.manager.net.entity.HostUrlEntity;
import com.bratavik.android.truck.manager.util.SessionStore;

/**
 * Fetches the hosts the app should talk to (plain, TLS and vega) from the configured server and
 * keeps them in SessionStore, where UrlUtils reads them; until then UrlUtils falls back to the
 * host of the app's configuration.
 */
public final class HostUrlRequestHelper extends BaseApi {

    static final String GET_HOST_URL_METHOD = "truck.appconfig.getHostUrl";

    /**
     * Reply of the host request.
     */
    public static class HostUrlResponse extends BaseSingleEntityResponse<HostUrlEntity> {
        private static final long serialVersionUID = 1L;
    }

    /**
     * True while a host request is on its way, so that the screens' checks do not stack requests.
     */
    private static volatile boolean requesting;

    private HostUrlRequestHelper() {
    }

    /**
     * At start: asks for the hosts when none are kept yet. Safe to call off the main thread.
     */
    public static void initHost(Context context) {
        if (SessionStore.getHostUrl() == null) {
            requestHostUrls(context);
        }
    }

    /**
     * On each screen's resume: asks again only when no hosts are kept and no request is pending.
     */
    public static void checkHostUrl(Context context) {
        if (SessionStore.getHostUrl() == null && !requesting) {
            requestHostUrls(context);
        }
    }

    /**
     * Asks the server for its hosts and keeps a successful answer.
     */
    public static RequestHandle requestHostUrls(Context context) {
        requesting = true;
        RequestHandle handle = request(context.getApplicationContext(),
                buildMethodUrl(GET_HOST_URL_METHOD, context), null, HostUrlResponse.class,
                new ResponseCallback<HostUrlResponse>() {
                    @Override
                    public void onResult(int code, HostUrlResponse result) {
                        requesting = false;
                        if (result != null && result.isSuccess() && result.getData() != null) {
                            SessionStore.saveHostUrl(result.getData());
                        }
                    }

                    @Override
                    public void onError2(int code, Throwable error) {
                        requesting = false;
                    }
                }, false);
        if (handle == null) {
            requesting = false;
        }
        return handle;
    }
}
