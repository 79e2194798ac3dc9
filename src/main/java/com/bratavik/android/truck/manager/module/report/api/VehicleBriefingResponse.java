/*
 * Adds no members; binds BaseSingleEntityResponse to VehicleBriefingEntity, and the type argument
 * stays recorded in its generic superclass.
 */
package com.bratavik.android.truck.manager.module.report.api;

import com.bratavik.android.truck.manager.module.report.entity.VehicleBriefingEntity;
import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

public class VehicleBriefingResponse extends BaseSingleEntityResponse<VehicleBriefingEntity> {
}
