package com.bratavik.android.truck.manager.utils;

import android.content.Context;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.util.AppUrls;

/**
 * H5 addresses, icons and pay status texts of the notification and ETC screens; the addresses
 * come from AppUrls.
 */
public class WebUrlUtils {

    /**
     * Bill kinds; same values as AppUrls.BillType.
     */
    public enum BillTypeValue {
        TYPE_BILL_NORMAL(AppUrls.BillType.TYPE_BILL_NORMAL.getValue()),
        TYPE_BILL_OVERDUE(AppUrls.BillType.TYPE_BILL_OVERDUE.getValue());

        private final int value;

        BillTypeValue(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Pay status of an ETC order: 1 paid, 2 paying, 3 failed, anything else unpaid.
     */
    private static final int PAY_STATUS_PAID = 1;
    private static final int PAY_STATUS_IN_PROGRESS = 2;
    private static final int PAY_STATUS_FAIL = 3;

    public static String getEventLocationUrl(Context context) {
        return AppUrls.getEventLocationUrl(context);
    }

    public static String buildMileagePlaybackUrl(Context context, String truckId, String truckAlias, long from, long to) {
        return AppUrls.getMileagePlaybackUrl(context, truckId, truckAlias, from, to);
    }

    public static String getConsumeRecordUrl(Context context, String recordId) {
        return AppUrls.getEtcConsumeRecordUrl(context, recordId);
    }

    public static String getBillDetailUrl(Context context, String billId) {
        return AppUrls.getEtcBillDetailUrl(context, billId);
    }

    public static int getIconResId(int type) {
        return AppUrls.getTypeIconRes(type);
    }

    public static String getPayStatusText(Context context, int payStatus) {
        switch (payStatus) {
            case PAY_STATUS_PAID:
                return context.getString(R.string.msg_order_has_paid);
            case PAY_STATUS_IN_PROGRESS:
                return context.getString(R.string.label_pay_status_in_progress);
            case PAY_STATUS_FAIL:
                return context.getString(R.string.label_pay_status_fail);
            default:
                return context.getString(R.string.label_pay_status_unpaid);
        }
    }

    public static int getPayStatusColor(Context context, int payStatus) {
        switch (payStatus) {
            case PAY_STATUS_PAID:
                return context.getResources().getColor(R.color.C6);
            case PAY_STATUS_FAIL:
                return context.getResources().getColor(R.color.C1);
            default:
                return context.getResources().getColor(R.color.C9);
        }
    }
}
