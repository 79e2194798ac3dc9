/*
 * Specializes BaseListResponse with EtcOrderMonthlyEntity as its element type and adds no members.
 */
package com.bratavik.android.truck.manager.net.entity;

public class EtcOrderMonthlySummaryResponse extends BaseListResponse<EtcOrderMonthlyEntity> {
}
