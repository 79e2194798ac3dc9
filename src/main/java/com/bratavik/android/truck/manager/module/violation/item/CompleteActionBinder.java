/*
 * Finds the complete control in a ViewHost and forwards a caller's click listener to it;
 * setClickListener needs bind to have run first, since it uses that view.
 */
package com.bratavik.android.truck.manager.module.violation.item;

import android.view.View;

import androidx.annotation.NonNull;

import com.bratavik.android.truck.manager.module.violation.R;

public class CompleteActionBinder implements ViewBinder {

    private View completeView;

    @Override
    public void bind(@NonNull ViewHost host) {
        this.completeView = host.findViewById(R.id.to_complete);
    }

    public void setClickListener(View.OnClickListener listener) {
        completeView.setOnClickListener(listener);
    }
}
