/*
 * Adds no members; binds BaseListResponse to VehicleEconomyRotationEntity, and the type argument
 * stays recorded in its generic superclass.
 */
package com.bratavik.android.truck.manager.module.report.api;

import com.bratavik.android.truck.manager.module.report.entity.VehicleEconomyRotationEntity;
import com.bratavik.android.truck.manager.net.entity.BaseListResponse;

public class VehicleEconomyRotationListResponse extends BaseListResponse<VehicleEconomyRotationEntity> {
}
