/*
 * Adds no members; binds BaseListResponse to TruckTotalOilDetailEntity, and the type argument
 * stays recorded in its generic superclass.
 */
package com.bratavik.android.truck.manager.module.report.api;

import com.bratavik.android.truck.manager.module.report.entity.TruckTotalOilDetailEntity;
import com.bratavik.android.truck.manager.net.entity.BaseListResponse;

public class TruckTotalOilDetailListResponse extends BaseListResponse<TruckTotalOilDetailEntity> {
}
