/*
 * Holds the logged-in user's profile as Jackson reads it from JSON. Getter and setter detection is
 * turned off, so only the fields marked @JsonProperty are mapped, and null fields are left out
 * when the object is written back. The raw string and int codes sent by the server become booleans
 * through the is... methods, which compare them with the constants declared here. The object is
 * Serializable, so it can be passed whole between components.
 */
package com.bratavik.android.truck.manager.net.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class LoginUserEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Private code that only isNewDevice compares with. The four public status constants below are
     * the values that mDoubleCheckStatus is checked against.
     */
    private static final String CODE_NEW_DEVICE = "1";
    public static final String STATUS_DOUBLE_CHECK_HAS_OPEN = "1";
    public static final String STATUS_DOUBLE_CHECK_NOT_OPEN = "2";
    public static final String STATUS_DOUBLE_CHECK_HAS_CLOSE = "3";
    public static final String STATUS_DOUBLE_CHECK_NOT_ASK = "0";

    /**
     * Starts at "0" (STATUS_DOUBLE_CHECK_NOT_ASK), so a response without doubleValidation reads as
     * not asked. An explicit JSON null replaces this default with null.
     */
    @JsonProperty("doubleValidation")
    private String mDoubleCheckStatus = "0";

    @JsonProperty("id")
    private String mId;

    @JsonProperty("orgname")
    private String mOrgName;

    @JsonProperty("orgcode")
    private String mOrgCode;

    @JsonProperty("username")
    private String mUserName;

    @JsonProperty("orgroot")
    private String mOrgRoot;

    @JsonProperty("orgrootName")
    public String mOrgRootName;

    @JsonProperty("organs")
    private LoginOrgansEntity mOrgansEntity;

    @JsonProperty("userType")
    private int mUserType;

    /**
     * Kept as the raw string. It has no setter, so only Jackson fills it, and only isNewDevice
     * reads it.
     */
    @JsonProperty("newEquipment")
    private String mIsNewDevice;

    public String getDoubleCheckStatus() {
        return mDoubleCheckStatus;
    }

    public String getId() {
        return mId;
    }

    public String getOrgCode() {
        return mOrgCode;
    }

    public String getOrgName() {
        return mOrgName;
    }

    public String getOrgRoot() {
        return mOrgRoot;
    }

    public LoginOrgansEntity getOrgansEntity() {
        return mOrgansEntity;
    }

    public String getUserName() {
        return mUserName;
    }

    public int getUserType() {
        return mUserType;
    }

    /**
     * True for "1" (open) or "3" (closed). False for "0", for "2", for any other value and for
     * null. Calling equals on the constant keeps a null status from throwing.
     */
    public boolean isAlreadyUsedDoubleCheck() {
        return STATUS_DOUBLE_CHECK_HAS_OPEN.equals(mDoubleCheckStatus) || STATUS_DOUBLE_CHECK_HAS_CLOSE.equals(mDoubleCheckStatus);
    }

    /**
     * Only userType 1 counts. A missing key leaves the int at 0, which gives false.
     */
    public boolean isEnterprise() {
        return mUserType == 1;
    }

    /**
     * True only when newEquipment is exactly "1". Null or any other string gives false.
     */
    public boolean isNewDevice() {
        return CODE_NEW_DEVICE.equals(mIsNewDevice);
    }

    public void setDoubleCheckStatus(String doubleCheckStatus) {
        this.mDoubleCheckStatus = doubleCheckStatus;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public void setOrgCode(String orgCode) {
        this.mOrgCode = orgCode;
    }

    public void setOrgName(String orgName) {
        this.mOrgName = orgName;
    }

    public void setOrgRoot(String orgRoot) {
        this.mOrgRoot = orgRoot;
    }

    public void setOrgansEntity(LoginOrgansEntity organsEntity) {
        this.mOrgansEntity = organsEntity;
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }

    public void setUserType(int userType) {
        this.mUserType = userType;
    }

    @Override
    public String toString() {
        return "LoginUserEntity{" +
                "mId='" + mId + '\'' +
                ", mOrgName='" + mOrgName + '\'' +
                ", mOrgCode='" + mOrgCode + '\'' +
                ", mUserName='" + mUserName + '\'' +
                ", mOrgRoot='" + mOrgRoot + '\'' +
                ", mOrgansEntity=" + mOrgansEntity +
                ", mUserType=" + mUserType +
                ", mIsNewDevice='" + mIsNewDevice + '\'' +
                ", mDoubleCheckStatus='" + mDoubleCheckStatus + '\'' +
                '}';
    }

}
