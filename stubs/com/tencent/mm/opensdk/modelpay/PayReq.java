// Stand-in for the WeChat open SDK's PayReq (com.tencent.mm.opensdk.modelpay): a WeChat Pay order to pay.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;

    @Override
    public int getType() {
        return ConstantsAPI.COMMAND_PAY_BY_WX;
    }

    /** Every order field must be present. */
    @Override
    public boolean checkArgs() {
        return notEmpty(appId) && notEmpty(partnerId) && notEmpty(prepayId) && notEmpty(nonceStr)
                && notEmpty(timeStamp) && notEmpty(packageValue) && notEmpty(sign);
    }

    private static boolean notEmpty(String s) {
        return s != null && !s.isEmpty();
    }
}
