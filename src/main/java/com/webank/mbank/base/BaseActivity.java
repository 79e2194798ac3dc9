/*
 * Base activity on top of CommonActivity that records whether it is between onResume and onPause
 * and builds two managed network-warning dialogs by id. onCreateDialog creates an AlertDialog for
 * DLG_ASK_FOR_4G_OR_WIFI or DLG_DO_NOT_ALLOW_2G, and each button handler dismisses the dialog by
 * that same id. Lifecycle overrides other than onResume and onPause only call super.
 */
package com.webank.mbank.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.webank.mbank.AppResources;

public abstract class BaseActivity extends CommonActivity {
	protected static final int DLG_DO_NOT_ALLOW_2G = 101;
	protected static final int DLG_ASK_FOR_4G_OR_WIFI = 100;

	public Activity that;

	/**
	 * Set after super.onResume and cleared after super.onPause, so it reads false during the
	 * superclass callbacks themselves.
	 */
	protected boolean isResumed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		isResumed = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isResumed = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Any id other than the two constants falls through to default and yields null.
		Dialog dialog = null;
		switch (id) {
			case DLG_ASK_FOR_4G_OR_WIFI:
				// Not cancelable, so the two buttons are the only way out: "verify later"
				// dismisses and finishes the activity, while "continue" only dismisses it and
				// leaves the activity running.
				dialog = new AlertDialog.Builder(this).setNegativeButton(
						AppResources.StringResources.verify_later,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								dismissDialog(DLG_ASK_FOR_4G_OR_WIFI);
								finish();
							}
						}).setPositiveButton(
						AppResources.StringResources.continue_face_verify,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int whichButton) {
								dismissDialog(DLG_ASK_FOR_4G_OR_WIFI);
							}
						}).setCancelable(false).setMessage(
						AppResources.StringResources.ask_user_for_using_4g_or_wifi).setTitle(
						AppResources.StringResources.prompt).create();
				break;
			// Offers no continue button, so the only way to close this dialog also finishes the
			// activity.
			case DLG_DO_NOT_ALLOW_2G:
				dialog = new AlertDialog.Builder(this).setNegativeButton(
						AppResources.StringResources.verify_later,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								dismissDialog(DLG_DO_NOT_ALLOW_2G);
								finish();
							}
						}).setCancelable(false).setMessage(
						AppResources.StringResources.do_not_allow_2g).setTitle(
						AppResources.StringResources.prompt).create();
				break;
			default:
				break;
		}
		return dialog;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
}
