/*
 * Reports screen views to Matomo for the activities and fragments of one application.
 * createLifecycleCallbacks registers application-wide activity callbacks. When an activity is
 * created they attach fragment callbacks to it and record it as a screen, and when a task-root
 * activity stops they dispatch the tracker's queue. Each registration adds a Runnable that undoes
 * it to pendingActions. releaseActivity runs and drops an activity's entries when that activity is
 * destroyed, and flush runs whatever is left. Screen names and titles come from the config's
 * ScreenInfoProvider when it supplies them, otherwise from class names, and every screen carries
 * the shared custom dimensions.
 */
package app.bury;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.bury.listener.BuryLifecycle;
import app.bury.listener.ScreenInfoProvider;

import kotlin.Unit;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.matomo.sdk.Tracker;
import org.matomo.sdk.extra.TrackHelper;

/**
 * Reports activity and fragment screens to Matomo.
 */
public final class ScreenTrackingManager implements BuryLifecycle {

    private final TrackHelper trackHelper;
    private final Application application;
    private final BuryConfig config;
    /**
     * Maps a dimension id to its value; every entry is attached to every activity and fragment
     * screen sent.
     */
    private final Map<Integer, String> customDimensions;
    /**
     * Undo steps in insertion order: one that unregisters the application callbacks, plus one per
     * created activity that removes its fragment callbacks.
     */
    private final List<Runnable> pendingActions;
    /**
     * Read once from the config at construction, so a provider set on the config later is not seen
     * here.
     */
    private final ScreenInfoProvider screenInfoProvider;

    /**
     * The name is the class name unless the provider gives a path. The title is the provider's
     * title, then the activity title, then the simple class name.
     */
    private final void trackActivity(Activity activity, Tracker tracker) {
        String name = activity.getClass().getName();
        String title = null;
        // Activities whose class name starts with android. or androidx. are never reported.
        if (!StringsKt.startsWith(name, "android.", false) && !StringsKt.startsWith(name, "androidx.", false)) {
            ScreenInfoProvider screenInfoProvider = this.screenInfoProvider;
            // Exclusion is tested on the class name before any provider path is applied.
            if (screenInfoProvider != null && screenInfoProvider.isExcluded(name)) {
                return;
            }

            ScreenInfoProvider provider = this.screenInfoProvider;
            G7BuryStaticsData staticsData = provider != null ? provider.staticsFor(activity) : null;
            if (staticsData != null) {
                String buryIdent = staticsData.getPath();
                // A provider entry with a null path keeps the class name.
                if (buryIdent != null)
                    name = buryIdent;
            }

            String buryTitle;
            if (staticsData != null && (buryTitle = staticsData.getTitle()) != null) {
                title = buryTitle;
            } else {
                CharSequence activityTitle = activity.getTitle();
                if (activityTitle != null)
                    title = activityTitle.toString();
            }

            // Only reached when the activity title is null; the simple class name is the last
            // fallback.
            if (title == null) {
                title = activity.getClass().getSimpleName();
            }

            TrackHelper.Screen screen = this.trackHelper.screen(name).title(title);

            for (Map.Entry<Integer, String> entry : this.customDimensions.entrySet()) {
                screen.dimension(entry.getKey(), entry.getValue());
            }

            // Sending happens only after all dimensions have been attached to the screen builder.
            screen.with(tracker);
        } else {
            return;
        }
    }

    /**
     * Support activities use the support fragment manager. Other activities use the framework one,
     * whose lifecycle callbacks exist only from API 26, so below that nothing is registered and no
     * remover is queued.
     */
    private final void registerFragmentCallbacks(Activity activity, Tracker tracker) {
        if (activity instanceof FragmentActivity) {
            FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            SupportFragmentTracker callback = new SupportFragmentTracker(this, tracker);
            // The remover is queued before registration, so flush() always reaches this activity's
            // callback. Because it holds the activity, that activity stays referenced until
            // flush() runs or the activity is destroyed.
            this.pendingActions.add(new FragmentCallbackRemover(callback, this, activity));
            Unit unit = Unit.INSTANCE;
            // Recursive registration also reports child fragments nested inside other fragments.
            fragmentManager.registerFragmentLifecycleCallbacks(callback, true);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            android.app.FragmentManager fragmentManager = activity.getFragmentManager();
            FrameworkFragmentTracker callback = new FrameworkFragmentTracker(this, tracker);
            this.pendingActions.add(new FrameworkCallbackRemover(callback, this, activity));
            Unit unit = Unit.INSTANCE;
            fragmentManager.registerFragmentLifecycleCallbacks((android.app.FragmentManager.FragmentLifecycleCallbacks) callback,
                    true);
        }

    }

