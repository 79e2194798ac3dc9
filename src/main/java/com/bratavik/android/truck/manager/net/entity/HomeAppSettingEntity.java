/*
 * Per-app display settings: a new flag from the key isNew and a badge count from the key badge.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class HomeAppSettingEntity {

    /**
     * False when the key is absent; the isNew() getter name does not affect mapping because getter
     * detection is off.
     */
    @JsonProperty("isNew")
    private boolean mIsNew;

    @JsonProperty("badge")
    private int mBadge;

    public int getBadge() {
        return mBadge;
    }

    public boolean isNew() {
        return mIsNew;
    }

    public void setBadge(int badge) {
        this.mBadge = badge;
    }

    public void setIsNew(boolean isNew) {
        this.mIsNew = isNew;
    }
}
