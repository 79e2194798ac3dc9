/*
 * Fixes the list response base's element type to TruckTotalOilDetailEntity, one dated
 * total-consumption point per item.
 */
package com.bratavik.android.truck.manager.net.entity.reports;

import com.bratavik.android.truck.manager.net.entity.BaseListResponse;

public class SingleTruckTotalOilDetailListResponse extends BaseListResponse<TruckTotalOilDetailEntity> {
}
