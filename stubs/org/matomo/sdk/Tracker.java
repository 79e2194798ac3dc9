// Stand-in for org.matomo.sdk.Tracker (Matomo Android tracker SDK; the analytics server can't be reached here): hits pass the
// tracking callbacks and are queued; dispatch() discards the queue instead of sending it.
package org.matomo.sdk;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Tracker {
    /** Sees, and may replace or drop (null), every hit before it is queued. */
    public interface Callback {
        TrackMe onTrack(TrackMe trackMe);
    }

    private final Matomo matomo;
    private final TrackerBuilder config;
    private final List<Callback> callbacks = new CopyOnWriteArrayList<>();
    private final List<TrackMe> queue = new ArrayList<>();
    private String userId;
    private String visitorId;

    Tracker(Matomo matomo, TrackerBuilder config) {
        this.matomo = matomo;
        this.config = config;
    }

    public Matomo getMatomo() {
        return matomo;
    }

    public String getApiUrl() {
        return config.getApiUrl();
    }

    public int getSiteId() {
        return config.getSiteId();
    }

    public Tracker setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public Tracker setVisitorId(String visitorId) {
        this.visitorId = visitorId;
        return this;
    }

    public String getVisitorId() {
        return visitorId;
    }

    public void addTrackingCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void removeTrackingCallback(Callback callback) {
        callbacks.remove(callback);
    }

    /** Fills in the tracker's ids, runs the callbacks and queues the hit. */
    public Tracker track(TrackMe trackMe) {
        trackMe.set("idsite", String.valueOf(config.getSiteId()));
        if (userId != null) {
            trackMe.set("uid", userId);
        }
        if (visitorId != null) {
            trackMe.set("_id", visitorId);
        }
        TrackMe hit = trackMe;
        for (Callback callback : callbacks) {
            hit = callback.onTrack(hit);
            if (hit == null) {
                return this;
            }
        }
        synchronized (queue) {
            queue.add(hit);
        }
        return this;
    }

    /** Number of hits waiting for dispatch. */
    public int getQueueSize() {
        synchronized (queue) {
            return queue.size();
        }
    }

    /** No analytics server is reachable, so the queued hits are discarded. */
    public void dispatch() {
        synchronized (queue) {
            queue.clear();
        }
    }
}
