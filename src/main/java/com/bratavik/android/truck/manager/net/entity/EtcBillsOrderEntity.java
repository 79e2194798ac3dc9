/*
 * Models a payment order as eleven JSON-bound fields: order type and status, pay mode, three
 * prices, the order serial, the paying account and its type, and a display name and number for the
 * collecting account. Each field has a plain getter and setter pair and nothing is computed, so
 * totals and codes are taken exactly as sent.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * With getter and setter detection off, only the annotated fields are JSON properties. NON_NULL
 * leaves null Strings out when writing, but the primitive ints and longs are always written,
 * including 0.
 */
@JsonAutoDetect(setterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class EtcBillsOrderEntity {

    /**
     * ordertype, paymode, payaccounttype and orderstatus are int codes with no constants in this
     * class. Each one reads as 0 when its key is absent.
     */
    @JsonProperty("ordertype")
    private int mOrdertype;

    @JsonProperty("displaygatheringaccountname")
    private String mDisplaygatheringaccountname;

    /**
     * totalprice, orderprice and otherprice are bound separately. Nothing here checks that the
     * total equals the sum of the other two, so read each value directly.
     */
    @JsonProperty("totalprice")
    private long mTotalprice;

    /**
     * "ordersn" is the same key EtcAwaitingOrderEntity uses for its order serial.
     */
    @JsonProperty("ordersn")
    private String mOrdersn;

    @JsonProperty("paymode")
    private int mPaymode;

    @JsonProperty("orderprice")
    private long mOrderprice;

    /**
     * The displaygatheringaccount name and number are kept apart from payaccount and
     * payaccounttype, which describe the paying side.
     */
    @JsonProperty("displaygatheringaccountno")
    private String mDisplaygatheringaccountno;

    @JsonProperty("payaccounttype")
    private int mPayaccounttype;

    @JsonProperty("otherprice")
    private long mOtherprice;

    @JsonProperty("payaccount")
    private String mPayaccount;

    @JsonProperty("orderstatus")
    private int mOrderstatus;


    public int getOrdertype() {
        return mOrdertype;
    }

    public void setOrdertype(int ordertype) {
        mOrdertype = ordertype;
    }

    public String getDisplaygatheringaccountname() {
        return mDisplaygatheringaccountname;
    }

    public void setDisplaygatheringaccountname(String displaygatheringaccountname) {
        mDisplaygatheringaccountname = displaygatheringaccountname;
    }

    public long getTotalprice() {
        return mTotalprice;
    }

    public void setTotalprice(long totalprice) {
        mTotalprice = totalprice;
    }

    public String getOrdersn() {
        return mOrdersn;
    }

    public void setOrdersn(String ordersn) {
        mOrdersn = ordersn;
    }

    public int getPaymode() {
        return mPaymode;
    }

    public void setPaymode(int paymode) {
        mPaymode = paymode;
    }

    public long getOrderprice() {
        return mOrderprice;
    }

    public void setOrderprice(long orderprice) {
        mOrderprice = orderprice;
    }

    public String getDisplaygatheringaccountno() {
        return mDisplaygatheringaccountno;
    }

    public void setDisplaygatheringaccountno(String displaygatheringaccountno) {
        mDisplaygatheringaccountno = displaygatheringaccountno;
    }

    public int getPayaccounttype() {
        return mPayaccounttype;
    }

    public void setPayaccounttype(int payaccounttype) {
        mPayaccounttype = payaccounttype;
    }

    public long getOtherprice() {
        return mOtherprice;
    }

    public void setOtherprice(long otherprice) {
        mOtherprice = otherprice;
    }

    public String getPayaccount() {
        return mPayaccount;
    }

    public void setPayaccount(String payaccount) {
        mPayaccount = payaccount;
    }

    public int getOrderstatus() {
        return mOrderstatus;
    }

    public void setOrderstatus(int orderstatus) {
        mOrderstatus = orderstatus;
    }
}
