/*
 * Chooses which web page screen to open for a link from two integer codes, a target and a type.
 * resolveType picks one of five lookup tables by target and reads a route from it. The three
 * public methods then switch on that route and start the matching activity, or hand the link to
 * AppUtils. openWebPage reports whether a route was found, and openWebPageForResult starts the
 * screen with a request code from an Activity. openWebPageNewTask passes true where openWebPage
 * passes false as the last argument.
 */
package com.bratavik.android.truck.manager.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.SparseIntArray;

import com.bratavik.android.truck.manager.util.AppUtils;
import com.bratavik.android.truck.manager.web.ExternalWebViewActivity;
import com.bratavik.android.truck.manager.web.InnerWebViewActivity;
import com.bratavik.android.truck.manager.web.PluginWebViewActivity;
import com.bratavik.android.truck.manager.web.ThirdPartyWebPageActivity;

public final class WebPageNavigator {

    private WebPageNavigator() {}

    public static final String TAG = "WebViewIntentAdapter";

    private static final boolean DEBUG = false;

    public static final int TYPE_EXTERNAL = 1;

    public static final int TYPE_THIRD_PARTY = 2;

    public static final int TYPE_PLUGIN = 3;

    public static final int TYPE_INNER = 4;

    public static final int TYPE_NATIVE = 5;

    private static final int ROUTE_TYPE_1 = 1;

    private static final int ROUTE_TYPE_2 = 2;

    private static final int ROUTE_TYPE_3 = 3;

    private static final int ROUTE_TYPE_4 = 4;

    private static final int ROUTE_TYPE_5 = 5;

    private static final int ROUTE_TYPE_6 = 6;

    private static final int ROUTE_KIND_0 = 0;

    private static final int ROUTE_KIND_1 = 1;

    private static final int ROUTE_KIND_2 = 2;

    private static final int ROUTE_KIND_3 = 3;

    private static final int ROUTE_KIND_4 = 4;

    private static final int ROUTE_KIND_5 = 5;

    private static final int ROUTE_KIND_6 = 6;

    private static final int ROUTE_KIND_7 = 7;

    /**
     * Each table maps a type code to a route; a type with no entry reads back as 0, and no route
     * case handles 0.
     */
    private static SparseIntArray typeMapSource1;

    private static SparseIntArray typeMapSource2;

    private static SparseIntArray typeMapSource3;

    private static SparseIntArray typeMapSource4;

    private static SparseIntArray typeMapSource5;

    static {
        // Filled once at class load and never changed afterwards. typeMapSource2 and
        // typeMapSource4 hold the same three entries, and typeMapSource3 and typeMapSource5 hold
        // the same six.
        typeMapSource1 = new SparseIntArray();
        typeMapSource1.put(ROUTE_KIND_1, ROUTE_TYPE_1);
        typeMapSource1.put(ROUTE_KIND_2, ROUTE_TYPE_2);
        typeMapSource1.put(ROUTE_KIND_4, ROUTE_TYPE_3);
        typeMapSource1.put(ROUTE_KIND_5, ROUTE_TYPE_4);
        typeMapSource1.put(ROUTE_KIND_6, ROUTE_TYPE_6);
        typeMapSource1.put(ROUTE_KIND_7, ROUTE_TYPE_5);

        typeMapSource2 = new SparseIntArray();
        typeMapSource2.put(ROUTE_KIND_0, ROUTE_TYPE_2);
        typeMapSource2.put(ROUTE_KIND_1, ROUTE_TYPE_4);
        typeMapSource2.put(ROUTE_KIND_2, ROUTE_TYPE_3);

        typeMapSource3 = new SparseIntArray();
        typeMapSource3.put(ROUTE_KIND_0, ROUTE_TYPE_2);
        typeMapSource3.put(ROUTE_KIND_1, ROUTE_TYPE_1);
        typeMapSource3.put(ROUTE_KIND_2, ROUTE_TYPE_3);
        typeMapSource3.put(ROUTE_KIND_3, ROUTE_TYPE_4);
        typeMapSource3.put(ROUTE_KIND_5, ROUTE_TYPE_6);
        typeMapSource3.put(ROUTE_KIND_6, ROUTE_TYPE_5);

        typeMapSource4 = new SparseIntArray();
        typeMapSource4.put(ROUTE_KIND_0, ROUTE_TYPE_2);
        typeMapSource4.put(ROUTE_KIND_1, ROUTE_TYPE_4);
        typeMapSource4.put(ROUTE_KIND_2, ROUTE_TYPE_3);

        typeMapSource5 = new SparseIntArray();
        typeMapSource5.put(ROUTE_KIND_0, ROUTE_TYPE_2);
        typeMapSource5.put(ROUTE_KIND_1, ROUTE_TYPE_1);
        typeMapSource5.put(ROUTE_KIND_2, ROUTE_TYPE_3);
        typeMapSource5.put(ROUTE_KIND_3, ROUTE_TYPE_4);
        typeMapSource5.put(ROUTE_KIND_5, ROUTE_TYPE_6);
        typeMapSource5.put(ROUTE_KIND_6, ROUTE_TYPE_5);
    }

