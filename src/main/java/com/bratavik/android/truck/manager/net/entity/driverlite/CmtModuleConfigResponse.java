/*
 * Response whose payload is a CmtModuleListConfigEntity, whose module entries are
 * ModuleConfigEntity objects.
 */
package com.bratavik.android.truck.manager.net.entity.driverlite;

import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

public class CmtModuleConfigResponse extends BaseSingleEntityResponse<CmtModuleListConfigEntity> {

}
