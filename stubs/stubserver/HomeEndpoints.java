// Part of the stand-in for the app's HTTP back end (see TruckServer): the endpoints of the home page, fleet map, vehicles and devices.
package stubserver;

final class HomeEndpoints {

    private HomeEndpoints() {
    }

    static void register(TruckServer server) {
        Store store = server.store;
    }
}
