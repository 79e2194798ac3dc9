package com.bratavik.android.truck.manager.module.report.api;

import com.bratavik.android.truck.manager.module.report.entity.VehicleTruckEventEntity;
import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

/**
 * Single entity body holding the safety event counts of the fleet in a period.
 */
public class VehicleTruckEventResponse extends BaseSingleEntityResponse<VehicleTruckEventEntity> {
}
