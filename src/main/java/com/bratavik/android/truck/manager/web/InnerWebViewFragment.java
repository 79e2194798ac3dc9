/*
 * Hosts a web page in a CompatWebView and lets it drive native features through the
 * NativeJsHandler bridge, which is bound to the page as "native". Requests from the page arrive as
 * EventBus events on onEventMainThread overloads. Most of those handlers act only while the
 * fragment is visible to the user, and some also only when the event came from this fragment's own
 * bridge. Results go back to the page by posting "javascript:" URLs to the web view. Setup has a
 * fixed order: onCreateView finds the views and registers on EventBus, then onActivityCreated sets
 * up the title bar, creates the web view and attaches the listeners. One progress dialog is shared
 * through a request counter, and a small set of load flags decides when the "page active" script
 * is sent.
 */
package com.bratavik.android.truck.manager.web;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.common.WeakHandler;
import app.monitor.Analytics;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.SettingApi;
import com.bratavik.android.truck.manager.api2.SubscribeApi;
import com.bratavik.android.truck.manager.api2.TruckRequests;
import com.bratavik.android.truck.manager.cashdesk.CashDeskCallback;
import com.bratavik.android.truck.manager.cashdesk.CashDeskParams;
import com.bratavik.android.truck.manager.cashdesk.CheckStandLauncher;
import com.bratavik.android.truck.manager.database.OrmDBHelper;
import com.bratavik.android.truck.manager.database.OrmDBUtils;
import com.bratavik.android.truck.manager.entity.CheckResultEvent;
import com.bratavik.android.truck.manager.entity.InitTopBarStyleEntity;
import com.bratavik.android.truck.manager.entity.InitTopbarEntity;
import com.bratavik.android.truck.manager.entity.PayInfoEntity;
import com.bratavik.android.truck.manager.entity.ScanResultEntity;
import com.bratavik.android.truck.manager.event.ActiveHolder;
import com.bratavik.android.truck.manager.event.AliasEditHolder;
import com.bratavik.android.truck.manager.event.AreaInfo;
import com.bratavik.android.truck.manager.event.ContentHolder;
import com.bratavik.android.truck.manager.event.EmptyDataD;
import com.bratavik.android.truck.manager.event.EmptyDataE;
import com.bratavik.android.truck.manager.event.EmptyDataF;
import com.bratavik.android.truck.manager.event.ImageCompressConfig;
import com.bratavik.android.truck.manager.event.InitTopbarEvent;
import com.bratavik.android.truck.manager.event.NamedToggle;
import com.bratavik.android.truck.manager.event.NoteHolder;
import com.bratavik.android.truck.manager.event.ScanRequestEvent;
import com.bratavik.android.truck.manager.event.SenderSensitiveEnabledEvent;
import com.bratavik.android.truck.manager.event.SenderSensitiveTextEvent;
import com.bratavik.android.truck.manager.event.TimeSectionHolder;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.event.TitleSubtitleEvent;
import com.bratavik.android.truck.manager.event.TruckSubscriptionRequest;
import com.bratavik.android.truck.manager.net.entity.AliasOptionResponse;
import com.bratavik.android.truck.manager.net.entity.EditAliasEntity;
import com.bratavik.android.truck.manager.net.entity.FollowedCallBackEntity;
import com.bratavik.android.truck.manager.net.entity.PolymerizationOptionResponse;
import com.bratavik.android.truck.manager.net.entity.SimpleResponse;
import com.bratavik.android.truck.manager.net.entity.TimeEntity;
import com.bratavik.android.truck.manager.net.entity.TimeRangeEntity;
import com.bratavik.android.truck.manager.net.entity.TimeSectionEntity;
import com.bratavik.android.truck.manager.net.entity.TruckSubscribeResultResponse;
import com.bratavik.android.truck.manager.quickpay.net.entity.PayResultCallBackEntity;
import com.bratavik.android.truck.manager.ui.BaseFragment;
import com.bratavik.android.truck.manager.ui.LoginActivity;
import com.bratavik.android.truck.manager.ui.NotificationContainerFragment;
import com.bratavik.android.truck.manager.ui.fragment.AreaPickerFragment;
import com.bratavik.android.truck.manager.ui.fragment.DatePickerFragment;
import com.bratavik.android.truck.manager.ui.fragment.TimeRangePickerFragment;
import com.bratavik.android.truck.manager.util.AppNavigator;
import com.bratavik.android.truck.manager.util.AppUtils;
import com.bratavik.android.truck.manager.util.DialogUtils;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.util.JsonUtils;
import com.bratavik.android.truck.manager.util.RomCacheUtils;
import com.bratavik.android.truck.manager.util.ThemeUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.util.UiUtility;
import com.bratavik.android.truck.manager.util.ZxingUtils;
import com.bratavik.android.truck.manager.view.EditAliasDialog;
import com.bratavik.android.truck.manager.view.NetErrorPage;
import com.bratavik.android.truck.manager.storage.LocalStorageHelper;
import com.bratavik.android.truck.manager.storage.ResourceInterceptor;
import com.bratavik.android.truck.manager.web.jsbridge.BaseJsHandler;
import com.bratavik.android.truck.manager.web.jsbridge.NativeJsHandler;
import com.bratavik.android.truck.manager.webview.CompatWebView;
import com.bratavik.android.truck.manager.webview.WebViewChromeClient;
import com.bratavik.android.utils.ComponentUtils;
import com.bratavik.android.utils.HttpStatusUtils;
import com.bratavik.android.utils.ImageUtils;
import com.bratavik.android.utils.NetworkUtils;
import com.bratavik.android.view.CustomActionBar;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.umeng.socialize.UMShareAPI;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import de.greenrobot.event.EventBus;

import java.io.IOException;

/**
 * Expects an arguments bundle to be set: setup, getPageName and reloadPageUrl read it without a
 * null check, taking the page URL from PAGE_URL and the title from PAGE_TITLE.
 */
public class InnerWebViewFragment extends BaseFragment {
    /**
     * The Constant INTENT_KEY_URL. Key for getting url.
     */
    public static final String PAGE_URL = "page_url";

