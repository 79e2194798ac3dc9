/*
 * Builds the "my" tab: a list of menu rows whose labels and icons are set right after view
 * binding, with every row click sent through one switch that opens a screen, a web page, the
 * scanner or the cache-clearing task. In onActivityCreated the host activity is cast to
 * OnSettingChangeListener. That listener is used for the CMT guide state and for the restart
 * prompt that follows cache clearing. The activity and laboratory rows are re-evaluated each time
 * the tab becomes visible. ClearCacheTask deletes files, caches and tables on a background thread,
 * then on the main thread runs a second async clean and finally asks the user to restart.
 */
package com.bratavik.android.truck.manager.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bratavik.android.fragment.SimpleMessageDialog;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TruckApplication;
import com.bratavik.android.truck.manager.database.App;
import com.bratavik.android.truck.manager.database.OrmDBUtils;
import com.bratavik.android.truck.manager.database.SmartEyeCacheHelper;
import com.bratavik.android.truck.manager.driverlite.CmtGuideActivity;
import com.bratavik.android.truck.manager.driverlite.CmtMainActivity;
import com.bratavik.android.truck.manager.net.entity.LoginDataEntity;
import com.bratavik.android.truck.manager.net.entity.SingleAppConfigEntity;
import com.bratavik.android.truck.manager.storage.CacheFileHelper;
import com.bratavik.android.truck.manager.storage.LocalStorageHelper;
import com.bratavik.android.truck.manager.ui.feedback.FeedBackMainActivity;
import com.bratavik.android.truck.manager.util.AppNavigator;
import com.bratavik.android.truck.manager.util.CacheCleaner;
import com.bratavik.android.truck.manager.util.CacheExpiryUtils;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.util.RomCacheUtils;
import com.bratavik.android.truck.manager.util.SessionStore;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.util.ZxingUtils;
import com.bratavik.android.truck.manager.view.MyTruckManagerItemView;
import com.bratavik.android.truck.manager.web.InnerWebViewActivity;
import com.bratavik.android.truck.manager.web.PluginWebViewActivity;
import com.bratavik.android.truck.manager.web.ThirdPartyWebPageActivity;
import com.bratavik.android.truck.manager.web.UcSpaceUrl;
import com.bratavik.android.utils.ComponentUtils;

import app.thread.ThreadPoolManager;
import app.monitor.Analytics;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Tab label and icon are public resource constants, readable without creating the fragment.
 */
public class NewMyTruckManagerFragment extends BaseFragment {
    private static final int ITEM_TYPE_FIRST = 0;
    private static final int ITEM_TYPE_SECOND = 1;
    private static final int ITEM_TYPE_THIRD = 2;

    public static final int TAB_LABEL_RES = R.string.tab_my_truck_manager_page_label;

    public static final int TAB_ICON_RES = R.drawable.selector_tab_my;

    private static final String LOG_TAG = "NewMyTruckManagerFragment";

    private static final boolean DEBUG = false;

    private Unbinder mUnbinder;

    @BindView(R.id.account_settings)
    protected MyTruckManagerItemView mAccount;
    @BindView(R.id.my_drivers)
    protected MyTruckManagerItemView mMyDrivers;
    @BindView(R.id.my_cmt)
    protected MyTruckManagerItemView mMyCMT;
    @BindView(R.id.my_activity)
    protected MyTruckManagerItemView mMyActivity;
    @BindView(R.id.binding_device)
    protected MyTruckManagerItemView mBindDevice;
    @BindView(R.id.my_wallet)
    protected MyTruckManagerItemView mMyWallet;
    @BindView(R.id.setting)
    protected MyTruckManagerItemView mSetting;
    @BindView(R.id.clear_cache)
    protected MyTruckManagerItemView mClearCache;
    @BindView(R.id.user_feedback)
    protected MyTruckManagerItemView mUserFeedBack;
    @BindView(R.id.feedback_settings)
    protected MyTruckManagerItemView mFeedback;
    @BindView(R.id.helper_settings)
    protected MyTruckManagerItemView mQuestion;
    @BindView(R.id.about_settings)
    protected MyTruckManagerItemView mAbout;
    @BindView(R.id.security_settings)
    protected MyTruckManagerItemView mSecurity;
    @BindView(R.id.laboratory_settings)
    protected MyTruckManagerItemView mLaboratory;
    @BindView(R.id.developer_settings)
    protected MyTruckManagerItemView mDeveloper;

