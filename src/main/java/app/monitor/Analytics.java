/*
 * Analytics is a static front end that turns UI and lifecycle callbacks into Event records or
 * MonitorManager calls. Most public methods do nothing unless both the enabled flag and
 * MonitorManager's initialized state hold, and they log any exception instead of throwing it. init
 * runs setup only in the main process. It stores the channel, picks the collector environment,
 * registers activity callbacks and initializes MonitorManager. It then sets enabled from the
 * cached preference, or from the server settings response when the cached config is more than a
 * day old. Click, focus and back handlers share static state: the last-click id and time, the last
 * back-press time, a one-shot suppress flag and a pending banner URL.
 */
package app.monitor;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.chinawayltd.android.database.Event;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class Analytics {

    /**
     * These are the view-type labels written into Event.viewType; init also compares the channel
     * against WEB_TYPE.
     */
    public static final String ITEM_VIEW_TYPE = "itemView";
    public static final String BUTTON_TYPE = "button";
    public static final String BANNER_TYPE = "banner";
    public static final String WEB_TYPE = "web";
    /**
     * Window in ms within which a repeated click on the same view id, or a repeated back press, is
     * treated as a duplicate.
     */
    private static final long MIN_INTERVAL_MS = 50;
    /**
     * 1000 * 60 * 60 * 24 = 86,400,000, which fits in an int. It sets how long a fetched config
     * stays valid.
     */
    private static final int DAY_MILLIS = 1000 * 60 * 60 * 24;
    /**
     * These callbacks are registered only when init receives an Application context, in
     * registerCallbacks.
     */
    private static Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityResumed(Activity activity) {
            try {
                if (enabled) {
                    if (MonitorManager.getInstance().isInitialized()) {
                        MonitorManager.getInstance().onActivityResumed(activity);
                        MonitorUtils.logWarning("onActivityResumed -- " + activity.getClass().getSimpleName());
                    }
                }
            } catch (Exception e) {
                MonitorUtils.logError("error: " + e.getMessage());
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            try {
                if (enabled) {
                    if (MonitorManager.getInstance().isInitialized()) {
                        MonitorManager.getInstance().onActivityPaused(activity);
                        MonitorUtils.logWarning("LifecycleCallbacks : " +
                                "onActivityPaused -- " + activity.getClass().getSimpleName());
                    }
                }
            } catch (Exception e) {
                MonitorUtils.logError("error: " + e.getMessage());
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            // An empty map means no tracked activity is started, so this start is the app coming
            // to the foreground and is recorded as a type 7 event.
            if (activeActivities.isEmpty()) {
                if (enabled) {
                    if (MonitorManager.getInstance().isInitialized()) {
                        Event event = new Event();
                        event.setType(7);
                        MonitorManager.getInstance().recordEvent(event);
                    }
                }
            }
            // The entry is added after the empty check, so the check sees the state before this
            // activity. Keys are simple class names, so two started instances of one Activity
            // class share a single entry.
            activeActivities.put(activity.getClass().getSimpleName(), activity.getClass().getSimpleName());
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Removing by simple name means stopping one instance removes the entry even if
            // another instance of the same class is still started.
            if (!activeActivities.isEmpty()) {
                if (activeActivities.containsKey(activity.getClass().getSimpleName())) {
                    activeActivities.remove(activity.getClass().getSimpleName());
                }
            }
            // Once the map is empty, a type 6 event is recorded and flushed right away. This also
            // happens when the stopped activity was never in the map and the map is already empty.
            if (activeActivities.isEmpty()) {
                if (enabled) {
                    if (MonitorManager.getInstance().isInitialized()) {
                        Event event = new Event();
                        event.setType(6);
                        MonitorManager.getInstance().recordEvent(event);
                        MonitorManager.getInstance().flushEvents();
                    }
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };
    /**
     * Only PRODUCT selects the production collector host in CollectorUrls; any other value uses
     * the dev host.
     */
    public enum Environment2 {
        DEBUG,
        PRODUCT,
    }
    /**
     * This map is used as a set of started activity names, with the key equal to the value. The
     * lifecycle callbacks update it whether or not tracking is enabled.
     */
    private static LinkedHashMap<String, String> activeActivities = new LinkedHashMap<>();
    /**
     * This flag is false until init sets it. That can happen synchronously, or later from the
     * OkHttp callback, and every gated report is dropped until then.
     */
    private static boolean enabled;
    /**
     * reportClick sets this flag; the next onViewClicked consumes and clears it.
     */
    private static boolean suppressClick;

    /**
     * Shared by onViewClicked, reportClick and reportFocusChanged, so a click and a focus gain on
     * the same view id within 50 ms dedupe each other.
     */
    private static long lastViewClickTime;
    private static int lastViewId;
    private static long lastBackPressTime;
    /**
     * Holds a pending banner URL. The next recorded onViewClicked or reportFocusChanged event uses
     * it, then resets it to "".
     */
    private static String bannerUrl = "";

    private Analytics() {
    }

    public static void onViewClicked(View view) {
        // 如果事件已在reportClick内部报告
        // 则通过此屏蔽
        if (suppressClick) {
            suppressClick = false;
            return;
        }

        try {
            if (enabled) {
                // The duplicate check runs before the initialized check, so it updates the shared
                // click state even when no event is recorded.
                if (isDuplicateClick(view)) return;
                if (MonitorManager.getInstance().isInitialized()) {
                    // If the view's context is not an Activity, this cast throws and the catch
                    // below logs it, so the event is dropped.
                    Activity activity = (Activity) view.getContext();
                    String label = getViewText(view);
                    MonitorUtils.logInfo("onViewClicked - " + label + "@" + activity.getLocalClassName());
                    Event event = new Event();
                    event.setType(3);
                    fillViewPath(event, view);
                    // A banner URL set through setBannerUrl marks this click as a banner click;
                    // otherwise it is a button click.
                    if (!TextUtils.isEmpty(bannerUrl)) {
                        event.setViewType(BANNER_TYPE);
                    } else {
                        event.setViewType(BUTTON_TYPE);
                    }
                    // viewUrl is always set here, including to "" when no banner is pending.
                    event.setViewUrl(bannerUrl);
                    event.setViewLabel(label);
                    MonitorManager.getInstance().recordEvent(event);
                    // 此处重置为空
                    bannerUrl = "";
                }
            }
        } catch (Exception e) {
            MonitorUtils.logError("error: " + e.getMessage());
        }
    }

    /**
     * Forwards the event name to MonitorManager.setChannel.
     */
    public static void trackCustomEvent(String eventName) {
        try {
            if (enabled) {
                if (MonitorManager.getInstance().isInitialized()) {
                    MonitorManager.getInstance().setChannel(eventName);
                }
            }
        } catch (Exception e) {
            MonitorUtils.logError("error: " + e.getMessage());
        }
    }

    /**
     * eventType 1 and 2 record the page name and then forward resume or pause. eventType 3 records
     * a type 3 click with the page title but no view path. Any other value does nothing.
     */
    public static void onPageEvent(Activity activity, int eventType, String pageName, String view_label, String view_url, String view_type) {
        try {
            if (enabled) {
                if (MonitorManager.getInstance().isInitialized()) {
                    switch (eventType) {
                        case 1:
                            MonitorManager.getInstance().logWithPage(activity, pageName);
                            MonitorManager.getInstance().onActivityResumed(activity);
                            break;
                        case 2:
                            MonitorManager.getInstance().logWithPage(activity, pageName);
                            MonitorManager.getInstance().onActivityPaused(activity);
                            break;
                        case 3:
                            Event event = new Event();
                            event.setPageTitle(pageName);
                            event.setType(3);
                            if (!TextUtils.isEmpty(view_url)) {
                                event.setViewUrl(view_url);
                            }
                            if (!TextUtils.isEmpty(view_type)) {
                                event.setViewType(view_type);
                            } else {
                                // An empty or null view_type falls back to BUTTON_TYPE.
                                event.setViewType(BUTTON_TYPE);
                            }
                            event.setViewLabel(view_label);
                            MonitorManager.getInstance().recordEvent(event);
                            break;
                    }
                }
            }
        } catch (Exception e) {
            MonitorUtils.logError("error: " + e.getMessage());
        }
    }

    /**
     * Forwards the page name to MonitorManager.onViewClick.
     */
    public static void setPageName(String pageName) {
        try {
            if (enabled) {
                if (MonitorManager.getInstance().isInitialized()) {
                    MonitorManager.getInstance().onViewClick(pageName);
                }
            }
        } catch (Exception e) {
            MonitorUtils.logError("error: " + e.getMessage());
        }
    }

    public static void onLocationChanged(double lat, double lng) {
        try {
            if (enabled) {
                if (MonitorManager.getInstance().isInitialized()) {
                    MonitorManager.getInstance().setLocation(lat, lng);
                }
            }
        } catch (Exception e) {
            MonitorUtils.logError("error: " + e.getMessage());
        }
    }

    /**
     * Records a click with caller-supplied label, URL and type. It sets suppressClick so the next
     * onViewClicked call returns early instead of recording the same click twice. A duplicate
     * click returns before the flag is set, so nothing is suppressed then. bannerUrl is neither
     * read nor cleared here.
     */
    public static void reportClick(View view, String label, String url, String type) {
        try {
            if (enabled) {
                if (isDuplicateClick(view)) return;
                if (MonitorManager.getInstance().isInitialized()) {
                    suppressClick = true;
                    Event event = new Event();
                    event.setType(3);
                    fillViewPath(event, view);
                    if (!TextUtils.isEmpty(url)) {
                        event.setViewUrl(url);
                    }
                    if (!TextUtils.isEmpty(type)) {
                        event.setViewType(type);
                    } else {
                        event.setViewType(BUTTON_TYPE);
                    }
                    event.setViewLabel(label);
                    MonitorManager.getInstance().recordEvent(event);
                }
            }
        } catch (Exception e) {
            MonitorUtils.logError("error: " + e.getMessage());
        }

    }

    public static void onPageEnter(Activity activity, String pageName) {

        try {
            if (enabled) {
                if (MonitorManager.getInstance().isInitialized()) {
                    MonitorManager.getInstance().logWithPage(activity, pageName);
                }
            }
        } catch (Exception e) {
            MonitorUtils.logError("error: " + e.getMessage());
        }

    }

    /**
     * Forwards the URL to MonitorManager.setAccount.
     */
    public static void onWebUrl(String webUrl) {
        try {
            if (enabled) {
                if (MonitorManager.getInstance().isInitialized()) {
                    MonitorManager.getInstance().setAccount(webUrl);
                }
            }
        } catch (Exception e) {
            MonitorUtils.logError("error: " + e.getMessage());
        }
    }

    /**
     * Builds the path by prepending the view's own segment to its parent's path. A view whose
     * parent is not a View, including a null parent, gets an empty parent path and a path computed
     * from the view alone.
     */
    private static void fillViewPath(Event event, View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof View) {
            View parentView = (View) parent;
            String parentPath = MonitorUtils.getViewPath(parentView);
            event.setViewParentPath(parentPath);
            String selfSegment = MonitorUtils.getViewSegment(view, parentView);
            event.setViewPath(selfSegment + parentPath);
        } else {
            event.setViewParentPath("");
            event.setViewPath(MonitorUtils.getViewPath(view));
        }
    }

    /**
     * A null url behaves like an empty one: the next click is typed as a button, viewUrl is null,
     * and bannerUrl is then reset to "".
     */
    public static void setBannerUrl(String url) {
        Analytics.bannerUrl = url;
    }

    /**
     * Nothing in this class sets enabled back to true except init and its config callbacks.
     */
    public static void disable() {
        enabled = false;
    }

    public static void flushEvents() {
        try {
            if (enabled) {
                if (MonitorManager.getInstance().isInitialized()) {
                    MonitorManager.getInstance().flushEvents();
                }
            }
        } catch (Exception e) {
            MonitorUtils.logError("error: " + e.getMessage());
        }

    }

    /**
     * Forwards the tag and value to MonitorManager.logDebug.
     */
    public static void onEvent(String tag, String value) {
        try {
            if (enabled) {
                if (MonitorManager.getInstance().isInitialized()) {
                    MonitorManager.getInstance().logDebug(tag, value);
                }
            }
        } catch (Exception e) {
            MonitorUtils.logError("error: " + e.getMessage());
        }
    }

    /**
     * With a non-Application context, MonitorManager is still initialized but no activity
     * lifecycle events are tracked.
     */
    private static void registerCallbacks(Context context) {
        if (context instanceof Application) {
            Application application = (Application) context;
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        MonitorManager.getInstance().init(context);
    }

    /**
     * Used for focus events. It returns the content description, or an EditText's hint, or "".
     * Unlike getViewText, it never reads the displayed text.
     */
    private static String getContentLabel(View view) {
        CharSequence cd = view.getContentDescription();
        if (!TextUtils.isEmpty(cd)) {
            return cd.toString();
        }
        if (view instanceof EditText) {
            CharSequence hint = ((EditText) view).getHint();
            if (hint != null) {
                return hint.toString();
            }
        }
        return "";
    }

    /**
     * Returns null when the system gives no process list or no entry matches pid; in both cases
     * init then does nothing.
     */
    private static String getProcessName(Context context, int pid) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
            if (processInfo.pid == pid) {
                return processInfo.processName;
            }
        }
        return null;
    }

    /**
     * Searches depth-first and returns the first non-empty text. For example, a layout holding an
     * ImageView and then a TextView "OK" yields "OK". A content description on any view stops the
     * search at that view, and a TextView with empty text is skipped.
     */
    private static String getViewText(View view) {
        CharSequence cd = view.getContentDescription();
        if (!TextUtils.isEmpty(cd)) {
            return cd.toString();
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = getViewText(((ViewGroup) view).getChildAt(i));
                if (!TextUtils.isEmpty(text)) {
                    return text;
                }
            }
        }
        return "";
    }

    public static void init(Context context, Environment2 environment, String channel) {
        // Only the process whose name equals the package name, the app's main process, runs the
        // setup below.
        String processName = getProcessName(context, android.os.Process.myPid());
        String packageName = context.getPackageName();
        if (packageName != null && packageName.equals(processName)) {
            // && binds tighter than ||, so the channel is saved when none is stored yet, or when
            // the new channel is non-empty and not "web". For example, with "a" stored and channel
            // "web" nothing changes; with nothing stored, "web" is saved.
            if (TextUtils.isEmpty(PrefStore.getChannel(context)) || !TextUtils.isEmpty(channel) && !WEB_TYPE.equals(channel)) {
                PrefStore.setChannel(context, channel);
            }
            // The environment must be set before the settings URL is built below.
            CollectorUrls.setEnvironment(environment);
            registerCallbacks(context);
            // While the request is in flight, enabled keeps its previous value, which is false on
            // a first init.
            if (isConfigExpired(context)) {
                MonitorUtils.logInfo("Config expired, need to get new config from server....");
                OkHttpClient okHttpClient = new OkHttpClient();
                Request request = new Request.Builder()
                        .url(CollectorUrls.getSettingsUrl())
                        .get()
                        .build();
                okHttpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        MonitorUtils.logInfo("get config failed : " + e.getMessage());
                        // On a network failure, the cached preference decides enabled.
                        enabled = PrefStore.isMonitorEnabled(context);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A missing body leaves enabled unchanged. A non-success HTTP status is
                        // still parsed as JSON.
                        if (response != null && response.body() != null) {
                            String body = response.body().string();
                            MonitorUtils.logInfo("config response : " + body);
                            try {
                                JSONObject obj = new JSONObject(body);
                                JSONObject data = obj.getJSONObject("data");
                                // data.enable equal to 1 enables tracking and any other integer
                                // disables it. The raw value is cached. A missing key throws
                                // JSONException and falls back to the cache.
                                int enable = data.getInt("enable");
                                enabled = enable == 1 ? true : false;
                                PrefStore.setMonitorEnabled(context, enable);
                            } catch (JSONException e) {
                                MonitorUtils.logInfo("parse response failed : " + e.getMessage());
                                enabled = PrefStore.isMonitorEnabled(context);
                            }
                        }
                    }
                });
            } else {
                MonitorUtils.logInfo("Use local config");
                enabled = PrefStore.isMonitorEnabled(context);
            }
        }
    }

    /**
     * 避免短时间内产生重复点击
     */
    private static boolean isDuplicateClick(View view) {
        // Uses wall-clock time and always records this click as the last one, so rapid clicks
        // chain. For example, clicks at 0, 30 and 70 ms on the same id: the second is a duplicate
        // (30 < 50), and the third is too (70 - 30 = 40). Id-less views share View.NO_ID, so they
        // count as the same id.
        long curTimeMS = System.currentTimeMillis();
        long lastTime = lastViewClickTime;
        long lastId = lastViewId;
        boolean duplicate = lastId == view.getId() &&
                curTimeMS - lastTime < MIN_INTERVAL_MS;

        lastViewClickTime = curTimeMS;
        lastViewId = view.getId();

        return duplicate;
    }

    /**
     * 避免Back键重复点击
     */
    private static boolean shouldHandleBackPress() {
        // Returns true only when more than 50 ms have passed; exactly 50 ms returns false. The
        // first call compares against 0, so it passes.
        long curTimeMS = System.currentTimeMillis();
        long lastTime = lastBackPressTime;
        long timeInterval = curTimeMS - lastTime;

        lastBackPressTime = curTimeMS;
        return timeInterval > MIN_INTERVAL_MS;
    }

    /**
     * 配置1天内有效
     */
    private static boolean isConfigExpired(Context context) {
        long lastConfigTime = PrefStore.getLastConfigTimestamp(context);
        long curTime = System.currentTimeMillis();
        // A stored time later than now, for example after the clock is set back, counts as
        // expired.
        if (curTime < lastConfigTime) {
            return true;
        }
        // Example: last fetch at 0, now 86,400,001 → expired; now 86,400,000 → still valid.
        return curTime - lastConfigTime > DAY_MILLIS;
    }

    /**
     * Forwards the activity to MonitorManager.refreshPage.
     */
    public static void onPageResumed(Activity activity) {
        try {
            if (enabled) {
                if (MonitorManager.getInstance().isInitialized()) {
                    MonitorManager.getInstance().refreshPage(activity);
                }
            }
        } catch (Exception e) {
            MonitorUtils.logError("error: " + e.getMessage());
        }
    }

    public static void onActivityEnter(Activity activity) {
    }

    public static void onActivityExit(Activity activity) {
    }

    public static void reportBackPressed() {
        try {
            if (enabled) {
                // The back-press timestamp is updated even when MonitorManager is not yet
                // initialized.
                if (shouldHandleBackPress())
                    if (MonitorManager.getInstance().isInitialized()) {
                        MonitorUtils.logInfo("onBackPressed");
                        MonitorManager.getInstance().onBackPressed();
                    }
            }
        } catch (Exception e) {
            MonitorUtils.logError("error: " + e.getMessage());
        }
    }

    /**
     * Only gaining focus is recorded, as a type 8 event labelled by getContentLabel. It shares
     * click dedupe and the pending banner URL with onViewClicked.
     */
    public static void reportFocusChanged(View v, boolean hasFocus) {
        try {
            if (hasFocus) {
                if (enabled) {
                    if (isDuplicateClick(v)) return;
                    if (MonitorManager.getInstance().isInitialized()) {
                        Activity activity = (Activity) v.getContext();
                        String label = getContentLabel(v);
                        MonitorUtils.logInfo("onFocusChanged - " + label + "@" + activity.getLocalClassName());
                        Event event = new Event();
                        event.setType(8);
                        fillViewPath(event, v);
                        if (!TextUtils.isEmpty(bannerUrl)) {
                            event.setViewType(BANNER_TYPE);
                        } else {
                            event.setViewType(BUTTON_TYPE);
                        }
                        event.setViewUrl(bannerUrl);
                        event.setViewLabel(label);
                        MonitorManager.getInstance().recordEvent(event);
                        // 此处重置为空
                        bannerUrl = "";
                    }
                }
            }
        } catch (Exception e) {
            MonitorUtils.logError("error: " + e.getMessage());
        }

    }

    /**
     * 在此处监听Fragment从可见变为不可见再变为可见过程
     *
     * @param hidden   true 不可见, false 可见
     */
    public static void onFragmentHidden(Fragment fragment, boolean hidden) {
        // Framework and androidx fragments go to the same MonitorManager methods; only the
        // parameter type differs.
        try {
            if (enabled) {
                if (MonitorManager.getInstance().isInitialized()) {
                    MonitorUtils.logInfo("onFragmentHidden - " + hidden + " " + "@@" + fragment.toString());
                    MonitorManager.getInstance().onFragmentHidden(fragment, hidden);
                }
            }
        } catch (Exception e) {
            MonitorUtils.logError("error: " + e.getMessage());
        }
    }

    /**
     * 在此处监听androidx.fragment.app.Fragment从可见变为不可见再变为可见过程
     *
     * @param hidden   true 不可见, false 可见
     */
    public static void onFragmentHidden2(androidx.fragment.app.Fragment fragment, boolean hidden) {
        try {
            if (enabled) {
                if (MonitorManager.getInstance().isInitialized()) {
                    MonitorUtils.logInfo("onFragmentHidden - " + hidden + " " + "@@" + fragment.toString());
                    MonitorManager.getInstance().onFragmentHidden(fragment, hidden);
                }
            }
        } catch (Exception e) {
            MonitorUtils.logError("error: " + e.getMessage());
        }
    }

    /**
     * 在此处监听Fragment 处于可见状态过程
     */
    public static void onFragmentResumed(Fragment fragment) {
        try {
            if (enabled) {
                if (MonitorManager.getInstance().isInitialized()) {
                    MonitorManager.getInstance().onFragmentResumed(fragment);
                }
            }
        } catch (Exception e) {
            MonitorUtils.logError("error: " + e.getMessage());
        }
    }

    /**
     * 在此处监听androidx.fragment.app.Fragment 处于可见状态过程
     */
    public static void onFragmentResumed2(androidx.fragment.app.Fragment fragment) {
        try {
            if (enabled) {
                if (MonitorManager.getInstance().isInitialized()) {
                    MonitorManager.getInstance().onFragmentResumed(fragment);
                }
            }
        } catch (Exception e) {
            MonitorUtils.logError("error: " + e.getMessage());
        }
    }

    /**
     * 在此处监听Fragment 处于不可见状态过程
     */
    public static void onFragmentPaused(Fragment fragment) {
        try {
            if (enabled) {
                if (MonitorManager.getInstance().isInitialized()) {
                    MonitorManager.getInstance().onFragmentPaused(fragment);
                }
            }
        } catch (Exception e) {
            MonitorUtils.logError("error: " + e.getMessage());
        }
    }

    /**
     * 在此处监听androidx.fragment.app.Fragment 处于不可见状态过程
     */
    public static void onFragmentPaused2(androidx.fragment.app.Fragment fragment) {
        try {
            if (enabled) {
                if (MonitorManager.getInstance().isInitialized()) {
                    MonitorManager.getInstance().onFragmentPaused(fragment);
                }
            }
        } catch (Exception e) {
            MonitorUtils.logError("error: " + e.getMessage());
        }
    }

    /**
     * 监听ViewPager 与 Fragment组合 切换过程
     */
    public static void onFragmentVisibleHint(Fragment fragment, boolean isVisibleToUser) {
        try {
            if (enabled) {
                if (MonitorManager.getInstance().isInitialized()) {
                    MonitorUtils.logWarning("onFragmentVisibleHint - " + isVisibleToUser + " @@" +
                            fragment.toString());
                    MonitorManager.getInstance().onFragmentVisibilityChanged(fragment, isVisibleToUser);
                }
            }
        } catch (Exception e) {
            MonitorUtils.logError("error: " + e.getMessage());
        }
    }

    /**
     * 监听ViewPager 与 Fragment组合 切换过程
     */
    public static void onFragmentVisibleHint2(androidx.fragment.app.Fragment fragment, boolean isVisibleToUser) {
        try {
            if (enabled) {
                if (MonitorManager.getInstance().isInitialized()) {
                    MonitorUtils.logWarning("onFragmentVisibleHint - " + isVisibleToUser + " @@" +
                            fragment.toString());
                    MonitorManager.getInstance().onFragmentVisibilityChanged(fragment, isVisibleToUser);
                }
            }
        } catch (Exception e) {
            MonitorUtils.logError("error: " + e.getMessage());
        }
    }

    /**
     * Records an adapter item click with ITEM_VIEW_TYPE. There is no dedupe and no banner URL
     * here, and the position is only logged, not stored in the event.
     */
    public static void onItemViewClicked(AdapterView<?> parent, View view, int position, long id) {
        try {
            if (enabled) {
                if (MonitorManager.getInstance().isInitialized()) {
                    MonitorUtils.logInfo("onItemViewClicked - " + position);
                    Event event = new Event();
                    event.setType(3);
                    event.setViewType(ITEM_VIEW_TYPE);
                    fillViewPath(event, view);
                    event.setViewLabel(getViewText(view));
                    MonitorManager.getInstance().recordEvent(event);
                }
            }
        } catch (Exception e) {
            MonitorUtils.logError("error: " + e.getMessage());
        }
    }
}
