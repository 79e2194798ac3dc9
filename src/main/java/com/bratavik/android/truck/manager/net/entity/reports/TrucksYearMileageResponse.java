/*
 * Fixes the single-entity response base's payload type to TrucksYearMileageEntity for yearly
 * figures.
 */
package com.bratavik.android.truck.manager.net.entity.reports;

import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

public class TrucksYearMileageResponse extends BaseSingleEntityResponse<TrucksYearMileageEntity> {
}
