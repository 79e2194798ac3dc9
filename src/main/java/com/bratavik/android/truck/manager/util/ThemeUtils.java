/*
 * Applies one of two named themes, "light" or "dark", to the app's title bar, its custom action
 * bar and the system status bar. A static block fills THEME_MAP with one resource map per theme,
 * keyed by role: background color, text color, status color, title color and back image. Each
 * apply method looks up the theme and pushes those resources into the target view. Status bar
 * changes go through StatusBarCompat and run only on API 23 or newer.
 */
package com.bratavik.android.truck.manager.util;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bratavik.android.truck.manager.build.ResourceIds;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.bratavik.android.view.CustomActionBar;
import com.githang.statusbar.StatusBarCompat;

import java.util.HashMap;
import java.util.Map;

public final class ThemeUtils {
    public static final String LIGHT_THEME = "light";
    public static final String DARK_THEME = "dark";
    private static final String KEY_BG_COLOR = "bg_color";
    private static final String KEY_FONT_COLOR = "font_color";
    private static final String KEY_BG_STATUS_COLOR = "bg_status_color";
    private static final String KEY_MAIN_COMPLEX_FONT_COLOR = "main_complex_font_color";
    private static final String KEY_BACK_IMAGE = "back_image";
    private static final int MIN_DEFAULT_BG_ID = 16;
    private static final String KEY_STATUS_BAR_DEFAULT_BG = "status_bar_opened_default_background";
    private static final String RES_TYPE_DRAWABLE = "drawable";
    private static final String ANDROID_PACKAGE = "android";
    /**
     * Filled once in the static block below and only read after that; it holds exactly the "dark"
     * and "light" entries.
     */
    private static final Map<String, Map<String, Integer>> THEME_MAP = new HashMap();
    private static final String TAG = ThemeUtils.class.getSimpleName();

    private ThemeUtils() {
    }

    /**
     * True on API 23 (M) and above; every status bar method here does nothing below that level.
     */
    public static boolean supportsLightStatusBar() {
        return Build.VERSION_CODES.M <= Build.VERSION.SDK_INT;
    }

    /**
     * Precondition: theme must be LIGHT_THEME or DARK_THEME. An empty or null theme is ignored,
     * but any other name finds no map, and the get calls below then throw NullPointerException.
     */
    public static void applyThemeToView(@NonNull Activity activity, @NonNull TitleBar titleBar, String theme) {
        if (!TextUtils.isEmpty(theme) && titleBar != null) {
            Map<String, Integer> colors = THEME_MAP.get(theme);
            Resources res = activity.getResources();
            // bg_color and font_color are resolved through Resources, while back_image and
            // main_complex_font_color are passed on as raw resource ids.
            titleBar.setTitleBarBackground(res.getColor(colors.get("bg_color")));

            titleBar.setItemTextColor(res.getColorStateList(colors.get("font_color")), TitleBar.POS_LEFT);
            titleBar.setItemTextColor(res.getColorStateList(colors.get("font_color")), TitleBar.POS_MIDDLE);
            titleBar.setItemTextColor(res.getColorStateList(colors.get("font_color")), TitleBar.POS_RIGHT);
            titleBar.setBackButtonDrawable(colors.get("back_image"));
            titleBar.setComplexTitleColor(colors.get("main_complex_font_color"));
        }
    }

    /**
     * Uses the same lookup and precondition as applyThemeToView; here the three item positions are
     * given as 0, 1 and 2.
     */
    public static void applyThemeToActionBar(@NonNull Activity activity, @NonNull CustomActionBar actionBar, String theme) {
        if (!TextUtils.isEmpty(theme) && actionBar != null) {
            Map<String, Integer> colors = THEME_MAP.get(theme);
            Resources res = activity.getResources();
            actionBar.setActionBarBackground(res.getColor(colors.get("bg_color")));
            actionBar.setItemTextColor(res.getColorStateList(colors.get("font_color")), 0);
            actionBar.setItemTextColor(res.getColorStateList(colors.get("font_color")), 1);
            actionBar.setItemTextColor(res.getColorStateList(colors.get("font_color")), 2);
            actionBar.setBackButtonDrawable(colors.get("back_image"));
            actionBar.setComplexTitleColor(colors.get("main_complex_font_color"));
        }
    }

    /**
     * Does nothing below API 23; setStatusBarColorWithMode also passes isDark through to
     * StatusBarCompat.
     */
    public static void setStatusBarColor(Activity activity, int color) {
        if (supportsLightStatusBar()) {
            StatusBarCompat.setStatusBarColor(activity, color);
        }

    }

    public static void setStatusBarColorWithMode(Activity activity, int color, boolean isDark) {
        if (supportsLightStatusBar()) {
            StatusBarCompat.setStatusBarColor(activity, color, isDark);
        }
    }

    /**
     * A non-dark theme colors the status bar with its bg_status_color. The dark theme instead
     * looks up the framework drawable named status_bar_opened_default_background and reads it as a
     * color.
     */
    public static void applyStatusBarTheme(@NonNull Activity activity, String theme) {
        if (supportsLightStatusBar() && !TextUtils.isEmpty(theme)) {
            Map<String, Integer> colors = THEME_MAP.get(theme);
            if (!"dark".equals(theme)) {
                StatusBarCompat.setStatusBarColor(activity, activity.getResources().getColor(colors.get("bg_status_color")));
            } else {
                int id = activity.getResources().getIdentifier("status_bar_opened_default_background", "drawable", "android");
                // getIdentifier returns 0 when the name is not found, and only ids above 16 are
                // used.
                if (id > 16) {
                    try {
                        // getColor throws Resources.NotFoundException, a RuntimeException, when
                        // the id cannot be read as a color.
                        StatusBarCompat.setStatusBarColor(activity, activity.getResources().getColor(id));
                    } catch (RuntimeException e) {
                        // keep the current status bar color
                    }
                }
            }

        }
    }

    static {
        // Both maps must hold the same five keys, because the apply methods unbox each value
        // without a null check.
        Map<String, Integer> dark = new HashMap();
        dark.put("bg_color", ResourceIds.ColorIds.bg_action_bar);
        dark.put("font_color", ResourceIds.ColorIds.textcolor_white_btn);
        dark.put("main_complex_font_color", ResourceIds.ColorIds.C9);
        dark.put("bg_status_color", 17170445);
        dark.put("back_image", ResourceIds.DrawableRes.btn_back);
        THEME_MAP.put("dark", dark);
        Map<String, Integer> light = new HashMap();
        light.put("bg_color", ResourceIds.ColorIds.C9);
        light.put("font_color", ResourceIds.ColorIds.bg_black_btn);
        light.put("main_complex_font_color", ResourceIds.ColorIds.C0);
        light.put("bg_status_color", ResourceIds.ColorIds.C9);
        light.put("back_image", ResourceIds.DrawableRes.bg_back_light);
        THEME_MAP.put("light", light);
    }
}
