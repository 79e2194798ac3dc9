/*
 * Jackson data holder for one string key and value. Getter and setter detection is switched off,
 * so only the annotated fields are read and written, as key and value. Null fields are left out of
 * the output, and the no-arg constructor lets Jackson create instances.
 */
package com.bratavik.android.truck.manager.storage;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class KeyValue {
    @JsonProperty("key")
    private String key;

    @JsonProperty("value")
    private String value;



    public KeyValue() {

    }


    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
