/*
 * Response type whose list payload holds TruckDeviceInfoEntity items.
 */
package com.bratavik.android.truck.manager.net.entity;

public class TruckDeviceResponse extends BaseListResponse<TruckDeviceInfoEntity> {

}
