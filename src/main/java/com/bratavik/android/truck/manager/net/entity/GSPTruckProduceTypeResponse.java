/*
 * List response whose items are GSPTruckProductTypeEntity objects, with nothing added.
 */
package com.bratavik.android.truck.manager.net.entity;

public class GSPTruckProduceTypeResponse extends BaseListResponse<GSPTruckProductTypeEntity> {
}
