package com.bratavik.android.truck.manager.module.report.entity;

import com.bratavik.android.truck.manager.net.entity.BaseListResponse;

/**
 * 每日开工响应
 *
 */
public class SingleTruckWorkResponse extends BaseListResponse<TruckWorkEntity> {
}
