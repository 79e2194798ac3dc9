package com.bratavik.android.truck.manager.module.events.notice;

import com.bratavik.android.truck.manager.module.events.detail.EventListResult;
import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

/**
 * Reply of the in/out event list: the stops grouped by day.
 */
public class EventListResponse2 extends BaseSingleEntityResponse<EventListResult> {

    private static final long serialVersionUID = 1L;
}
