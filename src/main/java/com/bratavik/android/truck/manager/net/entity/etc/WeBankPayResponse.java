package com.bratavik.android.truck.manager.net.entity.etc;

import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

/**
 * Result of a WeBank payment.
 */
public class WeBankPayResponse extends BaseSingleEntityResponse<WeBankPayResponseEntity> {

    private static final long serialVersionUID = 1L;
}
