package com.bratavik.android.truck.manager.util;

import android.text.TextUtils;
import android.util.Log;

/**
 * 带有Log开关（默认关闭）的Android日志工具类，方法签名参考 <code>android.util.Log</code>.
 */
public final class AppLog {

	private static final String TAG = "truck_manager";

	/**
	 * Constant false; every log method below does nothing unless this is changed.
	 */
	private static final boolean DEBUG = false;

	private static String formatMessage(String category, String msg) {
		if (!TextUtils.isEmpty(category)) {
			// Prefixes the category, e.g. "Net" and "timeout" become "Net : timeout".
			return category + " : " + msg;
		}
		return msg;
	}

	/**
	 * 内部不允许实例化，只允许作为工具类
	 */
	private AppLog() {
	}

	/**
	 * 写入Info级别的日志
	 *
	 * @param category Log categoryString.
	 * @param msg      the msg to print
	 */
	public static void logInfo(String category, String msg) {
		if (DEBUG) {
			Log.i(TAG, formatMessage(category, msg));
		}
	}

	/**
	 * 写入Debug级别的日志
	 *
	 * @param category Log categoryString.
	 * @param msg      the msg to print
	 */
	public static void logDebug(String category, String msg) {
		if (DEBUG) {
			Log.d(TAG, formatMessage(category, msg));
		}
	}

	/**
	 * 写入Error级别的日志
	 *
	 * @param category Log categoryString.
	 * @param msg      the msg to print
	 * @param tr       throws
	 */
	public static void logError(String category, String msg, Throwable tr) {
		if (DEBUG) {
			Log.e(TAG, formatMessage(category, msg), tr);
		}
	}

	/**
	 * 写入Exception级别的日志
	 *
	 * @param category Log categoryString
	 * @param tr       the Throwable to print.
	 */
	public static void logException(String category, Throwable tr) {
		if (DEBUG) {
			// The throwable must be non-null; its message becomes the log text.
			Log.e(TAG, formatMessage(category, tr.getMessage()), tr);
		}
	}

	public static void debug(String category, String msg) {
		logDebug(category, msg);
	}

	public static void log(String category, String msg) {
		logInfo(category, msg);
	}

	public static void error(String category, String msg) {
		if (DEBUG) {
			Log.e(TAG, formatMessage(category, msg));
		}
	}

	public static void e(String category, String msg) {
		error(category, msg);
	}
}
