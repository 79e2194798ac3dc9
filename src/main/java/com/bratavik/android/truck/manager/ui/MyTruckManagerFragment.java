/*
 * A settings-style "my" tab that lays out a fixed list of item views, forwards every item click
 * through onSettingItemClick to handleSettingClick, and there either opens another screen or runs
 * a maintenance action. The version check disables its item and shows a cancelable progress
 * dialog, and the item becomes clickable again in onSuccess, onError or onCancel. Resetting web
 * resources clears caches asynchronously and then asks the host activity, through RestartCallback,
 * to restart the app. Clearing the cache runs ClearCacheTask on a thread pool. The fields
 * activity, presenter and host are set in onActivityCreated, so clicks work only after that call.
 */
package com.bratavik.android.truck.manager.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bratavik.android.fragment.SimpleMessageDialog;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TruckApplication;
import com.bratavik.android.truck.manager.api2.VersionManagerHelper;
import com.bratavik.android.truck.manager.database.OrmDBUtils;
import com.bratavik.android.truck.manager.database.SmartEyeCacheHelper;
import com.bratavik.android.truck.manager.driverlite.CmtGuideActivity;
import com.bratavik.android.truck.manager.driverlite.CmtMainActivity;
import com.bratavik.android.truck.manager.net.entity.LoginDataEntity;
import com.bratavik.android.truck.manager.net.entity.UpgradeInfoEntity;
import com.bratavik.android.truck.manager.net.entity.UpgradeInfoResponse;
import com.bratavik.android.truck.manager.storage.CacheFileHelper;
import com.bratavik.android.truck.manager.storage.LocalStorageHelper;
import com.bratavik.android.truck.manager.util.AppNavigator;
import com.bratavik.android.truck.manager.util.AppUrls;
import com.bratavik.android.truck.manager.util.CacheCleaner;
import com.bratavik.android.truck.manager.util.CacheExpiryUtils;
import com.bratavik.android.truck.manager.util.DialogUtils;
import com.bratavik.android.truck.manager.util.RomCacheUtils;
import com.bratavik.android.truck.manager.util.SessionStore;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.MyTruckManagerItemView;
import com.bratavik.android.truck.manager.web.InnerWebViewActivity;
import com.bratavik.android.utils.ComponentUtils;

import app.monitor.Analytics;

import java.io.File;
import java.io.IOException;

/**
 * Implements UpgradeResultListener to receive the result of presenter.fetchUpgradeInfo(this), and
 * OnCancelListener so that cancelling the progress dialog can re-enable the upgrade item.
 */
