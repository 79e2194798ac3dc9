/*
 * Mutable box that lets DialogHelper's button listeners reach the dialog built after them.
 */
package com.bratavik.android.truck.manager.Dialog;

import androidx.appcompat.app.AlertDialog;

class DialogHolder {

  DialogHolder() {
  }

  public AlertDialog dialog;
}
