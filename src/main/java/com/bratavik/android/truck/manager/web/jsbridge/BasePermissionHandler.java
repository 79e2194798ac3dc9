/*
 * Gives a JavaScript bridge handler lifecycle hooks and optional runtime-permission handling. The
 * host forwards activity callbacks, and onResume and onPause keep the resumed flag that isResumed
 * reports. When a subclass makes isHelperEnabled return true, a PermissionRequester built in the
 * constructor does the checks. requestPermissionsIfNeeded then marks a request as pending, so that
 * only the next onRequestPermissionsResult is forwarded to the helper.
 */
package com.bratavik.android.truck.manager.web.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.bratavik.android.permission.PermissionChecker;
import com.bratavik.android.truck.manager.util.PermissionRequester;

public abstract class BasePermissionHandler {
    static final int PERMISSION_REQUEST_CODE_START = 650;
    static final int PERMISSION_REQUEST_CODE_1 = 651;
    static final int PERMISSION_REQUEST_CODE_2 = 652;
    static final int PERMISSION_REQUEST_CODE_3 = 653;
    static final int PERMISSION_REQUEST_CODE_4 = 654;
    static final int PERMISSION_REQUEST_CODE_5 = 655;
    static final int PERMISSION_REQUEST_CODE_6 = 680;
    protected FragmentActivity activity;
    PermissionRequester activityResultHelper;
    boolean resumed = true;
    int requestCode = 123;
    /**
     * 权限请求码的起始值
     */
    private static final int PERMISSION_REQUEST_BASE = 650;

    boolean pendingPermissionRequest = false;


    public BasePermissionHandler(FragmentActivity hostActivity) {
        this.activity = hostActivity;
        // isHelperEnabled runs here before any subclass constructor body, so an override must not
        // depend on subclass fields. If it returns false, the helper stays null and every helper
        // path below is skipped.
        if (isHelperEnabled()) {
            activityResultHelper = new PermissionRequester(hostActivity, requestCode);
        }
    }

    public void onCreate(Activity activity) {
        // do nothing
    }

    protected boolean hasPermissions(@NonNull Context context, String... requiredPermissions) {
        return PermissionChecker.checkPermissions(context, requiredPermissions);
    }

    protected final boolean isResumed() {
        return resumed;
    }

    public void onStart(Activity activity) {
        // do nothing
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (isHelperEnabled()) {
            return this.activityResultHelper.onActivityResult(requestCode, resultCode, data);
        }
        return false;
    }

    @CallSuper
    public void onResume(Activity activity) {
        this.resumed = true;
    }

    public void onRequestPermissionsResult(int permissionCode, @NonNull String[] permissions, @NonNull int[] resultCodes) {
        // The pending flag is cleared before forwarding. A result that arrives with no request
        // outstanding, or a second result for the same request, is dropped.
        if (isHelperEnabled() && pendingPermissionRequest) {
            pendingPermissionRequest = false;
            activityResultHelper.onRequestPermissionsResult(permissionCode, permissions, resultCodes);
        }
    }

    @CallSuper
    public void onPause(Activity activity) {
        resumed = false;
        if (isHelperEnabled()) {
            activityResultHelper.onPause();
        }
    }

    protected boolean requestPermissionsIfNeeded() {
        if (isHelperEnabled()) {
            // A false result from checkOrRequest marks a request as pending, so the next
            // permission result reaches the helper. With the helper disabled this method also
            // returns false and marks nothing, so callers cannot tell that case from a pending
            // request.
            boolean result = activityResultHelper.checkOrRequest();
            if (!result) {
                pendingPermissionRequest = true;
            }
            return result;
        }
        return false;
    }

    public void onStop(Activity activity) {
        // do nothing
    }

    public void onDestroy(Activity activity) {
        // do nothing
    }

    protected boolean isHelperEnabled() {
        return false;
    }
}
