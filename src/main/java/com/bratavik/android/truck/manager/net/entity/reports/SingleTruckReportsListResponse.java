/*
 * Fixes the list response base's element type to SingleTruckReportsListEntity, one dated summary
 * row per item.
 */
package com.bratavik.android.truck.manager.net.entity.reports;

import com.bratavik.android.truck.manager.net.entity.BaseListResponse;

public class SingleTruckReportsListResponse  extends BaseListResponse<SingleTruckReportsListEntity> {
}
