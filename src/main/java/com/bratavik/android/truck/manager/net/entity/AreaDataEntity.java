/*
 * Area payload that Jackson fills with the inherited list data plus the md5Str string.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class AreaDataEntity extends BaseDataResponse<AreaEntity>{

    @JsonProperty("md5Str")
    private String mMd5String;

    public String getMd5String() {
        return mMd5String;
    }

    public void setMd5String(String md5String) {
        this.mMd5String = md5String;
    }
    
}
