// Stand-in for the Alibaba Cloud HTTPDNS SDK's HttpDns (com.alibaba.sdk.android.httpdns): the HTTPDNS service
// can't be reached here, so it never has an address and the app falls back to normal DNS.
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

public final class HttpDns {

    private static final String[] NO_IPS = new String[0];

    private static final HttpDnsService SERVICE = new HttpDnsService() {
        @Override
        public String[] getIpsByHostAsync(String host) {
            return NO_IPS;
        }
    };

    private HttpDns() {
    }

    public static HttpDnsService getService(Context context, String accountId) {
        return SERVICE;
    }
}
