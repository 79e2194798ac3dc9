package com.bratavik.android.truck.manager.gps.entity;

import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

/**
 * 围栏多边形接口返回
 */
public class PolygonResponse extends BaseSingleEntityResponse<PolygonEntity> {

}
