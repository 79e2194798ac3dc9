/*
 * JSON model of one city entry: a code plus frame and engine options, mapped straight onto public
 * fields because getter and setter detection is off. Both options share one encoding, which the
 * text methods turn into labels and the count methods turn into counts.
 */
package com.bratavik.android.truck.manager.module.violation.model;

import android.content.Context;

import com.bratavik.android.truck.manager.module.violation.R;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class CityOptionsEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Code of the entry that CityViolationRule.getDefaultOption returns.
     */
    public static final String DEFAULT_CODE = "A";
    @JsonProperty("code")
    public String code;
    @JsonProperty("frame")
    public int frameOption;
    @JsonProperty("engine")
    public int engineOption;

    /**
     * Compares toString forms, so two entries match when code, frame and engine all match, and two
     * null codes count as equal; other must not be null.
     */
    public boolean isSameAs(CityOptionsEntity other) {
        return this.toString().equals(other.toString());
    }

    public String getFrameText(Context context) {
        // 0 and 99 pick fixed labels. Any other value, e.g. 6, is passed as the format argument of
        // label_input_code_min_num.
        if (frameOption == 0) {
            return context.getString(R.string.label_allow_not_input);
        } else if (frameOption == 99) {
            return context.getString(R.string.label_input_all_code_num);
        } else {
            return context.getString(R.string.label_input_code_min_num, frameOption);
        }
    }

    public String getEngineText(Context context) {
        if (engineOption == 0) {
            return context.getString(R.string.label_allow_not_input);
        } else if (engineOption == 99) {
            return context.getString(R.string.label_input_all_engine_num);
        } else {
            return context.getString(R.string.label_input_engine_min_num, engineOption);
        }
    }

    public int getEngineCount() {
        // Maps 99 to 1 and 0 to 0. Any other value, such as 6 or a negative one, is returned as
        // is.
        if (engineOption == 99) {
            return 1;
        } else if (engineOption == 0) {
            return 0;
        } else {
            return engineOption;
        }
    }

    public int getFrameCount() {
        if (frameOption == 99) {
            return 1;
        } else if (frameOption == 0) {
            return 0;
        } else {
            return frameOption;
        }
    }

    @Override public String toString() {
        return "CityOptionsEntity{" +
                "code='" + code + '\'' +
                ", frame=" + frameOption +
                ", engine=" + engineOption +
                '}';
    }
}
