/*
 * Extends the data response with a list of scrolling text messages and saves all of it through
 * Java externalization. The check code, the item list and the message list are written and read in
 * that order. Both lists go out through StreamUtils.writeList and come back through a plain
 * readObject.
 */
package com.bratavik.android.truck.manager.net.entity;

import com.bratavik.android.utils.StreamUtils;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 落地页图片数据实体
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class CustomImageMessageResponse<T extends Serializable> extends BaseDataResponse<T> implements Externalizable {
    private static final long serialVersionUID = 1L;

    /**
     * 落地页滚动条一零散的文字
     */
    @JsonProperty("message")
    private List<MessageEntity> mMessage;

    public List<MessageEntity> getMessage() {
        return mMessage;
    }

    @Override
    public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {
        // Must follow writeExternal's order: check code, then items, then messages. The casts are
        // unchecked, so a wrong element type fails only when an element is used.
        setCheckCode((String) objectInput.readObject());
        setList((List<T>) objectInput.readObject());
        mMessage = (List<MessageEntity>) objectInput.readObject();
    }

    public void setMessage(List<MessageEntity> message) {
        mMessage = message;
    }

    @Override
    public void writeExternal(ObjectOutput objectOutput) throws IOException {
        objectOutput.writeObject(getCheckCode());
        StreamUtils.writeList(objectOutput, getList());
        StreamUtils.writeList(objectOutput, mMessage);
    }
}
