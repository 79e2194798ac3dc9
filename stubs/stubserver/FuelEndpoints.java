// Part of the stand-in for the app's HTTP back end (see TruckServer): the endpoints of the fuel map, violations, traffic and device repair.
package stubserver;

final class FuelEndpoints {

    private FuelEndpoints() {
    }

    static void register(TruckServer server) {
        Store store = server.store;
    }
}
