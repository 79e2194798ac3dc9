// Stand-in for the WeChat open SDK's WXLaunchMiniProgram (com.tencent.mm.opensdk.modelbiz): opening a WeChat mini
// program; only the answer type is used by the app.
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class WXLaunchMiniProgram {

    private WXLaunchMiniProgram() {
    }

    public static final class Resp extends BaseResp {
        /** Data the mini program passed back. */
        public String extMsg;

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM;
        }
    }
}
