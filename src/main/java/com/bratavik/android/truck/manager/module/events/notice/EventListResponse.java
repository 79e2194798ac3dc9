package com.bratavik.android.truck.manager.module.events.notice;

import com.bratavik.android.truck.manager.module.events.detail.EventListData;
import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

/**
 * Reply of the trip list and of the drive record list: the records and the server time.
 */
public class EventListResponse extends BaseSingleEntityResponse<EventListData> {

    private static final long serialVersionUID = 1L;
}