    /**
     * Looks up the page type for the given target and type; 0 when the target is unknown.
     */
    private static int resolveType(int target, int type) {
        int route;
        // Target 2 reads typeMapSource3 and target 3 reads typeMapSource2. Example: target 3 with
        // type 1 gives route 4 and InnerWebViewActivity, while target 2 with type 1 gives route 1
        // and ExternalWebViewActivity.
        switch (target) {
            case 1:
                route = typeMapSource1.get(type);
                break;
            case 2:
                route = typeMapSource3.get(type);
                break;
            case 3:
                route = typeMapSource2.get(type);
                break;
            case 4:
                route = typeMapSource4.get(type);
                break;
            case 5:
                route = typeMapSource5.get(type);
                break;
            default:
                // ROUTE_KIND_0 is 0, the same value a table returns for a missing type, so both
                // cases reach the callers' default branch.
                route = ROUTE_KIND_0;
                break;
        }
        return route;
    }

    public static boolean openWebPage(int target, int type, Context context, String link, String
            title) {
        // Example: target 1 with type 7 reads typeMapSource1 and gets route 5, so the link goes to
        // AppUtils.openUrl and the method returns true. Target 9, or a type missing from its
        // table, returns false without starting anything.
        switch (resolveType(target, type)) {
            case ROUTE_TYPE_1:
            // Routes 1 and 6 open the same screen with the same arguments.
            case ROUTE_TYPE_6:
                ExternalWebViewActivity.openWebPage(context, link, title, false);
                break;
            case ROUTE_TYPE_2:
                ThirdPartyWebPageActivity.startWebPage(context, link, title, false);
                break;
            case ROUTE_TYPE_3:
                PluginWebViewActivity.startWebPageWithTitle(context, link, title, false);
                break;
            case ROUTE_TYPE_4:
                InnerWebViewActivity.startWithTitle(context, link, title, false);
                break;
            case ROUTE_TYPE_5:
                AppUtils.openUrl(context, link);
                break;
            default:
                return false;
        }
        return true;
    }

    public static void openWebPageForResult(int target, int type, Activity context, String link,
                                            String title, int requestCode) {
        // Uses the same route lookup as openWebPage, and each branch forwards requestCode along
        // with the link and title.
        switch (resolveType(target, type)) {
            case ROUTE_TYPE_2:
                ThirdPartyWebPageActivity.startWebPageForResult(context, link, title, false, requestCode);
                break;
            case ROUTE_TYPE_3:
                PluginWebViewActivity.startWebPageForResult2(context, link, title, false, requestCode);
                break;
            case ROUTE_TYPE_4:
                InnerWebViewActivity.startWithTitleAndRequestCode(context, link, title, false, requestCode);
                break;
            case ROUTE_TYPE_5:
                AppUtils.openUrlForResult(context, link, requestCode);
                break;
            case ROUTE_TYPE_1:
            case ROUTE_TYPE_6:
                ExternalWebViewActivity.openWebPageForResult(context, link, title, false, requestCode);
                break;
            default:
                // This method returns nothing, so an unresolved route starts no activity and the
                // caller has no result to check.
                break;
        }
    }

    public static void openWebPageNewTask(int target, int type, Context context, String link, String
            title) {
        switch (resolveType(target, type)) {
            case ROUTE_TYPE_1:
                ExternalWebViewActivity.openWebPage(context, link, title, true);
                break;
            case ROUTE_TYPE_2:
                ThirdPartyWebPageActivity.startWebPage(context, link, title, true);
                break;
            case ROUTE_TYPE_3:
                PluginWebViewActivity.startWebPageWithTitle(context, link, title, true);
                break;
            case ROUTE_TYPE_4:
                InnerWebViewActivity.startWithTitle(context, link, title, true);
                break;
            // AppUtils.openUrl takes no flag, so this route opens the link exactly as openWebPage
            // does.
            case ROUTE_TYPE_5:
                AppUtils.openUrl(context, link);
                break;
            // Route 6 repeats route 1's call as its own case, with the same outcome as grouping
            // them.
            case ROUTE_TYPE_6:
                ExternalWebViewActivity.openWebPage(context, link, title, true);
                break;
            // An unresolved route is ignored here, whereas openWebPage reports it by returning
            // false.
            default:
                break;
        }
    }

}
