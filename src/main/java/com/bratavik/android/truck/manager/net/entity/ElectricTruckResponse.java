package com.bratavik.android.truck.manager.net.entity;

import java.util.Map;

/**
 * 判断车辆是否是电动车
 */

public class ElectricTruckResponse extends BaseSingleEntityResponse<Map<String, ElectricTruckEntity>> {

}
