package com.bratavik.android.truck.manager.net.entity;

import com.bratavik.android.truck.manager.entity.JsBridgeConfigEntity;

/**
 * Domains and paths the web bridge is allowed for.
 */
public class JsBridgeConfigResponse extends BaseSingleEntityResponse<JsBridgeConfigEntity> {

    private static final long serialVersionUID = 1L;
}
