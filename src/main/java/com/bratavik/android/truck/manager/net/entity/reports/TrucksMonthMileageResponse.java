/*
 * Fixes the single-entity response base's payload type to TrucksMonthMileageEntity for monthly
 * figures.
 */
package com.bratavik.android.truck.manager.net.entity.reports;

import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

public class TrucksMonthMileageResponse extends BaseSingleEntityResponse<TrucksMonthMileageEntity> {
}