    /**
     * Host activity seen through the callback interface. It is assigned in onActivityCreated, so
     * it is null before then, and a host that does not implement the interface makes that cast
     * throw ClassCastException.
     */
    private OnSettingChangeListener mListener;

    /**
     * Host activity cached in onActivityCreated. It starts most screens in handleItemClick and is
     * passed, cast to BaseActivity, to ClearCacheTask.
     */
    private Activity mActivity;

    public static NewMyTruckManagerFragment newInstance() {
        return new NewMyTruckManagerFragment();
    }

    /**
     * True only when the host BaseActivity's app DAO returns a non-empty list for the current
     * reversed token. A null list and an empty list both give false. The fragment must be
     * attached, because getActivity() is cast without a check.
     */
    private boolean hasCachedApps() {
        List<App> apps = OrmDBUtils.queryApps(((BaseActivity) getActivity()).getDbHelper().getAppDao(),
                EnvUtils.getReversedToken(), 1, false);
        return apps != null && apps.isEmpty() == false;
    }

    /**
     * Called from onCreateView right after binding, so every row field is set here. No row gets a
     * top or bottom divider. The CMT, activity and laboratory rows start hidden; only the activity
     * and laboratory rows are shown again, by setUserVisibleHint. mDeveloper is not configured
     * here and keeps what the layout gives it.
     */
    protected void initSettingItems() {
        configureItem(mAccount, false, false, R.string.label_personal_center, R.drawable.ic_my_information);
        configureItem(mMyDrivers, false, false, R.string.driver_info_list_title, R.drawable.ic_my_driver);
        configureItem(mMyCMT, false, false, R.string.label_my_cmt, R.drawable.ic_my_cmt);
        mMyCMT.setLabelItemRightDrawable(R.drawable.dot_red);
        mMyCMT.setVisibility(View.GONE);
        configureItem(mMyActivity, false, false, R.string.label_my_activity, R.drawable.ic_me_star);
        mMyActivity.setVisibility(View.GONE);
        configureItem(mBindDevice, false, false, R.string.label_bind_device, R.drawable.ic_me_qrcode);
        configureItem(mMyWallet, false, false, R.string.label_my_wallet, R.drawable.ic_my_wallet);
        configureItem(mSetting, false, false, R.string.label_settings, R.drawable.ic_my_setting);
        configureItem(mClearCache, false, false, R.string.label_settings_clear_cache, R.drawable.ic_my_clean_cache);
        configureItem(mUserFeedBack, false, false, R.string.label_user_feedback, R.drawable.ic_my_feedback);
        configureItem(mFeedback, false, false, R.string.label_settings_feedback, R.drawable.ic_feedback_online);
        configureItem(mQuestion, false, false, R.string.label_dialog_title, R.drawable.ic_my_help);
        configureItem(mAbout, false, false, R.string.label_settings_about, R.drawable.ic_my_about);
        configureItem(mSecurity, false, false, R.string.label_settings_account_security, R.drawable.ic_my_security);
        configureItem(mLaboratory, false, false, R.string.label_settings_laboratory, R.drawable.ic_app_off_line_desc);
        mLaboratory.setVisibility(View.GONE);
    }

