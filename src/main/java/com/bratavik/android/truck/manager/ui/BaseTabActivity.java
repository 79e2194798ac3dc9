package com.bratavik.android.truck.manager.ui;

import androidx.fragment.app.Fragment;

/**
 * Base of the ETC main screen, whose pages are tab fragments: the subclass says which page is
 * showing, and the page may take the back key before the screen does. The page is named with
 * getPageName.
 */
public abstract class BaseTabActivity extends BaseActivity2 {

    /**
     * The tab page now shown, or null before the pages exist.
     */
    protected abstract Fragment getCurrentFragment();

    /**
     * Passes the back key to the page; true when the page used it.
     */
    protected boolean notifyBackPressed(BackPressHandler page) {
        return page != null && page.handleBackPressed();
    }

    protected String getPageName() {
        return super.getPageTitle();
    }

    @Override
    protected String getPageTitle() {
        return getPageName();
    }
}
