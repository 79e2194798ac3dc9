package com.bratavik.android.truck.manager.core;

import android.content.Context;

import com.bratavik.android.truck.manager.dns.HttpDnsResolver;

/**
 * Connects the host's resolver listener to an HttpDnsResolver. Its methods are not synchronized,
 * unlike the other loaders.
 */
class HttpDnsLoader extends ModuleLoader<HttpDnsResolver> {

    private static final String TAG = "HttpDnsResolverLoader";
    private final static boolean debugEnabled = BuildInfo.isDebug;
    private HttpDnsResolver.Listener resolverCallback;
    private HttpDnsResolver resolver;

    HttpDnsLoader(Context context, MonitorHost host) {
        super(context, host);
        resolverCallback = host.getResolver();
        resolver = new HttpDnsResolver();
    }

    /**
     * type is ignored. Each enable reinitializes the resolver and reattaches it to the host
     * listener.
     */
    @Override
    void applyInterval(int type) {
        resolver.init(context);
        resolverCallback.attach(resolver);
    }

    @Override
    ModuleId getModuleId() {
        return ModuleId.MODULE_ID_HTTP_DNS;
    }

    @Override
    void release() {
        resolver.onDestroy();
        resolverCallback.onDestroy();
    }

    @Override
    HttpDnsResolver getMonitor() {
        return resolver;
    }
}
