/*
 * Shared base for truck records. It binds "truckid", "aliasname" and "carnum" to string fields by
 * field access and leaves nulls out when serialized. Because it is abstract, only concrete
 * subclasses can be built.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public abstract class BaseTruckEntity {

    /**
     * Each of the three strings is null when the reply omits its key, and the getters return it
     * unchanged.
     */
    @JsonProperty("truckid")
    private String mTruckId;

    @JsonProperty("aliasname")
    private String mAlias;

    @JsonProperty("carnum")
    private String mCarNum;

    public String getAlias() {
        return mAlias;
    }

    public String getCarNum() {
        return mCarNum;
    }

    public String getTruckId() {
        return mTruckId;
    }

    public void setAlias(String alias) {
        mAlias = alias;
    }

    public void setCarNum(String carNum) {
        mCarNum = carNum;
    }

    public void setTruckId(String truckId) {
        mTruckId = truckId;
    }

}
