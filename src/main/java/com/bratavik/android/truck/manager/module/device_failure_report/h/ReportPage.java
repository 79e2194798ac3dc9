/*
 * One page of failure items, with paging figures, a from/to period in seconds, a request status
 * and a message id and type.
 */
package com.bratavik.android.truck.manager.module.device_failure_report.h;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

import com.bratavik.android.truck.manager.util.DateTimeUtils;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ReportPage {
    @JsonProperty("status")
    public int status;

    @JsonProperty("totalPage")
    private int totalPage;

    @JsonProperty("from")
    private long from;

    @JsonProperty("to")
    private long to;

    @JsonProperty("pageNo")
    public int pageNo;

    @JsonProperty("pageSize")
    private int pageSize;

    @JsonProperty("totalCount")
    public int totalCount;

    @JsonProperty("list")
    public List<FailureItem> list;

    /**
     * Stays -1 when the JSON has no msgId.
     */
    @JsonProperty("msgId")
    public int msgId = -1;

    /**
     * 0 for a valid message; otherwise the message is no longer valid, and 2 means newer messages
     * exist.
     */
    @JsonProperty("type")
    public int type;

    /**
     * True for every nonzero type, including 2.
     */
    public boolean isInvalid() {
        return type != 0;
    }

    public String getFromDateText() {
        // from is formatted as a Unix seconds value with a year-month-day pattern.
        return DateTimeUtils.formatUnixSeconds(from, "yyyy年MM月dd日");
    }

    public String getToDateText() {
        return DateTimeUtils.formatUnixSeconds(to, "yyyy年MM月dd日");
    }

    /**
     * Any nonzero status counts as success, and only 0 counts as failure.
     */
    public boolean isSuccess() {
        return status != 0;
    }
}
