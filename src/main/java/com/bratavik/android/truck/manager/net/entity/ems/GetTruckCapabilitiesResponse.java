/*
 * Ties the generic list reply to TruckCapabilitiesEntity, so each element of its list is decoded
 * as one truck's capability record.
 */
package com.bratavik.android.truck.manager.net.entity.ems;

import com.bratavik.android.truck.manager.net.entity.BaseListResponse;

public class GetTruckCapabilitiesResponse extends BaseListResponse<TruckCapabilitiesEntity> {

}
