package com.bratavik.android.view;

import android.view.View;

/**
 * A title bar with text items at the left, middle and right positions
 * ({@link CustomActionBar#POSITION_LEFT} and the others). Implementations override the setters
 * they support; the "At" forms are the same operations under the names some bars use.
 */
public interface TitleItems extends TopBarView {

    @Override
    void setRightListener(View.OnClickListener listener);

    @Override
    default void setButtonText(String text, int position) {
        setTextAt(text, position);
    }

    @Override
    default void setButtonTextColor(int color, int position) {
        setTextColorAt(color, position);
    }

    @Override
    default void setButtonVisibility(int visibility, int position) {
        setVisibilityAt(visibility, position);
    }

    default void setText(String text, int position) {
    }

    default void setTitleColor(int color, int position) {
    }

    default void setTitleVisibility(int visibility, int position) {
    }

    default void setTextAt(String text, int position) {
        setText(text, position);
    }

    default void setTextColorAt(int color, int position) {
        setTitleColor(color, position);
    }

    default void setVisibilityAt(int visibility, int position) {
        setTitleVisibility(visibility, position);
    }
}
