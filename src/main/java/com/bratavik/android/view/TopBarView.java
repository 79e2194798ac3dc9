package com.bratavik.android.view;

import android.view.View;

/**
 * A title bar whose buttons can be set by position, such as the right-hand button a web page
 * configures. {@link TitleItems} bars are top bar views.
 */
public interface TopBarView {

    void setButtonText(String text, int position);

    void setButtonTextColor(int color, int position);

    void setButtonVisibility(int visibility, int position);

    void setRightListener(View.OnClickListener listener);
}
