// Stand-in for com.chinawayltd.android.report.TouchOverlayManager of the maker's non-public tracking SDK (a debug touch overlay); the tree only creates it, so it holds nothing.
package com.chinawayltd.android.report;

public class TouchOverlayManager {
    public TouchOverlayManager() {
    }
}
