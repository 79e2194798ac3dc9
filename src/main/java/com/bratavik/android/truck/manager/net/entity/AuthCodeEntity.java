/*
 * JSON-mapped pair of strings from the mrt and tailMobile keys, stored in mMrt and mPhone; getter
 * and setter autodetection is off, so only these annotated fields map.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class AuthCodeEntity {

    @JsonProperty("mrt")
    private String mMrt;
    /**
     * tailMobile is stored as received, with no formatting or checks.
     */
    @JsonProperty("tailMobile")
    private String mPhone;

    public String getMrt() {
        return mMrt;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setMrt(String mrt) {
        mMrt = mrt;

    }

    public void setPhone(String phoneNum) {
        mPhone = phoneNum;
    }

}
