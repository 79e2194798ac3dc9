/*
 * Bridges page JavaScript and native code. Methods marked @JavascriptInterface receive calls from
 * page script, usually as JSON strings. They turn these into EventBus events, dialogs, activity
 * launches, or storage reads and writes scoped to the WebView's current URL. The static build*
 * helpers work in the other direction, formatting javascript: URL strings that callers can load to
 * invoke page functions. Storage writes, removals and clears first move to the UI thread before
 * reading the URL. getStorageItem instead blocks its calling thread on a semaphore until the UI
 * thread supplies the URL. Subclasses only supply a handler name and type.
 */
package com.bratavik.android.truck.manager.web.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bratavik.android.fragment.BaseDialog;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.BaseApplication;
import com.bratavik.android.truck.manager.entity.AppInfoEntity;
import com.bratavik.android.truck.manager.entity.PageActiveEntity;
import com.bratavik.android.truck.manager.entity.PageJumpEntity;
import com.bratavik.android.truck.manager.event.CloseCurrentPageEvent;
import com.bratavik.android.truck.manager.event.GoBackEvent;
import com.bratavik.android.truck.manager.event.NoteHolder;
import com.bratavik.android.truck.manager.event.ScanQrCodeEvent;
import com.bratavik.android.truck.manager.event.SenderSensitiveEvent;
import com.bratavik.android.truck.manager.event.StringField;
import com.bratavik.android.truck.manager.event.TitleSubtitleEvent;
import com.bratavik.android.truck.manager.net.entity.BrowserLinkEntity;
import com.bratavik.android.truck.manager.net.entity.PromptEntity;
import com.bratavik.android.truck.manager.net.entity.SetAddressEntity;
import com.bratavik.android.truck.manager.smart.status.SmartRouter;
import com.bratavik.android.truck.manager.storage.LocalStorageHelper;
import com.bratavik.android.truck.manager.ui.SimpleWebViewActivity;
import com.bratavik.android.truck.manager.util.AppUtils;
import com.bratavik.android.truck.manager.util.JsonUtils;
import com.bratavik.android.truck.manager.view.InputDialog;
import com.bratavik.android.truck.manager.view.WebLinkDialog;
import com.bratavik.android.truck.manager.web.ExternalWebViewActivity;
import com.bratavik.android.truck.manager.web.JsCallback;
import com.bratavik.android.truck.manager.webview.CompatWebView;

import com.bratavik.android.utils.DeviceUtils;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5控件或者H5页面处理类的基类
 */
public abstract class BaseJsHandler {

    private static final String TAG = "BaseJsHandler";
    private static final String KEY_UUID = "uuid";
    private static final String KEY_OS_VERSION = "os_version";
    private static final String KEY_DEVICE_NAME = "device_name";
    private static final String KEY_VERSION_NAME = "version_name";
    private static final String KEY_OS_NAME = "os_name";
    private static final String OS_ANDROID = "Android";
    private static final boolean DEBUG = false;
    public static final String NATIVE_NAME = "native";

    /**
     * The %s templates place their argument unescaped between single quotes, so the argument must
     * not contain a quote that would end the JavaScript string.
     */
    protected static final String JS_SET_PROMPT = "javascript:remote.setPrompt('%s')";
    protected static final String JS_IS_PAGE_ACTIVE = "remonitor.isPageActive";
    protected static final String JS_BLUETOOTH_STATE = "javascript:remote.bluetoothConnectState('%s')";
    private static final String JS_CALL_STRING_ARG = "javascript:%1$s('%2$s')";
    private static final String JS_CALL_NO_ARG = "javascript:%1$s()";
    /**
     * The argument goes in without quotes, so it must already be a valid JavaScript expression,
     * such as a JSON object.
     */
    protected static final String JS_CALL_ARGS = "javascript:%1$s(%2$s)";
    protected static final String JS_LIFECYCLE_CLOSE = "javascript:lifeCycleRemote.onWebviewClose()";
    protected static final String JS_SELECT_IMAGE = "javascript:remote.selectImage('%s')";
    protected static final String JS_SET_ADDRESS = "javascript:remote.setAddress('%s')";

    protected Activity activity;
    protected CompatWebView webViewHost;
    protected FragmentManager fragmentManager;
    protected JsCallback webPageListener;

    /**
     * Matches whole strings of digits, optionally followed by one run of commas and more digits:
     * "400123" and "400,,123" match, while "400-123" and "123," do not.
     */
    protected Pattern phonePattern = Pattern.compile("\\d+(,+\\d+)?");

