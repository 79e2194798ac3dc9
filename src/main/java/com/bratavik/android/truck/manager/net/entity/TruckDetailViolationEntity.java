/*
 * Carries a truck's traffic-violation summary and its list of records, bound by Jackson from the
 * annotated fields with getter and setter detection off. Null fields are left out when the object
 * is serialized.
 */
package com.bratavik.android.truck.manager.net.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TruckDetailViolationEntity {

    @JsonProperty("truckid")
    private String mTruckID;

    @JsonProperty("violationCnt")
    private int mViolationCount;

    /**
     * The total fine and total mark arrive as their own keys beside recordList; nothing in this
     * class keeps them equal to the sums of the items' fine and mark.
     */
    @JsonProperty("totalFine")
    private long mTotalFine;

    @JsonProperty("totalMark")
    private long mTotalMark;

    /**
     * Null when the key is absent from the JSON, so callers reading the list must handle null as
     * well as an empty list.
     */
    @JsonProperty("recordList")
    private List<DetailViolationItem> mDetailViolationItemList;

    @JsonProperty("carnum")
    private String mCarNum;

    @JsonProperty("aliasname")
    private String mAliasName;

    public String getAliasName() {
        return mAliasName;
    }

    public String getCarNum() {
        return mCarNum;
    }

    public List<DetailViolationItem> getDetailViolationItemList() {
        return mDetailViolationItemList;
    }

    public long getTotalFine() {
        return mTotalFine;
    }

    public long getTotalMark() {
        return mTotalMark;
    }

    public String getTruckID() {
        return mTruckID;
    }

    public int getViolationCount() {
        return mViolationCount;
    }

    public void setAliasName(String aliasName) {
        this.mAliasName = aliasName;
    }

    public void setCarNum(String carNum) {
        this.mCarNum = carNum;
    }

    public void setDetailViolationItemList(List<DetailViolationItem> detailViolationItemList) {
        this.mDetailViolationItemList = detailViolationItemList;
    }

    public void setTotalFine(long totalFine) {
        this.mTotalFine = totalFine;
    }

    public void setTotalMark(long totalMark) {
        this.mTotalMark = totalMark;
    }

    public void setTruckID(String truckID) {
        this.mTruckID = truckID;
    }

    public void setViolationCount(int violationCount) {
        this.mViolationCount = violationCount;
    }

    public static class DetailViolationItem {

        @JsonProperty("address")
        private String mAddress;

        @JsonProperty("fine")
        private long mFine;

        @JsonProperty("mark")
        private int mMark;

        @JsonProperty("ruleDesc")
        private String mRuleDesc;

        /**
         * Violation date kept as the long number the server sent; this class does no conversion.
         */
        @JsonProperty("violationDate")
        private long mViolationDate;

        public String getAddress() {
            return mAddress;
        }

        public long getFine() {
            return mFine;
        }

        public int getMark() {
            return mMark;
        }

        public String getRuleDesc() {
            return mRuleDesc;
        }

        public long getViolationDate() {
            return mViolationDate;
        }

        public void setAddress(String address) {
            this.mAddress = address;
        }

        public void setFine(long fine) {
            this.mFine = fine;
        }

        public void setMark(int mark) {
            this.mMark = mark;
        }

        public void setRuleDesc(String ruleDesc) {
            this.mRuleDesc = ruleDesc;
        }

        public void setViolationDate(long violationDate) {
            this.mViolationDate = violationDate;
        }
    }
}
