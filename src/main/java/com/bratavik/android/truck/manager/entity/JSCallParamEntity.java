package com.bratavik.android.truck.manager.entity;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Parameters of a web page call; "data" is read later into the type the call needs.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class JSCallParamEntity {

    @JsonProperty("data")
    private JsonNode mDataEntity;

    public JsonNode getDataEntity() {
        return mDataEntity;
    }

    public void setDataEntity(JsonNode dataEntity) {
        mDataEntity = dataEntity;
    }
}
