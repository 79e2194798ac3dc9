/*
 * Adds no members; binds BaseSingleEntityResponse to TruckReportsSummaryEntity, and the type
 * argument stays recorded in its generic superclass.
 */
package com.bratavik.android.truck.manager.module.report.api;

import com.bratavik.android.truck.manager.module.report.entity.TruckReportsSummaryEntity;
import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

public class TruckReportsSummaryResponse extends BaseSingleEntityResponse<TruckReportsSummaryEntity> {
}
