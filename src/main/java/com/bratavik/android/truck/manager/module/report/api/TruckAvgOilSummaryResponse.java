/*
 * Adds no members; binds BaseSingleEntityResponse to TruckAvgOilSummaryEntity from the net reports
 * package, keeping that type argument recorded.
 */
package com.bratavik.android.truck.manager.module.report.api;

import com.bratavik.android.truck.manager.net.entity.reports.TruckAvgOilSummaryEntity;
import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

public class TruckAvgOilSummaryResponse extends BaseSingleEntityResponse<TruckAvgOilSummaryEntity> {
}
