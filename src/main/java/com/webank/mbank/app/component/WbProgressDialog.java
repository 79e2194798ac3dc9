/*
 * Builds an indeterminate spinner ProgressDialog showing a given message, using the Holo light
 * theme on API 14 and above and a forced inverse background on older releases. Both factory
 * methods run identical steps and differ only in their declared return type.
 */
package com.webank.mbank.app.component;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;

import com.webank.mbank.util.Utils;

public class WbProgressDialog {
	
	@SuppressWarnings("deprecation")
	public static Dialog createDialog(Context context, String message) {
		// Whatever Utils.isNullOrEmpty flags is replaced by the empty string before it reaches
		// setMessage.
		if (Utils.isNullOrEmpty(message)) {
			message = "";
		}
		ProgressDialog pdialog;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			pdialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
		} else {
			pdialog = new ProgressDialog(context);
			pdialog.setInverseBackgroundForced(true);
		}
		pdialog.setMessage(message);
		pdialog.setIndeterminate(true);
		pdialog.setCanceledOnTouchOutside(false);
		// The back key may dismiss the dialog but touches outside it may not, so callers must be
		// ready for the dialog to be cancelled.
		pdialog.setCancelable(true);
		pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		return pdialog;
	}
	
	@SuppressWarnings("deprecation")
	public static ProgressDialog createProgressDialog(Context context, String message) {
		if (Utils.isNullOrEmpty(message)) {
			message = "";
		}
		ProgressDialog pdialog;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			pdialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
		} else {
			pdialog = new ProgressDialog(context);
			pdialog.setInverseBackgroundForced(true);
		}
		pdialog.setMessage(message);
		pdialog.setIndeterminate(true);
		pdialog.setCanceledOnTouchOutside(false);
		pdialog.setCancelable(true);
		pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		return pdialog;
	}
}
