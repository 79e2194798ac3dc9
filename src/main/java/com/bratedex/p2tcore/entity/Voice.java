/*
 * Holds one voice record: its local id, source and destination, creator, creation time, length,
 * type and the call it belongs to. The VoiceTable constructor reads the call id's prefix to set
 * groupType and strips that prefix. These are the same "grp-" and "sessionGrp-" forms that Group
 * builds for its keys. Equality and hashing use the local id only.
 */
package com.bratedex.p2tcore.entity;

import app.db.entity.VoiceTable;
import java.io.Serializable;
import java.util.Objects;

public class Voice implements Serializable {

    /**
     * groupType codes set by the VoiceTable constructor; -1 marks a call id with no known prefix.
     */
    public static final int GROUP_TYPE_GROUP = 0;

    public static final int GROUP_TYPE_TEMP = 1;

    public static final int GROUP_TYPE_SESSION = 2;

    public static final int GROUP_TYPE_UNKNOWN = -1;

    protected Long locId;

    protected String srcId;

    protected String srcName;

    protected String dstId;

    protected String createBy;

    protected Long createTM;

    protected Float voiceLen;

    protected Integer voiceType;

    /**
     * Holds one of the GROUP_TYPE codes when built from a VoiceTable, and stays null otherwise
     * until it is set.
     */
    protected Integer groupType;

    protected String callId;

    protected String callName;

    public Voice() {
    }

    public String getCallId() {
        return callId;
    }

    public String getCallName() {
        return callName;
    }

    public String getCreateBy() {
        return createBy;
    }

    public Long getCreateTM() {
        return createTM;
    }

    public String getDstId() {
        return dstId;
    }

    public Integer getGroupType() {
        return groupType;
    }

    public Long getLocId() {
        return locId;
    }

    public String getSrcId() {
        return srcId;
    }

    public String getSrcName() {
        return srcName;
    }

    public Float getVoiceLen() {
        return voiceLen;
    }

    public Integer getVoiceType() {
        return voiceType;
    }

    @Override
    public boolean equals(Object obj) {
        // Two records with null local ids count as equal, and both hash to 0 through
        // Objects.hashCode.
        if (obj != null && obj instanceof Voice) {
            return Objects.equals(((Voice) obj).getLocId(), getLocId());
        } else {
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(getLocId());
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public void setCallName(String callName) {
        this.callName = callName;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    /**
     * The primitive overloads box their argument into the wrapper field.
     */
    public void setCreateTM(long createTM) {
        this.createTM = createTM;
    }

    public void setCreateTM(Long createTM) {
        this.createTM = createTM;
    }

    public void setDstId(String dstId) {
        this.dstId = dstId;
    }

    public void setGroupType(Integer groupType) {
        this.groupType = groupType;
    }

    public void setLocId(Long locId) {
        this.locId = locId;
    }

    public void setSrcId(String srcId) {
        this.srcId = srcId;
    }

    public void setSrcName(String srcName) {
        this.srcName = srcName;
    }

    public void setVoiceLen(float voiceLen) {
        this.voiceLen = voiceLen;
    }

    public void setVoiceLen(Float voiceLen) {
        this.voiceLen = voiceLen;
    }

    public void setVoiceType(Integer voiceType) {
        this.voiceType = voiceType;
    }

    /**
     * Copies the stored columns, then classifies the call by its id prefix.
     */
    public Voice(VoiceTable vt) {
        locId = vt.getLocId();
        srcId = vt.getSrcId();
        srcName = vt.getSrcName();
        dstId = vt.getDstId();
        createBy = vt.getCreateBy();
        createTM = vt.getCreateTM();
        voiceLen = vt.getVoiceLen();
        voiceType = vt.getVoiceType();
        String callId = vt.getCallId();
        // A null call id from the table throws here. The three prefixes cannot overlap, so the
        // order of checks does not change the result. Temp ids keep their full text including the
        // prefix and get no call name.
        if (callId.startsWith("temp-")) {
            groupType = GROUP_TYPE_TEMP;
            this.callId = vt.getCallId();
        } else if (callId.startsWith("grp-")) {
            groupType = GROUP_TYPE_GROUP;
            // "grp-" is four characters, so "grp-12" becomes "12".
            this.callId = callId.substring(4);
            callName = vt.getCallName();
        } else if (callId.startsWith("sessionGrp-")) {
            groupType = GROUP_TYPE_SESSION;
            // "sessionGrp-" is eleven characters, so "sessionGrp-9" becomes "9".
            this.callId = callId.substring(11);
            callName = vt.getCallName();
        } else {
            // callId and callName stay null for an unrecognised prefix.
            groupType = GROUP_TYPE_UNKNOWN;
        }
    }

    @Override
    public String toString() {
        return "Voice{" +
                "locId=" + locId +
                ", srcId='" + srcId + '\'' +
                ", srcName='" + srcName + '\'' +
                ", dstId='" + dstId + '\'' +
                ", createBy='" + createBy + '\'' +
                ", createTM=" + createTM +
                ", voiceLen=" + voiceLen +
                ", voiceType=" + voiceType +
                ", groupType=" + groupType +
                ", callId='" + callId + '\'' +
                ", callName='" + callName + '\'' +
                '}';
    }

}
