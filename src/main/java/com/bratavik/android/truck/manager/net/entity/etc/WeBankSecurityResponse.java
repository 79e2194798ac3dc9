package com.bratavik.android.truck.manager.net.entity.etc;

import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

/**
 * Security factors of a WeBank payment.
 */
public class WeBankSecurityResponse extends BaseSingleEntityResponse<WeBankSecurityEntity> {

    private static final long serialVersionUID = 1L;
}
