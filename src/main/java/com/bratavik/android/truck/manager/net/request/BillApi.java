package com.bratavik.android.truck.manager.net.request;

import android.content.Context;

import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.EtcBillApi;
import com.bratavik.android.truck.manager.api2.ResponseCallback;
import com.bratavik.android.truck.manager.net.entity.AllOrderListResponse;
import com.bratavik.android.truck.manager.net.entity.BankAccountInfoResponse;
import com.bratavik.android.truck.manager.net.entity.BillOrderDetailResponse;
import com.bratavik.android.truck.manager.net.entity.CreatePrePaymentBillResponse;
import com.bratavik.android.truck.manager.net.entity.ETCConsumeDetailResponse;
import com.bratavik.android.truck.manager.net.entity.EtcBillStatusResponse;
import com.bratavik.android.truck.manager.net.entity.EtcCreditBillSummaryResponse;
import com.bratavik.android.truck.manager.net.entity.EtcNewBillSummaryResponse;
import com.bratavik.android.truck.manager.net.entity.EtcOrderMonthlySummaryResponse;
import com.bratavik.android.truck.manager.net.entity.EtcOverDueBillResponse;
import com.bratavik.android.truck.manager.net.entity.EtcPrePaymentResponse;
import com.bratavik.android.truck.manager.net.entity.EtcSingleCardSingleDayBillResponse;
import com.bratavik.android.truck.manager.net.entity.EtcSingleCardSingleMonthBillResponse;
import com.bratavik.android.truck.manager.net.entity.EtcSingleCardTotalCostResponse;
import com.bratavik.android.truck.manager.net.entity.PaySelectTypeListResponse;
import com.bratavik.android.truck.manager.net.entity.RepayOrderResponse;
import com.bratavik.android.truck.manager.net.entity.RepaymentListResponse;
import com.bratavik.android.truck.manager.net.entity.RepaymentStatResponse;
import com.bratavik.android.truck.manager.net.entity.SimpleResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests of the ETC (toll card) bills: bills, repayments, orders and the bank account that pays them. Where api2.EtcBillApi already has the request, it is used.
 */
public final class BillApi extends BaseApi {

    private static final String ETC_BILL_PREFIX = "truck.etcbill.";

    static final String CREDIT_SUMMARY_METHOD = ETC_BILL_PREFIX + "getCreditSummary";
    static final String BANK_ACCOUNT_METHOD = ETC_BILL_PREFIX + "queryBankAccount";
    static final String REPAYMENT_STAT_METHOD = ETC_BILL_PREFIX + "getRepaymentStat";
    static final String REPAYMENT_LIST_METHOD = ETC_BILL_PREFIX + "getRepaymentList";
    static final String REPAY_ORDER_METHOD = ETC_BILL_PREFIX + "getRepayOrder";
    static final String CARD_DAY_BILLS_METHOD = ETC_BILL_PREFIX + "getSingleCardSingleDayBills";
    static final String OVERDUE_BILL_DETAIL_METHOD = ETC_BILL_PREFIX + "getOverdueBillDetail";
    static final String SEARCH_CARD_COSTS_METHOD = ETC_BILL_PREFIX + "searchCardCosts";
    static final String BILL_DETAIL_METHOD = ETC_BILL_PREFIX + "getBillDetail";
    static final String MONTHLY_SUMMARY_METHOD = ETC_BILL_PREFIX + "getMonthlySummary";
    static final String ORDER_LIST_METHOD = ETC_BILL_PREFIX + "getOrderList";
    static final String CARD_MONTH_BILLS_METHOD = ETC_BILL_PREFIX + "getMonthlyBills";
    static final String CONSUME_DETAILS_METHOD = ETC_BILL_PREFIX + "getConsumeDetails";

    private BillApi() {
    }

    /**
     * Bill totals of the current user (same request as EtcBillApi.getCurrentUserBillsStat).
     */
    public static RequestHandle getBillStatus(Context context, ResponseCallback<EtcBillStatusResponse> callback) {
        return EtcBillApi.getCurrentUserBillsStat(context, callback);
    }

