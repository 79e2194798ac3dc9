package com.bratavik.android.truck.manager.net.entity;

/**
 * One page of ETC repayments.
 */
public class RepaymentListResponse extends BaseSingleEntityResponse<RepaymentDataResponse> {

    private static final long serialVersionUID = 1L;
}
