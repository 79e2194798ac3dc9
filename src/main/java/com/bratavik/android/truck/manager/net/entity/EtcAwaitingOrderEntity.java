/*
 * Describes one order waiting for repayment: total amount, order serial, late fee, pay mode and
 * the bills it covers. Getter and setter detection is off, so only fields marked @JsonProperty are
 * read from or written to JSON. mType has no such annotation, so it is never filled from the
 * server and is set only through setType.
 */
package com.bratavik.android.truck.manager.net.entity;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(setterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class EtcAwaitingOrderEntity {

    /**
     * The TYPE_ constants are the values for mType. Until setType is called, mType holds 0, which
     * equals TYPE_INPROGRESS.
     */
    public static final int TYPE_INPROGRESS = 0;//正在执行还款

    public static final int TYPE_SUSPEND = 1;//暂缓还款

    @JsonProperty("totalOrderAmount")
    private long mAmount;//待还款总额

    @JsonProperty("ordersn")
    private String mOrderSn;//订单号

    @JsonProperty("totalLateFee")
    private long mOverDueFee;//逾期费

    @JsonProperty("paymode")
    private int mPayMode;//还款类型 0:全款 (提示无需还款，请等待还款成功) 1:先息后本=RF 2:等额本息 (暂不支持，请经办人通过APP或公众号还款) 3:等本等息 (暂不支持，请经办人通过APP或公众号还款)

    @JsonProperty("billList")
    private List<EtcOrderBillEntity> mPayBillList;//账单集合

    private int mType;//0.待执行  1.暂缓订单

    public long getAmount() {
        return mAmount;
    }

    public String getOrderSn() {
        return mOrderSn;
    }

    public long getOverDueFee() {
        return mOverDueFee;
    }

    public int getPayMode() {
        return mPayMode;
    }

    public List<EtcOrderBillEntity> getPayBillList() {
        // A null bill list yields a new empty list on each call. Items added to that list are not
        // stored, so use setPayBillList to change the bills.
        return mPayBillList == null ? new ArrayList<>() : mPayBillList;
    }

    public int getType() {
        return mType;
    }


    public void setAmount(long amount) {
        this.mAmount = amount;
    }

    public void setOrderSn(String orderSn) {
        this.mOrderSn = orderSn;
    }

    public void setOverDueFee(long overDueFee) {
        this.mOverDueFee = overDueFee;
    }

    public void setPayMode(int payMode) {
        this.mPayMode = payMode;
    }

    public void setPayBillList(List<EtcOrderBillEntity> payBillList) {
        this.mPayBillList = payBillList;
    }

    public void setType(int type) {
        this.mType = type;
    }
}
