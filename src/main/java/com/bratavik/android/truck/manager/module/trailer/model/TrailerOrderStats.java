/*
 * Jackson model of rent order and contract figures: order counts with their page urls, plus three
 * amounts that stay private and are shown only through the format methods.
 */
package com.bratavik.android.truck.manager.module.trailer.model;

import java.text.DecimalFormat;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 租赁订单，合同管理
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TrailerOrderStats {

    /**
     * Divisor for the raw amounts; a balance of 123456 becomes 12.3456 and formats as 12.3.
     */
    private static final int AMOUNT_SCALE = 10000;

    @JsonProperty("urlOrder")
    public String urlOrder;

    @JsonProperty("deliveryOrder")
    public int deliveryOrderCount;

    @JsonProperty("urlDeliveryOrder")
    public String urlDeliveryOrder;

    @JsonProperty("completeOrder")
    public int completeOrderCount;

    @JsonProperty("urlCompleteOrder")
    public String urlCompleteOrder;

    @JsonProperty("returnOrder")
    public int returnOrderCount;

    @JsonProperty("urlReturnOrder")
    public String urlReturnOrder;

    @JsonProperty("waitDelivery")
    public int waitDeliveryCount;

    @JsonProperty("completeDelivery")
    public int completeDeliveryCount;

    @JsonProperty("returnNum")
    public int returnNumCount;

    @JsonProperty("payable")
    private double payable;

    @JsonProperty("payableTotal")
    private double payableTotal;

    @JsonProperty("balance")
    private double balance;

    @JsonProperty("urlpay")
    public String urlPay;

    @JsonProperty("urlUngetCar")
    public String urlUngetCar;

    @JsonProperty("urlGetCar")
    public String urlGetCar;

    @JsonProperty("urlReturnCar")
    public String urlReturnCar;

    /**
     * The pattern #0.0 keeps at least one integer digit and exactly one decimal, so 0 gives 0.0
     * and 5000 gives 0.5; DecimalFormat uses the default locale's decimal separator.
     */
    public String formatBalance() {
        return new DecimalFormat("#0.0").format(balance / AMOUNT_SCALE);
    }

    public String formatPayable() {
        return new DecimalFormat("#0.0").format(payable / AMOUNT_SCALE);
    }

    public String formatPayableTotal() {
        return new DecimalFormat("#0.0").format(payableTotal / AMOUNT_SCALE);
    }

}
