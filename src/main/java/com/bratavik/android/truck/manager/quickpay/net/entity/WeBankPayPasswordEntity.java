/*
 * Holds the two strings sent under pwd in WeBankPayBody, written with the keys PIN and CFYJ.
 * Jackson uses only the annotated fields, and a field left null is dropped from the output.
 */
package com.bratavik.android.truck.manager.quickpay.net.entity;

import static org.codehaus.jackson.map.annotate.JsonSerialize.Inclusion.NON_NULL;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = Visibility.NONE,
                setterVisibility = Visibility.NONE)
@JsonSerialize(include = NON_NULL)
public class WeBankPayPasswordEntity {

    @JsonProperty("PIN")
    private String mPin;

    @JsonProperty("CFYJ")
    private String mCfyj;

    public String getCfyj() {
        return mCfyj;
    }

    public String getPin() {
        return mPin;
    }

    public void setCfyj(final String cfyj) {
        mCfyj = cfyj;
    }

    public void setPin(final String pin) {
        mPin = pin;
    }
}
