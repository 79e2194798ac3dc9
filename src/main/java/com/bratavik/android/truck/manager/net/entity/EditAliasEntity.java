/*
 * Carries a truck id, its alias and the maximum alias length, bound from the maxLength, truckid
 * and aliasname keys.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class EditAliasEntity {

    /**
     * This key is camelCase, unlike the others in this class. If it is absent, the limit reads as
     * 0.
     */
    @JsonProperty("maxLength")
    private int mAliasMaxLength;

    @JsonProperty("truckid")
    private String mTruckId;

    @JsonProperty("aliasname")
    private String mAlias;

    public String getAlias() {
        return mAlias;
    }

    public int getAliasMaxLength() {
        return mAliasMaxLength;
    }

    public String getTruckId() {
        return mTruckId;
    }


    public void setAlias(String alias) {
        this.mAlias = alias;
    }

    public void setAliasMaxLength(int aliasMaxLength) {
        this.mAliasMaxLength = aliasMaxLength;
    }

    public void setTruckId(String truckId) {
        this.mTruckId = truckId;
    }
}
