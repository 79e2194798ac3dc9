// Stand-in for the Tencent X5 web view's WebSettings (com.tencent.smtt.sdk): forwards each setting to the
// android.webkit.WebSettings of the system web view inside the stand-in WebView.
package com.tencent.smtt.sdk;

public class WebSettings {

    public static final int LOAD_DEFAULT = android.webkit.WebSettings.LOAD_DEFAULT;
    public static final int MIXED_CONTENT_ALWAYS_ALLOW = android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW;
    public static final int MIXED_CONTENT_NEVER_ALLOW = android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW;

    private final android.webkit.WebSettings system;

    WebSettings(android.webkit.WebSettings system) {
        this.system = system;
    }

    public void setJavaScriptEnabled(boolean enabled) {
        system.setJavaScriptEnabled(enabled);
    }

    @SuppressWarnings("deprecation")
    public void setAppCacheEnabled(boolean enabled) {
        system.setAppCacheEnabled(enabled);
    }

    @SuppressWarnings("deprecation")
    public void setAppCachePath(String path) {
        system.setAppCachePath(path);
    }

    public void setAllowContentAccess(boolean allow) {
        system.setAllowContentAccess(allow);
    }

    public void setBlockNetworkImage(boolean block) {
        system.setBlockNetworkImage(block);
    }

    public void setBlockNetworkLoads(boolean block) {
        system.setBlockNetworkLoads(block);
    }

    public void setDomStorageEnabled(boolean enabled) {
        system.setDomStorageEnabled(enabled);
    }

    public void setUseWideViewPort(boolean use) {
        system.setUseWideViewPort(use);
    }

    public String getUserAgentString() {
        return system.getUserAgentString();
    }

    public void setUserAgentString(String userAgent) {
        system.setUserAgentString(userAgent);
    }

    public void setDefaultTextEncodingName(String encoding) {
        system.setDefaultTextEncodingName(encoding);
    }

    public void setAllowFileAccess(boolean allow) {
        system.setAllowFileAccess(allow);
    }

    public void setCacheMode(int mode) {
        system.setCacheMode(mode);
    }

    public void setAllowFileAccessFromFileURLs(boolean allow) {
        system.setAllowFileAccessFromFileURLs(allow);
    }

    public void setAllowUniversalAccessFromFileURLs(boolean allow) {
        system.setAllowUniversalAccessFromFileURLs(allow);
    }

    public void setMediaPlaybackRequiresUserGesture(boolean require) {
        system.setMediaPlaybackRequiresUserGesture(require);
    }

    @SuppressWarnings("deprecation")
    public void setDatabasePath(String path) {
        system.setDatabasePath(path);
    }

    @SuppressWarnings("deprecation")
    public void setSavePassword(boolean save) {
        system.setSavePassword(save);
    }

    @SuppressWarnings("deprecation")
    public void setSaveFormData(boolean save) {
        system.setSaveFormData(save);
    }

    public void setMixedContentMode(int mode) {
        system.setMixedContentMode(mode);
    }
}
