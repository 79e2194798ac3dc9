package com.bratavik.android.truck.manager.module.device_failure_report.api;

import com.bratavik.android.truck.manager.module.device_failure_report.h.FaultListData;
import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

/**
 * Reply carrying the fault labels.
 */
public class FaultListResponse extends BaseSingleEntityResponse<FaultListData> {

    private static final long serialVersionUID = 1L;
}
