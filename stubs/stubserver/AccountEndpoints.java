// Part of the stand-in for the app's HTTP back end (see TruckServer): the endpoints of the login, account, "My" page and settings.
package stubserver;

final class AccountEndpoints {

    private AccountEndpoints() {
    }

    static void register(TruckServer server) {
        Store store = server.store;
    }
}
