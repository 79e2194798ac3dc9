/*
 * A single-entity response whose payload is an EtcCreditBillSummaryEntity.
 */
package com.bratavik.android.truck.manager.net.entity;

public class EtcCreditBillSummaryResponse extends BaseSingleEntityResponse<EtcCreditBillSummaryEntity> {

}
