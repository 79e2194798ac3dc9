// Part of the stand-in for the app's HTTP back end (see TruckServer): the endpoints of the card reader, OBU and voice upload,
// the devices bound to trucks (their parts, their signal trial), and the ETC top-up page's load host.
package stubserver;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import etccard.EtcCard;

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

        // Stands in for the top-up page's load host (the ETC issuer's server, which can't be had here): the page posts
        // the getMac1 param (cardId, credit in cents, terminalNo) and the card's answer (balance, randomValue, seralNo,
        // mac1); the host checks MAC1 with the card's load key (the issuer's key diversified with the card number, the
        // last 16 digits of cardId) and answers the date, time and MAC2 that the page hands to writeCard.
        server.on("/etc/load/mac2", call -> {
            String cardId = call.param("cardId");
            byte[] loadKey = EtcCard.diversify(EtcCard.hex(cardId.substring(cardId.length() - 16)),
                    EtcCard.hex(EtcCard.ISSUER_LOAD_KEY));
            byte[] session = EtcCard.des(loadKey, EtcCard.hex(call.param("randomValue") + call.param("seralNo") + "8000"));
            // amount, transaction type 02 (load), terminal
            String load = String.format("%08X", Integer.parseInt(call.param("credit"))) + "02" + call.param("terminalNo");
            byte[] mac1 = EtcCard.mac(session, new byte[8],
                    EtcCard.hex(String.format("%08X", Integer.parseInt(call.param("balance"))) + load));
            if (!Arrays.equals(mac1, EtcCard.hex(call.param("mac1")))) {
                return Replies.error(Replies.BAD_REQUEST, "MAC1 check failed");
            }
            String dateTime = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
            byte[] mac2 = EtcCard.mac(session, new byte[8], EtcCard.hex(load + dateTime));
            return Replies.ok(Replies.map("dateMac2", dateTime + HexFormat.of().withUpperCase().formatHex(mac2)));
        });

        // the parts of the device bound to a truck of the user's fleet (an empty list without one)
        server.on("truck.truck.getDeviceByTruck", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            Store.Truck truck = store.trucks.get(String.valueOf(call.param("truckid")));
            if (truck == null || !truck.orgCode.equals(account.orgCode)) {
                return Replies.error(Replies.BAD_REQUEST, "no such truck");
            }
            List<Object> devices = new ArrayList<>();
            Store.Device device = truck.gpsno == null ? null : store.devices.get(truck.gpsno);
            if (device != null) {
                Map<String, Object> info = Replies.map("truckId", truck.id);
                List<String> has = store.modelParts.getOrDefault(device.model, new ArrayList<>());
                for (String part : PARTS) {
                    info.put(part, has.contains(part) ? 1 : 0);
                }
                devices.add(info);
            }
            return Replies.ok(devices);
        });

        // the end of the satellite signal trial of the devices of the trucks (truckid, comma-separated)
        server.on("truck.truck.gspTrialEndtime", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            List<Object> trials = new ArrayList<>();
            for (Store.Truck truck : HomeEndpoints.fleetTrucks(store, account, call.param("truckid"))) {
                Store.Device device = truck.gpsno == null ? null : store.devices.get(truck.gpsno);
                if (device != null) {
                    long days = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.now(java.time.ZoneOffset.UTC),
                            java.time.LocalDate.parse(device.endtime));
                    trials.add(Replies.map("truckId", truck.id, "gpsno", device.gpsno, "surplusDay", Math.max(0, days),
                            "trialEndtime", device.endtime,
                            // the fleet's edition in the numbering of a truck's (1 standard, 2 professional...)
                            "projectType", store.editions.getOrDefault(account.orgCode, 0x0B) - 0x0A));
                }
            }
            return Replies.ok(trials);
        });
    }

    /** The parts a truck's devices have (1 has, 0 not), as TruckDeviceInfoEntity reads them. */
    private static final String[] PARTS = {"adas", "camera", "video3g", "trumpet", "accWire", "temperatureProbe",
            "magneticDoor", "canWire", "microphone", "smartEye", "oilTemperature"};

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
