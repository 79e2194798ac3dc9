/*
 * Driver entry that adds truck id, overall rank and grade score, plus safety and efficiency ranks
 * and scores, to the base driver fields. Jackson binds each field to the JSON key on its
 * annotation.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * With getter and setter detection off, the accessors below are invisible to Jackson, so renaming
 * them never changes the JSON. NON_NULL only omits a null truck id, because the ranks and scores
 * are primitives and are always written.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class DriverEntity extends BaseDriverEntity{

    /**车辆id*/
    @JsonProperty("truckid")
    private String mTruckId;

    /**排名*/
    @JsonProperty("rank")
    private int mRank;

    /**评分*/
    @JsonProperty("gradecount")
    private float mGradeScore;

    /**安全排名*/
    @JsonProperty("saferank")
    private int mSafeRank;

    /**安全评分*/
    @JsonProperty("safescore")
    private float mSafeScore;

    /**效率排名*/
    @JsonProperty("efficientrank")
    private int mEfficientRank;

    /**效率评分*/
    @JsonProperty("efficientscore")
    private float mEfficientScore;

    public String getTruckId() {
        return mTruckId;
    }

    public void setTruckId(String truckId) {
        this.mTruckId = truckId;
    }

    /**
     * Returns 0 when the rank key was absent, since the field is an int with no other default.
     */
    public int getRank() {
        return mRank;
    }

    public void setRank(int rank) {
        this.mRank = rank;
    }

    /**
     * Scores are floats while ranks are ints; a missing score reads as 0.0.
     */
    public float getGradeScore() {
        return mGradeScore;
    }

    public void setGradeScore(float gradeScore) {
        this.mGradeScore = gradeScore;
    }

    public int getSafeRank() {
        return mSafeRank;
    }

    public void setSafeRank(int safeRank) {
        this.mSafeRank = safeRank;
    }

    public float getSafeScore() {
        return mSafeScore;
    }

    public void setSafeScore(float safeScore) {
        this.mSafeScore = safeScore;
    }

    public int getEfficientRank() {
        return mEfficientRank;
    }

    public void setEfficientRank(int efficientRank) {
        this.mEfficientRank = efficientRank;
    }

    public float getEfficientScore() {
        return mEfficientScore;
    }

    public void setEfficientScore(float efficientScore) {
        this.mEfficientScore = efficientScore;
    }

}
