/*
 * Types the generic list reply so that each element is decoded as a StopPointEntity.
 */
package com.bratavik.android.truck.manager.net.entity.etc;

import com.bratavik.android.truck.manager.net.entity.BaseListResponse;

public class StopPointsResponse extends BaseListResponse<StopPointEntity> {

}
