package com.bratavik.android.truck.manager.utils;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import com.bratavik.android.truck.manager.net.entity.EditAliasEntity;
import com.bratavik.android.truck.manager.net.entity.TimeEntity;
import com.bratavik.android.truck.manager.net.entity.TimeRangeEntity;
import com.bratavik.android.truck.manager.view.BaseWebView;

/**
 * Bridge of the old web page screens: builds the "javascript:" calls that hand native results
 * back to the page, and carries the page-load failure listener.
 */
public class JsBridge {
    private static final String JS_CALL_FORMAT = "javascript:%1$s('%2$s')";
    private static final String JS_CALL_NO_ARG_FORMAT = "javascript:%1$s()";

    /**
     * Told when a page could not be loaded.
     */
    public interface UrlLoadFailedListener {
        void onUrlLoadFailed(String url);
    }

    protected final Activity activity;
    protected final FragmentManager fragmentManager;
    protected final BaseWebView webView;
    private UrlLoadFailedListener urlLoadFailedListener;

    public JsBridge(Activity activity, FragmentManager fragmentManager, BaseWebView webView) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.webView = webView;
    }

    public JsBridge(Activity activity, BaseWebView webView, FragmentManager fragmentManager) {
        this(activity, fragmentManager, webView);
    }

    public void setUrlLoadFailedListener(UrlLoadFailedListener listener) {
        this.urlLoadFailedListener = listener;
    }

    protected void notifyUrlLoadFailed(String url) {
        if (urlLoadFailedListener != null) {
            urlLoadFailedListener.onUrlLoadFailed(url);
        }
    }

    private static String call(String function, String arg) {
        return String.format(JS_CALL_FORMAT, function, arg == null ? "" : arg.replace("'", "\\'"));
    }

    /**
     * A call of the page function without arguments.
     */
    public static String getJsMethod(String function) {
        return String.format(JS_CALL_NO_ARG_FORMAT, function);
    }

    public static String getDatePickerCallBackFunc(String function, TimeEntity time) {
        return call(function, JsonUtils.toJson(time));
    }

    public static String getDatePickerCallBackFunc(String function, TimeRangeEntity range) {
        return call(function, JsonUtils.toJson(range));
    }

    public static String getChangeAliasMethod(EditAliasEntity entity) {
        return call("remote.changeAlias", JsonUtils.toJson(entity));
    }

    public static String getUploadImageMethod(String base64Image) {
        return call("remote.uploadImage", base64Image);
    }

    public static String getNoticeChangeDriverInfo(String driverInfo) {
        return call("remote.changeDriverInfo", driverInfo);
    }

    public static String getTruckBrandCallBackFunc(String function, String brand) {
        return call(function, brand);
    }

    public String promptCallBack(String promptId) {
        return call("remote.promptCallback", promptId);
    }

    public String getSelectionDate(long timestamp) {
        return call("remote.setSelectionDate", String.valueOf(timestamp));
    }

    public String noticeAppInfo(String type) {
        return call("remote.appInfo", type);
    }

    public String followedCallBack(String json) {
        return call("remote.followedCallback", json);
    }
}
