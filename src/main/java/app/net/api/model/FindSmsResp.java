/*
 * Response model for ApiService.findSms. It holds the offline messages returned when the reply
 * code is 0, and an empty list otherwise.
 */
package app.net.api.model;

import java.util.ArrayList;

public class FindSmsResp extends BaseResp2 {

    public ArrayList<OfflineSms> list;

    @Override
    public String toString() {
        return "FindSmsResp{" +
                "list=" + list +
                ", code=" + code +
                '}';
    }

    /**
     * One stored message. time and utctime are kept as the strings received, and missing text
     * fields arrive as empty strings from optString.
     */
    public static class OfflineSms {
        public long id;
        public String sender;
        public String name;
        public String time;
        public String utctime;
        public int status;
        public String content;

        @Override
        public String toString() {
            return "OfflineSms{" +
                    "id=" + id +
                    ", sender='" + sender + '\'' +
                    ", name='" + name + '\'' +
                    ", time='" + time + '\'' +
                    ", utctime='" + utctime + '\'' +
                    ", status=" + status +
                    ", content='" + content + '\'' +
                    '}';
        }
    }
}
