/*
 * Binds a response through BasePageObjectResponse with TruckBandSearchEntity as its element type.
 */
package com.bratavik.android.truck.manager.net.entity;

public class TruckBandSearchResponse extends BasePageObjectResponse<TruckBandSearchEntity> {

}
