/*
 * Binds the single-entity response base to RepaymentCalulateDataEntity, so its entity parses as
 * repayment data.
 */
package com.bratavik.android.truck.manager.net.entity;

public class RepaymentCalculateResponse extends  BaseSingleEntityResponse<RepaymentCalulateDataEntity> {
}
