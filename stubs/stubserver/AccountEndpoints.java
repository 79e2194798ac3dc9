// Part of the stand-in for the app's HTTP back end (see TruckServer): the endpoints of the login, account, "My" page and settings.
package stubserver;

import java.util.Map;

final class AccountEndpoints {

    private AccountEndpoints() {
    }

    /** The account of the request's login token, or null. */
    private static Store.Account account(Store store, TruckServer.Call call) {
        return store.accountOf(call.param("mobile_token"));
    }

    private static Map<String, Object> notLoggedIn() {
        return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
    }

    static java.util.List<Map<String, Object>> driversOf(Store store, Store.Account account) {
        return store.drivers.computeIfAbsent(account.username, name -> new java.util.concurrent.CopyOnWriteArrayList<>());
    }

    private static Store.Account accountByMobile(Store store, String mobile) {
        for (Store.Account account : store.accounts.values()) {
            if (mobile != null && mobile.equals(account.mobile)) {
                return account;
            }
        }
        return null;
    }

    private static String smsCode() {
        return String.format("%06d", new java.security.SecureRandom().nextInt(1_000_000));
    }

    static void register(TruckServer server) {
        Store store = server.store;

        server.on("truck.user.getUserInfo", call -> {
            Store.Account account = account(store, call);
            if (account == null) {
                return notLoggedIn();
            }
            return Replies.ok(Replies.map("uid", account.id, "mobile", account.mobile, "name", account.username,
                    "orgcode", account.orgCode, "orgname", account.orgName, "contact", account.orgName + " contact",
                    "email", account.username + "@example.com", "userType", account.userType));
        });

        server.on("truck.user.changePassword", call -> {
            Store.Account account = account(store, call);
            if (account == null) {
                return notLoggedIn();
            }
            String newPassword = call.param("newpassword");
            if (!account.password.equals(call.param("oldpassword"))) {
                return Replies.error(Replies.BAD_REQUEST, "the old password is wrong");
            }
            if (newPassword == null || newPassword.isEmpty() || !newPassword.equals(call.param("confirmpassword"))) {
                return Replies.error(Replies.BAD_REQUEST, "the new passwords differ");
            }
            account.password = newPassword;
            return Replies.ok(null);
        });

        server.on("truck.user.getTempAuth", call -> {
            Store.Account account = account(store, call);
            if (account == null) {
                return notLoggedIn();
            }
            return Replies.ok(Replies.map("tempAuth", store.tempAuth.getOrDefault(account.username, false)));
        });

        server.on("truck.user.setTempAuth", call -> {
            Store.Account account = account(store, call);
            if (account == null) {
                return notLoggedIn();
            }
            boolean auth = "1".equals(call.param("auth"));
            store.tempAuth.put(account.username, auth);
            return Replies.ok(Replies.map("tempAuth", auth));
        });

        server.on("truck.setting.getAliasnameOption", call -> {
            Store.Account account = account(store, call);
            if (account == null) {
                return notLoggedIn();
            }
            return Replies.ok(Replies.map("result", store.aliasOption.getOrDefault(account.username, 2)));
        });

        server.on("truck.setting.setAliasnameOption", call -> {
            Store.Account account = account(store, call);
            if (account == null) {
                return notLoggedIn();
            }
            int option = Endpoints.parseInt(call.param("aliasname_option"), -1);
            if (option < 0 || option > 2) {
                return Replies.error(Replies.BAD_REQUEST, "unknown alias option");
            }
            store.aliasOption.put(account.username, option);
            return Replies.ok(null);
        });

        server.on("truck.setting.getMapAggregation", call -> {
            Store.Account account = account(store, call);
            if (account == null) {
                return notLoggedIn();
            }
            return Replies.ok(Replies.map("result", store.mapAggregation.getOrDefault(account.username, 0)));
        });

        server.on("truck.setting.setMapAggregation", call -> {
            Store.Account account = account(store, call);
            if (account == null) {
                return notLoggedIn();
            }
            int option = Endpoints.parseInt(call.param("type"), -1);
            if (option < 0 || option > 2) {
                return Replies.error(Replies.BAD_REQUEST, "unknown aggregation type");
            }
            store.mapAggregation.put(account.username, option);
            return Replies.ok(null);
        });

        server.on("truck.auth.getDoubleValidationMessageCode", call -> {
            Store.Account account = account(store, call);
            if (account == null) {
                return notLoggedIn();
            }
            if (account.mobile == null || account.mobile.isEmpty()) {
                return Replies.error(Replies.BAD_REQUEST, "no phone is bound to the account");
            }
            String code = String.format("%06d", new java.security.SecureRandom().nextInt(1_000_000));
            store.doubleValidationCodes.put(account.username, code);
            return Replies.ok(Replies.map("result", true, "phone", account.mobile));
        });

        server.on("truck.auth.validateDoubleValidationCode", call -> {
            Store.Account account = account(store, call);
            if (account == null) {
                return notLoggedIn();
            }
            String sent = store.doubleValidationCodes.get(account.username);
            if (sent == null || !sent.equals(call.param("validationCode"))) {
                return Replies.error(Replies.BAD_REQUEST, "the code is wrong");
            }
            store.doubleValidationCodes.remove(account.username);
            // Type 1 turns the check on, 3 turns it off.
            store.doubleValidation.put(account.username, "1".equals(call.param("type")));
            return Replies.ok(Replies.map("success", true));
        });

        // Deleting the account (ui.account.DeleteAccountActivity), through the vega gateway: a code
        // to the bound phone, then the deletion proven by that code.
        server.on("/v1/truck-mobile-api/user/send_delete_me_verification_code", call -> {
            Store.Account account = accountByMobile(store, call.param("phone"));
            if (account == null) {
                return Replies.vegaError(Replies.BAD_REQUEST, "no account has this phone");
            }
            String code = String.format("%06d", new java.security.SecureRandom().nextInt(1_000_000));
            store.deleteAccountCodes.put(account.mobile, code);
            return Replies.vegaOk(code);
        });

        server.on("/v1/truck-mobile-api/user/delete_me", call -> {
            String phone = call.param("phone");
            Store.Account account = accountByMobile(store, phone);
            String sent = phone == null ? null : store.deleteAccountCodes.get(phone);
            if (account == null || sent == null || !sent.equals(call.param("vcode"))) {
                return Replies.vegaError(Replies.BAD_REQUEST, "the code is wrong");
            }
            store.deleteAccountCodes.remove(phone);
            store.accounts.remove(account.username);
            store.sessions.values().removeIf(account.username::equals);
            return Replies.vegaOk(true);
        });

        // Binding a phone after the login (ui.BindPhoneActivity): an SMS code to the new phone,
        // then the binding proven by that code and the token of the first step.
        server.on("truck.user.isBindedMobile", call -> {
            Store.Account account = account(store, call);
            if (account == null) {
                return notLoggedIn();
            }
            return Replies.ok(Replies.map("success", account.mobile != null && !account.mobile.isEmpty()));
        });

        server.on("truck.user.getMobileRandnum", call -> {
            String mobile = call.param("mobile");
            Store.Account account = call.param("username") == null ? null : store.accounts.get(call.param("username"));
            if (account == null) {
                return Replies.error(Replies.BAD_REQUEST, "no such account");
            }
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                return Replies.error(Replies.BAD_REQUEST, "not a phone number");
            }
            String token = java.util.UUID.randomUUID().toString().replace("-", "");
            String code = String.format("%06d", new java.security.SecureRandom().nextInt(1_000_000));
            store.phoneBindings.put(token, new String[]{account.username, mobile, code});
            return Replies.ok(Replies.map("authCode", token));
        });

