/*
 * Adds no members; binds BaseSingleEntityResponse to TruckTotalOilSummaryEntity from the net
 * reports package, keeping that type argument recorded.
 */
package com.bratavik.android.truck.manager.module.report.api;

import com.bratavik.android.truck.manager.net.entity.reports.TruckTotalOilSummaryEntity;
import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

public class TruckTotalOilSummaryResponse extends BaseSingleEntityResponse<TruckTotalOilSummaryEntity> {

}
