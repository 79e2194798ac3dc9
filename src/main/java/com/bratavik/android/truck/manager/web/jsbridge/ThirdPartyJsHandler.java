/*
 * Provides the JavaScript-callable methods a third-party web page can invoke: area and date
 * pickers, login, toasts, payment, loading and top bar state, link errors, native and web page
 * navigation, sharing, photo capture, image browsing, face verification and quick login. Each
 * method follows one of three patterns. It returns a string to JavaScript directly, it posts an
 * event on the default EventBus for the hosting screen to handle, or it starts an activity or
 * dialog itself. Sender-sensitive events carry this handler as sender ID, so subscribers can tell
 * which bridge posted them. Subclasses override getHandlerType, which openNativePage passes to
 * PageRouter, and may override startTruckPage.
 */
package com.bratavik.android.truck.manager.web.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.FragmentManager;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.storage.CacheFileHelper;
import com.bratavik.android.truck.manager.entity.AccountTypeEntity;
import com.bratavik.android.truck.manager.entity.BrowseImageEntity;
import com.bratavik.android.truck.manager.entity.InitTopbarEntity;
import com.bratavik.android.truck.manager.entity.PageJumpEntity;
import com.bratavik.android.truck.manager.entity.QuickLoginEntity;
import com.bratavik.android.truck.manager.entity.SecretThirdPartEntity;
import com.bratavik.android.truck.manager.entity.ThirdPartEntity;
import com.bratavik.android.truck.manager.entity.WebToastEntity;
import com.bratavik.android.truck.manager.event.AreaInfo;
import com.bratavik.android.truck.manager.event.ContentHolder;
import com.bratavik.android.truck.manager.event.ImageCompressConfig;
import com.bratavik.android.truck.manager.event.InitTopbarEvent;
import com.bratavik.android.truck.manager.event.SenderSensitiveEnabledEvent;
import com.bratavik.android.truck.manager.event.SenderSensitiveEvent;
import com.bratavik.android.truck.manager.event.SenderSensitiveTextEvent;
import com.bratavik.android.truck.manager.event.SyncRecord;
import com.bratavik.android.truck.manager.event.TimeSectionHolder;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.logsupport.LogReporter;
import com.bratavik.android.truck.manager.net.entity.LoginDataEntity;
import com.bratavik.android.truck.manager.net.entity.ShareEntity;
import com.bratavik.android.truck.manager.net.entity.TimeSectionEntity;
import com.bratavik.android.truck.manager.net.entity.UmengPageEntiy;
import com.bratavik.android.truck.manager.ui.LoginActivity;
import com.bratavik.android.truck.manager.ui.QuickLoginActivity;
import com.bratavik.android.truck.manager.util.AppNavigator;
import com.bratavik.android.truck.manager.util.CacheCleaner;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.util.JsonUtils;
import com.bratavik.android.truck.manager.util.PageRouter;
import com.bratavik.android.truck.manager.util.SessionStore;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.ShareDialog;
import com.bratavik.android.truck.manager.web.InnerWebViewActivity;
import com.bratavik.android.truck.manager.web.ThirdPartyWebPageActivity;
import com.bratavik.android.truck.manager.webview.CompatWebView;
import com.bratavik.android.utils.PasswordEncryptor;

import de.greenrobot.event.EventBus;

import java.io.IOException;

import com.bratavik.android.truck.manager.utils.LogUtils;
import com.webank.mbank.ui.FaceVerifyProvider;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责处理第三方JS调用
 */
@Deprecated
public class ThirdPartyJsHandler extends BaseJsHandler implements ShareDialog.ShareCallback {
    private static final String TAG = "ThirdPartyJsHandler";
    private static final boolean DEBUG = false;
    /**
     * JSON keys read from the optional goToLogin payload.
     */
    private static final String KEY_NEXT_TYPE = "nextType";
    private static final String KEY_CALLBACK = "callback";
    /**
     * initTopbar looks for this text as a substring of the raw JSON, not as a parsed field.
     */
    private static final String KEY_HIDE_BACK_BTN = "hideBackBtn";

