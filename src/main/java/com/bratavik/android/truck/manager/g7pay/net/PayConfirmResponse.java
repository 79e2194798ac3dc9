package com.bratavik.android.truck.manager.g7pay.net;

import com.bratavik.android.truck.manager.g7pay.net.entity.PayConfirmEntity;
import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

/**
 * Reply of the payment confirmation (transfer).
 */
public class PayConfirmResponse extends BaseSingleEntityResponse<PayConfirmEntity> {
}
