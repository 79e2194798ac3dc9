/*
 * Binds a notice list reply: the items under "notices" and an integer under "count", which Jackson
 * sets on the fields directly. The list getter never returns null, and the count stays 0 when its
 * key is absent.
 */
package com.bratavik.android.truck.manager.net.entity;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class BaseNotificationDataResponse<T> {

    @JsonProperty("notices")
    private List<T> mList;

    @JsonProperty("count")
    private int mCount;

    protected int getCount() {
        return mCount;
    }

    @NonNull
    public List<T> getList() {
        // The fallback list is new on each call and is not kept, so changes to it never reach
        // mList.
        return mList == null ? new ArrayList<>() : mList;
    }

    protected void setCount(int count) {
        mCount = count;
    }

    public void setList(List<T> list) {
        mList = list;
    }

}
