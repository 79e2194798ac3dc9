/*
 * A Voice with an added start and end time, both stored as given without range checks.
 */
package com.bratedex.p2tcore.entity;

public class VoiceFilter extends Voice {

    /**
     * These bounds take no part in equality or hashing, which Voice bases on locId alone, so two
     * filters that differ only in range are equal.
     */
    private Long startTM;

    private Long endTM;

    public void setEndTM(Long endTM) {
        this.endTM = endTM;
    }

    public void setStartTM(Long startTM) {
        this.startTM = startTM;
    }

    @Override
    public String toString() {
        // Prints the bounds first, then every Voice field.
        return "VoiceFilter{" +
                "startTM=" + startTM +
                ", endTM=" + endTM +
                ", locId=" + locId +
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

    public Long getEndTM() {
        return endTM;
    }

    public Long getStartTM() {
        return startTM;
    }
}
