// Stand-in for the Alibaba Cloud HTTPDNS SDK's HttpDnsService (com.alibaba.sdk.android.httpdns).
package com.alibaba.sdk.android.httpdns;

public interface HttpDnsService {

    /** The cached addresses of the host; empty when there are none (then the caller uses system DNS). */
    String[] getIpsByHostAsync(String host);
}
