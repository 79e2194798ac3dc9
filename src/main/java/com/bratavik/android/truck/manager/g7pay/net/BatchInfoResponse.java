package com.bratavik.android.truck.manager.g7pay.net;

import com.bratavik.android.truck.manager.g7pay.net.entity.BatchInfoEntity;
import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

/**
 * Reply of the pay batch query (queryJnl).
 */
public class BatchInfoResponse extends BaseSingleEntityResponse<BatchInfoEntity> {
}
