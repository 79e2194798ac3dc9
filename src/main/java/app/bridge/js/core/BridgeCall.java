package app.bridge.js.core;

import java.util.HashMap;
import java.util.Map;

/**
 * A call from the web page to a native page: the call's parameters, the page's callback that
 * receives the result, and the request code the native page is started with.
 */
public class BridgeCall {
    public Map<String, String> params = new HashMap<>();
    public String callback;
    public int requestCode;
}