    public ThirdPartyJsHandler(Activity activity, CompatWebView webView, FragmentManager fragmentManager) {
        super(activity, webView, fragmentManager);
    }

    /**
     * 启动省市区选择框
     *
     * @param content
     */
    @JavascriptInterface
    public void addressPicker(String content) {
        // Missing or malformed JSON does not cancel the picker; a default AreaInfo with level 3 is
        // posted instead.
        AreaInfo areaInfo = JsonUtils.fromJsonOrNull(content, AreaInfo.class);
        if (areaInfo == null) {
            areaInfo = new AreaInfo();
            areaInfo.setLevel(3);
        }
        EventBus.getDefault().post(areaInfo);
    }

    @JavascriptInterface
    public void enterPage(String content) {
        try {
            // The page title is sent as a sender-tagged text event. On a parse failure the
            // exception is swallowed and nothing is posted.
            UmengPageEntiy pageEntiy = JsonUtils.createMapper().readValue(content, UmengPageEntiy.class);
            SenderSensitiveEvent event = new SenderSensitiveTextEvent(pageEntiy.getTitle());
            event.setSenderId(this);
            EventBus.getDefault().post(event);
        } catch (IOException e) {

        }
    }

    /**
     * 获取当前用户类型
     */
    @JavascriptInterface
    public String getCurrentUserType() {
        // When no login data is stored, the entity is serialized with no user type set.
        AccountTypeEntity accountEntity = new AccountTypeEntity();
        LoginDataEntity entity = SessionStore.getLoginData();
        if (entity != null) {
            accountEntity.setCurrentUserType(entity.getAccountType());
        }
        return JsonUtils.toJsonOrNull(accountEntity);
    }

    /**
     * 登录状态
     */
    @JavascriptInterface
    public String getLoginStatus() {
        // Built by string concatenation: an experience account yields {"isExperience": 1}, and
        // every other case yields 2.
        return "{\"isExperience\": " + (EnvUtils.isExperienceAccount() ? 1 : 2) + "}";
    }

    @JavascriptInterface
    public String getThirdPartySecretMsg(String content) {
        // Returns an empty string when the JSON cannot be parsed. Otherwise it returns JSON
        // holding the platform name and the params encrypted with the supplied app key.
        ThirdPartEntity thirdPartEntity = JsonUtils.fromJsonOrNull(content, ThirdPartEntity.class);
        if (thirdPartEntity != null) {
            String secretMsg = PasswordEncryptor.encrypt(activity,
                    thirdPartEntity.getParams(),
                    thirdPartEntity.getAppKey());
            SecretThirdPartEntity secretThirdPartEntity = new SecretThirdPartEntity();
            secretThirdPartEntity.setPlatform("android");
            secretThirdPartEntity.setSecretMsg(secretMsg);
            return JsonUtils.toJsonOrNull(secretThirdPartEntity);
        }
        return "";
    }

    /**
     * The no-argument overload delegates with null, which gives nextType -1 and no callback.
     */
    @JavascriptInterface
    public void goToLogin() {
        goToLogin(null);
    }

    @JavascriptInterface
    public void goToLogin(String content) {
        try {
            // Both values keep their defaults when content is empty or a key is absent. A
            // JSONException from malformed JSON or a non-integer nextType skips the login launch
            // entirely. For example, {"nextType":2} launches with 2 and a null callback.
            int nextType = -1;
            String callBack = null;
            if (!TextUtils.isEmpty(content)) {
                JSONObject contentObj = new JSONObject(content);
                if (contentObj.has(KEY_NEXT_TYPE)) {
                    nextType = contentObj.getInt(KEY_NEXT_TYPE);
                }
                if (contentObj.has(KEY_CALLBACK)) {
                    callBack = contentObj.getString(KEY_CALLBACK);
                }
            }

            LoginActivity.startForWebCallback(activity, true, nextType, callBack);
        } catch (JSONException e) {

        }

    }

