package com.bratavik.android.truck.manager.module.device_failure_report.api;

import com.bratavik.android.truck.manager.module.device_failure_report.h.DetailResult;
import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

/**
 * Reply carrying the trucks found by plate number.
 */
public class DetailResponse extends BaseSingleEntityResponse<DetailResult> {

    private static final long serialVersionUID = 1L;
}
