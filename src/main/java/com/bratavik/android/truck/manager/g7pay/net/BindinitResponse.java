package com.bratavik.android.truck.manager.g7pay.net;

import com.bratavik.android.truck.manager.g7pay.net.entity.BindInitEntity;
import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

/**
 * Reply of the card bind start (bindInit): the serial number of the binding.
 */
public class BindinitResponse extends BaseSingleEntityResponse<BindInitEntity> {
}
