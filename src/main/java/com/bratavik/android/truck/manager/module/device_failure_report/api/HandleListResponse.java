package com.bratavik.android.truck.manager.module.device_failure_report.api;

import com.bratavik.android.truck.manager.module.device_failure_report.h.HandleItem;
import com.bratavik.android.truck.manager.net.entity.BaseListResponse;

/**
 * Reply carrying the reasons a failure may stay unrepaired.
 */
public class HandleListResponse extends BaseListResponse<HandleItem> {

    private static final long serialVersionUID = 1L;
}
