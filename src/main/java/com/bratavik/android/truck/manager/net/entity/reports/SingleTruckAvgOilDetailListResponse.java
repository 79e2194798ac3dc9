/*
 * Fixes the list response base's element type to TruckAvgOilDetailEntity, one dated
 * average-consumption point per item.
 */
package com.bratavik.android.truck.manager.net.entity.reports;

import com.bratavik.android.truck.manager.net.entity.BaseListResponse;

public class SingleTruckAvgOilDetailListResponse extends BaseListResponse<TruckAvgOilDetailEntity> {
}
