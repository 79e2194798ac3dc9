/*
 * List entry for a failure case, mapped from JSON. Jackson ignores getters and setters and binds
 * the annotated fields, and nulls are left out when serializing. servDays is kept private and read
 * only through getServDaysText.
 */
package com.bratavik.android.truck.manager.module.device_failure_report.h;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class FailureItem implements Serializable {

    /**
     * Left in place when the JSON has no servDays.
     */
    public static final int SERV_DAYS_UNSET = -1;

    private static final int MAX_DAYS = 999;

    private static final long serialVersionUID = 1L;

    @JsonProperty("id")
    public int id;

    @JsonProperty("caseNo")
    public String caseNo;

    @JsonProperty("truckId")
    public String truckId;

    @JsonProperty("carNum")
    public String carNum;

    @JsonProperty("gpsNo")
    public String gpsNo;

    @JsonProperty("status")
    public int status;

    @JsonProperty("label")
    public ItemLabel label;

    @JsonProperty("details")
    public String details;

    @JsonProperty("source")
    public int source;

    @JsonProperty("servDays")
    private int servDays = SERV_DAYS_UNSET;

    /**
     * Examples: unset gives null, 1000 gives "1000+", 999 gives "999", and -3 or 0 gives "0".
     */
    public String getServDaysText() {
        if (SERV_DAYS_UNSET == servDays) {
            return null;
        }
        if (servDays > MAX_DAYS) {
            return "1000+";
        }
        return String.valueOf(servDays <= 0 ? 0 : servDays);
    }
}
