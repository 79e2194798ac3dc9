package app.db.entity;

/**
 * One row of the "Voice" table: a recorded PTT voice clip with its sender, group and raw audio.
 */
public class VoiceTable {

    /**
     * Column definitions {name, type} used by DatabaseHelper2 to create the table.
     */
    public static final String[][] COLUMNS = {
            {"LocID", "INTEGER PRIMARY KEY AUTOINCREMENT"},
            {"SrcID", "TEXT"},
            {"SrcName", "TEXT"},
            {"DstID", "TEXT"},
            {"CreateBy", "TEXT"},
            {"CreateTM", "INTEGER"},
            {"VoiceLen", "REAL"},
            {"VoiceType", "INTEGER"},
            {"VoiceData", "BLOB"},
            {"CallID", "TEXT"},
            {"CallName", "TEXT"}
    };

    private Long locId;

    private String srcId;

    private String srcName;

    private String dstId;

    private String createBy;

    private Long createTM;

    private Float voiceLen;

    private Integer voiceType;

    private byte[] voiceData;

    private String callId;

    private String callName;

    public Long getLocId() {
        return locId;
    }

    public void setLocId(Long locId) {
        this.locId = locId;
    }

    public String getSrcId() {
        return srcId;
    }

    public void setSrcId(String srcId) {
        this.srcId = srcId;
    }

    public String getSrcName() {
        return srcName;
    }

    public void setSrcName(String srcName) {
        this.srcName = srcName;
    }

    public String getDstId() {
        return dstId;
    }

    public void setDstId(String dstId) {
        this.dstId = dstId;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public Long getCreateTM() {
        return createTM;
    }

    public void setCreateTM(Long createTM) {
        this.createTM = createTM;
    }

    public Float getVoiceLen() {
        return voiceLen;
    }

    public void setVoiceLen(Float voiceLen) {
        this.voiceLen = voiceLen;
    }

    public Integer getVoiceType() {
        return voiceType;
    }

    public void setVoiceType(Integer voiceType) {
        this.voiceType = voiceType;
    }

    public byte[] getVoiceData() {
        return voiceData;
    }

    public void setVoiceData(byte[] voiceData) {
        this.voiceData = voiceData;
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public String getCallName() {
        return callName;
    }

    public void setCallName(String callName) {
        this.callName = callName;
    }
}