    /**
     * The Constant INTENT_KEY_TITLE. Key for getting title.
     */
    public static final String PAGE_TITLE = "page_title";
    /**
     * Argument key read in initWebView with a default of true. When it is false, the web view is
     * initialised with an empty token instead of EnvUtils.getToken().
     */
    public static final String NEED_TOKEN = "need_token";
    /**
     * Argument key read in setupActionBar with a default of true. When it is false, the custom
     * action bar is hidden.
     */
    public static final String SHOW_ACTION_BAR = "show_action_bar";
    public static final String TRUCK_ID = "truck_id";
    private static final String TAG = "InnerWebViewFragment";
    private static final boolean DEBUG = false;
    private static final int PROGRESS_COMPLETE = 100;
    /**
     * Format template for a script that replaces the page body. MSG_RELOAD fills it with a single
     * space to blank the page before the reload.
     */
    private static final String CLEAR_BODY_SCRIPT = "javascript:document.body.innerHTML='%s'";
    private static final String SET_WEB_VIEW_FLAG_SCRIPT = "javascript:setWebViewFlag()";
    /**
     * Message codes for MessageHandler. MSG_ERROR's arg1 carries an error code, and MSG_RELOAD's
     * obj carries the boxed force flag.
     */
    private static final int MSG_SHOW_PAGE = 2;
    private static final int MSG_RELOAD = 3;
    /**
     * Time in milliseconds between blanking the page in MSG_RELOAD and making the web container
     * visible again.
     */
    private static final int RELOAD_DELAY_MS = 1000;
    private static final int MSG_ERROR = 1;
    /**
     * A main-frame HTTP status is turned into the error page only when it equals this value and
     * the failing URI is the page currently loaded.
     */
    private static final int HTTP_NOT_FOUND = 404;
    /**
     * Used as the empty back-stack threshold and as the second argument to setLeftVisibility.
     */
    private static final int ZERO_VALUE = 0;
    private static final int ZERO_VALUE_2 = 0;
    /**
     * Has the same value as MSG_SHOW_PAGE, so the delayed message sent by MSG_RELOAD is handled by
     * the MSG_SHOW_PAGE branch.
     */
    private static final int MSG_SHOW_PAGE_ALT = 2;
    protected CompatWebView webView;
    private NetErrorPage netErrorPage;
    private CustomActionBar actionBar;
    private PowerManager.WakeLock wakeLock;
    private FrameLayout containerLayout;
    /**
     * Set to false while the payment cashier is open and set back to true by each cashier
     * callback. Read in onPause.
     */
    private boolean reloadOnResume = true;
    /**
     * Remembers the last ActiveHolder request. onResume acquires the wake lock again only when
     * this is true, since onPause always releases it.
     */
    private boolean wakeLockHeld = false;
    /**
     * The last title and subtitle applied by setTitleAndSubtitle. restoreTitle applies them again
     * when the back stack becomes empty.
     */
    private String title;
    private String subtitle;
    /**
     * The scan request waiting for a result. It is set by the ScanRequestEvent handler and cleared
     * after onActivityResult has answered it once.
     */
    private ScanRequestEvent pendingScanRequest;
    private String currentUrl;
    /**
     * True once the completion work in onProgressChanged has run for the current load. Only
     * reload() sets it back to false.
     */
    private boolean pageLoaded;
    /**
     * True until the first load reaches 100%. While it is true, setUserVisibleHint shows the
     * loading spinner when the fragment becomes visible.
     */
    private boolean firstLoad = true;
    /**
     * Makes sure the page-active script is sent at most once per load. It is set back to false
     * whenever progress drops below 100.
     */
    private boolean flagSent = false;
    /**
     * True while the current load has reached 100%. setUserVisibleHint reads it to decide whether
     * the page is ready to receive the page-active script.
     */
    private boolean pageFinished = false;
    /**
     * Created lazily by getJsBridge. Events that depend on the sender are compared against this
     * instance.
     */
    private NativeJsHandler jsBridge;
    private OrmDBHelper dbHelper;
    /**
     * Set by the ImageCompressConfig event before the image picker opens. onActivityResult reads
     * it for request code 100.
     */
    private ImageCompressConfig imageSizeConfig;
    /**
     * Set to true in onDestroy. isProgressShowing reads it so that a dialog from a destroyed
     * fragment is never reported as showing.
     */
    private boolean destroyed;
    private String pendingUrl;
    /**
     * The single spinner shared by all requests. It is created by showCancelableProgressDialog and
     * closed by dismissProgressDialog only when pendingDialogCount drops to zero.
     */
    private ProgressDialog progressDialog2;
    private int pendingDialogCount = 0;
    /**
     * The last InitTopbarEvent whose right side was visible. It is kept even while the fragment is
     * hidden so that setUserVisibleHint can apply it again later.
     */
    private InitTopbarEvent topbarEvent;
    /**
     * The top-bar configuration applied most recently. The back-key handling in isRefreshable and
     * the right-button click read it at the time they run.
     */
    private InitTopbarEntity topbarEntity;
    /**
     * Set to null in onDestroy after its pending messages are cleared. For that reason
     * InnerWebViewClient checks it for null before sending.
     */
    private MessageHandler handler = new MessageHandler(this);

    /**
     * Turns web errors, reload requests and page-show requests into view changes on the fragment
     * that owns the handler.
     */
    private static class MessageHandler extends WeakHandler<InnerWebViewFragment> {

        MessageHandler(InnerWebViewFragment owner) {
            super(owner);
        }

        /**
         * 消息分发
         *
         * @param owner       被分发的目标对象
         */
        @Override
        protected void dispatchMessage(InnerWebViewFragment owner, Message msg) {
            // For MSG_ERROR, arg1 is the error code, or 0 when none was known. For MSG_RELOAD, obj
            // is the Boolean force flag passed in from reload().
            switch (msg.what) {

                case MSG_ERROR:
                    owner.showNetworkError(msg.arg1);
                    break;
                case MSG_SHOW_PAGE:
                    // Reached directly, and also 1000 ms after a reload through MSG_SHOW_PAGE_ALT.
                    // showNetworkError removes this message, so an error that arrives first keeps
                    // the error page on screen.
                    owner.netErrorPage.setVisibility(View.GONE);
                    owner.webView.getContainer().setVisibility(View.VISIBLE);
                    break;
                case MSG_RELOAD:
                    // Clears the error code that the previous error left on the error page before
                    // retrying.
                    owner.netErrorPage.setOtherInfo("");
                    if (NetworkUtils.isNetworkAvailable(owner.getActivity())) {
                        // Blanks the page body and shows the spinner, then schedules the container
                        // to become visible again.
                        owner.webView.postUrl(String.format(CLEAR_BODY_SCRIPT, " "));
                        owner.showProgressDialog(owner.getActivity());
                        owner.webView.onStop();
                        owner.handler.sendEmptyMessageDelayed(MSG_SHOW_PAGE_ALT, RELOAD_DELAY_MS);
                    } else {
                        // When the device is offline, only a forced reload (obj is Boolean.TRUE)
                        // switches the error page to the not-available type. A toast is shown in
                        // both cases.
                        if (msg.obj != null && msg.obj instanceof Boolean && ((Boolean) msg.obj).booleanValue()) {
                            owner.netErrorPage.setViewType(NetErrorPage.TYPE_NOT_AVAILABLE);
                        }
                        ToastUtils.showShortRes(owner.getActivity(), R.string.label_net_work_not_available);
                    }
                    break;
                default:
            }

        }
    }

