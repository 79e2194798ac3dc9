package com.bratavik.android.truck.manager.gps.entity;

import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

/**
 * 车辆卡片接口返回
 */
public class TruckCardResponse extends BaseSingleEntityResponse<TruckCardEntity> {

}