    /**
     * 向toast发送消息
     *
     * @param content
     */
    @JavascriptInterface
    public void showToast(String content) {
        // Malformed or missing JSON shows nothing.
        WebToastEntity toastEntity = JsonUtils.fromJsonOrNull(content, WebToastEntity.class);
        if (toastEntity == null) {
            return;
        }
        ToastUtils.showMessageDedup(activity, toastEntity.getContent(), 1);
    }

    /**
     * 发起支付
     *
     * @param content
     */
    @JavascriptInterface
    public void pay(String content) {
        // Only null is rejected; an empty string is still posted, and the raw content is left for
        // the subscriber to interpret.
        if (content == null) {
            return;
        }
        ContentHolder holder = new ContentHolder();
        holder.setContent(content);
        EventBus.getDefault().post(holder);
    }

    /**
     * 隐藏加载框
     */
    @JavascriptInterface
    public void hideLoading() {
        // Hide and show post the same event type, differing only in the enabled flag.
        SenderSensitiveEnabledEvent event = new SenderSensitiveEnabledEvent();
        event.setEnabled(false);
        event.setSenderId(this);
        EventBus.getDefault().post(event);
    }

    /**
     * 显示加载框
     */
    @JavascriptInterface
    public void showLoading() {
        SenderSensitiveEnabledEvent event = new SenderSensitiveEnabledEvent();
        event.setEnabled(true);
        event.setSenderId(this);
        EventBus.getDefault().post(event);
    }

    /**
     * 初始化顶部栏
     *
     * @param content
     */
    @JavascriptInterface
    public void initTopbar(String content) {
        try {
            // fromJson throws IOException on bad input, which is swallowed, so no event is posted.
            InitTopbarEntity topbarEntity = JsonUtils.fromJson(content, InitTopbarEntity.class);
            InitTopbarEvent event = new InitTopbarEvent();
            // Visibility comes from whether the raw text contains the key. For example,
            // {"hideBackBtn":false} still sets leftVisible to true. The right side is always set
            // visible.
            event.setLeftVisible(content.contains(KEY_HIDE_BACK_BTN));
            event.setSenderId(this);
            event.setRightVisible(true);
            event.setTopbar(topbarEntity);
            EventBus.getDefault().post(event);

        } catch (IOException e) {
        }
    }

    /**
     * 通知接口失败
     *
     * @param content
     */
    @JavascriptInterface
    public void linkError(String content) {
        // Forwards the raw content with status "0" to the page listener held by the base class.
        webPageListener.invoke(content, "0");
    }

    @JavascriptInterface
    public void linkErrorWithMsg(String content) {

        // An empty call is only logged; the listener is not invoked.
        if (TextUtils.isEmpty(content)) {
            LogReporter.traceMessage("W", "linkErrMsg with empty call!");
        } else {
            // Defaults survive a parse failure, and because url is read before code, a payload
            // such as {"url":"a"} with no code keeps url "a" but status 0.
            int linkStatus = 0;
            String linkUrl = null;
            try {
                JSONObject jsonObject = new JSONObject(content);
                linkUrl = jsonObject.optString("url", null);
                linkStatus = jsonObject.getInt("code");
            } catch (JSONException e) {
            }
            // Only this code triggers clearing. The file cache is cleared synchronously, then the
            // async cleaner runs with an empty completion callback.
            if (linkStatus == -20001 && activity != null) {
                CacheFileHelper.clearAll();
                CacheCleaner.clearAllAsync(activity, new CacheCleaner.CleanCallback() {
                    @Override
                    public void onFinish() {
                    }
                });
            }
            // The status is passed as a string, for example -20001 becomes "-20001".
            webPageListener.invoke(linkUrl, linkStatus + "");
            LogReporter.traceMessage("W", "linkErrMsg=" + content);
        }
    }

