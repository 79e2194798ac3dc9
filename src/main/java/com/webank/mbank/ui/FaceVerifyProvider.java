/*
 * Gives callers the option keys, result codes and request code, and starts the face flow.
 * startFaceUploadForResult copies the caller's options into the intent extras and launches
 * FaceUploadActivity for a result. The outcome comes back to the caller's onActivityResult under
 * request code 6470, with the result extra stored under FaceVerify_Intent_Result.
 */
package com.webank.mbank.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.webank.mbank.util.log.Logger;

/**
 * 人脸识别对外接口类
 */
public class FaceVerifyProvider {

    /**
     * Keys that callers put into the options Bundle; they arrive as extras of the launched
     * activity.
     */
    public static final String KEY_ECIF_NO = "ecifNo";
    public static final String KEY_BIZ_SEQ_NO = "bizSeqNo";
    public static final String KEY_IS_SHOW_GUDIE = "isShowGuide";
    public static final String KEY_IS_PLAY_VOICE = "isPlayVoice";
    public static final String FACE_BUSINESS_TYPE = "business_type";
    public static final String FACE_SCENE = "scene";

    public static final String FACE_VERIFY_SDK_VERSION = "1.1.5";

    /**
     * Zero means success, small negatives are local failures, and network failures use values from
     * 30000 upward.
     */
    public static int FACEVERIFY_NOERROR = 0;
    public static int FACEVERIFY_ERROR_UNKNOWN = -1;
    public static int FACEVERIFY_ERROR_CANCELED = -2;
    public static int FACEVERIFY_ERROR_NETWORK = -3;
    public static int FACEVERIFY_ERROR_CAMERA = -4;
    public static int FACEVERIFY_ERROR_MEDIARECORD = -5;
    public static int FACEVERIFY_ERROR_LIPS_EXCEPTION = -6;
    public static int FACEVERIFY_ERROR_NETWORK_LIPS = 30000;
    public static int FACEVERIFY_ERROR_NETWORK_UPLOAD = 31000;
    public static int FACEVERIFY_ERROR_NETWORK_QUERY = 32000;

    /**
     * Callers compare this against the requestCode they receive in onActivityResult.
     */
    public static int FaceVerify_Request_Code = 6470;
    public static String FaceVerify_Intent_Result = "com.webank.sdk.faceverify.result";


    /**
     * 该方法开始人脸识别流程
     */
    public static void startFaceUploadForResult(Activity activity, Bundle options) {
        Logger.d("startFaceUploadForResult");
        Intent intent = new Intent();
        intent.putExtras(options);
        intent.setClass(activity, FaceUploadActivity.class);
        // If FaceUploadActivity is already on top of the task, that instance receives the intent
        // instead of a second one being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, FaceVerify_Request_Code);
    }

}
