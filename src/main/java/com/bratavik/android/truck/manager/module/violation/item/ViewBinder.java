/*
 * Contract for objects that look up and wire their views from a ViewHost when bind is called.
 */
package com.bratavik.android.truck.manager.module.violation.item;

import androidx.annotation.NonNull;

public interface ViewBinder {

    void bind(@NonNull ViewHost host);
}
