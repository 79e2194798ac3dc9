package com.bratavik.android.truck.manager.g7pay.net;

import com.bratavik.android.truck.manager.g7pay.net.entity.BankEntity;
import com.bratavik.android.truck.manager.net.entity.BaseListResponse;

/**
 * Reply of the bank list (huoyunren.pay.merchant.banks).
 */
public class BankDetailResponse extends BaseListResponse<BankEntity> {
}