    /**
     * Runs every queued undo step in insertion order and then empties the list. That includes the
     * step that unregisters the application callbacks, so after this no new activity is tracked.
     */
    @Override
    public void flush() {
        Iterator<Runnable> iterator = this.pendingActions.iterator();

        while (iterator.hasNext()) {
            Runnable action = iterator.next();
            action.run();
        }

        this.pendingActions.clear();
        return;
    }

    /**
     * Matches removers by activity identity and takes each one out through the iterator before
     * running it, so the list is changed safely while looping. The application-level step never
     * matches and stays queued.
     */
    private void releaseActivity(Activity activity) {
        Iterator<Runnable> iterator = this.pendingActions.iterator();
        while (iterator.hasNext()) {
            Runnable action = iterator.next();
            if (action instanceof FragmentCallbackRemover && ((FragmentCallbackRemover) action).activity == activity
                    || action instanceof FrameworkCallbackRemover && ((FrameworkCallbackRemover) action).activity == activity) {
                iterator.remove();
                action.run();
            }
        }
    }

    /**
     * Each call registers a further set of callbacks and queues a further unregister step, so
     * calling it twice reports every screen twice until flush.
     */
    @NotNull
    public final Application.ActivityLifecycleCallbacks createLifecycleCallbacks(@NotNull final Tracker tracker) {
        final Application.ActivityLifecycleCallbacks callbacks =
                new Application.ActivityLifecycleCallbacks() {
                    public void onActivityCreated(@NotNull Activity activity, @Nullable Bundle savedInstanceState) {
                        registerFragmentFor(ScreenTrackingManager.this, activity, tracker);
                        trackActivityFor(ScreenTrackingManager.this, activity, tracker);
                    }

                    public void onActivityStarted(@NotNull Activity activity) {
                    }

                    public void onActivityResumed(@NotNull Activity activity) {
                    }

                    public void onActivityPaused(@NotNull Activity activity) {
                    }

                    public void onActivitySaveInstanceState(@NotNull Activity activity, @NotNull Bundle bundle) {
                    }

                    public void onActivityStopped(@NotNull Activity activity) {
                        // Only the task root's stop dispatches, so moving between activities
                        // inside the task does not send the queue.
                        if (activity.isTaskRoot()) {
                            tracker.dispatch();
                        }

                    }

                    public void onActivityDestroyed(@NotNull Activity activity) {
                        // Removes this activity's fragment callbacks and its remover, so the
                        // destroyed activity is no longer referenced from pendingActions.
                        releaseActivity(activity);
                    }
                };
        this.application.registerActivityLifecycleCallbacks(callbacks);
        List<Runnable> actions = this.pendingActions;
        // Queued after registration, so flush both removes fragment callbacks still pending and
        // detaches these activity callbacks.
        Runnable unregisterStep = (Runnable) (new Runnable() {

            public final void run() {
                getApplication(ScreenTrackingManager.this).unregisterActivityLifecycleCallbacks(callbacks);
            }
        });
        actions.add(unregisterStep);
        return callbacks;
    }


    /**
     * Holds the activity as well as the callback, so releaseActivity can find the entry for a
     * destroyed activity by identity.
     */
    static final class FrameworkCallbackRemover implements Runnable {
        final FrameworkFragmentTracker callback;
        final ScreenTrackingManager screenTracking;
        final Activity activity;

        public final void run() {
            this.activity.getFragmentManager().unregisterFragmentLifecycleCallbacks(this.callback);
        }

