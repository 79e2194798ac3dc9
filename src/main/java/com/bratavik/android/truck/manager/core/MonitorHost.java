package com.bratavik.android.truck.manager.core;

import com.bratavik.android.truck.manager.dns.HttpDnsResolver;

/**
 * Supplied to MonitorManager.init and passed on to every module loader, the uploader and the
 * config fetcher.
 */
public interface MonitorHost {

    /**
     * Read once by HttpDnsLoader's constructor, so it must be non-null before init is called.
     */
    HttpDnsResolver.Listener getResolver();

    String getEnvName();
}
