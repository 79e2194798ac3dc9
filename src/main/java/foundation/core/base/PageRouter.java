package foundation.core.base;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.bridge.js.core.BridgeCall;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes URLs of one app scheme (scheme://route?key=value...) to native pages. Subclasses register
 * their routes in {@link #registerRoutes()} and open them in {@link #open(Context, RouteResult)}.
 */
public abstract class PageRouter {

    public static final int CODE_OK = 0;
    public static final int CODE_INVALID_PARAM = -10002;
    public static final int CODE_NO_ROUTE = -10004;

    /**
     * A resolved route: code is {@link #CODE_OK} when the route is known, and the parameters come
     * from the URL's query. target is the page's callback, set when the page waits for a result.
     */
    public static class RouteResult extends BridgeCall {
        public int code;
        public String route;
        public String title;
        public String target;
    }

    private final String scheme;

    private final Map<String, Object> routes = new HashMap<>();

    protected PageRouter(String scheme) {
        this.scheme = scheme;
        registerRoutes();
    }

    protected abstract void registerRoutes();

    /**
     * @param extra data kept with the route, may be null
     */
    protected final void registerRoute(String route, Object extra) {
        routes.put(route, extra);
    }

    public final String getScheme() {
        return scheme;
    }

    /**
     * @param url      a URL of this router's scheme, or a bare route name with an optional query
     * @param title    title for the page to open
     * @param callback the page's callback that receives the result, may be null
     */
    public RouteResult resolve(String url, String title, String callback) {
        RouteResult result = new RouteResult();
        result.title = title;
        result.callback = callback;
        result.target = callback;
        if (TextUtils.isEmpty(url)) {
            result.code = CODE_INVALID_PARAM;
            return result;
        }
        Uri uri = Uri.parse(url);
        String route;
        if (TextUtils.isEmpty(uri.getScheme())) {
            // A bare route such as "liveVideo?truckId=1": read it as a URL of this scheme.
            uri = Uri.parse(scheme + "://" + url);
            route = uri.getHost();
        } else if (scheme.equalsIgnoreCase(uri.getScheme())) {
            route = uri.getHost();
        } else {
            result.code = CODE_NO_ROUTE;
            return result;
        }
        result.route = route;
        if (route == null || !routes.containsKey(route)) {
            result.code = CODE_NO_ROUTE;
            return result;
        }
        if (uri.isHierarchical()) {
            for (String key : uri.getQueryParameterNames()) {
                result.params.put(key, uri.getQueryParameter(key));
            }
        }
        result.code = CODE_OK;
        return result;
    }

    /**
     * Opens the page of a resolved route.
     *
     * @return 0 when the page was opened, else an error code
     */
    public abstract int open(Context context, RouteResult result);
}
