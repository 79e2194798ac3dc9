/*
 * Binds a single-entity reply whose payload is a TruckSummaryViolationListEntity.
 */
package com.bratavik.android.truck.manager.net.entity;

public class TruckSummaryViolationResponse extends BaseSingleEntityResponse<TruckSummaryViolationListEntity> {
}
