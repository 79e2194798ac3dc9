/*
 * Holds the home app list under the key result, together with an md5 string sent alongside it.
 */
package com.bratavik.android.truck.manager.net.entity;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class HomeAppConfigEntity {

    @JsonProperty("md5")
    private String mMd5;

    @JsonProperty("result")
    private List<HomeAppEntity> mList;

    public List<HomeAppEntity> getList() {
        // A missing list yields a fresh empty ArrayList that is not kept; only a list set by
        // Jackson or setList is returned as is.
        return mList == null ? new ArrayList<>() : mList;
    }

    public String getMd5() {
        return mMd5;
    }

    public void setList(List<HomeAppEntity> list) {
        this.mList = list;
    }

    public void setMd5(String md5) {
        this.mMd5 = md5;
    }
}
