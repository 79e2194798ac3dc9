package app.db.entity;

/**
 * One row of the "SmsTable" table: a text, image, video or RTC message with its send/read state and media paths.
 */
public class SmsTable {

    /**
     * Column definitions {name, type} used by DatabaseHelper2 to create the table.
     */
    public static final String[][] COLUMNS = {
            {"LocID", "INTEGER PRIMARY KEY AUTOINCREMENT"},
            {"SrcID", "TEXT"},
            {"SrcName", "TEXT"},
            {"DstID", "TEXT"},
            {"DstName", "TEXT"},
            {"CreateBy", "TEXT"},
            {"CreateTM", "INTEGER"},
            {"SendTM", "INTEGER"},
            {"Content", "TEXT"},
            {"Type", "INTEGER"},
            {"SendState", "INTEGER"},
            {"ReadState", "INTEGER"},
            {"ThumbUrl", "TEXT"},
            {"ImgUrl", "TEXT"},
            {"Progress", "REAL"},
            {"UrlConnId", "TEXT"},
            {"ImgLocal", "TEXT"},
            {"Degree", "INTEGER"},
            {"VideoUrl", "TEXT"},
            {"VideoLocal", "TEXT"},
            {"ThumbLocal", "TEXT"},
            {"RtcState", "INTEGER"},
            {"RtcType", "INTEGER"}
    };

    private Long locId;

    private String srcId;

    private String srcName;

    private String dstId;

    private String dstName;

    private String createBy;

    private Long createTM;

    private Long sendTM;

    private String content;

    private Integer type;

    private Integer sendState;

    private Integer readState;

    private String thumbUrl;

    private String imgUrl;

    private Double progress;

    private String urlConnId;

    private String imgLocal;

    private Integer degree;

    private String videoUrl;

    private String videoLocal;

    private String thumbLocal;

    private Integer rtcState;

    private Integer rtcType;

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

    public String getDstName() {
        return dstName;
    }

    public void setDstName(String dstName) {
        this.dstName = dstName;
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

    public Long getSendTM() {
        return sendTM;
    }

    public void setSendTM(Long sendTM) {
        this.sendTM = sendTM;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getSendState() {
        return sendState;
    }

    public void setSendState(Integer sendState) {
        this.sendState = sendState;
    }

    public Integer getReadState() {
        return readState;
    }

    public void setReadState(Integer readState) {
        this.readState = readState;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public Double getProgress() {
        return progress;
    }

    public void setProgress(Double progress) {
        this.progress = progress;
    }

    public String getUrlConnId() {
        return urlConnId;
    }

    public void setUrlConnId(String urlConnId) {
        this.urlConnId = urlConnId;
    }

    public String getImgLocal() {
        return imgLocal;
    }

    public void setImgLocal(String imgLocal) {
        this.imgLocal = imgLocal;
    }

    public Integer getDegree() {
        return degree;
    }

    public void setDegree(Integer degree) {
        this.degree = degree;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoLocal() {
        return videoLocal;
    }

    public void setVideoLocal(String videoLocal) {
        this.videoLocal = videoLocal;
    }

    public String getThumbLocal() {
        return thumbLocal;
    }

    public void setThumbLocal(String thumbLocal) {
        this.thumbLocal = thumbLocal;
    }

    public Integer getRtcState() {
        return rtcState;
    }

    public void setRtcState(Integer rtcState) {
        this.rtcState = rtcState;
    }

    public Integer getRtcType() {
        return rtcType;
    }

    public void setRtcType(Integer rtcType) {
        this.rtcType = rtcType;
    }
}
