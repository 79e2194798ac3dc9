package com.bratavik.android.truck.manager.module.device_failure_report.api;

import com.bratavik.android.truck.manager.module.device_failure_report.h.ReportPage;
import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

/**
 * Reply carrying the one page of failure messages.
 */
public class ExceptionPageResponse extends BaseSingleEntityResponse<ReportPage> {

    private static final long serialVersionUID = 1L;
}
