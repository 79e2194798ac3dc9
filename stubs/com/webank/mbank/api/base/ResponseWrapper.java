// Stand-in for com.webank.mbank.api.base.ResponseWrapper (WeBank face-verification SDK, not published): the
// envelope of every face-service answer: a result body, the business sequence number and the list of
// return codes.
package com.webank.mbank.api.base;

import java.util.ArrayList;

public class ResponseWrapper<T> {
    private T result;
    private String bizSeqNo;
    private ArrayList<Ret> retList;

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public String getBizSeqNo() {
        return bizSeqNo;
    }

    public void setBizSeqNo(String bizSeqNo) {
        this.bizSeqNo = bizSeqNo;
    }

    public ArrayList<Ret> getRetList() {
        return retList;
    }

    public void setRetList(ArrayList<Ret> retList) {
        this.retList = retList;
    }

    public static class Ret {
        private String retCode;
        private String retMessage;

        public Ret() {
        }

        public Ret(String retCode, String retMessage) {
            this.retCode = retCode;
            this.retMessage = retMessage;
        }

        public String getRetCode() {
            return retCode;
        }

        public String getRetMessage() {
            return retMessage;
        }
    }
}
