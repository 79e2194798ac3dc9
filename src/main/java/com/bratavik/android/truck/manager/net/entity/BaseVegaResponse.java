/*
 * Parses a reply with a two-level status (code/msg and sub_code/sub_msg), a request id and a data
 * block. When the outer code is 0, the sub-level values are reported; otherwise the outer ones
 * are. The data content is either plain JSON or, when "acw_tc" is set, a string passed through
 * PasswordEncryptor.decrypt before it is parsed into the caller's class.
 */
package com.bratavik.android.truck.manager.net.entity;

import android.text.TextUtils;

import com.bratavik.android.truck.manager.BaseApplication;
import com.bratavik.android.truck.manager.util.JsonUtils;
import com.bratavik.android.utils.PasswordEncryptor;

import java.util.Collections;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class BaseVegaResponse implements ServerResponse {

    private static final String TAG = "BaseVegaResponse";
    private static final boolean DEBUG = false;
    private static final int CODE_SUCCESS = 0;

    @JsonProperty("code")
    public int code;

    @JsonProperty("msg")
    public String message;

    @JsonProperty("sub_code")
    public int subCode;

    @JsonProperty("sub_msg")
    public String subMessage;

    @JsonProperty("req_id")
    public String reqId;

    @JsonProperty("data")
    public VegaData vegaData;

    @Override
    public int getResponseCode() {
        // For example, code 0 with sub_code 1003 gives 1003, while code 500 gives 500 whatever
        // sub_code holds.
        return code == CODE_SUCCESS ? subCode : code;
    }

    @Override
    public String getResponseMessage() {
        return code == CODE_SUCCESS ? subMessage : message;
    }

    public boolean isSuccess() {
        // Both levels must be 0. An outer code of 0 still fails when sub_code is non-zero.
        return code == CODE_SUCCESS && subCode == CODE_SUCCESS;
    }

    @Override
    public String toString() {
        return "BaseVegaResponse{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", subCode=" + subCode +
                ", subMessage='" + subMessage + '\'' +
                ", reqId='" + reqId +
                '}';
    }

    @JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public static class VegaData {
        @JsonProperty("acw_tc")
        private String mAlgorithm;

        @JsonProperty("content")
        private Object mData;

        /**
         * Returns an empty, unmodifiable list on any exception, including null content with
         * mAlgorithm set, so failures and empty data look the same.
         */
        public <T> List<T> getDataList(Class<T> clz) {
            try {
                // A null or empty mAlgorithm means content was bound as ordinary JSON, so it is
                // re-serialized and read as a list of clz. Otherwise its string form is passed to
                // decrypt with the fixed key first.
                return TextUtils.isEmpty(mAlgorithm) ? JsonUtils.fromJsonList(JsonUtils.toJsonOrNull(mData), clz) : JsonUtils
                    .fromJsonList(PasswordEncryptor.decrypt(mData.toString(), BaseApplication.Environment2.KEY), clz);
            } catch (Exception e) {
                return Collections.emptyList();
            }
        }

        /**
         * Uses the same branching as getDataList, but any exception yields null.
         */
        public <T> T getDataObject(Class<T> clz) {
            try {
                return TextUtils.isEmpty(mAlgorithm) ? JsonUtils.fromJsonOrNull(JsonUtils.toJsonOrNull(mData), clz) : JsonUtils
                    .fromJsonOrNull(PasswordEncryptor.decrypt(mData.toString(), BaseApplication.Environment2.KEY), clz);
            } catch (Exception e) {
                return null;
            }
        }
    }
}
