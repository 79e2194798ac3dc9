/*
 * Binds a list reply whose items are TruckServiceInfoEntity objects.
 */
package com.bratavik.android.truck.manager.net.entity;

public class TruckServiceInfoResponse extends BaseListResponse<TruckServiceInfoEntity> {
}
