/*
 * Reports whether the app is in the foreground and passes foreground and background switch events
 * to registered listeners. isAppOnForeground requires both that the top activity of the first
 * running task belongs to this package and that a process named after the package has foreground
 * importance. A missing service, an empty task list or an exception yields false. Listeners live
 * in a static concurrent queue shared across the process. Callers decide when a switch happened
 * and call onSwitchFront or onSwitchBackground themselves.
 */
package com.webank.mbank.app;

import android.app.ActivityManager;
import android.content.Context;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class FrontSwtichObserver {

    /**
     * The queue's weakly consistent iterator lets listeners be added or removed during
     * notification without a ConcurrentModificationException.
     */
    protected static ConcurrentLinkedQueue<IFrontBackgroundSwitchListener> listeners = new ConcurrentLinkedQueue();

    public static boolean isAppOnForeground(Context context) {


        try {
            if (context != null) {

                ActivityManager activityManager =
                        (ActivityManager) context
                                .getSystemService(Context.ACTIVITY_SERVICE);
                if (activityManager == null)
                    return false;
                // Get the info from the ActivityManager
                String packageName = context.getPackageName();
                // Only the first entry, the most recent task, is checked below; 10 just caps how
                // many are fetched.
                List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(10);
                if (taskList != null && taskList.size() > 0) {
                    // The top task must belong to this package
                    if (!(packageName.equals(taskList.get(0).topActivity.getPackageName()))) {
                        return false;
                    } else {
                        // Look for this package's process running in the foreground
                        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses() ;
                        if (processes != null) {
                            for(ActivityManager.RunningAppProcessInfo process:processes){
                                // Only a process whose name equals the package name counts, so a
                                // secondary process such as pkg:remote is ignored.
                                if (process.processName.equals(packageName)) {
                                    if(process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
                                        return true;
                                    }
                                }
                            }
                        }

                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return false;

    }

    public static void onSwitchBackground(Context context) {
        Iterator<IFrontBackgroundSwitchListener> iterator = listeners.iterator();
        // Listeners are called in registration order on the caller's thread; an exception from one
        // stops delivery to the rest.
        while (iterator.hasNext() ) {
            IFrontBackgroundSwitchListener listener =iterator.next();
            if (listener != null){
                listener.onSwitchBackground(context);
            }
        }
    }

    public static void onSwitchFront(Context context) {
        Iterator<IFrontBackgroundSwitchListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            IFrontBackgroundSwitchListener listener = iterator.next();
            if (listener != null){
                listener.onSwitchFront(context);
            }
        }
    }

    public static void register(        IFrontBackgroundSwitchListener listener){
        if(listener != null){
            // Duplicates are not rejected: registering the same listener twice delivers each event
            // to it twice, and one unregister removes only one copy.
            listeners.add(listener);
        }
    }

    public static void unregister(        IFrontBackgroundSwitchListener listener){
        if(listener != null){
            // Removal uses equals, and removing a listener that was never registered does nothing.
            listeners.remove(listener);
        }
    }


    public interface  IFrontBackgroundSwitchListener {
        void onSwitchBackground(Context context);
        void onSwitchFront (Context context);
    }




}
