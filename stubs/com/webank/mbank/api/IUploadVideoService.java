// Stand-in for com.webank.mbank.api.IUploadVideoService (WeBank face-verification SDK, not published):
// uploads the recorded lip-reading video with its form fields.
package com.webank.mbank.api;

import com.webank.mbank.api.base.ResponseWrapper;
import com.webank.mbank.api.base.WbCallback;

import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

public interface IUploadVideoService {

    @Multipart
    @POST("/faceverify/upload")
    void upload(@Part("video") TypedFile video, @Part("isEncrypt") TypedString isEncrypt,
                @Part("videoType") TypedString videoType, @Part("ecifNo") TypedString ecifNo,
                @Part("bizSeqNo") TypedString bizSeqNo, @Part("scene") TypedString scene,
                @Part("appCode") TypedString appCode, WbCallback<Response> callback);

    class Response extends ResponseWrapper<Result> {
    }

    class Result {
        private String faceId;
        private String ecifNo;

        public String getFaceId() {
            return faceId;
        }

        public String getEcifNo() {
            return ecifNo;
        }
    }
}
