/*
 * Carries the result, url and channel strings of a payment result callback, bound by Jackson
 * through the annotated fields. The fields are package-private, so code in this package can also
 * set them directly.
 */
package com.bratavik.android.truck.manager.quickpay.net.entity;

import static org.codehaus.jackson.map.annotate.JsonSerialize.Inclusion.NON_NULL;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = Visibility.NONE,
                setterVisibility = Visibility.NONE)
@JsonSerialize(include = NON_NULL)
public class PayResultCallBackEntity {
    @JsonProperty("result")
    String mResult;

    @JsonProperty("url")
    String mUrl;

    /**
     * Starts empty rather than null, so getChannel returns a non-null value unless a setter or a
     * JSON null replaces it. Because it is non-null, the NON_NULL rule keeps the key in the
     * output.
     */
    @JsonProperty("channel")
    String mChannel = "";

    public String getChannel() {
        return mChannel;
    }

    public String getResult() {
        return mResult;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setChannel(final String channel) {
        mChannel = channel;
    }

    public void setResult(final String result) {
        mResult = result;
    }

    public void setUrl(final String url) {
        mUrl = url;
    }
}
