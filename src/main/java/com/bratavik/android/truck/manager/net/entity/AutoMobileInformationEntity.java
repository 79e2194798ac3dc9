package com.bratavik.android.truck.manager.net.entity;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Options for a truck's configuration: the carriage types and the carriage lengths, each a list
 * of key/value pairs (key sent back to the server, value shown).
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class AutoMobileInformationEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("carriageType")
    private List<TypeAndLength> mCarriageType;

    @JsonProperty("length")
    private List<TypeAndLength> mLength;

    public List<TypeAndLength> getCarriageType() {
        return mCarriageType;
    }

    public void setCarriageType(List<TypeAndLength> carriageType) {
        mCarriageType = carriageType;
    }

    public List<TypeAndLength> getLength() {
        return mLength;
    }

    public void setLength(List<TypeAndLength> length) {
        mLength = length;
    }

    /**
     * One option: a key and the text shown for it.
     */
    @JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public static class TypeAndLength implements Serializable {

        private static final long serialVersionUID = 1L;

        @JsonProperty("key")
        private String mKey;

        @JsonProperty("value")
        private String mValue;

        public String getKey() {
            return mKey;
        }

        public void setKey(String key) {
            mKey = key;
        }

        public String getValue() {
            return mValue;
        }

        public void setValue(String value) {
            mValue = value;
        }
    }
}
