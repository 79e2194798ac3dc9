/*
 * Adds no members, its body is empty; binds BaseSingleEntityResponse to
 * SingleTruckOilSummaryEntity, keeping the type argument in its generic superclass.
 */
package com.bratavik.android.truck.manager.module.report.api;

import com.bratavik.android.truck.manager.module.report.entity.SingleTruckOilSummaryEntity;
import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

public class SingleTruckOilSummaryResponse extends BaseSingleEntityResponse<SingleTruckOilSummaryEntity> {

}
