package com.bratavik.android.truck.manager.ui;

import androidx.fragment.app.Fragment;

/**
 * A tab page of the main screen: it names its title, and it may take the back key before the
 * host activity does.
 */
public abstract class BackPressHandler extends Fragment {

    /**
     * Title of the page, shown by the host for the current tab.
     */
    protected abstract String getTitle();

    /**
     * @return true when the page used the back key itself (by default it does not, and the host
     * handles it)
     */
    public boolean handleBackPressed() {
        return false;
    }
}
