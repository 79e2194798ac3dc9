/*
 * Hosts a web page in a WebView and links it to native screens, dialogs and network calls. Page
 * scripts reach the native side through a JsBridge registered under the name "native". Events
 * tagged with that bridge (checked with isFrom) arrive through the onEventMainThread handlers.
 * Each handler runs a native action and reports the outcome by loading a javascript: URL into the
 * same WebView. Back navigation works in layers: fragments pushed over the page come first, then a
 * back callback registered by the page, then WebView history, then the activity itself. The last
 * accepted title bar description and a wake-lock flag are kept so onResume can restore both.
 */
package com.bratavik.android.truck.manager.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager.WakeLock;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager.OnBackStackChangedListener;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.event.ImageSizeEvent;
import com.bratavik.android.truck.manager.event.LoadingEvent;
import com.bratavik.android.truck.manager.event.TopbarEvent;
import com.bratavik.android.truck.manager.event.JsCallEvent;
import com.bratavik.android.truck.manager.event.PromptEvent;
import com.bratavik.android.truck.manager.event.TitleActionEvent;
import com.bratavik.android.truck.manager.event.DateSelectEvent;
import com.bratavik.android.truck.manager.event.TimeSelectEvent;
import com.bratavik.android.truck.manager.event.TruckSubscribeEvent;
import com.bratavik.android.truck.manager.event.BusEvent;
import com.bratavik.android.truck.manager.event.TruckBrandEvent;
import com.bratavik.android.truck.manager.event.FollowChangeEvent;
import com.bratavik.android.truck.manager.event.CloseActivityEvent;
import com.bratavik.android.truck.manager.event.GoBackEvent;
import com.bratavik.android.truck.manager.event.EditAliasEvent;
import com.bratavik.android.truck.manager.event.PageEnterEvent;
import com.bratavik.android.truck.manager.web.UrlHandler;
import com.bratavik.android.truck.manager.web.BaseWebViewClient;
import com.bratavik.android.truck.manager.database.OrmDBUtils;
import com.bratavik.android.truck.manager.entity.InitTopTileDataEntity;
import com.bratavik.android.truck.manager.entity.InitTopbarEntity;
import com.bratavik.android.truck.manager.net.request.AliasApi;
import com.bratavik.android.truck.manager.net.request.TruckApi;
import com.bratavik.android.truck.manager.net.request.ApiCallbacks.ResponseCallback;
import com.bratavik.android.truck.manager.net.request.TruckSubscribeApi;
import com.bratavik.android.truck.manager.net.entity.AliasOptionResponse;
import com.bratavik.android.truck.manager.net.entity.EditAliasEntity;
import com.bratavik.android.truck.manager.net.entity.FollowedCallBackEntity;
import com.bratavik.android.truck.manager.net.entity.NotificationSettingEntity;
import com.bratavik.android.truck.manager.net.entity.NotificationSettingResponse;
import com.bratavik.android.truck.manager.net.entity.SimpleResponse;
import com.bratavik.android.truck.manager.net.entity.TimeEntity;
import com.bratavik.android.truck.manager.net.entity.TimeRangeEntity;
import com.bratavik.android.truck.manager.net.entity.TimeSectionEntity;
import com.bratavik.android.truck.manager.net.entity.TruckDetailResponse;
import com.bratavik.android.truck.manager.net.entity.TruckEntityDetail;
import com.bratavik.android.truck.manager.net.entity.TruckSubscribeResultResponse;
import com.bratavik.android.truck.manager.ui.fragment.ListFragment;
import com.bratavik.android.truck.manager.ui.fragment.DatePickerFragment;
import com.bratavik.android.truck.manager.ui.fragment.TimeRangePickerFragment;
import com.bratavik.android.truck.manager.ui.fragment.TimeRangePickerFragment.OnTimeRangeSelectedListener;
import com.bratavik.android.truck.manager.utils.UMHybrid;
import com.bratavik.android.truck.manager.utils.AccountUtils;
import com.bratavik.android.truck.manager.utils.ToastUtils;
import com.bratavik.android.truck.manager.utils.DialogUtils;
import com.bratavik.android.truck.manager.utils.AppUtils;
import com.bratavik.android.truck.manager.utils.ActivityLauncher;
import com.bratavik.android.truck.manager.utils.JsBridge;
import com.bratavik.android.truck.manager.utils.JsBridge.UrlLoadFailedListener;
import com.bratavik.android.truck.manager.utils.LogUtils;
import com.bratavik.android.truck.manager.utils.UrlScheme;
import com.bratavik.android.truck.manager.view.AliasEditDialog;
import com.bratavik.android.truck.manager.view.BaseWebView;
import com.bratavik.android.truck.manager.view.TitleBar;

