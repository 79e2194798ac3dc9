/*
 * Hosts a web page whose script calls native code through a JsBridge added under the name in
 * callNativeName. Methods tagged JsInterfaceMethod answer those calls through their JsRequest,
 * both on this activity and on each plugin handler. onCreate builds the bridge over the inherited
 * webViewManager and registers this activity before the plugins, so the bridge exists before
 * addPlugin runs. Each lifecycle callback is passed on to every plugin in the order they were
 * added. Page events go through the default EventBus: emitEvent posts them, and onEventMainThread
 * hands them to the callbacks stored by onEvent.
 */
package com.bratavik.android.truck.manager.web;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.bratavik.android.fragment.SimpleMessageDialog;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api2.VersionManagerHelper;
import com.bratavik.android.truck.manager.cashdesk.CashDeskCallback;
import com.bratavik.android.truck.manager.cashdesk.CashDeskParams;
import com.bratavik.android.truck.manager.cashdesk.CheckStandLauncher;
import com.bratavik.android.truck.manager.entity.EmitEventParamEvent;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.net.entity.LoginUserEntity;
import com.bratavik.android.truck.manager.net.entity.ProductTypeEntity;
import com.bratavik.android.truck.manager.net.entity.ShareEntity;
import com.bratavik.android.truck.manager.net.entity.UpgradeInfoEntity;
import com.bratavik.android.truck.manager.net.entity.UpgradeInfoResponse;
import com.bratavik.android.truck.manager.util.AppChannel;
import com.bratavik.android.truck.manager.util.DialogUtils;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.util.JsonUtils;
import com.bratavik.android.truck.manager.util.SessionHelper;
import com.bratavik.android.truck.manager.util.SessionStore;
import com.bratavik.android.truck.manager.view.ShareDialog;
import com.bratavik.android.truck.manager.web.jsbridge.BasePermissionHandler;
import com.bratavik.android.truck.manager.web.jsbridge.DeviceFeatureHandler;
import com.bratavik.android.truck.manager.web.jsbridge.DialogHandler;
import com.bratavik.android.truck.manager.web.jsbridge.FileBridgeHandler;
import com.bratavik.android.truck.manager.web.jsbridge.NavigationHandler;
import com.bratavik.android.truck.manager.web.jsbridge.StorageHandler;
import com.bratavik.android.truck.manager.web.jsbridge.WebPageHandler;
import com.bratavik.android.truck.manager.webview.JsBridge;
import com.bratavik.android.truck.manager.webview.JsInterfaceMethod;
import com.bratavik.android.truck.manager.webview.JsRequest;
import com.bratavik.android.utils.ComponentUtils;
import com.bratavik.android.utils.DeviceUtils;
import com.bratavik.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GeneralWebActivity extends InnerWebViewActivity {
    private static final String TAG = "GeneralWebActivity";
    /**
     * Created in onCreate; addPlugin and the lifecycle paths that use it assume onCreate has
     * already run.
     */
    JsBridge jsBridge;
    /**
     * JavaScript name that jsBridge is added under in onResume and registerNativeBridge, and
     * removed under in onPause; one shared string keeps the removal matching the addition.
     */
    final String callNativeName = "callNative";
    /**
     * Handlers in registration order. Lifecycle calls, permission results and activity results are
     * passed on in this order, and onActivityResult stops at the first handler that claims the
     * result.
     */
    List<BasePermissionHandler> plugins = new ArrayList<>();
    /**
     * Maps an event name to the page callback set by onEvent; there is one callback per event, so
     * registering again replaces the earlier one.
     */
    Map<String, String> eventCallbacks = new HashMap<>();
    /**
     * Gates checkUpgrade; when tryAcquire refuses a call, checkUpgrade returns without answering
     * the request.
     */
    app.base.core.limit.Throttle throttle = new app.base.core.limit.Throttle(10000L);

    @JsInterfaceMethod("checkApi")
    public void checkApi(JsRequest request) {

    }

    /**
     * Checks eventName, answers the page before posting, and stamps the event with this instance's
     * hashCode. onEventMainThread then skips its own broadcast while other receivers still get it.
     * params may be null, and receivers then call the callback with no argument.
     */
    @JsInterfaceMethod("emitEvent")
    public void emitEvent(JsRequest request) {
        String event = request.getString("eventName");
        JSONObject params = request.getJSONObject("params");

        EmitEventParamEvent ev;

        if (TextUtils.isEmpty(event)) {
            // An empty or missing name fails with CODE_PARAM_ERROR and nothing is posted.
            request.fail(JsRequest.CODE_PARAM_ERROR);
        } else {
            request.success();

            ev = new EmitEventParamEvent();
            ev.eventName = event;
            ev.params = params;
            ev.setSenderId(hashCode());

            de.greenrobot.event.EventBus.getDefault().post(ev);
        }
    }

    /**
     * Registers or clears the page callback for an event. A non-empty callback is stored; an empty
     * one removes any earlier entry, so the page unsubscribes by calling without a callback. Both
     * cases succeed unless eventName is empty.
     */
    @JsInterfaceMethod("onEvent")
    public void onEvent(JsRequest request) {
        String event = request.getString("eventName");
        String callback = request.callback;
        if (TextUtils.isEmpty(event)) {
            request.fail(JsRequest.CODE_PARAM_ERROR);
        } else if (TextUtils.isEmpty(callback)) {
            eventCallbacks.remove(event);
            request.success();
        } else {
            eventCallbacks.put(event, callback);
            request.success();
        }
    }

    /**
     * Reports OS release, model, brand and SDK level from Build, plus the id from DeviceUtils.
     * deviceApi is sent as a string, so SDK 30 becomes "30". Any throwable while building the
     * object, including one from getDeviceId, becomes CODE_GENERAL_ERROR.
     */
    @JsInterfaceMethod("getDeviceInfo")
    public void getDeviceInfo(JsRequest request) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("version", Build.VERSION.RELEASE);
            jsonObject.put("platform", "android");
            jsonObject.put("deviceId", DeviceUtils.getDeviceId(getActivity2()));
            jsonObject.put("deviceModel", Build.MODEL);
            jsonObject.put("deviceBrand", Build.BRAND);
            jsonObject.put("deviceApi", "" + Build.VERSION.SDK_INT);

            request.success(jsonObject);
        } catch (Throwable ignored) {
            request.fail(JsRequest.CODE_GENERAL_ERROR);
        }
    }

    /**
     * Returns fixed version, level and build type strings, plus the channel read at call time;
     * every value is a string.
     */
    @JsInterfaceMethod("getAppInfo")
    public void getAppInfo(JsRequest request) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("version", "4.1.9");
            jsonObject.put("appLevel", "70");
            jsonObject.put("buildType", "release64");
            jsonObject.put("channel", AppChannel.getChannel(this));

            request.success(jsonObject);
        } catch (Throwable ignored) {
            request.fail(JsRequest.CODE_GENERAL_ERROR);
        }
    }

    /**
     * With no logged-in user the user fields are empty strings rather than absent, so the page
     * always sees the same keys. projectType also falls back to an empty string.
     */
    @JsInterfaceMethod("getUserInfo")
    public void getUserInfo(JsRequest request) {
        LoginUserEntity user = SessionHelper.getCurrentUser();
        ProductTypeEntity productType = SessionStore.getProductType();

        boolean hasUser = user != null;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userName", hasUser ? user.getUserName() : "");
            jsonObject.put("orgCode", hasUser ? user.getOrgCode() : "");
            jsonObject.put("orgName", hasUser ? user.getOrgName() : "");
            jsonObject.put("userType", hasUser ? String.valueOf(user.getUserType()) : "");
            if (null != productType) {
                jsonObject.put("projectType", String.valueOf(productType.getProductType()));
            } else {
                jsonObject.put("projectType", "");
            }

            // Unlike the other fields, the token key is left out entirely when the token is empty,
            // so the page has to test whether the key exists.
            String token = EnvUtils.getToken();
            if (!TextUtils.isEmpty(token)) {
                jsonObject.put("token", token);
            }

            request.success(jsonObject);
        } catch (Throwable ignored) {
            request.fail();
        }
    }

    /**
     * Rebuilt on every checkUpgrade call that passes the throttle, and kept as a field so the
     * result listener can reach it to show the upgrade dialog.
     */
    VersionManagerHelper upgradeChecker;

    /**
     * The loading dialog is bound to the fetch, so cancelling it fails the request with
     * CODE_USER_CANCEL. On a successful response the upgrade dialog or a latest-version message is
     * shown. The request itself is answered only on a failed response, onError or cancel.
     */
    @JsInterfaceMethod("checkUpgrade")
    public void checkUpgrade(JsRequest request) {

        if (!throttle.tryAcquire()) {
            return;
        }

        upgradeChecker = new VersionManagerHelper(this, getSupportFragmentManager());
        DialogUtils.bindCancelListener(showLoadingDialog(this, true), upgradeChecker.fetchUpgradeInfo(new VersionManagerHelper.UpgradeResultListener() {
            @Override
            public void onSuccess(UpgradeInfoResponse upgradeResponse) {
                if (isActive()) {
                    return;
                }

                hideLoading();

                if (upgradeResponse != null && upgradeResponse.isSuccess()) {
                    UpgradeInfoEntity entity = upgradeResponse.getData();
                    // A versionCode of 3891 opens the upgrade dialog; 3890 or a missing entity
                    // shows the latest-version message.
                    if (entity != null && entity.getVersionCode() > 3890) {
                        upgradeChecker.showUpgradeDialog(upgradeResponse);
                    } else {
                        SimpleMessageDialog dialog = new SimpleMessageDialog();
                        dialog.setMessage(getString(R.string.msg_current_version_is_latest));
                        ComponentUtils.showDialog(dialog, getSupportFragmentManager(), "GeneralWebActivity");
                    }
                } else {
                    request.failWithMessage(JsRequest.CODE_GENERAL_ERROR, "checkUpgrade error");
                }
            }

            @Override
            public void onError(String message) {
                hideLoading();
                request.failWithMessage(JsRequest.CODE_GENERAL_ERROR, "checkUpgrade error " + message);
            }
        }), dialog -> request.fail(JsRequest.CODE_USER_CANCEL));
    }

    /**
     * Reads keys transID, money, token and callback into cashierName, authToken, orderId and
     * callback. All but orderId must be present, and authToken must give a positive int from toInt
     * with fallback -1, so "0", "-5" or a string that falls back to -1 are rejected. Outcomes
     * reach the page only through the named JS callback via callbackPay.
     */
    @JsInterfaceMethod("pay")
    public void pay(JsRequest request) {

        String cashierName = request.getString("transID");
        String authToken = request.getString("money");
        String orderId = request.getString("token");
        String callback = request.getString("callback");

        if (TextUtils.isEmpty(cashierName) || TextUtils.isEmpty(authToken) || TextUtils.isEmpty(callback) ||
                StringUtils.toInt(authToken, -1) <= 0) {

            request.failWithMessage(JsRequest.CODE_PARAM_ERROR, "param miss or not valid");
            return;
        }

        CashDeskCallback payCallback = new CashDeskCallback() {
            @Override
            public void onSuccess(String orderId, String memberId) {
                GeneralWebActivity.this.enableResume();

                callbackPay(request, callback, 0, memberId, "", orderId);
            }

            @Override
            public void onError(String error) {
                GeneralWebActivity.this.enableResume();

                // Errors are not sent to the page; the message is wrapped in a TitleHolder and
                // passed to handleMessage4.
                TitleHolder holder = new TitleHolder();
                holder.setTitle(error);
                GeneralWebActivity.this.handleMessage4(holder);
            }

            // Reports code 0 with transactionId and channelOrderNo, and unlike the other three
            // outcomes does not call enableResume.
            @Override
            public void onVerify(boolean success, String transactionId, String channelOrderNo) {
                callbackPay(request, callback, 0, transactionId, channelOrderNo, "");
            }

            @Override
            public void onCancel() {
                GeneralWebActivity.this.enableResume();

                // A cancel reaches the page as CODE_USER_CANCEL with empty strings.
                callbackPay(request, callback, JsRequest.CODE_USER_CANCEL, "", "", "");
            }
        };

        CashDeskParams params = new CashDeskParams.Builder()
                .setCallback(payCallback)
                .setOrderId(orderId)
                .setCashierName(cashierName)
                .setAuthToken(authToken).build();

        CheckStandLauncher.getInstance().launch(getActivity2(), params);
    }

    /**
     * Packs the outcome into fixed keys, turning nulls into empty strings: code, url from
     * transactionId, channel from channelOrderNo and message from tradeNo. It then invokes the
     * page callback with the JSON text. On success, url carries memberId and message carries
     * orderId. A JSONException fails the request with its message.
     */
    void callbackPay(JsRequest request, String callback, int code, String transactionId, String channelOrderNo, String tradeNo) {
        try {
            JSONObject jObj = new JSONObject();
            jObj.put("code", code);
            jObj.put("url", transactionId == null ? "" : transactionId);
            jObj.put("channel", channelOrderNo == null ? "" : channelOrderNo);
            jObj.put("message", tradeNo == null ? "" : tradeNo);

            request.invokeJsWithArg(callback, jObj.toString());
        } catch (JSONException ex) {
            request.failWithMessage(JsRequest.CODE_GENERAL_ERROR, ex.getMessage());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        startPlugins();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The bridge reads the URL and runs script through webViewManager at call time, so it
        // follows whichever page is loaded.
        jsBridge = new JsBridge(this) {
            @Override
            public String getPageUrl() {
                return GeneralWebActivity.this.webViewManager.getUrl();
            }

            @Override

            public void evaluateJs(String script) {
                GeneralWebActivity.this.webViewManager.evaluateJavascript(script);
            }
        };
        // Registered before initPlugins, so this activity's annotated methods are exposed ahead of
        // the plugins'.
        jsBridge.registerTarget(this);
        initPlugins();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyPlugins();
    }

    /**
     * barItemHandler is kept in a field because back presses and the bar-item methods call it
     * directly. Each handler's onCreate runs only after all handlers are added.
     */
    void initPlugins() {
        barItemHandler = new WebPageHandler(this);
        addPlugin(barItemHandler);
        addPlugin(new StorageHandler(this));
        addPlugin(new DialogHandler(this));
        addPlugin(new DeviceFeatureHandler(this, getWebViewManager()));
        addPlugin(new FileBridgeHandler(this));
        addPlugin(new NavigationHandler(this));
        for (BasePermissionHandler handler : plugins) {
            handler.onCreate(this);
        }
    }

    void destroyPlugins() {
        for (BasePermissionHandler handler : plugins) {
            handler.onDestroy(this);
        }
    }

    /**
     * Needs jsBridge to be non-null, so it can only be called after onCreate has built the bridge.
     */
    void addPlugin(BasePermissionHandler handler) {
        plugins.add(handler);
        jsBridge.registerTarget(handler);
    }

    void startPlugins() {
        for (BasePermissionHandler handler : plugins) {
            handler.onStart(this);
        }
    }

    void pausePlugins() {
        for (BasePermissionHandler handler : plugins) {
            handler.onPause(this);
        }

    }

    void resumePlugins() {
        for (BasePermissionHandler handler : plugins) {
            handler.onResume(this);
        }
    }

    void stopPlugins() {
        for (BasePermissionHandler handler : plugins) {
            handler.onStop(this);
        }
    }

    /**
     * Passed on to every handler; no handler can stop the others from seeing the result.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull @org.jetbrains.annotations.NotNull String[] permissions, @NonNull @org.jetbrains.annotations.NotNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (BasePermissionHandler handler : plugins) {
            handler.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopPlugins();
    }

    /**
     * The first handler returning true ends the loop. super.onActivityResult always runs
     * afterwards, whether or not a handler claimed the result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        for (BasePermissionHandler handler : plugins) {
            if (handler.onActivityResult(requestCode, resultCode, data)) {
                // request code of the scan result
                if (requestCode == 49374) {
                    pendingScan = null;
                }
                break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The back press is always reported to analytics. barItemHandler then gets the first chance
     * through jsBridge, and the default back action runs only when it declines.
     */
    @Override
    public void onBackPressed() {
        app.monitor.Analytics.reportBackPressed();

        if (barItemHandler.handleBackPress(jsBridge)) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-added on every resume because onPause removes it, so the interface is present only
        // between onResume and onPause.
        webViewManager.addJavascriptInterface(callNativeName, jsBridge);
        resumePlugins();
    }

    /**
     * Delivers posted EmitEventParamEvent objects to the page. Events sent by this instance are
     * skipped, and events with no stored callback are dropped. With null params the callback is
     * called bare; otherwise the params go as JSON text.
     */
    public void onEventMainThread(EmitEventParamEvent event) {
        if (event.isSentBy(hashCode())) {
            return;
        }
        String callback = eventCallbacks.get(event.eventName);
        if (!TextUtils.isEmpty(callback)) {
            if (event.params == null) {
                jsBridge.callFunction(callback);
            } else {
                jsBridge.callFunctionWithString(callback, event.params.toString());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        webViewManager.removeJavascriptInterface(callNativeName);
        pausePlugins();
    }

    /**
     * Needs non-empty content and at least a url or an image; a callback map with entries is
     * refused with CODE_PARAM_ERROR. Dialog results map this way: complete to success, exception
     * to CODE_GENERAL_ERROR and cancel to CODE_USER_CANCEL. Any other result string leaves the
     * request unanswered.
     */
    @JsInterfaceMethod("share")
    public void share(final JsRequest request) {
        ShareEntity info = JsonUtils.fromJsonOrNull(request.getDataJson(), ShareEntity.class);
        if (info != null && !TextUtils.isEmpty(info.getContent()) && (!TextUtils.isEmpty(info.getUrl()) || !TextUtils.isEmpty(info.getImage()))) {
            Map<String, String> params = info.getCallbackMap();
            if (params != null && !params.isEmpty()) {
                request.failWithMessage(JsRequest.CODE_PARAM_ERROR, "callback is not acceptable in gc api.");
                return;
            }

            ShareDialog dialog = ShareDialog.newInstance(info, getString(R.string.share_dialog_title));

            dialog.setResultListener(new ShareDialog.ShareResultListener() {
                @Override
                public void onResult(String result, boolean isTimeline) {

                    switch (result) {
                        case "complete":
                            request.success();
                            break;
                        case "exception":
                            request.fail(JsRequest.CODE_GENERAL_ERROR);
                            break;
                        case "cancel":
                            request.fail(JsRequest.CODE_USER_CANCEL);
                            break;
                    }
                }
            });

            // The cast assumes getActivity2 returns a FragmentActivity.
            dialog.show(((FragmentActivity) getActivity2()).getSupportFragmentManager(), "ShareDialog");
        } else {
            request.fail(JsRequest.CODE_PARAM_ERROR);
        }
    }

    @Override
    protected void registerNativeBridge() {
        webViewManager.addJavascriptInterface(callNativeName, jsBridge);
        super.registerNativeBridge();
    }

    WebPageHandler barItemHandler;

    /**
     * This method and the two bar-item methods below hand the request and the inherited titleBar
     * to barItemHandler, which answers the request.
     */
    @JsInterfaceMethod("setNavigationBar")
    public void setNavigationBar(JsRequest request) {
        barItemHandler.configureTitleBar(request, titleBar);
    }

    /**
     * Answers success before finish, so the page gets its reply before the activity closes.
     */
    @JsInterfaceMethod("closePage")
    public void closePage(JsRequest request) {
        request.success();
        finish();
    }

    @JsInterfaceMethod("setLeftBarItem")
    public void setLeftBarItem(JsRequest request) {
        barItemHandler.configureNavBar(request, titleBar);
    }

    @JsInterfaceMethod("setRightBarItem")
    public void setRightBarItem(JsRequest request) {
        barItemHandler.configureRightButton(request, titleBar);
    }

    public void emptyBridgeCall(JsRequest request) {

    }

    public void emptyBridgeAction(JsRequest request) {

    }

}
