// Stand-in for com.webank.mbank.library.service.ICheckEnv (WeBank SDK, not published): the environment
// check the WeBank web pages start with. It tells whether this SDK may be used (sdkValid, 0 = no) and
// the address of the user's account page.
package com.webank.mbank.library.service;

import com.webank.mbank.api.base.ResponseWrapper;
import com.webank.mbank.api.base.WbCallback;

import java.util.Map;

import retrofit.http.Body;
import retrofit.http.POST;

public interface ICheckEnv {

    @POST("/sdk/checkEnv")
    void checkEnv(@Body Request request, WbCallback<Response> callback);

    class Request {
        private Map appProps;
        private Map deviceProps;

        public void setAppProps(Map appProps) {
            this.appProps = appProps;
        }

        public void setDeviceProps(Map deviceProps) {
            this.deviceProps = deviceProps;
        }
    }

    class Response extends ResponseWrapper<Result> {
    }

    class Result {
        private int sdkValid;
        private String accountStatus;

        public int getSdkValid() {
            return sdkValid;
        }

        public String getAccountStatus() {
            return accountStatus;
        }
    }
}
