package com.bratavik.android.truck.manager.api2;

import android.content.Context;

import androidx.annotation.Nullable;

import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.net.entity.CreateOrderResponse;
import com.bratavik.android.truck.manager.net.entity.CreatePrePaymentBillResponse;
import com.bratavik.android.truck.manager.net.entity.EtcBillStatusResponse;
import com.bratavik.android.truck.manager.net.entity.EtcNewBillSummaryResponse;
import com.bratavik.android.truck.manager.net.entity.EtcOverDueBillResponse;
import com.bratavik.android.truck.manager.net.entity.EtcPrePaymentResponse;
import com.bratavik.android.truck.manager.net.entity.PaySelectTypeListResponse;
import com.bratavik.android.truck.manager.net.entity.SimpleResponse;
import com.bratavik.android.truck.manager.net.entity.etc.EtcMapResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Static request builders for the truck.etcbill.* methods: the ETC (toll card) bills of the
 * user's organization, their repayment orders (quick pay) and the record of one passage.
 */
public final class EtcBillApi extends BaseApi {

    private static final String ETC_BILL_PREFIX = "truck.etcbill.";

    static final String ORG_BILLS_METHOD = ETC_BILL_PREFIX + "getCurrentUserOrgBills";

    static final String BILLS_STAT_METHOD = ETC_BILL_PREFIX + "getCurrentUserBillsStat";

    static final String ORG_STATISTIC_LIST_METHOD = ETC_BILL_PREFIX + "getOrgStatisticList";

    static final String UNPAYED_QUICKPAY_ORDERS_METHOD = ETC_BILL_PREFIX + "getUnpayedQuickpayOrders";

    static final String CANCEL_QUICKPAY_ORDER_METHOD = ETC_BILL_PREFIX + "cancelQuickpayOrder";

    static final String PAY_CHANNEL_METHOD = ETC_BILL_PREFIX + "getPayChannel";

    static final String CREATE_ORDER_METHOD = ETC_BILL_PREFIX + "createOrder";

    static final String GENERATE_PREPAID_NO_METHOD = ETC_BILL_PREFIX + "generatePrepaidNo";

    static final String CONSUME_DETAIL_METHOD = ETC_BILL_PREFIX + "getEtcConsumeDetailNative";

    private static final String ORDER_SN_KEY = "orderSn";

    private EtcBillApi() {
    }

    /**
     * Overdue bills of the organization. A month of 0, a null card number and a page size below 1
     * mean "no filter" and are left out of the request.
     */
    public static RequestHandle getCurrentUserOrgBills(Context context, long month, @Nullable String cardNo,
            int pageNo, int pageSize, ResponseCallback<EtcOverDueBillResponse> callback) {
        Map<String, String> params = new HashMap<>();
        if (month > 0) {
            params.put("month", String.valueOf(month));
        }
        if (cardNo != null) {
            params.put("cardNo", cardNo);
        }
        params.put("pageNo", String.valueOf(pageNo));
        if (pageSize > 0) {
            params.put("pageSize", String.valueOf(pageSize));
        }
        return request(context, buildMethodUrl(ORG_BILLS_METHOD, context), params, EtcOverDueBillResponse.class,
                callback, true);
    }

    /**
     * Whether the user has bills due, overdue or being paid.
     */
    public static RequestHandle getCurrentUserBillsStat(Context context, ResponseCallback<EtcBillStatusResponse> callback) {
        return request(context, buildMethodUrl(BILLS_STAT_METHOD, context), null, EtcBillStatusResponse.class,
                callback, true);
    }

    /**
     * Bill totals of the organization, month by month.
     */
    public static RequestHandle getOrgStatisticList(Context context,
            ResponseCallback<EtcNewBillSummaryResponse> callback) {
        return request(context, buildMethodUrl(ORG_STATISTIC_LIST_METHOD, context), null,
                EtcNewBillSummaryResponse.class, callback, true);
    }

    /**
     * Repayment orders created but not paid yet.
     */
    public static RequestHandle getUnpayedQuickpayOrders(Context context,
            ResponseCallback<EtcPrePaymentResponse> callback) {
        return request(context, buildMethodUrl(UNPAYED_QUICKPAY_ORDERS_METHOD, context), null,
                EtcPrePaymentResponse.class, callback, true);
    }

    public static RequestHandle cancelQuickpayOrder(Context context, String orderSn,
            ResponseCallback<SimpleResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put(ORDER_SN_KEY, orderSn);
        return request(context, buildMethodUrl(CANCEL_QUICKPAY_ORDER_METHOD, context), params, SimpleResponse.class,
                callback, true);
    }

    /**
     * The ways the selected bills (a JSON array of bill ids) can be paid.
     */
    public static RequestHandle getPayChannel(Context context, String billIdsJson,
            ResponseCallback<PaySelectTypeListResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("billIds", billIdsJson);
        return request(context, buildMethodUrl(PAY_CHANNEL_METHOD, context), params,
                PaySelectTypeListResponse.class, callback, true);
    }

    /**
     * Creates the repayment order of the selected bills (a JSON array of bill ids) for a way of
     * paying.
     */
    public static RequestHandle createOrder(Context context, String billIdsJson, int payStyle,
            ResponseCallback<CreateOrderResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("billIds", billIdsJson);
        params.put("payStyle", String.valueOf(payStyle));
        return request(context, buildMethodUrl(CREATE_ORDER_METHOD, context), params, CreateOrderResponse.class,
                callback, true);
    }

    /**
     * Creates the prepayment (bank) bill that pays an order.
     */
    public static RequestHandle generatePrepaidNo(Context context, String orderSn,
            ResponseCallback<CreatePrePaymentBillResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put(ORDER_SN_KEY, orderSn);
        return request(context, buildMethodUrl(GENERATE_PREPAID_NO_METHOD, context), params,
                CreatePrePaymentBillResponse.class, callback, true);
    }

    /**
     * The record of one toll passage (entry, exit and the truck's way between them).
     */
    public static RequestHandle getEtcConsumeDetailNative(Context context, String detailId,
            ResponseCallback<EtcMapResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("detailId", detailId);
        return request(context, buildMethodUrl(CONSUME_DETAIL_METHOD, context), params, EtcMapResponse.class,
                callback, true);
    }
}
