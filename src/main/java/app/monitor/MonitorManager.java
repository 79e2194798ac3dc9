/*
 * Takes Activity and fragment lifecycle callbacks and UI events on the calling thread and forwards
 * them as messages to an EventWorker on its own "monitor" HandlerThread. init must run first: it
 * starts the thread, creates the worker, and queues MSG_INIT ahead of any other message. Page
 * starts are posted with a 500 ms delay after any earlier pending start is removed, so a burst of
 * fragment changes yields one page start. The ActivityTrail store tracks pages and supplies the
 * PageTracker passed by reference with page messages, and the worker reads that tracker when it
 * handles the message.
 */
package app.monitor;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.chinawayltd.android.database.Event;
import com.chinawayltd.android.report.TouchOverlayManager;

import java.util.List;

public final class MonitorManager {

    /**
     * Delay before a posted page start is handled; a later lifecycle or fragment change within
     * this window cancels the pending start and replaces it.
     */
    private static final long DELAY_MILLIS = 500;
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile MonitorManager instance;
    private ActivityTrail store;
    private HandlerThread thread;
    private Handler handler;
    private TouchOverlayManager reporter;

    /**
     * The thread is only created here; init starts it.
     */
    private MonitorManager() {
        store = new ActivityTrail();
        thread = new HandlerThread("monitor");
    }

    /**
     * Registers a fragment with the top page; addFragment ignores one already present.
     */
    private ComponentInfo trackFragment(Object fragment) {
        ComponentInfo info = new ComponentInfo(fragment);
        currentPage().addFragment(info);
        MonitorUtils.logWarning("newFragment  ---------------> " + info.describe());
        return info;
    }

    /**
     * True only for a VIEW intent in the BROWSABLE category whose data URI has start_state=ok.
     */
    private boolean isBrowsableStart(Activity activity) {
        Intent intent = activity.getIntent();
        return (intent != null) && Intent.ACTION_VIEW.equals(intent.getAction()) &&
                intent.hasCategory(Intent.CATEGORY_BROWSABLE) &&
                "ok".equals(intent.getData().getQueryParameter("start_state"));
    }

    /**
     * A framework Fragment is unwrapped directly. Anything else is cast to the AndroidX Fragment,
     * so other types throw ClassCastException.
     */
    private Activity toActivity(Object fragment) {
        return fragment instanceof Fragment ?
                ((Fragment) fragment).getActivity() :
                ((androidx.fragment.app.Fragment) fragment).getActivity();
    }


    public static MonitorManager getInstance() {
        if (instance == null) {
            MonitorUtils.logInfo("Init monitor");
            synchronized (MonitorManager.class) {
                if (instance == null) {
                    instance = new MonitorManager();
                }
            }
        }
        return instance;
    }


