/*
 * A single-entity response whose payload is an EtcBillStatusEntity.
 */
package com.bratavik.android.truck.manager.net.entity;

public class EtcBillStatusResponse extends BaseSingleEntityResponse<EtcBillStatusEntity> {
}
