package com.bratavik.android.truck.manager.module.device_failure_report.api;

import com.bratavik.android.truck.manager.module.device_failure_report.h.FailureStatistics;
import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

/**
 * Reply carrying the weekly or overall failure statistics.
 */
public class StatisticsResponse extends BaseSingleEntityResponse<FailureStatistics> {

    private static final long serialVersionUID = 1L;
}
