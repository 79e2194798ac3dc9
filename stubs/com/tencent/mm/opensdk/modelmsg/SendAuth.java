// Stand-in for the WeChat open SDK's SendAuth (com.tencent.mm.opensdk.modelmsg): the WeChat sign-in request and
// its answer (an authorization code). No answer ever comes here, since WeChat isn't installed.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class SendAuth {

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        /** The asked permission, e.g. "snsapi_userinfo". */
        public String scope;
        /** Echoed back in the answer so the app can match it. */
        public String state;

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_SENDAUTH;
        }

        @Override
        public boolean checkArgs() {
            return scope != null && !scope.isEmpty();
        }
    }

    public static class Resp extends BaseResp {
        /** The authorization code to exchange on the server. */
        public String code;
        public String state;

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_SENDAUTH;
        }
    }
}
