/*
 * Describes one group of H5 resources: a host pattern string, a folder name, and two lists of
 * PathAndFileMd5Entity entries, one under cacheList and one under always. Only annotated fields
 * are mapped, and null fields are skipped when serializing.
 */
package com.bratavik.android.truck.manager.net.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class H5ResourceEntity {

    /**
     * Read from the key hostRegular, not the field name, and kept as a plain string here.
     */
    @JsonProperty("hostRegular")
    private String mUrlRegular;

    @JsonProperty("folderName")
    private String mFoldName;

    @JsonProperty("cacheList")
    private List<PathAndFileMd5Entity> mCacheList;

    @JsonProperty("always")
    private List<PathAndFileMd5Entity> mAlwaysList;

    /**
     * Unlike the group and home config entities, these list getters return null when the key was
     * absent, so callers must check.
     */
    public List<PathAndFileMd5Entity> getAlwaysList() {
        return mAlwaysList;
    }

    public List<PathAndFileMd5Entity> getCacheList() {
        return mCacheList;
    }

    public String getFoldName() {
        return mFoldName;
    }

    public String getUrlRegular() {
        return mUrlRegular;
    }

    public void setAlwaysList(List<PathAndFileMd5Entity> alwaysList) {
        this.mAlwaysList = alwaysList;
    }

    public void setCacheList(List<PathAndFileMd5Entity> cacheList) {
        this.mCacheList = cacheList;
    }

    public void setFoldName(String foldName) {
        this.mFoldName = foldName;
    }

    public void setUrlRegular(String urlRegular) {
        this.mUrlRegular = urlRegular;
    }
}
