package com.bratavik.android.truck.manager.g7pay.net;

import com.bratavik.android.truck.manager.g7pay.net.entity.BindResultEntity;
import com.bratavik.android.truck.manager.net.entity.BaseListResponse;

/**
 * Reply of the bound card query (bindResultQuery): the user's card bindings.
 */
public class BindResultQueryResponse extends BaseListResponse<BindResultEntity> {
}
