package com.bratavik.android.truck.manager.net.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Authorisations of the current user.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class UserAuthEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("tempAuth")
    private boolean mTempAuth;

    public boolean hasTempAuth() {
        return mTempAuth;
    }

    public void setTempAuth(boolean tempAuth) {
        mTempAuth = tempAuth;
    }
}
