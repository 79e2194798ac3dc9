package com.bratavik.android.truck.manager.module.events.notice;

import com.bratavik.android.truck.manager.module.events.detail.RecordDetail;
import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

/**
 * Reply of the detail of one daily record.
 */
public class DetailResponse extends BaseSingleEntityResponse<RecordDetail> {

    private static final long serialVersionUID = 1L;
}
