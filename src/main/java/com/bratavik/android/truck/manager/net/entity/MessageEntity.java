/*
 * JSON message that carries only a title. Its equals and hashCode are keyed on that title without
 * regard to case, so it can be used in hash sets and maps.
 */
package com.bratavik.android.truck.manager.net.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Two messages are equal when their titles match, ignoring case. hashCode is computed from the
 * title with case folded the same way.
 */
@JsonAutoDetect(getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class MessageEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("title")
    private String mTitle;

    public String getTitle() {
        return mTitle;
    }

    @Override
    public boolean equals(Object o) {
        // A null title, or an argument that is not a MessageEntity, gives false.
        if (mTitle == null || o == null || !(o instanceof MessageEntity)) {
            return false;
        }
        return mTitle.equalsIgnoreCase(((MessageEntity) o).mTitle);
    }

    @Override
    public int hashCode() {
        if (mTitle == null) {
            return 0;
        }
        int hash = 0;
        for (int i = 0; i < mTitle.length(); i++) {
            // Each char is folded upper and then lower, the way equalsIgnoreCase compares chars,
            // so equal titles hash alike. For example, "Ab" and "aB" both give 31*97+98 = 3105. An
            // empty title hashes to 0, the same as null.
            hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(mTitle.charAt(i)));
        }
        return hash;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

}
