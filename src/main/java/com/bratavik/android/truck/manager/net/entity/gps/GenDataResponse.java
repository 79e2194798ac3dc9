package com.bratavik.android.truck.manager.net.entity.gps;

import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

/**
 * Reply whose "data" has no fixed shape: it is kept as parsed (maps, lists and values).
 */
public class GenDataResponse extends BaseSingleEntityResponse<Object> {

    private static final long serialVersionUID = 1L;
}
