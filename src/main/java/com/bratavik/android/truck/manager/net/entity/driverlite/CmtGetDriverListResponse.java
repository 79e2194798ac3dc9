/*
 * Response whose payload is a list of GetVisibilityDriversEntity items, parsed through
 * BaseListResponse.
 */
package com.bratavik.android.truck.manager.net.entity.driverlite;

import com.bratavik.android.truck.manager.net.entity.BaseListResponse;

public class CmtGetDriverListResponse extends BaseListResponse<GetVisibilityDriversEntity> {

}
