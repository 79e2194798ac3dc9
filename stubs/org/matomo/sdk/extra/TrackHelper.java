// Stand-in for org.matomo.sdk.extra.TrackHelper (Matomo Android tracker SDK): builds screen and event hits for a Tracker.
package org.matomo.sdk.extra;

import org.matomo.sdk.TrackMe;
import org.matomo.sdk.Tracker;

public class TrackHelper {
    private final TrackMe base = new TrackMe();

    private TrackHelper() {
    }

    public static TrackHelper track() {
        return new TrackHelper();
    }

    /** Sets a custom dimension on every hit built from this helper afterwards. */
    public TrackHelper dimension(int id, String value) {
        base.set("dimension" + id, value);
        return this;
    }

    public Screen screen(String path) {
        return new Screen(this, path);
    }

    public EventBuilder event(String category, String action) {
        return new EventBuilder(this, category, action);
    }

    TrackMe newHit() {
        TrackMe hit = new TrackMe();
        for (java.util.Map.Entry<String, String> entry : base.toMap().entrySet()) {
            hit.set(entry.getKey(), entry.getValue());
        }
        return hit;
    }

    /** A screen view hit. */
    public static class Screen {
        private final TrackHelper helper;
        private final String path;
        private String title;
        private final TrackMe extra = new TrackMe();

        Screen(TrackHelper helper, String path) {
            this.helper = helper;
            this.path = path;
        }

        public Screen title(String title) {
            this.title = title;
            return this;
        }

        public Screen dimension(int id, String value) {
            extra.set("dimension" + id, value);
            return this;
        }

        public void with(Tracker tracker) {
            TrackMe hit = helper.newHit();
            for (java.util.Map.Entry<String, String> entry : extra.toMap().entrySet()) {
                hit.set(entry.getKey(), entry.getValue());
            }
            hit.set("url", path);
            hit.set("action_name", title);
            tracker.track(hit);
        }
    }

    /** An event hit. */
    public static class EventBuilder {
        private final TrackHelper helper;
        private final String category;
        private final String action;

        EventBuilder(TrackHelper helper, String category, String action) {
            this.helper = helper;
            this.category = category;
            this.action = action;
        }

        public void with(Tracker tracker) {
            TrackMe hit = helper.newHit();
            hit.set("e_c", category);
            hit.set("e_a", action);
            tracker.track(hit);
        }
    }
}