    /**
     * Bill totals of the organization month by month (EtcBillApi.getOrgStatisticList).
     */
    public static RequestHandle getNewBills(Context context, ResponseCallback<EtcNewBillSummaryResponse> callback) {
        return EtcBillApi.getOrgStatisticList(context, callback);
    }

    /**
     * Bills of the organization (EtcBillApi.getCurrentUserOrgBills): month 0 and a null card mean no filter.
     */
    public static RequestHandle getOverdueBills(Context context, long month, String cardNo, int pageNo, int pageSize, ResponseCallback<EtcOverDueBillResponse> callback) {
        return EtcBillApi.getCurrentUserOrgBills(context, month, cardNo, pageNo, pageSize, callback);
    }

    /**
     * Repayment orders created but not paid yet (EtcBillApi.getUnpayedQuickpayOrders).
     */
    public static RequestHandle getPrePayments(Context context, ResponseCallback<EtcPrePaymentResponse> callback) {
        return EtcBillApi.getUnpayedQuickpayOrders(context, callback);
    }

    /**
     * Cancels an unpaid repayment order (EtcBillApi.cancelQuickpayOrder).
     */
    public static RequestHandle cancelOrder(Context context, String orderSn, ResponseCallback<SimpleResponse> callback) {
        return EtcBillApi.cancelQuickpayOrder(context, orderSn, callback);
    }

    /**
     * Ways to pay the given bills, a JSON array of bill ids (EtcBillApi.getPayChannel).
     */
    public static RequestHandle getPayTypes(Context context, String billIdsJson, ResponseCallback<PaySelectTypeListResponse> callback) {
        return EtcBillApi.getPayChannel(context, billIdsJson, callback);
    }

    /**
     * Creates the pre-payment of a repayment order (EtcBillApi.generatePrepaidNo).
     */
    public static RequestHandle createPrePayment(Context context, String orderSn, ResponseCallback<CreatePrePaymentBillResponse> callback) {
        return EtcBillApi.generatePrepaidNo(context, orderSn, callback);
    }

    /**
     * Credit line of the ETC account and what of it is used.
     */
    public static RequestHandle getCreditSummary(Context context, ResponseCallback<EtcCreditBillSummaryResponse> callback) {
        return request(context, buildMethodUrl(CREDIT_SUMMARY_METHOD, context), null, EtcCreditBillSummaryResponse.class, callback, true);
    }

    /**
     * The bank (WeBank) account bound to the ETC account, if any.
     */
    public static RequestHandle queryBankAccount(Context context, ResponseCallback<BankAccountInfoResponse> callback) {
        return request(context, buildMethodUrl(BANK_ACCOUNT_METHOD, context), null, BankAccountInfoResponse.class, callback, true);
    }

    /**
     * Same as queryBankAccount.
     */
    public static RequestHandle getBankAccountInfo(Context context, ResponseCallback<BankAccountInfoResponse> callback) {
        return queryBankAccount(context, callback);
    }

    /**
     * Repayment totals of a period (ms); cardId 0 means every card.
     */
    public static RequestHandle getRepaymentStat(Context context, long startTime, long endTime, long cardId, boolean includeAll, ResponseCallback<RepaymentStatResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("startTime", String.valueOf(startTime));
        params.put("endTime", String.valueOf(endTime));
        params.put("cardId", String.valueOf(cardId));
        params.put("includeAll", String.valueOf(includeAll));
        return request(context, buildMethodUrl(REPAYMENT_STAT_METHOD, context), params, RepaymentStatResponse.class, callback, true);
    }

    /**
     * One page of the repayments of a period (ms); cardId 0 means every card.
     */
    public static RequestHandle getRepaymentList(Context context, int pageNo, long startTime, long endTime, long cardId, boolean includeAll, ResponseCallback<RepaymentListResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", String.valueOf(pageNo));
        params.put("startTime", String.valueOf(startTime));
        params.put("endTime", String.valueOf(endTime));
        params.put("cardId", String.valueOf(cardId));
        params.put("includeAll", String.valueOf(includeAll));
        return request(context, buildMethodUrl(REPAYMENT_LIST_METHOD, context), params, RepaymentListResponse.class, callback, true);
    }

