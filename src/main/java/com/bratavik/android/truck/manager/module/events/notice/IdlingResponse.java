package com.bratavik.android.truck.manager.module.events.notice;

import com.bratavik.android.truck.manager.module.events.detail.StopListResult;
import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

/**
 * Reply of the idling event list: the stops grouped by day and their total time.
 */
public class IdlingResponse extends BaseSingleEntityResponse<StopListResult> {

    private static final long serialVersionUID = 1L;
}
