/*
 * Shows non-cancelable AlertDialogs on a ComponentActivity. Each button listener first dismisses
 * the dialog and then calls the caller's callback, if one was given. A DialogHolder lets those
 * listeners reach the dialog that is built after them. A lifecycle observer dismisses the dialog
 * when the host reaches ON_STOP and removes itself the first time it runs. Rationale dialogs fill
 * in fixed confirm and cancel texts from resources.
 */
package com.bratavik.android.truck.manager.Dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ComponentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.bratavik.android.permission.R;

public class DialogHelper {

  /**
   * Does nothing for a null or hidden dialog, so dismissing from both a button click and ON_STOP
   * is harmless.
   */
  static private void dismissDialog(AlertDialog dialog) {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }

  @SuppressLint("RestrictedApi")
  static public void showRationaleDialog(final ComponentActivity host, @StringRes int title,
      @StringRes int msg, DialogInterface.OnClickListener positive,
      DialogInterface.OnClickListener negative) {
    showAlertDialog(host, title, host.getString(msg),
        host.getString(R.string.rational_confirm),
        host.getString(R.string.rational_cancel), positive, negative);
  }

  @SuppressLint("RestrictedApi")
  static public void showAlertDialog(final ComponentActivity host, @StringRes int title,
      String message,
      String positiveText,
      String negativeText,
      DialogInterface.OnClickListener onPositive,
      DialogInterface.OnClickListener onNegative) {
    final DialogHolder holder = new DialogHolder();
    // holder.dialog is assigned only after show returns; clicks are delivered later on the main
    // thread, so the listener sees it set.
    DialogInterface.OnClickListener positiveListener = (dialog, which) -> {
      dismissDialog(holder.dialog);
      if (onPositive != null) {
        onPositive.onClick(dialog, which);
      }
    };
    DialogInterface.OnClickListener negativeListener = (dialog, which) -> {
      dismissDialog(holder.dialog);
      if (onNegative != null) {
        onNegative.onClick(dialog, which);
      }
    };

    holder.dialog = new AlertDialog.Builder(host, R.style.dialog_app_compact_style)
        .setCancelable(false)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(positiveText, positiveListener)
        .setNegativeButton(negativeText, negativeListener)
        .show();
    // Dismiss the dialog once the host stops
    host.getLifecycle().addObserver(new LifecycleObserver() {
      @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
      public void onDismiss() {
        // The observer is removed only on stop, so after a button closes the dialog it stays
        // registered until the host next stops.
        host.getLifecycle().removeObserver(this);
        dismissDialog(holder.dialog);
      }
    });
  }

  /**
   * Same as showAlertDialog.
   */
  static public void showConfirmDialog(final ComponentActivity host, @StringRes int title,
      String message,
      String positiveText,
      String negativeText,
      DialogInterface.OnClickListener onPositive,
      DialogInterface.OnClickListener onNegative) {
    showAlertDialog(host, title, message, positiveText, negativeText, onPositive, onNegative);
  }
}
