package com.bratavik.android.truck.manager.net.entity;

import com.bratavik.android.truck.manager.net.entity.gps.MileageEntity;

/**
 * Mileage of a truck in a period.
 */
public class MileageResponse extends BaseSingleEntityResponse<MileageEntity> {

    private static final long serialVersionUID = 1L;
}
