package app.db.entity;

/**
 * Search conditions over the Voice table: the row fields plus the call key ("grp-"/"sessionGrp-" prefixed id, may hold % wildcards), group name and type, and a CreateTM window.
 */
public class VoiceTableFilter extends VoiceTable {

    private String groupKey;

    private String groupName;

    private Integer groupType;

    private Long startTM;

    private Long endTM;

    public String getGroupKey() {
        return groupKey;
    }

    public void setGroupKey(String groupKey) {
        this.groupKey = groupKey;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public Integer getGroupType() {
        return groupType;
    }

    public void setGroupType(Integer groupType) {
        this.groupType = groupType;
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
