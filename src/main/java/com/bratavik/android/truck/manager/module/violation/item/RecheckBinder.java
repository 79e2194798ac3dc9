/*
 * Finds the recheck control and the last-modifier-time label in a ViewHost and forwards a caller's
 * click listener to the recheck control. It also holds a last-modifier-time string through a
 * getter and a setter.
 */
package com.bratavik.android.truck.manager.module.violation.item;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bratavik.android.truck.manager.module.violation.R;

public class RecheckBinder implements ViewBinder {

    private TextView lastModifierView;
    private String lastModifierTime;
    private View recheckView;

    @Override
    public void bind(@NonNull ViewHost host) {
        this.recheckView = host.findViewById(R.id.to_recheck);
        this.lastModifierView = (TextView) host.findViewById(R.id.last_modifier_time);
    }

    public String getLastModifierTime() {
        return lastModifierTime;
    }

    public void setLastModifierTime(String lastModifierTime) {
        this.lastModifierTime = lastModifierTime;
    }

    /**
     * Needs bind to have run first, since the listener goes onto the view found there.
     */
    public void setRecheckListener(View.OnClickListener listener) {
        recheckView.setOnClickListener(listener);
    }
}
