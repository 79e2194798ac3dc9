/*
 * Drives the in-app upgrade flow. fetchUpgradeInfo stores a listener and sends the upgrade request
 * with this object as callback; onResult caches a successful response in RomCacheUtils before
 * notifying, and the static startDownload later reads that cache. showUpgradeDialog runs
 * UpgradeCheckTask, which in the background keeps a previously downloaded APK only if its version
 * code is at least the offered one and its MD5 matches. It then shows UpgradeDialog on the main
 * thread. The dialog's button downloads through downloadApk, installs a verified file, or falls
 * back to a download page in the browser.
 */
package com.bratavik.android.truck.manager.api2;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.bratavik.android.fragment.SimpleMessageDialog;
import com.bratavik.android.truck.manager.BaseApplication;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TruckApplication;
import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.enterprise.EnterpriseMainActivity;
import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;
import com.bratavik.android.truck.manager.net.entity.UpgradeInfoEntity;
import com.bratavik.android.truck.manager.net.entity.UpgradeInfoResponse;
import com.bratavik.android.truck.manager.service.DownloadService;
import com.bratavik.android.truck.manager.ui.AboutActivity;
import com.bratavik.android.truck.manager.ui.MainActivity;
import com.bratavik.android.truck.manager.ui.ServerResponseFragment;
import com.bratavik.android.truck.manager.ui.SplashScreenActivity;
import com.bratavik.android.truck.manager.util.AppUtils;
import com.bratavik.android.truck.manager.util.RomCacheUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.UpgradeDialog;
import com.bratavik.android.truck.manager.web.GeneralWebActivity;
import com.bratavik.android.utils.ComponentUtils;
import com.bratavik.android.utils.ConnectivityUtils;
import com.bratavik.android.utils.Md5Utils;
import com.bratavik.android.utils.NetworkUtils;
import com.bratavik.android.utils.SystemUtils;

import app.monitor.Analytics;
import app.thread.ThreadPoolManager;

import java.io.File;

/*
 * 升级请求接口辅助类
 */
public class VersionManagerHelper implements BaseApi.ResponseCallback<UpgradeInfoResponse> {

    private static final String LOG_TAG = "VersionManagerHelper";

    private static final boolean DEBUG_ENABLED = false;

    private static final String DOWNLOAD_PROVIDER_PACKAGE = "com.android.providers.downloads";

    private static final String APK_FILE_NAME = "TruckManager.apk";

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes; the free-space floor used when the server reports no
     * usable file size.
     */
    private static final long MIN_FREE_SPACE_BYTES = 10 * 1024 * 1024L;

    public static final int NO_ERROR_CODE2 = 0;

    @SuppressWarnings("deprecation")
    private static final String DOWNLOAD_DIR;
    static final String APP_CHANNEL;
    static {
        // Runs at class load and calls TruckApplication.getInstance(), so the application instance
        // must exist before this class is first used; UpgradeApi reading APP_CHANNEL also triggers
        // this load.
        APP_CHANNEL = TruckApplication.getInstance().appChannel;
        DOWNLOAD_DIR = Environment.DIRECTORY_DOWNLOADS;

    }

    /**
     * Serves as the Context for the upgrade request, for strings and toasts, and as the target of
     * finish() on forced upgrades.
     */
    Activity activity;

    /**
     * Single listener slot: every fetchUpgradeInfo call replaces it, and onResult and onError2
     * report to whichever listener is set when the reply arrives.
     */
    private UpgradeResultListener callback;

    private UpgradeDialogListener upgradeDialogListener;

    /**
     * Used to show both the upgrade dialog and the message dialog about an unusable download
     * manager.
     */
    FragmentManager fragmentManager;

