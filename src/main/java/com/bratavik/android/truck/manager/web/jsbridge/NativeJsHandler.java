/*
 * Connects the page in the WebView with native code in both directions. JavaScript calls the
 * @JavascriptInterface methods, which Android runs on a WebView background thread rather than the
 * main thread. Most of them parse a JSON argument into an entity and post it on the default
 * EventBus, start an activity, or read cached session and settings data and return it as a JSON
 * string. In the other direction, the static build methods produce javascript: URLs that call a
 * function on the page when loaded into the WebView. The activity, fragment manager, web view host
 * and phonePattern used here come from BaseJsHandler.
 */
package com.bratavik.android.truck.manager.web.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TruckApplication;
import com.bratavik.android.truck.manager.database.OrmDBUtils;
import com.bratavik.android.truck.manager.entity.NativeInfoEntity;
import com.bratavik.android.truck.manager.entity.NativeUserInfoEntity;
import com.bratavik.android.truck.manager.entity.NoticePhotoCallBackEntity;
import com.bratavik.android.truck.manager.entity.NoticePhotoEntity;
import com.bratavik.android.truck.manager.entity.PageJumpEntity;
import com.bratavik.android.truck.manager.entity.PhotoEntity;
import com.bratavik.android.truck.manager.entity.SignEntity;
import com.bratavik.android.truck.manager.entity.StartP2TVoiceEntity;
import com.bratavik.android.truck.manager.entity.UploadFileEntity;
import com.bratavik.android.truck.manager.entity.VoltageEntity;
import com.bratavik.android.truck.manager.event.ActiveHolder;
import com.bratavik.android.truck.manager.event.AliasEditHolder;
import com.bratavik.android.truck.manager.event.CloseP2TManagerEvent;
import com.bratavik.android.truck.manager.event.ContractLoadStatusHolder;
import com.bratavik.android.truck.manager.event.LabelHolder;
import com.bratavik.android.truck.manager.event.NamedToggle;
import com.bratavik.android.truck.manager.event.StartP2TVoiceHolder;
import com.bratavik.android.truck.manager.event.TextHolder;
import com.bratavik.android.truck.manager.event.TruckRequest;
import com.bratavik.android.truck.manager.event.TruckSubscriptionRequest;
import com.bratavik.android.truck.manager.event.UploadFileHolder;
import com.bratavik.android.truck.manager.event.VisibilityHolder;
import com.bratavik.android.truck.manager.net.entity.AliasOptionEntity;
import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;
import com.bratavik.android.truck.manager.net.entity.ContractLoadStatusEntity;
import com.bratavik.android.truck.manager.net.entity.EditAliasEntity;
import com.bratavik.android.truck.manager.net.entity.EventPhotoUrlEntity;
import com.bratavik.android.truck.manager.net.entity.IsShowAliasEntity;
import com.bratavik.android.truck.manager.net.entity.LoginUserEntity;
import com.bratavik.android.truck.manager.net.entity.PolymerizationOptionEntity;
import com.bratavik.android.truck.manager.net.entity.PolymerizationSetEntity;
import com.bratavik.android.truck.manager.net.entity.ProductTypeEntity;
import com.bratavik.android.truck.manager.net.entity.TimeEntity;
import com.bratavik.android.truck.manager.net.entity.TimeRangeEntity;
import com.bratavik.android.truck.manager.net.entity.TruckNoticeEntity;
import com.bratavik.android.truck.manager.net.entity.UserInfoEntity;
import com.bratavik.android.truck.manager.net.entity.UserInfoResponse;
import com.bratavik.android.truck.manager.ui.DriverInfoMainActivity;
import com.bratavik.android.truck.manager.ui.ServerResponseFragment;
import com.bratavik.android.truck.manager.ui.notification.NotificationDetailByTruckActivity;
import com.bratavik.android.truck.manager.ui.traffic.TrafficTruckEditActivity;
import com.bratavik.android.truck.manager.util.AppUtils;
import com.bratavik.android.truck.manager.util.DateTimeUtils;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.util.JsonUtils;
import com.bratavik.android.truck.manager.util.RomCacheUtils;
import com.bratavik.android.truck.manager.util.SearchHistory;
import com.bratavik.android.truck.manager.util.SessionHelper;
import com.bratavik.android.truck.manager.util.SessionStore;
import com.bratavik.android.truck.manager.util.TruckListHelper;
import com.bratavik.android.truck.manager.util.UiUtility;
import com.bratavik.android.truck.manager.util.UrlUtils;
import com.bratavik.android.truck.manager.web.InnerWebViewActivity;
import com.bratavik.android.truck.manager.webview.CompatWebView;
import com.bratavik.android.utils.PasswordEncryptor;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import app.cache.ObjectCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class NativeJsHandler extends BaseJsHandler {
    private static final String HANDLER_NAME = "InternalJsHandler";

    // for debug
    private static final boolean DEBUG = false;

    /**
     * <pre>
     *     javascript 方法列表
     * </pre>
     */
    public static final String GET_NOTICE_SETTING_SCRIPT = "javascript:remote.getNoticeSetting()";
    public static final String SET_FMS_ALL_READ_SCRIPT = "javascript:remote.setFmsAllRead()";

    /**
     * The positional %1$s behaves like %s here. The error text is inserted as is between single
     * quotes.
     */
    public static final String P2T_VOICE_ERROR_FORMAT = "javascript:remote.onP2TVoiceError('%1$s')";
    private static final String TELL_FOLLOW_STATUS_FORMAT = "javascript:remote.tellFollowStatue('%s')";
    private static final String CALL_NO_ARG_FORMAT = "javascript:%s()";
    private static final String IS_SHOW_ALIAS_FORMAT = "javascript:remote.isShowAlias('%s')";
    private static final String CHANGE_ALIAS_FORMAT = "javascript:remote.changeAlias('%s')";
    private static final String TELL_TIME_SECTION_FORMAT = "javascript:remote.tellTimeSection('%s')";
    /**
     * %1$s is the function expression, for example remote.foo, and %2$s becomes its single string
     * argument. The _B and _ALT formats below are the same string.
     */
    private static final String CALL_WITH_ARGS_FORMAT = "javascript:%1$s('%2$s')";

    private static final String CALL_WITH_ARGS_FORMAT_B = "javascript:%1$s('%2$s')";
    private static final String TELL_CHANGE_DRIVER_FORMAT = "javascript:remote.tellChangeDriver('%s')";

    /**
     * 开关打开
     */
    private static final String ENABLED_VALUE = "1";

    private static final String TRIGGER_TOP_BAR_RIGHT_SCRIPT = "javascript:remote.triggerTopBarRight()";
    /**
     * These are the only type values getNativeInfo answers. The same number is echoed back in the
     * reply's type field.
     */
    static final int TYPE_GUIDE = 1;
    static final int TYPE_USER = 2;

    /**
     * These are the key names in the JSON map that getNoticeCenterSetting returns.
     */
    static final String NOTICE_SETTING_KEY = "noticeSetting";
    static final String NOTICE_SHOW_STATUS_KEY = "noticeShowStatus";
    private static final String CALL_WITH_ARGS_FORMAT_ALT = "javascript:%1$s('%2$s')";

    public NativeJsHandler(Activity hostActivity, FragmentManager fm, CompatWebView webView) {
        super(hostActivity, webView, fm);
    }

    /**
     * 生成 isShowAlias 的js 脚本
     *
     * @param data {@link IsShowAliasEntity}
     */
    public static String buildIsShowAliasScript(IsShowAliasEntity data) {
        // The JSON is placed unescaped inside single quotes, so it must contain no single quote.
        // If toJsonOrNull yields null, String.format writes the text null, giving
        // remote.isShowAlias('null').
        return String.format(IS_SHOW_ALIAS_FORMAT, JsonUtils.toJsonOrNull(data));
    }

    public static String buildTellChangeDriverScript(String driverJsonData) {
        // driverJsonData is inserted raw, so the caller must already pass JSON text without single
        // quotes.
        return String.format(TELL_CHANGE_DRIVER_FORMAT, driverJsonData);
    }

    /**
     * 生成修改别名的js 脚本
     *
     * @param data {@link EditAliasEntity}
     */
    public static String buildChangeAliasScript(EditAliasEntity data) {
        return String.format(CHANGE_ALIAS_FORMAT, JsonUtils.toJsonOrNull(data));
    }

    /**
     * @param data {@link TimeRangeEntity}
     */
    public static String buildTellTimeSectionScript(TimeRangeEntity data) {
        return String.format(TELL_TIME_SECTION_FORMAT, JsonUtils.toJsonOrNull(data));
    }

    public static String buildTriggerTopBarRightScript() {
        return TRIGGER_TOP_BAR_RIGHT_SCRIPT;
    }

    public static String buildP2TVoiceErrorScript(String error) {
        return String.format(P2T_VOICE_ERROR_FORMAT, error);
    }

    public String buildTellFollowStatusScript(String truckId) {
        // This is an instance method, unlike the other builders, but it uses no instance state.
        // The truckId goes unquoted into the single-quoted argument.
        return String.format(TELL_FOLLOW_STATUS_FORMAT, truckId);
    }

    public static String buildCallScriptWithArgs(String function, String arg) {
        // For example, ("remote.foo", "{\"a\":1}") gives javascript:remote.foo('{"a":1}').
        return String.format(CALL_WITH_ARGS_FORMAT, function, arg);
    }

    public static String buildGetNoticeSettingScript() {
        return GET_NOTICE_SETTING_SCRIPT;
    }

    public static String buildSetFmsAllReadScript() {
        return SET_FMS_ALL_READ_SCRIPT;
    }

    @Override
    protected int getHandlerType() {
        return 1;
    }

    @Override
    protected String getHandlerName() {
        return HANDLER_NAME;
    }

    private void setTruckFollowStatus(String truckId, boolean follow) {
        // Follow and unfollow post the same NamedToggle class, with the truck id as the name.
        // Subscribers tell the two apart only by the enabled flag.
        NamedToggle namedToggle = new NamedToggle();
        namedToggle.setName(truckId);
        namedToggle.setEnabled(follow);
        EventBus.getDefault().post(namedToggle);
    }

    public static String buildNoArgCallJs(String function) {
        // For example, "remote.refresh" gives javascript:remote.refresh().
        return String.format(CALL_NO_ARG_FORMAT, function);
    }

    /**
     * @param data {@link TimeEntity}
     */
    public static String buildTimeScript(String function, TimeEntity data) {
        // The entity is serialized and passed as a single-quoted string. A null serialization
        // appears in the script as the text null.
        return String.format(CALL_WITH_ARGS_FORMAT, function, JsonUtils.toJsonOrNull(data));
    }

    /**
     * @param data {@link TimeRangeEntity}
     */
    public static String buildTimeRangeScript(String function, TimeRangeEntity data) {
        return String.format(CALL_WITH_ARGS_FORMAT, function, JsonUtils.toJsonOrNull(data));
    }

    public static String buildCallScriptWithArgsAlt(String function, String arg) {
        // This yields exactly what buildCallScriptWithArgs yields, since both formats are
        // identical.
        return String.format(CALL_WITH_ARGS_FORMAT_ALT, function, arg);
    }

    @JavascriptInterface
    public void changeDriver(String data) {
        // The page's raw JSON is handed over unparsed as the driver_info extra. Request code 101
        // routes the reply to the host's onActivityResult.
        Intent intent = new Intent(activity, DriverInfoMainActivity.class);
        intent.putExtra("driver_info", data);
        intent.putExtra("page_code", 2);
        activity.startActivityForResult(intent, 101);
    }

    @JavascriptInterface
    public void clearHistoryByModuleId(String moduleId) {
        // The history map store is fetched on each call. Removal is keyed only by moduleId.
        ObjectCache<HashMap<String, ArrayList<String>>> ckey = RomCacheUtils.getHistoryMapStore();
        SearchHistory.removeEntry(ckey, moduleId);
    }

    @JavascriptInterface
    public void closeP2TManager() {
        // The bridge only posts the event; whichever subscriber listens for CloseP2TManagerEvent
        // does the closing.
        CloseP2TManagerEvent closeEvent = new CloseP2TManagerEvent();
        EventBus.getDefault().post(closeEvent);
    }

    /**
     * 合同加载
     */
    @JavascriptInterface
    public void contractStatus(String contractJsonData) {
        try {
            // If the JSON cannot be parsed, the IOException ends the method, no event is posted
            // and the page gets no reply.
            ContractLoadStatusEntity data = JsonUtils.fromJson(contractJsonData, ContractLoadStatusEntity.class);
            ContractLoadStatusHolder status = new ContractLoadStatusHolder();
            status.setContractLoadStatus(data);
            EventBus.getDefault().post(status);
        } catch (IOException e) {
        }
    }

    @JavascriptInterface
    public void enableFmsAllRead(boolean visible) {
        // The boolean from JavaScript is passed through unchanged in a VisibilityHolder event.
        VisibilityHolder event = new VisibilityHolder();
        event.setVisible(visible);
        EventBus.getDefault().post(event);
    }

    @JavascriptInterface
    public String encodedPwd(String content) {
        // The input must be a JSON object with a content key, for example {"content":"abc"}. The
        // same map is cleared and reused for the reply, {"encodedPwd":"..."}. The key and IV come
        // from the application instance. Without content the reply is {}.
        Map<String, String> result = JsonUtils.parseStringMap(content);
        content = result.get("content");
        result.clear();
        if (content != null) {
            result.put("encodedPwd", PasswordEncryptor.encrypt(content, TruckApplication.getInstance().pwdKey, TruckApplication.getInstance().pwdIv));
        }
        return JsonUtils.toJsonOrNull(result);
    }

    @JavascriptInterface
    public String getAliasSet() {
        BaseSingleEntityResponse aliasOptions = SessionStore.getAliasOptions();
        // When no alias options are cached, or their data is null, an IsShowAliasEntity without an
        // option is serialized.
        IsShowAliasEntity data = new IsShowAliasEntity();
        if (aliasOptions != null) {
            AliasOptionEntity option = ((AliasOptionEntity) aliasOptions.getData());
            if (option != null) {
                data.setOption(option.getOption());
            }
        }
        return JsonUtils.toJsonOrNull(data);
    }

    @Deprecated
    @JavascriptInterface
    public String getCurrentUser() {
        UserInfoResponse response = SessionStore.getUserInfo();
        UserInfoEntity data = null;
        // Full user data is returned only for a cached successful response. Otherwise the entity
        // carries just the name from EnvUtils.
        if (response != null && response.isSuccess()) {
            data = response.getData();
        } else {
            data = new UserInfoEntity();
            data.setName(EnvUtils.getUserName());
        }
        return JsonUtils.toJsonOrNull(data);
    }

    @JavascriptInterface
    public String[] getHistoryByModuleId(String moduleId) {
        ObjectCache<HashMap<String, ArrayList<String>>> ckey = RomCacheUtils.getHistoryMapStore();
        // The array is returned directly to JavaScript, keyed by moduleId.
        return SearchHistory.getEntries(ckey, moduleId);
    }

    @JavascriptInterface
    public String getNativeInfo(String jsonData) {
        // Empty input, invalid JSON or a missing or non-integer type all give an empty string.
        if (TextUtils.isEmpty(jsonData)) {
            return "";
        }
        int type = 0;
        try {
            JSONObject obj = new JSONObject(jsonData);
            type = obj.getInt("type");
        } catch (JSONException e) {
            return "";
        }

        switch (type) {
            case TYPE_GUIDE: {
                boolean shoudGuide = !RomCacheUtils.isGuideShown();
                // The reply is built by hand, not by JsonUtils. For example, when the guide has
                // not been shown yet, the reply is {"type":1,"data":{"isGuide":1}}.
                String format = "\"isGuide\":%s";
                format = String.format(format, shoudGuide ? "1" : "0");
                format = String.format(Locale.getDefault(), "{\"type\":%1$d,\"data\":{%2$s}}", TYPE_GUIDE, format);
                return format;
            }
            case TYPE_USER: {
                LoginUserEntity user = SessionHelper.getCurrentUser();
                // With no current user, control falls through to default and returns an empty
                // string.
                if (user != null) {
                    NativeInfoEntity<NativeUserInfoEntity> infoEntity = new NativeInfoEntity<>();
                    infoEntity.mType = TYPE_USER;
                    NativeUserInfoEntity userInfoEntity = new NativeUserInfoEntity();
                    userInfoEntity.mUserId = user.getId();
                    userInfoEntity.mUserName = user.getUserName();
                    userInfoEntity.mOrgCode = user.getOrgCode();
                    userInfoEntity.mOrgName = user.getOrgName();
                    infoEntity.mData = userInfoEntity;
                    return JsonUtils.toJsonOrNull(infoEntity);
                }
            }
            default: {
                return "";
            }
        }
    }

    @JavascriptInterface
    public String getNoticeCenterSetting() {
        // The two flags come from separate cache entries: noticeSetting comes from
        // isNoticeSettingEnabled, and noticeShowStatus from isNoticeShowEnabled. For example, the
        // reply can be {"noticeSetting":1,"noticeShowStatus":0}.
        boolean isSmarteyeNoticeOn = RomCacheUtils.isNoticeShowEnabled();
        boolean isMessageNoticeOn = RomCacheUtils.isNoticeSettingEnabled();
        HashMap<String, Integer> results = new HashMap<>();
        results.put(NOTICE_SETTING_KEY, isMessageNoticeOn ? 1 : 0);
        results.put(NOTICE_SHOW_STATUS_KEY, isSmarteyeNoticeOn ? 1 : 0);
        return JsonUtils.toJsonOrNull(results);
    }

    @JavascriptInterface
    public String getNoticePhoto(String data) {
        NoticePhotoCallBackEntity photoCallBack = new NoticePhotoCallBackEntity();
        // Bad JSON or a missing database row still returns the serialized empty callback entity,
        // with no photo list set.
        NoticePhotoEntity noticePhotoEntity = JsonUtils.fromJsonOrNull(data, NoticePhotoEntity.class);
        if (noticePhotoEntity != null) {
            // The photo row is looked up by the reversed token, the truck id and the notice id
            // from the request.
            EventPhotoUrlEntity eventPhotoUrlEntity = OrmDBUtils.getEventPhoto(activity, EnvUtils.getReversedToken(), noticePhotoEntity.getTruckId(), noticePhotoEntity.getNoticeId());
            if (eventPhotoUrlEntity != null) {
                List<PhotoEntity> photos = new ArrayList<>();
                // The road photo is added first with channel 2, then the driver photo with channel
                // 1. A URL that is null or empty is left out, so the list holds zero, one or two
                // entries.
                if (!TextUtils.isEmpty(eventPhotoUrlEntity.getRoadUrl())) {
                    PhotoEntity roadCap = new PhotoEntity();
                    roadCap.setChannel(2);
                    roadCap.setUrl(eventPhotoUrlEntity.getRoadUrl());
                    photos.add(roadCap);
                }
                if (!TextUtils.isEmpty(eventPhotoUrlEntity.getDriverCapUrl())) {
                    PhotoEntity driverCap = new PhotoEntity();
                    driverCap.setChannel(1);
                    driverCap.setUrl(eventPhotoUrlEntity.getDriverCapUrl());
                    photos.add(driverCap);
                }
                photoCallBack.setPhotos(photos);
            }
        }
        return JsonUtils.toJsonOrNull(photoCallBack);
    }

    @JavascriptInterface
    public String getPolymerizationSet() {
        BaseSingleEntityResponse aliasOptions = RomCacheUtils.getPolymerizationOption();
        // As in getAliasSet, missing cached options or data give an entity with no polymerization
        // value set.
        PolymerizationSetEntity data = new PolymerizationSetEntity();
        if (aliasOptions != null) {
            PolymerizationOptionEntity option = ((PolymerizationOptionEntity) aliasOptions.getData());
            if (option != null) {
                data.setPolymerizationSet(option.getResult());
            }
        }
        return JsonUtils.toJsonOrNull(data);
    }

    @JavascriptInterface
    public String getProductTypeByUser() {
        ProductTypeEntity productType = SessionStore.getProductType();
        // When nothing is cached, a new entity with product type 12 is returned instead of null.
        if (productType == null) {
            productType = new ProductTypeEntity();
            productType.setProductType(12);
        }
        return JsonUtils.toJsonOrNull(productType);
    }

    @JavascriptInterface
    public String getSign(String data) {
        HashMap<String, String> param = new HashMap<>();
        try {
            // Each top-level key is copied as text; getString turns numbers and booleans into
            // strings. A JSONException stops the copying, and any keys already read are still
            // signed.
            JSONObject obj = new JSONObject(data);
            Iterator iterator = obj.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                param.put(key, obj.getString(key));
            }
        } catch (JSONException e) {
        }
        // The signature over the collected map is returned together with a fixed app key as {code,
        // appKey}.
        String signature = UrlUtils.buildSignature(param, "YOUR_SIGN_SECRET");
        SignEntity signEntity = new SignEntity();
        signEntity.setCode(signature);
        signEntity.setAppKey("YOUR_APP_KEY");
        return JsonUtils.toJsonOrNull(signEntity);
    }

    @JavascriptInterface
    public String getTruckServiceInfoData() {
        long truckServiceInfoDate = SessionStore.getServiceInfoTime();
        // Cached service info is valid only for the day it was saved. On any other day, both the
        // time (reset to 0) and the list are cleared, and an empty string is returned before any
        // fetch.
        if (DateTimeUtils.isToday(truckServiceInfoDate) == false) {
            SessionStore.saveServiceInfoTime(0l);
            SessionStore.saveServiceInfos(null);
            return "";
        }
        List list = SessionStore.getServiceInfos();

        // The host activity must also be a ServerResponseFragment, or this cast throws
        // ClassCastException. The fetch is started before the cached list is returned, so its
        // results are not part of this reply.
        TruckListHelper truckListHelper = new TruckListHelper((ServerResponseFragment) activity);
        truckListHelper.fetchTruckList(false, true);
        if (list == null || list.isEmpty()) {
            return "";
        }
        return JsonUtils.toJsonOrNull(list);
    }

    @JavascriptInterface
    public String getWarnSetting() {
        String value = RomCacheUtils.getVoltageWarnSetting();
        // A null or empty stored value falls back to the msg_voltage_22 string resource.
        if (TextUtils.isEmpty(value)) {
            value = activity.getString(R.string.msg_voltage_22);
        }

        VoltageEntity voltData = new VoltageEntity();
        voltData.setVoltKey(value);
        return JsonUtils.toJsonOrNull(voltData);
    }

    @JavascriptInterface
    public void keepWaking(String json) {
        // Only the exact string "1" means active. Any other value, including null, posts an
        // inactive ActiveHolder.
        boolean active = "1".equals(json);
        ActiveHolder activeHolder = new ActiveHolder();
        activeHolder.setActive(active);
        EventBus.getDefault().post(activeHolder);
    }

    @JavascriptInterface
    public void makeTruckFollowed(String truckId) {
        setTruckFollowStatus(truckId, true);
    }

    @JavascriptInterface
    public void makeTruckUnFollowed(String truckId) {
        setTruckFollowStatus(truckId, false);
    }

    @JavascriptInterface
    public void notifyNativeChanged(String params) {
        // The raw params string is handed to NativeContentHelper without parsing here.
        NativeContentHelper.handleResult(params);
    }

    @JavascriptInterface
    public void phoneCall(String phoneNumber) {
        // matches() requires the whole string to fit phonePattern. On a match, the number is
        // passed to AppUtils.scanMediaFile; otherwise the unbind-driver dialog is shown.
        Matcher matcher = phonePattern.matcher(phoneNumber);
        if (matcher.matches()) {
            AppUtils.scanMediaFile(this.activity, phoneNumber);
        } else {
            // The dialog needs a support fragment manager, so the activity is cast to
            // FragmentActivity.
            UiUtility.showUnbindDriverDialog(this.activity, ((FragmentActivity) activity).getSupportFragmentManager());
        }
    }

    /**
     * 协议加载
     */
    @JavascriptInterface
    public void protocolStatus(String contractJsonData) {
        try {
            // This posts the same ContractLoadStatusHolder class as contractStatus, so subscribers
            // cannot tell a protocol load from a contract load by event type.
            ContractLoadStatusEntity data = JsonUtils.fromJson(contractJsonData, ContractLoadStatusEntity.class);
            ContractLoadStatusHolder status = new ContractLoadStatusHolder();
            status.setContractLoadStatus(data);
            EventBus.getDefault().post(status);
        } catch (IOException e) {
        }
    }

    @JavascriptInterface
    public void saveHistroyByModuleId(String moduleId, int userId, String[] keywords) {
        ObjectCache<HashMap<String, ArrayList<String>>> ckey = RomCacheUtils.getHistoryMapStore();
        // The keywords are stored with the userId under the given moduleId in the shared history
        // store.
        SearchHistory.putEntry(ckey, moduleId, userId, keywords);
    }

    @JavascriptInterface
    public void setAlias(String data) {
        // The event is posted even when parsing fails, in which case it carries a null alias that
        // subscribers must handle.
        EditAliasEntity alias = JsonUtils.fromJsonOrNull(data, EditAliasEntity.class);
        AliasEditHolder aliasEditHolder = new AliasEditHolder();
        aliasEditHolder.setEditAlias(alias);
        EventBus.getDefault().post(aliasEditHolder);
    }

    @JavascriptInterface
    public void smarteyePhotoListPicker(String data) {
        if (!TextUtils.isEmpty(data)) {
            // The list picker and the take-photo picker post the same TruckRequest class. Status 2
            // marks the list picker and status 1 the camera. Empty or unparsable input posts
            // nothing.
            TruckRequest truckRequest = JsonUtils.fromJsonOrNull(data, TruckRequest.class);
            if (truckRequest != null) {
                truckRequest.setStatus(2);
                EventBus.getDefault().post(truckRequest);
            }
        }
    }

    @JavascriptInterface
    public void smarteyeTakePhotoPicker(String data) {
        if (!TextUtils.isEmpty(data)) {
            TruckRequest truckRequest = JsonUtils.fromJsonOrNull(data, TruckRequest.class);
            if (truckRequest != null) {
                // Status 1 tells subscribers this TruckRequest came from the take-photo picker.
                truckRequest.setStatus(1);
                EventBus.getDefault().post(truckRequest);
            }
        }
    }

    @JavascriptInterface
    public void startP2TVoice(String data) {
        if (!TextUtils.isEmpty(data)) {
            // Empty input posts nothing. Non-empty but unparsable JSON still posts a holder whose
            // entity is null.
            StartP2TVoiceEntity startP2TVoiceData = JsonUtils.fromJsonOrNull(data, StartP2TVoiceEntity.class);
            StartP2TVoiceHolder startP2TVoice = new StartP2TVoiceHolder();
            startP2TVoice.setStartP2TVoice(startP2TVoiceData);
            EventBus.getDefault().post(startP2TVoice);
        }
    }

    @JavascriptInterface
    public void startScoreCenter(String dispatcherId) {
        // Only the dispatcher id is posted; this method starts no screen itself.
        TextHolder textHolder = new TextHolder();
        textHolder.setText(dispatcherId);
        EventBus.getDefault().post(textHolder);
    }

    @JavascriptInterface
    public void startTruckInfo(String data) {
        Intent intent = new Intent(activity, TrafficTruckEditActivity.class);
        // The page's string is used directly as the truck id. The activity is started without a
        // result code.
        intent.putExtra("traffic_truck_id", data);
        intent.putExtra("from_which", 0);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startTruckPage(String data) {
        try {
            // A parse failure is swallowed and nothing opens. The new page uses the same style as
            // the current web view host.
            PageJumpEntity pageJumpData = JsonUtils.fromJson(data, PageJumpEntity.class);
            InnerWebViewActivity.startWithStyle(activity, webViewHost.getStyle(), pageJumpData.getUrl(), pageJumpData.getTitle(),false);
        } catch (IOException e) {
        }
    }

    @JavascriptInterface
    public void startWeixin() {
        AppUtils.openWeixinApp(this.activity, fragmentManager);
    }


    @JavascriptInterface
    public void stopP2TVoice(String stopVoice) {
        // The label carries the page's string unchanged, and no parsing is done.
        LabelHolder label = new LabelHolder();
        label.setLabel(stopVoice);
        EventBus.getDefault().post(label);
    }

    @JavascriptInterface
    public void tellTruckNoticeSetting(String data) {
        // Invalid or null JSON still posts an empty TruckSubscriptionRequest, so subscribers
        // always get an event.
        TruckSubscriptionRequest subscriptionRequest = JsonUtils.fromJsonOrNull(data, TruckSubscriptionRequest.class);
        if (subscriptionRequest == null) {
            subscriptionRequest = new TruckSubscriptionRequest();
        }
        EventBus.getDefault().post(subscriptionRequest);
    }

    @JavascriptInterface
    public void truckNoticeView(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                // Only the truck id and the car number are read from the notice. Request code 99
                // routes the result to the host's onActivityResult. A parse failure opens nothing.
                TruckNoticeEntity truckNoticeEntity = JsonUtils.fromJson(data, TruckNoticeEntity.class);
                Intent intent = new Intent(activity, NotificationDetailByTruckActivity.class);
                intent.putExtra("id", truckNoticeEntity.getTruckId());
                intent.putExtra("title", truckNoticeEntity.getCarNum());
                intent.putExtra("start_from_notification_bar", true);
                intent.putExtra("display_bottom_layout", false);
                activity.startActivityForResult(intent, 99);
            } catch (IOException e) {
            }
        }
    }

    @JavascriptInterface
    public void uploadFile(String data) {
        if (!TextUtils.isEmpty(data)) {
            // Non-empty but unparsable JSON still posts an UploadFileHolder with a null file.
            UploadFileEntity file = JsonUtils.fromJsonOrNull(data, UploadFileEntity.class);
            UploadFileHolder uploadFormBridge = new UploadFileHolder();
            uploadFormBridge.setUploadFile(file);
            EventBus.getDefault().post(uploadFormBridge);
        }
    }

    /**
     * This is a single-method callback that receives a result string.
     */
    public interface JsCallback {
        void onResult(String result);
    }
}
