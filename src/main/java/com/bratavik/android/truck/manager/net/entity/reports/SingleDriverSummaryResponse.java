/*
 * Fixes the single-entity response base's payload type to DriverReportsSummaryEntity for one
 * driver's summary.
 */
package com.bratavik.android.truck.manager.net.entity.reports;

import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

public class SingleDriverSummaryResponse extends BaseSingleEntityResponse<DriverReportsSummaryEntity> {
}
