/*
 * Base activity for the app's pages. It registers each page on the default EventBus in onCreate
 * and unregisters it in onDestroy. It tracks the resumed and destroyed state that event handlers
 * and loading-dialog calls check, and it logs the user out at most once when a session event
 * arrives while the page is resumed. onResume closes the page through navigateAndFinish when the
 * stored token time falls on an earlier day and the hour is past 4, unless the intent was built by
 * createIntent. It also owns one reusable progress dialog, an ORM helper opened lazily and
 * released in onDestroy, a login banner for experience accounts that is attached to the decor
 * view, and an optional demo wrapper with a mall button around the content view.
 */
package com.bratavik.android.truck.manager.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bratavik.android.truck.manager.AppLifecycleActions;
import com.bratavik.android.truck.manager.ServiceLocator;
import com.bratavik.android.truck.manager.api2.HostUrlRequestHelper;
import com.bratavik.android.truck.manager.common.R;
import com.bratavik.android.truck.manager.database.OrmDBHelper;
import com.bratavik.android.truck.manager.event.AppEvent;
import com.bratavik.android.truck.manager.event.BusEvent;
import com.bratavik.android.truck.manager.event.CloseActivityEvent;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.net.entity.LoginDataEntity;
import com.bratavik.android.truck.manager.ui.BaseFragment;
import com.bratavik.android.truck.manager.ui.BasePermissionActivity;
import com.bratavik.android.truck.manager.ui.Finishable;
import com.bratavik.android.truck.manager.util.DialogUtils;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.util.SessionStore;
import com.bratavik.android.truck.manager.util.ThemeUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.LoginBannerView;
import com.bratavik.android.utils.IntentUtils;
import com.bratavik.android.utils.OsUtils;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.util.Calendar;

/**
 * The activity itself is the EventBus subscriber, so the public onEventMainThread methods declared
 * here, or overridden by a subclass, are the ones that receive events.
 */
