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

    static Store.Account accountByMobile(Store store, String mobile) {
        for (Store.Account account : store.accounts.values()) {
            if (mobile != null && mobile.equals(account.mobile)) {
                return account;
            }
        }
        return null;
    }

    static String smsCode() {
        return String.format("%06d", new java.security.SecureRandom().nextInt(1_000_000));
    }

    static void register(TruckServer server) {
        Store store = server.store;

        registerCommonLogin(server, store);
        registerSmsLogin(server, store);

        server.on("truck.user.getUserInfo", call -> {
            Store.Account account = account(store, call);
            if (account == null) {
                return notLoggedIn();
            }
            return Replies.ok(Replies.map("uid", account.id, "mobile", account.mobile, "name", account.username,
                    "orgcode", account.orgCode, "orgname", account.orgName, "contact", account.orgName + " contact",
                    "email", account.username + "@example.com", "userType", account.userType));
        });

        // which data the account sees, as its login answered it (the home page asks again for virtual outlets)
        server.on("truck.user.getAccountDataType", call -> {
            Store.Account account = account(store, call);
            if (account == null) {
                return notLoggedIn();
            }
            return Replies.ok(Replies.map("accountDataType", account.dataType));
        });

        // the phone's position, which the app reports once a day (LocationUtils.uploadLocation)
        server.on("truck.user.reportLocation", call -> {
            Store.Account account = account(store, call);
            if (account == null) {
                return notLoggedIn();
            }
            account.location = new String[]{call.param("lat"), call.param("lng")};
            return Replies.ok(null);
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
            System.err.println("server stand-in: SMS to " + account.mobile + ": double check code " + code);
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
            if (call.param("equipmentCode") != null) {
                store.knowDevice(account.username, call.param("equipmentCode"));
            }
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
            System.err.println("server stand-in: SMS to " + account.mobile + ": account deletion code " + code);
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

        // Registering (ui.RegisterActivity), without a login: a code to the phone, then the account
        // proven by it: a fleet of its own (coded by the phone) whose password no one knows, so it signs
        // in with the phone's SMS code.
        server.on("truck.auth.sendVerifyCode", call -> {
            String mobile = call.param("mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                return Replies.error(Replies.BAD_REQUEST, "not a phone number");
            }
            String code = smsCode();
            store.registerCodes.put(mobile, code);
            System.err.println("server stand-in: SMS to " + mobile + ": register code " + code);
            return Replies.ok(Replies.map("success", true));
        });

        server.on("truck.auth.register", call -> {
            String name = call.param("name");
            String mobile = call.param("mobile");
            String sent = mobile == null ? null : store.registerCodes.get(mobile);
            if (sent == null || !sent.equals(call.param("verifyCode"))) {
                return Replies.error(Replies.BAD_REQUEST, "the code is wrong");
            }
            if (name == null || name.isEmpty() || store.accounts.containsKey(name)) {
                return Replies.error(Replies.BAD_REQUEST, "the user name is empty or taken");
            }
            if (accountByMobile(store, mobile) != null) {
                return Replies.error(Replies.BAD_REQUEST, "the phone " + mobile + " already has an account");
            }
            store.registerCodes.remove(mobile);
            Store.Account account = store.addAccount(name, java.util.UUID.randomUUID().toString(), mobile, name,
                    mobile, 0, false);
            return Replies.ok(Replies.map("userId", account.id, "token", store.openSession(account)));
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

        // The forgotten password (ui.ForgotPasswordActivity), without a login: a code to the
        // account's phone, the code checked, then the new password proven by the mrt of the check.
        server.on("truck.user.getMobileRandnumByUsername", call -> {
            String name = call.param("username");
            Store.Account account = name == null ? null : store.accounts.get(name);
            if (account == null || account.demo) {
                return Replies.error(2, "the account does not exist");
            }
            if (account.mobile == null || account.mobile.isEmpty()) {
                return Replies.error(3, "no phone is bound to the account");
            }
            String mrt = java.util.UUID.randomUUID().toString().replace("-", "");
            String code = smsCode();
            store.passwordResets.put(mrt, new String[]{account.username, code});
            System.err.println("server stand-in: SMS to " + account.mobile + ": password reset code " + code);
            return Replies.ok(Replies.map("mrt", mrt, "tailMobile", account.mobile.substring(account.mobile.length() - 4)));
        });

        server.on("truck.user.checkMobileRandnum", call -> {
            String[] reset = call.param("mrt") == null ? null : store.passwordResets.get(call.param("mrt"));
            if (reset == null || reset[1].isEmpty() || !reset[1].equals(call.param("mobilerandnum"))) {
                return Replies.error(1, "the code is wrong");
            }
            store.passwordResets.remove(call.param("mrt"));
            String mrt = java.util.UUID.randomUUID().toString().replace("-", "");
            store.passwordResets.put(mrt, new String[]{reset[0], ""});
            return Replies.ok(Replies.map("mrt", mrt));
        });

        server.on("truck.user.changePasswordByMobile", call -> {
            String[] reset = call.param("mrt") == null ? null : store.passwordResets.get(call.param("mrt"));
            if (reset == null || !reset[1].isEmpty()) {
                return Replies.error(4, "the code is not checked, ask for a new one");
            }
            String password = call.param("password");
            if (password == null || password.length() < 7) {
                return Replies.error(3, "the password is too short");
            }
            store.passwordResets.remove(call.param("mrt"));
            store.accounts.get(reset[0]).password = password;
            return Replies.ok(null);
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
            System.err.println("server stand-in: SMS to " + mobile + ": phone binding code " + code);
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
            String code = smsCode();
            store.phoneChangeCodes.put("old:" + account.username, code);
            System.err.println("server stand-in: SMS to " + account.mobile + ": phone change code " + code);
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
            String code = smsCode();
            store.phoneChangeCodes.put("new:" + account.username, call.param("mobile") + ":" + code);
            System.err.println("server stand-in: SMS to " + call.param("mobile") + ": new phone code " + code);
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

        // Membership (ui.ApplyLeaguerActivity -> EditLeaguerInfoActivity): the WeChat user must
        // follow the official account, and a union id holds one member card.
        server.on("truck.score.isGotCard", call -> {
            Store.Account account = account(store, call);
            if (account == null) {
                return notLoggedIn();
            }
            boolean got = store.memberCards.values().stream().anyMatch(card -> account.username.equals(card.get("username")));
            return Replies.ok(Replies.map("success", got));
        });

        server.on("truck.score.isFollowWechat", call -> {
            if (account(store, call) == null) {
                return notLoggedIn();
            }
            String unionId = call.param("unionid");
            return unionId != null && store.wechatFollowers.contains(unionId) ? Replies.ok(Replies.map("success", true))
                    : Replies.error(Replies.BAD_REQUEST, "please follow the official account first");
        });

        server.on("truck.score.isUsedWechat", call -> {
            if (account(store, call) == null) {
                return notLoggedIn();
            }
            return Replies.ok(Replies.map("success", store.memberCards.containsKey(String.valueOf(call.param("unionid")))));
        });

        server.on("truck.score.bindCard", call -> {
            Store.Account account = account(store, call);
            if (account == null) {
                return notLoggedIn();
            }
            String unionId = call.param("unionid");
            String name = call.param("truename");
            String tel = call.param("tel");
            if (unionId == null || unionId.isEmpty() || name == null || name.trim().isEmpty()
                    || tel == null || !tel.matches("1\\d{10}")) {
                return Replies.error(Replies.BAD_REQUEST, "the member needs a WeChat id, a name and a phone");
            }
            if (store.memberCards.containsKey(unionId)) {
                return Replies.error(Replies.BAD_REQUEST, "this WeChat id already holds a card");
            }
            store.memberCards.put(unionId, Map.of("username", account.username, "truename", name, "tel", tel,
                    "sex", String.valueOf(call.param("sex")), "birthday", String.valueOf(call.param("birthday"))));
            return Replies.ok(Replies.map("success", true));
        });

        server.on("truck.driver.getDriverList", call -> {
            Store.Account account = account(store, call);
            if (account == null) {
                return notLoggedIn();
            }
            // unbind=1: only the drivers set on no truck
            java.util.List<Map<String, Object>> drivers = new java.util.ArrayList<>(driversOf(store, account));
            drivers.removeIf(driver -> "1".equals(call.param("unbind")) && store.truckDrivers.containsValue(driver.get("id")));
            return Replies.ok(drivers);
        });

        server.on("truck.driver.saveDriver", call -> {
            Store.Account account = account(store, call);
            if (account == null) {
                return notLoggedIn();
            }
            String name = call.param("drivername");
            String phone = call.param("phone");
            if (name == null || name.trim().isEmpty()) {
                return Replies.error(Replies.BAD_REQUEST, "the driver needs a name");
            }
            String id = call.param("id");
            String card = call.param("iccard");
            // A card another driver of the account holds is not bound; the driver is kept without it.
            boolean cardBound = true;
            for (Map<String, Object> known : driversOf(store, account)) {
                if (card != null && !card.isEmpty() && card.equals(known.get("iccard")) && !known.get("id").equals(id)) {
                    cardBound = false;
                }
            }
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
            driver.put("drivername", name);
            driver.put("phone", phone == null ? "" : phone);
            driver.put("iccard", card == null || !cardBound ? "" : card);
            return Replies.ok(Replies.map("id", driver.get("id"), "iccardstatus", cardBound));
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
    /**
     * The login page's SMS login: a code sent to a phone bound to an account (the stand-in's SMS
     * gateway prints it), then the accounts (tenants) of that phone for the code, then the login to
     * the tenant picked with the UC token the list handed out.
     */
    private static void registerSmsLogin(TruckServer server, Store store) {
        server.on("truck.auth.mobileMessage", call -> {
            String phone = call.param("phone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return Replies.error(Replies.BAD_REQUEST, "not a phone number");
            }
            if (accountByMobile(store, phone) == null) {
                return Replies.error(Replies.BAD_REQUEST, "no account has the phone " + phone);
            }
            String code = smsCode();
            store.loginSmsCodes.put(phone, code);
            System.err.println("server stand-in: SMS to " + phone + ": login code " + code);
            return Replies.ok(Replies.map("success", true));
        });

        server.on("truck.auth.getTenantList", call -> {
            String phone = call.param("phone");
            String code = phone == null ? null : store.loginSmsCodes.get(phone);
            if (code == null || !code.equals(call.param("authCode"))) {
                return Replies.error(Replies.BAD_REQUEST, "the code is wrong");
            }
            store.loginSmsCodes.remove(phone);
            java.util.List<Object> tenants = new java.util.ArrayList<>();
            for (Store.Account account : store.accounts.values()) {
                if (phone.equals(account.mobile) && !account.demo) {
                    tenants.add(Replies.map("code", account.orgCode, "name", account.orgName));
                }
            }
            String token = java.util.UUID.randomUUID().toString().replace("-", "");
            store.ucTokens.put(token, accountByMobile(store, phone).username);
            return Replies.ok(Replies.map("ucToken", token, "tenantList", tenants));
        });

        server.on("truck.auth.tenantLogin", call -> {
            String username = call.param("ucToken") == null ? null : store.ucTokens.get(call.param("ucToken"));
            Store.Account holder = username == null ? null : store.accounts.get(username);
            if (holder == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "the login has expired");
            }
            for (Store.Account account : store.accounts.values()) {
                if (holder.mobile.equals(account.mobile) && account.orgCode.equals(call.param("tenantCode"))) {
                    Map<String, Object> data = Endpoints.loginData(store, account, call.param("equipmentCode"));
                    data.put("ucToken", call.param("ucToken"));
                    return Replies.ok(data);
                }
            }
            return Replies.error(Replies.BAD_REQUEST, "no such tenant");
        });
    }

    /** Sub code of a password login the back end wants proven by the slide check first. */
    private static final long NEED_SLIDE_VERIFY = 6001203009L;
    /** Failed password logins of an account after which the slide check is asked for. */
    private static final int FAILED_LOGINS_BEFORE_SLIDE = 3;

    /** The UC reply of a finished login: a new UC token of the account. */
    private static Map<String, Object> ucLogin(Store store, Store.Account account) {
        String token = java.util.UUID.randomUUID().toString().replace("-", "");
        store.ucTokens.put(token, account.username);
        store.ucFailedLogins.remove(account.username);
        return Replies.vegaOk(Replies.map("token", token, "token_type", "uc",
                "expired", System.currentTimeMillis() / 1000 + 30L * 24 * 3600));
    }

    /** The password of a login, SM2-decrypted (C1C3C2, hex) with the back end's key; null if it can't be. */
    private static String decryptPassword(Store store, String hex) {
        try {
            org.bouncycastle.crypto.engines.SM2Engine engine =
                    new org.bouncycastle.crypto.engines.SM2Engine(org.bouncycastle.crypto.engines.SM2Engine.Mode.C1C3C2);
            engine.init(false, store.ucPrivateKey);
            byte[] bytes = org.bouncycastle.util.encoders.Hex.decode(hex);
            return new String(engine.processBlock(bytes, 0, bytes.length), java.nio.charset.StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The common login (G7CLoginAct, the UC back end): its settings, the SMS code sent and then
     * checked, the password login (password SM2-encrypted with the key the back end hands out) and
     * the check of a saved UC token.
     */
    /** The private half of the stand-in's SM2 key pair. */
    private static final String UC_PRIVATE_KEY = "697bbe37f65a50aa9fc8672cf23ef788fcce9ff5160bd46cdd8e86d0fc1272d9";

    private static void registerCommonLogin(TruckServer server, Store store) {
        org.bouncycastle.asn1.x9.X9ECParameters spec = org.bouncycastle.asn1.gm.GMNamedCurves.getByName("sm2p256v1");
        org.bouncycastle.crypto.params.ECDomainParameters domain =
                new org.bouncycastle.crypto.params.ECDomainParameters(spec.getCurve(), spec.getG(), spec.getN(), spec.getH());
        // the stand-in's own key pair: the app's setting config_login_sm2_public_key is its public half
        store.ucPrivateKey = new org.bouncycastle.crypto.params.ECPrivateKeyParameters(
                new java.math.BigInteger(UC_PRIVATE_KEY, 16), domain);

        server.on("/v1/uc-unified-user/app/login/conf", call -> Replies.vegaOk(Replies.map(
                "slide_scene_id_map", Replies.map("pwd", "login_pwd", "sms", "login_sms"),
                "verification_code_time", 60,
                "voice_code_info", Replies.map("enable", false, "first_countdown_time", 60))));

        server.on("/v1/uc-unified-user/login/phone_verify_code", call -> {
            String phone = call.param("phone_number");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return Replies.vegaError(Replies.BAD_REQUEST, "手机号格式不正确");
            }
            if (accountByMobile(store, phone) == null) {
                return Replies.vegaError(Replies.BAD_REQUEST, "该手机号未注册");
            }
            String uuid = java.util.UUID.randomUUID().toString();
            String code = smsCode();
            store.ucSmsCodes.put(phone, new String[]{code, uuid});
            System.err.println("server stand-in: SMS to " + phone + ": login code " + code);
            return Replies.vegaOk(Replies.map("verify_uuid", uuid));
        });

        server.on("/v1/uc-unified-user/app/login/login_by_phone", call -> {
            String phone = call.param("phone_number");
            String[] sent = phone == null ? null : store.ucSmsCodes.get(phone);
            Store.Account account = accountByMobile(store, phone);
            if (sent == null || account == null || !sent[0].equals(call.param("verify_code"))
                    || !sent[1].equals(call.param("verify_uuid"))) {
                return Replies.vegaError(Replies.BAD_REQUEST, "验证码错误");
            }
            store.ucSmsCodes.remove(phone);
            return ucLogin(store, account);
        });

        server.on("/v1/uc-unified-user/app/login/login_by_pwd", call -> {
            String name = call.param("system_account");
            Store.Account account = name == null ? null : store.accounts.get(name);
            if (account == null) {
                account = accountByMobile(store, name);
            }
            if (account == null) {
                return Replies.vegaError(Replies.BAD_REQUEST, "账号或密码错误");
            }
            if (store.ucFailedLogins.getOrDefault(account.username, 0) >= FAILED_LOGINS_BEFORE_SLIDE
                    && call.param("uuid") == null) {
                return Replies.map("code", Replies.OK, "msg", "ok", "sub_code", NEED_SLIDE_VERIFY, "sub_msg", "请完成安全验证");
            }
            String password = call.param("password_sm2") == null ? null : decryptPassword(store, call.param("password_sm2"));
            if (password == null || password.isEmpty() || !password.equals(account.password)) {
                store.ucFailedLogins.merge(account.username, 1, Integer::sum);
                return Replies.vegaError(Replies.BAD_REQUEST, "账号或密码错误");
            }
            return ucLogin(store, account);
        });

        server.on("/v1/uc-unified-session-api/token/check_token", call -> {
            String username = call.param("uc_token") == null ? null : store.ucTokens.get(call.param("uc_token"));
            if (username == null || !store.accounts.containsKey(username)) {
                return Replies.vegaError(Replies.NOT_LOGGED_IN, "登录已失效");
            }
            return Replies.vegaOk(Replies.map("result", "valid"));
        });
    }
}
