/*
 * Adds no members, its body is empty; binds BaseSingleEntityResponse to
 * VehicleAmbleMileageInfoEntity, keeping the type argument in its generic superclass.
 */
package com.bratavik.android.truck.manager.module.report.api;

import com.bratavik.android.truck.manager.module.report.entity.VehicleAmbleMileageInfoEntity;
import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

public class VehicleAmbleMileageInfoResponse extends BaseSingleEntityResponse<VehicleAmbleMileageInfoEntity> {

}