    /**
     * Dispatches on the clicked view's id and returns true for each handled id, false otherwise;
     * the caller ignores the result. Most branches use mActivity, so they depend on
     * onActivityCreated having run.
     */
    protected boolean handleItemClick(View itemView) {
        switch (itemView.getId()) {
            case R.id.account_settings:
                ThirdPartyWebPageActivity.startWebPage(mActivity, UcSpaceUrl.INSTANCE.getSpaceUrl(), "个人中心", false);
                return true;
            case R.id.my_drivers:
                DriverInfoMainActivity.start(mActivity);
                return true;
            case R.id.my_cmt: {
                // The first tap on the CMT row stores the clicked flag and calls
                // setCmtGuideShown(false) on the host. Later taps skip this, so the call happens
                // only while the stored flag is still unset.
                if (!RomCacheUtils.isCmtEntryClicked()) {
                    RomCacheUtils.setCmtEntryClicked(true);
                    mListener.setCmtGuideShown(false);
                }

                // Once the guide is marked finished, the CMT main screen opens directly; until
                // then every tap opens the guide.
                if (RomCacheUtils.isCmtGuideFinished()) {
                    CmtMainActivity.start(getActivity());
                } else {
                    CmtGuideActivity.start(getActivity());
                }

                return true;
            }
            case R.id.my_activity: {
                RelativeLayout myActivity = mMyActivity;
                FragmentActivity activity = getActivity();
                // The row or activity can be null once the view is unbound or the fragment is
                // detached, and then nothing opens. The tag is the config stored by
                // setUserVisibleHint, so before the tab is first shown it is null and the click
                // does nothing.
                if (myActivity != null && activity != null) {
                    SingleAppConfigEntity entity = (SingleAppConfigEntity) myActivity.getTag();
                    if (entity != null) {
                        // Link type picks the web container: 0 opens a third-party page, 1 the
                        // inner web view, 2 the plugin web view, each with request code 0. Any
                        // other value is ignored.
                        switch (entity.getLinkType()) {
                            case 0:
                                ThirdPartyWebPageActivity.startWebPageForResult(activity, entity.getUrl(), null, false, 0);
                                break;
                            case 1:
                                InnerWebViewActivity.startWithTitleAndRequestCode(activity, entity.getUrl(), null, false, 0);
                                break;
                            case 2:
                                PluginWebViewActivity.startWebPageForResult(activity, entity.getUrl(), null, false, 0);
                                break;
                        }
                    }
                }

                return true;
            }
            case R.id.binding_device:
                ZxingUtils.startScan(this, DeviceScanActivity.class);
                return true;
            case R.id.my_wallet:
                // A demo account gets a long toast and the wallet stays closed. A null login
                // record is treated like a normal account and opens the application's wallet URL.
                LoginDataEntity userInfo = SessionStore.getLoginData();
                if (userInfo != null && userInfo.isDemoAccount()) {
                    ToastUtils.showRes(mActivity, R.string.msg_modify_pay_is_forbidden_in_demo,
                            Toast.LENGTH_LONG);
                    return true;
                }
                InnerWebViewActivity.startWithTitle(getActivity(), TruckApplication.getInstance().walletUrl,
                        getString(R.string.label_my_wallet), false);
                return true;
            case R.id.setting:
                SettingActivity.start(mActivity);
                return true;
            case R.id.clear_cache:
            	// The task is built here on the main thread because its constructor creates a
            	// WebView, then it runs in parallel on the shared pool. mActivity must be a
            	// BaseActivity for the cast.
            	ThreadPoolManager.executeAsyncTaskParallelDefault(new ClearCacheTask((BaseActivity)mActivity,mListener));
                return true;
            case R.id.user_feedback:
                startActivity(new Intent(getActivity(), FeedBackMainActivity.class));
                return true;
            case R.id.feedback_settings:
                AppNavigator.openOnlineService(mActivity);
                return true;
            case R.id.helper_settings:
                HelperActivity.start(mActivity);
                return true;
            case R.id.laboratory_settings:
                G7LabMainActivity.start(getActivity(), 2);
                return true;
            case R.id.about_settings:
                AboutActivity.start(mActivity);
                return true;
            case R.id.security_settings:
                SecuritySettingActivity.start(mActivity);
                return true;
            case R.id.developer_settings:
                DeveloperSettingsActivity.start(getActivity());
                return true;
        }
        return false;
    }

    /**
     * Applies the divider visibility, label resource and icon resource to one row. Every caller in
     * initSettingItems passes false for both dividers.
     */
    protected void configureItem(MyTruckManagerItemView itemView, boolean topLine, boolean bottomLine, int labelResId,
                                 int iconResId) {
        itemView.setTopLineVisible(topLine);
        itemView.setBottomLineVisible(bottomLine);
        itemView.setItemLabel(labelResId);
        itemView.setItemIcon(iconResId);
    }

