/*
 * Binds the reply to a traffic edit, a result flag and an authImg string, through Jackson field
 * binding.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TrafficEditEntity {

    @JsonProperty("result")
    private boolean mResult;

    @JsonProperty("authImg")
    private String mAuthImg;

    public String getAuthImg() {
        return mAuthImg;
    }

    /**
     * Named get rather than is; with getter detection off, the name does not affect JSON mapping.
     */
    public boolean getResult() {
        return mResult;
    }

    public void setAuthImg(String authImg) {
        mAuthImg = authImg;
    }

    public void setResult(boolean result) {
        mResult = result;
    }
}
