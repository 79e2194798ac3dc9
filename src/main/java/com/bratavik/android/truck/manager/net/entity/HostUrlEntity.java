/*
 * Holds four host URL strings, plain and secure variants for two hosts, read from the keys http,
 * https, vegaHttp and vegaHttps. It is Serializable, so instances can be stored or passed with
 * Java serialization.
 */
package com.bratavik.android.truck.manager.net.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class HostUrlEntity implements Serializable{
    /**
     * Fixed version id. While it stays unchanged, Java serialization can still read older copies
     * after compatible field changes; changing it makes those copies unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * No validation or normalization is done; each value is stored exactly as received and is null
     * when absent.
     */
    @JsonProperty("http")
    private String mHttpHostUrl;

    @JsonProperty("https")
    private String mHttpsHostUrl;

    @JsonProperty("vegaHttp")
    private String mVegaHttpHostUrl;

    @JsonProperty("vegaHttps")
    private String mVegaHttpsHostUrl;

    public String getHttpHostUrl() {
        return mHttpHostUrl;
    }

    public String getHttpsHostUrl() {
        return mHttpsHostUrl;
    }

    public String getVegaHttpHostUrl() {
        return mVegaHttpHostUrl;
    }

    public String getVegaHttpsHostUrl() {
        return mVegaHttpsHostUrl;
    }

    public void setHttpHostUrl(String httpHostUrl) {
        this.mHttpHostUrl = httpHostUrl;
    }

    public void setHttpsHostUrl(String httpsHostUrl) {
        this.mHttpsHostUrl = httpsHostUrl;
    }

    public void setVegaHttpHostUrl(String vegaHttpHostUrl) {
        this.mVegaHttpHostUrl = vegaHttpHostUrl;
    }

    public void setVegaHttpsHostUrl(String vegaHttpsHostUrl) {
        this.mVegaHttpsHostUrl = vegaHttpsHostUrl;
    }

}
