/*
 * Exposes one JavaScript-callable method that wraps a web page's statistics string in a type 5
 * event and records it through MonitorManager.
 */
package app.monitor;

import android.webkit.JavascriptInterface;

import com.chinawayltd.android.database.Event;

public class H5Bridge {
    public static final String TAG = "monitor";

    @JavascriptInterface
    public void onStatisticsEvent(String info) {
        MonitorUtils.logInfo("onStatisticsEvent : " + info);
        Event event = new Event();
        event.setType(5);
        event.setH5Info(info);
        MonitorManager.getInstance().recordEvent(event);

    }

}
