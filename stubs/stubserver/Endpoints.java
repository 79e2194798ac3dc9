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

        server.on("truck.upgrade.getUpgrade", call -> {
            int current = parseInt(call.param("versionCode"), 0);
            boolean newer = store.latestVersionCode > current;
            return Replies.ok(Replies.map("versionCode", store.latestVersionCode,
                    "desc", store.latestVersionDesc,
                    "downloadUri", newer ? call.baseUrl() + "/download/app-" + store.latestVersionCode + ".apk" : "",
                    "forcible", newer && store.forcedUpgrade ? 1 : 0,
                    "isShow", newer ? 1 : 0));
        });

        // the splash's picture (type 4) and the other pictures of the app, by type
        server.on("truck.appimage.getAppImage", call -> Replies.ok(Replies.map("message",
                store.appImages.getOrDefault(parseInt(call.param("type"), -1), java.util.List.of()))));

        // a switch of the app's configuration by its code; a code the server does not know is hidden
        server.on("truck.appconfig.getSingleAppConfig", call -> {
            String code = call.param("code");
            Map<String, Object> config = code == null ? null : store.appSwitches.get(code);
            return Replies.ok(config != null ? config : Replies.map("appname", code, "url", "", "category", 0, "isShow", 0));
        });

        // the main screen's advertisement by type: none unless a test puts one in the store
        server.on("truck.advimages.getByTypeId", call -> Replies.ok(
                store.advertisements.get(parseInt(call.param("typeId"), -1))));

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
                    : Replies.ok(Replies.map("equipmentCode", "", "doubleValidation", "0"));
        });

        server.on("truck.auth.demoAccountLogin", call -> {
            if (store.demoLoginError != 0) {
                return Replies.error(store.demoLoginError, "demo account unavailable");
            }
            return Replies.ok(loginData(store, store.accounts.get("demo")));
        });

        server.on("truck.auth.login", call -> {
            String username = call.param("username");
            String password = decryptPassword(call.param("password"));
            Store.Account account = username == null ? null : store.accounts.get(username);
            if (account == null || account.demo || !account.password.equals(password)) {
                return Replies.error(Replies.BAD_REQUEST, "wrong account or password");
            }
            return Replies.ok(loginData(store, account));
        });

        server.on("truck.auth.logout", call -> {
            String token = call.param("mobile_token");
            if (token != null) {
                store.sessions.remove(token);
            }
            return Replies.ok(null);
        });
    }

    static Map<String, Object> loginData(Store store, Store.Account account) {
        String token = store.openSession(account);
        return Replies.map(
                "accountDataType", account.demo ? "1" : "0",
                "token", token,
                "expired", System.currentTimeMillis() / 1000 + 30L * 24 * 3600,
                "isDemoAccount", account.demo,
                "bindmobile", account.mobile != null && !account.mobile.isEmpty(),
                "user", Replies.map("id", account.id, "username", account.username,
                        "orgname", account.orgName, "orgcode", account.orgCode, "orgroot", account.orgCode,
                        "orgrootName", account.orgName, "userType", account.userType,
                        "doubleValidation", "0", "newEquipment", "0",
                        "organs", Replies.map("id", account.orgCode, "name", account.orgName,
                                "address", "", "contact", account.mobile)));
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
