/*
 * Adds no members; binds BaseSingleEntityResponse to DriverReportsSummaryEntity, and the type
 * argument stays recorded in its generic superclass.
 */
package com.bratavik.android.truck.manager.module.report.api;

import com.bratavik.android.truck.manager.module.report.entity.DriverReportsSummaryEntity;
import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

public class DriverReportsSummaryResponse extends BaseSingleEntityResponse<DriverReportsSummaryEntity> {
}
