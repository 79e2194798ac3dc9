package com.bratavik.android.truck.manager;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.bratavik.android.truck.manager.module.events.TruckEventPointActivity;

import java.util.List;

/**
 * Jumps and lookups the truck event screens need from the app: replays, the event location
 * page, address matching of stop points. ServiceFactory backs it with TruckEventJob.
 */
public interface TruckEventJobBase {

    /**
     * A point whose address is looked up from its coordinates.
     */
    abstract class EventPoint {
        protected abstract String latitude();

        protected abstract String longitude();

        /**
         * @return true when the address was taken
         */
        public abstract boolean matchesAddress(String address);
    }

    interface EventMatchCallback {
        /**
         * @param count how many points got an address; 0 means nothing changed
         */
        void onMatched(int count);
    }

    /**
     * Address of the event location page of one event.
     */
    String buildEventUrl(Context context, String truckId, int eventType, long time, boolean active);

    TruckEventPointActivity.MapHost createPointFactory();

    /**
     * The renewal action of a truck whose service has stopped.
     */
    void handleEventAction(Activity activity, FragmentManager fm, String title, String truckId, int deviceType);

    /**
     * Track replay of the truck; times are in seconds.
     */
    void openEventReplay(Context context, String truckId, String carNum, long startSeconds, long endSeconds,
                         String lat, String lng);

    void showTrace(Activity activity, String truckId, String plateNumber, long startSeconds, long endSeconds,
                   String startAddress, String endAddress);

    void openEnergyComputer(Activity activity, String truckId, boolean enabled);

    /**
     * Looks up the address of each point and reports how many got one.
     */
    void matchEvents(Activity activity, EventMatchCallback callback, List<EventPoint> points);

    void matchEventPoints(Activity activity, EventMatchCallback callback, List<EventPoint> points);
}
