/*
 * Response type whose single payload is a TruckDetailViolationEntity.
 */
package com.bratavik.android.truck.manager.net.entity;

public class TruckDetailViolationResponse extends BaseSingleEntityResponse<TruckDetailViolationEntity> {

}