        server.on("truck.user.bindMobileForUser", call -> {
            String[] binding = call.param("mrt") == null ? null : store.phoneBindings.get(call.param("mrt"));
            if (binding == null || !binding[2].equals(call.param("mobilerandnum"))) {
                return Replies.error(Replies.BAD_REQUEST, "the code is wrong");
            }
            store.phoneBindings.remove(call.param("mrt"));
            Store.Account account = store.accounts.get(binding[0]);
            account.mobile = binding[1];
            return Replies.ok(Replies.map("result", true, "token", store.openSession(account),
                    "expired", System.currentTimeMillis() / 1000 + 30L * 24 * 3600));
        });

        // Changing the bound phone (ui.phone.UnBindPhoneActivity): a code to the old phone, then a
        // code to the new one.
        server.on("/api/user/mobile/getOldCaptcha", call -> {
            Store.Account account = account(store, call);
            if (account == null) {
                return notLoggedIn();
            }
            if (account.mobile == null || !account.mobile.equals(call.param("mobile"))) {
                return Replies.error(Replies.BAD_REQUEST, "this is not the bound phone");
            }
            store.phoneChangeCodes.put("old:" + account.username, smsCode());
            return Replies.ok(Replies.map("success", true));
        });

        server.on("/api/user/mobile/checkOldCaptcha", call -> {
            Store.Account account = account(store, call);
            if (account == null) {
                return notLoggedIn();
            }
            String sent = store.phoneChangeCodes.get("old:" + account.username);
            if (sent == null || !sent.equals(call.param("captcha")) || !account.mobile.equals(call.param("mobile"))) {
                return Replies.error(Replies.BAD_REQUEST, "the code is wrong");
            }
            store.phoneChangeCodes.remove("old:" + account.username);
            store.phoneChangeVerified.add(account.username);
            return Replies.ok(Replies.map("success", true));
        });

