package com.bratavik.android.truck.manager.net.entity;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Common envelope of the app server's replies: a status code ("code", 0 on success) and a message
 * ("msg"); subclasses add the "data" block. Externalizable so replies can be cached: subclasses
 * call super first in readExternal and writeExternal.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class BaseResponse implements ServerResponse, Externalizable {

    private static final long serialVersionUID = 1L;

    public static final int CODE_SUCCESS = 0;

    @JsonProperty("code")
    private int mCode;

    @JsonProperty("msg")
    private String mMessage;

    public int getCode() {
        return mCode;
    }

    public void setCode(int code) {
        mCode = code;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public boolean isSuccess() {
        return mCode == CODE_SUCCESS;
    }

    @Override
    public int getResponseCode() {
        return mCode;
    }

    @Override
    public String getResponseMessage() {
        return mMessage;
    }

    /**
     * Reads code then message, the order writeExternal writes them.
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        mCode = in.readInt();
        mMessage = (String) in.readObject();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeInt(mCode);
        out.writeObject(mMessage);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code=" + mCode + ", msg='" + mMessage + "'}";
    }
}
