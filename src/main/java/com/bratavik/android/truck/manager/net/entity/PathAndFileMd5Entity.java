/*
 * Pairs a file path with its MD5 digest, both as text from the "path" and "md5" JSON keys.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Path and file md5 entity
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
                setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class PathAndFileMd5Entity {

    /**
     * Digest is stored as sent; nothing in this class hashes the file at the path or compares the
     * two.
     */
    @JsonProperty("md5")
    private String mFileMd5;

    @JsonProperty("path")
    private String mPath;

    public String getFileMd5() {
        return mFileMd5;
    }

    public String getPath() {
        return mPath;
    }

    public void setFileMd5(String fileMd5) {
        this.mFileMd5 = fileMd5;
    }

    public void setPath(String path) {
        this.mPath = path;
    }
}