    /**
     * Parses the page's JSON into a PayInfoEntity and launches the cashier with a callback that
     * reports the outcome back to the page. The callback does this by calling the JS function
     * names held in payInfo.getCallback(). If the JSON cannot be read, only the reload flag is
     * restored and nothing is posted to the page.
     */
    private void handlePay(ContentHolder contentHolder) {
        final String content = contentHolder.getContent();
        try {
            final PayInfoEntity payInfo = JsonUtils.createMapper().readValue(content, PayInfoEntity.class);
            CashDeskCallback callback = new CashDeskCallback() {

                @Override
                public void onVerify(boolean isCallbackUrl, String verifyCallbackUrl, String verifySwitch) {
                    // Each cashier callback starts by undoing the setReloadOnResume(false) call
                    // made by the ContentHolder handler.
                    enableReloadOnResume();
                    if (payInfo == null) {
                        return;
                    }
                    String resultMethod = null;
                    // Without a callback URL, the boolean is passed as a bare argument: a function
                    // named "done" becomes javascript:done(true). With a callback URL, a JSON
                    // object holding result, url and channel is passed inside single quotes.
                    if (!payInfo.isNeedCallbackUrl()) {
                        resultMethod = String.format(payInfo.getCallback().getPayComplete() + "(%s)", String.valueOf(isCallbackUrl));
                    } else {
                        PayResultCallBackEntity payResultCallBackEntity = new PayResultCallBackEntity();
                        payResultCallBackEntity.setResult(String.valueOf(isCallbackUrl));
                        payResultCallBackEntity.setUrl(verifyCallbackUrl);
                        payResultCallBackEntity.setChannel(verifySwitch);
                        resultMethod = String.format(payInfo.getCallback().getPayComplete() + "('%s')",
                                JsonUtils.toJsonOrNull(payResultCallBackEntity));
                    }
                    webView.postUrl("javascript:" + resultMethod);
                }

                @Override
                public void onError(String error) {
                    enableReloadOnResume();
                    TitleHolder titleHolder = new TitleHolder();
                    titleHolder.setTitle(error);
                    // A cashier error is handled as a logout, with the error text used as the
                    // toast message.
                    handleLogout(titleHolder);
                }

                @Override
                public void onCancel() {
                    enableReloadOnResume();
                    // Calls the page's cancel function with no arguments.
                    String jsResult = payInfo.getCallback().getPayCancel() + "()";
                    webView.postUrl("javascript:" + jsResult);
                }

                @Override
                public void onSuccess(String result, String verifyCallbackUrl) {
                    enableReloadOnResume();
                    if (payInfo == null) {
                        return;
                    }
                    String resultMethod = null;
                    if (!payInfo.isNeedCallbackUrl()) {
                        // Uses the same two argument formats as onVerify, but passes the result
                        // string and sends no channel field.
                        resultMethod = String.format(payInfo.getCallback().getException() + "(%s)", result);
                    } else {
                        PayResultCallBackEntity payResultCallBackEntity = new PayResultCallBackEntity();
                        payResultCallBackEntity.setResult(result);
                        payResultCallBackEntity.setUrl(verifyCallbackUrl);
                        resultMethod = String.format(payInfo.getCallback().getException() + "('%s')",
                                JsonUtils.toJsonOrNull(payResultCallBackEntity));
                    }
                    webView.postUrl("javascript:" + resultMethod);

                }
            };

            CashDeskParams params = new CashDeskParams.Builder()
                    .setCallback(callback)
                    .setOrderId(payInfo.getToken())
                    .setCashierName(payInfo.getTradingNum())
                    .setAuthToken(payInfo.getSum())
                    .build();
            CheckStandLauncher.getInstance().launch(getActivity(), params);
        } catch (IOException e) {
            // The JSON could not be parsed, so the cashier never opened. Only the reload flag is
            // restored.
            enableReloadOnResume();
        }
    }

    private void loadAliasAndPolymerizationOptions() {
        // Both option requests are sent only when a login token exists.
        if (EnvUtils.hasToken()) {
            //获取别名选项
            SettingApi.getAliasnameOption(getActivity(), new BaseApi.ResponseCallback<AliasOptionResponse>() {
                @Override
                public void onResult(int requestId, AliasOptionResponse response) {

                }

                @Override
                public void onError2(int requestId, Throwable error) {

                }
            });

            //获取地理聚合选项
            SettingApi.getMapAggregation(getActivity(), new BaseApi.ResponseCallback<PolymerizationOptionResponse>() {
                @Override
                public void onResult(int requestId, PolymerizationOptionResponse response) {

                }

                @Override
                public void onError2(int requestId, Throwable error) {

                }
            });
        }
    }

    private void setupTitleBar() {
        final Bundle arg = getArguments();
        // The title comes from the PAGE_TITLE argument and is shown as a single-line title.
        String title = arg.getString(InnerWebViewFragment.PAGE_TITLE);
        setTitle(title);
        actionBar.setLeftVisibility(View.GONE, ZERO_VALUE_2);
        // Enterprise users get the white button colour on buttons 1 and 2 and the main colour as
        // the bar background.
        if (EnvUtils.isEnterpriseUser()) {
            actionBar.setButtonColor(getResources().getColor(R.color.textcolor_white_btn), 1);
            actionBar.setButtonColor(getResources().getColor(R.color.textcolor_white_btn), 2);
            actionBar.setBackgroundColor(getResources().getColor(R.color.main_color));
        }
    }

