/*
 * Callback that receives the payment type the user selected.
 */
package com.bratavik.android.truck.manager.ui.etc;

public interface PaymentTypeListener {
    void onSelected(int type);
}
