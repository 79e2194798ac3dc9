package com.bratavik.android.truck.manager.net.entity;

/**
 * Repayment statistics of a period.
 */
public class RepaymentStatResponse extends BaseSingleEntityResponse<RepaymentStatEntity> {

    private static final long serialVersionUID = 1L;
}
