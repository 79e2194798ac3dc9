/*
 * Binds a single-entity reply whose payload is a TruckSummaryEntity.
 */
package com.bratavik.android.truck.manager.net.entity;

public class TruckSummaryResponse extends BaseSingleEntityResponse<TruckSummaryEntity> {
}
