// Stand-in for com.webank.mbank.api.IQueryResult (WeBank face-verification SDK, not published): polls the
// face service for the verdict on an uploaded video; faceRateResult "S" means the face matched.
package com.webank.mbank.api;

import com.webank.mbank.api.base.ResponseWrapper;
import com.webank.mbank.api.base.WbCallback;

import retrofit.http.Body;
import retrofit.http.POST;

public interface IQueryResult {

    @POST("/faceverify/query")
    void queryResult(@Body Request request, WbCallback<Response> callback);

    class Request {
        private String bizSeqNo;
        private String ecifNo;
        private String faceId;

        public void setBizSeqNo(String bizSeqNo) {
            this.bizSeqNo = bizSeqNo;
        }

        public void setEcifNo(String ecifNo) {
            this.ecifNo = ecifNo;
        }

        public void setFaceId(String faceId) {
            this.faceId = faceId;
        }
    }

    class Response extends ResponseWrapper<Result> {
    }

    class Result {
        public String faceRateResult;
        private String faceArea;

        public String getFaceArea() {
            return faceArea;
        }
    }
}