    @Override
    protected String getPageName() {
        // Uses the same string resource as TAB_LABEL_RES.
        return getString(R.string.tab_my_truck_manager_page_label);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so both fields are still null while initSettingItems configures
        // the rows.
        mListener = (OnSettingChangeListener) getActivity();
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the activity's inflater and does not attach to the container. Binding must
        // come before initSettingItems, which dereferences every bound row.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.new_my_truck_manager_fragment, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        initSettingItems();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Guards against a view that was never created. Unbinding nulls the row fields, which is
        // why setUserVisibleHint and the activity-row click check them for null.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.onDestroyView();
    }

    /**
     * The single click target for all fifteen row ids, wired by the generated binding class. The
     * row's action runs first, then the click is reported to analytics.
     */
    @OnClick({
            R.id.about_settings,
            R.id.account_settings,
            R.id.binding_device,
            R.id.clear_cache,
            R.id.developer_settings,
            R.id.feedback_settings,
            R.id.helper_settings,
            R.id.laboratory_settings,
            R.id.my_activity,
            R.id.my_cmt,
            R.id.my_drivers,
            R.id.my_wallet,
            R.id.security_settings,
            R.id.setting,
            R.id.user_feedback
    })
    public void onSettingItemClick(View view) {
        handleItemClick(view);
        Analytics.onViewClicked(view);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Can be called before the view exists or before the fragment is attached, so each step
        // below is guarded by isAdded() or by a null check on a bound row.
        Analytics.onFragmentVisibleHint2(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isAdded()) {
            Analytics.onPageEnter(getActivity(), getString(R.string.main_my_page_title));
            Analytics.onPageResumed(getActivity());
        }

        // Moves focus to the first row whenever the tab is shown.
        if (mAccount != null && isVisibleToUser) {
            mAccount.requestFocus();
        }

        RelativeLayout myActivity = mMyActivity;
        // On every show, reloads the single app config and stores it as the row's tag for the
        // click handler. The row is visible only when the config exists and isShow() is true.
        if (myActivity != null && isVisibleToUser) {
            EnvUtils.getReversedToken();
            SingleAppConfigEntity entity = RomCacheUtils.getSingleAppConfig();
            myActivity.setTag(entity);
            myActivity.setVisibility(entity != null && entity.isShow() ? View.VISIBLE : View.GONE);
        }

        // Each time the tab is shown, the laboratory row is made visible only if hasCachedApps
        // finds at least one cached app. This queries the database on the calling thread.
        if (mLaboratory != null && isVisibleToUser) {
            if (hasCachedApps()) {
                mLaboratory.setVisibility(View.VISIBLE);
            } else {
                mLaboratory.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // For hidden changes, pause and resume, the analytics hook always fires before the super
        // call.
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
     * Implemented by the host activity. onRestartConfirmed is called by the restart dialog's
     * button after cache clearing; setCmtGuideShown(false) is called on the first CMT tap.
     */
    public interface OnSettingChangeListener {
        void onRestartConfirmed();
        void setCmtGuideShown(boolean isShow);
    }


    /**
     * Static, so it holds no reference to the fragment, only to the activity and listener it is
     * given, and it can outlive the fragment's view. doInBackground clears data. onPostExecute
     * then destroys the WebView, resets the tab count when the host is MainActivity, and starts
     * the second cleaning phase.
     */
    public static class ClearCacheTask extends AsyncTask{

        WebView mWebView;

        BaseActivity mActivity;

        OnSettingChangeListener mListener;

        public ClearCacheTask(BaseActivity activity,OnSettingChangeListener listener) {
            mActivity = activity;
            // The WebView is created in the constructor, which runs on the main thread, rather
            // than in doInBackground. It exists only to have its cache cleared and is destroyed in
            // onPostExecute.
            mWebView = new WebView(activity);
            this.mListener = listener;
        }

        /**
         * Runs on the worker thread and does nothing if the activity is null or no longer alive.
         * In order, it removes the private "cache" dir and the internal cache dir through the
         * shell, then clears the in-memory image cache. It then deletes the cached download file
         * when its path is non-empty and the file exists, and clears the persistent caches.
         * Finally it posts the WebView cache clear, then wipes the cache tables, the expiry
         * timestamps, local storage and the per-user cache.
         */
        private void clearAppData(final BaseActivity activity) {
            if (activity != null && activity.isActivityAlive()) {
                // App缓存
                deleteDirectory(activity.getDir("cache", Context.MODE_PRIVATE).getPath());

                String internalCache = activity.getCacheDir().getAbsolutePath();
                deleteDirectory(internalCache);

                com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();

                String downloadPath = RomCacheUtils.getCachedFilePath();
                if (!TextUtils.isEmpty(downloadPath)) {
                    File file = new File(downloadPath);
                    if (file.exists()) {
                        file.delete();
                    }
                }

                RomCacheUtils.clearPersistentCaches();

                // WebView calls must run on its creating thread, so clearCache is posted to the UI
                // thread. The post is queued before doInBackground returns, ahead of the
                // onPostExecute that destroys the view.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.clearCache(true);
                    }
                });


                // 数据库缓存表
                OrmDBUtils.clearTableCache(activity.getDbHelper());

                CacheExpiryUtils.clearAllTimestamps(activity);

                LocalStorageHelper.clearAll(activity);

                SmartEyeCacheHelper.clearSmartEyeCacheByUserId(activity, activity.getDbHelper());
            }
        }

        /**
         * Second phase, on the main thread. It shows the progress dialog, clears CacheFileHelper
         * synchronously, then starts CacheCleaner asynchronously. Only when that finishes is the
         * loading indicator hidden and the restart dialog shown.
         */
        private void showRestartDialog() {
            mActivity.showProgressDialog(mActivity,false);
            CacheFileHelper.clearAll();
            CacheCleaner.clearAllAsync(mActivity, new CacheCleaner.CleanCallback() {

                @Override
                public void onFinish() {
                    // The callback can arrive after the activity is destroyed or finishing. In
                    // that case it returns before touching the fragment manager, and no restart
                    // prompt appears.
                    if (mActivity.isActivityDestroyed() || mActivity.isFinishing()) {
                        return;
                    }

                    mActivity.hideLoading();

                    SimpleMessageDialog dialog = new SimpleMessageDialog();
                    dialog.setMessage(mActivity.getString(R.string.label_need_to_restart_app));
                    dialog.setPositiveText(mActivity.getString(R.string.label_restart_app_now));
                    dialog.setHorizontalLineVisible(false);
                    // An outside touch cannot dismiss the dialog. Its button only calls
                    // onRestartConfirmed, which is skipped when the listener is null.
                    dialog.setCancelableOnTouchOutside(false);
                    dialog.setPositiveListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Analytics.onViewClicked(v);
                            if (mListener != null) {
                                mListener.onRestartConfirmed();
                            }
                        }

                    });
                    // LOG_TAG is reused as the dialog's fragment tag.
                    ComponentUtils.showDialogFragment(dialog, mActivity.getSupportFragmentManager(), LOG_TAG);
                }

            });
        }

        private static final String RM_COMMAND = "rm -rf ";

        /**
         * Runs "rm -rf " followed by the path as a separate process and blocks until it exits; the
         * exit status is never read. The finally block destroys the process whenever exec
         * succeeded.
         */
        private void deleteDirectory(String filePath) {
            final String command = RM_COMMAND + filePath;
            // Deletion is best effort; failures are ignored
            Process process = null;
            try {
                process = Runtime.getRuntime().exec(command);
                process.waitFor();
            } catch (IOException e) {
            } catch (InterruptedException e) {
            } finally {
                if (process != null) {
                    process.destroy();
                }
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The result is unused. onPostExecute still runs when clearAppData skipped its work
            // because the activity was not alive.
            clearAppData(mActivity);
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Released on the main thread after the queued clearCache has run. The tab-count reset
            // applies only when the host is a MainActivity.
            mWebView.destroy();
            if (mActivity instanceof MainActivity){
                ((MainActivity) mActivity).resetTabCount();
            }
            showRestartDialog();
        }
    }


}
