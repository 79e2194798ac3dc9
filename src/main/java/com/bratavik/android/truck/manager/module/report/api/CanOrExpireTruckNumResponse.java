package com.bratavik.android.truck.manager.module.report.api;

import com.bratavik.android.truck.manager.module.report.entity.TruckNumberWithNoECUEntity;
import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

/**
 * Single entity body holding the number of trucks without an ECU or with an expired service.
 */
public class CanOrExpireTruckNumResponse extends BaseSingleEntityResponse<TruckNumberWithNoECUEntity> {
}
