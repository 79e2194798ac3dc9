package com.bratavik.android.truck.manager.net.entity.gps;

import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

/**
 * Result of adding trucks to a favourite group.
 */
public class TruckAddFavoriteResponse extends BaseSingleEntityResponse<TruckAddFavoriteEntity> {

    private static final long serialVersionUID = 1L;
}