    /**
     * Sets the actionBar.
     */
    private void setupActionBar() {
        // Prepares everything around the page: whether the action bar is visible, the first-load
        // spinner, option requests, the rewritten start URL, creation of the web view, and
        // back-stack handling.
        Bundle arg = getArguments();
        // filter
        boolean shouldShowActionBar = arg.getBoolean(SHOW_ACTION_BAR, true);
        if (!shouldShowActionBar) {
            actionBar.setVisibility(View.GONE);
        }

        // The spinner shown here is dismissed when progress reaches 100 or when showNetworkError
        // runs. Cancelling it acts like a back press through isRefreshable.
        if (isUserVisible()) {
            ProgressDialog dlg = showCancelableProgressDialog(getActivity(), true);
            dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    isRefreshable();
                }
            });
        }

        loadAliasAndPolymerizationOptions();
        String urlParam = arg.getString(PAGE_URL);
        // Must be set before initWebView, because chooseWebView and init both read currentUrl.
        currentUrl = LocalStorageHelper.rewriteUrl(urlParam);
        initWebView();

        // While entries remain on the back stack, the top entry's fragment is looked up by its
        // name and refreshed if it is Refreshable. When the stack becomes empty, the page's stored
        // title and subtitle are applied again.
        getActivity().getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                int backStackCount = getBackStackCount();
                if (backStackCount > ZERO_VALUE) {
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    // addFragment uses the same string for the back-stack name and the fragment
                    // tag, which is why findFragmentByTag(entry.getName()) finds the fragment.
                    FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(backStackCount - 1);
                    Fragment backStack = getActivity().getSupportFragmentManager().findFragmentByTag(entry.getName());
                    if (backStack instanceof Refreshable) {
                        ((Refreshable) backStack).refresh();
                    }
                } else {
                    restoreTitle();
                }
            }
        });

        // Turns on WebView remote debugging on API 19 and later whenever
        // AppUtils.isFeatureDisabled() returns true.
        if (AppUtils.isFeatureDisabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    private void setupWebListeners() {
        // The page listener reports load errors. The second value, when present, becomes the error
        // code: invoke("x", "500") sets arg1 to 500. Fewer values or a non-numeric value leave
        // arg1 at 0.
        getJsBridge().setWebPageListener(new JsCallback() {
            @Override
            public void invoke(String... value) {
                Message msg = handler.obtainMessage(MSG_ERROR);
                if (value.length > ZERO_VALUE + 1) {
                    try {
                        msg.arg1 = Integer.parseInt(value[ZERO_VALUE + 1]);
                    } catch (NumberFormatException e) {
                        // Ignore.
                    }
                }
                handler.sendMessage(msg);
            }
        });
        netErrorPage.setReloadListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                // A non-forced reload is not blocked by a pending URL. It can only fail when there
                // is no error page.
                InnerWebViewFragment.this.reload(false);
            }
        });

    }


    /**
     * Checks if is user visible.
     *
     * @return true, if is user visible
     */
    private boolean isUserVisible() {
        // Uses the fragment's own visibility hint. When the parent is a
        // NotificationContainerFragment, both the parent and this fragment must be visible. Any
        // other parent is not taken into account.
        boolean isUserVisible = getUserVisibleHint();
        // Find if it is in notification container.
        if (getParentFragment() != null && getParentFragment() instanceof NotificationContainerFragment) {
            NotificationContainerFragment ncf = (NotificationContainerFragment) getParentFragment();
            if (ncf.isVisibleToUser() && isUserVisible) {
                isUserVisible = true;
            } else {
                isUserVisible = false;
            }
        }
        return isUserVisible;
    }

    /**
     * Sends the truck id and follow state to the page as JSON through the bridge's follow-status
     * script. If serialisation fails, jsContent stays null and is passed to the script builder as
     * it is.
     */
    private void saveFollowedState(String id, int state) {
        FollowedCallBackEntity followedCallBackEntity = new FollowedCallBackEntity();
        followedCallBackEntity.setFollowedState(state);
        followedCallBackEntity.setTruckId(id);
        String jsContent = null;
        try {
            jsContent = JsonUtils.createMapper().writeValueAsString(followedCallBackEntity);
        } catch (IOException e) {
            //Ignore.
        }
        webView.postUrl(jsBridge.buildTellFollowStatusScript(jsContent));
    }

    private void restoreTitle() {
        setTitleAndSubtitle(title, subtitle);
    }

    private void enableReloadOnResume() {
        setReloadOnResume(true);
    }

    /**
     * Save truck follow state.
     *
     * @param truckId       the truck id
     * @param followedState the followed state
     */
    private void saveTruckFollowed(String truckId, int followedState) {
        // A state of 1 is stored as followed, and any other value as not followed. The record is
        // keyed by truck id and by EnvUtils.getReversedToken().
        boolean state = followedState == 1;
        OrmDBUtils.setTruckFollowed(getDbHelper(), truckId, EnvUtils.getReversedToken(), state);
    }

    /**
     * Sets the title.
     *
     * @param title the new title
     */
    private void setTitle(String title) {
        setTitleAndSubtitle(title, null);
    }

    /**
     * Stores the pair for restoreTitle first. With an empty subtitle, both title slots are cleared
     * and a non-empty title is set into slot 1. Otherwise the two-line title is used.
     */
    private void setTitleAndSubtitle(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
        if (TextUtils.isEmpty(subtitle)) {
            actionBar.setTitles(null, null);
            if (!TextUtils.isEmpty(this.title)) {
                actionBar.setTitle(this.title, 1);
            }
        } else {
            actionBar.setTitles(title, subtitle);
        }
    }

    /**
     * Sets the reload on resume.
     *
     * @param reload the new reload on resume
     */
    private void setReloadOnResume(boolean reload) {
        this.reloadOnResume = reload;
    }

    /**
     * Show error message.
     *
     * @param errorCode the error code
     * @param message   the message
     */
    private void showErrorMessage(String message, int errorCode) {
        // Error code 196 shows no toast. Any other code shows the server's message.
        switch (errorCode) {
            case 196:
                break;
            default:
                ToastUtils.showMessage(getActivity().getApplicationContext(), message);
        }
    }

    /**
     * When the alias has not changed, the dialog is simply closed. Otherwise the new alias is sent
     * to the server behind a spinner, and cancelling the spinner closes the edit dialog.
     */
    private void updateAlias(final EditAliasDialog dialog, final EditAliasEntity entity) {
        if (!entity.getAlias().equals(dialog.getAlias())) {
            ProgressDialog progressDialog = showProgressDialog(getActivity());
            DialogUtils.bindCancelListener(progressDialog, TruckRequests.updateAliasName(getActivity(),
                    entity.getTruckId(),
                    dialog.getAlias(),
                    new BaseApi.ResponseCallback<SimpleResponse>() {
                        @Override
                        public void onResult(int requestId, SimpleResponse simpleResponse) {
                            // The response can arrive after the view has been torn down. In that
                            // case the spinner and the dialog are left alone.
                            if (isViewDestroyed()) {
                                return;
                            }
                            dismissProgressDialog();
                            // A null response closes the spinner but leaves the edit dialog open.
                            if (simpleResponse == null) {
                                return;
                            }
                            // On success, the alias is updated in the entity, in the local
                            // database and on the page. On failure, the dialog stays open so the
                            // user can try again.
                            if (simpleResponse.isSuccess()) {
                                entity.setAlias(dialog.getAlias());
                                OrmDBUtils.updateTruckAlias(getDbHelper(), EnvUtils.getReversedToken(), entity.getTruckId(), entity.getAlias());
                                webView.postUrl(NativeJsHandler.buildChangeAliasScript(entity));
                                dialog.dismissAllowingStateLoss();
                                ToastUtils.showShortRes(getActivity(), R.string.msg_update_alias_success);
                            } else {
                                showErrorMessage(simpleResponse.getMessage(), simpleResponse.getCode());
                            }
                        }

                        @Override
                        public void onError2(int requestId, Throwable error) {
                            if (!isViewDestroyed()) {
                                dismissProgressDialog();
                                ToastUtils.showErrorByCode(getActivity(), requestId);
                            }
                        }
                    }

            ), new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog1) {
                    dialog.dismissAllowingStateLoss();
                }
            });
        } else {
            dialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Inits the web view.
     */
    private void initWebView() {
        // The web view implementation is chosen from currentUrl, and its container is added to
        // fill the layout placeholder.
        webView = CompatWebView.create(getActivity(), CompatWebView.chooseWebView(getActivity(), currentUrl));
        View webViewContainer = webView.getContainer();
        webViewContainer.setFocusableInTouchMode(true);
        webViewContainer.setFocusable(true);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        containerLayout.addView(webViewContainer, layoutParams);

        jsBridge = getJsBridge();
        // The "native" interface is removed here and added again only after init and both clients
        // are set, so the page sees one bridge that is already set up.
        webView.removeJavascriptInterface("native");
        webView.getContainer().requestFocus(View.FOCUS_DOWN);
        String token = null;
        Bundle arg = getArguments();
        // NEED_TOKEN defaults to true. A page that asks for no token gets an empty string.
        if (arg.getBoolean(NEED_TOKEN, true)) {
            token = EnvUtils.getToken();
        } else {
            token = "";
        }
        webView.init(getContext(), currentUrl, token);
        webView.setWebViewClient(new InnerWebViewClient(getActivity()));
        webView.setChromeClient(new WebViewChromeClient() {
            @Override
            public void onProgressChanged(CompatWebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Completion work runs once per load because pageLoaded guards it. It ends the
                // first-load state, closes the spinner, tells a visible page it is active, and
                // posts EmptyDataF.
                if (newProgress == PROGRESS_COMPLETE) {
                    if (!pageLoaded) {
                        pageLoaded = true;
                        firstLoad = false;
                        pageFinished = true;
                        dismissProgressDialog();
                        if (isUserVisible() && !flagSent) {
                            webView.postUrl(BaseJsHandler.buildPageActiveJs(1));
                            // Send flag only once.
                            flagSent = true;
                        }
                        EmptyDataF emptyData = new EmptyDataF();
                        EventBus.getDefault().post(emptyData);
                    }
                } else {
                    // Progress below 100 marks a load in progress and allows the page-active
                    // script to be sent again. pageLoaded is not cleared here, so the completion
                    // branch runs again only after reload().
                    pageFinished = false;
                    flagSent = false;
                }
            }


        });

        webView.addJavascriptInterface("native", jsBridge);
        webView.postUrl(currentUrl);

    }

    /**
     * Show network error.
     *
     * @param errorCode the error code
     */
    private void showNetworkError(int errorCode) {
        if (isViewDestroyed()) {
            // View is destroyed, don't touch anything.
            return;
        }
        // Removes any pending show-page message so the delayed MSG_SHOW_PAGE from a reload cannot
        // hide the error page again.
        handler.removeMessages(MSG_SHOW_PAGE);
        dismissProgressDialog();
        netErrorPage.setVisibility(View.VISIBLE);
        webView.getContainer().setVisibility(View.GONE);
        if (NetworkUtils.isNetworkAvailable(getActivity())) {

            // With a network available, HttpStatusUtils decides between the server-error page and
            // the retry page. The error code is shown as text: 404 becomes "404", and an unknown
            // code becomes "0".
            if (HttpStatusUtils.isErrorCode(errorCode)) {
                netErrorPage.setViewType(NetErrorPage.TYPE_SERVER_ERROR);
                ToastUtils.showShortRes(getActivity(), R.string.message_server_error);
            } else {
                netErrorPage.setViewType(NetErrorPage.TYPE_NET_ERROR_RETRY);
                ToastUtils.showShortRes(getActivity(), R.string.message_net_error_and_try_again);
            }
            netErrorPage.setOtherInfo(errorCode + "");
        } else {
            netErrorPage.setViewType(NetErrorPage.TYPE_NOT_AVAILABLE);
            ToastUtils.showShortRes(getActivity(), R.string.label_net_work_not_available);

        }
    }

    private int getBackStackCount() {
        // Returns 0 when the fragment is detached, so callers then treat the back stack as empty.
        int backCount = 0;
        if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
            backCount = getActivity().getSupportFragmentManager().getBackStackEntryCount();
        }
        return backCount;
    }

    /**
     * Gets the js bridge.
     *
     * @return the js bridge
     */
    private NativeJsHandler getJsBridge() {
        // The first call comes from initWebView after webView has been assigned, so the bridge is
        // built with the created web view.
        if (jsBridge == null) {
            jsBridge = new NativeJsHandler(getActivity(), getActivity().getSupportFragmentManager(), webView);
        }
        return jsBridge;
    }

    private OrmDBHelper getDbHelper() {
        if (dbHelper == null) {
            dbHelper = OpenHelperManager.getHelper(getActivity(), OrmDBHelper.class);
        }
        return dbHelper;
    }

    @Override
    public ProgressDialog showCancelableProgressDialog(Activity context, boolean cancelable) {
        // A dialog is created, and the counter increased, only when none is showing. For example,
        // two overlapping requests give a count of 1, and the first dismissProgressDialog closes
        // the shared dialog. The current dialog is always returned.
        if (!isViewDestroyed() && !isProgressShowing()) {
            ++pendingDialogCount;
            progressDialog2 = DialogUtils.createLoadingDialog(context, cancelable);
        }
        return progressDialog2;
    }

    /**
     * Run javascript.
     *
     * @param script the script
     */
    public void runJavascript(String script) {
        // Does nothing until the web view exists.
        if (webView == null) {
            return;
        }
        webView.postUrl(script);
    }

    /**
     * Send page refresh.
     */
    public void sendPageRefresh() {
        if (webView != null) {
            webView.postUrl(NativeJsHandler.buildSetFmsAllReadScript());
        }
    }

    /**
     * Reload page url.
     */
    public void reloadPageUrl() {
        // Reads PAGE_URL again and loads it. Nothing happens when the rewritten URL is empty or
        // the web view has not been created yet.
        String urlParam = getArguments().getString(PAGE_URL);
        String url = LocalStorageHelper.rewriteUrl(urlParam);
        if (!TextUtils.isEmpty(url) && webView != null) {
            currentUrl = url;
            webView.init(getContext(), currentUrl, EnvUtils.getToken());
            webView.postUrl(currentUrl);
        }
    }

    /**
     * Reload.
     *
     * @param force passed along with the reload message; a forced reload is
     *              refused while a pending url is set.
     * @return true, if successful
     */
    public boolean reload(boolean force) {
        // Evaluated as (force && pendingUrl set) || no error page. So reload(true) with a pending
        // URL returns false, and any reload before onCreateView returns false.
        if (force && !TextUtils.isEmpty(pendingUrl) || netErrorPage == null) {
            return false;
        }
        // Clearing pageLoaded lets onProgressChanged run its completion work again for this load.
        pageLoaded = false;
        handler.obtainMessage(MSG_RELOAD, force).sendToTarget();
        return true;
    }

    protected void showTimeRangePicker(final TimeSectionEntity entity) {
        final TimeRangePickerFragment picker = new TimeRangePickerFragment();
        picker.setMaxTime(entity.getMaxTimestamp());
        picker.setMinTime(entity.getMinTimestamp());
        // Start, end, interval, format and time type come from the page. The chosen range is sent
        // to the page's callback and the picker is removed from the back stack.
        picker.configure(
                entity.getStartTime(),
                entity.getEndTime(),
                entity.getInterval(),
                entity.getDateFormatter(),
                entity.getTimeType());
        picker.setOnTimeSelectedListener(new TimeRangePickerFragment.OnTimeRangeSelectedListener() {
            @Override
            public void onTimeRangeSelected(long startTime, long endTime) {
                TimeRangeEntity range = new TimeRangeEntity();
                range.setStartTime(startTime);
                range.setEndTime(endTime);
                webView.postUrl(NativeJsHandler.buildTimeRangeScript(entity.getCallBackMethod(), range));
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        // addFragment adds the picker only while this fragment is visible.
        addFragment(picker);
    }

    protected void showTimePicker(final TimeSectionEntity entity) {
        final DatePickerFragment picker = new DatePickerFragment();
        picker.setTitle(entity.getTitle());
        picker.setMaxTime2(entity.getMaxTimestamp());
        picker.setMinTime(entity.getMinTimestamp());
        // On confirm, the selected timestamp is sent to the page's callback method. Both confirm
        // and cancel remove the picker from the back stack.
        picker.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                TimeEntity value = new TimeEntity();
                value.setTimestamp(picker.getSelectedTime());
                webView.postUrl(NativeJsHandler.buildTimeScript(entity.getCallBackMethod(), value));
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        picker.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        picker.setTimeAndStyle(entity.getTimestamp(), entity.getDateFormatter());
        addFragment(picker);
    }

    /**
     * Handle logout.
     *
     * @param message the message
     */
    protected void handleLogout(TitleHolder message) {
        // Shows the message only when it is not empty, then clears the login state, cancels every
        // notification and opens the login screen.
        if (!TextUtils.isEmpty(message.getTitle())) {
            ToastUtils.showMessageDedup(getActivity(), message.getTitle(), 1);
        }
        EnvUtils.clearLoginState();
        NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
        LoginActivity.startFromFragment(this, true);
    }

    /**
     * Dismiss progress dialog.
     */
    @Override
    public void dismissProgressDialog() {
        // Decrements the request count and closes the dialog only when the count reaches zero. The
        // count is held at zero so that extra dismiss calls cannot make it negative.
        --pendingDialogCount;
        if (pendingDialogCount <= 0) {
            pendingDialogCount = 0;
            if (!isViewDestroyed() && progressDialog2 != null && progressDialog2.isShowing()) {
                progressDialog2.dismiss();
                progressDialog2 = null;
            }
        }
    }

    @Override
    protected String getPageName() {
        return getArguments().getString(InnerWebViewFragment.PAGE_TITLE);
    }

    /**
     * Called when the Activity has been created. This gives subclasses a chance
     * to initialize themselves once they know their Activity has been fully
     * created. The Fragment's view hierarchy is not however attached to its
     * parent at this point.
     *
     * @param savedInstanceState the saved state, if any.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The order matters. The title bar needs the views from onCreateView, and setupActionBar
        // creates the web view that setupWebListeners and the bridge then use.
        super.onActivityCreated(savedInstanceState);
        destroyed = false;
        setupTitleBar();
        setupActionBar();
        setupWebListeners();
    }

    /**
     * Called when a fragment is started for a result.
     *
     * @param requestCode The request code.
     * @param resultCode  The result code.
     * @param data        The result data.
     * @see android.app.Fragment#onActivityResult(int, int,
     * android.content.Intent)
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scan result is handled first and separately from the request-code chain below. No
        // content gives code 2, and scanned text gives code 0 with the text as data.
        final IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (scanResult != null && pendingScanRequest != null) {
            ScanResultEntity result = new ScanResultEntity();
            if (scanResult.getContents() == null) {
                result.setCode(2);
            } else {
                final String content = scanResult.getContents();
                ScanResultEntity.ResultEntity resultEntity = new ScanResultEntity.ResultEntity();
                resultEntity.setData(content);
                result.setCode(0);
                result.setResult(resultEntity);
            }
            String callback = pendingScanRequest.getRequestKey();
            webView.postUrl(BaseJsHandler.buildStringCallJs(callback, JsonUtils.toJsonOrNull(result)));
            // Cleared so that a later activity result cannot answer the same scan callback again.
            pendingScanRequest = null;
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            // Compresses the picked image using the quality and maximum size from imageSizeConfig,
            // which the ImageCompressConfig event set before the picker opened.
            final byte[] data1 = ImageUtils.compressUriToBytes(getActivity().getContentResolver(), data.getData(), imageSizeConfig.getQuality(), imageSizeConfig.getMaxSize());
            // When compression gives no bytes, nothing is posted to the page.
            if (data1 != null) {
                String encodedContent = UiUtility.encodeImageToDataUri(data1);
                webView.postUrl(BaseJsHandler.buildSelectImageJs(encodedContent));
            }
        } else if (resultCode == 99) {
            //nothing happen
        } else if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            // Passes the "driver_info" extra from the returned intent to the page.
            String driveInfo = data.getExtras().getString("driver_info");
            webView.postUrl(NativeJsHandler.buildTellChangeDriverScript(driveInfo));
        } else if (resultCode == Activity.RESULT_OK && requestCode == 108) {
            // Syncs cookies for the current URL before calling the page's quick-login callback
            // with the returned item.
            AppUtils.syncCookies(webView.getUrl(), getActivity(), true);
            final String callback = data.getStringExtra("quick_login_callback");
            String item = data.getStringExtra("quick_login_item");
            webView.postUrl(NativeJsHandler.buildCallScriptWithArgs(callback, item));
        } else if (requestCode == 104) {
            // Request 104 needs a cancelled-free result and non-null data. Otherwise it is ignored
            // and not passed on to the share SDK.
            if (data != null && resultCode == Activity.RESULT_OK) {
                String jsonCallback = data.getStringExtra("json_call_back");
                String jsonParams = data.getStringExtra("json_params");
                String jsContent = (Integer.parseInt("70") >= 20)
                        ? BaseJsHandler.buildCallJs(jsonCallback, jsonParams)
                        : NativeJsHandler.buildCallScriptWithArgs(jsonCallback, jsonParams);
                webView.postUrl(jsContent);
            }
        } else {
            // Any result not handled above is passed on to the share SDK.
            UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Called to have the fragment instantiate its user interface view. This is
     * optional, and non-graphical fragments can return null (which is the
     * default implementation). This will be called between onCreate(Bundle)
     * and onActivityCreated(Bundle). If you return a View from here, you will
     * later be called in onDestroyView() when the view is being released.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate any
     *                           views in the fragment.
     * @param container          If non-null, this is the parent view that the fragment's UI
     *                           should be attached to. The fragment should not add the view
     *                           itself, but this can be used to generate the LayoutParams of
     *                           the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a
     *                           previous saved state as given here.
     * @return the created view
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent. The error page, action bar and web container placeholder are
        // kept for later setup.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_web_view, null);
        netErrorPage = (NetErrorPage) contentView.findViewById(R.id.net_error);
        actionBar = (CustomActionBar) contentView.findViewById(R.id.custom_actionbar);
        containerLayout = (FrameLayout) contentView.findViewById(R.id.web_view);
        // The check avoids registering twice when the view is created again for the same fragment
        // instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return contentView;
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus first, so no more page events reach the fragment while it is
        // being torn down.
        EventBus.getDefault().unregister(this);
        if (webView != null) {
            webView.removeJavascriptInterface("native");
            webView.reload();
        }
        super.onDestroy();
        // The share SDK is released only when RomCacheUtils.isSwitch2Store3() returns true.
        if (RomCacheUtils.isSwitch2Store3()) {
            UMShareAPI.get(getActivity()).release();
        }
        destroyed = true;
        // Pending error, reload and show messages are dropped before the handler is set to null.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    /**
     * On event main thread.
     *
     * @param message the message
     */
    public void onEventMainThread(ActiveHolder message) {
        // Only a visible fragment acts on the wake-lock request. The choice is stored so onResume
        // can repeat it.
        if (!isUserVisible()) {
            return;
        }
        boolean active = message.isActive();
        if (active) {
            UiUtility.acquireWakeLock(wakeLock);
            wakeLockHeld = true;
        } else {
            UiUtility.releaseWakeLock(wakeLock);
            wakeLockHeld = false;
        }
    }

    @Override
    public void onPause() {
        Analytics.onFragmentPaused2(this);
        // The wake lock is always released while paused. wakeLockHeld is left unchanged for
        // onResume.
        UiUtility.releaseWakeLock(wakeLock);
        super.onPause();
        if (webView != null && reloadOnResume) {
            webView.onResume();
            webView.onDestroy();
        }
    }

    @Override
    public void onResume() {
        Analytics.onFragmentResumed2(this);
        super.onResume();
        // Acquires the lock again only if the page last asked for it to be held.
        if (wakeLockHeld) {
            UiUtility.acquireWakeLock(wakeLock);
        }
        if (webView != null) {
            webView.onPause();
            webView.clearHistory();
        }
    }

    /**
     * Add an normal fragment.
     *
     * @param f the f
     */
    public void addFragment(Fragment f) {
        // The fragment's toString() is used as both the back-stack name and the tag, which the
        // back-stack listener relies on. Nothing is added while this fragment is hidden.
        if (f != null && isUserVisible()) {
            String newTag = f.toString();
            FragmentTransaction t = getActivity().getSupportFragmentManager().beginTransaction();
            t.addToBackStack(newTag);
            t.add(R.id.fragment_layout, f, newTag);
            t.commitAllowingStateLoss();
        }
    }

    @Override
    protected boolean isProgressShowing() {
        // False after onDestroy even if a dialog object is still referenced.
        return !destroyed && progressDialog2 != null && progressDialog2.isShowing();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // When the fragment becomes visible, a finished load that has not yet been told it is
        // active gets the page-active script. The first load gets a spinner, and the last visible
        // top bar is applied again. topbarEvent may still be null, and the InitTopbarEvent handler
        // returns at once for null.
        Analytics.onFragmentVisibleHint2(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        if (isUserVisible()) {
            // Show page active flag when user visible.
            if (!flagSent && pageFinished) {
                webView.postUrl(BaseJsHandler.buildPageActiveJs(1));
                flagSent = true;
            }
            if (firstLoad && isAdded()) {
                ProgressDialog dlg = showCancelableProgressDialog(getActivity(), true);
                dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        isRefreshable();
                    }
                });
            }
            onEventMainThread(topbarEvent);
        }
    }

    @Override
    public boolean isRefreshable() {
        // Back handling in priority order: pop a native picker first, then call the page's own
        // back function when the top bar shows a back key and names one, then the web view's
        // history. Only after these does it defer to the base class.
        int backStackCount = getBackStackCount();
        if (backStackCount > ZERO_VALUE) {
            getActivity().getSupportFragmentManager().popBackStack();
            return true;
        } else if (topbarEntity != null && !topbarEntity.isHideBackKey()
                && !TextUtils.isEmpty(topbarEntity.getBackCallbackFunc())) {
            // Handle the callback.
            webView.postUrl(NativeJsHandler.buildNoArgCallJs(topbarEntity.getBackCallbackFunc()));
            return true;
        } else if (webView.canGoBack()) {
            // Back the WebView.
            webView.stopLoading();
            return true;
        }
        return super.isRefreshable();
    }

    /**
     * Opens the alias editor with the page's alias and length limit. An event without an alias
     * entity is ignored.
     */
    public void onEventMainThread(AliasEditHolder holder) {
        if (!isUserVisible()) {
            return;
        }
        final EditAliasEntity editAlias = holder.getEditAlias();
        if (editAlias != null) {
            final EditAliasDialog dialog = new EditAliasDialog();
            dialog.setMaxLength(editAlias.getAliasMaxLength());
            dialog.setAlias(editAlias.getAlias());
            dialog.setNegativeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    dialog.dismissAllowingStateLoss();
                }
            });
            dialog.setPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    updateAlias(dialog, editAlias);
                }
            });

            ComponentUtils.showDialog(dialog, getActivity().getSupportFragmentManager(), TAG);
        }
    }

    public void onEventMainThread(TitleSubtitleEvent event) {
        if (!isUserVisible()) {
            // Ignore message if user is not visible.
            return;
        }
        // Each instance has its own bridge, so titles sent by other pages' bridges are ignored.
        if (!event.isSentBy(getJsBridge())) {
            // Ignore message if it's not sent by js bridge attached to current page.
            return;
        }
        setTitleAndSubtitle(event.getTitle(), event.getSubTitle());
    }

    public void onEventMainThread(TruckSubscriptionRequest request) {
        if (!isUserVisible()) {
            return;
        }
        // When either id list is set, the subscription request runs behind a spinner, and success,
        // failure or cancel all end in back handling. When both lists are empty, back handling
        // runs at once.
        if (!TextUtils.isEmpty(request.getSubscribeTruckIds())
                || !TextUtils.isEmpty(request.getUnsubscribeTruckIds())) {
            final ProgressDialog progressDialog = showCancelableProgressDialog(getActivity(), true);
            DialogUtils.bindCancelListener(progressDialog, SubscribeApi.subscribeAndUnsubscribe(getActivity(),
                    request.getSubscribeTruckIds(),
                    request.getUnsubscribeTruckIds(),
                    new BaseApi.ResponseCallback<TruckSubscribeResultResponse>() {
                        @Override
                        public void onResult(int requestId, TruckSubscribeResultResponse truckSubscribeResultResponse) {
                            dismissProgressDialog();
                            isRefreshable();
                        }

                        @Override
                        public void onError2(int requestId, Throwable error) {
                            dismissProgressDialog();
                            isRefreshable();
                        }
                    }), new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    isRefreshable();
                }
            });
        } else {
            isRefreshable();
        }
    }

    public void onEventMainThread(final NamedToggle req) {
        // Also requires the fragment to be resumed, not just visible.
        if (!isUserVisible() || !isResumed()) {
            // Ignore message if it's not visible to user.
            return;
        }
        final String truckId = req.getName();
        showProgressDialog(getActivity());
        TruckRequests.followTruck(getActivity(), req.getName(), req.isEnabled(), new BaseApi.ResponseCallback<SimpleResponse>() {
            @Override
            public void onResult(int requestId, SimpleResponse response) {
                dismissProgressDialog();
                final int followedState;
                // Success stores the requested state. A failure response stores the opposite
                // state: asking to follow and failing gives 0. The state is saved locally and sent
                // to the page.
                if (response.isSuccess()) {
                    followedState = req.isEnabled() ? 1 : 0;
                } else {
                    followedState = !req.isEnabled() ? 1 : 0;
                }
                saveTruckFollowed(truckId, followedState);
                saveFollowedState(truckId, followedState);
            }

            @Override
            public void onError2(int requestId, Throwable error) {
                // A network error only shows a toast. No state is saved or sent to the page.
                dismissProgressDialog();
                ToastUtils.showShortRes(getActivity(), R.string.msg_network_error);
            }
        });
    }

    public void onEventMainThread(EmptyDataE emptyData) {
        if (!isUserVisible()) {
            return;
        }
        if (webView.canGoBack()) {
            webView.stopLoading();
        } else {
            // When the web view has no history to go back to, the base class's back handling is
            // used.
            super.isRefreshable();
        }
    }

    public void onEventMainThread(ScanRequestEvent request) {
        if (!isUserVisible()) {
            // Ignore message if user is not visible.
            return;
        }
        // A later request replaces this one, so only the most recent callback key receives the
        // scan result.
        pendingScanRequest = request;
        ZxingUtils.startScan(getActivity());
    }

    /**
     * Initialize the top bar.
     */
    public void onEventMainThread(InitTopbarEvent event) {
        // Checks run in a fixed order: empty event, then sender, then storing events with a
        // visible right side for replay, then visibility. So an event sent while hidden is kept
        // but not applied.
        if (event == null || event.getTopbar() == null) {
            // No message body.
            return;
        }
        if (!event.isSentBy(getJsBridge())) {
            // Ignore message if it's not sent by the js bridge attached to the current page.
            return;
        }
        if (event.isRightVisible()) {
            topbarEvent = event;
        }
        if (!isUserVisible()) {
            // Ignore message if user is not visible.
            return;
        }

        topbarEntity = event.getTopbar();
        if (event.isRightVisible()) {
            // The back button is hidden only when the event marks the left side visible and the
            // entity hides the back key. In every other case it is shown and runs isRefreshable.
            if (event.isLeftVisible() && topbarEntity.isHideBackKey()) {
                actionBar.setLeftVisibility(View.GONE, ZERO_VALUE);
            } else {
                actionBar.setLeftVisibility(View.VISIBLE, ZERO_VALUE);
                actionBar.setBackButtonOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.onViewClicked(v);
                        isRefreshable();
                    }
                });
            }
        }

        // The right button is configured on every applied event, including the blank one built by
        // the SenderSensitiveTextEvent handler.
        UiUtility.configureRightButton(
                actionBar,
                topbarEntity,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Analytics.onViewClicked(v);
                        // Reads topbarEntity when clicked, so the click calls the function named
                        // by the most recent top bar.
                        webView.postUrl(NativeJsHandler.buildNoArgCallJs(topbarEntity.getRightBtnCallFunc()));
                    }
                });

        final InitTopBarStyleEntity style = topbarEntity.getStyleEntity();
        if (style != null) {
            ThemeUtils.applyStatusBarTheme(getActivity(), style.getTheme());
            ThemeUtils.applyThemeToActionBar(getActivity(), actionBar, style.getTheme());
        }
    }

    public void onEventMainThread(final ContentHolder message) {
        if (!isUserVisible()) {
            return;
        }
        // Cleared before the cashier opens. Each cashier callback, and a parse failure, set it
        // back to true.
        setReloadOnResume(false);
        handlePay(message);
    }

    public void onEventMainThread(NoteHolder message) {
        if (!isUserVisible()) {
            return;
        }
        // Shows the note through the page's prompt script.
        webView.postUrl(jsBridge.buildPromptJs(message.getNote()));
    }

    public void onEventMainThread(EmptyDataD event) {
        if (!isUserVisible()) {
            // Ignore message if user is not visible.
            return;
        }
        // Finishes the host activity, which closes this page along with it.
        getActivity().finish();
    }

    /**
     * Pending url set.
     *
     * @param message the message
     */
    public void onEventMainThread(SenderSensitiveTextEvent message) {
        if (!isUserVisible()) {
            return;
        }
        if (!message.isSentBy(jsBridge)) {
            // Ignore message if it's not sent by the js bridge attached to the current page.
            return;
        }
        // A non-empty pendingUrl makes reload(true) refuse to run. Subclasses are notified through
        // onPendingUrlSet.
        pendingUrl = message.getText();
        onPendingUrlSet(pendingUrl);
        // Builds a blank top bar from this bridge with the right side hidden. It passes the sender
        // check, is not stored for replay, and resets the right button from an empty entity.
        final InitTopbarEvent event = new InitTopbarEvent();
        event.setTopbar(new InitTopbarEntity());
        event.setSenderId(jsBridge);
        event.setRightVisible(false);
        onEventMainThread(event);
    }

    /**
     * On event main thread.
     *
     * @param event the event
     */
    public void onEventMainThread(TimeSectionHolder event) {
        if (!isUserVisible()) {
            return;
        }
        if (event == null) {
            return;
        }
        TimeSectionEntity entity = event.getTimeSection();
        if (entity == null) {
            return;
        }
        // Type 0 opens a time-range picker and type 1 a single-time picker. Any other type is
        // ignored.
        switch (entity.getType()) {
            case 0:
                showTimeRangePicker(entity);
                break;
            case 1:
                showTimePicker(entity);
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(AreaInfo areaInfo) {
        if (!isUserVisible()) {
            return;
        }
        final AreaPickerFragment f = new AreaPickerFragment();
        f.setPickerType(areaInfo.getLevel());

        String initialId = null;
        int type = areaInfo.getLevel();
        // Level 1 starts at the province, 2 at the city and 3 at the district. Any other level
        // starts with no initial area.
        switch (type) {
            case 1:
                initialId = areaInfo.getProvinceId();
                break;
            case 2:
                initialId = areaInfo.getCityId();
                break;
            case 3:
                initialId = areaInfo.getDistrictId();
                break;
            default:
                break;
        }
        f.setInitialArea(getActivity(), initialId);
        f.setCancelListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        addFragment(f);
    }

    public void onEventMainThread(ImageCompressConfig config) {
        if (!isUserVisible()) {
            return;
        }
        // Stored before the picker opens so that onActivityResult can compress the chosen image to
        // these limits.
        imageSizeConfig = config;
        AppNavigator.openImagePicker(getActivity());
    }

    /**
     * On event main thread.
     *
     * @param message the message
     */
    public void onEventMainThread(SenderSensitiveEnabledEvent message) {
        if (!isUserVisible()) {
            return;
        }
        if (!message.isSentBy(jsBridge)) {
            // Ignore message if it's not sent by the js bridge attached to the current page.
            return;
        }
        // Enabled shows or reuses the shared spinner. Disabled releases one count, so the spinner
        // closes only when no other request still holds it.
        if (message.isEnabled() && isUserVisible()) {
            showCancelableProgressDialog(getActivity(), true);
        } else {
            dismissProgressDialog();
        }
    }

    public void onEventMainThread(CheckResultEvent event) {
        if (!isUserVisible()) {
            // Ignore message if user is not visible.
            return;
        }
        if (event != null) {
            // Sends the check result as JSON to the callback the event names. A null event is
            // ignored.
            final String jsonParams = JsonUtils.toJsonOrNull(event.getCheckResultEntity());
            webView.postUrl(BaseJsHandler.buildStringCallJs(event.getCallback(), jsonParams));
        }
    }

    /**
     * Called after a pending URL is stored. It does nothing here, and subclasses may override it.
     */
    protected void onPendingUrlSet(String pendingUrl) {

    }

    /**
     * Internal web view client
     *
     */
    private class InnerWebViewClient extends ResourceInterceptor {

        /**
         * Instantiates a new inner web view client.
         *
         * @param context the context
         */
        InnerWebViewClient(Context context) {
            super(context);
        }

        /**
         * Only positive codes are copied. WebView errors such as -2 leave arg1 at 0, which the
         * error page shows as "0". After onDestroy, handler is null and nothing is sent.
         */
        private void sendErrorMessage(int errorCode) {
            final Message msg = Message.obtain();
            msg.what = MSG_ERROR;
            if (errorCode > 0) {
                msg.arg1 = errorCode;
            }
            if (handler != null) {
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onReceivedError(CompatWebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Handle error messages.
            sendErrorMessage(errorCode);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onMainFrameHttpError(CompatWebView view, Uri uri, int statusCode) {
            super.onMainFrameHttpError(view, uri, statusCode);
            // Only a 404 for the exact URL the web view is showing counts as an error. Other
            // statuses and other URIs are passed only to the superclass.
            if (statusCode == HTTP_NOT_FOUND && view.getUrl() != null && view.getUrl().equals(uri.toString())) {
                sendErrorMessage(statusCode);
            }
        }

        @Override
        protected String filterUrl(String url) {
            // Request URLs are rewritten the same way as the starting URL was in setupActionBar.
            return LocalStorageHelper.rewriteUrl(url);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reports the hidden state to analytics before the superclass handles it.
        Analytics.onFragmentHidden2(this, hidden);
        super.onHiddenChanged(hidden);
    }

}
