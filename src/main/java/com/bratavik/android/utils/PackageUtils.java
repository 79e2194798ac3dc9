/*
 * Static helpers that query and act on installed packages and APK files through the PackageManager
 * returned by SystemUtils.getPackageManager; every method that fetches it checks it for null
 * before use. Lookups report failure as null, 0, false or an empty string, so callers must test
 * the result. getPackageInfo is the shared lookup behind the icon, name, version, install and
 * system-flag helpers, and the two launcher listings pair a MAIN/LAUNCHER intent query with it.
 * hasSystemFlag and isPureSystemFlag test raw ApplicationInfo.flags values, so they also work on
 * package lists already fetched.
 */
package com.bratavik.android.utils;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PackageUtils {

    private static final boolean DEBUG = false;
    private static final String TAG = "PkgUtils";

    /**
     * Private constructor: the class holds only static helpers and is not meant to be
     * instantiated.
     */
    private PackageUtils() {
    }

    /**
     * 检查 提供 pkgSignature 的包和 pkgName 的包是否签名一致.
     *
     * @param pkgName      需要调用校验的包名
     * @param pkgSignature 由外部传入的 PackageInfo 对象
     * @return boolean true 则一致. 否则不一致.
     */
    public static boolean hasMatchingSignature(@NonNull Context context,
                                               @NonNull String pkgName,
                                               @NonNull PackageInfo pkgSignature) {
        // Only index 0 of each signatures array is compared, so two packages match when their
        // first signatures are equal. A NameNotFoundException for pkgName is swallowed here too
        // and also ends at false.
        try {
            PackageManager packageManager = SystemUtils.getPackageManager(context);
            PackageInfo myPackageInfo = packageManager == null ? null
                    : packageManager.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            if (myPackageInfo == null) {
                return false;
            }
            // Signatures are requested here; if either side still lacks them, the exception
            // path returns false.
            Signature mySignature = myPackageInfo.signatures[0];
            Signature itsSignature = pkgSignature.signatures[0];

            if (itsSignature.equals(mySignature)) {
                return true;
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * 跳转到应用的系统设置
     *
     * @param context context
     * @param pkgName 包名
     */
    public static void openAppSettings(@NonNull Context context, @NonNull String pkgName) {
        // The details intent is started only when some activity resolves it; otherwise the call
        // quietly does nothing and tells the caller nothing.
        Intent intent = createAppDetailsIntent(pkgName);
        if (IntentUtils.isIntentResolvable(context, intent)) {
            // NEW_TASK is added because the context may not be an Activity, and starting an
            // activity from a non-activity context requires that flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 安装 apk
     *
     * @param context context
     * @param path    apk path
     */
    @TargetApi(14)
    public static void installApk(@NonNull Context context, @NonNull String path) {
        // ACTION_INSTALL_PACKAGE is tried first, with the uri that UriUtils.getUriForFile gives
        // for the file; if nothing resolves it, an ACTION_VIEW intent typed as an APK archive is
        // built instead.
        Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
        intent.setData(UriUtils.getUriForFile(context, new File(path)));

        if (!IntentUtils.isIntentResolvable(context, intent)) {
            // fallback to view action
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(
                    UriUtils.getUriForFile(context, new File(path)),
                    "application/vnd.android.package-archive");
        }
        // The fallback is checked again, so on a device with neither handler nothing is started.
        if (IntentUtils.isIntentResolvable(context, intent)) {
            // setFlags replaces any flags already on the intent rather than adding to them,
            // leaving only NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 启动指定的应用.
     *
     * @param pkgName 包名
     * @return boolean 成功启动返回true. 否则返回false.
     */
    public static boolean launchApp(@NonNull Context context, @NonNull String pkgName) {
        // Returns true once startActivity has been called with the package's launch intent. It
        // returns false when there is no manager, no launch intent, or any exception, such as no
        // matching activity, is thrown.
        try {
            PackageManager packageManager = SystemUtils.getPackageManager(context);
            if (packageManager == null) {
                return false;
            }
            Intent intent = packageManager.getLaunchIntentForPackage(pkgName);
            if (intent != null) {
                // These flags open the app as a launch from the home screen would: in a new task,
                // or by bringing its existing task forward and resetting it if needed.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(intent);

                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 从非安装的APK文件中获取图标.
     *
     * @param apkPath 非安装包的本地路径
     * @return 图标 或者 null.
     */
    public static Drawable getApkIcon(@NonNull Context context, @NonNull String apkPath) {

        PackageManager packageManager = SystemUtils.getPackageManager(context);
        if (packageManager == null) {
            return null;
        }

        // The archive is parsed with flags 0; a file that cannot be parsed gives null here and so
        // a null icon.
        PackageInfo info = getArchivePackageInfo(context, apkPath, 0);
        if (info == null) {
            return null;
        }

        try {
            ApplicationInfo appInfo = info.applicationInfo;
            if (appInfo != null) {
                // Pointing both source paths at the archive makes the package manager read the
                // icon resources from the APK file itself.
                appInfo.sourceDir = apkPath;
                appInfo.publicSourceDir = apkPath;
                return packageManager.getApplicationIcon(appInfo);
            } else {
                return null;
            }
        } catch (Resources.NotFoundException err) {
            return null;
        }
    }

    /**
     * Builds a package:<pkgName> uri for the application details settings screen. The intent
     * carries no flags, so callers starting it from a non-activity context must add NEW_TASK, as
     * openAppSettings does.
     */
    public static Intent createAppDetailsIntent(@NonNull String pkgName) {
        final String SCHEME = "package";
        final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts(SCHEME, pkgName, null);
        intent.setData(uri);
        return intent;
    }

    /**
     * 获取 pkgName 的启用设置
     *
     * @return {@link PackageManager#getApplicationEnabledSetting(String)} 的返回值, 无法获取时返回 0
     */
    public static int getAppEnabledSetting(@NonNull Context context, @NonNull String pkgName) {
        // 0 equals COMPONENT_ENABLED_STATE_DEFAULT, so a missing manager or an unknown package
        // (IllegalArgumentException) returns the same value as a package left in its default
        // state.
        try {
            PackageManager packageManager = SystemUtils.getPackageManager(context);
            if (packageManager == null) {
                return 0;
            }
            return packageManager.getApplicationEnabledSetting(pkgName);
        } catch (IllegalArgumentException ex) {
            return 0;
        }
    }

    /**
     * 加载已安装的app的icon.
     */
    public static Drawable getInstalledAppIcon(@NonNull Context context, @NonNull String pkgName) {
        // loadIcon falls back to the default icon when the app declares none, so null here means
        // the manager or the package was not found.
        PackageManager pm = SystemUtils.getPackageManager(context);
        if (pm == null) {
            return null;
        }
        PackageInfo info = getPackageInfo(context, pkgName);
        if (info == null) {
            return null;
        }
        Drawable ret = null;
        ApplicationInfo appInfo = info.applicationInfo;
        if (appInfo != null) {
            ret = appInfo.loadIcon(pm);
        }
        return ret;
    }

    /**
     * 取应用的名字.
     */
    public static String getAppName(@NonNull Context context, @NonNull String pkgName) {
        PackageManager pm = SystemUtils.getPackageManager(context);
        PackageInfo info;
        CharSequence sequence = null;

        // The assignment inside the condition runs only when pm is non-null, and short-circuiting
        // stops before loadLabel as soon as any step is null.
        if (pm != null && (info = getPackageInfo(context, pkgName)) != null && info.applicationInfo != null) {
            sequence = info.applicationInfo.loadLabel(pm);
        }
        // A null or empty label becomes an empty string, so this method never returns null.
        return TextUtils.isEmpty(sequence) ? "" : sequence.toString();
    }

    /**
     * Returns a list of installed apps that can be launched by users
     */
    public static List<PackageInfo> getUserLauncherApps(@NonNull Context context) {
        // Each activity that answers MAIN with the LAUNCHER category is one entry, so a package
        // with several launcher activities appears once per activity and the list can repeat
        // packages.
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> resolves = null;
        PackageManager packageManager = SystemUtils.getPackageManager(context);
        if (packageManager != null) {
            resolves = packageManager.queryIntentActivities(intent, 0);
        }

        List<PackageInfo> packages = new ArrayList<>();
        if (resolves != null && resolves.size() != 0) {
            for (ResolveInfo resolve : resolves) {
                if (resolve.activityInfo == null) {
                    continue;
                }
                // Flags 0 mean the returned info carries only the basic fields, with no
                // activities, signatures or other optional sections.
                PackageInfo packageInfo = getPackageInfo(context, resolve.activityInfo.packageName);
                // Make sure package info and application info is available
                if (packageInfo == null) continue;
                if (!isAppInfoPresent(packageInfo.applicationInfo)) continue;
                // skip disabled apps
                if (!isAppEnabled(context, packageInfo.packageName)) continue;
                packages.add(packageInfo);
            }
        }
        return packages;
    }

    /**
     * Returns a list of launchable apps that carry the system flag
     */
    public static List<PackageInfo> getSystemLauncherApps(@NonNull Context context) {
        // The same launcher query as getUserLauncherApps, but with no enabled check. Only
        // FLAG_SYSTEM is tested, so system apps that have been updated are kept as well.
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> resolves = null;
        PackageManager packageManager = SystemUtils.getPackageManager(context);
        if (packageManager != null) {
            resolves = packageManager.queryIntentActivities(intent, 0);
        }

        List<PackageInfo> packages = new ArrayList<>();
        // An empty list, never null, comes back when the manager is missing or nothing resolves.
        if (resolves == null || resolves.size() == 0) {
            return packages;
        }
        for (ResolveInfo resolve : resolves) {
            if (resolve.activityInfo == null) {
                continue;
            }
            PackageInfo packageInfo = getPackageInfo(context, resolve.activityInfo.packageName);
            // keep only installed apps with the system flag

            if (packageInfo != null && hasSystemFlag(packageInfo.applicationInfo.flags)) {
                packages.add(packageInfo);
            }

        }
        return packages;
    }

    /**
     * Returns the total number of user installed apps
     */
    public static int countUserApps(@NonNull Context context) {
        // Counts installed packages without FLAG_SYSTEM; entries with no ApplicationInfo fall into
        // the empty branch and are skipped. For example, flags 0 is counted, while
        // FLAG_SYSTEM|FLAG_UPDATED_SYSTEM_APP is not.
        int countUserApp = 0;
        List<PackageInfo> packageInfos = SystemUtils.getInstalledPackages(context, 0);
        for (PackageInfo info : packageInfos) {
            if (info.applicationInfo == null) {
            } else if (!hasSystemFlag(info.applicationInfo.flags)) {
                countUserApp++;
            }
        }
        return countUserApp;
    }

    /**
     * Returns the name of the launcher activity for the given package if present.
     */
    public static String getLauncherActivityName(@NonNull Context context, @NonNull String pkgName) {
        // setPackage restricts resolution to pkgName's own activities, so another app's launcher
        // or home screen is never returned.
        try {
            final Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setPackage(pkgName);

            ResolveInfo resolveInfo = null;
            PackageManager packageManager = SystemUtils.getPackageManager(context);
            if (packageManager != null) {
                resolveInfo = packageManager.resolveActivity(intent, 0);
                // No launcher activity resolved: fall back to a HOME activity of the package
                if (resolveInfo == null) {
                    intent.removeCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    resolveInfo = packageManager.resolveActivity(intent, 0);
                }
            }

            if (resolveInfo != null) {
                // Returns the resolved activity's class name; any exception during the lookup
                // yields null.
                return resolveInfo.activityInfo.name;
            }
        } catch (Exception ignore) {
        }

        return null;
    }

    /**
     * Reads meta-data from this app's own manifest, not from another package. Bundle.getInt
     * returns 0 for a missing key or a value of another type, so 0 cannot be told apart from an
     * absent entry.
     */
    public static int getMetaDataInt(@NonNull Context context, @NonNull String key) {
        PackageManager pm = SystemUtils.getPackageManager(context);

        if (pm != null) {
            try {
                ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle metadata = info != null ? info.metaData : null;
                return metadata != null ? metadata.getInt(key) : 0;
            } catch (PackageManager.NameNotFoundException ignore) {
            }
        }

        return 0;
    }

    /**
     * Bundle.getString returns null for a missing key or for a non-string value, such as numeric
     * meta-data, so null covers both cases as well as a missing manager.
     */
    public static String getMetaDataString(@NonNull Context context, @NonNull String key) {
        try {
            PackageManager pm = SystemUtils.getPackageManager(context);
            if (pm != null) {
                ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle metadata = info != null ? info.metaData : null;
                return metadata != null ? metadata.getString(key) : null;
            }
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        return null;
    }

    /**
     * 取 {@link PackageInfo}.
     */
    public static PackageInfo getPackageInfo(@NonNull Context context, @NonNull String pkgName) {
        // NameNotFoundException for a package that is not installed maps to null, which
        // isInstalled and the other lookups treat as absent.
        try {
            PackageManager packageManager = SystemUtils.getPackageManager(context);
            if (packageManager != null) {
                return packageManager.getPackageInfo(pkgName, 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return null;
    }

    /**
     * getPackageArchiveInfo parses an APK file that need not be installed. It returns null for a
     * file it cannot parse, and any thrown exception also becomes null.
     */
    public static PackageInfo getArchivePackageInfo(@NonNull Context context, @NonNull String filePath, int flags) {
        try {
            PackageManager packageManager = SystemUtils.getPackageManager(context);
            if (packageManager == null) {
                return null;
            }
            return packageManager.getPackageArchiveInfo(filePath, flags);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Walks every installed package once and keeps those whose name is in pkgNameList. Results
     * follow the installed order, not the list order, and duplicate names in the list add nothing
     * extra. Each contains call scans the list, so cost grows with installed count times list
     * size.
     */
    public static List<PackageInfo> filterInstalledPackages(@NonNull Context context, @NonNull List<String> pkgNameList) {
        ArrayList<PackageInfo> pkgList = new ArrayList<>(pkgNameList.size());

        List<PackageInfo> packageInfoList = SystemUtils.getInstalledPackages(context, 0);

        for (PackageInfo packageInfo : packageInfoList) {
            if (pkgNameList.contains(packageInfo.packageName)) {
                pkgList.add(packageInfo);
            }
        }

        return pkgList;
    }

    /**
     * 获取最近使用过的已安装 app 列表
     *
     * @param timeRange 最近时间范围, 单位: 天
     * @return 近时间内使用过的app
     */
    public static List<PackageInfo> getRecentUsedPackages(@NonNull Context context, int timeRange) {

        // Returns null rather than an empty list when the platform is below Lollipop, usage access
        // is not granted, or the UsageStatsManager is unavailable. An empty list means the query
        // worked but nothing matched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return null;
        }

        if (!hasUsageStatsPermission(context)) {
            return null;
        }

        UsageStatsManager usageStatsManager = (UsageStatsManager)context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (usageStatsManager == null) {
            return null;
        }

        // 取当前时间
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        long endTime = calendar.getTimeInMillis();

        int curDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        // A negative range is used as its absolute value, so -7 behaves like 7.
        timeRange = Math.abs(timeRange);
        // 起始时间最早为当年的第一天
        int dayOfYear = curDayOfYear > timeRange
                ? curDayOfYear - timeRange
                : 1;
        // On day 40 with timeRange 7, dayOfYear is 33 and the calendar moves back 7 days. With
        // timeRange 60, dayOfYear is 1 and it moves back 39 days. The start keeps the current time
        // of day.
        calendar.add(Calendar.DAY_OF_YEAR, dayOfYear - curDayOfYear);
        long startTime = calendar.getTimeInMillis();

        // Stats come in monthly buckets, and a window that spans two months can list a package
        // once per bucket. Every entry is added, so the result can repeat a package.
        List<UsageStats> usageStats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_MONTHLY, startTime, endTime);
        List<PackageInfo> recentUsedInstalledPackages = new ArrayList<>();
        if (usageStats != null && !usageStats.isEmpty()) {
            for (Object anUsageStats : usageStats) {
                UsageStats usageStat = (UsageStats)anUsageStats;
                PackageInfo packageInfo = getPackageInfo(context, usageStat.getPackageName());
                // only keep installed packages
                if (packageInfo == null) continue;
                recentUsedInstalledPackages.add(packageInfo);
            }
        }
        return recentUsedInstalledPackages;
    }

    /**
     * Returns the launch intent with no flags; launchApp is the variant that adds flags and starts
     * it.
     */
    public static Intent getLaunchIntent(@NonNull Context context, @NonNull String pkgName) {
        PackageManager packageManager = SystemUtils.getPackageManager(context);
        return packageManager == null ? null : packageManager.getLaunchIntentForPackage(pkgName);
    }

    /**
     * defVal is returned only when the package is not found or the manager is missing; otherwise
     * the int versionCode field is returned.
     */
    public static int getVersionCode(@NonNull Context context, @NonNull String pkgName, int defVal) {
        PackageInfo info = getPackageInfo(context, pkgName);
        return info != null ? info.versionCode : defVal;
    }

    public static String getVersionName(@NonNull Context context, @NonNull String pkgName) {
        PackageInfo info = getPackageInfo(context, pkgName);
        return info == null ? null : info.versionName;
    }

    /**
     * ENABLED and DEFAULT count as enabled, and every disabled state does not. Because a failed
     * lookup also gives 0, which is DEFAULT, an unknown package reads as enabled.
     */
    public static boolean isAppEnabled(@NonNull Context context, @NonNull String pkgName) {
        int setting = PackageUtils.getAppEnabledSetting(context, pkgName);
        return PackageManager.COMPONENT_ENABLED_STATE_ENABLED == setting
                || PackageManager.COMPONENT_ENABLED_STATE_DEFAULT == setting;
    }

    /**
     * Checks the GET_USAGE_STATS app-op for this app's own uid. Only MODE_ALLOWED counts, so
     * MODE_DEFAULT, where the permission state decides, returns false.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    private static boolean hasUsageStatsPermission(@NonNull Context context) {
        AppOpsManager appOps = (AppOpsManager)context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            return false;
        } else {
            int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    Process.myUid(), context.getPackageName());
            return (mode == AppOpsManager.MODE_ALLOWED);
        }
    }

    /**
     * True only when getPackageInfo finds the package; a missing manager also gives false.
     */
    public static boolean isInstalled(Context context, String packageName) {
        return PackageUtils.getPackageInfo(context, packageName) != null;
    }

    /**
     * The mask-and-compare is the same test as hasSystemFlag, applied here to a package that is
     * looked up first.
     */
    public static boolean isSystemApp(@NonNull Context context, @NonNull String pkgName) {
        PackageInfo info = getPackageInfo(context, pkgName);
        return info != null && info.applicationInfo != null
                && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM;
    }

    private static boolean isAppInfoPresent(ApplicationInfo info) {
        return info != null;
    }

    /**
     * @return true if package is a system app that has not been updated
     */
    public static boolean isPureSystemApp(@NonNull Context context, @NonNull String packageName) {
        // An unknown package, or one without ApplicationInfo, gives false before any flag is
        // examined.
        PackageInfo packageInfo = getPackageInfo(context, packageName);
        if (packageInfo == null || packageInfo.applicationInfo == null) {
            return false;
        }

        return isPureSystemFlag(packageInfo.applicationInfo.flags);
    }

    /**
     * @return true if application is system application
     */
    public static boolean hasSystemFlag(int applicationInfoFlags) {
        // For example, FLAG_SYSTEM|FLAG_UPDATED_SYSTEM_APP returns true here, while flags 0
        // returns false.
        return (applicationInfoFlags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * @return true if application is a system application that has not been updated
     */
    public static boolean isPureSystemFlag(int applicationInfoFlags) {
        // FLAG_SYSTEM must be set and FLAG_UPDATED_SYSTEM_APP clear, so a preinstalled app that
        // has received an update returns false.
        return (applicationInfoFlags & ApplicationInfo.FLAG_SYSTEM) != 0 &&
                0 == (applicationInfoFlags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP);
    }

    /**
     * Same as {@link #isInstalled}.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        return isInstalled(context, packageName);
    }
}
