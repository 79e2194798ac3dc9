package com.bratavik.android.truck.manager.ui;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bratavik.android.truck.manager.event.TitleHolder;

/**
 * Base of the main screens that switch between tab fragments (the main page and the enterprise
 * main page). The subclass says which page fragment is showing; this class gives the fragment
 * manager for pending routes, the restart action and the token-error handling.
 */
public abstract class BaseFragmentSwitchActivity extends BaseActivity {

    /**
     * The page fragment now shown, or null before the pages exist.
     */
    @Nullable
    protected abstract Fragment getCurrentFragment();

    /**
     * Called once the content layout is set. The tab pages cover the whole window, so the window
     * background is dropped to spare one layer of drawing.
     */
    protected void initContentView() {
        getWindow().setBackgroundDrawable(null);
    }

    /**
     * The fragment manager that pending routes (dialogs and in-page web fragments) are shown with.
     */
    protected FragmentManager getRouteParams() {
        return getSupportFragmentManager();
    }

    /**
     * Called before the page pauses: a loading dialog must not outlive the visible page.
     */
    protected void prepareForPause() {
        hideLoading();
    }

    /**
     * Restarts the app from the splash page, e.g. after a setting that needs a restart changed.
     */
    protected void performHostAction() {
        navigateAndFinish();
    }

    /**
     * The session token was rejected: shows the message, clears the login state and logs out.
     */
    protected void handleTokenError(TitleHolder holder) {
        handleMessage4(holder);
    }
}
