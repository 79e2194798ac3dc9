/*
 * Adds no members; binds BaseSingleEntityResponse to VehicleEnergyInfoEntity, and the type
 * argument stays recorded in its generic superclass.
 */
package com.bratavik.android.truck.manager.module.report.api;

import com.bratavik.android.truck.manager.module.report.entity.VehicleEnergyInfoEntity;
import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

public class VehicleEnergyInfoResponse extends BaseSingleEntityResponse<VehicleEnergyInfoEntity> {
}
