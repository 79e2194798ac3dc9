/*
 * Holds one activity's page state: its class name, its title, and the fragments seen on it with
 * their resumed, visible and hidden flags. buildPageStartEvent turns this state into page start
 * events. The page id is the MD5 of a signature built from the class name, the sorted names of
 * fragments currently shown, and the title. The same activity therefore gets different ids for
 * different fragment combinations. MonitorManager's callbacks change an instance, and the worker
 * reads it when building a page start.
 */
package app.monitor;

import android.app.Activity;

import com.chinawayltd.android.database.Event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PageTracker {
    private String className;
    private String pageTitle;
    private List<Event> events;
    /**
     * Copy-on-write list: each iteration sees a snapshot, so an add during findFragment or
     * buildPageSignature does not throw ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<ComponentInfo> fragments;
    private boolean resumed;

    public PageTracker(Activity activity) {
        this.events = new ArrayList<Event>();
        this.fragments = new CopyOnWriteArrayList<ComponentInfo>();
        this.resumed = false;
        this.className = activity.getClass().getSimpleName();
        this.pageTitle = MonitorUtils.getPageTitle(activity);
    }

    /**
     * Skips a fragment that isSameComponent reports as already listed, so each component appears
     * only once.
     */
    public void addFragment(ComponentInfo info) {
        for (ComponentInfo frag : fragments) {
            if (frag.isSameComponent(info)) {
                return;
            }
        }
        fragments.add(info);
    }

    public void addEvent(Event event) {
        events.add(event);
    }

    public Event buildPageStartEvent() {
        final Event event = new Event();
        event.setType(1);
        event.setClassName(className);
        event.setPageTitle(pageTitle);

        final String elements = buildPageSignature();
        final String pageId = toPageId(elements);

        event.setPageId(pageId);
        event.setPageShowElements(elements);

        return event;
    }

    /**
     * Matches by the identity string ComponentInfo derives for the object, and returns null when
     * the fragment is not registered.
     */
    public ComponentInfo findFragment(Object fragment) {
        for (ComponentInfo value : fragments) {
            final String id = ComponentInfo.identityOf(fragment);
            if (value.getIdentity().equals(id)) {
                return value;
            }
        }
        return null;
    }

    public String toPageId(String elements) {
        return MonitorUtils.md5Hex(elements);


    }

    public String getClassName() {
        return className;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public String buildPageSignature() {

        StringBuilder builder = new StringBuilder();

        builder.append(getClassName());
        builder.append(":");

        // A copy is sorted, leaving the tracked list in registration order while making the
        // signature independent of that order.
        List<ComponentInfo> copy = new ArrayList<ComponentInfo>();
        copy.addAll(fragments);

        Collections.sort(copy, new Comparator<ComponentInfo>() {
            public int compare(ComponentInfo o1, ComponentInfo o2) {
                // 排序只用 Fragment 的类名
                String c1 = o1.getClassName();
                String c2 = o2.getClassName();
                return c1.compareTo(c2);
            }
        });

        // Only fragments that are resumed, visible and not hidden count. For example, MainActivity
        // showing ListFrag and HomeFrag with title Home gives
        // "MainActivity:HomeFrag:ListFrag:Home".
        for (ComponentInfo info : copy) {
            if (info.isResumed() && info.isVisibleToUser() && !info.isHidden()) {
                builder.append(info.getClassName());
                builder.append(":");
            }
        }

        builder.append(pageTitle);

        return builder.toString();
    }

    public boolean isResumed() {
        return resumed;
    }

    /**
     * Records whether the page is resumed. A resumed page stops refreshPage from scheduling further page
     * starts.
     */
    public void setResumed(boolean resumed) {
        // the page is marked resumed or not resumed as given
        this.resumed = resumed;
    }

    /**
     * A new title changes the signature, and so the page id, of the next page start.
     */
    public void setPageTitle(String title) {
        this.pageTitle = title;
    }
}
