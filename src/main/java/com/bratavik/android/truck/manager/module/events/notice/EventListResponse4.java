package com.bratavik.android.truck.manager.module.events.notice;

import com.bratavik.android.truck.manager.module.events.detail.EventList;
import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

/**
 * Reply of the daily record list of a truck.
 */
public class EventListResponse4 extends BaseSingleEntityResponse<EventList> {

    private static final long serialVersionUID = 1L;
}
