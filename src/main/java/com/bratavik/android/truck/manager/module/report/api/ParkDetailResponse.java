package com.bratavik.android.truck.manager.module.report.api;

import com.bratavik.android.truck.manager.module.report.entity.ParkDetailEntity;
import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

/**
 * Single entity body holding one page of a truck's stops.
 */
public class ParkDetailResponse extends BaseSingleEntityResponse<ParkDetailEntity> {
}
