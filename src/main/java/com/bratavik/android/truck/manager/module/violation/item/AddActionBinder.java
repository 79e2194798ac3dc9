/*
 * Finds the add control in a ViewHost and lets a caller attach a click listener to it; bind must
 * run before setClickListener, which uses the view found there.
 */
package com.bratavik.android.truck.manager.module.violation.item;

import android.view.View;

import androidx.annotation.NonNull;

import com.bratavik.android.truck.manager.module.violation.R;

public class AddActionBinder implements ViewBinder {

    private View addView;


    @Override
    public void bind(@NonNull ViewHost host) {
        this.addView = host.findViewById(R.id.to_add);
    }

    public void setClickListener(View.OnClickListener listener) {
        addView.setOnClickListener(listener);
    }
}
