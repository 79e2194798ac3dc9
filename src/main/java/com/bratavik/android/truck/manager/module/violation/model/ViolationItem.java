package com.bratavik.android.truck.manager.module.violation.model;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * One truck of the violation query list: its plate and whether the frame and engine numbers that
 * the query needs have been filled in.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class ViolationItem {
    @JsonProperty("truck_no")
    public String carNumber;
    @JsonProperty("truck_id")
    public String truckId;
    @JsonProperty("complete")
    public boolean complete;

    public boolean isComplete() {
        return complete;
    }

    /**
     * A truck whose information is complete is flagged; the list counts the others as incomplete.
     */
    public boolean isFlagged() {
        return isComplete();
    }
}
