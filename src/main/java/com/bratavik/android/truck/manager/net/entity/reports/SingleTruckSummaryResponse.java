/*
 * Fixes the single-entity response base's payload type to TruckReportsSummaryEntity, the undated
 * truck summary.
 */
package com.bratavik.android.truck.manager.net.entity.reports;

import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

public class SingleTruckSummaryResponse extends BaseSingleEntityResponse<TruckReportsSummaryEntity> {
}