    /**
     * Checks whether this activity's class is among the activities that resolve MAIN with the
     * LAUNCHER category.
     */
    private boolean isLauncherActivity(Activity activity) {
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> infos = activity.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo info : infos) {
            if (activity.getClass().getName().equals(info.activityInfo.name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The send helpers use handler without a null check, so init must have run before any of them
     * is called.
     */
    private void sendSimpleCommand(int what) {
        Message msg = handler.obtainMessage(what);
        handler.sendMessage(msg);
    }

    private void sendCommand(int what, Object data) {
        Message msg = handler.obtainMessage(what, data);
        handler.sendMessage(msg);
    }

    private void sendCommandDelayed(int what, Object data, long delay) {
        Message msg = handler.obtainMessage(what, data);
        handler.sendMessageDelayed(msg, delay);
    }

    public void flushEvents() {
        sendCommand(EventWorker.MSG_FLUSH, new Object());
    }

    public void logDebug(String tag, String message) {
        sendCommand(EventWorker.MSG_DEBUG_LOG, tag + ": " + message);
    }

    protected PageTracker currentPage() {
        return store.getTopPage();
    }

    /**
     * Must be called once. A second call would start the HandlerThread again, which throws
     * IllegalThreadStateException.
     */
    public void init(Context context) {
        reporter = new TouchOverlayManager();
        thread.start();
        handler = new EventWorker(context.getApplicationContext(), thread.getLooper());
        sendCommand(EventWorker.MSG_INIT, store);
    }

    public boolean isInitialized() {
        return (handler != null);
    }

    /**
     * Pending page starts are dropped first, so a delayed start for the paused page is not handled
     * after the pause.
     */
    public void onActivityPaused(final Activity activity) {
        // no pending page refresh anymore
        handler.removeMessages(EventWorker.MSG_PAGE_START);
        store.onActivityPaused(activity);
        sendCommand(EventWorker.MSG_PAGE_END, currentPage());
    }

    /**
     * The start is delayed so that fragment callbacks right after resume can cancel it and fold
     * their changes into one start.
     */
    public void onActivityResumed(final Activity activity) {
        store.onActivityResumed(activity);
        sendCommandDelayed(EventWorker.MSG_PAGE_START, currentPage(), DELAY_MILLIS);
    }

    public void onBackPressed() {
        Event event = new Event();
        event.setType(4);
        recordEvent(event);
    }

    /**
     * The fragment callbacks follow one pattern: find the fragment on the top page or register it,
     * update its flag, then call refreshPage with its activity.
     */
    public void onFragmentHidden(Object fragment, boolean hidden) {

        ComponentInfo info = currentPage().findFragment(fragment);
        if (info == null) {
            info = trackFragment(fragment);
        }

        MonitorUtils.logWarning("onFragmentHidden -- " + info.describe());

        info.setHidden(hidden);

        refreshPage(toActivity(fragment));
    }

    /**
     * Unlike the other fragment callbacks, an unknown fragment is not registered here; it is only
     * logged by class name.
     */
    public void onFragmentPaused(Object fragment) {
        ComponentInfo info = currentPage().findFragment(fragment);
        if (info != null)
            info.setResumed(false);

        MonitorUtils.logWarning("onFragmentPause -- " + (info == null ? fragment.getClass().getSimpleName() : info.describe()));
        refreshPage(toActivity(fragment));
    }

    public void onFragmentResumed(Object fragment) {
        ComponentInfo info = currentPage().findFragment(fragment);
        if (info == null) {
            info = trackFragment(fragment);
        }
        info.setResumed(true);

        MonitorUtils.logWarning("onFragmentResume -- " + info.describe());
        refreshPage(toActivity(fragment));
    }

    public void onFragmentVisibilityChanged(Object fragment, boolean isVisibleToUser) {

        ComponentInfo info = currentPage().findFragment(fragment);
        if (info == null) {
            info = trackFragment(fragment);
        }

        MonitorUtils.logWarning("onFragmentVisibleHint -- " + info.describe());

        info.setVisibleToUser(isVisibleToUser);

        refreshPage(toActivity(fragment));
    }


    public void refreshPage(Activity activity) {
        if (handler == null) return;

        // MSG_PAGE_START is always delayed
        handler.removeMessages(EventWorker.MSG_PAGE_START);

        final PageTracker page = currentPage();
        // A null activity, as getActivity gives for a detached fragment, keeps the previous title.
        if (activity != null)
            page.setPageTitle(MonitorUtils.getPageTitle(activity));

        // While the page is marked resumed, fragment changes do not schedule a page start.
        if (!page.isResumed()) {
            sendCommandDelayed(EventWorker.MSG_PAGE_START, currentPage(), DELAY_MILLIS);
        }
    }


    /**
     * Adds the event to the store and hands the same object to the worker, which later fills its
     * session and page fields.
     */
    public void recordEvent(Event event) {
        if (store != null) {
            store.recordEvent(event);
            sendCommand(EventWorker.MSG_EVENT, event);
        }
    }


    public void setAccount(String account) {
        sendCommand(EventWorker.MSG_ACCOUNT, account);
    }


    public void setChannel(String channel) {
        sendCommand(EventWorker.MSG_CHANNEL, channel);
    }

    /**
     * The label is stored as the view type, and no view path is set here.
     */
    public void onViewClick(String label) {
        Event event = new Event();
        event.setType(3);
        event.setViewType(label);
        recordEvent(event);
    }

    public void setLocation(double latitude, double longitude) {
        sendCommand(EventWorker.MSG_LOCATION, new GeoPoint(latitude, longitude));
    }

    /**
     * 设置一些日志信息
     */
    public void logWithPage(Activity page, String pageData) {
        // Writes straight to preferences on the calling thread instead of going through the
        // worker.
        PrefStore.setPageData(page, pageData);
    }


}