import java.io.IOException;
import java.net.URLDecoder;

/**
 * The onEventMainThread methods follow the EventBus naming that delivers events on the main
 * thread; the BusEvent and CloseActivityEvent handlers override versions in BaseActivity3.
 */
public class CommonWebViewActivity extends BaseActivity3 {

    /**
     * The last title bar description accepted from this activity's own bridge, or null until the
     * page sends one. onResume reapplies it, and handleWebBackCallback reads the page's back
     * callback from it. A PageEnterEvent replaces it with one built around a fresh
     * InitTopbarEntity.
     */
    protected TopbarEvent topbarEvent;
    /**
     * Created once in onCreate. Besides carrying calls from the page, it is the identity that
     * JsCallEvent, TopbarEvent and PageEnterEvent must match through isFrom, so events tagged with
     * a different bridge are logged and dropped.
     */
    private JsBridge jsBridge;
    /**
     * Stored when the brand screen is launched so the result for request code 102 knows which page
     * callback to call; while it is null that result is ignored.
     */
    private TruckBrandEvent brandEvent;
    /**
     * Follow state of the truck shown in the title bar: 1 means followed and any other value means
     * not followed. It is set from the truck detail and flipped only after a successful toggle
     * request.
     */
    private int followStatus;
    /**
     * Name reported by the last PageEnterEvent; onDestroy passes it to the analytics agent's
     * onPageEnd, even when it is still null.
     */
    private String pageName;
    /**
     * Size bounds captured before the image picker opens; onActivityResult uses them to shrink the
     * picked image.
     */
    private ImageSizeEvent imageSizeEvent;
    private WakeLock wakeLock;
    /**
     * True when resumeWakeLock was called more recently than pauseWakeLock. onPause always
     * releases the lock, and onResume takes it back only when this is set.
     */
    private boolean wakeLockHeld = false;
    /**
     * Sends every navigation the page attempts through this activity instead of letting the
     * WebView follow it, and pushes app info to the page at both the start and the end of each
     * load.
     */
    private class CommonWebViewClient extends BaseWebViewClient {

        CommonWebViewClient(Context context) {
            super(context);
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The error code rides in arg1 with what = 1, the same what the bridge's
            // URL-load-failed listener sends, so both failure paths reach one branch of the
            // activity's handler.
            super.onReceivedError(view, errorCode, description, failingUrl);
            Message msg = new Message();
            msg.what = 1;
            msg.arg1 = errorCode;
            handler.sendMessage(msg);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Http and https URLs are reloaded through UrlHandler.buildUrl rather than followed as
            // given. Every URL, whatever its scheme, is then decoded and handed to UMHybrid.
            // Example: "a%20b" reaches UMHybrid as "a b".
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            // getScheme returns null for a string with no scheme, so the isEmpty check must come
            // first or equals would throw on null.
            if (!TextUtils.isEmpty(scheme) && (scheme.equals(UrlScheme.HTTP.toString()) || scheme.equals(UrlScheme.HTTPS.toString()))) {
                webView.loadUrl(UrlHandler.buildUrl(CommonWebViewActivity.this, url));
            }
            try {
                // decode throws IllegalArgumentException on a malformed percent sequence such as
                // "%zz"; the catch logs it, and the URL still counts as handled.
                String decodeUrl = URLDecoder.decode(url, "UTF-8");
                UMHybrid.getInstance(CommonWebViewActivity.this).execute(decodeUrl, view);
            } catch (Exception e) {
                LogUtils.e("commonWebViewActivity", e);
            }
            // Returning true for every URL means the WebView never navigates on its own; any load
            // it makes comes from the loadUrl call above.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // App info is injected at page start and again at finish, so the page receives it
            // twice per load.
            loadAppInfo();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            loadAppInfo();
            // Runs after every finished load, so the page's setWebViewFlag function is called
            // again on each navigation.
            view.loadUrl("javascript:setWebViewFlag()");
            // The match is on the exact suffix: ".../index.html" starts analytics page tracking,
            // but ".../index.html?a=1" or a trailing "#x" does not.
            if (url != null && url.endsWith("/index.html")) {
                com.umeng.analytics.MobclickAgent.onPageStart("index.html");
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The wake lock is only created here; it is first acquired when resumeWakeLock is called.
        wakeLock = DialogUtils.createWakeLock(this);
        // Gives the WebView focus before anything loads.
        webView.requestFocus(View.FOCUS_DOWN);
        requestAliasOptions();

        // The client is installed before loadUrl below, so the very first load already goes
        // through the overriding logic.
        webView.setWebViewClient(new CommonWebViewClient(this));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Full progress closes the loading dialog opened further down, even when the page
                // ends in an error.
                if (newProgress == 100) {
                    hideLoading();
                }
            }
        });
        // The bridge is created only after the base class has set up webView, since the default
        // createJsBridge hands it that WebView.
        jsBridge = createJsBridge();
        jsBridge.setUrlLoadFailedListener(new UrlLoadFailedListener() {
            @Override
            public void onUrlLoadFailed(String url) {
                // Uses the same what value (1) as onReceivedError, leaving arg1 at 0 because no
                // error code is known.
                handler.sendEmptyMessage(1);
            }
        });

