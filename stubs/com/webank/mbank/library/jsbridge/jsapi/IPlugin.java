// Stand-in for com.webank.mbank.library.jsbridge.jsapi.IPlugin (WeBank H5 SDK, not published): a native
// service that NativeBridge finds by class name and runs for a page's "jsbridge:" prompt. exec answers with
// the text handed back to the page.
package com.webank.mbank.library.jsbridge.jsapi;

import android.app.Activity;

public interface IPlugin {
    String exec(Activity activity, String action, String params);
}
