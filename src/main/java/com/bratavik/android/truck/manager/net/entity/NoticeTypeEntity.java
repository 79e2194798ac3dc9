/*
 * Binds a truck id to the list of TypeEntity values sent under "types". Both are returned exactly
 * as Jackson set them, so either one can be null.
 */
package com.bratavik.android.truck.manager.net.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class NoticeTypeEntity {

    @JsonProperty("types")
    private List<TypeEntity> mTypes;

    @JsonProperty("truckid")
    private String mTruckId;

    public String getTruckId() {
        return mTruckId;
    }

    /**
     * Null when "types" was absent, not an empty list.
     */
    public List<TypeEntity> getTypes() {
        return mTypes;
    }

    public void setTruckId(String truckId) {
        this.mTruckId = truckId;
    }

    public void setTypes(List<TypeEntity> types) {
        this.mTypes = types;
    }

}
