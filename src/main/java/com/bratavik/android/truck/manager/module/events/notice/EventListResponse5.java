package com.bratavik.android.truck.manager.module.events.notice;

import com.bratavik.android.truck.manager.module.events.detail.TruckEventRequest;
import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

/**
 * Parameters a web page passes to open the event list of a truck, in the shape of a reply: the
 * truck and period under "data".
 */
public class EventListResponse5 extends BaseSingleEntityResponse<TruckEventRequest> {

    private static final long serialVersionUID = 1L;
}
