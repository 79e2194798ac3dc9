// Part of the stand-in for the app's HTTP back end (see TruckServer): the endpoints of the messages, alerts, push settings and the smart assistant.
package stubserver;

final class MessageEndpoints {

    private MessageEndpoints() {
    }

    static void register(TruckServer server) {
        Store store = server.store;
    }
}
