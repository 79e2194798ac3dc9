/*
 * Hosts a third-party web page on top of the error-handling web activity. It turns events from the
 * page's JS bridge into native UI: a top bar, time, date and area pickers, the camera or ID-card
 * OCR, the image picker and the pay cashier. Results go back to the page as JavaScript through
 * webViewManager.postUrl. Pickers are added to the fragment back stack, so back presses and the
 * right top-bar button close them before reaching the page. Shared state ties calls together:
 * photoParams and imageUri carry from tackPicture to onActivityResult, cropParams to the image
 * picker result, and lastTopbarEvent to back handling. The P2T voice helper follows resume, pause
 * and destroy.
 */
package com.bratavik.android.truck.manager.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.monitor.Analytics;

import com.bratavik.android.permission.AfterPermissionGranted;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.cashdesk.CashDeskCallback;
import com.bratavik.android.truck.manager.cashdesk.CashDeskParams;
import com.bratavik.android.truck.manager.cashdesk.CheckStandLauncher;
import com.bratavik.android.truck.manager.entity.InitTopBarStyleEntity;
import com.bratavik.android.truck.manager.entity.InitTopbarEntity;
import com.bratavik.android.truck.manager.entity.PayInfoEntity;
import com.bratavik.android.truck.manager.event.AreaInfo;
import com.bratavik.android.truck.manager.event.ContentHolder;
import com.bratavik.android.truck.manager.event.ImageCompressConfig;
import com.bratavik.android.truck.manager.event.InitTopbarEvent;
import com.bratavik.android.truck.manager.event.NoteHolder;
import com.bratavik.android.truck.manager.event.SenderSensitiveEnabledEvent;
import com.bratavik.android.truck.manager.event.SenderSensitiveTextEvent;
import com.bratavik.android.truck.manager.event.SyncRecord;
import com.bratavik.android.truck.manager.event.TimeSectionHolder;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.net.entity.TimeEntity;
import com.bratavik.android.truck.manager.net.entity.TimeRangeEntity;
import com.bratavik.android.truck.manager.net.entity.TimeSectionEntity;
import com.bratavik.android.truck.manager.p2tvoice.P2TVoiceBridge;
import com.bratavik.android.truck.manager.quickpay.net.entity.PayResultCallBackEntity;
import com.bratavik.android.truck.manager.ui.fragment.AreaPickerFragment;
import com.bratavik.android.truck.manager.ui.fragment.DatePickerFragment;
import com.bratavik.android.truck.manager.ui.fragment.TimeRangePickerFragment;
import com.bratavik.android.truck.manager.ui.ocr.CameraActivity;
import com.bratavik.android.truck.manager.util.AppNavigator;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.util.ImageFileUtils;
import com.bratavik.android.truck.manager.util.JsonUtils;
import com.bratavik.android.truck.manager.util.ThemeUtils;
import com.bratavik.android.truck.manager.util.UiUtility;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.bratavik.android.truck.manager.web.jsbridge.BaseJsHandler;
import com.bratavik.android.truck.manager.web.jsbridge.NativeJsHandler;
import com.bratavik.android.truck.manager.web.jsbridge.ThirdPartyJsHandler;
import com.bratavik.android.truck.manager.web.jsbridge.WxPayUrlHandler;
import com.bratavik.android.truck.manager.webview.WebViewClientHandler;
import com.bratavik.android.utils.ImageUtils;
import com.umeng.socialize.UMShareAPI;

import java.io.IOException;
import java.util.List;

/**
 * 需要引入三方H5的界面
 */
@Deprecated
public class ThirdPartyWebPageActivity extends ErrorHandlingWebViewActivity {

    private static final boolean DEBUG_ENABLED = false;
    private static final String TAG = "ThirdPartyWebPageActivity";
    private static final int REQUEST_CODE_PERMISSION = 201;
    /**
     * Request code of the permission settings dialog; its result comes back through
     * onActivityResult and retries tackPicture.
     */
    private static final int REQUEST_CODE_PERMISSION_RETRY = 202;
    private static final int REQUEST_CODE_TAKE_PICTURE = 1001;


    /**
     * Latest top bar accepted from this page's bridge; handleBackCallback reads its back callback
     * function.
     */
    protected InitTopbarEvent lastTopbarEvent;

    /**
     * 页面标题
     */
    protected String pageTitle;

    /**
     * Set by the SyncRecord event just before tackPicture, which reads its count and state; its
     * type and timestamp are later passed to image compression for the camera result.
     */
    protected SyncRecord photoParams;

