// Part of the stand-in for the app's HTTP back end (see TruckServer): the endpoints of the reports.
package stubserver;

final class ReportEndpoints {

    private ReportEndpoints() {
    }

    static void register(TruckServer server) {
        Store store = server.store;
    }
}
