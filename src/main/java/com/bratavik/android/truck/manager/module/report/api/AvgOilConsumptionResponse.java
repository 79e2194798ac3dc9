/*
 * Adds no members; binds BaseSingleEntityResponse to AvgOilConsumptionEntity, and the type
 * argument stays recorded in its generic superclass.
 */
package com.bratavik.android.truck.manager.module.report.api;

import com.bratavik.android.truck.manager.module.report.entity.AvgOilConsumptionEntity;
import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

public class AvgOilConsumptionResponse extends BaseSingleEntityResponse<AvgOilConsumptionEntity> {
}
