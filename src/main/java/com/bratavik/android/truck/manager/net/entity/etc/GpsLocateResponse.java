/*
 * Types the generic single-entity reply so that a location reply's payload is decoded as one
 * OutStationPointEntity.
 */
package com.bratavik.android.truck.manager.net.entity.etc;

import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

public class GpsLocateResponse extends BaseSingleEntityResponse<OutStationPointEntity> {

}
