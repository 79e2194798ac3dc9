package com.shared.ui.tools.customview.anim;

import android.animation.TimeInterpolator;

/**
 * Timing of a running number: fast at the start, slowing down as it reaches the final value.
 */
public class NumberInterpolator implements TimeInterpolator {

    @Override
    public float getInterpolation(float input) {
        float remaining = 1f - input;
        return 1f - remaining * remaining * remaining;
    }
}
