package com.bratavik.android.truck.manager.net.entity.v4;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * A push type the user can switch on or off, in a group (title); a row with only a title heads its group in the list. index is the row's place in that list (client only).
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class PushSettingConfigV4 implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("title")
    private String mTitle;

    @JsonProperty("typeKey")
    private String mTypeKey = "";

    @JsonProperty("typeName")
    private String mTypeName;

    @JsonProperty("isOpen")
    private boolean mOpen;

    private int mIndex;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTypeKey() {
        return mTypeKey;
    }

    public void setTypeKey(String typeKey) {
        mTypeKey = typeKey;
    }

    public String getTypeName() {
        return mTypeName;
    }

    public void setTypeName(String typeName) {
        mTypeName = typeName;
    }

    public boolean isOpen() {
        return mOpen;
    }

    public void setOpen(boolean open) {
        mOpen = open;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }
}
