package com.bratavik.android.truck.manager.module.events.notice;

import com.bratavik.android.truck.manager.module.events.detail.TripSegment2;
import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

import java.util.List;

/**
 * Reply of the over-speed event list.
 */
public class EventListResponse3 extends BaseSingleEntityResponse<List<TripSegment2>> {

    private static final long serialVersionUID = 1L;
}
