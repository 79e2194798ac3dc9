package com.bratavik.android.truck.manager.net.entity;

/**
 * The pre-payment order created for an ETC bill.
 */
public class CreatePrePaymentBillResponse extends BaseSingleEntityResponse<PrePaymentOrderEntity> {

    private static final long serialVersionUID = 1L;
}
