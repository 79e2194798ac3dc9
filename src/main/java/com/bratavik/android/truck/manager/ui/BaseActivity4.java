package com.bratavik.android.truck.manager.ui;

/**
 * Base of the ETC bill and notification detail screens, which name their page with getPageName
 * (or getTitleText) instead of getPageTitle.
 */
public abstract class BaseActivity4 extends BaseActivity {

    protected String getPageName() {
        return getTitleText();
    }

    protected String getTitleText() {
        return super.getPageTitle();
    }

    @Override
    protected String getPageTitle() {
        return getPageName();
    }
}