    /**
     * fragmentManager may be null; prompt checks it before showing its dialog.
     */
    public BaseJsHandler(Activity activity, CompatWebView view, FragmentManager fragmentManager) {
        this.activity = activity;
        this.webViewHost = view;
        this.fragmentManager = fragmentManager;
    }

    /**
     * 构建js蓝牙状态数据
     *
     * @param jsonEntity 蓝牙信息
     * @return String
     */
    public static String buildBluetoothStateJs(String jsonEntity) {
        return String.format(JS_BLUETOOTH_STATE, jsonEntity);
    }

    /**
     * 构建js选择地址传参
     *
     * @param entity 地址信息
     * @return String
     */
    public static String buildSetAddressJs(SetAddressEntity entity) {
        // The entity is serialized with JsonUtils and placed inside the quoted setAddress call.
        return String.format(JS_SET_ADDRESS, JsonUtils.toJsonOrNull(entity));
    }

    /**
     * 构建js参数调用
     *
     * @param method 方法
     * @param msg    参数
     * @return String
     */
    public static String buildCallJs(String method, String msg) {
        return String.format(JS_CALL_ARGS, method, msg);
    }

    /**
     * 构建无参数调用
     *
     * @param method 方法
     * @return String
     */
    public static String buildNoArgCallJs(String method) {
        return String.format(JS_CALL_NO_ARG, method);
    }

    /**
     * 构建单字符串参数调用
     *
     * @param method 方法
     * @param arg    参数
     * @return String
     */
    public static String buildStringCallJs(String method, String arg) {
        return String.format(JS_CALL_STRING_ARG, method, arg);
    }

    /**
     * 构建js相机选择图片传参
     *
     * @param json 图片信息
     * @return String
     */
    public static String buildSelectImageJs(String json) {
        return String.format(JS_SELECT_IMAGE, json);
    }

    /**
     * 构建页面激活状态
     *
     * @param status 状态0暂停，1激活
     * @return String
     */
    public static String buildPageActiveJs(int status) {
        PageActiveEntity entity = new PageActiveEntity();
        entity.setActiveStatus(status);
        // For example, status 1 gives "javascript:remonitor.isPageActive(" + the entity's JSON +
        // ")", with the JSON passed as an object literal, not a string.
        return String.format(JS_CALL_ARGS, JS_IS_PAGE_ACTIVE, JsonUtils.toJsonOrNull(entity));
    }

    /**
     * 页面关闭前调用
     *
     * @return JS
     */
    public static String buildWebviewCloseJs() {
        return JS_LIFECYCLE_CLOSE;
    }

    /**
     * 当前App信息
     *
     * @return String
     */
    @JavascriptInterface
    public String appInfo() {
        AppInfoEntity entity = new AppInfoEntity();
        // Builds an AppInfoEntity with a fixed level string and returns its JSON serialization.
        entity.setLevel("70");
        return JsonUtils.toJsonOrNull(entity);
    }

