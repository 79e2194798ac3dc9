/*
 * Describes a call from JavaScript into native code: the method name, its params and whether it
 * uses the newer protocol come from JSON, while the web view, handler and activity are attached
 * through the setters.
 */
package com.bratavik.android.truck.manager.entity;

import android.app.Activity;

import com.bratavik.android.truck.manager.web.jsbridge.BaseJsHandler;
import com.bratavik.android.truck.manager.webview.CompatWebView;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Only getter and setter detection is off and no NON_NULL rule is set, so Jackson maps the three
 * annotated public fields; the private web view, handler and activity are never read from JSON.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class CallNativeJsParamEntity {

    /**
     * JS来调用原声的方法名称
     */
    @JsonProperty("method")
    public String mMethodName;

    /**
     * 参数的值
     */
    @JsonProperty("params")
    public Object mParams;

    /**
     * 判断是否是新型协议
     */
    @JsonProperty("isNewType")
    public boolean mIsNewType;

    /**
     * 调用该方法的WEBLVIW
     */
    private CompatWebView mWebView;

    /**
     * 处理该Js实例
     */
    private BaseJsHandler mJsHandler;

    /**
     * 该JS来源的Activity
     */
    private Activity mActivity;

    public Activity getActivity() {
        return mActivity;
    }

    public BaseJsHandler getJsHandler() {
        return mJsHandler;
    }

    public CompatWebView getWebView() {
        return mWebView;
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    public void setJsHandler(BaseJsHandler jsHandler) {
        this.mJsHandler = jsHandler;
    }
    
    public void setWebView(CompatWebView webView) {
        this.mWebView = webView;
    }

}
