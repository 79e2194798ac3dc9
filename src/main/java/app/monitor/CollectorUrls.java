package app.monitor;

/**
 * Chooses collector endpoints based on the environment set through setEnvironment.
 */
public final class CollectorUrls {

    private CollectorUrls() {
    }

    public static String getSettingsUrl(){
        String url = "";
        // Switching on a null environment throws NullPointerException, so setEnvironment must run
        // before any getter.
        switch (environment) {
            case PRODUCT :
                url = "https://collector.example/collector?fn=settings";
                break;
            // Every value other than PRODUCT, including DEBUG, uses the dev host over plain http.
            default:
                url = "http://collector-dev.example/collector/?fn=settings";
        }
        return url;
    }

    public static String getSnapshotUrl(){
        String url = "";
        switch (environment) {
            case PRODUCT :
                url = "https://collector.example/collector?fn=snapshot";
                break;
            default:
                url = "http://collector-dev.example/collector/?fn=snapshot";
        }
        return url;
    }
    public static String getReportUrl(){
        String url = "";
        switch (environment) {
            case PRODUCT :
                url = "https://collector.example/collector?fn=report";
                break;
            default:
                url = "http://collector-dev.example/collector/?fn=report";
        }
        return url;
    }


    private static Analytics.Environment2 environment;

    public static void setEnvironment(Analytics.Environment2 environment) {
        CollectorUrls.environment = environment;
    }
}
