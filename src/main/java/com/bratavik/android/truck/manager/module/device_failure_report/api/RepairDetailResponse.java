package com.bratavik.android.truck.manager.module.device_failure_report.api;

import com.bratavik.android.truck.manager.module.device_failure_report.h.RepairDetail;
import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

/**
 * Reply carrying the result of a repair report.
 */
public class RepairDetailResponse extends BaseSingleEntityResponse<RepairDetail> {

    private static final long serialVersionUID = 1L;
}
