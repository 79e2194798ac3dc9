package com.bratavik.android.truck.manager.net.entity.driverlite;

import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

/**
 * Which modules of the driver app are visible.
 */
public class CmtModuleVisibleResponse extends BaseSingleEntityResponse<CmtModuleVisibleEntity> {

    private static final long serialVersionUID = 1L;
}
