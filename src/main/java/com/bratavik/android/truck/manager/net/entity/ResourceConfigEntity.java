package com.bratavik.android.truck.manager.net.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Where to download the resource package, its md5, and whether the cached copy may be used.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ResourceConfigEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("url")
    private String mUrl;

    @JsonProperty("md5")
    private String mMd5;

    @JsonProperty("useLocalCache")
    private boolean mUseLocalCache;

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getMd5() {
        return mMd5;
    }

    public void setMd5(String md5) {
        mMd5 = md5;
    }

    public boolean isUseLocalCache() {
        return mUseLocalCache;
    }

    public void setUseLocalCache(boolean useLocalCache) {
        mUseLocalCache = useLocalCache;
    }
}
