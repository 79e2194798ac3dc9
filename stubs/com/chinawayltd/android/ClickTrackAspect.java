// Stand-in for com.chinawayltd.android.ClickTrackAspect, the click/page/fragment hooks of the maker's non-public tracking SDK; events are only logged.
package com.chinawayltd.android;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

public final class ClickTrackAspect {
    private ClickTrackAspect() {
    }

    public static void onViewClicked(View view) {
        TrackLog.log("click", view);
    }

    public static void onClick(View view) {
        TrackLog.log("click", view);
    }

    public static void trackClick(View view) {
        TrackLog.log("click", view);
    }

    public static void trackViewClick(View view) {
        TrackLog.log("click", view);
    }

    public static void trackTabClick(View view) {
        TrackLog.log("tab", view);
    }

    public static void trackItemClick(AdapterView<?> parent, View view, int position, long id) {
        TrackLog.log("item " + position, view);
    }

    public static void onBackPressed() {
        TrackLog.log("back", null);
    }

    public static void trackBackPressed() {
        TrackLog.log("back", null);
    }

    public static void trackBackPress() {
        TrackLog.log("back", null);
    }

    public static void trackPageTitle(Activity activity, String title) {
        TrackLog.log("pageTitle", title);
    }

    public static void trackPageView(Activity activity) {
        TrackLog.log("pageView", activity);
    }

    public static void setUserId(String userId) {
        TrackLog.log("user", userId);
    }

    public static void onFragmentHiddenChanged(Object fragment, boolean hidden) {
        TrackLog.log("fragmentHidden " + hidden, fragment);
    }

    public static void onFragmentPaused(Object fragment) {
        TrackLog.log("fragmentPaused", fragment);
    }

    public static void onFragmentResumed(Object fragment) {
        TrackLog.log("fragmentResumed", fragment);
    }

    public static void onFragmentUserVisibleHint(Object fragment, boolean isVisibleToUser) {
        TrackLog.log("fragmentVisible " + isVisibleToUser, fragment);
    }
}
