/*
 * Holds one page of a JSON list reply: the items under "result", plus page number, page size, a
 * "cc" string and a total count. Getter and setter detection is switched off, so Jackson fills the
 * annotated fields directly, and null fields are left out when the object is written. getList
 * never returns null, so callers can iterate without a check.
 */
package com.bratavik.android.truck.manager.net.entity;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class BaseDataResponse<T> {

    @JsonProperty("result")
    private List<T> mList;

    @JsonProperty("pageNo")
    private int mPageNo;

    @JsonProperty("pageSize")
    private int mPageSize;

    @JsonProperty("cc")
    private String mCheckCode;

    @JsonProperty("totalCount")
    private int mTotalCount;

    protected String getCheckCode() {
        return mCheckCode;
    }

    public List<T> getList() {
        // When no list is present, this returns a fresh empty ArrayList that is not stored, so
        // items added to it are lost.
        return mList == null ? new ArrayList<>() : mList;
    }

    public int getPageNo() {
        return mPageNo;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    protected void setCheckCode(String checkCode) {
        mCheckCode = checkCode;
    }

    public void setList(List<T> list) {
        mList = list;
    }

    public void setPageNo(int pageNo) {
        mPageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }
}
