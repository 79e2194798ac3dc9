// Stand-in for com.webank.mbank.api.IFaceVerifySessionService (WeBank face-verification SDK, not
// published): asks the face service for a session and the lip-reading digits to read out.
package com.webank.mbank.api;

import com.webank.mbank.api.base.ResponseWrapper;
import com.webank.mbank.api.base.WbCallback;

import retrofit.http.Body;
import retrofit.http.POST;

public interface IFaceVerifySessionService {

    @POST("/faceverify/session")
    void requestSeesion(@Body Request request, WbCallback<Response> callback);

    class Request {
        private String ecifNo;
        private String bizSeqNo;

        public void setEcifNo(String ecifNo) {
            this.ecifNo = ecifNo;
        }

        public void setBizSeqNo(String bizSeqNo) {
            this.bizSeqNo = bizSeqNo;
        }
    }

    class Response extends ResponseWrapper<Result> {
    }

    class Result {
        private String lips;

        public String getLips() {
            return lips;
        }
    }
}