    /**
     * One repayment order with the bills it pays.
     */
    public static RequestHandle getRepayOrder(Context context, String orderId, ResponseCallback<RepayOrderResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        return request(context, buildMethodUrl(REPAY_ORDER_METHOD, context), params, RepayOrderResponse.class, callback, true);
    }

    /**
     * Passages of one card on one day.
     */
    public static RequestHandle getSingleCardSingleDayBills(Context context, int pageNo, int pageSize, String cardNum, String carNum, long billDate, ResponseCallback<EtcSingleCardSingleDayBillResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("cardNum", cardNum);
        params.put("carNum", carNum);
        params.put("billDate", String.valueOf(billDate));
        return request(context, buildMethodUrl(CARD_DAY_BILLS_METHOD, context), params, EtcSingleCardSingleDayBillResponse.class, callback, true);
    }

    /**
     * Details of an overdue bill, one page at a time.
     */
    public static RequestHandle getOverdueBillDetail(Context context, String billId, int pageNo, int startIndex, ResponseCallback<BillOrderDetailResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("billId", billId);
        params.put("pageNo", String.valueOf(pageNo));
        params.put("startIndex", String.valueOf(startIndex));
        return request(context, buildMethodUrl(OVERDUE_BILL_DETAIL_METHOD, context), params, BillOrderDetailResponse.class, callback, true);
    }

    /**
     * Costs per card, for the cards whose number or plate matches the condition.
     */
    public static RequestHandle searchCardCosts(Context context, int pageSize, int pageNo, String condition, ResponseCallback<EtcSingleCardTotalCostResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("pageSize", String.valueOf(pageSize));
        params.put("pageNo", String.valueOf(pageNo));
        params.put("condition", condition);
        return request(context, buildMethodUrl(SEARCH_CARD_COSTS_METHOD, context), params, EtcSingleCardTotalCostResponse.class, callback, true);
    }

    /**
     * Details of a bill, one page at a time.
     */
    public static RequestHandle getBillDetail(Context context, String billId, int pageNo, int pageSize, ResponseCallback<BillOrderDetailResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("billId", billId);
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        return request(context, buildMethodUrl(BILL_DETAIL_METHOD, context), params, BillOrderDetailResponse.class, callback, true);
    }

    /**
     * Totals paid month by month.
     */
    public static RequestHandle getMonthlySummary(Context context, ResponseCallback<EtcOrderMonthlySummaryResponse> callback) {
        return request(context, buildMethodUrl(MONTHLY_SUMMARY_METHOD, context), null, EtcOrderMonthlySummaryResponse.class, callback, true);
    }

    /**
     * Payment orders of a period (ms), one page at a time.
     */
    public static RequestHandle getOrderList(Context context, long startTime, long endTime, int pageNo, int pageSize, ResponseCallback<AllOrderListResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("startTime", String.valueOf(startTime));
        params.put("endTime", String.valueOf(endTime));
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        return request(context, buildMethodUrl(ORDER_LIST_METHOD, context), params, AllOrderListResponse.class, callback, true);
    }

    /**
     * Bills of one card, month by month.
     */
    public static RequestHandle getMonthlyBills(Context context, String cardNum, String carNum, ResponseCallback<EtcSingleCardSingleMonthBillResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("cardNum", cardNum);
        params.put("carNum", carNum);
        return request(context, buildMethodUrl(CARD_MONTH_BILLS_METHOD, context), params, EtcSingleCardSingleMonthBillResponse.class, callback, true);
    }

    /**
     * Passages of one card in a period (ms), one page at a time.
     */
    public static RequestHandle getConsumeDetails(Context context, String cardNum, String carNum, long startTime, long endTime, int pageNo, ResponseCallback<ETCConsumeDetailResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("cardNum", cardNum);
        params.put("carNum", carNum);
        params.put("startTime", String.valueOf(startTime));
        params.put("endTime", String.valueOf(endTime));
        params.put("pageNo", String.valueOf(pageNo));
        return request(context, buildMethodUrl(CONSUME_DETAILS_METHOD, context), params, ETCConsumeDetailResponse.class, callback, true);
    }
}
