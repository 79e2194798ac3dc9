/*
 * Describes one truck group from JSON: its id, name, member truck ids and truck count.
 */
package com.bratavik.android.truck.manager.net.entity.gps;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Jackson maps only the annotated fields because getter and setter detection is off, and it skips
 * null fields on output.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TruckGroupEntity {

    @JsonProperty("id")
    String mGroupId;

    @JsonProperty("name")
    String mGroupName;

    @JsonProperty("truckIds")
    List<String> mTruckIds;

    /**
     * The count arrives as its own value. Nothing here keeps it equal to the size of mTruckIds, so
     * the two can differ.
     */
    @JsonProperty("truckNum")
    int mTruckNum;

    public String getGroupId() {
        return mGroupId;
    }

    public String getGroupName() {
        return mGroupName;
    }

    /**
     * Returns the list held by the object itself, or null when no truckIds value was set.
     */
    public List<String> getTruckIds() {
        return mTruckIds;
    }

    public int getTruckNum() {
        return mTruckNum;
    }

    public void setGroupId(String groupId) {
        this.mGroupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.mGroupName = groupName;
    }

    public void setTruckIds(List<String> truckIds) {
        this.mTruckIds = truckIds;
    }

    public void setTruckNum(int truckNum) {
        this.mTruckNum = truckNum;
    }

}
