/*
 * Request payload, not a response. ApiService.uploadMsFlowInfo serialises it to JSON with auth,
 * cid and one object per FlowData entry.
 */
package app.net.api.model;

import java.util.ArrayList;

public class UploadMsFlowInfo {
    public String auth;
    public String cid;
    /**
     * Starts as an empty list so callers can add entries without creating it first.
     */
    public ArrayList<FlowData> data = new ArrayList<>();

    @Override
    public String toString() {
        return "UploadMsFlowInfo{" +
                "auth='" + auth + '\'' +
                ", cid='" + cid + '\'' +
                ", data=" + data +
                '}';
    }

    public static class FlowData {
        public String iccid;
        public String date;
        public long todayFlow;
        public int main;

        @Override
        public String toString() {
            return "Data{" +
                    "iccid='" + iccid + '\'' +
                    ", date='" + date + '\'' +
                    ", todayFlow='" + todayFlow + '\'' +
                    ", main=" + main +
                    '}';
        }
    }
}
