// Stand-in for com.scwang.smartrefresh.layout.api.RefreshInternal (SmartRefreshLayout 1.x, not on Maven Central): what the
// layout calls on a header or footer.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshInternal {
    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    /** Called once the header/footer is attached, with its height and the maximum drag height. */
    void onInitialized(RefreshKernel kernel, int height, int maxDragHeight);

    /** Called while the user drags: percent is offset / height. */
    void onPulling(float percent, int offset, int height, int maxDragHeight);

    /** Called while the content springs back after a release. */
    void onReleasing(float percent, int offset, int height, int maxDragHeight);

    /** Called when the drag is released past the trigger height. */
    void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** Called when refreshing/loading starts. */
    void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** Called when refreshing/loading ends; returns how long (ms) the layout waits before closing it. */
    int onFinish(RefreshLayout refreshLayout, boolean success);

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    boolean isSupportHorizontalDrag();

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
