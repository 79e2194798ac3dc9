/*
 * Animates a view's background colour for the logo progress dialog. On every animator frame it
 * blends the from and to HSV triples by the animated fraction. It then sets the view's background
 * to a new oval ShapeDrawable of that colour.
 */
package com.webank.mbank.ui;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;

class FaceVerifyActivityLogoProgressDialogClosure
    implements ValueAnimator.AnimatorUpdateListener
{

    FaceVerifyActivityLogoProgressDialogClosure(FaceVerifyActivity.LogoProgressDialog dialog, float from[], float to[], View view)
    {
        this.dialog = dialog;
        this.from = from;
        this.to = to;
        this.view = view;
        hsv = new float[3];
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator)
    {
        // Interpolate each HSV component between the start and end colours
        hsv[0] = from[0] + (to[0] - from[0]) * animator.getAnimatedFraction();
        hsv[1] = from[1] + (to[1] - from[1]) * animator.getAnimatedFraction();
        hsv[2] = from[2] + (to[2] - from[2]) * animator.getAnimatedFraction();
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        // Example: hue 0 to 120 at fraction 0.5 gives 60; hue is blended straight, so 350 to 10
        // passes through 180 instead of wrapping through 0.
        drawable.getPaint().setColor(Color.HSVToColor(hsv));
        view.setBackgroundDrawable(drawable);
    }

    final FaceVerifyActivity.LogoProgressDialog dialog;
    final float from[];
    final float hsv[];
    final float to[];
    final View view;
}