public class MyTruckManagerFragment extends BaseFragment implements VersionManagerHelper.UpgradeResultListener,
        DialogInterface.OnCancelListener {

    /**
     * Static, so the tab label and icon can be read without an instance; getPageName returns the
     * same string resource.
     */
    public static final int PAGE_TITLE_RES = R.string.tab_my_truck_manager_page_label;

    public static final int PAGE_ICON_RES = R.drawable.selector_tab_my;
    private static final String TAG = "MyTruckManagerFragment";
    private static final boolean DEBUG = false;
    /**
     * The item fields are filled by the generated binding in onCreateView and set back to null by
     * unbind in onDestroyView, so they hold views only between those two calls.
     */
    @BindView(R.id.account_settings)
    protected MyTruckManagerItemView mAccount;
    @BindView(R.id.my_wallet)
    protected MyTruckManagerItemView mMyWallet;
    @BindView(R.id.my_drivers)
    protected MyTruckManagerItemView mMyDrivers;
    @BindView(R.id.setting)
    protected MyTruckManagerItemView mSetting;
    @BindView(R.id.clear_cache)
    protected MyTruckManagerItemView mClearCache;
    @BindView(R.id.my_cmt)
    protected MyTruckManagerItemView mMyDriverLite;
    @BindView(R.id.buy_again)
    protected MyTruckManagerItemView mBuyAgain;
    @BindView(R.id.upgrade_settings)
    protected MyTruckManagerItemView mVersionUpgrade;
    @BindView(R.id.feedback_settings)
    protected MyTruckManagerItemView mFeedback;
    @BindView(R.id.helper_settings)
    protected MyTruckManagerItemView mQuestion;
    @BindView(R.id.about_settings)
    protected MyTruckManagerItemView mAbout;
    @BindView(R.id.reset_h5_resource)
    protected MyTruckManagerItemView mResetH5Resource;
    /**
     * These three fields are null until onActivityCreated runs; handleSettingClick,
     * checkVersionUpgrade and the restart listener all read them.
     */
    private Activity activity;
    private VersionManagerHelper presenter;
    private RestartCallback host;
    private boolean userVisible;

    /**
     * Disables its own item so a second tap cannot start a new reset while one is running.
     * CacheFileHelper is cleared synchronously before the asynchronous CacheCleaner pass begins.
     */
    private void resetH5Resource() {

        mResetH5Resource.setEnabled(false);
        showCancelableProgressDialog(getActivity(), true);

        CacheFileHelper.clearAll();

        CacheCleaner.clearAllAsync(getActivity(), new CacheCleaner.CleanCallback() {

            @Override
            public void onFinish() {
                // The callback can arrive after the fragment is gone (the screen closed or
                // turned); its progress dialog went with it, and nothing more is shown then.
                if (isViewDestroyed()) {
                    return;
                }
                dismissProgressDialog();
                SimpleMessageDialog dialog = new SimpleMessageDialog();
                dialog.setMessage(getString(R.string.label_need_to_restart_app));
                dialog.setPositiveText(getString(R.string.label_restart_app_now));
                // The dialog cannot be dismissed, so the only way out is the restart button.
                dialog.setDismissible(false);
                dialog.setPositiveListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // restart app
                        Analytics.onViewClicked(v);
                        // host is the activity that was cast to RestartCallback in
                        // onActivityCreated.
                        host.restart();
                    }
                });
                ComponentUtils.showDialog(dialog, getChildFragmentManager(), TAG);


                // Re-enabled only on this path; when the view is already gone, a later
                // onCreateView binds a freshly inflated item instead.
                mResetH5Resource.setEnabled(true);
            }
        });
    }

    public static MyTruckManagerFragment newInstance() {
        return new MyTruckManagerFragment();
    }

    protected MyTruckManagerItemView getVersionUpgradeItem() {
        return mVersionUpgrade;
    }

    /**
     * Called from onCreateView after binding, because it writes to the bound fields. Every item
     * gets a top line, and only My drivers, the CMT item and About get a bottom line.
     */
    protected void setupItems() {

        setItemOptions(mAccount, true, false, R.string.label_settings_account, R.drawable.icon_information);
        setItemOptions(mMyWallet, true, false, R.string.label_my_wallet, R.drawable.icon_wallet);
        setItemOptions(mMyDrivers, true, true, R.string.driver_info_list_title, R.drawable.icon_driver);
        setItemOptions(mSetting, true, false, R.string.label_settings, R.drawable.icon_setting);


        setItemOptions(mClearCache, true, false, R.string.label_settings_clear_cache, R.drawable.icn_clear_cache);

        setItemOptions(mResetH5Resource, true, false, R.string.label_reset_h5_resource, R.drawable.ic_rest_h5_resource);

        setItemOptions(mMyDriverLite, true, true, R.string.label_my_cmt, R.drawable.my_cmt);
        // The CMT item carries a red dot on its label but starts hidden (GONE).
        mMyDriverLite.setLabelItemRightDrawable(R.drawable.dot_red);
        mMyDriverLite.setVisibility(View.GONE);
        setItemOptions(mBuyAgain, true, false, R.string.account_info_buy_again, R.drawable.icon_renew);
        setItemOptions(mVersionUpgrade, true, false, R.string.label_settings_version_upgrade, R.drawable.icn_upgrade_settings);
        setItemOptions(mFeedback, true, false, R.string.label_settings_feedback, R.drawable.icn_feedback_settings);
        setItemOptions(mQuestion, true, false, R.string.label_dialog_title, R.drawable.ic_helper_settings);
        setItemOptions(mAbout, true, true, R.string.label_settings_about, R.drawable.icn_about_settings);

    }

    /**
     * Returns true for each id it handles and false for any other id, which lets an override
     * handle further items by calling this first.
     */
    protected boolean handleSettingClick(View v) {
        switch (v.getId()) {
            case R.id.account_settings: {
                AccountInfoActivity.launch(activity);
                return true;
            }
            case R.id.my_wallet: {
                LoginDataEntity entity = SessionStore.getLoginData();
                // Demo accounts get a toast and the wallet stays closed; when the login data is
                // null, the wallet page opens anyway.
                if (entity != null && entity.isDemoAccount()) {
                    ToastUtils.showRes(activity, R.string.msg_modify_pay_is_forbidden_in_demo, 1);
                    return true;
                }
                InnerWebViewActivity.startWithTitle(getActivity(), TruckApplication.getInstance().myWalletUrl,
                        getString(R.string.label_my_wallet), false);
                return true;
            }
            case R.id.my_drivers: {
                DriverInfoMainActivity.start(activity);
                return true;
            }
            case R.id.setting: {
                SettingActivity.start(activity);
                return true;
            }
            case R.id.reset_h5_resource: {
                resetH5Resource();
                return true;
            }
            case R.id.clear_cache: {
                // Casts the activity to BaseActivity, so this item works only when the host is a
                // BaseActivity. The task runs on the parallel pool, not the serial AsyncTask
                // executor.
                app.thread.ThreadPoolManager.executeAsyncTaskParallelDefault(new ClearCacheTask((BaseActivity) activity));
                return true;
            }


            case R.id.my_cmt: {
                // The first tap opens the guide screen and later taps open the main CMT screen;
                // the opened flag is set after either launch.
                if (RomCacheUtils.hasOpenedCmt()) {
                    CmtMainActivity.start(getActivity());
                } else {
                    CmtGuideActivity.start(getActivity());
                }
                RomCacheUtils.setCmtOpened(true);
                return true;
            }
            case R.id.buy_again: {
                InnerWebViewActivity.startWithTitle(activity, AppUrls.getH5Url(1, 102), null, false);
                return true;
            }
            case R.id.upgrade_settings: {
                checkVersionUpgrade();
                return true;
            }
            case R.id.feedback_settings: {
                AppNavigator.openOnlineService(activity);
                return true;
            }

            case R.id.helper_settings: {
                HelperActivity.start(activity);
                return true;
            }
            case R.id.about_settings: {
                EnterpriseAboutActivity.start(activity);
                return true;
            }
        }
        return false;
    }

    /**
     * The item stays unclickable until onSuccess, onError or onCancel. The progress dialog and
     * whatever fetchUpgradeInfo returns are passed to bindCancelListener, with this fragment as
     * the cancel listener.
     */
    protected void checkVersionUpgrade() {
        getVersionUpgradeItem().setClickable(false);
        DialogUtils.bindCancelListener(showCancelableProgressDialog(getActivity(), true),
                presenter.fetchUpgradeInfo(this), this);
    }

    protected void setItemOptions(MyTruckManagerItemView item, boolean topLineVisible, boolean bottomLineVisible,
                                  int labelResId, int itemIconResId) {
        item.setTopLineVisible(topLineVisible);
        item.setBottomLineVisible(bottomLineVisible);

        item.setItemLabel(labelResId);
        item.setItemIcon(itemIconResId);
    }

    @Override
    public void onSuccess(UpgradeInfoResponse response) {
        if (!isViewDestroyed()) {
            getVersionUpgradeItem().setClickable(true);
            dismissProgressDialog();
        }

        if (response == null) {
            return;
        }

        if (response.isSuccess()) {
            UpgradeInfoEntity data = response.getData();
            if (data != null && data.getVersionCode() > 3890) {
                if (isResumed()) {
                    dismissProgressDialog();
                    presenter.showUpgradeDialog(response);
                }
            } else {
                if (isResumed()) {
                    SimpleMessageDialog dialog = new SimpleMessageDialog();
                    dialog.setMessage(getString(R.string.msg_current_version_is_latest));
                    ComponentUtils.showDialog(dialog, getChildFragmentManager(), TAG);
                }
            }
        } else {
            showErrorToast(response.getMessage(), response.getCode());
        }

    }

    @Override
    protected String getPageName() {
        return getString(R.string.tab_my_truck_manager_page_label);
    }

    @Override
    public void onActivityCreated(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        presenter = new VersionManagerHelper(getActivity(), getChildFragmentManager());
        // The host activity must implement RestartCallback; otherwise this cast throws
        // ClassCastException.
        host = (RestartCallback) getActivity();
        activity = getActivity();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Undoes the setClickable(false) from checkVersionUpgrade when the user cancels the
        // progress dialog.
        getVersionUpgradeItem().setClickable(true);
    }

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.my_truck_manager_fragment, container, false);
        // The unbinder is kept for onDestroyView, and setupItems has to come after bind because it
        // uses the bound fields.
        unbinder = ButterKnife.bind(this, view);
        setupItems();

        return view;
    }

    @Override
    public void onDestroyView() {

        // The null check covers onDestroyView running without a bind having been done.
        if (unbinder != null) {
            unbinder.unbind();
        }

        super.onDestroyView();
    }

    @Override
    public void onError(String errorMsg) {
        // The dialog is always dismissed, but the item is re-enabled and the toast shown only
        // while resumed.
        dismissProgressDialog();
        if (isResumed()) {
            getVersionUpgradeItem().setClickable(true);
            ToastUtils.showShortRes(getActivity(), R.string.msg_network_error);
        }

    }

    @OnClick(value = {R.id.account_settings, R.id.setting, R.id.my_wallet, R.id.reset_h5_resource, R.id.clear_cache,
            R.id.my_cmt, R.id.buy_again, R.id.upgrade_settings, R.id.helper_settings, R.id.feedback_settings,
            R.id.my_drivers, R.id.about_settings})
    public void onSettingItemClick(View v) {
        // The action runs first and the click is recorded afterwards.
        handleSettingClick(v);
        Analytics.onViewClicked(v);
    }

    /**
     * invoked when the visibility of this fragment changed
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        // userVisible keeps the latest hint. Focus goes to the account item only when the view is
        // bound (mAccount is non-null) and the fragment has become visible.
        Analytics.onFragmentVisibleHint2(this, visible);
        super.setUserVisibleHint(visible);
        userVisible = visible;

        if (mAccount != null) {
            if (visible) {
                mAccount.requestFocus();
            }
        }

    }

    private void refresh() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Analytics.onFragmentHidden2(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        Analytics.onFragmentPaused2(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        Analytics.onFragmentResumed2(this);
        super.onResume();
    }

    /**
     * Implemented by the activity hosting this fragment; resetH5Resource calls restart() from its
     * dialog.
     */
    public interface RestartCallback {
        public void restart();
    }

    /**
     * A static nested class, so it keeps no reference to the fragment, only to the activity. The
     * WebView is created in the constructor on the caller's thread (the UI thread, since it comes
     * from a click) and exists only to clear the WebView cache.
     */
    private static class ClearCacheTask extends AsyncTask<Void, Void, Void> {

        BaseActivity activity;
        WebView webView;
        private static final String CLEAR_COMMAND_PREFIX = "rm -rf ";

        ClearCacheTask(BaseActivity activity) {
            this.activity = activity;
            this.webView = new WebView(activity);
        }

        /**
         * Runs "rm -rf" with the path as a child process and waits for it to finish. An IO failure
         * or interrupt leaves that directory in place and clearing carries on, and the process is
         * destroyed in every case.
         */
        private void deleteDirectory(final String filePath) {
            final String commandRmrf = CLEAR_COMMAND_PREFIX + filePath;
            Process process = null;
            try {
                process = Runtime.getRuntime().exec(commandRmrf);
                process.waitFor();
            } catch (IOException | InterruptedException e) {
            } finally {
                if (process != null) {
                    process.destroy();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The blocking progress dialog appears on the UI thread before the background work
            // starts, and hideLoading closes it in onPostExecute.
            activity.showProgressDialog(activity, false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            clearAppData(activity);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // clearCache was posted to the main thread from doInBackground, before this callback
            // was queued, so it has already run when the WebView is destroyed here.
            webView.destroy();
            activity.hideLoading();
            // The tab count is reset only when the host is MainActivity.
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).resetTabCount();
            }
            ToastUtils.showShortRes(activity, R.string.msg_clear_cache_finished);
        }

        private void clearAppData(BaseActivity activity) {
            // When the activity is null or inactive, nothing is cleared, but onPostExecute still
            // shows the "finished" toast.
            if (activity == null || !activity.isActive()) {
                return;
            }
            // getDir("cache") is a private directory of its own, separate from getCacheDir, so
            // each is deleted on its own.
            final String wvCachePath = activity.getDir("cache", Context.MODE_PRIVATE).getPath();
            deleteDirectory(wvCachePath);
            final String cachePath = activity.getCacheDir().getAbsolutePath();
            deleteDirectory(cachePath);
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
            // clear update cache
            final String newApkPath = RomCacheUtils.getUpgradeApkPath();
            // The upgrade APK is deleted only when a path is recorded and the file exists.
            if (!TextUtils.isEmpty(newApkPath)) {
                File cacheFile = new File(newApkPath);
                if (cacheFile.exists()) {
                    cacheFile.delete();
                }
            }
            RomCacheUtils.clearPersistentCaches();

            // WebView methods must run on the UI thread, so clearCache is posted there from this
            // background thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.clearCache(true);
                }
            });
            // clear database table cache
            OrmDBUtils.clearTableCache(activity.getDbHelper());

            // Clears the stored cache timestamps and local storage, then the smart-eye cache,
            // which uses the same database helper as the table cache above.
            CacheExpiryUtils.clearAllTimestamps(activity);
            LocalStorageHelper.clearAll(activity);
            // clear smart eye cache
            SmartEyeCacheHelper.clearSmartEyeCacheByUserId(activity, activity.getDbHelper());
        }
    }
}
