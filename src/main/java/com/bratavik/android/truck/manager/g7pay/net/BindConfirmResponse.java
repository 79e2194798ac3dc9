package com.bratavik.android.truck.manager.g7pay.net;

import com.bratavik.android.truck.manager.g7pay.net.entity.BindResultEntity;
import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

/**
 * Reply of the card bind confirmation (bindConfirm).
 */
public class BindConfirmResponse extends BaseSingleEntityResponse<BindResultEntity> {
}
