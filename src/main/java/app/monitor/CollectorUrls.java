/*
 * CollectorUrls builds the settings, snapshot and report collector URLs. Each getter picks a fixed
 * production or dev URL from the environment that Analytics.init sets. collectorUrl then replaces
 * that URL with the application's configured report URL plus the matching fn parameter whenever
 * one is available.
 */
package app.monitor;

import android.text.TextUtils;

import com.bratavik.android.truck.manager.BaseApplication;

public final class CollectorUrls {

    private CollectorUrls() {
    }

    /**
     * PRODUCT selects the https production URL; DEBUG and any other value fall to the dev URL.
     * Either may be replaced by the configured report URL.
     */
    public static String getSettingsUrl(){
        String url = "";
        switch (environment) {
            case PRODUCT :
                url = collectorUrl("https://collector.example/collector?fn=settings", "settings");
                break;
            default:
                url = collectorUrl("http://collector-dev.example/collector/?fn=settings", "settings");
        }
        return url;
    }

    public static String getSnapshotUrl(){
        String url = "";
        switch (environment) {
            case PRODUCT :
                url = collectorUrl("https://collector.example/collector?fn=snapshot", "snapshot");
                break;
            default:
                url = collectorUrl("http://collector-dev.example/collector/?fn=snapshot", "snapshot");
        }
        return url;
    }
    public static String getReportUrl(){
        String url = "";
        switch (environment) {
            case PRODUCT :
                url = collectorUrl("https://collector.example/collector?fn=report", "report");
                break;
            default:
                url = collectorUrl("http://collector-dev.example/collector/?fn=report", "report");
        }
        return url;
    }


    /**
     * The collector of the app's setting config_collector_host (BaseApplication.appConfig.reportUrl)
     * with the call's fn once the application has read it; the fixed host only before that.
     */
    private static String collectorUrl(String fixedUrl, String fn) {
        BaseApplication.AppConfig config = BaseApplication.appConfig;
        return config != null && !TextUtils.isEmpty(config.reportUrl) ? config.reportUrl + "?fn=" + fn : fixedUrl;
    }

    /**
     * This stays null until setEnvironment is called, and a switch on a null enum throws
     * NullPointerException. So every getter requires setEnvironment to have run first;
     * Analytics.init calls it before requesting the settings URL.
     */
    private static Analytics.Environment2 environment;

    public static void setEnvironment(Analytics.Environment2 environment) {
        CollectorUrls.environment = environment;
    }
}
