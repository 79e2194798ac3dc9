package com.bratavik.android.truck.manager.net.entity;

/**
 * Pre-payment orders of the ETC account.
 */
public class EtcPrePaymentResponse extends BaseSingleEntityResponse<EtcOrderListEntity> {

    private static final long serialVersionUID = 1L;
}
