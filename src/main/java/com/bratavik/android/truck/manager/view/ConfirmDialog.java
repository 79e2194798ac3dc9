package com.bratavik.android.truck.manager.view;

/**
 * The brand confirmation dialog (BrandConfirmDialog); ConfirmDialog.newInstance builds one.
 */
public class ConfirmDialog extends BrandConfirmDialog {
}
