package com.bratavik.android.truck.manager.g7pay.net;

import com.bratavik.android.truck.manager.g7pay.net.entity.UnbindResultEntity;
import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

/**
 * Reply of the card unbinding (unBinding).
 */
public class BankUnbindResultResponse extends BaseSingleEntityResponse<UnbindResultEntity> {
}
