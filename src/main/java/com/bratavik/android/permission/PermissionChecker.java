package com.bratavik.android.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permission requests. A host (a {@link FragmentActivity} or a {@link Fragment}) asks
 * with {@link #requestPermissions}; when the user already refused once, the rationale is shown
 * first. The result goes to the host: {@link PermissionCallbacks} hear the granted and denied
 * lists, and methods marked {@link AfterPermissionGranted} or {@link PermissionRequest} with the
 * request code run once everything is granted. The system result is received by a small fragment
 * added to the host, so hosts need not forward it.
 */
public class PermissionChecker {

    private static final String RESULT_FRAGMENT_TAG = "com.bratavik.android.permission.result";

    protected PermissionChecker() {
    }

    // ---------------------------------------------------------------------------
    // :: Checks
    // ---------------------------------------------------------------------------

    public static boolean hasPermission(@NonNull Context context, @NonNull String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Whether every permission is granted.
     */
    public static boolean hasPermissions(@NonNull Context context, @NonNull String... permissions) {
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same as {@link #hasPermissions}.
     */
    public static boolean checkPermissions(@NonNull Context context, @NonNull String... permissions) {
        return hasPermissions(context, permissions);
    }

    /**
     * Whether some of the denied permissions may no longer be asked for ("don't ask again"), so
     * only the app settings can grant them.
     *
     * @param host an activity or a fragment
     */
    public static boolean somePermissionPermanentlyDenied(@NonNull Object host, @NonNull List<String> deniedPermissions) {
        Activity activity = activityOf(host);
        if (activity == null) {
            return false;
        }
        for (String permission : deniedPermissions) {
            if (!hasPermission(activity, permission)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same as {@link #somePermissionPermanentlyDenied}.
     */
    public static boolean somePermanentlyDenied(@NonNull Object host, @NonNull List<String> deniedPermissions) {
        return somePermissionPermanentlyDenied(host, deniedPermissions);
    }

    /**
     * Same as {@link #somePermissionPermanentlyDenied}.
     */
    public static boolean hasPermanentlyDenied(@NonNull Object host, @NonNull List<String> deniedPermissions) {
        return somePermissionPermanentlyDenied(host, deniedPermissions);
    }

    // ---------------------------------------------------------------------------
    // :: Requests
    // ---------------------------------------------------------------------------

    /**
     * Asks for the permissions that are not granted yet.
     *
     * @param host        a {@link FragmentActivity} or a {@link Fragment}; it hears the result
     * @param rationale   shown before the system request when the user refused before
     * @param requestCode handed back with the result
     */
    public static void requestPermissions(@NonNull Object host, String rationale, int requestCode,
                                          @NonNull String... permissions) {
        Activity activity = activityOf(host);
        if (activity == null || activity.isFinishing()) {
            if (host instanceof PermissionDismissCallbacks) {
                ((PermissionDismissCallbacks) host).onPermissionRequestSkipped(requestCode);
            }
            return;
        }
        if (hasPermissions(activity, permissions)) {
            dispatchResult(host, requestCode, Arrays.asList(permissions), new ArrayList<String>());
            return;
        }
        boolean showRationale = false;
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                showRationale = true;
                break;
            }
        }
        if (showRationale && rationale != null) {
            showRationale(host, activity, rationale, requestCode, permissions);
        } else {
            startRequest(host, requestCode, permissions);
        }
    }

    /**
     * Same as {@link #requestPermissions}.
     */
    public static void requestPermission(@NonNull Object host, String rationale, int requestCode,
                                         @NonNull String... permissions) {
        requestPermissions(host, rationale, requestCode, permissions);
    }

    private static void showRationale(final Object host, Activity activity, String rationale,
                                      final int requestCode, final String[] permissions) {
        new AlertDialog.Builder(activity)
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (host instanceof RationaleCallbacks) {
                        ((RationaleCallbacks) host).onRationaleAccepted(requestCode);
                    }
                    startRequest(host, requestCode, permissions);
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    if (host instanceof RationaleCallbacks) {
                        ((RationaleCallbacks) host).onRationaleCanceled(requestCode);
                    }
                    if (host instanceof PermissionDismissCallbacks) {
                        ((PermissionDismissCallbacks) host).onPermissionsDismissed(requestCode);
                    }
                    dispatchResult(host, requestCode, new ArrayList<String>(), Arrays.asList(permissions));
                })
                .show();
    }

    private static void startRequest(Object host, int requestCode, String[] permissions) {
        FragmentManager manager;
        if (host instanceof Fragment) {
            manager = ((Fragment) host).getChildFragmentManager();
        } else if (host instanceof FragmentActivity) {
            manager = ((FragmentActivity) host).getSupportFragmentManager();
        } else {
            Activity activity = activityOf(host);
            if (activity != null) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            }
            return;
        }
        ResultFragment fragment = (ResultFragment) manager.findFragmentByTag(RESULT_FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new ResultFragment();
            manager.beginTransaction().add(fragment, RESULT_FRAGMENT_TAG).commitNowAllowingStateLoss();
        }
        fragment.request(host, requestCode, permissions);
    }

    /**
     * Hands the result to the host: the granted and denied lists to {@link PermissionCallbacks},
     * then, when nothing was denied, runs the host's methods marked with the request code.
     */
    static void dispatchResult(Object host, int requestCode, List<String> granted, List<String> denied) {
        if (host instanceof PermissionCallbacks) {
            PermissionCallbacks callbacks = (PermissionCallbacks) host;
            if (!granted.isEmpty()) {
                callbacks.onPermissionsGranted(requestCode, granted);
            }
            if (!denied.isEmpty()) {
                callbacks.onPermissionsDenied(requestCode, denied);
            }
        }
        if (denied.isEmpty()) {
            runAnnotatedMethods(host, requestCode);
        }
    }

    private static void runAnnotatedMethods(Object host, int requestCode) {
        for (Class<?> c = host.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                AfterPermissionGranted after = method.getAnnotation(AfterPermissionGranted.class);
                PermissionRequest request = method.getAnnotation(PermissionRequest.class);
                boolean matches = (after != null && after.value() == requestCode)
                        || (request != null && request.value() == requestCode);
                if (matches && method.getParameterTypes().length == 0) {
                    try {
                        method.setAccessible(true);
                        method.invoke(host);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        throw new IllegalStateException("Cannot run " + method.getName(), e);
                    }
                }
            }
        }
    }

    static Activity activityOf(Object host) {
        if (host instanceof Activity) {
            return (Activity) host;
        }
        if (host instanceof Fragment) {
            return ((Fragment) host).getActivity();
        }
        if (host instanceof android.app.Fragment) {
            return ((android.app.Fragment) host).getActivity();
        }
        return null;
    }

    /**
     * Receives the system result of one request at a time and hands it to the host.
     */
    public static class ResultFragment extends Fragment {

        private Object host;

        private int pendingCode;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
        }

        @SuppressWarnings("deprecation")
        void request(Object host, int requestCode, String[] permissions) {
            this.host = host;
            this.pendingCode = requestCode;
            requestPermissions(permissions, requestCode);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (host == null || requestCode != pendingCode) {
                return;
            }
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permissions[i]);
                } else {
                    denied.add(permissions[i]);
                }
            }
            Object target = host;
            host = null;
            dispatchResult(target, requestCode, granted, denied);
        }
    }

    // ---------------------------------------------------------------------------
    // :: Callbacks
    // ---------------------------------------------------------------------------

    public interface PermissionCallbacks {

        void onPermissionsGranted(int requestCode, @NonNull List<String> perms);

        void onPermissionsDenied(int requestCode, @NonNull List<String> perms);
    }

    /**
     * The permission callbacks under the name the device failure pages use.
     */
    public interface Callbacks extends PermissionCallbacks {
    }

    public interface RationaleCallbacks {

        void onRationaleAccepted(int requestCode);

        void onRationaleCanceled(int requestCode);
    }

    public interface PermissionDismissCallbacks {

        /**
         * The user closed the rationale without asking the system.
         */
        void onPermissionsDismissed(int requestCode);

        /**
         * The request was not made, because the host is gone or finishing.
         */
        void onPermissionRequestSkipped(int requestCode);
    }
}
