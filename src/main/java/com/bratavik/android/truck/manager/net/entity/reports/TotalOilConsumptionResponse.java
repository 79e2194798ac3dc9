/*
 * Fixes the single-entity response base's payload type to TotalOilConsumptionEntity for overall
 * consumption.
 */
package com.bratavik.android.truck.manager.net.entity.reports;

import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

public class TotalOilConsumptionResponse extends BaseSingleEntityResponse<TotalOilConsumptionEntity>{
}
