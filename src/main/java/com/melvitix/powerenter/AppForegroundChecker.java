/*
 * Decides whether the foreground app is this app or a system app. The constructor captures the
 * foreground name once: on SDK 21 and above it scans running processes for a foreground one whose
 * processState field, read by reflection, equals 2; below that it takes the package of the top
 * task. isAppInForeground then collects the package names of installed apps flagged FLAG_SYSTEM
 * and compares them and the caller's package name with that captured name, so the answer reflects
 * the moment of construction, not of the call. getAppLabel looks up a package's display label
 * through the context kept at construction.
 */
package com.melvitix.powerenter;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 前台运行应用检查
 */
public class AppForegroundChecker {

	/**
	 * Set once in initialize. It is null when no process matched on SDK 21 and above, which makes
	 * isAppInForeground return false.
	 */
	private String foregroundPackage;

	private int sdkVersion;

	/**
	 * Filled by isAppInForeground with the package names of installed apps carrying FLAG_SYSTEM.
	 * Each call appends the names again.
	 */
	private List<String> systemPackageNames;

	private PackageManager packageManager = null;
	private ActivityManager activityManager = null;

	private List<ApplicationInfo> installedApps;

	private Context context;

	public AppForegroundChecker(Context context) {
		this.context = context;
		initialize(context);
	}
	/**
	 * 寻找前台进程
	 * @param context 上下文
	 * @return 前台进程名，未找到时为null
	 */
	public  static String findForegroundProcessName(Context context) {
		String foreground = null;
		Field f = null;
		try {
			// If this lookup fails, f stays null. f.getInt then throws inside the loop's try,
			// state stays null and no process is chosen, so the method returns null.
			f = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
		} catch (Exception e) {
			e.printStackTrace();
		}
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appList = am.getRunningAppProcesses();

		ActivityManager.RunningAppProcessInfo currentApp = null;
		// The first process that is both IMPORTANCE_FOREGROUND and has processState 2 is taken.
		// All other processes are skipped.
		for (int i = 0; i < appList.size(); i++) {
			ActivityManager.RunningAppProcessInfo app = appList.get(i);
			if (app.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				Integer state = null;
				try {
					state = f.getInt(app);
				}catch (Exception e){
					e.printStackTrace();
				}
				if (state != null && state == 2) {
					currentApp = app;
					break;
				}
			}
		}
		if (currentApp != null) {
			foreground = currentApp.processName;
		}
		return foreground;
	}
	/**
	 * 初始化
	 * @param context 上下文
	 */
	private void initialize(Context context){
		packageManager = context.getPackageManager();// 应用程序包管理器
		systemPackageNames = new ArrayList<String>();
		activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		try {
			// Build.VERSION.SDK is a string. An unparsable value falls back to 0, which takes the
			// getRunningTasks branch.
			sdkVersion = Integer.valueOf(Build.VERSION.SDK);//版本号
		}catch (NumberFormatException e) {
			sdkVersion = 0;
		}

		if (sdkVersion >= 21) {
			foregroundPackage = findForegroundProcessName(context);
		} else {
			foregroundPackage = activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
		}
	}
	/**
	 * App是否在前台运行
	 * @param context 上下文
	 * @return 前台为自身或系统应用时为true
	 */
	public boolean isAppInForeground(Context context) {
		boolean isTopActivity = false;
		installedApps = packageManager
				.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
		Collections.sort(installedApps,
				new ApplicationInfo.DisplayNameComparator(packageManager));
		for (ApplicationInfo info : installedApps) {
			int flag = info.flags & ApplicationInfo.FLAG_SYSTEM;
			if (flag != 0) {
				systemPackageNames.add(info.packageName);
			}
		}

		// Either match sets the result to true, and duplicates in the list do no harm. A null
		// foreground name leaves it false.
		if (foregroundPackage != null) {
			// 排除自身的App
			if (foregroundPackage.equals(context.getPackageName())) {
				isTopActivity = true;
			}
			// 排除之外，包含系统的App
			for (String packageName : systemPackageNames) {
				if (packageName.equals(foregroundPackage)) {
					isTopActivity = true;
				}
			}
		}
		return isTopActivity;
	}
	/**
	 * 根据包名取得所运行应用的app名称
	 * @param packageName 包名
	 * @return 应用名称
	 */
	public String getAppLabel(String packageName){
		PackageManager pm = null;
		ApplicationInfo applicationInfo = null;
		try {
			pm = context.getPackageManager();
			applicationInfo = pm.getApplicationInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
		// If the package is not found, null is returned above.
		return  (String)pm.getApplicationLabel(applicationInfo);
	}
	/**
	 * 空实现
	 * @param packageNames App包名
	 */
	@SuppressWarnings("unused")
	public void setSystemPackageNames(List<String> packageNames) {

	}

}
