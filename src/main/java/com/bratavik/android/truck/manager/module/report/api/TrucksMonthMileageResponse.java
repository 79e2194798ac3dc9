/*
 * Adds no members; binds BaseSingleEntityResponse to TrucksMonthMileageEntity, and the type
 * argument stays recorded in its generic superclass.
 */
package com.bratavik.android.truck.manager.module.report.api;

import com.bratavik.android.truck.manager.module.report.entity.TrucksMonthMileageEntity;
import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

public class TrucksMonthMileageResponse extends BaseSingleEntityResponse<TrucksMonthMileageEntity> {
}
