// Part of the stand-in for the app's HTTP back end (see TruckServer): the endpoints of the payments, web pages, video and downloads.
package stubserver;

final class PayEndpoints {

    private PayEndpoints() {
    }

    static void register(TruckServer server) {
        Store store = server.store;
    }
}
