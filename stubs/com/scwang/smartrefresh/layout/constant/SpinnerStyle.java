// Stand-in for com.scwang.smartrefresh.layout.constant.SpinnerStyle (SmartRefreshLayout 1.x, not on Maven Central): how a
// header/footer moves while the content is dragged.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    /** Moves with the content. */
    Translate,
    /** Grows with the drag distance. */
    Scale,
    /** Stays fixed behind the content. */
    FixedBehind
}
