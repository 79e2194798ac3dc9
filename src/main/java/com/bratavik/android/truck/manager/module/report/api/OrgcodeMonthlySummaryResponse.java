package com.bratavik.android.truck.manager.module.report.api;

import com.bratavik.android.truck.manager.module.report.entity.FleetOilLineChartDataEntity;
import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

/**
 * Single entity body holding the fleet oil monthly summary.
 */
public class OrgcodeMonthlySummaryResponse extends BaseSingleEntityResponse<FleetOilLineChartDataEntity> {
}
