/*
 * Tracks the pages visited in one session as an ordered list of PageTracker entries, the last one
 * being the top page. On a resume, the top entry gets setResumed(false) if its getClassName()
 * equals the activity's toString(); otherwise a new entry is appended. A pause calls
 * setResumed(true) on the top entry, and recorded events go to the top entry.
 */
package app.monitor;

import android.app.Activity;

import com.chinawayltd.android.database.Event;

import java.util.ArrayList;
import java.util.List;

public class ActivityTrail {

    private String sessionId;
    private String sessionName;
    private List<PageTracker> pages = new ArrayList<>();


    public String getSessionId() {
        return sessionId;
    }

    public String getSessionName() {
        return sessionName;
    }

    /**
     * Throws IndexOutOfBoundsException when no page has been added yet, so recordEvent checks the
     * size before calling it.
     */
    public PageTracker getTopPage() {
        return pages.get(pages.size() - 1);
    }

    public void onActivityPaused(Activity activity) {
        if (pages.size() <= 0) {
            return;
        }

        pages.get(pages.size() - 1).setResumed(true);
    }

    public void onActivityResumed(Activity activity) {
        PageTracker page;
        if (pages.size() > 0) {
            page = pages.get(pages.size() - 1);
            if (page.getClassName().equals(activity.toString())) {
                page.setResumed(false);
                return;
            }
        }

        page = new PageTracker(activity);
        pages.add(page);
    }

    public void recordEvent(Event event) {
        if (pages.size() <= 0) {
            return;
        }

        getTopPage().addEvent(event);
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }
}
