package common.ui.view.util;

import android.compat.ViewCompat;
import android.widget.TextView;

import androidx.annotation.ColorRes;

/**
 * Text color from a color resource; see {@link ViewCompat#setTextColorSafely}.
 */
public final class TextColorHelper {

    private TextColorHelper() {
    }

    public static void setTextColor(TextView view, @ColorRes int colorRes) {
        if (view != null) {
            ViewCompat.setTextColorSafely(view, colorRes);
        }
    }
}
