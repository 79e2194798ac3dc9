package com.bratavik.android.truck.manager.module.report.api;

import com.bratavik.android.truck.manager.module.report.entity.ParkTotalEntity;
import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

/**
 * Single entity body holding the total stop time of a truck in a period.
 */
public class ParkTotalResponse extends BaseSingleEntityResponse<ParkTotalEntity> {
}
