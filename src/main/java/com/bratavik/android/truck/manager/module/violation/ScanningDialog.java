/*
 * Static dialog that only inflates dialog_scanning: bindContentView adds no views or listeners,
 * and tapping outside cancels it.
 */
package com.bratavik.android.truck.manager.module.violation;

import android.view.View;

import com.bratavik.android.truck.manager.ui.BaseDialogFragment;

public class ScanningDialog extends BaseDialogFragment {
    @Override protected int getLayoutId() {
        return R.layout.dialog_scanning;
    }

    @Override protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    @Override protected void bindContentView(View v) {
    }
}
