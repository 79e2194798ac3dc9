package com.bratavik.android.truck.manager.gps.entity;

import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

/**
 * 车辆详情接口返回
 */
public class TruckDetailResponse extends BaseSingleEntityResponse<TruckDetailEntity> {

}