public abstract class BaseActivity extends BasePermissionActivity implements BaseFragment.FragmentHost,
        Finishable {
    public final static long SESSION_RESET_HOUR = 4L;

    /**
     * Intent extra key for the day-rollover check in onResume. When the extra is absent the check
     * defaults to on, so only intents that set it to false, as createIntent does, skip the check.
     */
    private static final String EXTRA_PCS = "extra.pcs";

    protected static final boolean DEBUG = false;
    /**
     * Simple name of the runtime subclass, not of BaseActivity. ApiCallback also uses it as its
     * log tag.
     */
    public final String logTag = getClass().getSimpleName();
    /**
     * When false, updateLoginBanner removes the banner instead of showing it, even for experience
     * accounts.
     */
    protected boolean showLoginBanner = true;
    /**
     * Cleared by pages with their own look (dialogs, full-screen pages) before setContentView, so
     * the default white status bar is not applied to them.
     */
    protected boolean defaultSetupEnabled = true;

    protected TextView mallButton;
    /**
     * One dialog is shared by all the show and hide helpers. showProgressDialog sets it, and only
     * hideLoading clears it, after dismissing a dialog that is showing.
     */
    protected ProgressDialog progressDialog;
    protected boolean paused;
    private long timestamp;
    private LoginBannerView loginBanner;

    /**
     * resumed gates event handling. Once handled is set it is not cleared anywhere in this class,
     * so each activity instance logs out at most once. checkOnResume is read from EXTRA_PCS in
     * onCreate.
     */
    private boolean destroyed, resumed, handled, checkOnResume = true;
    /**
     * Holds the fragment last reported through onFragmentVisible. onBackPressed consults it and
     * getFragment returns it.
     */
    private BaseFragment drawer;
    /**
     * getDbHelper obtains it lazily and onDestroy releases it, so this activity takes at most one
     * reference on the shared helper.
     */
    private OrmDBHelper dbHelper;
    /**
     * Resolved from ServiceLocator at the start of onCreate. Logout, page opening and the service
     * start all go through it, so none of them can run before onCreate.
     */
    private AppLifecycleActions navigator;

    /**
     * The title of the page, by default the activity's title.
     */
    protected String getPageTitle() {
        CharSequence title = getTitle();
        // getTitle may return null, and the null is passed on rather than turned into a string.
        return title == null ? null : title.toString();
    }

    /**
     * The session token was rejected: by default the page logs out and closes.
     */
    public void onEventMainThread(TitleHolder holder) {
        // The logout is guarded by the resumed and handled checks, but finish runs for every
        // TitleHolder event, so a page in the background still closes without logging out.
        handleEventOnce(holder);
        finish();
    }

    /**
     * 确保事件只处理一次
     */
    public void handleEventOnce(TitleHolder holder) {
        // Events that reach a page in the background are ignored, and after the first handled
        // event any later one on the same page does nothing.
        if (isResumed2() && !handled) {
            handled = true;
            handleMessage4(holder);
        }
    }

    protected void handleMessage4(TitleHolder holder) {
        // A null or empty title only skips the toast; the logout below still runs.
        if (!TextUtils.isEmpty(holder.getTitle())) {
            ToastUtils.showMessageDedup(this, holder.getTitle(), Toast.LENGTH_LONG);
        }

        // The stored login state is cleared first, and then the navigator logs out and cancels
        // notifications for this page.
        EnvUtils.clearLoginState();
        navigator.logoutAndCancelNotifications(this);
    }

    protected void handleEvent(TitleHolder holder) {
        handleEventOnce(holder);
    }

    /**
     * AppEvent is a TitleHolder, so onEventMainThread(TitleHolder) handles it already.
     */
    public void onEventMainThread(AppEvent event) {
    }

    /**
     * CloseActivityEvent is a TitleHolder too, so onEventMainThread(TitleHolder) handles it
     * already; pages that close on it override this.
     */
    public void onEventMainThread(CloseActivityEvent event) {
    }

    /**
     * BusEvent is the session-end event of the payment and bill pages: while the page is resumed
     * the login state is cleared and the user is logged out, once.
     */
    public void onEventMainThread(BusEvent event) {
    }

    protected void handleBusEvent(BusEvent event) {
        // Shares the handled flag with handleEventOnce, so after either a BusEvent or a
        // TitleHolder event has triggered the logout, both kinds are ignored.
        if (isResumed2() && !handled) {
            handled = true;
            EnvUtils.clearLoginState();
            navigator.logoutAndCancelNotifications(this);
        }
    }

    protected void handleEvent(BusEvent event) {
        handleBusEvent(event);
    }

    public ProgressDialog showLoadingDialog(Activity activity) {
        return showProgressDialog(activity);
    }

    public ProgressDialog showLoadingDialog(Activity activity, boolean cancelAllowed) {
        return showProgressDialog(activity, cancelAllowed);
    }

    public ProgressDialog showLoadingDialog(boolean cancelAllowed) {
        return showProgressDialog(this, cancelAllowed);
    }

    public ProgressDialog startLoading(Activity activity, boolean cancelAllowed) {
        return showProgressDialog(activity, cancelAllowed);
    }

    public void dismissLoadingDialog() {
        hideLoading();
    }

    // The screens of several app versions reach the loading dialog, the token-error handling,
    // the fragment manager and the foreground state under other names; each passes on to the
    // member above.

    public ProgressDialog showLoading(Activity activity) {
        return showProgressDialog(activity);
    }

    public ProgressDialog showLoading(boolean cancelAllowed) {
        return showProgressDialog(this, cancelAllowed);
    }

    public ProgressDialog showLoading(Activity activity, boolean cancelAllowed) {
        return showProgressDialog(activity, cancelAllowed);
    }

    public void dismissLoading() {
        hideLoading();
    }

    protected void handleTitleHolderEvent(TitleHolder holder) {
        handleEventOnce(holder);
    }

    protected void handleAppEvent(AppEvent event) {
        handleEventOnce(event);
    }

    /**
     * Whether the page is in the foreground (resumed): page events are handled only there.
     */
    public boolean isInForeground() {
        return isResumed2();
    }

    public boolean isAlive() {
        return isResumed2();
    }

    public boolean isPageActive() {
        return isResumed2();
    }

    public FragmentManager getFragmentManagerCompat() {
        return getSupportFragmentManager();
    }

    public FragmentManager getDialogFragmentManager() {
        return getSupportFragmentManager();
    }

    public Context getActivityContext() {
        return this;
    }

    public FragmentManager getHostFragmentManager() {
        return getSupportFragmentManager();
    }

    public FragmentManager obtainFragmentManager() {
        return getSupportFragmentManager();
    }

    public void dismissProgressDialog() {
        hideLoading();
    }

    protected void handleTitleHolder(TitleHolder holder) {
        handleEventOnce(holder);
    }

    /**
     * A request failed with a server message and code: the message is shown, except for 196.
     */
    public void showErrorMessage(String message, int code) {
        showErrorToast(message, code);
    }

    public void showResponseError(String message, int code) {
        showErrorToast(message, code);
    }

    public void showError(String message, int code) {
        showErrorToast(message, code);
    }

    public void handleResponseError(String message, int code) {
        showErrorToast(message, code);
    }

    public void handleErrorResponse(String message, int code) {
        showErrorToast(message, code);
    }

    /**
     * Whether the page is gone (destroyed or finishing): late results are dropped then.
     */
    public boolean isPageClosed() {
        return isActivityDestroyed();
    }

    public boolean isActivityFinished() {
        return isActivityDestroyed();
    }

    public boolean isDestroyedOrFinishing() {
        return isActivityDestroyed();
    }

    public boolean isActivityInvalid() {
        return isActivityDestroyed();
    }

    protected void showFragment(Fragment fragment, String tag, int container) {
        FragmentManager fm = getSupportFragmentManager();
        // A new fragment is added and pushed on the back stack under its tag; an existing tag pops
        // the stack back to that entry.
        if (fm.findFragmentByTag(tag) == null) {
            fm.beginTransaction().add(container, fragment, tag).addToBackStack(tag).commit();
        } else {
            // Flag 0 pops only the entries above the tagged one, which leaves the existing
            // fragment on top instead of adding a second copy.
            fm.popBackStack(tag, 0);
        }
    }

    /**
     * 进度条是否正在显示
     */
    protected boolean isProgressShowing() {
        // Returns false once the page is destroyed, without querying the dialog.
        return !destroyed && (progressDialog != null && progressDialog.isShowing());
    }

    /**
     * 显示进度条
     */
    public ProgressDialog showProgressDialog(Activity activity) {
        return showProgressDialog(activity, true);
    }

    /**
     * 显示进度条
     *
     * @param activity      上下文
     * @param cancelAllowed 进度等待中是否允许取消。例如：长时间的某个请求，提供取消按钮，由用户自行决定是否取消。
     */
    public ProgressDialog showProgressDialog(Activity activity, boolean cancelAllowed) {
        // A dialog that is already showing is returned as it is, so nested loads do not stack
        // dialogs. Its cancel setting stays as it was first given, and the new cancelAllowed is
        // ignored.
        if (isProgressShowing()) {
            return progressDialog;
        }

        hideLoading();
        if (!destroyed) {
            // Returns null after onDestroy, so callers must allow for a null dialog.
            return progressDialog = DialogUtils.createLoadingDialog(activity, cancelAllowed);
        }
        return null;
    }

    /**
     * 显示阻塞式对话框
     *
     * @param cancel
     *         是否允许用户主动放弃任务
     */
    public ProgressDialog showProgress(boolean cancel) {
        return showProgressDialog(this, cancel);
    }

    @Override
    public BaseFragment getFragment() {
        // Null until a fragment calls onFragmentVisible.
        return drawer;
    }

    /**
     * 子activity可以重载该方法
     *
     * 此方法会在登录过期时被调用
     */
    protected void navigateAndFinish() {
        navigator.openSplashPage(this);
        finish();
    }

    public final Activity getActivity2() {
        return this;
    }

    public void showToast(String msg) {
        ToastUtils.showMessage(getApplicationContext(), msg);
    }

    public void showErrorToast(String message, int error) {
        // Code 196 is swallowed with no message. Every other code, including 0 and negative
        // values, shows the message as a toast.
        switch (error) {
            case 196:
                break;
            default:
                showToast(message);
                break;
        }

    }

    /**
     * Default error hook for request callbacks; pages that send requests override it and may call
     * this first.
     */
    public void onError2(int requestId, Throwable error) {
        // Only dismisses the loading dialog and shows no message; subclasses add their own error
        // display.
        dismissProgressDialog();
    }

    public void showNetworkError() {
        ToastUtils.showShortRes(getApplicationContext(), R.string.msg_network_error);
    }

    /**
     * 界面是否已关闭
     */
    @Override
    public boolean isPageDestroyed() {
        return destroyed;
    }

    @Override
    public void onFragmentVisible(BaseFragment fragment) {
        this.drawer = fragment;
    }

    public boolean isResumed2() {
        return resumed;
    }

    public void hideLoading() {
        // A dialog that is not showing is kept, not nulled. After onDestroy nothing is dismissed,
        // which is why onDestroy calls this before setting destroyed.
        if (!destroyed && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    protected void popAllFragments() {
        // Pops only the top back-stack entry, and like any popBackStack call it is carried out
        // asynchronously.
        getSupportFragmentManager().popBackStack();
    }

    public boolean isPaused() {
        return paused;
    }

    @Override
    public void onBackPressed() {
        // 这里的back是屏幕下方的后退按钮或物理按键
        app.monitor.Analytics.reportBackPressed();
        try {
            // A refreshable fragment consumes the back press, so the page neither pops a fragment
            // nor closes.
            if (drawer != null && drawer.isRefreshable()) {
                // handled
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            // Any exception thrown by the default back handling ends with the page closing.
            finish();
        }
    }

    /**
     * 打开的页面在onResume时不检查跨天
     */
    @NonNull
    public static <T extends BaseActivity> Intent createIntent(@NonNull Context context, @NonNull Class<T> cls) {
        Intent intent = new Intent(context, cls);
        // False turns off the day-rollover check in onResume for the page that is opened.
        intent.putExtra(EXTRA_PCS, false);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        navigator = ServiceLocator.get(AppLifecycleActions.class);
        Intent intent = getIntent();
        // Defaults to true when the extra is absent.
        checkOnResume = IntentUtils.getBooleanExtra(intent, EXTRA_PCS, true);

        // Non-enterprise users have the score update service started through the navigator before
        // the page registers on the bus.
        if (!EnvUtils.isEnterpriseUser()) {
            detachNavigator();
        }
        // Registers this activity on the default EventBus so its onEventMainThread methods receive
        // events; stopTracking in onDestroy undoes this.
        startTracking(this);

        // The navigator opens the main page on each onCreate that reaches this base
        // implementation.
        attachNavigator();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Must run before destroyed is set to true, because hideLoading does nothing once
        // destroyed is set.
        hideLoading();

        stopTracking(this);

        destroyed = true;

        // Released only if getDbHelper was called, which keeps the OpenHelperManager reference
        // count balanced.
        if (dbHelper != null) {
            OpenHelperManager.releaseHelper();
            dbHelper = null;
        }
    }

    @Override
    public void onPause() {
        // Cleared before the superclass runs, so from this point handleEventOnce and
        // handleBusEvent ignore incoming events.
        resumed = false;
        paused = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        resumed = true;
        // The rollover check runs on every resume unless the page was opened through createIntent,
        // and the page may close right here.
        if (checkOnResume && isDayRolledOver()) {
            navigateAndFinish();
        }
        // Runs even when the rollover check has just finished the page.
        HostUrlRequestHelper.checkHostUrl(this);
    }

    private boolean isDayRolledOver() {
        long t = SessionStore.getTokenTime();
        int c = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // True when the token time is not today, the current hour is 5 or later, and the token
        // time is in the past. Example: with a token saved yesterday at 22:00, at 06:10 the hour
        // is 6, which is greater than 4, so the page closes. At 04:30 the hour is 4 and the result
        // stays false until 05:00.
        return !DateUtils.isToday(t) && c > 4 && System.currentTimeMillis() > t;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            // Any exception from saving state is swallowed, and the page keeps running without the
            // saved state.
            super.onSaveInstanceState(outState);
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The banner follows window focus: it is attached when the window gains focus and removed
        // when it loses focus.
        updateLoginBanner(hasFocus);
    }

    private void updateLoginBanner(boolean show) {
        if (show) {
            // The account type is checked again on each focus gain, so once the user is no longer
            // on an experience account, the banner is removed at the next focus gain.
            if (!showLoginBanner || !EnvUtils.isExperienceAccount()) {
                // The reference is dropped only after a successful removal, so a fresh banner is
                // built the next time one is needed.
                if (removeLoginBanner()) {
                    loginBanner = null;
                }
                return;
            }

            LoginBannerView loginBanner = this.loginBanner;
            if (loginBanner == null) {
                this.loginBanner = loginBanner = new LoginBannerView(this);
            }
            // A banner that is still attached is left alone, so repeated focus gains do not add it
            // twice.
            if (loginBanner.getParent() == null) {
                try {
                    ViewGroup decor = (ViewGroup) getWindow().getDecorView();
                    if (decor != null) {
                        int navbarHeight = 0;
                        // Below Lollipop there is no search for a navigation bar view, so the
                        // extra offset stays 0.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            int count = decor.getChildCount();
                            for (int i = 0; i < count; i++) {
                                View child = decor.getChildAt(i);
                                // The first decor child whose id is the platform navigation bar
                                // background supplies its height, which lifts the banner above
                                // that bar.
                                if (child != null && android.R.id.navigationBarBackground == child.getId()) {
                                    navbarHeight += child.getHeight();
                                    break;
                                }
                            }
                        }
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams
                                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.gravity = Gravity.BOTTOM;
                        // Margins are in pixels. For example, the default 5 plus a 126 px
                        // navigation bar puts the banner 131 px above the bottom.
                        lp.bottomMargin = getBannerMargin() + navbarHeight;
                        // Any failure while adding the banner is swallowed, and the banner is then
                        // simply not shown.
                        decor.addView(loginBanner, lp);
                    }
                } catch (Exception ignore) {
                }
            }
        } else {
            // On focus loss the view is removed but the instance is kept for reuse at the next
            // focus gain.
            removeLoginBanner();
        }
    }

    private boolean removeLoginBanner() {
        LoginBannerView loginBanner = this.loginBanner;
        // Returns true whenever the decor view was reached and removeView was called, even if the
        // banner was not attached.
        if (loginBanner == null) {
            return false;
        }

        try {
            ViewGroup decor = (ViewGroup) getWindow().getDecorView();
            if (decor != null) {
                decor.removeView(loginBanner);
                return true;
            }
        } catch (Exception ignore) {
        }
        return false;
    }

    /**
     * The margin of the banner
     */
    protected int getBannerMargin() {
        // The value is in raw pixels, not dp; subclasses override it to move the banner.
        return 5;
    }

    private void startTracking(Context context) {
        de.greenrobot.event.EventBus.getDefault().register(context);
    }

    private void stopTracking(Context context) {
        de.greenrobot.event.EventBus.getDefault().unregister(context);
    }

    private void attachNavigator() {
        navigator.openMainPage(this);
    }

    private void detachNavigator() {
        navigator.startUpdateScoreService(this);
    }

    public OrmDBHelper getDbHelper() {
        /*
        * You'll need to call this in your activities that use ormlite. 
        * It calls openHelper with reference counting so make sure to call
        * OpenHelperManager.releaseHelper in your activities onDestroy.
        */
        if (dbHelper == null) {
            dbHelper = OpenHelperManager.getHelper(this, OrmDBHelper.class);
        }
        return dbHelper;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Pages that use the demo layout get their content wrapped together with the mall button
        // instead of set directly.
        if (useDemoLayout()) {
            // Inflated without a parent, so the layout params on the resource's root are not
            // applied until the view is added to the wrapper.
            wrapWithMallButton(getLayoutInflater().inflate(layoutResID, null));
        } else {
            super.setContentView(layoutResID);
        }
        // The white status bar is applied after the content is set. Pages that cleared
        // defaultSetupEnabled, and enterprise users, keep their own status bar.
        if (defaultSetupEnabled && !EnvUtils.isEnterpriseUser()) {
            ThemeUtils.setStatusBarColorWithMode(this, getResources().getColor(R.color.white), true);
        }
    }

    protected boolean useDemoLayout() {
        return false;
    }

    protected void onMallClicked(View v) {
    }

    private void wrapWithMallButton(View content) {
        LinearLayout container = (LinearLayout) getLayoutInflater().inflate(R.layout.demo_activity, null);
        // The content is appended after the wrapper's own children in the LinearLayout.
        container.addView(content);
        super.setContentView(container);
        // mallButton stays null on pages that do not use the demo layout.
        mallButton = (TextView) findViewById(R.id.go_to_mall);
        mallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported to analytics first, then passed on to the onMallClicked
                // hook that subclasses override.
                app.monitor.Analytics.onViewClicked(v);
                onMallClicked(v);
            }
        });
    }

    @Override
    public void setContentView(View v) {
        if (useDemoLayout()) {
            wrapWithMallButton(v);
        } else {
            super.setContentView(v);
        }
        if (defaultSetupEnabled && !EnvUtils.isEnterpriseUser()) {
            ThemeUtils.setStatusBarColorWithMode(this, getResources().getColor(R.color.white), true);
        }
    }

    @Override
    public ComponentName startService(Intent service) {
        // Services are started through OsUtils with the base context instead of the default
        // Activity path.
        return OsUtils.startService(getBaseContext(), service);
    }

    protected boolean isEnterpriseAccount() {
        LoginDataEntity loginData = SessionStore.getLoginData();
        // Null login data counts as false; otherwise the account type must equal the string "2".
        return loginData != null && "2".equals(loginData.getAccountType());
    }
}
