/*
 * WebView subclass that applies one fixed set of settings from its three-argument constructor,
 * which the other two constructors delegate to. JavaScript and DOM storage are enabled, the app
 * cache lives in a private app directory, wide viewports are used, UTF-8 is the default encoding,
 * and an app-specific suffix is appended to the engine's user agent. File-URL cross access is
 * switched off and mixed content is refused on Lollipop and later. registerJsInterface exposes a
 * Java object to page scripts under the given name.
 */
package com.bratavik.android.truck.manager.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.bratavik.android.truck.manager.BaseApplication.Environment;
import com.bratavik.android.truck.manager.util.AppLog;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class X5BaseWebView extends WebView {
    public static final String CACHE_DIR_NAME = "cache";
    private static final String UA_LEVEL_PREFIX = " TruckAppLevel/";
    private static final String UA_APP_PREFIX = " g7s.truck_app/";
    private static final String USER_AGENT_SUFFIX;
    private static String TAG = X5BaseWebView.class.getSimpleName();

    static {
        // The suffix is appended to the agent string the engine reports, and the leading spaces in
        // both prefixes keep it apart from that base string.
        USER_AGENT_SUFFIX = UA_APP_PREFIX + "4.1.9" + UA_LEVEL_PREFIX + Environment.APP_LEVEL;
    }

    private Context context;
    private WebSettings settings;

    public X5BaseWebView(Context context) {
        this(context, null, 0);
    }

    public X5BaseWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    /**
     * The one- and two-argument constructors both funnel here, so initSettings runs once per
     * instance.
     */
    public X5BaseWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initSettings();

    }

    public void registerJsInterface(Object object, String name) {
        addJavascriptInterface(object, name);
    }

    /**
     * Protected so subclasses can override it, but it runs from the constructor, before a
     * subclass's own fields are initialised.
     */
    protected void initSettings() {
        AppLog.logInfo(TAG, ":initial x5 core ,enable" + getX5WebViewExtension());
        settings = this.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setBlockNetworkImage(false);
        settings.setBlockNetworkLoads(false);
        settings.setDomStorageEnabled(true);

        //设定支持viewport
        settings.setUseWideViewPort(true);
        // Reads the current agent string first, so the suffix is added to it rather than replacing
        // it.
        settings.setUserAgentString(settings.getUserAgentString() + USER_AGENT_SUFFIX);

        settings.setDefaultTextEncodingName("UTF-8");

        // Context.getDir creates the directory when it is missing, so the cache path points at an
        // existing private folder.
        String dir = this.context.getDir(CACHE_DIR_NAME, Context.MODE_PRIVATE).getPath();
        settings.setAppCachePath(dir);
        settings.setAllowFileAccess(true); // 设定是否允许内部访问文件

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setMediaPlaybackRequiresUserGesture(false);

        // Fot Jelly Bean
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowUniversalAccessFromFileURLs(false);
        }

        // Before KitKat the database path is set explicitly and password saving is turned off;
        // later versions skip this branch.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {

            String databaseDir = "/data/data/" + this.getContext().getPackageName() + "/databases/";
            settings.setDatabasePath(databaseDir);
            //设定是否保存状态密码
            settings.setSavePassword(false);

        }

        // 5.0+ 版本禁止https页面加载http内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

}
