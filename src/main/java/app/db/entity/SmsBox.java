package app.db.entity;

/**
 * One row of the "SmsBox" table: a conversation with one contact, its unread count, last message and draft.
 */
public class SmsBox {

    /**
     * Column definitions {name, type} used by DatabaseHelper2 to create the table.
     */
    public static final String[][] COLUMNS = {
            {"LocID", "INTEGER PRIMARY KEY AUTOINCREMENT"},
            {"BelongId", "TEXT"},
            {"BelongName", "TEXT"},
            {"BelongHead", "TEXT"},
            {"UnRead", "INTEGER"},
            {"CreateID", "TEXT"},
            {"CreateTM", "INTEGER"},
            {"LastSms", "TEXT"},
            {"LastTM", "INTEGER"},
            {"Draft", "TEXT"}
    };

    private Long locId;

    private String belongId;

    private String belongName;

    private String belongHead;

    private Integer unRead;

    private String createId;

    private Long createTM;

    private String lastSms;

    private Long lastTM;

    private String draft;

    public Long getLocId() {
        return locId;
    }

    public void setLocId(Long locId) {
        this.locId = locId;
    }

    public String getBelongId() {
        return belongId;
    }

    public void setBelongId(String belongId) {
        this.belongId = belongId;
    }

    public String getBelongName() {
        return belongName;
    }

    public void setBelongName(String belongName) {
        this.belongName = belongName;
    }

    public String getBelongHead() {
        return belongHead;
    }

    public void setBelongHead(String belongHead) {
        this.belongHead = belongHead;
    }

    public Integer getUnRead() {
        return unRead;
    }

    public void setUnRead(Integer unRead) {
        this.unRead = unRead;
    }

    public String getCreateId() {
        return createId;
    }

    public void setCreateId(String createId) {
        this.createId = createId;
    }

    public Long getCreateTM() {
        return createTM;
    }

    public void setCreateTM(Long createTM) {
        this.createTM = createTM;
    }

    public String getLastSms() {
        return lastSms;
    }

    public void setLastSms(String lastSms) {
        this.lastSms = lastSms;
    }

    public Long getLastTM() {
        return lastTM;
    }

    public void setLastTM(Long lastTM) {
        this.lastTM = lastTM;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }
}