        // Page scripts call native methods through the global object named "native".
        webView.addJsInterface(jsBridge, "native");
        // Cancelling the loading dialog, for example with the back key while the page loads,
        // counts as a back step in the WebView, which closes the activity when there is no history
        // yet.
        showLoadingDialog(this, true).setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                goBackInWebView();
            }
        });
        webView.loadUrl(url);

        // From here on titleBar is non-null, which applyTopbar, loadTruckDetail and
        // updateFollowButton rely on.
        titleBar = TitleBar.create(this);
        titleBar.setOnBackClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // When the intent has no "TITLE_VALUE" extra, null is passed to setTitle.
        String title = getIntent().getStringExtra("TITLE_VALUE");
        setTitle(title);

        // Turns off automatic per-activity duration tracking so page-level onPageStart and
        // onPageEnd calls decide what is measured.
        com.umeng.analytics.MobclickAgent.openActivityDurationTrack(false);

        // Runs after every back stack push and pop.
        getSupportFragmentManager().addOnBackStackChangedListener(new OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // The fragment at index count - 1 of the manager's fragment list is taken as the
                // one now on top. Example: two fragments are shown and one is popped, so count
                // becomes 1 and the fragment at index 0 gets onBringToFront.
                int count = getBackStackCount();
                if (count > 0) {
                    Fragment current = getSupportFragmentManager().getFragments().get(count - 1);
                    if (current instanceof BringToFrontListener) {
                        ((BringToFrontListener) current).onBringToFront();
                    }
                } else {
                    // Reached when the stack becomes empty, for instance after the last picker or
                    // list fragment is popped.
                    exitPage();
                }
            }
        });
        // setWebContentsDebuggingEnabled exists only from API 19 (KITKAT), and it is enabled only
        // in debug builds.
        if (AppUtils.isDebug() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            BaseWebView.setWebContentsDebuggingEnabled(true);
        }
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    private int getBackStackCount() {
        return getSupportFragmentManager().getBackStackEntryCount();
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Pushes a fragment over the page inside fragment_layout with add, not replace, so the WebView
     * stays beneath it. The fragment goes on the back stack, so back or popBackStack removes it.
     * Only BringToFrontListener fragments are accepted, because the back stack listener casts the
     * top fragment to that type to notify it when it is uncovered.
     */
    public void showFragment(Fragment fragment) {
        if (!(fragment instanceof BringToFrontListener)) {
            throw new IllegalArgumentException("the fragment must be instanceof BringToFrontListener");
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_layout, fragment);
        transaction.addToBackStack((String) null);
        transaction.commit();
    }

    /**
     * Protected so a subclass can supply its own bridge; it is called once, from onCreate, after
     * webView exists.
     */
    protected JsBridge createJsBridge() {
        return new JsBridge(this, getSupportFragmentManager(), webView);
    }

    @Override
    public void onPause() {
        // The lock is released before super.onPause, so it is never held while the activity is
        // paused.
        releaseWakeLock();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (wakeLockHeld) {
            acquireWakeLock();
        }
        // applyTopbar ignores null, so a page that never sent a title bar leaves the bar
        // untouched.
        applyTopbar(topbarEvent);
    }

    @Override
    public void onDestroy() {
        // Closes the analytics page opened for pageName.
        com.umeng.analytics.MobclickAgent.onPageEnd(pageName);
        super.onDestroy();
    }

    /**
     * Each press takes exactly one step, in this order: pop a shown fragment, let the page handle
     * back through its callback, go back in WebView history, and only then close the activity.
     */
    @Override
    public void onBackPressed() {
        if (getBackStackCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else if (!handleWebBackCallback()) {
            goBackInWebView();
        }
    }

    /**
     * Returns true only when the current title bar entity names a back callback. In that case the
     * callback is called in the page and WebView history is left alone, so the page decides what
     * back means. Returns false when there is no title bar event, no entity or no callback name.
     */
    protected boolean handleWebBackCallback() {
        if (topbarEvent != null) {
            InitTopbarEntity initTopbarEntity = topbarEvent.getEntity();
            if (initTopbarEntity != null) {
                if (initTopbarEntity.getBackCallbackFunc() != null) {
                    String backToFront = JsBridge.getJsMethod(initTopbarEntity.getBackCallbackFunc());
                    webView.loadUrl(backToFront);
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * super.onBackPressed is the parent class's handling, not the override above, so reaching the
     * start of history closes the screen without looping back into fragment or callback checks.
     */
    protected void goBackInWebView() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows a ListFragment whose title depends on the event type: 1 uses the edit title, 2 the
     * filter title and 3 the time title. Example: type 2 shows getFilterTitle(). Any other type
     * leaves the title null.
     */
    public void onEventMainThread(TitleActionEvent e) {
        ListFragment f = new ListFragment();
        f.setType(e.getType());

        String title = null;
        switch (e.getType()) {
            case 1:
                title = e.getEditTitle();
                break;
            case 2:
                title = e.getFilterTitle();
                break;
            case 3:
                title = e.getTimeTitle();
                break;
            default:
                break;
        }
        f.setTitle(this, title);
        f.setOnCancelClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Popping the list fragment triggers the back stack listener, which calls exitPage
                // when no fragments remain.
                getSupportFragmentManager().popBackStack();
            }
        });

        showFragment(f);
    }

    public void onEventMainThread(LoadingEvent e) {
        if (e.isShow()) {
            showLoading(this);
        } else {
            hideLoading();
        }
    }

    /**
     * postFollowEvent sends the request back out through EventBus, so it reaches
     * onEventMainThread(FollowChangeEvent) here and in every other registered subscriber.
     */
    public void onEventMainThread(JsCallEvent e) {
        if (isAlive()) {
            if (!e.isFrom(jsBridge)) {
                LogUtils.w("commonWebViewActivity", "ignore event:" + e);
                return;
            }
            postFollowEvent(e.getTruckId(), e.isFollow());
        }
    }

    public void onEventMainThread(ImageSizeEvent e) {
        // The size bounds must be stored before the picker opens, because onActivityResult reads
        // them when the image comes back.
        imageSizeEvent = e;
        ActivityLauncher.startImagePicker(this);
    }

    public void onEventMainThread(TruckBrandEvent e) {
        if (isAlive()) {
            brandEvent = e;
            // Request code 102 is the one onActivityResult checks before passing the brand choice
            // to brandEvent's callback.
            ActivityLauncher.startTruckBrand(this, 102);
        }
    }

    public void onEventMainThread(PromptEvent e) {
        // Hands the prompt id to the bridge, which builds the script that answers the page's
        // prompt.
        webView.loadUrl(jsBridge.promptCallBack(e.getPromptId()));
    }

    /**
     * Section type 0 opens the range picker and type 1 the single date picker. Any other type, a
     * null event or a null section does nothing.
     */
    public void onEventMainThread(TimeSelectEvent event) {
        if (event != null) {
            final TimeSectionEntity section = event.getTimeSection();
            if (section != null) {
                switch (section.getType()) {
                    case 0:
                        showDateRangePicker(section);
                        break;
                    case 1:
                        showDatePicker(section);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * The page's min, max, initial timestamp and date format configure the picker. Confirm sends a
     * TimeEntity with the selected time to the section's callback method and then pops the picker;
     * cancel only pops it. This uses the three-argument showFragment, not the one-argument method
     * in this class, so that method's BringToFrontListener check is not run here.
     */
    private void showDatePicker(final TimeSectionEntity section) {
        final DatePickerFragment picker = new DatePickerFragment();
        picker.setTitle(section.getTitle());
        picker.setMaxTime2(section.getMaxTimestamp());
        picker.setMinTime(section.getMinTimestamp());

        picker.setConfirmListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                TimeEntity entity = new TimeEntity();
                entity.setTimestamp(picker.getSelectedTime());
                webView.loadUrl(JsBridge.getDatePickerCallBackFunc(section.getCallBackMethod(), entity));

                getSupportFragmentManager().popBackStack();
            }
        });
        picker.setCancelListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getSupportFragmentManager().popBackStack();
            }
        });
        picker.setTimeAndStyle(section.getTimestamp(), section.getDateFormate());

        showFragment(picker, "date_picker", R.id.fragment_layout);
    }

    /**
     * Shows a start/end picker bounded by the section's min and max, with start, end, interval,
     * format and time type passed in one configure call. A chosen range goes to the page as a
     * TimeRangeEntity through the same callback builder as the single date, and then the picker is
     * popped. No cancel listener is set here.
     */
    private void showDateRangePicker(final TimeSectionEntity section) {
        final TimeRangePickerFragment picker = new TimeRangePickerFragment();
        picker.setMaxTime(section.getMaxTimestamp());
        picker.setMinTime(section.getMinTimestamp());
        picker.configure(section.getStartTime(), section.getEndTime(), section.getInterval(), section.getDateFormate(), section.getTimeType());
        picker.setOnTimeSelectedListener(new OnTimeRangeSelectedListener() {

            @Override
            public void onTimeRangeSelected(long start, long end) {
                TimeRangeEntity entity = new TimeRangeEntity();
                entity.setStartTime(start);
                entity.setEndTime(end);
                webView.loadUrl(JsBridge.getDatePickerCallBackFunc(section.getCallBackMethod(), entity));

                getSupportFragmentManager().popBackStack();
            }
        });

        showFragment(picker, "range_picker", R.id.fragment_layout);
    }

    /**
     * Opens an alias dialog limited to the entity's maximum length and prefilled with its current
     * alias; an event without an entity does nothing. Cancel just closes the dialog, and confirm
     * goes through submitAliasChange, which keeps the dialog open on failure so the user can
     * retry.
     */
    public void onEventMainThread(EditAliasEvent e) {
        final EditAliasEntity entity = e.getEntity();
        if (entity != null) {
            final AliasEditDialog dialog = new AliasEditDialog();
            dialog.setMaxLength(entity.getAliasMaxLength());
            dialog.setAlias(entity.getAlias());
            dialog.setOnCancelClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setOnConfirmClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    submitAliasChange(dialog, entity);
                }
            });

            // Shown as a dialog fragment, so the back stack listener does not run and it is not
            // closed by popBackStack.
            dialog.show(getSupportFragmentManager(), "commonWebViewActivity");
        }
    }

    public void onEventMainThread(DateSelectEvent e) {
        long timestamp = e.getTimestamp();
        // Hands the picked timestamp to the bridge, which builds the script that passes it to the
        // page.
        webView.loadUrl(jsBridge.getSelectionDate(timestamp));
    }

    private void loadAppInfo() {
        webView.loadUrl(jsBridge.noticeAppInfo("7"));
    }

    private void requestAliasOptions() {
        AliasApi.getAliasOptions(this, new ResponseCallback<AliasOptionResponse>() {
            @Override
            public void onSuccess(int statusCode, AliasOptionResponse response) {
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
            }
        });
    }

    private void releaseWakeLock() {
        DialogUtils.releaseWakeLock(wakeLock);
    }

    private void acquireWakeLock() {
        DialogUtils.acquireWakeLock(wakeLock);
    }

    /**
     * An unchanged alias closes the dialog without any request. Example: a stored alias "A1" with
     * "A1" typed in just dismisses. Otherwise the new alias is sent to the server while a loading
     * dialog is shown.
     */
    private void submitAliasChange(final AliasEditDialog dialog, final EditAliasEntity addEntity) {
        if (addEntity.getAlias().equals(dialog.getInputAlias())) {
            dialog.dismiss();
            return;
        }
        // bindRequest ties the loading dialog to the request, and the cancel listener passed last
        // also closes the alias dialog when the loading dialog is cancelled.
        DialogUtils.bindRequest(showLoading(this), TruckApi.updateAlias(this, addEntity.getTruckId(), dialog.getInputAlias(), new ResponseCallback<SimpleResponse>() {

            @Override
            public void onSuccess(int statusCode, SimpleResponse response) {
                // Once the activity is invalid, the response is dropped without touching views or
                // the dialog.
                if (!isActivityInvalid()) {
                    hideLoading();
                    if (response != null) {
                        if (response.isSuccess()) {
                            // The entity is updated first so the database row and the script sent
                            // to the page both carry the new alias.
                            addEntity.setAlias(dialog.getInputAlias());
                            OrmDBUtils.updateTruckAlias(getDbHelper(),
                                    AccountUtils.getUserId(CommonWebViewActivity.this),
                                    addEntity.getTruckId(), addEntity.getAlias());

                            webView.loadUrl(JsBridge.getChangeAliasMethod(addEntity));
                            dialog.dismiss();
                            ToastUtils.show(CommonWebViewActivity.this, R.string.msg_update_alias_success);
                        } else {
                            // A server refusal shows its message and code, and the alias dialog
                            // stays open; a null response only closes the loading dialog.
                            showErrorMessage(response.getMessage(), response.getCode());
                        }
                    } 
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                if (!isActivityInvalid()) {
                    hideLoading();
                    showNetworkError();
                }
            }

        }), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog1) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onEventMainThread(BusEvent event) {
        handleBusEvent(event);
        finish();
    }

    public void onEventMainThread(TruckSubscribeEvent event) {
        // With neither truck ids nor group ids there is nothing to subscribe, so it only steps
        // back. Otherwise, success, failure and cancel all step back the same way, and the
        // response content is not read.
        if (TextUtils.isEmpty(event.getTruckIds()) && (TextUtils.isEmpty(event.getGroupIds()))) {
            goBackInWebView();
            return;
        } else {
            DialogUtils.bindRequest(showLoadingDialog(this, true), TruckSubscribeApi.subscribe(this, event.getTruckIds(), event.getGroupIds(), new ResponseCallback<TruckSubscribeResultResponse>() {
                @Override
                public void onSuccess(int statusCode, TruckSubscribeResultResponse response) {
                    hideLoading();
                    goBackInWebView();
                }

                @Override
                public void onFailure(int statusCode, Throwable error) {
                    hideLoading();
                    goBackInWebView();
                }
            }), new OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    goBackInWebView();
                }
            });
        }
    }

    /**
     * Accepted only from this activity's bridge; the event is kept for onResume and applied at
     * once.
     */
    public void onEventMainThread(TopbarEvent event) {
        if (isAlive()) {
            if (!event.isFrom(jsBridge)) {
                LogUtils.w("commonWebViewActivity", "ignore event:" + event);
                return;
            }
            topbarEvent = event;
            applyTopbar(topbarEvent);
        }
    }

    /**
     * Records the page name for analytics and resets the title bar. It does this by feeding a new
     * TopbarEvent with a fresh InitTopbarEntity through the TopbarEvent handler, tagged with this
     * bridge so its isFrom check passes.
     */
    public void onEventMainThread(PageEnterEvent event) {
        if (isAlive()) {
            if (!event.isFrom(jsBridge)) {
                LogUtils.w("commonWebViewActivity", "ignore event:" + event);
                return;
            }
            pageName = event.getPageName();
            LogUtils.d("commonWebViewActivity", "enter page:" + pageName);

            TopbarEvent ale = new TopbarEvent();
            ale.setEntity(new InitTopbarEntity());
            ale.setJsBridge(jsBridge);
            onEventMainThread(ale);
        }
    }

    /**
     * Sets up the right title button by entity type. Type 0 shows the page-given text and calls
     * the page-given function on click, or hides the button when there is no text. Type 1 loads
     * truck follow state. Type 2 shows a filter button that calls the data's callback. Type 3
     * shows a restore-defaults button that fetches notification settings on click. For types 2 and
     * 3 without usable data, and for other types, the button keeps its earlier state.
     */
    private void applyTopbar(TopbarEvent event) {
        if (event != null && event.getEntity() != null) {
            final InitTopbarEntity entity = event.getEntity();
            final InitTopTileDataEntity tileData = entity.getData();
            switch (entity.getType()) {
                case 0:
                    if (!TextUtils.isEmpty(entity.getRightBtnText())) {
                        titleBar.setButtonText(entity.getRightBtnText(), TitleBar.POS_RIGHT);
                        titleBar.setButtonVisibility(View.VISIBLE, TitleBar.POS_RIGHT);
                        titleBar.setOnRightClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                webView.loadUrl(JsBridge.getJsMethod(entity.getRightBtnCallFunc()));
                            }
                        });
                    } else {
                        titleBar.setButtonVisibility(View.GONE, TitleBar.POS_RIGHT);
                    }

                    break;
                case 1:
                    loadTruckDetail(tileData);
                    break;
                case 2:
                    if (tileData != null && !TextUtils.isEmpty(tileData.getJsCallback())) {
                        titleBar.setButtonVisibility(View.VISIBLE, TitleBar.POS_RIGHT);
                        titleBar.setButtonText(getString(R.string.label_filter), TitleBar.POS_RIGHT);
                        titleBar.setOnRightClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                webView.loadUrl(JsBridge.getJsMethod(tileData.getJsCallback()));
                            }
                        });
                    }
                    break;
                case 3:
                    if (tileData != null) {
                        titleBar.setButtonVisibility(View.VISIBLE, TitleBar.POS_RIGHT);
                        titleBar.setButtonText(getString(R.string.btn_title_restore_default_notification_settings), TitleBar.POS_RIGHT);
                        titleBar.setOnRightClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadNotificationSetting(tileData);
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * On success with a non-empty default, it calls the page function named in the tile data with
     * that default as a quoted string. Example: a callback "reset" and a default "1,2" produce
     * "reset('1,2')". Missing data calls AppUtils.handleEmptyData, a refused response shows an
     * error with its code, and a network failure shows a toast.
     */
    private void loadNotificationSetting(final InitTopTileDataEntity tileData) {
        //仅点击时才进行调用
        AliasApi.getNotificationSetting(this, new ResponseCallback<NotificationSettingResponse>() {
            @Override
            public void onSuccess(int statusCode, NotificationSettingResponse response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        LogUtils.d("commonWebViewActivity", "get noticeSetting success");
                        NotificationSettingEntity noticeSettingData = response.getData();
                        if (noticeSettingData != null) {
                            String defaultValue = noticeSettingData.getDefault();
                            if (!TextUtils.isEmpty(defaultValue)) {
                                String tmp = String.format("%s('%s')", tileData.getJsCallback(), defaultValue);
                                LogUtils.d("commonWebViewActivity", tmp);
                                webView.loadUrl(JsBridge.getJsMethod(tmp));
                            }
                        } else {
                            AppUtils.handleEmptyData(CommonWebViewActivity.this);
                        }
                    } else {
                        LogUtils.d("commonWebViewActivity", "get noticeSetting fail");
                        showErrorMessage(getString(R.string.toast_notice_setting_update_failed), response.getCode());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                LogUtils.d("commonWebViewActivity", "get noticeSetting fail");
                ToastUtils.show(CommonWebViewActivity.this, R.string.msg_network_error);
            }
        });
    }

    /**
     * When a truck number is given, it becomes the title and the right button is shown. The
     * button's text and click action are set only when the detail request succeeds with data,
     * through updateFollowButton; until then the button keeps whatever it had. Null tile data does
     * nothing.
     */
    private void loadTruckDetail(final InitTopTileDataEntity tileData) {
        if (tileData != null) {
            if (!TextUtils.isEmpty(tileData.getTruckNum())) {
                setTitle(tileData.getTruckNum());
                titleBar.setButtonVisibility(View.VISIBLE, TitleBar.POS_RIGHT);
            }
            final String truckId = tileData.getTruckId();
            TruckApi.getTruckDetail(this, truckId, new ResponseCallback<TruckDetailResponse>() {
                @Override
                public void onSuccess(int statusCode, TruckDetailResponse response) {
                    if (response != null) {
                        if (response.isSuccess()) {
                            TruckEntityDetail data = response.getData();
                            if (data != null) {
                                updateFollowButton(truckId, data.getFollowStatus());
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int result, Throwable error) {
                }
            });
        }
    }

    public void onEventMainThread(GoBackEvent e) {
        if (isAlive()) {
            goBackInWebView();
        }
    }

    @Override
    public void onEventMainThread(CloseActivityEvent e) {
        if (isAlive()) {
            finish();
        }
    }

    /**
     * Sends the requested follow state to the server. If the server accepts, the stored state is
     * the one requested; if it refuses, the opposite is stored. Example: a follow request (true)
     * that is refused records 0. Either way the state goes to the local database and then to the
     * page. A network failure shows a toast and stores nothing.
     */
    public void onEventMainThread(final FollowChangeEvent e) {
        final String truckId = e.getTruckId();
        showLoading(CommonWebViewActivity.this);
        TruckApi.setFollow(CommonWebViewActivity.this, e.getTruckId(), e.isFollow(), new ResponseCallback<SimpleResponse>() {

            @Override
            public void onSuccess(int statusCode, SimpleResponse response) {
                hideLoading();
                int status;
                if (response.isSuccess()) {
                    status = e.isFollow() ? 1 : 0;
                } else {
                    status = e.isFollow() ? 0 : 1;
                }
                saveFollowState(truckId, status);
                notifyFollowChanged(truckId, status);
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                hideLoading();
                ToastUtils.show(CommonWebViewActivity.this, R.string.msg_network_error);

            }
        });
    }

    private void saveFollowState(String truckId, int state) {
        // Only state 1 counts as followed; 0 or any other value is stored as not followed.
        boolean followState = state == 1;
        OrmDBUtils.setTruckFollowed(getDbHelper(), truckId, AccountUtils.getUserId(this), followState);
    }

    /**
     * Serialises truck id and state to JSON for the page's follow callback. If serialisation
     * throws, json stays null and the callback is still called with null.
     */
    private void notifyFollowChanged(String truckId, int state) {
        FollowedCallBackEntity followedEntity = new FollowedCallBackEntity();
        followedEntity.setFollowedState(state);
        followedEntity.setTruckId(truckId);
        String json = null;
        try {
            json = AppUtils.getObjectMapper().writeValueAsString(followedEntity);
        } catch (IOException e) {
            LogUtils.e("commonWebViewActivity", e);
        }
        webView.loadUrl(jsBridge.followedCallBack(json));
    }

    /**
     * Sets the button label from the given state: 1 shows the unfollow label, anything else the
     * follow label. The click handler reads the shared followStatus field, so after a successful
     * toggle the next click sends the new opposite. Example: for follw = 1 a click sends false,
     * and success sets followStatus to 0 and shows the follow label. A refused response or a
     * network failure changes neither the field nor the label.
     */
    private void updateFollowButton(final String truckId, final int follw) {
        followStatus = follw;
        final boolean isFollowed = followStatus == 1;
        if (isFollowed) {
            titleBar.setButtonText(getString(R.string.label_make_unfollowed), TitleBar.POS_RIGHT);
        } else {
            titleBar.setButtonText(getString(R.string.label_make_followed), TitleBar.POS_RIGHT);
        }
        titleBar.setOnRightClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading(CommonWebViewActivity.this);
                ResponseCallback<SimpleResponse> callBack = new ResponseCallback<SimpleResponse>() {
                    @Override
                    public void onSuccess(int result, SimpleResponse response) {
                        hideLoading();
                        if (response == null || !response.isSuccess()) {
                            if (response != null) {
                                showErrorMessage(response.getMessage(), response.getCode());
                            }
                            return;
                        }
                        if (followStatus == 0) {
                            followStatus = 1;
                            titleBar.setButtonText(getString(R.string.label_make_unfollowed), TitleBar.POS_RIGHT);
                        } else {
                            followStatus = 0;
                            titleBar.setButtonText(getString(R.string.label_make_followed), TitleBar.POS_RIGHT);
                        }
                    }

                    @Override
                    public void onFailure(int result, Throwable error) {
                        hideLoading();
                        ToastUtils.show(CommonWebViewActivity.this, R.string.msg_network_error);
                    }
                };

                // request the opposite of the state currently shown
                TruckApi.setFollow(CommonWebViewActivity.this, truckId, followStatus != 1, callBack);
            }
        });
    }

    /**
     * Releases the lock and clears the flag, so onResume will not take the lock back.
     */
    public void pauseWakeLock() {
        releaseWakeLock();
        wakeLockHeld = false;
    }

    /**
     * Takes the lock now and sets the flag, so it is taken again after each later pause and
     * resume.
     */
    public void resumeWakeLock() {
        acquireWakeLock();
        wakeLockHeld = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 100) {
            Uri uri = data.getData();

            Bitmap map = DialogUtils.decodeBitmap(getContentResolver(), uri);

            if (map != null) {
                byte[] bytes = DialogUtils.compressBitmap(map, imageSizeEvent.getMaxWidth(), imageSizeEvent.getMaxHeight());
                // The decoded bitmap is not used after compression, so it is recycled at once
                // rather than left for garbage collection.
                map.recycle();
                if (bytes != null) {
                    String base64Str = DialogUtils.encodeBase64(bytes);
                    webView.loadUrl(JsBridge.getUploadImageMethod(base64Str));
                }
            }
        } else if (resultCode == 99) {
            return;
        } else if (resultCode == RESULT_OK && requestCode == 101) {
            Bundle bundle = data.getExtras();
            String driverOrTel = bundle.getString("driver_info");
            webView.loadUrl(JsBridge.getNoticeChangeDriverInfo(driverOrTel));
        } else if (resultCode == RESULT_OK && requestCode == 102) {
            String brandItem = data.getStringExtra("brand_item");
            if (brandEvent != null) {
                webView.loadUrl(JsBridge.getTruckBrandCallBackFunc(brandEvent.getCallBackMethod(), brandItem));

            }
        }
    }

    /**
     * Posts on the default EventBus, so the event reaches every registered FollowChangeEvent
     * subscriber, not only this activity.
     */
    public static void postFollowEvent(String truckId, boolean status) {
        FollowChangeEvent event = new FollowChangeEvent();
        event.setTruckId(truckId);
        event.setFollow(status);
        de.greenrobot.event.EventBus.getDefault().post(event);
    }

    /**
     * Posts on the default EventBus; in this activity, onEventMainThread(PromptEvent) turns it
     * into a prompt callback to the page.
     */
    public static void postPromptEvent(String promptId) {
        PromptEvent promptEvent = new PromptEvent();
        promptEvent.setPromptId(promptId);
        de.greenrobot.event.EventBus.getDefault().post(promptEvent);
    }

    /**
     * Required of every fragment passed to showFragment; onBringToFront is called when a fragment
     * above it is popped and it is again the top of the back stack.
     */
    public interface BringToFrontListener {
        public void onBringToFront();
    }
}
