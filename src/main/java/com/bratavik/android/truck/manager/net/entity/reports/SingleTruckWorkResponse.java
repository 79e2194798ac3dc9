/*
 * Fixes the list response base's element type to TruckWorkEntity, one day's work record per item.
 */
package com.bratavik.android.truck.manager.net.entity.reports;

import com.bratavik.android.truck.manager.net.entity.BaseListResponse;

public class SingleTruckWorkResponse extends BaseListResponse<TruckWorkEntity> {
}
