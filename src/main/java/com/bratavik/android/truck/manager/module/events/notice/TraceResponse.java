package com.bratavik.android.truck.manager.module.events.notice;

import com.bratavik.android.truck.manager.module.events.detail.EventDetail;
import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

import java.util.List;

/**
 * Reply of the outline (the events along the trace) of one daily record.
 */
public class TraceResponse extends BaseSingleEntityResponse<List<EventDetail>> {

    private static final long serialVersionUID = 1L;
}
