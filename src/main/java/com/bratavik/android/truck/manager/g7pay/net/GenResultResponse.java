package com.bratavik.android.truck.manager.g7pay.net;

import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

/**
 * Reply of the pay SMS code request (smsToken): only the code and message tell the outcome.
 */
public class GenResultResponse extends BaseSingleEntityResponse<Object> {
}
