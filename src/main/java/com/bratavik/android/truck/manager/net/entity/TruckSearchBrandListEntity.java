/*
 * Models a brand search reply as a list of items, each with brand, id, model and type strings read
 * from JSON. Getter and setter detection is turned off, so Jackson fills the private fields
 * directly. Null fields are left out when the object is written back.
 */
package com.bratavik.android.truck.manager.net.entity;

import androidx.annotation.Nullable;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TruckSearchBrandListEntity {

    /**
     * One search hit; every value is kept as a String, including id and type.
     */
    public static class TruckSearchBrandItemEntity {

        @JsonProperty("brand")
        private String mBrand;

        @JsonProperty("id")
        private String mId;

        @JsonProperty("model")
        private String mModel;

        @JsonProperty("type")
        private String mType;

        public String getBrand() {
            return mBrand;
        }

        public String getId() {
            return mId;
        }

        public String getModel() {
            return mModel;
        }

        public String getType() {
            return mType;
        }

        public void setBrand(String brand) {
            mBrand = brand;
        }

        public void setId(String id) {
            mId = id;
        }

        public void setModel(String model) {
            mModel = model;
        }

        public void setType(String type) {
            mType = type;
        }
    }

    /**
     * Taken from the "result" key and left null when that key is missing, which the nullable
     * getter reflects.
     */
    @JsonProperty("result")
    private List<TruckSearchBrandItemEntity> mList;

    public
    @Nullable
    List<TruckSearchBrandItemEntity> getList() {
        return mList;
    }

    public void setList(@Nullable List<TruckSearchBrandItemEntity> list) {
        mList = list;
    }
}
