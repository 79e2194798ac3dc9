package app.db.entity;

/**
 * Search conditions over SmsTable: the row fields plus a text matched against either party (extraText) and a CreateTM window (startTM, endTM).
 */
public class SmsTableExt extends SmsTable {

    private String extraText;

    private Long startTM;

    private Long endTM;

    public String getExtraText() {
        return extraText;
    }

    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    public Long getStartTM() {
        return startTM;
    }

    public void setStartTM(Long startTM) {
        this.startTM = startTM;
    }

    public Long getEndTM() {
        return endTM;
    }

    public void setEndTM(Long endTM) {
        this.endTM = endTM;
    }
}
