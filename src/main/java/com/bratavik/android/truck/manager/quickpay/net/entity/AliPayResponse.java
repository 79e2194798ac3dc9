/*
 * Holds the html and sign strings of a payment reply on top of the code, desc and msg fields of
 * BaseResponse. Getter and setter detection is off, so Jackson binds the JSON keys straight to the
 * annotated fields and leaves out null fields when writing.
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
public class AliPayResponse extends BaseResponse {


    @JsonProperty("html")
    private String mHtml;

    @JsonProperty("sign")
    private String mSign;

    public String getHtml() {
        return mHtml;
    }

    public void setHtml(final String html) {
        mHtml = html;
    }

    public String getSign() {
        return mSign;
    }

    public void setSign(final String sign) {
        mSign = sign;
    }
}
