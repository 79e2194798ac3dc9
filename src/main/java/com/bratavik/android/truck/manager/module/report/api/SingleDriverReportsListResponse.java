/*
 * Adds no members; binds BaseListResponse to SingleDriverReportsListEntity, and the type argument
 * stays recorded in its generic superclass.
 */
package com.bratavik.android.truck.manager.module.report.api;

import com.bratavik.android.truck.manager.module.report.entity.SingleDriverReportsListEntity;
import com.bratavik.android.truck.manager.net.entity.BaseListResponse;

public class SingleDriverReportsListResponse extends BaseListResponse<SingleDriverReportsListEntity> {
}
