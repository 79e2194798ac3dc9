/*
 * Adds no members; binds BaseSingleEntityResponse to TotalOilConsumptionEntity from the net
 * reports package, keeping that type argument recorded.
 */
package com.bratavik.android.truck.manager.module.report.api;

import com.bratavik.android.truck.manager.net.entity.reports.TotalOilConsumptionEntity;
import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

public class TotalOilConsumptionResponse extends BaseSingleEntityResponse<TotalOilConsumptionEntity> {
}
