/*
 * Mutable holder for one Bundle, which is null until setExtras is called; getExtras returns that
 * same Bundle.
 */
package com.bratavik.android.truck.manager.cashdesk.model;

import android.os.Bundle;

public class PayExtras {

    private Bundle extras;

    public Bundle getExtras() {
        return extras;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }
}