        FrameworkCallbackRemover(FrameworkFragmentTracker callback, ScreenTrackingManager screenTracking, Activity activity) {
            this.callback = callback;
            this.screenTracking = screenTracking;
            this.activity = activity;
        }
    }

    /**
     * Same role as FrameworkCallbackRemover for support activities; run() casts to
     * FragmentActivity, which holds because only that branch creates it.
     */
    static final class FragmentCallbackRemover implements Runnable {

        final SupportFragmentTracker callback;
        final ScreenTrackingManager screenTracking;
        final Activity activity;

        public final void run() {
            ((FragmentActivity) this.activity).getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(this.callback);
        }

        FragmentCallbackRemover(SupportFragmentTracker callback, ScreenTrackingManager screenTracking, Activity activity) {
            this.callback = callback;
            this.screenTracking = screenTracking;
            this.activity = activity;
        }
    }



    /**
     * The dimension map is kept as the same object, so later changes the caller makes to it show
     * up in screens sent afterwards.
     */
    public ScreenTrackingManager(@NotNull TrackHelper mTrackHelper, @NotNull Application mApplication,
                                 @NotNull BuryConfig mBuryConfig, @NotNull Map<Integer, String> mCustomDimensionMap) {
        super();
        trackHelper = mTrackHelper;
        application = mApplication;
        config = mBuryConfig;
        customDimensions = mCustomDimensionMap;
        pendingActions = new ArrayList<>();
        screenInfoProvider = config.getScreenInfoProvider();
    }

    /**
     * These static accessors let the nested callback classes reach the manager's private members
     * and methods.
     */
    public static final void trackActivityFor(ScreenTrackingManager manager, Activity activity, Tracker tracker) {
        manager.trackActivity(activity, tracker);
    }

    public static final void registerFragmentFor(ScreenTrackingManager manager, Activity activity, Tracker tracker) {
        manager.registerFragmentCallbacks(activity, tracker);
    }

    public static final Application getApplication(ScreenTrackingManager manager) {
        return manager.application;
    }

    public static final Map<Integer, String> getCustomDimensions(ScreenTrackingManager manager) {
        return manager.customDimensions;
    }

    public static final ScreenInfoProvider getScreenInfoProvider(ScreenTrackingManager manager) {
        return manager.screenInfoProvider;
    }

    public static final TrackHelper getTrackHelper(ScreenTrackingManager manager) {
        return manager.trackHelper;
    }

    /**
     * Reports a fragment only when its view is created, so fragments without a view are never
     * sent.
     */
    public static final class SupportFragmentTracker extends FragmentManager.FragmentLifecycleCallbacks {

        final ScreenTrackingManager screenTracking;
        final Tracker tracker;

        @Override
        public void onFragmentViewCreated(@NotNull FragmentManager fm, @NotNull Fragment fragment, @NotNull View v, @Nullable Bundle savedInstanceState) {
            String title;
            super.onFragmentViewCreated(fm, fragment, v, savedInstanceState);
            String name = fragment.getClass().getName();
            title = null;
            if (!StringsKt.startsWith(name, "android.", false) && !StringsKt.startsWith(name, "androidx.", false)) {
                ScreenInfoProvider provider = ScreenTrackingManager.getScreenInfoProvider(this.screenTracking);
                // As with activities, exclusion is checked against the class name, not the
                // provider path.
                if (provider != null && provider.isExcluded(name)) {
                    return;
                }

                provider = ScreenTrackingManager.getScreenInfoProvider(this.screenTracking);
                G7BuryStaticsData staticsData = provider != null ? provider.staticsFor(fragment) : null;
                String buryIdent = staticsData != null ? staticsData.getPath() : null;
                // Fallback order for the name: provider path, then class name, then "unKnow".
                if (buryIdent == null) {
                    Class<?> fragmentClass = fragment.getClass();
                    if (fragmentClass != null) {
                        buryIdent = fragmentClass.getName();
                    } else {
                        buryIdent = null;
                    }
                }

                if (buryIdent == null) {
                    buryIdent = "unKnow";
                }

                String buryTitle = staticsData != null ? staticsData.getTitle() : null;
                // Fallback order for the title: provider title, then simple class name, then
                // "unKnow".
                if (buryTitle == null) {
                    Class<?> fragmentClass = fragment.getClass();
                    if (fragmentClass != null) {
                        title = fragmentClass.getSimpleName();
                    }
                    buryTitle = title;
                }

                if (buryTitle == null) {
                    buryTitle = "unKnow";
                }

                TrackHelper.Screen screen = ScreenTrackingManager.getTrackHelper(this.screenTracking).screen(buryIdent).title(buryTitle);

                for (Map.Entry<Integer, String> entry : ScreenTrackingManager.getCustomDimensions(this.screenTracking).entrySet()) {
                    screen.dimension(entry.getKey(), entry.getValue());
                }

                screen.with(this.tracker);
            } else {
                return;
            }
        }

