// Stand-in for the WeChat open SDK's BaseResp (com.tencent.mm.opensdk.modelbase): WeChat's answer to a request.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {

    /** 0 is success; negative values are errors or a cancel by the user. */
    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;

    public abstract int getType();
}
