package com.bratavik.android.truck.manager.module.device_failure_report.api;

import com.bratavik.android.truck.manager.module.device_failure_report.h.MarkData;
import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

/**
 * Reply carrying the result of marking a failure as not repaired.
 */
public class MarkResponse extends BaseSingleEntityResponse<MarkData> {

    private static final long serialVersionUID = 1L;
}
