package com.bratavik.android.utils;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * Android组件兼容工具
 */
public class ComponentUtils {
    private static final String TAG = "ComponentCompat";
    private static final boolean DEBUG = false;

    private ComponentUtils() {
    }

    /**
     * 获取Fragment参数,必要时会创建
     *
     * @param fragment 目标Fragment
     * @return 目标Fragment的Arguments
     */
    @NonNull
    public static Bundle ensureArguments(@NonNull Fragment fragment) {
        // Creates and attaches an empty Bundle when none exists, so callers can write into the
        // result directly.
        Bundle args = fragment.getArguments();
        if (args == null) {
            args = new Bundle();
            fragment.setArguments(args);
        }
        return args;
    }

    /**
     * show dialog with Exception avoided
     *
     * @param dialog dialog
     */
    public static void showDialogSafely(@Nullable Dialog dialog) {
        // A BadTokenException, thrown when the window token is no longer valid, is swallowed and
        // the dialog is simply not shown.
        if (dialog != null) {
            try {
                dialog.show();
            } catch (WindowManager.BadTokenException e) {
            }
        }
    }

    /**
     * Show toast with exception avoided.
     *
     * @param toast toast instance
     */
    public static void showToastSafely(@Nullable Toast toast) {
        if (toast != null) {
            try {
                // The toast is hooked before show(); any RuntimeException from either call is
                // swallowed.
                ToastCompat.hookToast(toast);
                toast.show();
            } catch (RuntimeException e) {
            }
        }
    }

    /**
     * show DialogFragment with exception avoided.
     *
     * @param dialogFragment dialogFragment instance
     * @param manager        FragmentManager
     * @param tag            dialog fragment tag
     */
    public static void showDialogFragmentSafely(@Nullable DialogFragment dialogFragment, @Nullable FragmentManager manager, String tag) {
        if (dialogFragment != null && manager != null) {
            try {
                // An IllegalStateException, such as one thrown after the state is saved, is
                // swallowed and the dialog is not shown.
                dialogFragment.show(manager, tag);
            } catch (IllegalStateException e) {
            }
        }
    }

    /**
     * show PopupWindow as drop-down with exception avoided.
     *
     * @param popupWindow PopupWindow instance
     * @param anchor      PopupWindow anchor view instance
     */
    public static void showAsDropDownSafely(@Nullable PopupWindow popupWindow, @Nullable View anchor) {
        if (popupWindow != null && anchor != null) {
            try {
                popupWindow.showAsDropDown(anchor);
            } catch (WindowManager.BadTokenException e) {
            }
        }
    }

    /**
     * show PopupWindow as drop-down with offset set with exception avoided.
     *
     * @param popupWindow PopupWindow instance
     * @param anchor      PopupWindow anchor view instance
     * @param xOff        Popup window offset in x axis
     * @param yOff        Popup window offset in y axis
     */
    public static void showAsDropDownOffsetSafely(@Nullable PopupWindow popupWindow, @Nullable View anchor, int xOff, int yOff) {
        if (popupWindow != null && anchor != null) {
            try {
                popupWindow.showAsDropDown(anchor, xOff, yOff);
            } catch (WindowManager.BadTokenException e) {
            }
        }
    }

    /**
     * show PopupWindow as drop-down with offset and gravity set with exception avoided.
     *
     * @param popupWindow PopupWindow instance
     * @param anchor      PopupWindow anchor view instance
     * @param xOff        Popup window offset in x axis
     * @param yOff        Popup window offset in y axis
     * @param gravity     Popup window gravity
     */
    public static void showAsDropDownGravitySafely(@Nullable PopupWindow popupWindow, @Nullable View anchor, int xOff, int yOff, int gravity) {
        if (popupWindow != null && anchor != null) {
            try {
                popupWindow.showAsDropDown(anchor, xOff, yOff, gravity);
            } catch (WindowManager.BadTokenException e) {
            }
        }
    }

    /**
     * 显示Dialog,并将其生命周期绑定到Activity上
     *
     * @param dialog   dialog实例
     * @param activity activity实例
     * @param tag      dialog的tag
     */
    public static void showDialogWithLifecycle(@NonNull final DialogFragment dialog, @NonNull final FragmentActivity activity, @Nullable String tag) {
        // The null checks guard callers that ignore the @NonNull annotations.
        if (dialog != null && activity != null) {
            try {
                FragmentManager fm = activity.getSupportFragmentManager();
                // The observer is added before show(), so the dialog is dismissed when the
                // activity is destroyed. It removes itself so it runs only once.
                activity.getLifecycle().addObserver(new LifecycleObserver() {
                    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                    private void onDismiss() {
                        dialog.dismiss();
                        activity.getLifecycle().removeObserver(this);
                    }
                });
                // If show() throws, the observer stays registered until the activity is destroyed.
                dialog.show(fm, tag);
            } catch (IllegalStateException e) {
            }
        }
    }

    /**
     * Same as {@link #ensureArguments}.
     */
    @NonNull
    public static Bundle getArguments(@NonNull Fragment fragment) {
        return ensureArguments(fragment);
    }

    /**
     * Same as {@link #ensureArguments}.
     */
    @NonNull
    public static Bundle getOrCreateArguments(@NonNull Fragment fragment) {
        return ensureArguments(fragment);
    }

    /**
     * Same as {@link #showDialogSafely}.
     */
    public static void showDialog(@Nullable Dialog dialog) {
        showDialogSafely(dialog);
    }

    /**
     * Same as {@link #showDialogFragmentSafely}.
     */
    public static void showDialog(@Nullable DialogFragment dialog, @Nullable FragmentManager manager, String tag) {
        showDialogFragmentSafely(dialog, manager, tag);
    }

    /**
     * Same as {@link #showDialogFragmentSafely}.
     */
    public static void showDialogFragment(@Nullable DialogFragment dialog, @Nullable FragmentManager manager, String tag) {
        showDialogFragmentSafely(dialog, manager, tag);
    }

    /**
     * Same as {@link #showDialogFragmentSafely}.
     */
    public static void show(@Nullable DialogFragment dialog, @Nullable FragmentManager manager, String tag) {
        showDialogFragmentSafely(dialog, manager, tag);
    }

    /**
     * Same as {@link #showToastSafely}.
     */
    public static void showToast(@Nullable Toast toast) {
        showToastSafely(toast);
    }

    /**
     * Same as {@link #showAsDropDownSafely}.
     */
    public static void showAsDropDown(@Nullable PopupWindow popupWindow, @Nullable View anchor) {
        showAsDropDownSafely(popupWindow, anchor);
    }

    /**
     * Same as {@link #showAsDropDownSafely}.
     */
    public static void showPopup(@Nullable PopupWindow popupWindow, @Nullable View anchor) {
        showAsDropDownSafely(popupWindow, anchor);
    }
}
