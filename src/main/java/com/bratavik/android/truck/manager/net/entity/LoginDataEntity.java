/*
 * Represents the login result: token, expiry, user, account type and several account flags, mapped
 * from JSON through annotated fields only. isDemoAccount and isLoginSuccess derive answers from
 * those fields, and toDao copies the token, expiry and organization data into a LoginInfo record.
 * The nested LoginDataConvert lets ObjectCache store an instance as an encrypted String and
 * restore it from one.
 */
package com.bratavik.android.truck.manager.net.entity;

import android.text.TextUtils;

import com.bratavik.android.truck.manager.BaseApplication;
import com.bratavik.android.truck.manager.database.LoginInfo;
import com.bratavik.android.truck.manager.util.EncryptUtils;

import app.cache.ObjectCache;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 登录 Token
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class LoginDataEntity implements Serializable {

    private static final String TAG = "LoginDataEntity";

    private static final boolean DEBUG = false;

    /**
     * Fixed Java serialization version; changing it makes previously serialized copies unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 帐号登录
     */
    public static final int LOGIN_TYPE_ACCOUNT = 1;

    /**
     * 手机号登录
     */
    public static final int LOGIN_TYPE_PHONE = 2;

    /**
     * 正常用户账户
     */
    public static final String TYPE_ACCOUNT_NORMAL = "0";

    /**
     * demo 用户类型
     */
    public static final String TYPE_ACCOUNT_DEMO = "1";

    /**
     * 虚拟网点用户类型
     */
    public static final String TYPE_ACCOUNT_VIRTUAL = "2";

    /**
     * 登录返回账号类型
     */
    @JsonProperty("accountDataType")
    private String mAccountType = TYPE_ACCOUNT_NORMAL;

    /**
     * 登录成功用户token
     */
    @JsonProperty("token")
    private String mToken;

    /**
     * Copied unchanged into LoginInfo by toDao; it is 0 when absent.
     */
    @JsonProperty("expired")
    private long mExpired;

    /**
     * Null when the key is absent, which makes isLoginSuccess return false.
     */
    @JsonProperty("user")
    private LoginUserEntity mUserEntity;

    /**
     * 绑定了手机号
     */
    @JsonProperty("bindmobile")
    private boolean mHasBindPhone;

    /**
     * 体验账号
     */
    @JsonProperty("isDemoAccount")
    private boolean mExperienceAccount;

    @JsonProperty("scoreToast")
    private String mScoreToast;

    /**
     * 服务订阅状态：true-已订阅，false-未订阅
     */
    @JsonProperty("subscribed")
    private boolean mSubscribeState;

    /**
     * Public field with no accessor, read from the key ucToken and not copied by toDao.
     */
    @JsonProperty("ucToken")
    public String ucToken;

    public String getAccountType() {
        return mAccountType;
    }

    public long getExpired() {
        return mExpired;
    }

    public String getScoreToast() {
        return mScoreToast;
    }

    public String getToken() {
        return mToken;
    }

    public LoginUserEntity getUserEntity() {
        return mUserEntity;
    }

    /**
     * 是否是演示账号
     */
    public boolean isDemoAccount() {
        // Checks the account type string, not the isDemoAccount JSON flag stored in
        // mExperienceAccount. TextUtils.equals is null-safe, so a null type gives false and only
        // "1" gives true.
        return TextUtils.equals(TYPE_ACCOUNT_DEMO, mAccountType);
    }

    public boolean isExperienceAccount() {
        return mExperienceAccount;
    }

    public boolean isHasBindPhone() {
        return mHasBindPhone;
    }

    /**
     * 登录成功
     */
    public boolean isLoginSuccess() {
        // TextUtils.isEmpty treats null and empty alike, so a user whose id is null or "" does not
        // count as logged in.
        return mUserEntity != null && !TextUtils.isEmpty(mUserEntity.getId());
    }

    public boolean isSubscribeState() {
        return mSubscribeState;
    }

    public void setAccountType(String accountType) {
        this.mAccountType = accountType;
    }

    public void setExpired(long expired) {
        this.mExpired = expired;
    }

    public void setHasBindPhone(boolean hasBindPhone) {
        this.mHasBindPhone = hasBindPhone;
    }

    public void setScoreToast(String scoreToast) {
        this.mScoreToast = scoreToast;
    }

    public void setSubscribeState(boolean subscribeState) {
        this.mSubscribeState = subscribeState;
    }

    public void setToken(String token) {
        this.mToken = token;
    }

    public void setUserEntity(LoginUserEntity userEntity) {
        this.mUserEntity = userEntity;
    }

    /**
     * Requires a user and its organs entity to be present; if either is missing this throws
     * NullPointerException, so check isLoginSuccess and the organs entity first. The org code and
     * name come from the user, while the org id, address and contact come from the organs entity.
     */
    public LoginInfo toDao() {
        LoginInfo login = new LoginInfo();
        login.setUserId(getUserEntity().getId());
        login.setToken(getToken());
        login.setExpired(getExpired());
        login.setOrgCode(getUserEntity().getOrgCode());
        login.setOrgName(getUserEntity().getOrgName());
        login.setOrgId(getUserEntity().getOrgansEntity().getId());
        login.setAddress(getUserEntity().getOrgansEntity().getAddress());
        login.setContact(getUserEntity().getOrgansEntity().getContact());
        login.setOrgName(getUserEntity().getOrgName());
        return login;
    }

    /**
     * Converter for ObjectCache: transformTo encrypts an instance into a String, and recoverFrom
     * decrypts it back, both through EncryptUtils obtained from the application.
     */
    public static class LoginDataConvert implements ObjectCache.Converter<LoginDataEntity> {

        @Override
        public LoginDataEntity recoverFrom(Serializable cacheObject) {
            // Any cached value that is not a String, including null, yields null.
            if (cacheObject instanceof String) {
                String strObject = (String) cacheObject;

                EncryptUtils encryptUtils = EncryptUtils.getInstance(BaseApplication.application);
                Object object = encryptUtils.decryptObject(strObject);
                // The decrypted object must be a LoginDataEntity or this cast throws
                // ClassCastException; a null result casts to null.
                return (LoginDataEntity) object;
            }
            return null;
        }

        @Override
        public Serializable transformTo(LoginDataEntity realObject) {
            String serializable;
            EncryptUtils encryptUtils = EncryptUtils.getInstance(BaseApplication.application);
            serializable = encryptUtils.encryptObject(realObject);

            return serializable;
        }
    }
}
