/*
 * Static helpers that wrap Android show calls for dialogs, toasts, dialog fragments and popup
 * windows. A null argument becomes a no-op, and a specific exception thrown while showing is
 * caught and dropped instead of crashing the caller. The methods share no state and may be called
 * in any order. Each one catches only the exception type named in its catch clause, so other
 * exceptions still propagate. Two helpers also give framework and AndroidX fragments a non-null
 * arguments Bundle on demand.
 */
package com.bratavik.android.truck.manager.util;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.bratavik.android.utils.ToastCompat;

/**
 * 为 Activity 或者 Fragment 项目组件提供兼容性工具方法；
 * 通过捕获显示时抛出的异常，避免项目组件因此崩溃；
 */
public class ComponentCompat {
    private ComponentCompat() {

    }

    private static final boolean DEBUG = false;

    private static final String TAG = "ComponentCompat";

    @NonNull
    public static Bundle getOrCreateArguments(@NonNull Fragment fragment) {
        // Creates and attaches an empty Bundle only when the fragment has none, so the returned
        // Bundle is the one the fragment holds and values put into it become the fragment's
        // arguments.
        Bundle args = fragment.getArguments();
        if (args == null) {
            args = new Bundle();
            fragment.setArguments(args);
        }
        return args;
    }

    @NonNull
    public static Bundle getOrCreateArguments(@NonNull androidx.fragment.app.Fragment
                                               fragment) {
        // Same lazy create-and-attach as the framework overload, here for AndroidX fragments.
        Bundle args = fragment.getArguments();
        if (args == null) {
            args = new Bundle();
            fragment.setArguments(args);
        }
        return args;
    }

    /**
     * 为避免 show Dialog 可能因为 window token was not valid 引起的 Crash；
     * 使用此方法包裹 dialog show 方法即可；
     *
     * @param dialog can be null
     */
    public static void showDialogSafely(@Nullable Dialog dialog) {
        if (dialog != null) {
            try {
                // Only BadTokenException is caught; any other exception from show still reaches
                // the caller.
                dialog.show();
            } catch (WindowManager.BadTokenException wmbt) {
                // 忽略异常，避免崩溃
            }
        }
    }

    public static void showToastSafely(@Nullable Toast toast) {
        if (toast == null) {
            return;
        }

        try {
            // hookToast runs before show inside the same try, so a RuntimeException from either
            // call is swallowed and the toast is then not shown.
            ToastCompat.hookToast(toast);
            toast.show();
        } catch (RuntimeException re) {
            // 忽略异常，避免崩溃
        }
    }

    /**
     * 显示 DialogFragment 时捕获可能出现的 IllegalStateException；
     */
    public static void showDialogFragmentSafely(@Nullable androidx.fragment.app.DialogFragment df,
                                             @Nullable FragmentManager fragmentManager, String tag) {
        if (df != null && fragmentManager != null) {
            try {
                // FragmentManager throws IllegalStateException when the show transaction is
                // committed after the host's state has been saved; that case is dropped here and
                // the dialog simply does not appear.
                df.show(fragmentManager, tag);
            } catch (IllegalStateException e) {
                // 忽略异常，避免崩溃
            }
        }
    }

    /**
     * @see #showDialogFragmentSafely(androidx.fragment.app.DialogFragment, FragmentManager, String)
     */
    public static void showFrameworkDialogFragmentSafely(@Nullable DialogFragment df,
                                                         @Nullable android.app.FragmentManager fragmentManager, String tag) {
        if (df != null && fragmentManager != null) {
            try {
                df.show(fragmentManager, tag);
            } catch (IllegalStateException e) {
                // 忽略异常，避免崩溃
            }
        }
    }

    public static void showPopupSafely(@Nullable PopupWindow popupWindow, @Nullable View anchor) {
        if (popupWindow == null || anchor == null) {
            return;
        }

        try {
            popupWindow.showAsDropDown(anchor);
        }
        //系统的深坑，window token close时show popupwindow会 crash
        catch (WindowManager.BadTokenException wmbt) {
            // 忽略异常，避免崩溃
        }
    }

    public static void showPopupSafelyAt(@Nullable PopupWindow popupWindow, @Nullable View anchor, int xOff, int yOff) {
        if (popupWindow == null || anchor == null) {
            return;
        }

        try {
            popupWindow.showAsDropDown(anchor, xOff, yOff);
        }
        //系统的深坑，window token close时show popupwindow会 crash
        catch (WindowManager.BadTokenException wmbt) {
            // 忽略异常，避免崩溃
        }
    }

    public static void showPopupSafelyWithOffsets(@Nullable PopupWindow popupWindow, @Nullable View anchor, int xOff
            , int yOff, int togglePosition) {
        if (popupWindow == null || anchor == null) {
            return;
        }

        try {
            // The fourth argument is passed as showAsDropDown's gravity parameter, which sets how
            // the popup aligns to the anchor.
            popupWindow.showAsDropDown(anchor, xOff, yOff, togglePosition);
        }
        //系统的深坑，window token close时show popupwindow会 crash
        catch (WindowManager.BadTokenException wmbt) {
            // 忽略异常，避免崩溃
        }
    }

    public static void showDialogFragmentByClassName(@Nullable androidx.fragment.app.DialogFragment df,
                                                     @Nullable FragmentManager fragmentManager) {

        if (df != null && fragmentManager != null) {
            try {
                // The tag is the fully qualified runtime class name, so two instances of the same
                // DialogFragment subclass get the same tag.
                df.show(fragmentManager, df.getClass()
                        .getName());
            } catch (IllegalStateException e) {
                // 忽略异常，避免崩溃
            }
        }
    }
}
