package com.bratavik.android.truck.manager.module.report.api;

import com.bratavik.android.truck.manager.module.report.entity.TruckEventDetailEntity;
import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

/**
 * Single entity body holding one scroll page of truck events and the params of the next page.
 */
public class TruckEventDetailResponse extends BaseSingleEntityResponse<TruckEventDetailEntity> {
}
