package com.bratavik.android.truck.manager.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bratavik.android.permission.helper.PermissionHelper;

/**
 * Root of the app's activities: it owns the runtime-permission helper of the page and hands the
 * system's permission results to it, and it records whether the page has been destroyed.
 */
public abstract class BasePermissionActivity extends FragmentActivity {

    private PermissionHelper permissionHelper;
    private boolean pageDestroyed;

    /**
     * The helper is created on first use, so pages that never ask for permissions build none.
     */
    public PermissionHelper getPermissionHelper() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(this);
        }
        return permissionHelper;
    }

    /**
     * Whether onDestroy has run for this page.
     */
    public boolean isPageDestroyed() {
        return pageDestroyed;
    }

    /**
     * True once the page is destroyed: callbacks of requests then drop their results.
     */
    public boolean isActive() {
        return isPageDestroyed();
    }

    /**
     * Whether the page is gone: destroyed, or finishing.
     */
    public boolean isActivityDestroyed() {
        return isPageDestroyed() || isFinishing();
    }

    public boolean isActivityAlive() {
        return !isActivityDestroyed();
    }

    /**
     * The fragment manager that the page's dialogs (e.g. the upgrade dialog) are shown with.
     */
    public FragmentManager getDialogManager() {
        return getSupportFragmentManager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageDestroyed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pageDestroyed = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
