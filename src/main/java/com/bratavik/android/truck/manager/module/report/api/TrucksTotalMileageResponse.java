/*
 * Adds no members; binds BaseSingleEntityResponse to TrucksTotalMileageEntity, and the type
 * argument stays recorded in its generic superclass.
 */
package com.bratavik.android.truck.manager.module.report.api;

import com.bratavik.android.truck.manager.module.report.entity.TrucksTotalMileageEntity;
import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

public class TrucksTotalMileageResponse extends BaseSingleEntityResponse<TrucksTotalMileageEntity> {
}
