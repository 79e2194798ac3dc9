/*
 * Adds no members; binds BaseSingleEntityResponse to VehicleMileageInfoEntity, and the type
 * argument stays recorded in its generic superclass.
 */
package com.bratavik.android.truck.manager.module.report.api;

import com.bratavik.android.truck.manager.module.report.entity.VehicleMileageInfoEntity;
import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

public class VehicleMileageInfoResponse extends BaseSingleEntityResponse<VehicleMileageInfoEntity> {
}
