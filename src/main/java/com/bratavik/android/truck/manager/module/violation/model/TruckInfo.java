/*
 * JSON model of a truck record. The two helpers split the truck number into its first character
 * and the rest, e.g. "X12345" gives "X" and "12345".
 */
package com.bratavik.android.truck.manager.module.violation.model;

import android.text.TextUtils;

import com.bratavik.android.truck.manager.BaseApplication;
import com.bratavik.android.truck.manager.module.violation.R;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class TruckInfo {
    @JsonProperty("truck_no")
    public String truckNo;
    @JsonProperty("engine")
    public String engine;
    @JsonProperty("carno_type_name")
    public String carnoTypeName;
    @JsonProperty("frame")
    public String frame;
    @JsonProperty("carno_type")
    public String carnoType;
    @JsonProperty("truck_id")
    public String truckId;

    public String getTruckNoSuffix() {
        if (TextUtils.isEmpty(truckNo)) {
            // A null or empty number yields the app's empty placeholder string. It yields "" if
            // the lookup throws, such as when BaseApplication.application is not set.
            try {
                return BaseApplication.application.getString(R.string.label_empty_placeholder);
            } catch (Exception ignored) {
                return "";
            }
        }
        // A one-character number gives "" here.
        return truckNo.substring(1);
    }

    public String getTruckNoPrefix() {
        if (TextUtils.isEmpty(truckNo)) {
            try {
                return BaseApplication.application.getString(R.string.label_empty_placeholder);
            } catch (Exception ignored) {
                return "";
            }
        }
        // Both helpers use the raw value, so leading spaces are kept and counted as the first
        // character.
        return truckNo.substring(0,1);
    }
}
