/*
 * Generic holder for a "data" block that pairs a check code ("cc") with a list of items of type T.
 * It hands callers a list that is never null.
 */
package com.bratavik.android.truck.manager.net.entity;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class MessageDetailData<T> {

    @JsonProperty("cc")
    private String mCheckCode;

    @JsonProperty("list")
    private List<T> mList;

    public String getCheckCode() {
        return mCheckCode;
    }

    /**
     * When "list" was absent, this returns a new empty list each call without storing it. Items
     * added to that list do not reach this object.
     */
    public List<T> getList() {
        if (mList == null) {
            return new ArrayList<>();
        }
        return mList;
    }

    public void setCheckCode(String checkCode) {
        this.mCheckCode = checkCode;
    }

    public void setList(List<T> list) {
        this.mList = list;
    }

}
