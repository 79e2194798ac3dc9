package com.bratavik.android.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

import shared.core.util.log.Logger;

/**
 * A utility class for handling input method manager(InputMethodManager).
 */
public class InputMethodUtils {
    private static final String TAG = "InputMethodUtils";
    private static final boolean DEBUG = false;

    /**
     * Hides soft input from the window of specified view.
     *
     * @param context application context.
     * @param view    view to hide input.
     */
    public static void hideKeyboard(@NonNull Context context, @NonNull View view) {
        try {
            // A null manager or a runtime failure is swallowed, so this never throws.
            InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (im != null) {
                // Flag 0 hides the keyboard however it was shown; a view not yet attached has a
                // null window token.
                im.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (RuntimeException e) {
            if (DEBUG) {
                Logger.e(TAG, e);
            }
        }
    }

    /**
     * Tries to show keyboard on specified view.
     *
     * @param context application context.
     * @param view    to show  input method for.
     */
    public static void showKeyboard(@NonNull Context context, @NonNull View view) {
        try {
            InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (im != null) {
                // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, not only when
                // focus leaves.
                im.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            }
        } catch (RuntimeException e) {
            if (DEBUG) {
                Logger.e(TAG, e);
            }
        }
    }
}
