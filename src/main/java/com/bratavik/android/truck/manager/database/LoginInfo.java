/*
 * Stores the signed-in user's session data in the login_info table: the user id as primary key,
 * the session token, contact and address text, organization id, name and code, and an expiry
 * value. Getters and setters only move values; nothing here checks the expiry.
 */
package com.bratavik.android.truck.manager.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "login_info")
public class LoginInfo {

    /**
     * Names the primary-key column; id = true on the field makes the caller-supplied user id the
     * key, so the table holds at most one row per user id and ORMLite does not generate it.
     */
    public static final String COLUMN_USER_ID = "id";

    /**
     * 用户id
     */
    @DatabaseField(columnName = COLUMN_USER_ID, id = true)
    private String mUserId;

    /**
     * 用户会话字符串
     */
    @DatabaseField(columnName = "token")
    private String mToken;

    /**
     * 联系方式
     */
    @DatabaseField(columnName = "contact")
    private String mContact;

    /**
     * 地址信息
     */
    @DatabaseField(columnName = "address")
    private String mAddress;

    /**
     * 组织机构id
     */
    @DatabaseField(columnName = "orgid")
    private String mOrgId;

    /**
     * 组织机构名称
     */
    @DatabaseField(columnName = "orgname")
    private String mOrgName;

    /**
     * 组织机构代码
     */
    @DatabaseField(columnName = "orgcode")
    private String mOrgCode;

    /**
     * 过期时间
     */
    @DatabaseField(columnName = "expired")
    private long mExpired;

    /**
     * Required by ORMLite to instantiate rows read from the table.
     */
    public LoginInfo() {
    }

    public String getAddress() {
        return mAddress;
    }

    public String getContact() {
        return mContact;
    }

    /**
     * Returned as stored; its unit is whatever the caller of setExpired used.
     */
    public long getExpired() {
        return mExpired;
    }

    public String getOrgCode() {
        return mOrgCode;
    }

    public String getOrgId() {
        return mOrgId;
    }

    public String getOrgName() {
        return mOrgName;
    }

    public String getToken() {
        return mToken;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setAddress(String address) {
        this.mAddress = address;
    }

    public void setContact(String contact) {
        this.mContact = contact;
    }

    public void setExpired(long expired) {
        this.mExpired = expired;
    }

    public void setOrgCode(String orgCode) {
        this.mOrgCode = orgCode;
    }

    public void setOrgId(String orgId) {
        this.mOrgId = orgId;
    }

    public void setOrgName(String orgName) {
        this.mOrgName = orgName;
    }

    public void setToken(String token) {
        this.mToken = token;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

}