        SupportFragmentTracker(ScreenTrackingManager screenTracking, Tracker tracker) {
            super();
            this.screenTracking = screenTracking;
            this.tracker = tracker;
        }
    }

    /**
     * Unlike the support tracker, every parameter may be null. A null fragment skips the prefix
     * and exclusion checks and is sent with both name and title set to "unKnow".
     */
    public static final class FrameworkFragmentTracker extends android.app.FragmentManager.FragmentLifecycleCallbacks {
        final ScreenTrackingManager screenTracking;
        final Tracker tracker;

        @Override
        public void onFragmentViewCreated(@Nullable android.app.FragmentManager fm, @Nullable android.app.Fragment fragment,
                                          @Nullable View view, @Nullable Bundle savedInstanceState) {
            super.onFragmentViewCreated(fm, fragment, view, savedInstanceState);
            String fragmentName = null;
            String title = null;
            if (fragment != null) {
                Class<?> fragmentClass = fragment.getClass();
                if (fragmentClass != null) {
                    fragmentName = fragmentClass.getName();
                }
            }

            // Framework and AndroidX fragment classes are skipped just as for activities; a null
            // name passes through.
            if (fragmentName != null && StringsKt.startsWith(fragmentName, "android.", false)
                    || fragmentName != null && StringsKt.startsWith(fragmentName, "androidx.", false)) {
                return;
            }

            ScreenInfoProvider provider = ScreenTrackingManager.getScreenInfoProvider(this.screenTracking);
            if (provider != null && fragmentName != null && provider.isExcluded(fragmentName)) {
                return;
            }

            G7BuryStaticsData staticsData;
            ScreenInfoProvider staticsProvider;
            if (fragment != null && (staticsProvider = ScreenTrackingManager.getScreenInfoProvider(this.screenTracking)) != null) {
                staticsData = staticsProvider.staticsFor(fragment);
            } else {
                staticsData = null;
            }

            if (staticsData != null) {
                String buryIdent = staticsData.getPath();
                if (buryIdent != null) {
                    fragmentName = buryIdent;
                }
            }

            // Reached when there is no fragment or no name, and the provider gave no path.
            if (fragmentName == null) {
                fragmentName = "unKnow";
            }

            String buryTitle;
            if (staticsData != null && (buryTitle = staticsData.getTitle()) != null) {
                title = buryTitle;
            } else if (fragment != null) {
                Class<?> simpleName = fragment.getClass();
                if (simpleName != null) {
                    title = simpleName.getSimpleName();
                }
            }

            String screenTitle = title != null ? title : "unKnow";
            TrackHelper.Screen screen = ScreenTrackingManager.getTrackHelper(this.screenTracking).screen(fragmentName).title(screenTitle);

            for (Map.Entry<Integer, String> entry : ScreenTrackingManager.getCustomDimensions(this.screenTracking).entrySet()) {
                screen.dimension(entry.getKey(), entry.getValue());
            }

            screen.with(this.tracker);
        }

        FrameworkFragmentTracker(ScreenTrackingManager screenTracking, Tracker tracker) {
            super();
            this.screenTracking = screenTracking;
            this.tracker = tracker;
        }
    }
}
