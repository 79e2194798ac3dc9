package com.bratavik.android.truck.manager.net.entity;

/**
 * 判断 设备是否安装了 can或者是否安装 了油温传感器
 */
public class DeviceByOrganResponse extends BaseSingleEntityResponse<DeviceByOrganEntity> {
}