    /**
     * Quality and max size for images from the picker; updated by the ImageCompressConfig event
     * before the picker opens.
     */
    protected ImageCompressConfig cropParams = new ImageCompressConfig();
    /**
     * Output file of the camera or OCR screen, kept from launch until the
     * REQUEST_CODE_TAKE_PICTURE result is read.
     */
    private Uri imageUri;
    /**
     * 辅助P2T语音功能
     */
    private P2TVoiceBridge lifecycleHelper;


    /**
     * The intent targets GeneralWebActivity, and the page URL, title, token flag and style travel
     * as extras under these string keys.
     */
    public static Intent createWebPageIntent(Context context, String pageUrl,
                                             String title, boolean needToken, int style) {
        Intent intent = new Intent(context, GeneralWebActivity.class);
        intent.putExtra("PAGE_URL", pageUrl);
        intent.putExtra("TITLE_VALUE", title);
        intent.putExtra("need_token", true);
        intent.putExtra("web_view_style", style);
        return intent;
    }


    /**
     * A null or empty URL launches nothing. Callers without a result pass -1, and Android delivers
     * no result for a negative request code.
     */
    public static void startWebPageForResultWithStyle(Activity activity, int style, String url,
                                                      String title, boolean needToken, int requestCode) {
        if (!TextUtils.isEmpty(url)) {
            activity.startActivityForResult(
                    createWebPageIntent(activity, url, title, needToken, style), requestCode);
        }
    }

    public static void startWebPageWithStyle(Context context, int style, String url, String title,
                                             boolean needToken) {
        // The context is cast to Activity, so a non-Activity context throws ClassCastException.
        Activity activity = (Activity) context;
        startWebPageForResultWithStyle(activity, style, url, title, needToken, -1);
    }

    public static void startWebPage(Context context, String url, String title, boolean needToken) {
        Activity activity = (Activity) context;
        // Style -1 and request code -1 mean default style and no result expected.
        startWebPageForResultWithStyle(activity, -1, url, title, needToken, -1);
    }

    public static void startWebPageForResult(Context context, String url, String title,
                                             boolean needToken, int requestCode) {
        Activity activity = (Activity) context;
        startWebPageForResultWithStyle(activity, -1, url, title, needToken, requestCode);
    }

    /**
     * Runs only with camera permission, otherwise asks for it. photoParams must already be set,
     * since its count picks the screen. Count 0 opens the system camera writing to the new URI,
     * and count 1 opens the OCR CameraActivity. Any other count launches nothing, though imageUri
     * is still replaced.
     */
    @AfterPermissionGranted(REQUEST_CODE_PERMISSION)
    private void tackPicture() {
        if (hasCameraPermission()) {
            Uri uri = ImageFileUtils.getImageUri(true);
            if (uri != null) {
                imageUri = uri;
                if (photoParams.getCount() == 0) {
                    Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    // The camera app writes to the URI it was given, so it needs read and write
                    // grants on it.
                    intentCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    startActivityForResult(intentCamera, REQUEST_CODE_TAKE_PICTURE);
                } else if (photoParams.getCount() == 1) {
                    Intent ocr = new Intent(this, CameraActivity.class);
                    ocr.putExtra("key_outputFileUri", uri);
                    // A photoParams state of 1 asks for the ID card back; any other state asks for
                    // the front.
                    ocr.putExtra("key_contentType",
                            photoParams.getState() == 1 ? "IDCardBack" : "IDCardFront");
                    startActivityForResult(ocr, REQUEST_CODE_TAKE_PICTURE);
                }
            }

        } else {
            // If this request is denied, onPermissionsDenied offers the settings dialog.
            requestCameraPermission(REQUEST_CODE_PERMISSION);
        }

    }


    /**
     * Gives onBackPressed a direct path to the base back behaviour after its own checks.
     */
    protected void callSuperOnBackPressed() {
        super.onBackPressed();
    }


    /**
     * An open picker fragment takes priority and is popped. Only with an empty back stack is the
     * page's right-button function called, with no arguments.
     */
    protected void handleTopbarRightClick(final InitTopbarEntity topbarEntity) {
        int count = getBackStackCount();
        if (count > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            webViewManager.postUrl(NativeJsHandler.buildNoArgCallJs(topbarEntity.getRightBtnCallFunc()));
        }
    }


