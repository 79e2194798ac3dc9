/*
 * Binds a single-entity reply whose payload is a TruckSearchBrandListEntity.
 */
package com.bratavik.android.truck.manager.net.entity;

public class TruckSearchBrandResponse extends BaseSingleEntityResponse<TruckSearchBrandListEntity> {
}
