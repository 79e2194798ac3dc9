package com.bratavik.android.truck.manager.module.device_failure_report.api;

import com.bratavik.android.truck.manager.module.device_failure_report.h.ProgressListData;
import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

/**
 * Reply carrying the latest repair progress.
 */
public class LatestStatusResponse extends BaseSingleEntityResponse<ProgressListData> {

    private static final long serialVersionUID = 1L;
}
