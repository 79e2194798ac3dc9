/*
 * Sends named operation events to a remote log endpoint, but only when WeSDK enables log upload.
 * getInstance must run before upLoadOperator, because it stores the application context that is
 * used to build the Retrofit service and to fill each request's device fields. The service is
 * created lazily on the first enabled upload and then reused. Each upload posts a Param body
 * asynchronously, and both outcomes are only logged.
 */
package com.webank.mbank.ui;

import android.content.Context;
import android.util.Log;

import com.webank.mbank.api.base.ResponseWrapper;
import com.webank.mbank.api.base.WbCallback;
import com.webank.mbank.api.base.WbRestAdapterBuilder;
import com.webank.mbank.app.WeSDK;
import com.webank.mbank.util.Utils;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.POST;

public class OpeAnalysis {
    /**
     * Event names that callers pass to upLoadOperator as the message.
     */
    public static final String WBFaceEventType_EnterPreDetect = "EnterPreDetect";
    public static final String WBFaceEventType_EnterRead = "EnterRead";
    public static final String WBFaceEventType_EnterDetect = "ClickDetect";
    public static final String WBFaceEventType_EnterUpload = "EnterUpload";
    public static final String WBFaceEventType_UploadSuccess = "UploadSuccess";
    public static final String WBFaceEventType_AudioNotDetect = "AudioNotDetect";
    public static final String WBFaceEventType_ClickBack_NeverBlue = "ClickBack_NeverBlue";
    public static final String WBFaceEventType_ClickBack_EverBlue = "ClickBack_EverBlue";
    public static final String WBFaceEventType_ClickAlert_Retry = "ClickAlert_Retry";
    public static final String WBFaceEventType_ClickAlert_Quit = "ClickAlert_Quit";

    /**
     * Holds the application context rather than an activity, so the static field does not keep an
     * Activity alive; the first call sets it.
     */
    private static Context mContext;


    private static IUpLoadOperator mService;
    private static OpeAnalysis INSTANCE = new OpeAnalysis();

    /**
     * Later contexts are ignored once one is stored, and every call returns the same instance.
     */
    public static OpeAnalysis getInstance(Context context) {
        if (mContext == null) {
            mContext = context.getApplicationContext();
        }
        return INSTANCE;
    }

    public void upLoadOperator(String rtsMessage) {
        // When upload is disabled, no service is built and nothing is sent.
        if (! WeSDK.getEnableLogUpLoad()) {
            return;
        } else {
            if (mService == null) {
                mService = WbRestAdapterBuilder.createForTraceUpLoad(IUpLoadOperator.class, mContext);
            }
            // Device id and version are read afresh for each event.
            Param param = new Param(mContext);
            param.message = rtsMessage;
            mService.upload(param, new WbCallback<IUpLoadOperator.Response>() {
                @Override
                public void onSuccess(IUpLoadOperator.Response response, Response response2) {
                    Log.i("jdoe", "success");
                }

                @Override
                public void onFailure(ArrayList<ResponseWrapper.Ret> retList, Response response, RetrofitError re) {
                    Log.i("jdoe", "success");
                }
            });

        }
    }

    /**
     * Request body posted by IUpLoadOperator.upload, with the device fields filled from the stored
     * context.
     */
    private static class Param {
        public Param(Context context) {
            deviceId = Utils.getDeviceId(context);
            version = Utils.getVersion(context);
        }

        // 接口所提供服务平台的标识AppId
        public String appId = "YOUR_APP_ID";
        private String ecifNum = "htSdkReleaseLog";
        public String deviceInfo ="Android"; //deviceInfo
        public String deviceId;         // deviceId
        public String version;      // version
        public String message;      // message
    }

    /**
     * A Retrofit interface whose void return with a callback makes the upload asynchronous.
     */
    interface IUpLoadOperator {

        @POST("/rcrm-codcs/wb-rcrm-codcs")
        void upload(@Body Param param, WbCallback<IUpLoadOperator.Response> cb);

        class Response extends ResponseWrapper<IUpLoadOperator.Result> {
        }

        /**
         * Empty, so the reply body carries nothing the callbacks use.
         */
        class Result {

        }
    }

}