    /**
     * 清除jsb本地存储
     */
    @JavascriptInterface
    public void clearStorage() {
        // JavaScript interface calls arrive off the UI thread, and WebView.getUrl must run on the
        // UI thread, so the read and the clear are posted there together.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                final String url = getCurrentUrl(webViewHost, false);
                // With no current URL there is no domain to scope the storage to, so nothing is
                // cleared.
                if (!TextUtils.isEmpty(url)) {
                    LocalStorageHelper.clearDomain(activity, url);
                }
            }
        });
    }

    /**
     * 关闭当前页面
     */
    @JavascriptInterface
    public void closeCurrentPage() {
        final CloseCurrentPageEvent data = new CloseCurrentPageEvent();
        // Only posts a CloseCurrentPageEvent; closing is left to whichever screen subscribes to
        // it.
        EventBus.getDefault().post(data);
    }

    protected abstract String getHandlerName();

    protected abstract int getHandlerType();

    /**
     * 获取当前webview的地址
     *
     * @param view 当前View
     * @param sync true时切到UI线程读取并等待结果，false时直接读取
     * @return 地址
     */
    public String getCurrentUrl(final CompatWebView view, boolean sync) {
        // The sync path posts the read to the UI thread and blocks on the semaphore. The semaphore
        // starts with zero permits, so acquire waits until the posted runnable stores the URL and
        // releases one permit.
        if (sync) {
            final String[] resultArry = new String[1];
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    resultArry[0] = view.getUrl();
                    semaphore.release();
                }
            });
            try {
                semaphore.acquire();
            } catch (InterruptedException e) {
                // If interrupted, it still waits for the permit so the result is filled in and the
                // permit count stays balanced, then restores the thread's interrupt flag.
                semaphore.acquireUninterruptibly();
                Thread.currentThread().interrupt();
            }
            return resultArry[0];
        }
        // The non-sync path reads webViewHost on the calling thread, so the callers shown use it
        // only from inside runOnUiThread.
        return webViewHost.getUrl();
    }

    /**
     * Shared by every sync getCurrentUrl call on this handler; each call pairs one release with
     * one acquire, so the count returns to zero afterwards.
     */
    Semaphore semaphore = new Semaphore(0);

    /**
     * 获取App通用信息
     *
     * @return String
     */
    @JavascriptInterface
    public String getAppCommonInfo() {
        // A JSONException from any put is swallowed, so the returned string holds whatever keys
        // were added before the failure.
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_UUID, DeviceUtils.getDeviceId(BaseApplication.application));//设备ID
            json.put(KEY_OS_VERSION, Build.VERSION.RELEASE);//手机系统版本
            json.put(KEY_DEVICE_NAME, Build.MODEL);//设备型号
            json.put(KEY_VERSION_NAME, "4.1.9");//版本名称
            json.put(KEY_OS_NAME, OS_ANDROID);
        } catch (JSONException e) {
        }
        return json.toString();
    }

    /**
     * 读取jsb存储信息
     *
     * @param key key值
     * @return json
     */
    @JavascriptInterface
    public String getStorageItem(String key) {
        // This runs on the bridge thread and must return its value directly, so it uses the
        // blocking sync read instead of posting to the UI thread. It returns null when there is no
        // URL.
        final String url = getCurrentUrl(webViewHost, true);
        if (!TextUtils.isEmpty(url)) {
            return LocalStorageHelper.getValue(activity, url, key);
        }
        return null;
    }

    /**
     * 返回上一页
     */
    @JavascriptInterface
    public void goBack() {
        GoBackEvent event = new GoBackEvent();
        EventBus.getDefault().post(event);
    }

    /**
     * webview调用原生页面，修改抬头栏
     *
     * @param message "title":"2", "subtitle":"1",
     */
    @JavascriptInterface
    public void initTopbarTitle(String message) {
        // Null or unparsable JSON is ignored; setting the sender to this handler lets subscribers
        // tell which handler's page asked for the title change.
        SenderSensitiveEvent titleEvent = JsonUtils.fromJsonOrNull(message, TitleSubtitleEvent.class);
        if (null != titleEvent) {
            titleEvent.setSenderId(this);
            EventBus.getDefault().post(titleEvent);
        }
    }

    /**
     * 调用系统浏览器进行跳转
     *
     * @param message "{\"linkUrl\":\"linkurl\",\"showDialog\":\"1\"}
     */
    @JavascriptInterface
    public void jumpToBrowser(String message) {

        BrowserLinkEntity jumpUrl = JsonUtils.fromJsonOrNull(message,
                BrowserLinkEntity.class);
        if (null != jumpUrl) {
            final String showDialog = jumpUrl.getShowDialog();
            final String linkUrl = jumpUrl.getLinkUrl();
            //处理高德链接
            if (!TextUtils.isEmpty(linkUrl) && linkUrl.contains("gaode.com/dir")) {
                //高德页面点击直接跳出到高德地图地址
                StringField stringField = new StringField();
                stringField.value = linkUrl;
                EventBus.getDefault().post(stringField);
            } else {

                // A showDialog of "1", null or empty asks for confirmation before opening; any
                // other value, such as "0", opens the browser at once.
                if ("1".equals(showDialog) || TextUtils.isEmpty(showDialog)) {
                    final BaseDialog dialog = WebLinkDialog.create(activity.getString(R.string.label_open_browser_link));
                    dialog.setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            app.monitor.Analytics.onViewClicked(v);
                            openInBrowser(linkUrl);
                        }
                    });
                    // This cast requires the host activity to be a FragmentActivity.
                    dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "WebLinkDialog");
                } else {
                    openInBrowser(linkUrl);
                }
            }
        }
    }

    /**
     * 构建JS通用消息.
     *
     * @param msg 消息数据
     * @return String
     */
    public String buildPromptJs(String msg) {
        return String.format(JS_SET_PROMPT, msg);
    }

    /**
     * web或H5调用手机直接拨打手机号码.
     *
     * @param number 去拨打电话热线号码
     */
    @JavascriptInterface
    public void makePhoneCall(String number) {

        // Only strings that fully match phonePattern are passed on; anything else is ignored
        // without feedback.
        if (phonePattern.matcher(number).matches()) {
            AppUtils.scanMediaFile(activity, number);

        }
    }

    /**
     * 设置WebPageListener
     *
     * @param webPageListener 监听器
     */
    final public void setWebPageListener(JsCallback webPageListener) {
        this.webPageListener = webPageListener;
    }

    /**
     * 在浏览器中打开
     *
     * @param linkUrl 链接
     */
    protected void openInBrowser(String linkUrl) {
        // Opens the link through ACTION_VIEW; startActivity throws ActivityNotFoundException if no
        // installed app handles the URI.
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
        activity.startActivity(intent);
    }

    /**
     * 弹出通用输入框组件 message:{"title":"","defaultText":"","maxlength":"\"}
     */
    @JavascriptInterface
    public void prompt(String message) {

        // An empty message shows nothing, and an IOException from JsonUtils.fromJson is swallowed,
        // so malformed JSON also shows no dialog.
        if (!TextUtils.isEmpty(message)) {
            try {
                PromptEntity promptEntity = JsonUtils.fromJson(message, PromptEntity.class);
                final InputDialog dialog = InputDialog.create(promptEntity.getDefaultText(), promptEntity.getTitle(), promptEntity.getHint());
                dialog.setMaxLength(promptEntity.getMaxLength());

                dialog.setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        app.monitor.Analytics.onViewClicked(v);
                        // The confirmed text goes back as a NoteHolder event on the EventBus, not
                        // as a return value to page script.
                        final NoteHolder noteEvt = new NoteHolder();
                        noteEvt.setNote(dialog.getInputText());
                        EventBus.getDefault().post(noteEvt);
                        dialog.closeDialog();
                    }
                });

                dialog.setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        app.monitor.Analytics.onViewClicked(v);
                        dialog.closeDialog();
                    }
                });


                // With no fragment manager, the dialog is built but never shown.
                if (null != fragmentManager) {
                    dialog.show(fragmentManager, "InputDialog");
                }

            } catch (IOException e) {
            }
        }

    }

    /**
     * 移除存储的Key-Value . key=value
     */
    @JavascriptInterface
    public void removeStorageItem(String key) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                final String url = getCurrentUrl(webViewHost, false);
                if (!TextUtils.isEmpty(url)) {
                    LocalStorageHelper.removeValue(activity, url, key);
                }
            }
        });
    }

    /**
     * 路由跳转 message {"scheme":"xxxx"} xxxx为路由,参照SmartRouter
     */
    @JavascriptInterface
    public void routeToPage(String message) {

        // The message may be JSON with a "scheme" key; when that key yields nothing, the whole
        // message is treated as the scheme. For example, {"scheme":"abc"} routes "abc".
        final Map<String, String> args = JsonUtils.parseStringMap(message);
        String finalScheme = args.get("scheme");
        if (TextUtils.isEmpty(finalScheme)) {
            finalScheme = message;
        }
        SmartRouter.route(activity, finalScheme);

    }

    /**
     * webview调用原生页面，触发扫描二维码
     */
    @JavascriptInterface
    public void scanQRCode(String message) {
        // A null or unparsable message posts nothing.
        ScanQrCodeEvent event = JsonUtils.fromJsonOrNull(message, ScanQrCodeEvent.class);
        if (null != event) {
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 储存数据 value = key=value,将数据存在自身域名下的Storage里
     */
    @JavascriptInterface
    public void setStorageItem(final String value) {
        // Storage is scoped by the current page URL, which must be read on the UI thread, so the
        // save is posted there; the key=value string is passed whole to LocalStorageHelper.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                final String url = getCurrentUrl(webViewHost, false);
                if (!TextUtils.isEmpty(url)) {
                    LocalStorageHelper.saveValue(activity, url, value);
                }
            }
        });
    }

    /**
     * web打开一个新Webview    PageJumpEntity{"isNewWindow":false;"title":""; "url":""}
     */
    @JavascriptInterface
    public void startNewPage(String message) {
        // A blank message, unparsable JSON or an empty url opens nothing; only the url and title
        // are read from the entity.
        if (!TextUtils.isEmpty(message)) {

            PageJumpEntity jumpEntity = JsonUtils.fromJsonOrNull(message, PageJumpEntity.class);
            if (null != jumpEntity) {
                String goUrl = jumpEntity.getUrl();
                if (!TextUtils.isEmpty(goUrl)) {
                    ExternalWebViewActivity.openWebPage(activity, goUrl, jumpEntity.getTitle(), false);
                }
            }

        }
    }


    @JavascriptInterface
    public void startPureWebPage(String url) {
        // The url is passed to SimpleWebViewActivity without any check.
        SimpleWebViewActivity.start(activity, url);
    }

    /**
     * Accepts log calls from page script and discards them.
     */
    @JavascriptInterface
    public void log(String message) {

    }
}
