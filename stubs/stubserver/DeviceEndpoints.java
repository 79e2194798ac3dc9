// Part of the stand-in for the app's HTTP back end (see TruckServer): the endpoints of the card reader, OBU and voice upload.
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

final class DeviceEndpoints {

    private DeviceEndpoints() {
    }

    static void register(TruckServer server) {
        Store store = server.store;

        // The intercom page's recording upload (P2TVoiceBridge -> UploadVoiceVegaReqHelper): a
        // multipart POST on the Vega gateway with the page's form fields and the voice file.
        server.on("/p2t/voice/upload", call -> {
            if (call.param("mobile_token") == null || !store.sessions.containsKey(call.param("mobile_token"))) {
                return Replies.vegaError(Replies.NOT_LOGGED_IN, "not signed in");
            }
            Map<String, String> parts = multipart(call.body);
            if (!parts.containsKey(FILE_PART)) {
                return Replies.vegaError(Replies.BAD_REQUEST, "no voice file");
            }
            store.voiceUploads.add(parts);
            return Replies.vegaOk(Replies.map("fileId", "voice-" + store.voiceUploads.size(),
                    "size", parts.get(parts.get(FILE_PART)).length()));
        });
    }

    /** The key under which multipart() reports the name of the file part. */
    static final String FILE_PART = "#file";

    /** The parts of a multipart/form-data body by field name (file contents as text). */
    static Map<String, String> multipart(String body) {
        Map<String, String> parts = new LinkedHashMap<>();
        if (body == null || !body.startsWith("--")) {
            return parts;
        }
        String boundary = body.substring(0, body.indexOf("\r\n"));
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headEnd < 0 || nameAt < 0 || nameAt > headEnd) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            if (part.substring(0, headEnd).contains("filename=\"")) {
                parts.put(FILE_PART, name);
            }
            String value = part.substring(headEnd + 4);
            parts.put(name, value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
        }
        return parts;
    }
}
