// Stand-in for the China UMS unified payment SDK's UnifyPayRequest (com.chinaums.pppay.unify).
package com.chinaums.pppay.unify;

public class UnifyPayRequest {

    /** "01" WeChat Pay, "02" Alipay. */
    public String payChannel;
    /** The order as given by the server. */
    public String payData;
}
