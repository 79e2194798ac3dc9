/*
 * Adds no members; binds BaseListResponse to SingleTruckReportsListEntity, and the type argument
 * stays recorded in its generic superclass.
 */
package com.bratavik.android.truck.manager.module.report.api;

import com.bratavik.android.truck.manager.module.report.entity.SingleTruckReportsListEntity;
import com.bratavik.android.truck.manager.net.entity.BaseListResponse;

public class SingleTruckReportsListResponse extends BaseListResponse<SingleTruckReportsListEntity> {
}
