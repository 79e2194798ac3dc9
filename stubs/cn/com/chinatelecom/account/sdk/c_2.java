// Stand-in for the auth manager of China Telecom's account SDK (carrier one-key login), named as the
// login page calls it (c_2.e() = the shared manager, b() = close the one-key auth page). The
// carrier login is a plain stand-in: no auth page is ever opened, so closing it has nothing to do.
package cn.com.chinatelecom.account.sdk;

public final class c_2 {

    private static final c_2 INSTANCE = new c_2();

    private boolean authPageOpen;

    private c_2() {
    }

    public static c_2 e() {
        return INSTANCE;
    }

    /** Closes the one-key auth page if it is open. */
    public synchronized void b() {
        authPageOpen = false;
    }
}
