package com.bratavik.android.truck.manager.module.device_failure_report.api;

import com.bratavik.android.truck.manager.module.device_failure_report.h.RepairItem;
import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

/**
 * Reply carrying the result of a photo upload.
 */
public class RepairItemResponse extends BaseSingleEntityResponse<RepairItem> {

    private static final long serialVersionUID = 1L;
}
