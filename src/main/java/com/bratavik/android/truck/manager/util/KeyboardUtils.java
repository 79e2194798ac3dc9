package com.bratavik.android.truck.manager.util;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.bratavik.android.view.LicensePlateKeyboard;

/**
 * Shows and hides the soft keyboard, and the licence plate keyboard that a web page can ask for.
 */
public class KeyboardUtils {
    /**
     * Tag of the plate keyboard view inside its container, so detachView can find it.
     */
    private static final String PLATE_KEYBOARD_TAG = "plate_keyboard";

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    // ------------------------------------------------------------------ hide

    /**
     * Hides the keyboard of whichever view of the activity has focus.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        hideKeyboard(focus);
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager manager = imm(view.getContext());
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(Activity activity) {
        hideKeyboard(activity);
    }

    public static void hideSoftInput(View view) {
        hideKeyboard(view);
    }

    public static void hide(Activity activity) {
        hideKeyboard(activity);
    }

    public static void hideSoftKeyboard(Activity activity) {
        hideKeyboard(activity);
    }

    public static void hideKeyboardFromView(View view) {
        hideKeyboard(view);
    }

    // ------------------------------------------------------------------ show

    /**
     * Focuses the view and opens the keyboard for it.
     */
    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        showKeyboard(view.getContext(), view);
    }

    public static void showKeyboard(Context context, View view) {
        if (view == null || context == null) {
            return;
        }
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager manager = imm(context);
        if (manager != null) {
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showSoftInput(View view) {
        showKeyboard(view);
    }

    public static void showSoftInput(Context context, View view) {
        showKeyboard(context, view);
    }

    // ------------------------------------------------------------------ input setup

    /**
     * Plate and engine numbers are typed in capitals: letters are turned upper case as typed,
     * keeping the filters the field already has.
     */
    public static void configureInput(EditText editText) {
        InputFilter[] filters = editText.getFilters();
        InputFilter[] newFilters = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, newFilters, 0, filters.length);
        newFilters[filters.length] = new InputFilter.AllCaps();
        editText.setFilters(newFilters);
    }

    // ------------------------------------------------------------------ plate keyboard

    /**
     * Shows the licence plate keyboard at the bottom of container, with the confirm button text
     * and the placeholder given by the page. The soft keyboard is hidden first.
     */
    public static void showPlateKeyboard(Activity activity, ViewGroup container, String buttonTitle,
                                         String placeholder, LicensePlateKeyboard.OnInputListener listener) {
        hideKeyboard(activity);
        detachView(container);
        LicensePlateKeyboard keyboard = new LicensePlateKeyboard(activity);
        keyboard.setTag(PLATE_KEYBOARD_TAG);
        if (buttonTitle != null) {
            keyboard.setConfirmText(buttonTitle);
        }
        if (placeholder != null) {
            keyboard.setHint(placeholder);
        }
        keyboard.setOnInputListener(listener);
        if (container instanceof FrameLayout) {
            container.addView(keyboard, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        } else {
            container.addView(keyboard);
        }
    }

    /**
     * Removes a plate keyboard shown in container, if any.
     */
    public static void detachView(ViewGroup container) {
        if (container == null) {
            return;
        }
        View keyboard = container.findViewWithTag(PLATE_KEYBOARD_TAG);
        if (keyboard != null && keyboard.getParent() instanceof ViewGroup) {
            ((ViewGroup) keyboard.getParent()).removeView(keyboard);
        }
    }
}
