// Part of the stand-in for the app's HTTP back end (see TruckServer): the monitoring collector (the
// app's setting config_collector_host), which hands out the monitor modules' settings and takes the
// uploaded trace batches and push statistics.
package stubserver;

import org.codehaus.jackson.map.ObjectMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class CollectorEndpoints {

    private CollectorEndpoints() {
    }

    static void register(TruckServer server) {
        Store store = server.store;
        ObjectMapper mapper = new ObjectMapper();

        // One path, the call chosen by its "fn" query parameter.
        server.on("/collector", call -> {
            String fn = String.valueOf(call.param("fn"));
            if (fn.equals("debugSettings")) {
                store.monitorSettingsRequests.add(new java.util.LinkedHashMap<>(call.params));
            }
            if (store.collectorError != 0) {
                return Replies.error(store.collectorError, "collector unavailable");
            }
            switch (fn) {
                // the monitor modules to run (core.MonitorManager's ConfigFetcher), asked per account
                case "debugSettings": {
                    List<Map<String, Object>> settings = new ArrayList<>();
                    store.monitorModules.forEach((id, on) -> settings.add(Replies.map("id", id, "state", on, "type", 0)));
                    return Replies.ok(Replies.map("enable", store.monitorEnabled, "md5", store.monitorMd5,
                            "result", Replies.map("interval", store.monitorInterval, "setting", settings)));
                }
                // a batch of traces (tracing.DataUploader): kept, answered with the settings' md5
                case "health":
                case "push_reporting": {
                    String data = call.param("data");
                    if (data == null || data.isEmpty()) {
                        return Replies.error(Replies.BAD_REQUEST, "no data");
                    }
                    @SuppressWarnings("unchecked")
                    Map<String, Object> batch = mapper.readValue(data, Map.class);
                    (fn.equals("health") ? store.monitorUploads : store.pushReports).add(batch);
                    return Replies.ok(Replies.map("md5", store.monitorMd5));
                }
                // the page/click tracker (app.monitor.Analytics): whether it records, asked at each start
                case "settings":
                    return Replies.ok(Replies.map("enable", store.analyticsEnable));
                // its uploads, a gzipped batch of page and click events (report) or a debug log file
                // (snapshot): kept as received (the text of the body), answered with the switch
                case "report":
                case "snapshot":
                    store.analyticsUploads.add(Replies.map("fn", fn, "body", call.body == null ? "" : call.body));
                    return Replies.ok(Replies.map("enable", store.analyticsEnable));
                // an event batch of the monitor center's sources (monitor.RemoteLogger), as form field data
                case "reporting": {
                    String data = call.param("data");
                    if (data == null || data.isEmpty()) {
                        return Replies.error(Replies.BAD_REQUEST, "no data");
                    }
                    @SuppressWarnings("unchecked")
                    Map<String, Object> batch = mapper.readValue(data, Map.class);
                    store.monitorCenterReports.add(batch);
                    return Replies.ok(Replies.map("md5", store.monitorMd5));
                }
                default:
                    return Replies.error(404, "no such collector call: " + fn);
            }
        });
    }
}
