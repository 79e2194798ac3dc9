/*
 * Fixes the single-entity response base's payload type to TruckTotalOilSummaryEntity for one
 * truck's oil summary.
 */
package com.bratavik.android.truck.manager.net.entity.reports;

import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

public class SingleTruckTotalOilSummaryResponse extends BaseSingleEntityResponse<TruckTotalOilSummaryEntity> {
}
