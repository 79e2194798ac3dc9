// Stand-in for the maker's non-public map SDK model com.chinawayltd.saas.gscc.map.model.Page: one page of a
// paged list.
package com.chinawayltd.saas.gscc.map.model;

import java.util.ArrayList;
import java.util.List;

public class Page<T> {

    private List<T> list = new ArrayList<>();
    /** 1 for the first page. */
    private int pageNo = 1;
    private int pageSize;
    /** Items in all pages. */
    private int total;

    public Page() {
    }

    public Page(List<T> list, int pageNo, int pageSize, int total) {
        this.list = list == null ? new ArrayList<T>() : list;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.total = total;
    }

    public List<T> getList() {
        return list;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotal() {
        return total;
    }

    /** True while pages after this one hold items. */
    public boolean hasMore() {
        return pageSize > 0 && (long) pageNo * pageSize < total;
    }
}
