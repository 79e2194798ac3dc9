// Part of the stand-in for the app's HTTP back end (see TruckServer): the endpoints of the card reader, OBU and voice upload.
package stubserver;

final class DeviceEndpoints {

    private DeviceEndpoints() {
    }

    static void register(TruckServer server) {
        Store store = server.store;
    }
}
