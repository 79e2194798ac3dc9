/*
 * Implements the login and register entry points: each first records a page event through
 * Analytics, then starts LoginActivity or RegisterActivity. On a BaseWebViewActivity the event
 * waits for a script reply that supplies the page and project titles. The screen is started as
 * soon as reportPageInfo returns, whether or not that reply has come in.
 */
package com.bratavik.android.truck.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.bratavik.android.truck.manager.ui.LoginActivity;
import com.bratavik.android.truck.manager.ui.RegisterActivity;
import com.bratavik.android.truck.manager.util.JsonUtils;
import com.bratavik.android.truck.manager.web.BaseWebViewActivity;
import com.bratavik.android.truck.manager.webview.ValueCallback2;

import app.monitor.Analytics;

import java.util.Map;

class AuthJumperImpl implements LoginService {
    /**
     * The reply is handled as a quoted JSON string with backslash escapes, which onReceiveValue
     * removes before parsing.
     */
    private static final String JS_GET_PAGE_INFO = "javascript:remote.getPageInfo()";

    private static final String PAGE_TITLE_KEY = "pageTitle";
    private static final String PROJECT_TITLE_KEY = "projectTitle";

    private static final int PAGE_INFO_TYPE = 0x3;

    private void reportPageInfo(Activity activity, final String pageName) {
        if (activity instanceof BaseWebViewActivity) {
            final BaseWebViewActivity webViewActivity = (BaseWebViewActivity) activity;
            // Read before the script runs, so the fallback project title is the web view title at
            // the time of the call, not when the reply arrives.
            final String defaultTitle = webViewActivity.getWebViewManager().getTitle();
            webViewActivity.getWebViewManager().evaluateJavascript(JS_GET_PAGE_INFO, new ValueCallback2<String>() {
                @Override
                public void onReceiveValue(String value) {
                    if (!TextUtils.isEmpty(value)) {
                        // Every backslash goes, including any inside title values, so a reply
                        // "{\"pageTitle\":\"A\"}" becomes "{"pageTitle":"A"}" with its outer
                        // quotes still in place.
                        String json = value.replaceAll("\\\\", "");
                        // The surrounding quotes (first and last character) are dropped before
                        // parsing.
                        Map<String, String> jsonMap = JsonUtils.parseStringMap(json.substring(1, json.length() - 1));
                        String pageTitle = jsonMap.get(PAGE_TITLE_KEY);
                        String projectTitle = jsonMap.get(PROJECT_TITLE_KEY);
                        // An empty or missing project title falls back to the web view title; an
                        // empty or missing page title is passed on as it is.
                        if (TextUtils.isEmpty(projectTitle)) {
                            projectTitle = defaultTitle;
                        }
                        Analytics.onPageEvent(activity, PAGE_INFO_TYPE, pageTitle, pageName, projectTitle, null);
                    } else {
                        // An empty or null reply still sends the event, with an empty page title
                        // and the web view title as project title.
                        Analytics.onPageEvent(activity, PAGE_INFO_TYPE, "", pageName, defaultTitle, null);
                    }
                }
            });
        } else {
            // For any other activity no script runs, and the event is sent at once with an empty
            // page title and no project title.
            Analytics.onPageEvent(activity, PAGE_INFO_TYPE, "", pageName, null, null);
        }
    }

    @Override
    public void openLogin(Activity activity) {
        // The page name is the localized login label, read from resources.
        reportPageInfo(activity, activity.getString(R.string.label_login));
        LoginActivity.start(activity, false);
    }

    @Override
    public void openRegister(Activity activity) {
        reportPageInfo(activity, activity.getString(R.string.label_register));
        RegisterActivity.start(activity, null);
    }
}
