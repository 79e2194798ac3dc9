// Part of the stand-in for the app's HTTP back end (see TruckServer): the server's state.
package stubserver;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Store {

    /** A user account of the back end. */
    public static class Account {
        public final String id;
        public final String username;
        public String password;
        public String mobile;
        public final String orgName;
        public final String orgCode;
        /** 0 a fleet user, 1 an enterprise user. */
        public final int userType;
        public final boolean demo;

        Account(String id, String username, String password, String mobile, String orgName, String orgCode,
                int userType, boolean demo) {
            this.id = id;
            this.username = username;
            this.password = password;
            this.mobile = mobile;
            this.orgName = orgName;
            this.orgCode = orgCode;
            this.userType = userType;
            this.demo = demo;
        }
    }

    private final AtomicInteger nextId = new AtomicInteger(1000);
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** The newest app release the server offers; none above the app's own unless a test adds one. */
    public volatile int latestVersionCode = 3890;
    public volatile String latestVersionDesc = "";
    public volatile boolean forcedUpgrade;
    /** When set, the demo login answers with this error code (the demo service is down). */
    public volatile int demoLoginError;

    Store() {
        addAccount("demo", "", "", "Demo fleet", "demo", 0, true);
        addAccount("fleet01", "Truck@123", "13800000001", "First fleet", "f01", 0, false);
        addAccount("enterprise01", "Truck@123", "13800000002", "First enterprise", "e01", 1, false);
    }

    public Account addAccount(String username, String password, String mobile, String orgName, String orgCode,
            int userType, boolean demo) {
        Account account = new Account(String.valueOf(nextId.incrementAndGet()), username, password, mobile,
                orgName, orgCode, userType, demo);
        accounts.put(username, account);
        return account;
    }

    String openSession(Account account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, account.username);
        return token;
    }

    /** The account of a request's token, or null. */
    Account accountOf(String token) {
        String username = token == null ? null : sessions.get(token);
        return username == null ? null : accounts.get(username);
    }
}