    /**
     * 打开原生页面，带回调时以startActivityForResult方式启动
     *
     * @param content
     */
    @JavascriptInterface
    public void openNativePage(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        try {
            // getString throws when module, target or info is missing, which abandons the
            // navigation; backCallback is the only optional key.
            JSONObject contentObj = new JSONObject(content);
            String module = contentObj.getString("module");
            String target = contentObj.getString("target");
            String info = contentObj.getString("info");
            String backCallback = null;
            if (contentObj.has("backCallback")) {
                backCallback = contentObj.optString("backCallback");
            }
            // A null intent means PageRouter found no route, and nothing is started.
            Intent intent = PageRouter.createIntent(activity, module, target, info, backCallback, getHandlerType());
            if (intent != null) {
                // With a callback, the page is started for a result under request code 104, so the
                // hosting activity can deliver the result back to the callback.
                if (!TextUtils.isEmpty(backCallback)) {
                    activity.startActivityForResult(intent, 104);
                } else {
                    activity.startActivity(intent);
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * 启动第三方的网页
     */
    @JavascriptInterface
    public void start3rdPartPage(String content) {
        try {
            // Opens the URL in the third-party web page activity; parse failures are swallowed.
            PageJumpEntity pageJumpEntity = JsonUtils.fromJson(content, PageJumpEntity.class);
            ThirdPartyWebPageActivity.startWebPageWithStyle(activity,
                    webViewHost.getProgress(),
                    pageJumpEntity.getUrl(),
                    pageJumpEntity.getTitle(), false);
        } catch (IOException e) {
        }
    }

    /**
     * 启动跳转页
     */
    @JavascriptInterface
    @Deprecated
    public void startTruckPage(String content) {
        // PluginJsHandler overrides this method, so this InnerWebViewActivity path applies only to
        // this class and any subclasses that do not override it.
        try {
            PageJumpEntity pageJumpEntity = JsonUtils.fromJson(content, PageJumpEntity.class);
            InnerWebViewActivity.startWithStyle(activity,
                    webViewHost.getProgress(),
                    pageJumpEntity.getUrl(),
                    pageJumpEntity.getTitle(), false);
        } catch (IOException e) {
        }
    }

    /**
     * 启动客服中心页面
     */
    @JavascriptInterface
    public void startCustomerService(String content) {
        // The content argument is ignored.
        AppNavigator.openOnlineService(activity);
    }

    /**
     * 显示分享的对话框
     *
     * @param content
     */
    @JavascriptInterface
    public void socialShare(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // The dialog title comes from resources, not from the page payload.
        String title = activity.getResources().getString(R.string.share_dialog_title);
        try {
            ShareEntity entity = JsonUtils.fromJson(content, ShareEntity.class);
            ShareDialog shareDialog = ShareDialog.newInstance(entity, title);
            // This handler receives onShareFinished from the dialog.
            shareDialog.setShareCallback(this);
            shareDialog.show(fragmentManager, "ShareDialog");

        } catch (IOException e) {
        }
    }

    @Override
    public void onShareFinished(String url, boolean isForVerification) {
        // Only shares marked for verification post their URL back into the web view, and only
        // while a host is present.
        if (isForVerification && webViewHost != null) {
            webViewHost.postUrl(url);
        }
    }

    /**
     * 通知token过期
     */
    @JavascriptInterface
    public void tokenExpire(String content) {
        // The raw content is forwarded as the holder's title without parsing.
        TitleHolder holder = new TitleHolder();
        holder.setTitle(content);
        EventBus.getDefault().post(holder);
    }

    /**
     * 拍照
     *
     * @param content
     */
    @JavascriptInterface
    public void takePictures(String content) {

        // Starts from an empty entity so that malformed JSON still posts a SyncRecord. The null
        // check covers readValue returning null for a JSON null.
        BrowseImageEntity browseImageEntity = new BrowseImageEntity();
        try {
            browseImageEntity = JsonUtils.createMapper().readValue(content,BrowseImageEntity.class);
        } catch (IOException e) {

        }
        SyncRecord syncRecord = new SyncRecord();
        if (browseImageEntity!=null) {
            // Field mapping into the record: quality goes to type, max size to timestamp, picture
            // type to count, and style side to state.
            syncRecord.setType(browseImageEntity.getImageQuality());
            syncRecord.setTimestamp(browseImageEntity.getImageMaxSize());
            syncRecord.setCount(browseImageEntity.getPictureType());
            if (browseImageEntity.getStyleEntity()!=null){
                syncRecord.setState(browseImageEntity.getStyleEntity().getSide());
            }
        }
        EventBus.getDefault().post(syncRecord);

    }

    /**
     * 启动图片浏览
     *
     * @param content
     */
    @JavascriptInterface
    public void browseImage(String content) {
        // A null entity still posts a default compression config, so browsing starts either way.
        BrowseImageEntity entity = JsonUtils.fromJsonOrNull(content, BrowseImageEntity.class);
        ImageCompressConfig imageCompressConfig = new ImageCompressConfig();
        if (entity != null) {
            imageCompressConfig.setQuality(entity.getImageQuality());
            imageCompressConfig.setMaxSize(entity.getImageMaxSize());
        }
        EventBus.getDefault().post(imageCompressConfig);
    }

    /**
     * 通用时间选择器
     *
     * @param content
     */
    @JavascriptInterface
    public void commonDatePicker(String content) {
        // Unlike browseImage, a parse failure here posts nothing.
        TimeSectionEntity entity = JsonUtils.fromJsonOrNull(content, TimeSectionEntity.class);
        if (entity == null) {
            return;
        }
        TimeSectionHolder holder = new TimeSectionHolder();
        holder.setTimeSection(entity);
        EventBus.getDefault().post(holder);
    }

    /**
     * 人脸识别
     *
     * @param content
     */
    @JavascriptInterface
    public void faceAuthentication(String content) {
        // The page passes the WeBank customer and business numbers; the face check starts for result.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        try {
            // optString returns an empty string for absent keys, so missing identifiers reach the
            // provider as empty values rather than failing the call. A malformed payload is logged
            // and no check is started.
            JSONObject json = new JSONObject(content);
            android.os.Bundle options = new android.os.Bundle();
            options.putString(FaceVerifyProvider.KEY_ECIF_NO, json.optString(FaceVerifyProvider.KEY_ECIF_NO));
            options.putString(FaceVerifyProvider.KEY_BIZ_SEQ_NO, json.optString(FaceVerifyProvider.KEY_BIZ_SEQ_NO));
            options.putString(FaceVerifyProvider.FACE_BUSINESS_TYPE, json.optString(FaceVerifyProvider.FACE_BUSINESS_TYPE));
            options.putString(FaceVerifyProvider.FACE_SCENE, json.optString(FaceVerifyProvider.FACE_SCENE));
            FaceVerifyProvider.startFaceUploadForResult(activity, options);
        } catch (JSONException e) {
            LogUtils.logException(TAG, e);
        }
    }

    @JavascriptInterface
    public void quickLogin(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        QuickLoginEntity loginEntity = JsonUtils.fromJsonOrNull(content, QuickLoginEntity.class);
        if (loginEntity == null) {
            return;
        }
        // Without a callback nothing happens. With one, quick login (request code 108) opens when
        // there is no token, or when the logged-in account is a demo account; a real logged-in
        // user gets no screen.
        String callback = loginEntity.getCallback();
        if (!TextUtils.isEmpty(callback)) {
            if (!EnvUtils.hasToken()) {
                QuickLoginActivity.start(activity, 108, callback);
            } else {
                LoginDataEntity loginData = SessionStore.getLoginData();
                boolean isDemoAccount = loginData != null && loginData.isDemoAccount();
                if (isDemoAccount) {
                    QuickLoginActivity.start(activity, 108, callback);
                }
            }
        }
    }

    /**
     * Passed to PageRouter.createIntent in openNativePage to identify which bridge requested the
     * page.
     */
    @Override
    protected int getHandlerType() {
        return 2;
    }

    @Override
    protected String getHandlerName() {
        return TAG;
    }


}
