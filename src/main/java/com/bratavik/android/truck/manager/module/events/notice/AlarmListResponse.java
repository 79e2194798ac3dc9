package com.bratavik.android.truck.manager.module.events.notice;

import com.bratavik.android.truck.manager.module.events.detail.AlarmEvent;
import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

import java.util.List;

/**
 * Reply of the alarm list of a truck.
 */
public class AlarmListResponse extends BaseSingleEntityResponse<List<AlarmEvent>> {

    private static final long serialVersionUID = 1L;
}
