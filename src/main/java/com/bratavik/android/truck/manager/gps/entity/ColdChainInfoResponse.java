/*
 * Response wrapper whose single payload is a ColdChainInfoEntity, typed through
 * BaseSingleEntityResponse.
 */
package com.bratavik.android.truck.manager.gps.entity;

import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

public class ColdChainInfoResponse extends BaseSingleEntityResponse<ColdChainInfoEntity> {
}
