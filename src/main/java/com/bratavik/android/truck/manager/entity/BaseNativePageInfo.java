/*
 * Names which native page to open by a number read from the JSON key "pageNumber".
 */
package com.bratavik.android.truck.manager.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class BaseNativePageInfo {
    /**
     * ETC
     */
    public static final int PAGE_ETC = 0;
    /**
     * 微银行
     */
    public static final int PAGE_WEI_BANK = 1;
    /**
     * 评分中心
     */
    public static final int PAGE_SCORE_CENTER = 2;
    /**
     * 车辆运营报告
     */
    public static final int PAGE_REPORTS_CENTER = 3;
    /**
     * Nothing here limits the value to the PAGE_ constants 0 to 3, so any other number is kept as
     * is; since an int defaults to 0, JSON without "pageNumber" gives PAGE_ETC.
     */
    @JsonProperty("pageNumber")
    private int mPageNum;

    public int getPageNum() {
        return mPageNum;
    }

    public void setPageNum(int pageNum) {
        mPageNum = pageNum;
    }

}
