/*
 * Fixes the single-entity response base's payload type to TruckAvgOilSummaryEntity for one truck's
 * summary.
 */
package com.bratavik.android.truck.manager.net.entity.reports;

import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

public class SingleTruckAvgOilSummaryResponse extends BaseSingleEntityResponse<TruckAvgOilSummaryEntity> {
}
