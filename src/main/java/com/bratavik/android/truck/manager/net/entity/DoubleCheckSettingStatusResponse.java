package com.bratavik.android.truck.manager.net.entity;

/**
 * Whether double check (second verification) is switched on.
 */
public class DoubleCheckSettingStatusResponse extends BaseSingleEntityResponse<DoubleCheckSettingStatusEntity> {

    private static final long serialVersionUID = 1L;
}
