/*
 * Static check-stand submit entry taking a callback, bank flag and two ids.
 */
package com.bratavik.android.truck.manager.quickpay.ui;

public final class QuickPayCheckStandActions {

    // 空实现，不做任何处理
    public static void submitCheckStand(QuickPayCheckStandFragment.CheckStandCallback callback, boolean isBank, String orderId, String payId) {
    }
}
