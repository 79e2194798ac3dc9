/*
 * Full detail of one failure case mapped from JSON. It carries vehicle, organization, customer and
 * implementer contact fields, the address, status, content, progress logs and photo strings. Like
 * FailureRecord it uses lowercase carnum and gpsno keys, but it is not Serializable. It has no
 * methods, so createTime and status reach callers unformatted.
 */
package com.bratavik.android.truck.manager.module.device_failure_report.h;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class FailureReport {

    @JsonProperty("caseId")
    public String caseId;

    @JsonProperty("caseNo")
    public String caseNo;

    @JsonProperty("createTime")
    public long createTime;

    @JsonProperty("carnum")
    public String carNum;

    @JsonProperty("gpsno")
    public String gpsNo;

    @JsonProperty("orgname")
    public String orgName;

    @JsonProperty("username")
    public String userName;

    @JsonProperty("from")
    public String from;

    @JsonProperty("customerName")
    public String customerName;

    @JsonProperty("customerPhone")
    public String customerPhone;

    @JsonProperty("implementName")
    public String implementName;

    @JsonProperty("implementPhone")
    public String implementPhone;

    @JsonProperty("address")
    public String address;

    @JsonProperty("status")
    public int status;

    @JsonProperty("content")
    public String content;

    @JsonProperty("logs")
    public List<ProgressLog> logs;

    /**
     * Jackson fills this field only when the key is present; otherwise it stays null.
     */
    @JsonProperty("photos")
    public List<String> photos;
}
