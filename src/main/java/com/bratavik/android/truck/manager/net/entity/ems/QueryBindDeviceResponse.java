/*
 * Decodes a single-device reply into QueryBindDeviceEntity and adds one code check on top of the
 * inherited result code.
 */
package com.bratavik.android.truck.manager.net.entity.ems;

import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

public class QueryBindDeviceResponse extends BaseSingleEntityResponse<QueryBindDeviceEntity> {

    private static final int CODE_INVALID_DEVICE = 6231003;

    /**
     * True only when the code equals CODE_INVALID_DEVICE; every other code, success included,
     * gives false.
     */
    public boolean isInvalidDevice() {
        return CODE_INVALID_DEVICE == getCode();
    }
}
