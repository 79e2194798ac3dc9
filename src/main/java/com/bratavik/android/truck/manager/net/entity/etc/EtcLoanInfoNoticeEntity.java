/*
 * Carries a notice's id and content, which callers can read but not set. The server's integer
 * is_show flag is exposed as a boolean through isNeedShow.
 */
package com.bratavik.android.truck.manager.net.entity.etc;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class EtcLoanInfoNoticeEntity {

    @JsonProperty("content")
    private String mContent;

    @JsonProperty("id")
    private long mId;

    @JsonProperty("is_show")
    private int mIsShow;

    public String getContent() {
        return mContent;
    }

    public long getId() {
        return mId;
    }

    /**
     * Only the value 1 means show. A value of 0 or 2, or a missing key (which leaves the default
     * 0), all give false.
     */
    public boolean isNeedShow() {
        return mIsShow == 1;
    }

}
