/*
 * Static helpers that take a View as receiver: one looks up a colour resource through the view's
 * context, the other applies an alpha value to the view.
 */
package com.bratavik.android.truck.manager.util;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.animation.AlphaAnimation;

import androidx.annotation.ColorRes;

import org.jetbrains.annotations.NotNull;

public final class ViewExtKt {

    /**
     * 简化代码的扩展
     */
    public static final int getMyColor(@NotNull View $receiver, @ColorRes int colorRes){
        Context context = $receiver.getContext();
        // Returns the colour int looked up from the resource id, not the id itself.
        return context.getResources().getColor(colorRes);
    }

    /**
     * 针对不同系统版本，设置透明度
     */
    public static final void setMyAlpha(@NotNull View $receiver ,float bgAlpha){
        // Honeycomb and later set the alpha property directly. Older releases lack setAlpha, so an
        // AlphaAnimation from and to the same value stands in for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            $receiver.setAlpha(bgAlpha);
        } else {
            AlphaAnimation alpha = new AlphaAnimation(bgAlpha, bgAlpha);
            alpha.setDuration(0); // Make animation instant
            alpha.setFillAfter(true); // Tell it to persist after the animation ends
            $receiver.startAnimation(alpha);
        }
    }
}
