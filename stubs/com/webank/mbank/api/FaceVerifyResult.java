// Stand-in for com.webank.mbank.api.FaceVerifyResult (WeBank face-verification SDK, not published): the
// outcome of a face check handed back to the caller in an Intent extra. isPass is only true when the face
// service said so; a new result has not passed.
package com.webank.mbank.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class FaceVerifyResult implements Parcelable {
    private boolean isPass;
    private int errorCode;
    private String checkMsg;
    private String businessType;
    private String bizSeqNo;
    private String faceId;
    private String faceArea;
    private ArrayList<Ret> retList = new ArrayList<>();

    public FaceVerifyResult() {
    }

    protected FaceVerifyResult(Parcel in) {
        isPass = in.readInt() != 0;
        errorCode = in.readInt();
        checkMsg = in.readString();
        businessType = in.readString();
        bizSeqNo = in.readString();
        faceId = in.readString();
        faceArea = in.readString();
        int n = in.readInt();
        for (int i = 0; i < n; i++) {
            retList.add(new Ret(in.readString(), in.readString()));
        }
    }

    public boolean isPass() {
        return isPass;
    }

    public void setIsPass(boolean pass) {
        isPass = pass;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getCheckMsg() {
        return checkMsg;
    }

    public void setCheckMsg(String checkMsg) {
        this.checkMsg = checkMsg;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getBizSeqNo() {
        return bizSeqNo;
    }

    public void setBizSeqNo(String bizSeqNo) {
        this.bizSeqNo = bizSeqNo;
    }

    public String getFaceId() {
        return faceId;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }

    public String getFaceArea() {
        return faceArea;
    }

    public void setFaceArea(String faceArea) {
        this.faceArea = faceArea;
    }

    public ArrayList<Ret> getRetList() {
        return retList;
    }

    public void setRetList(ArrayList<Ret> retList) {
        this.retList = retList != null ? retList : new ArrayList<Ret>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isPass ? 1 : 0);
        dest.writeInt(errorCode);
        dest.writeString(checkMsg);
        dest.writeString(businessType);
        dest.writeString(bizSeqNo);
        dest.writeString(faceId);
        dest.writeString(faceArea);
        dest.writeInt(retList.size());
        for (Ret ret : retList) {
            dest.writeString(ret.code);
            dest.writeString(ret.message);
        }
    }

    public static final Creator<FaceVerifyResult> CREATOR = new Creator<FaceVerifyResult>() {
        @Override
        public FaceVerifyResult createFromParcel(Parcel in) {
            return new FaceVerifyResult(in);
        }

        @Override
        public FaceVerifyResult[] newArray(int size) {
            return new FaceVerifyResult[size];
        }
    };

    public static class Ret {
        public final String code;
        public final String message;

        public Ret(String code, String message) {
            this.code = code;
            this.message = message;
        }
    }
}
