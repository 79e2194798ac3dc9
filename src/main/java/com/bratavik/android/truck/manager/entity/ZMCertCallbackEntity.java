/*
 * Plain result holder with pass and cancel flags, an error code and a nested
 * SimpleResultCallbackEntity, all filled through setters. Unset values are false, 0 and null. The
 * class doesn't tie these values together, so callers decide which combination they set.
 */
package com.bratavik.android.truck.manager.entity;

public class ZMCertCallbackEntity {
    private boolean mIsPass;
    private boolean mIsCancel;
    private SimpleResultCallbackEntity mSimpleResultCallbackEntity;
    private int mErrorCode;

    public int getErrorCode() {
        return mErrorCode;
    }

    public SimpleResultCallbackEntity getSimpleResultCallbackEntity() {
        return mSimpleResultCallbackEntity;
    }

    public boolean isCancel() {
        return mIsCancel;
    }

    public boolean isPass() {
        return mIsPass;
    }

    public void setCancel(boolean isCancel) {
        this.mIsCancel = isCancel;
    }

    public void setErrorCode(int errorCode) {
        this.mErrorCode = errorCode;
    }

    public void setPass(boolean isPass) {
        this.mIsPass = isPass;
    }

    public void setSimpleResultCallbackEntity(SimpleResultCallbackEntity simpleResultCallbackEntity) {
        this.mSimpleResultCallbackEntity = simpleResultCallbackEntity;
    }
}
