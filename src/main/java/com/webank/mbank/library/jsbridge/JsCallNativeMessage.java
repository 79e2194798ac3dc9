package com.webank.mbank.library.jsbridge;

/**
 * A page's "jsbridge:" call as JSON: the plugin class is module + "." + service, and action names
 * what the plugin should do.
 */
public class JsCallNativeMessage {
    private String module;
    private String service;
    private String action;

    public String getModule() {
        return module;
    }

    public String getService() {
        return service;
    }

    public String getAction() {
        return action;
    }
}
