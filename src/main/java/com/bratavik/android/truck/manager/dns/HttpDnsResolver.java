/*
 * Resolves host names to addresses through the Alibaba HttpDns service rather than system DNS.
 * Call init first with a non-null Context: it obtains the service and sets the ready flag. After
 * that, resolve turns the returned IP strings into InetAddress objects. onDestroy drops the
 * service, so later resolve calls return null.
 */
package com.bratavik.android.truck.manager.dns;

import android.content.Context;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.bratavik.android.truck.manager.core.Releasable;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class HttpDnsResolver implements Releasable{

    public interface Listener {
        void attach(HttpDnsResolver resolver);

        void onDestroy();
    }

    private static final boolean DEBUG = false;

    private static final String TAG = "HttpDnsResolver";

    private HttpDnsService service;

    private boolean ready;

    private static final String ACCOUNT_ID = "YOUR_HTTPDNS_ACCOUNT_ID";

    /**
     * Returns null, never an empty list, in three cases: when not ready, when the service gives no
     * IPs, or when none of the IPs parse. For example, two strings where one is invalid give a
     * one-element list.
     */
    public List<InetAddress> resolve(String host) {
        List<InetAddress> addresses = null;
        if (!ready) {
            return addresses;
        }

        String[] ips = service.getIpsByHostAsync(host);
        if (ips == null || ips.length == 0) {
            return addresses;
        }

        final List<InetAddress> list = new ArrayList<>();
        for (String ip : ips) {
            try {
                // For an IP literal, getByName only checks the format, so no system DNS lookup
                // happens here.
                list.add(InetAddress.getByName(ip));
            } catch (UnknownHostException ignored) {
            }
        }
        if (!list.isEmpty()) {
            addresses = list;
        }
        return addresses;
    }

    public void init(Context context) {
        try {
            if (context != null) {
                service = HttpDns.getService(context, ACCOUNT_ID);
                ready = true;
            } else {
                ready = false;
            }
        } catch (ClassCastException ignored) {

        }
    }

    @Override
    public void onDestroy() {
        service = null;
        ready = false;
    }
}
