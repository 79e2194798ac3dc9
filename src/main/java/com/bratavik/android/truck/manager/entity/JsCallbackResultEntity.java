/*
 * Builds callback results from an int code and content of any type. getErrorResultEntity maps an
 * error id to one of four error codes, and fills in a default message when the given error is an
 * empty string.
 */
package com.bratavik.android.truck.manager.entity;

import android.text.TextUtils;

import org.codehaus.jackson.annotate.JsonProperty;

public class JsCallbackResultEntity {

    public static final int SUCCESS = 0;

    public static final int NORMAL_ERROR = -10000;

    public static final int NO_PERMISSION_ERROR = -10001;

    public static final int INVALID_PARAM_ERROR = -10002;

    //取消操作，包括用户主动取消，比如取消上传图片，取消分享微信等等
    public static final int CANCELED_ERROR = -10003;
    
    @JsonProperty("code")
    public int mCode;
    
    @JsonProperty("content")
    public Object mContent;
    
    /**
     * Unknown ids, including SUCCESS, fall through to NORMAL_ERROR. Only a String that is
     * null-free and empty gets the default text; a null error is not a String, so it stays as
     * content. Example: (NO_PERMISSION_ERROR, "") gives -10001 with "no permission!", and (99,
     * null) gives -10000 with null content.
     */
    public static JsCallbackResultEntity getErrorResultEntity(int errorId, Object error){
        JsCallbackResultEntity entity = new JsCallbackResultEntity();
        boolean isNullObj = (error instanceof String) && TextUtils.isEmpty((String)error);

        switch(errorId){
            case CANCELED_ERROR:
                entity.mCode = CANCELED_ERROR;
                entity.mContent = isNullObj ? "operation canceled!" : error;
                break;
            case INVALID_PARAM_ERROR:
                entity.mCode = INVALID_PARAM_ERROR;
                entity.mContent = isNullObj ? "parameter invalid!" : error;
                break;
            case NO_PERMISSION_ERROR:
                entity.mCode = NO_PERMISSION_ERROR;
                entity.mContent = isNullObj ? "no permission!" : error;
                break;
            default:
                entity.mCode = NORMAL_ERROR;
                entity.mContent = isNullObj ? "call method failed!" : error;
                break;
        }
        return entity;
    }

}
