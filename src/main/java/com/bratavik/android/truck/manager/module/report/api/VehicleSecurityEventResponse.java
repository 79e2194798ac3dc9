/*
 * Adds no members; binds BaseSingleEntityResponse to VehicleSecurityEventEntity, and the type
 * argument stays recorded in its generic superclass.
 */
package com.bratavik.android.truck.manager.module.report.api;

import com.bratavik.android.truck.manager.module.report.entity.VehicleSecurityEventEntity;
import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

public class VehicleSecurityEventResponse extends BaseSingleEntityResponse<VehicleSecurityEventEntity> {
}
