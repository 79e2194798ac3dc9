// Stand-in for the Tencent X5 web view's IX5WebChromeClient (com.tencent.smtt.export.external.interfaces):
// only its CustomViewCallback is used.
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {

    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
