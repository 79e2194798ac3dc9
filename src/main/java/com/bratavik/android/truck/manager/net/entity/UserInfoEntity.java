/*
 * Holds a user profile read from JSON: user id, mobile number, name, id card number, email,
 * organisation code and name, contact and a user type code. Getter and setter detection is off, so
 * Jackson reads and writes the annotated private fields directly and skips null strings on output.
 * The class is Serializable, so the whole object can be stored or passed as one unit.
 */
package com.bratavik.android.truck.manager.net.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class UserInfoEntity implements Serializable {

    /**
     * A fixed serial version, so stored objects are checked against this number rather than a
     * computed one.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Type codes for mUserType: 1 is enterprise and 0 is small-micro. A missing "userType" key
     * leaves 0, the small-micro value.
     */
    public static final int USER_TYPE_ENTERPRISE = 1;

    public static final int USER_TYPE_SMALL_MICRO = 0;

    /**
     * Most JSON keys are lower case ("uid", "idcard", "orgcode"), but "userType" is camel case;
     * each must match the reply's spelling exactly.
     */
    @JsonProperty("uid")
    private String mUserId;

    @JsonProperty("mobile")
    private String mPhoneNum;

    @JsonProperty("name")
    private String mName;

    @JsonProperty("idcard")
    private String mIdentityNum;

    @JsonProperty("email")
    private String mEmail;

    @JsonProperty("orgcode")
    private String mOrgCode;

    @JsonProperty("orgname")
    private String mOrgName;

    @JsonProperty("contact")
    private String mContact;

    @JsonProperty("userType")
    private int mUserType;

    public String getContact() {
        return mContact;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getIdentityNum() {
        return mIdentityNum;
    }

    public String getName() {
        return mName;
    }

    public String getOrgCode() {
        return mOrgCode;
    }

    public String getOrgName() {
        return mOrgName;
    }

    public String getPhoneNum() {
        return mPhoneNum;
    }

    public String getUserId() {
        return mUserId;
    }

    public int getUserType() {
        return mUserType;
    }

    public void setContact(String contact) {
        mContact = contact;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public void setIdentityNum(String identityNum) {
        mIdentityNum = identityNum;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setOrgCode(String orgCode) {
        mOrgCode = orgCode;
    }

    public void setOrgName(String orgName) {
        mOrgName = orgName;
    }

    public void setPhoneNum(String phoneNum) {
        mPhoneNum = phoneNum;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void setUserType(int userType) {
        mUserType = userType;
    }
}
