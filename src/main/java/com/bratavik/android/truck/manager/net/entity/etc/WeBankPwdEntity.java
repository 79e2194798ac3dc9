/*
 * Pairs the pin and cfyj strings that travel nested under pwd in WeBankPayRequestParamEntity.
 * Jackson binds the annotated fields, and NON_NULL drops either value if it is left unset.
 */
package com.bratavik.android.truck.manager.net.entity.etc;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class WeBankPwdEntity {

    /**
     * Holds the value exactly as the caller supplies it; this class does no encoding or checking.
     */
    @JsonProperty("pin")
    private String mPin;

    @JsonProperty("cfyj")
    private String mCfyj;

    public String getCfyj() {
        return mCfyj;
    }

    public String getPin() {
        return mPin;
    }

    public void setCfyj(String cfyj) {
        this.mCfyj = cfyj;
    }

    public void setPin(String pin) {
        this.mPin = pin;
    }

}
