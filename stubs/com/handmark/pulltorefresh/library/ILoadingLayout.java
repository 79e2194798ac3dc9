// Stand-in for com.handmark.pulltorefresh.library.ILoadingLayout (Chris Banes' Android-PullToRefresh, not on Maven Central):
// the texts/icon of a pull-to-refresh loading layout.
package com.handmark.pulltorefresh.library;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);

    void setLoadingDrawable(Drawable drawable);

    /** Text shown while pulling, before the release point. */
    void setPullLabel(CharSequence pullLabel);

    /** Text shown while refreshing. */
    void setRefreshingLabel(CharSequence refreshingLabel);

    /** Text shown once pulled far enough to refresh on release. */
    void setReleaseLabel(CharSequence releaseLabel);

    void setTextTypeface(Typeface tf);
}
