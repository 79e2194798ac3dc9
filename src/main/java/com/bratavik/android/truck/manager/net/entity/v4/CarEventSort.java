package com.bratavik.android.truck.manager.net.entity.v4;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Push settings of the risk events: event type to status ("2" = pushed), for the normal and the FMS risk events.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class CarEventSort implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("result")
    private HashMap<String, String> mResult;

    @JsonProperty("riskList")
    private HashMap<String, String> mRiskList;

    public HashMap<String, String> getResult() {
        return mResult;
    }

    public void setResult(HashMap<String, String> result) {
        mResult = result;
    }

    public HashMap<String, String> getRiskList() {
        return mRiskList;
    }

    public void setRiskList(HashMap<String, String> riskList) {
        mRiskList = riskList;
    }
}