    public VersionManagerHelper(Activity activity, FragmentManager fragmentManager) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;

    }

    /** 通过DownloadManager下载apk，返回下载id
     * 如果目标apk文件已存在，则先删除，删除失败时返回null
     * 加入下载队列失败时打开下载页面并返回null */
    public static Long downloadApk(String downloadUrl)  {
        // A null directory means no external files directory; unlike startDownload, this returns
        // without opening the download page.
        File apkFile = getApkFile();
        if (apkFile == null) return null;
        // An existing file at the target path is deleted before enqueuing; if deletion fails, the
        // method returns null without downloading.
        if (apkFile.exists()) {
            if (!apkFile.delete()) {
                return null;
            }
        }
        // Passes the same directory type and file name constants that getApkFile builds its path
        // from.
        Long downloadId = AppUtils.enqueueDownload(BaseApplication.application, downloadUrl, DOWNLOAD_DIR, APK_FILE_NAME);
        if (downloadId != null) {
            return downloadId;
        } else {
            openDownloadPage();
            return null;
        }
    }

    /**
     * Alternative download path through DownloadService, which relies on the upgrade info cached
     * by onResult. With no cached response, no entity or a null context it does nothing; only a
     * missing storage directory or a rejected task opens the browser page.
     */
    public static void startDownload(Context context, String broadcastAction) {
        File apkFile = getApkFile();
        if (apkFile == null) {
            openDownloadPage();
            return;
        }
        BaseSingleEntityResponse response = RomCacheUtils.getUpgradeInfo();
        if (response != null) {
            UpgradeInfoEntity upgradeInfoEntity = (UpgradeInfoEntity) response.getData();

            if (upgradeInfoEntity != null && context != null) {
                DownloadService.DownloadTask downloadTask = new DownloadService.DownloadTask();
                downloadTask.url = upgradeInfoEntity.getDownloadUrl();
                downloadTask.totalSize = upgradeInfoEntity.getFileSizeByte();
                // getApkFile is called again here and resolves the same path as the check at the
                // top.
                downloadTask.filePath = getApkFile().getPath();
                downloadTask.broadcastAction = broadcastAction;
                boolean enqueued = DownloadService.startDownload(context, downloadTask);
                if (!enqueued) {
                    openDownloadPage();
                }
            }
        }
    }

    /**
     * One fixed location shared by downloading, the background check and installation; returns
     * null when getExternalFilesDir gives no directory, as happens when shared storage is
     * unavailable.
     */
    public static File getApkFile() {
        File apkDownloadDir = BaseApplication.application.getExternalFilesDir(DOWNLOAD_DIR);
        if (apkDownloadDir != null) {
            return new File(apkDownloadDir, APK_FILE_NAME);
        }
        return null;
    }

    /**
     * 打开在浏览器中打开下载页面
     */
    public static boolean openDownloadPage() {
        try {
            // FLAG_ACTIVITY_NEW_TASK is required because the intent is started from the
            // application context, not from an Activity.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://app-download.example/web-external/download.html"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseApplication.application.startActivity(intent);
            return true;
        } catch (RuntimeException re) {
            // ignored
        }
        // Reached when starting the activity throws, e.g. ActivityNotFoundException when no app
        // handles the link; callers use false to show their own message.
        return false;
    }

    /**
     * Transport failure: forwarded to the listener as text containing the status code, with
     * nothing cached.
     */
    @Override
    public void onError2(int statusCode, Throwable throwable) {
        if (callback != null) {
            callback.onError("error statusCode=" + statusCode);
        }
    }

    /**
     * Receives the outcome of fetchUpgradeInfo: onSuccess only when isSuccess is true, otherwise
     * onError with the server message or a status-code text.
     */
    public interface UpgradeResultListener {
        void onSuccess(UpgradeInfoResponse response);

        void onError(String error);

    }

    /**
     * onDismiss is called when a non-forced upgrade dialog is closed or its action has been
     * handled.
     */
    public interface UpgradeDialogListener {

        void onDismiss();

        void onUpgradeClick();
    }

    public RequestHandle fetchUpgradeInfo(UpgradeResultListener callback) {
        // The listener is stored before the request starts, so it is in place for the reply.
        this.callback = callback;
        return UpgradeApi.getUpgrade(activity, this);
    }

    /**
     * A successful response is stored with setUpgradeInfo before the listener runs, so
     * startDownload, which reads that cache, finds it from then on. A null response reports the
     * status code, and a failed one reports the server message.
     */
    @Override
    public void onResult(int statusCode, UpgradeInfoResponse response) {
        if (response != null) {
            if (response.isSuccess()) {
                RomCacheUtils.setUpgradeInfo(response);
                if (callback != null) {
                    callback.onSuccess(response);
                }
            } else if (callback != null) {
                callback.onError(response.getMessage());
            }
        } else if (callback != null) {
            callback.onError("statusCode=" + statusCode);
        }
    }

    /**
     * Inner, non-static task: it uses the enclosing helper's activity, fragmentManager and
     * upgradeDialogListener, and so keeps the helper referenced while it runs.
     */
    @SuppressLint("StaticFieldLeak")
    class UpgradeCheckTask extends AsyncTask<Void, Integer, String> {

        private UpgradeInfoResponse upgradeResponse;

        UpgradeCheckTask(UpgradeInfoResponse response) {
            upgradeResponse = response;
        }

        /**
         * A known size needs strictly more free bytes than the APK, e.g. 25,000,000 needed with
         * 30,000,000 free passes. A size of zero or less falls back to the 10 MiB floor.
         */
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
        private boolean hasEnoughSpace(long apkLength) {
            long availableSpace = ConnectivityUtils.getAvailableBytes();
            if (apkLength > 0) {
                return availableSpace > apkLength;
            } else {
                return availableSpace > MIN_FREE_SPACE_BYTES;
            }
        }

        /**
         * Returns the APK path only if the file exists, parses as a package, has a version code at
         * least the offered one and matches the server MD5. An older archive (118 against an
         * offered 120) or an MD5 mismatch deletes the file. An unparsable archive or missing
         * entity keeps the file but still returns null, which the dialog treats as needing a
         * download.
         */
        @Override
        protected String doInBackground(Void... params) {
            File apkFile = getApkFile();
            BaseSingleEntityResponse response = upgradeResponse;
            if (apkFile != null && apkFile.exists() && response != null) {
                UpgradeInfoEntity upgradeInfoEntity = (UpgradeInfoEntity) response.getData();
                PackageManager pm = SystemUtils.getPackageManager(BaseApplication.application);
                if (pm != null) {
                    PackageInfo packageInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager
                            .GET_ACTIVITIES);
                    if (packageInfo != null && upgradeInfoEntity != null) {
                        if (packageInfo.versionCode >= upgradeInfoEntity.getVersionCode()) {
                            String upgradeMd5 = upgradeInfoEntity.getFileMd5();
                            if (upgradeMd5 != null && upgradeMd5.equals(Md5Utils.md5OfFile(apkFile))) {
                                return apkFile.getAbsolutePath();
                            } else {
                                apkFile.delete();
                            }
                        } else {
                            apkFile.delete();
                        }
                    }
                }
            }
            return null;
        }

        /**
         * Runs on the main thread: stores the verified path, or null, through RomCacheUtils, then
         * builds the dialog from this same result.
         */
        @Override
        protected void onPostExecute(String apkPath) {
            RomCacheUtils.setStoredString2Alt(apkPath);
            showUpgradeDialog(upgradeResponse, apkPath);
        }

        /*
         * 检查下载服务提供者是否被禁用
         * @return true 表示下载服务提供者没有被禁用
         */
        final boolean isDownloadManagerEnabled() {
            PackageManager pm = SystemUtils.getPackageManager(activity);
            if (pm == null) {
                return false;
            }
            // DEFAULT and ENABLED count as usable; any of the three disabled states, or no
            // PackageManager, sends the click to the browser page instead.
            int enabledState = pm.getApplicationEnabledSetting(DOWNLOAD_PROVIDER_PACKAGE);
            return enabledState != PackageManager.COMPONENT_ENABLED_STATE_DISABLED && enabledState != PackageManager
                    .COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED && enabledState != PackageManager
                    .COMPONENT_ENABLED_STATE_DISABLED_USER;
        }

        /**
         * Forced upgrades never call onDismiss: they finish the activity when killSelf is true and
         * otherwise change nothing. Non-forced or missing info only notifies the dialog listener,
         * if one is set.
         */
        final void handleForcedUpgrade(UpgradeInfoEntity upgradeInfoEntity, boolean killSelf) {
            if (upgradeInfoEntity != null && upgradeInfoEntity.isForcibleUpgrade()) {
                if (killSelf) {
                    activity.finish();
                }
            } else if (upgradeDialogListener != null) {
                upgradeDialogListener.onDismiss();
            }
        }

        /**
         * @param response 升级数据
         * @param apkPath  已下载的apk路径
         */
        private void showUpgradeDialog(UpgradeInfoResponse response, final String apkPath) {

            // Expects a non-null response, since getData is called on it directly; a missing
            // entity still yields a dialog with an empty description.
            UpgradeInfoEntity upgradeInfoEntity = response.getData();
            final UpgradeDialog upgradeDialog = UpgradeDialog.newInstance(upgradeInfoEntity != null ? upgradeInfoEntity
                    .getDesc() : "");

            // 强制升级不显示'关闭'按钮
            if (upgradeInfoEntity != null && upgradeInfoEntity.isForcibleUpgrade()) {
                upgradeDialog.setCloseHidden(true);
            } else {
                upgradeDialog.setCloseHidden(false);
            }

            // 安装包未下载 设置按钮字符串
            if (TextUtils.isEmpty(apkPath)) {
                // An empty path means the background check found no verified APK, so the button
                // offers a download; otherwise it offers installation.
                upgradeDialog.setUpgradeButtonText(activity.getString(R.string.label_upgrade));
            } else {
                upgradeDialog.setUpgradeButtonText(activity.getString(R.string.label_install));
            }

            // 当前版本可选的关闭按钮
            final UpgradeInfoEntity upgradeInfo = response.getData();
            if (upgradeInfo != null && !upgradeInfo.isForcibleUpgrade()) {
                // The offered version code is captured now, so the close listener stores the value
                // this dialog was built for.
                final int versionCode = upgradeInfo.getVersionCode();
                upgradeDialog.setCloseListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.onViewClicked(v);
                        Analytics.reportClick(v, activity.getString(R.string.label_version_upgrade_dialog_close), "", "button");
                        // 记录服务端版本号
                        RomCacheUtils.setStoredCount1(versionCode);
                        if (upgradeDialogListener != null) {
                            upgradeDialogListener.onDismiss();
                        }
                    }
                });
            }
            // 设置升级按钮监听,点击根据具体的升级数据执行相应的点击动作
            upgradeDialog.setUpgradeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    Analytics.reportClick(v, activity.getString(R.string.label_version_upgrade_dialog_upgrade), "", "button");
                    boolean messageDialogDismiss = true;
                    boolean killSelf = true;
                    // Download branch: taken when no verified APK exists and upgrade info is
                    // present; otherwise the install branch below runs, including when upgradeInfo
                    // is null.
                    if (TextUtils.isEmpty(apkPath) && upgradeInfo != null) {
                        if (isDownloadManagerEnabled()) {
                            if (NetworkUtils.isNetworkAvailable(activity)) {
                                upgradeDialog.setDownloadTag(upgradeInfo.getDownloadUrl());
                                // Null here means too little space, no storage directory, an
                                // undeletable old file or a failed enqueue; no start toast appears
                                // and killSelf stays true.
                                Long downloadId = downloadIfSpaceAvailable(upgradeInfo);
                                if (downloadId != null) {
                                    ToastUtils.showShortRes(activity, R.string.label_start_download);
                                    boolean isDownloadStarted = upgradeDialog.startDownload(activity, downloadId);
                                    // If the dialog cannot track the download, it stays open and a
                                    // forced upgrade does not finish the activity.
                                    if (!isDownloadStarted) {
                                        messageDialogDismiss = false;
                                        killSelf = false;
                                    }
                                }
                            } else {
                                // Without network nothing is downloaded, but killSelf is still
                                // true, so a forced upgrade finishes the activity after the toast.
                                ToastUtils.showShortRes(activity, R.string.label_net_work_not_available);
                            }
                            handleForcedUpgrade(upgradeInfo, killSelf);
                        } else {
                            // With the download provider disabled, the browser page is the
                            // fallback; if that also fails, a non-cancelable message dialog waits
                            // for confirmation before the forced-upgrade handling runs.
                            if (openDownloadPage()) {
                                handleForcedUpgrade(upgradeInfo, true);
                            } else {
                                final SimpleMessageDialog messageDialog = new SimpleMessageDialog();
                                messageDialog.setMessage(activity.getString(R.string.label_download_manager_can_not_use));
                                messageDialog.setCancelable(false);
                                messageDialog.setPositiveListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Analytics.onViewClicked(v);
                                        handleForcedUpgrade(upgradeInfo, true);
                                    }
                                });
                                ComponentUtils.showDialog(messageDialog, fragmentManager, "DownloadManagerCannotUse");
                            }
                        }
                    } else {
                        // Install branch: the forced-upgrade handling runs first, then the file's
                        // MD5 is checked again before anything is installed.
                        handleForcedUpgrade(upgradeInfo, killSelf);
                        File upgradeFile = TextUtils.isEmpty(apkPath) ? null : new File(apkPath);
                        if (upgradeFile != null && upgradeFile.exists() && upgradeInfo != null) {
                            String upgradeMd5 = upgradeInfo.getFileMd5();
                            String apkMd5 = Md5Utils.md5OfFile(upgradeFile);
                            // Only an MD5 match installs. On a mismatch the file is deleted and a
                            // new download queued; if the delete fails, nothing further happens.
                            if (upgradeMd5 != null && upgradeMd5.equals(apkMd5)) {
                                AppUtils.installApkFile(activity, upgradeFile);
                            } else if (upgradeFile.delete()) {
                                ToastUtils.showRes(activity, R.string.label_apk_is_broken, Toast.LENGTH_LONG);
                                downloadIfSpaceAvailable(upgradeInfo);//安装包已损坏,触发重新下载
                            }

                        } else {
                            if (upgradeInfo != null) {
                                ToastUtils.showRes(activity, R.string.label_apk_not_exists, Toast.LENGTH_LONG);
                                downloadIfSpaceAvailable(upgradeInfo);//安装包不存在,触发重新下载
                            }
                        }
                    }
                    // The upgrade dialog closes on every path except a download the dialog failed
                    // to start.
                    if (messageDialogDismiss) {
                        upgradeDialog.dismiss2();
                    }
                }
            });
            // Not cancelable, so back presses and outside touches cannot dismiss it; only its
            // buttons do.
            upgradeDialog.setCancelable(false);

            // Only the listed activity types can set this flag; for any other activity it stays
            // false and the dialog is not shown.
            boolean isStateRecovered = false;
            if (activity instanceof SplashScreenActivity) {
                isStateRecovered = ((SplashScreenActivity) activity).isPaused();
                isStateRecovered = !isStateRecovered;
            } else if (activity instanceof MainActivity) {
                isStateRecovered = !((MainActivity) activity).isActive();
            } else if (activity instanceof EnterpriseMainActivity) {
                isStateRecovered = !((EnterpriseMainActivity) activity).isActive();
            } else if (activity instanceof AboutActivity) {
                isStateRecovered = !((AboutActivity) activity).isActive();
            } else if (activity instanceof GeneralWebActivity) {
                isStateRecovered = !((ServerResponseFragment) activity).isActive();
            }
            if (isStateRecovered) {
                Analytics.onPageEvent(activity, 3, activity.getString(R.string.label_version_upgrade_dialog_page_title), "", "", "button");
                ComponentUtils.showDialog(upgradeDialog, fragmentManager, LOG_TAG);
            }
        }

        /*
         * 安装包不存在，或已损坏时重新下载
         */
        final Long downloadIfSpaceAvailable(@NonNull UpgradeInfoEntity upgradeInfoEntity) {
            // Space is checked against the server-reported size. On a shortage a toast replaces
            // the download and null is returned, which callers handle like a failed enqueue.
            if (hasEnoughSpace(upgradeInfoEntity.getFileSizeByte())) {
                return downloadApk(upgradeInfoEntity.getDownloadUrl());
            } else {
                ToastUtils.showShortRes(activity, R.string.label_no_enough_space);
                return null;
            }
        }

    }

    /**
     * May be null, in which case dismiss notifications are skipped; set it before the dialog
     * closes to receive onDismiss.
     */
    public void setUpgradeDialogListener(UpgradeDialogListener upgradeDialogListener) {
        this.upgradeDialogListener = upgradeDialogListener;
    }

    public void showUpgradeDialog(UpgradeInfoResponse response) {
        // Each call creates a new task because an AsyncTask runs only once; the dialog appears
        // later from onPostExecute, not before this method returns.
        ThreadPoolManager.executeAsyncTaskParallelDefault(new UpgradeCheckTask(response));
    }
}
