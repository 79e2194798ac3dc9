/*
 * Adds no members; binds BaseSingleEntityResponse to TrucksYearMileageEntity, and the type
 * argument stays recorded in its generic superclass.
 */
package com.bratavik.android.truck.manager.module.report.api;

import com.bratavik.android.truck.manager.module.report.entity.TrucksYearMileageEntity;
import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

public class TrucksYearMileageResponse extends BaseSingleEntityResponse<TrucksYearMileageEntity> {
}
