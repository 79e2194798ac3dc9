/*
 * Maps one truck's id and plate number from the keys truckId and carNo, matching each element of
 * the sample entity array above. Jackson works on the annotated fields, which sit below the
 * accessors.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

//@formatter:off

/**
 * {
 * "req_flow":"b09159a7f81a4b24949051e214255043",
 * "result":0,
 * "entity":
 * [
 * {"carNo":"粤B12345","truckId":"cx6326768645"},
 * {"carNo":"粤C12345","truckId":"cx6326756678"}
 * ]
 * }
 */

//@formatter:on

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TruckSingleEntity {

    /**
     * Getter detection is off, so this name does not affect the JSON key.
     */
    public String getTuckId() {
        return mTuckId;
    }

    public void setTuckId(String tuckId) {
        this.mTuckId = tuckId;
    }

    public String getCarNum() {
        return mCarNum;
    }

    public void setCarNum(String carNum) {
        this.mCarNum = carNum;
    }

    @JsonProperty("truckId")
    private String mTuckId;

    @JsonProperty("carNo")
    private String mCarNum;

}