    /**
     * Limits and the initial range come from the page's entity. On selection, start and end
     * timestamps go to the page's callback method, then the picker is popped from the back stack.
     */
    protected void showTimeRangePicker(final TimeSectionEntity timeSection) {
        final TimeRangePickerFragment fragment = new TimeRangePickerFragment();
        fragment.setMaxTime(timeSection.getMaxTimestamp());
        fragment.setMinTime(timeSection.getMinTimestamp());
        fragment.configure(timeSection.getStartTime(),
                timeSection.getEndTime(), timeSection.getInterval(),
                timeSection.getDateFormatter(), timeSection.getTimeType());
        fragment.setOnTimeSelectedListener(new TimeRangePickerFragment.OnTimeRangeSelectedListener() {
            @Override
            public void onTimeRangeSelected(long startTime, long endTime) {
                TimeRangeEntity timeRangeEntity = new TimeRangeEntity();
                timeRangeEntity.setStartTime(startTime);
                timeRangeEntity.setEndTime(endTime);
                webViewManager.postUrl(NativeJsHandler.buildTimeRangeScript(timeSection.getCallBackMethod(), timeRangeEntity));
                getSupportFragmentManager().popBackStack();
            }
        });
        showFragment(fragment);
    }


    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // Only the camera request gets the settings dialog, tagged with the retry code so the
        // result can call tackPicture again.
        if (REQUEST_CODE_PERMISSION == requestCode) {
            showPermissionSettingsDialog(REQUEST_CODE_PERMISSION_RETRY, perms);
        }
    }

    /**
     * Confirm sends the selected timestamp to the page's callback and closes the picker. Cancel
     * only closes it, so the page gets no call.
     */
    protected void showDatePicker(final TimeSectionEntity timeSection) {
        final DatePickerFragment datePicker = new DatePickerFragment();
        datePicker.setTitle(timeSection.getTitle());
        datePicker.setMaxTime2(timeSection.getMaxTimestamp());
        datePicker.setMinTime(timeSection.getMinTimestamp());
        datePicker.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                TimeEntity time = new TimeEntity();
                time.setTimestamp(datePicker.getSelectedTime());
                webViewManager.postUrl(NativeJsHandler.buildTimeScript(timeSection.getCallBackMethod(), time));
                getSupportFragmentManager().popBackStack();
            }
        });
        datePicker.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                getSupportFragmentManager().popBackStack();
            }
        });
        datePicker.setTimeAndStyle(timeSection.getTimestamp(), timeSection.getDateFormatter());
        showFragment(datePicker);
    }


    /**
     * Parses the page's JSON into PayInfoEntity and launches the cashier. Each callback calls
     * enableResume to undo the setResumeEnabled(false) made by the ContentHolder handler. If
     * parsing throws IOException, resume is re-enabled and nothing is sent to the page.
     */
    protected void handlePayRequest(ContentHolder event) {
        String result = event.getContent();
        try {
            final PayInfoEntity payInfo = JsonUtils.createMapper().readValue(result, PayInfoEntity.class);
            CashDeskCallback callback = new CashDeskCallback() {
                @Override
                public void onSuccess(String result, String url) {
                    enableResume();
                    if (payInfo != null) {
                        String format;
                        // Without a callback URL the raw result is inserted unquoted, e.g.
                        // function name "f" and result "1" give "f(1)". With one, a JSON object
                        // holding result and url is inserted inside single quotes.
                        if (!payInfo.isNeedCallbackUrl()) {
                            format = String.format(payInfo.getCallback().getException() + "(%s)", result);
                        } else {
                            PayResultCallBackEntity payResult = new PayResultCallBackEntity();
                            payResult.setResult(result);
                            payResult.setUrl(url);
                            format = String.format(payInfo.getCallback().getException() + "('%s')", JsonUtils.toJsonOrNull(payResult));
                        }
                        webViewManager.postUrl("javascript:" + format);
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    enableResume();
                    // Errors are not sent to the page; the message goes through handleMessage4
                    // inside a TitleHolder.
                    TitleHolder event = new TitleHolder();
                    event.setTitle(errorMsg);
                    handleMessage4(event);
                }

                @Override
                public void onVerify(boolean r, String url, String channel) {
                    enableResume();
                    if (payInfo != null) {
                        String callBack;
                        // Same two forms as onSuccess, using the pay-complete function. A false
                        // result without callback URL gives e.g. "g(false)"; the JSON form also
                        // carries the channel.
                        if (!payInfo.isNeedCallbackUrl()) {
                            callBack = String.format(payInfo.getCallback().getPayComplete() + "(%s)", String.valueOf(r));
                        } else {
                            PayResultCallBackEntity payResult = new PayResultCallBackEntity();
                            payResult.setResult(String.valueOf(r));
                            payResult.setUrl(url);
                            payResult.setChannel(channel);
                            callBack = String.format(payInfo.getCallback().getPayComplete() + "('%s')", JsonUtils.toJsonOrNull(payResult));
                        }
                        webViewManager.postUrl("javascript:" + callBack);
                    }
                }

                @Override
                public void onCancel() {
                    enableResume();
                    // Cancel calls the page's cancel function with no arguments.
                    String callBack = payInfo.getCallback().getPayCancel() + "()";
                    webViewManager.postUrl("javascript:" + callBack);
                }
            };
            // Fields of the parsed pay info are mapped onto the cashier parameters exactly as
            // written here, together with the callback above.
            CashDeskParams params = new CashDeskParams.Builder()
                    .setCallback(callback)
                    .setOrderId(payInfo.getToken())
                    .setCashierName(payInfo.getTradingNum())
                    .setAuthToken(payInfo.getSum())
                    .build();
            CheckStandLauncher.getInstance().launch(getActivity2(), params);
        } catch (IOException e) {
            enableResume();
        }
    }


    /**
     * Null fragments and inactive pages are ignored. The fragment goes into fragment_layout and
     * onto the back stack under its toString tag, so popBackStack closes it and getBackStackCount
     * counts it. commitAllowingStateLoss lets the commit happen after state is saved without
     * throwing.
     */
    @Override
    public void showFragment(Fragment fragment) {
        if (fragment != null && isPageActive()) {
            final String fragmentTag = fragment.toString();
            FragmentTransaction fragmentLifecycleManager = getSupportFragmentManager()
                    .beginTransaction();
            fragmentLifecycleManager.addToBackStack(fragmentTag);
            fragmentLifecycleManager.add(R.id.fragment_layout, fragment, fragmentTag);
            fragmentLifecycleManager.commitAllowingStateLoss();
        }
    }

    @Override
    protected BaseJsHandler createNativeBridge() {
        // Created once and cached in nativeBridge. Event handlers pass this same instance to
        // isSentBy, so a new one per call would not be the instance they compare with.
        if (nativeBridge == null) {
            nativeBridge = new ThirdPartyJsHandler(this, webViewManager, getSupportFragmentManager());
        }
        return nativeBridge;
    }

    @Override
    protected WebViewClientHandler createWebViewClient() {
        // URL loading first goes to ErrorWebViewClient, which has WxPayUrlHandler set as its next
        // handler in the chain.
        return new ErrorWebViewClient().setNextHandler(new WxPayUrlHandler());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Picker result: data is read on RESULT_OK. The image is compressed with cropParams,
            // encoded as a data URI and passed to the page's select-image script. A null
            // compression result sends nothing.
            case 100: {
                if (resultCode == RESULT_OK) {
                    final Uri uri = data.getData();
                    byte[] content = ImageUtils.compressUriToBytes(getContentResolver(), uri, cropParams.getQuality(),
                            cropParams.getMaxSize());
                    if (content != null) {
                        String src = UiUtility.encodeImageToDataUri(content);
                        webViewManager.postUrl(BaseJsHandler.buildSelectImageJs(src));
                    }
                }
                break;
            }
            case REQUEST_CODE_TAKE_PICTURE: {
                // Needs RESULT_OK and mounted external storage. It reads imageUri saved by
                // tackPicture and skips everything if photoParams is null.
                if (resultCode == RESULT_OK && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    if (photoParams != null) {
                        byte[] content = ImageUtils.compressUriToBytes(getContentResolver(), imageUri, photoParams.getType(),
                                photoParams.getTimestamp());
                        if (content != null) {
                            String src = UiUtility.encodeImageToDataUri(content);
                            webViewManager.postUrl(BaseJsHandler.buildSelectImageJs(src));
                        }
                    }
                }
                break;
            }
            case REQUEST_CODE_PERMISSION_RETRY:
                // Any result code from the settings dialog except 16062 reruns tackPicture, which
                // checks the permission again before launching anything.
                if (16062 != resultCode) {
                    tackPicture();
                }
                break;
            case 108:
                if (resultCode == Activity.RESULT_OK) {
                    // The page is reloaded at its current URL with a fresh token before the login
                    // callback is called with the returned item.
                    webViewManager.init(this, webViewManager.getCurrentUrl(), EnvUtils.getToken());
                    String callback = data.getStringExtra("quick_login_callback");
                    String params = data.getStringExtra("quick_login_item");
                    String call = NativeJsHandler.buildCallScriptWithArgs(callback, params);
                    webViewManager.postUrl(call);
                }
                break;
            case 104:
                if (data != null && resultCode == RESULT_OK) {
                    String callBack = data.getStringExtra("json_call_back");
                    String params = data.getStringExtra("json_params");
                    String js;
                    // With the constants as written, 70 >= 20 holds, so the
                    // BaseJsHandler.buildCallJs form is the one used.
                    if (Integer.parseInt("70") >= 20) {
                        js = (BaseJsHandler.buildCallJs(callBack, params));
                    } else {
                        js = (NativeJsHandler.buildCallScriptWithArgs(callBack, params));
                    }
                    webViewManager.postUrl(js);
                }
                break;
            case 101:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // The driver_info string from the result extras is passed to the page's
                        // driver-change script; missing extras send nothing.
                        String result = bundle.getString("driver_info");
                        webViewManager.postUrl(NativeJsHandler.buildTellChangeDriverScript(result));
                    }
                }
                break;
            case 1015:
                if (data != null && resultCode == RESULT_OK) {
                    // A missing next type reads as -1. Type 0 with a non-empty callback reloads
                    // pageUrl with the token and calls the callback with {"isSuc": 1}. Type 0 with
                    // an empty callback does nothing, and any other type finishes the activity.
                    int nextType = data.getIntExtra("extra.next.type", -1);
                    if (nextType == 0) {
                        final String callback = data
                                .getStringExtra("extra.web.callback");
                        if (!TextUtils.isEmpty(callback)) {
                            webViewManager.init(this, pageUrl, EnvUtils.getToken());
                            String call = NativeJsHandler
                                    .buildCallScriptWithArgs(callback, "{\"isSuc\": 1}");
                            webViewManager.postUrl(call);
                        }
                    } else {
                        finish();
                    }
                }
                break;
            default:
                // Request codes not handled above go to the Umeng share SDK so its flows get their
                // results.
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
                break;
        }
    }


    @Override
    public void onBackPressed() {
        Analytics.reportBackPressed();
        int count = getBackStackCount();
        if (count > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            if (handleBackCallback()) {
                return;
            } else if (webViewManager.canGoBack()) {
                // When the web view reports it can go back, this branch stops loading and does not
                // navigate or leave.
                webViewManager.stopLoading();
            } else {
                callSuperOnBackPressed();
            }
        }
    }

    @Override
    public void onDestroy() {
        // The voice helper is released after the base teardown; it may be null if the page never
        // resumed.
        super.onDestroy();
        if (lifecycleHelper != null) {
            lifecycleHelper.destroy();
        }
    }


    /**
     * Ignores top bar events from any other bridge, then stores the event for back handling. The
     * left button is touched only when the right one is visible: hidden if left is visible and the
     * back key is asked to hide, otherwise shown and bound to onBackPressed. The right button is
     * configured every time, and a theme is applied to status bar and title bar when present.
     */
    public void onEventMainThread(final InitTopbarEvent event) {
        if (isPageActive()) {
            if (!event.isSentBy(createNativeBridge())) {
                return;
            }
            this.lastTopbarEvent = event;
            final InitTopbarEntity topbar = event.getTopbar();
            if (event.isRightVisible()) {
                if (event.isLeftVisible() && topbar.isHideBackKey()) {
                    titleBar.setVisibility(View.GONE, TitleBar.POS_LEFT);
                } else {
                    titleBar.setVisibility(View.VISIBLE, TitleBar.POS_LEFT);
                    titleBar.setLeftClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Analytics.onViewClicked(v);
                            ThirdPartyWebPageActivity.this.onBackPressed();
                        }
                    });
                }
            }
            UiUtility.configureRightButton(titleBar, topbar, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    handleTopbarRightClick(topbar);
                }
            });
            //解析theme的值
            InitTopBarStyleEntity styleEntity = topbar.getStyleEntity();
            if (styleEntity != null) {
                //修改statusbar的值
                ThemeUtils.applyStatusBarTheme(this, styleEntity.getTheme());
                //修改标题栏的值
                ThemeUtils.applyThemeToView(this, titleBar, styleEntity.getTheme());
            }
        }


    }


    @Override
    public void onPause() {
        super.onPause();
        if (lifecycleHelper != null) {
            lifecycleHelper.onInterrupted();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (webViewManager != null && lifecycleHelper == null) {
            lifecycleHelper = new P2TVoiceBridge(this, webViewManager);
        }
        if (lifecycleHelper != null) {
            lifecycleHelper.enable();
        }
    }


    /**
     * Returns true only when a stored top bar has a back callback function and webViewManager
     * reports isDestroyed. In that case the page's function is called with no arguments and the
     * back press stops here.
     */
    protected boolean handleBackCallback() {
        if (lastTopbarEvent != null && webViewManager.isDestroyed()) {
            InitTopbarEntity entity = lastTopbarEvent.getTopbar();
            if (entity != null && entity.getBackCallbackFunc() != null) {
                webViewManager.postUrl(NativeJsHandler.buildNoArgCallJs(entity.getBackCallbackFunc()));
                return true;
            }
        }
        return false;
    }


    /**
     * Resume handling is turned off before the cashier starts; every pay callback and a parse
     * failure turn it back on.
     */
    public void onEventMainThread(ContentHolder event) {
        if (isPageActive()) {
            setResumeEnabled(false);
            handlePayRequest(event);
        }
    }

    public void onEventMainThread(NoteHolder event) {
        if (isPageActive()) {
            // The note text is shown as a prompt inside the page through a script built by the
            // bridge.
            webViewManager.postUrl(nativeBridge.buildPromptJs(event.getNote()));
        }
    }

    /**
     * Stores the text as pageTitle, then reuses the top bar handler. The made-up event names
     * nativeBridge as sender to match the handler's isSentBy check, hides the right side so the
     * left button is left as is, and replaces lastTopbarEvent, dropping any stored back callback.
     */
    public void onEventMainThread(final SenderSensitiveTextEvent event) {
        if (isPageActive()) {
            if (!event.isSentBy(nativeBridge)) {
                return;
            }
            this.pageTitle = event.getText();
            InitTopbarEvent topbar = new InitTopbarEvent();
            topbar.setTopbar(new InitTopbarEntity());
            topbar.setSenderId(nativeBridge);
            topbar.setRightVisible(false);
            onEventMainThread(topbar);
        }
    }


    /**
     * A null holder or entity is ignored. Type 0 opens the range picker, type 1 the date picker,
     * and other types do nothing.
     */
    public void onEventMainThread(TimeSectionHolder holder) {
        if (holder != null) {
            TimeSectionEntity entity = holder.getTimeSection();
            if (entity != null) {
                switch (entity.getType()) {
                    case 0:
                        showTimeRangePicker(entity);
                        break;
                    case 1:
                        showDatePicker(entity);
                        break;
                    default:
                        break;

                }
            }
        }
    }

    /**
     * The level chooses the initial code: 1 uses the province id, 2 the city id, 3 the district
     * id. Any other level passes null. Only a cancel listener is set here, and it just closes the
     * picker.
     */
    public void onEventMainThread(AreaInfo event) {
        AreaPickerFragment fragment = new AreaPickerFragment();
        fragment.setPickerType(event.getLevel());
        String areaCode = null;
        switch (event.getLevel()) {
            case 1:
                areaCode = event.getProvinceId();
                break;
            case 2:
                areaCode = event.getCityId();
                break;
            case 3:
                areaCode = event.getDistrictId();
                break;
            default:
                break;
        }
        fragment.setInitialArea(getActivity2(), areaCode);
        fragment.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                getSupportFragmentManager().popBackStack();
            }
        });
        showFragment(fragment);
    }

    /**
     * A null event keeps the previous quality and max size, but the image picker still opens.
     */
    public void onEventMainThread(ImageCompressConfig event) {
        if (isPageActive()) {
            if (event != null) {
                cropParams.setMaxSize(event.getMaxSize());
                cropParams.setQuality(event.getQuality());
            }
            AppNavigator.openImagePicker(this);
        }
    }


    /**
     * The order matters: photoParams must be stored before tackPicture, which reads its count and
     * state straight away.
     */
    public void onEventMainThread(SyncRecord event) {
        this.photoParams = event;
        tackPicture();

    }

    public void onEventMainThread(final SenderSensitiveEnabledEvent event) {
        if (isPageActive()) {
            if (!event.isSentBy(nativeBridge)) {
                return;
            }
            // True shows the progress dialog and false hides it; events from other bridges are
            // ignored above.
            if (event.isEnabled()) {
                showProgressDialog(this);
            } else {
                hideLoading();
            }
        }
    }

}
