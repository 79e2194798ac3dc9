package com.bratavik.android.truck.manager.net.entity;

/**
 * One page of ETC repayments, the "data" block of RepaymentListResponse.
 */
public class RepaymentDataResponse extends BaseDataResponse<EtcRepaymentEntity> {
}
