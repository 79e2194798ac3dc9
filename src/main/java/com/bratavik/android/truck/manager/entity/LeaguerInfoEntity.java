package com.bratavik.android.truck.manager.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Member data entered to join the fleet club.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class LeaguerInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("unionId")
    private String mUnionId;

    @JsonProperty("name")
    private String mName;

    @JsonProperty("phoneNum")
    private String mPhoneNum;

    @JsonProperty("sex")
    private int mSex;

    @JsonProperty("birthday")
    private String mBirthday;

    public String getUnionId() {
        return mUnionId;
    }

    public void setUnionId(String unionId) {
        mUnionId = unionId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getPhoneNum() {
        return mPhoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        mPhoneNum = phoneNum;
    }

    public int getSex() {
        return mSex;
    }

    public void setSex(int sex) {
        mSex = sex;
    }

    public String getBirthday() {
        return mBirthday;
    }

    public void setBirthday(String birthday) {
        mBirthday = birthday;
    }
}
