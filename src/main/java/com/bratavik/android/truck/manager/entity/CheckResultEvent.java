/*
 * Pairs a CheckResultEntity with a callback name so both travel together as one event object;
 * neither field has a JSON annotation.
 */
package com.bratavik.android.truck.manager.entity;

public class CheckResultEvent {
    private CheckResultEntity mCheckResultEntity;
    private String mCallback;

    public String getCallback() {
        return mCallback;
    }

    public CheckResultEntity getCheckResultEntity() {
        return mCheckResultEntity;
    }

    public void setCallback(String callback) {
        this.mCallback = callback;
    }

    public void setCheckResultEntity(CheckResultEntity checkResultEntity) {
        this.mCheckResultEntity = checkResultEntity;
    }
}
