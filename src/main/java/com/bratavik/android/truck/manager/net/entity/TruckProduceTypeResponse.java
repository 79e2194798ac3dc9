/*
 * Binds a list reply whose items are TruckProductTypeEntity objects.
 */
package com.bratavik.android.truck.manager.net.entity;

public class TruckProduceTypeResponse extends BaseListResponse<TruckProductTypeEntity> {
}
