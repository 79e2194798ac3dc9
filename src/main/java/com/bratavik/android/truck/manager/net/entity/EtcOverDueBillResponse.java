/*
 * Binds BaseSingleEntityResponse to EtcOverBillDataEntity as its payload type and adds no members.
 */
package com.bratavik.android.truck.manager.net.entity;

public class EtcOverDueBillResponse extends BaseSingleEntityResponse<EtcOverBillDataEntity> {
}