        server.on("/api/user/mobile/checkNewNumber", call -> {
            Store.Account account = account(store, call);
            if (account == null) {
                return notLoggedIn();
            }
            String mobile = call.param("mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                return Replies.error(Replies.BAD_REQUEST, "not a phone number");
            }
            if (accountByMobile(store, mobile) != null) {
                return Replies.error(Replies.BAD_REQUEST, "the phone is bound to another account");
            }
            return Replies.ok(Replies.map("success", true));
        });

        server.on("/api/user/mobile/getNewCaptcha", call -> {
            Store.Account account = account(store, call);
            if (account == null) {
                return notLoggedIn();
            }
            if (!store.phoneChangeVerified.contains(account.username)) {
                return Replies.error(Replies.BAD_REQUEST, "the old phone is not proven");
            }
            store.phoneChangeCodes.put("new:" + account.username, call.param("mobile") + ":" + smsCode());
            return Replies.ok(Replies.map("success", true));
        });

        server.on("/api/user/mobile/change", call -> {
            Store.Account account = account(store, call);
            if (account == null) {
                return notLoggedIn();
            }
            String sent = store.phoneChangeCodes.get("new:" + account.username);
            if (sent == null || !sent.equals(call.param("mobile") + ":" + call.param("captcha"))) {
                return Replies.error(Replies.BAD_REQUEST, "the code is wrong");
            }
            store.phoneChangeCodes.remove("new:" + account.username);
            store.phoneChangeVerified.remove(account.username);
            account.mobile = call.param("mobile");
            return Replies.ok(Replies.map("success", true));
        });

        // The subscribe prompt of the main pages (ui.subscribecars.SubscribeDialogActivity).
        server.on("truck.appaccount.subscribeAllTruck", call -> {
            Store.Account account = account(store, call);
            if (account == null) {
                return notLoggedIn();
            }
            if ("1".equals(call.param("issubscribe"))) {
                store.subscribedAllTrucks.add(account.username);
            } else {
                store.subscribedAllTrucks.remove(account.username);
            }
            return Replies.ok(Replies.map("failedCount", 0, "totalCarNumber", 0));
        });

        server.on("truck.driver.getDriverList", call -> {
            Store.Account account = account(store, call);
            if (account == null) {
                return notLoggedIn();
            }
            return Replies.ok(driversOf(store, account));
        });

        server.on("truck.driver.saveDriver", call -> {
            Store.Account account = account(store, call);
            if (account == null) {
                return notLoggedIn();
            }
            String name = call.param("drivername");
            String phone = call.param("phone");
            if (name == null || name.trim().isEmpty() || phone == null || phone.trim().isEmpty()) {
                return Replies.error(Replies.BAD_REQUEST, "the driver needs a name and a phone");
            }
            String id = call.param("id");
            Map<String, Object> driver = null;
            for (Map<String, Object> known : driversOf(store, account)) {
                if (known.get("id").equals(id)) {
                    driver = known;
                }
            }
            if (driver == null) {
                driver = new java.util.LinkedHashMap<>();
                driver.put("id", String.valueOf(System.nanoTime()));
                driversOf(store, account).add(driver);
            }
            String card = call.param("iccard");
            driver.put("drivername", name);
            driver.put("phone", phone);
            driver.put("iccard", card == null ? "" : card);
            return Replies.ok(Replies.map("id", driver.get("id"), "iccardstatus", card != null && !card.isEmpty()));
        });

        server.on("truck.driver.deleteDriver", call -> {
            Store.Account account = account(store, call);
            if (account == null) {
                return notLoggedIn();
            }
            String id = call.param("id");
            boolean removed = driversOf(store, account).removeIf(driver -> driver.get("id").equals(id));
            return removed ? Replies.ok(Replies.map("success", true))
                    : Replies.error(Replies.BAD_REQUEST, "no such driver");
        });

        server.on("/api/feedback/report", call -> {
            Store.Account account = account(store, call);
            if (account == null) {
                return notLoggedIn();
            }
            String content = call.param("content");
            if (content == null || content.trim().isEmpty()) {
                return Replies.error(Replies.BAD_REQUEST, "the feedback is empty");
            }
            store.feedback.add(Map.of("account", account.username, "content", content,
                    "telephone", String.valueOf(call.param("telephone")),
                    "pictures", String.valueOf(call.param("pictures"))));
            return Replies.ok(Replies.map("success", true));
        });
    }
}
