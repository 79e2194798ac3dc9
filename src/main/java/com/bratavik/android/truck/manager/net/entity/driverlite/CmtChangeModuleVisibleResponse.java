/*
 * Response whose single payload is a CmtChangeModuleVisibleEntity, parsed through
 * BaseSingleEntityResponse.
 */
package com.bratavik.android.truck.manager.net.entity.driverlite;

import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

public class CmtChangeModuleVisibleResponse extends BaseSingleEntityResponse<CmtChangeModuleVisibleEntity> {

}
