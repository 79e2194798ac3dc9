/*
 * Adds no members of its own; it binds BaseListResponse to TruckAvgOilDetailEntity as one
 * concrete, non-generic type.
 */
package com.bratavik.android.truck.manager.module.report.api;

import com.bratavik.android.truck.manager.module.report.entity.TruckAvgOilDetailEntity;
import com.bratavik.android.truck.manager.net.entity.BaseListResponse;

public class TruckAvgOilDetailListResponse extends BaseListResponse<TruckAvgOilDetailEntity> {
}
