/*
 * Binds a server response whose single payload is a SimpleTruckEntity.
 */
package com.bratavik.android.truck.manager.net.entity;

public class SimpleTrcukResponse extends BaseSingleEntityResponse<SimpleTruckEntity> {

}
