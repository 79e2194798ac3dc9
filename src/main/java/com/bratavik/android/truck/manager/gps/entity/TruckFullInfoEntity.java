/*
 * Adds the isFollow flag to the detail data. isFollowed is true only for value 1, so a missing key
 * (default 0) reads as not followed.
 */
package com.bratavik.android.truck.manager.gps.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class TruckFullInfoEntity extends TruckDetailEntity {

	private static final long serialVersionUID = 1L;

	private static final int UN_FOLLOWED = 0;

    private static final int FOLLOWED = 1;

    @JsonProperty("isFollow")
    private int mIsFollow;


    /**
     * 是否已关注
     *
     * @return true 已关注， false 未关注
     */
    public boolean isFollowed() {
        return FOLLOWED == mIsFollow;
    }
}
