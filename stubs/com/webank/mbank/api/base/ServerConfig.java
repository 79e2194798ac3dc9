// Stand-in for com.webank.mbank.api.base.ServerConfig (WeBank SDK, not published): the addresses of the
// WeBank service's pages. The WeBank service can't be reached from here, so they name the unavailable
// service; the web page that loads one shows its "page not found" text.
package com.webank.mbank.api.base;

public final class ServerConfig {

    /** The page shown when the SDK's environment check fails or is refused. */
    public static final String urlAuthFail = WbRestAdapterBuilder.SERVICE_URL + "/authFail";

    private ServerConfig() {
    }
}
