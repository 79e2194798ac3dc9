/*
 * Fixes the single-entity response base's payload type to TrucksTotalMileageEntity for total
 * mileage.
 */
package com.bratavik.android.truck.manager.net.entity.reports;

import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

public class TrucksTotalMileageResponse extends BaseSingleEntityResponse<TrucksTotalMileageEntity> {
}
