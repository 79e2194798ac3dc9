// Part of the stand-in for the app's HTTP back end (see TruckServer): the endpoints, by the method
// names and paths the app's API classes call.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class Endpoints {
    /** The app's settings config_encrypt_key and config_encrypt_iv, shared with this server. */
    static final String PASSWORD_KEY = "0123456789abcdef";
    static final String PASSWORD_IV = "fedcba9876543210";

    private Endpoints() {
    }

    static void register(TruckServer server) {
        Store store = server.store;

        server.on("truck.appconfig.getHostUrl", call -> {
            store.hostUrlRequests.incrementAndGet();
            if (store.hostUrlError != 0) {
                return Replies.error(store.hostUrlError, "host service unavailable");
            }
            String base = call.baseUrl();
            return Replies.ok(Replies.map("http", base, "https", base,
                    "vegaHttp", base + "/vega/", "vegaHttps", base + "/vega/"));
        });

        // the newest release for the user: a pilot release offered to the account, or the one of all
        server.on("truck.upgrade.getUpgrade", call -> {
            int current = parseInt(call.param("versionCode"), 0);
            int latest = Math.max(store.latestVersionCode,
                    store.pilotReleases.getOrDefault(String.valueOf(call.param("username")), 0));
            boolean newer = latest > current;
            return Replies.ok(Replies.map("versionCode", latest,
                    "desc", store.releaseDescs.getOrDefault(latest, store.latestVersionDesc),
                    "downloadUri", newer ? call.baseUrl() + "/download/app-" + latest + ".apk" : "",
                    "forcible", newer && store.forcedUpgrade ? 1 : 0,
                    "isShow", newer ? 1 : 0));
        });

        // the splash's picture (type 4) and the other pictures of the app, by type; a picture kept under a
        // path of this server is answered with its URL
        server.on("truck.appimage.getAppImage", call -> {
            java.util.List<Object> images = new java.util.ArrayList<>();
            for (Map<String, Object> image : store.appImages.getOrDefault(parseInt(call.param("type"), -1), java.util.List.of())) {
                Map<String, Object> answer = new java.util.LinkedHashMap<>(image);
                answer.replaceAll((key, value) -> onServer(call, value));
                images.add(answer);
            }
            return Replies.ok(Replies.map("result", images));
        });

        // a switch of the app's configuration by its code; a code the server does not know is hidden
        server.on("truck.appconfig.getSingleAppConfig", call -> {
            String code = call.param("code");
            Map<String, Object> config = code == null ? null : store.appSwitches.get(code);
            return Replies.ok(config != null ? config : Replies.map("appname", code, "url", "", "category", 0, "isShow", 0));
        });

        // the main screen's advertisement by type, its pictures' URLs on this server
        server.on("truck.advimages.getByTypeId", call -> {
            Map<String, Object> advertisement = store.advertisements.get(parseInt(call.param("typeId"), -1));
            if (advertisement == null) {
                return Replies.ok(null);
            }
            Map<String, Object> answer = new java.util.LinkedHashMap<>(advertisement);
            java.util.List<Object> urls = new java.util.ArrayList<>();
            for (Object url : (java.util.List<?>) advertisement.get("imageUrls")) {
                urls.add(onServer(call, url));
            }
            answer.put("imageUrls", urls);
            return Replies.ok(answer);
        });

        // the client-log switches of a signed-in user (asked after each login): off unless set
        server.on("/v1/g7x/truckreport/client-log/config", call -> Replies.ok(Replies.map(
                "logEnabled", store.clientLogUsers.contains(String.valueOf(call.param("username"))),
                "uploadEnabled", store.clientLogUsers.contains(String.valueOf(call.param("username"))))));

        // the main screen's checks of the signed-in account: a bound phone, two-step verification
        server.on("truck.user.isBindedMobile", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            return account == null ? Replies.error(Replies.NOT_LOGGED_IN, "not logged in")
                    : Replies.ok(Replies.map("success", account.mobile != null && !account.mobile.isEmpty()));
        });
        server.on("truck.auth.getUserProfile", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            return account == null ? Replies.error(Replies.NOT_LOGGED_IN, "not logged in")
                    : Replies.ok(Replies.map("equipmentCode", store.sessionDevices.getOrDefault(call.param("mobile_token"), ""),
                            "doubleValidation", store.doubleCheckStatus(account.username)));
        });

        server.on("truck.auth.demoAccountLogin", call -> {
            if (store.demoLoginError != 0) {
                return Replies.error(store.demoLoginError, "demo account unavailable");
            }
            return Replies.ok(loginData(store, store.accounts.get("demo"), call.param("equipmentCode")));
        });

        server.on("truck.auth.login", call -> {
            String username = call.param("username");
            String password = decryptPassword(call.param("password"));
            Store.Account account = username == null ? null : store.accounts.get(username);
            if (account == null || account.demo || !account.password.equals(password)) {
                return Replies.error(Replies.BAD_REQUEST, "wrong account or password");
            }
            return Replies.ok(loginData(store, account, call.param("equipmentCode")));
        });

        server.on("truck.auth.logout", call -> {
            String token = call.param("mobile_token");
            if (token != null) {
                store.sessions.remove(token);
                store.sessionDevices.remove(token);
            }
            return Replies.ok(null);
        });
    }

    static Map<String, Object> loginData(Store store, Store.Account account, String device) {
        String token = store.openSession(account);
        if (device != null) {
            store.sessionDevices.put(token, device);
        }
        return Replies.map(
                "accountDataType", account.dataType,
                "token", token,
                "expired", System.currentTimeMillis() / 1000 + 30L * 24 * 3600,
                "isDemoAccount", account.demo,
                "bindmobile", account.mobile != null && !account.mobile.isEmpty(),
                "user", Replies.map("id", account.id, "username", account.username,
                        "orgname", account.orgName, "orgcode", account.orgCode, "orgroot", account.orgCode,
                        "orgrootName", account.orgName, "userType", account.userType,
                        "doubleValidation", store.doubleCheckStatus(account.username),
                        "newEquipment", store.isNewDevice(account.username, device) ? "1" : "0",
                        "organs", Replies.map("id", account.orgCode, "name", account.orgName,
                                "address", "", "contact", account.mobile)));
    }

    /** A path of this server ("/download/...") as the URL the request came in on; other values as they are. */
    private static Object onServer(TruckServer.Call call, Object value) {
        return value instanceof String && ((String) value).startsWith("/") ? call.baseUrl() + value : value;
    }

    static String decryptPassword(String encrypted) {
        if (encrypted == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(PASSWORD_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(PASSWORD_IV.getBytes(StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(encrypted)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    static int parseInt(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
