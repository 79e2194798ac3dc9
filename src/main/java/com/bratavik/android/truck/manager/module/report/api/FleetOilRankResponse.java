package com.bratavik.android.truck.manager.module.report.api;

import com.bratavik.android.truck.manager.module.report.entity.FleetOilRankDataEntity;
import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

/**
 * Single entity body holding one page of the fleet truck oil ranking.
 */
public class FleetOilRankResponse extends BaseSingleEntityResponse<FleetOilRankDataEntity> {
}
