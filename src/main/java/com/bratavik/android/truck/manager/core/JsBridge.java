package com.bratavik.android.truck.manager.core;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.bratavik.android.truck.manager.tracing.FeatureFlag;
import com.bratavik.android.truck.manager.tracing.H5ResourceTracer;
import com.bratavik.android.truck.manager.tracing.NativeApiRequestTracer;
import com.bratavik.android.truck.manager.tracing.TraceBatch;
import com.bratavik.android.truck.manager.monitor.JsBridgeSource;
import com.bratavik.android.truck.manager.monitor.MonitorCenter;

import java.io.IOException;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供给H5监控所有的方法。
 */
public class JsBridge {

    public final static String TAG = "DebJsHandler";
    private final static boolean debugEnabled = BuildInfo.isDebug;
    public final static String debugKey = "g7debug";

    /**
     * Returns null when Jackson fails to serialize, so callers may hand null back to JavaScript.
     */
    public static <T> String toJson(T obj){
        String json = null;
        ObjectMapper mapper = new ObjectMapper();
        try {
            json = mapper.writeValueAsString(obj);
        } catch (IOException e) {
        }
        return json;
    }

    /**
     * Runs on the WebView's JavaScript thread. Malformed JSON, or a performance entry without an
     * "info" array, is dropped silently.
     */
    @JavascriptInterface
    public static void addMonitorLog(String json) {
        try {
            JSONObject jsonObj = new JSONObject(json);
            String type = jsonObj.optString("type");
            // Only "performance" messages go to JsBridgeSource, and only the first info element is
            // logged. Any other type, including a missing one, is parsed as a TraceBatch.
            if (!TextUtils.isEmpty(type) && "performance".equals(type)) {
                JsBridgeSource jsBridgeSource = (JsBridgeSource)MonitorCenter.getInstance().getSource(JsBridgeSource.class.getSimpleName());
                if (jsBridgeSource != null) {
                    jsBridgeSource.logMessage(jsonObj.getJSONArray("info").getString(0));
                }
            } else {
                TraceBatch batch = parseEvent(json);
                if(batch != null){
                    // Null until MonitorManager.init has run, so H5 batches sent before init are
                    // discarded.
                    H5ResourceTracer tracer = MonitorManager.getModule(ModuleId.MODULE_ID_H5_RESOURCE_MONITOR);
                    if(tracer != null){
                        tracer.reportBatch(batch);
                    }
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Returns null if the JSON does not map onto TraceBatch.
     */
    public static TraceBatch parseEvent(String json){
        ObjectMapper mapper = new ObjectMapper();
        TraceBatch batch = null;
        try {
            batch = mapper.readValue(json,TraceBatch.class);

        } catch (IOException e) {
        }
        return batch;
    }

    /**
     * Returns JSON with enabled set to 1 or 0. It reports 0 when the module is not loaded yet or
     * its tracer is disabled.
     */
    @JavascriptInterface
    public static String isApiMonitorEnabled(){
        FeatureFlag flag = new FeatureFlag();
        NativeApiRequestTracer tracer = MonitorManager.getModule(ModuleId.MODULE_ID_NATIVE_API_REQUEST_MONITOR);
        flag.enabled = (tracer != null && tracer.isEnabled()) ? 1 : 0;
        return toJson(flag);
    }

    @JavascriptInterface
    public static String isResourceMonitorEnabled(){
        FeatureFlag flag = new FeatureFlag();
        H5ResourceTracer monitor = MonitorManager.getModule(ModuleId.MODULE_ID_H5_RESOURCE_MONITOR);
        flag.enabled = (monitor != null && monitor.isEnabled()) ? 1 : 0;
        return toJson(flag);
    }
}
