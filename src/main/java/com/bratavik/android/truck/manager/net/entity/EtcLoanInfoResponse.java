/*
 * A single-entity response whose payload is an EtcLoanInfoEntity.
 */
package com.bratavik.android.truck.manager.net.entity;

public class EtcLoanInfoResponse extends BaseSingleEntityResponse<EtcLoanInfoEntity> {

}
