/*
 * A horizontal picker made of three WheelView columns of equal width, with text color and size
 * read from its styled attributes. Each wheel reports two kinds of events. When the current item
 * changes, the rows are faded by their distance from it. When an item is selected, the
 * PositionListener method for that wheel is called with its index. onDraw paints a gradient from
 * the top edge and another from the bottom edge, which only runs because initWheels turns drawing
 * on.
 */
package com.bratavik.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.ui.AppResourceIds;

public class CustomPicker extends LinearLayout {

    /**
     * Both gradients share these colors; the top one runs top to bottom and the bottom one the
     * reverse, so the first color sits at the outer edge of each.
     */
    private final int[] gradientColors = new int[] { 0xff111111, 0x00aaaaaa, 0x00aaaaaa };

    private static final int DEFAULT_TEXT_SIZE = 16;

    /**
     * Each gradient is this many times the view's height; at a height of 200 it is 300 tall, so
     * the top one spans 0 to 300 and the bottom one -100 to 200, and the two overlap.
     */
    public static final double HEIGHT_RATIO = 1.5;

    private GradientDrawable topGradientDrawable;

    private GradientDrawable bottomGradientDrawable;

    protected WheelView firstWheel;

    protected WheelView secondWheel;

    protected WheelView thirdWheel;

    /**
     * Defaults to 16 when the attribute is missing; a value from the attribute comes back from
     * getDimension in pixels.
     */
    private float textSize = DEFAULT_TEXT_SIZE;

    private int textColor;

    private PositionListener positionListener;

    public CustomPicker(Context context) {
        this(context, null, 0);
    }

    private void addWheel(WheelView v) {
        // Width 0 with weight 1 splits the width evenly among the three wheels.
        LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        lp.weight = 1;
        addView(v, lp);
    }

    /**
     * set current item, the items away from the current one are faded out
     *
     * @param position current pos of item in the wheel
     * @param ll       the wheel layout
     */
    private void dimNonCenterItems(int position, LinearLayout ll) {
        // The forward loop gives the current row alpha 1.0, the next text row 0.3 and every later
        // one 0.1. The backward loop gives the row just above 0.3 and every earlier one 0.1. With
        // five text rows and position 2 the alphas are 0.1, 0.3, 1.0, 0.3, 0.1. Children that are
        // not TextViews are skipped and do not use up a step.
        float alpha = 1.0f;
        float uncheckedAlpha = 0.3f;
        int count = ll.getChildCount();
        for (int i = position; i < count; i++) {

            View child = ll.getChildAt(i);
            if (TextView.class.isInstance(child)) {
                child.setAlpha(alpha);
                if (alpha > uncheckedAlpha) {
                    alpha = uncheckedAlpha;
                } else if (alpha > 0.1f) {
                    alpha = 0.1f;
                }
            }
        }
        alpha = uncheckedAlpha;
        for (int i = position - 1; i >= 0; i--) {
            View child = ll.getChildAt(i);
            if (TextView.class.isInstance(child)) {
                child.setAlpha(alpha);
                if (alpha > 0.1f) {
                    alpha = 0.1f;
                }
            }
        }
    }

    /**
     * draw the gradient mask on the picker.
     *
     * @param canvas the child canvas
     */
    private void drawGradients(Canvas canvas) {
        // The height is recomputed on every draw, so the gradients follow size changes.
        final int height = (int) (getHeight() * HEIGHT_RATIO);
        topGradientDrawable.setBounds(0, 0, getWidth(), height);
        topGradientDrawable.draw(canvas);
        bottomGradientDrawable.setBounds(0, getHeight() - height, getWidth(), getHeight());
        bottomGradientDrawable.draw(canvas);
    }

    protected int getDefaultTextColor() {
        return textColor;
    }

    protected float getDefaultTextSize() {
        return textSize;
    }

    public WheelView getFirstWheel() {
        return firstWheel != null ? firstWheel : null;
    }

    public WheelView getSecondWheel() {
        return secondWheel != null ? secondWheel : null;
    }

    public WheelView getThirdWheel() {
        return thirdWheel != null ? thirdWheel : null;
    }

    private void initWheels(Context context) {
        setOrientation(HORIZONTAL);
        firstWheel = new WheelView(context);
        secondWheel = new WheelView(context);
        thirdWheel = new WheelView(context);
        // The order of these calls sets the left-to-right order of the wheels, which matches the
        // first, second and third listener methods.
        addWheel(firstWheel);
        addWheel(secondWheel);
        addWheel(thirdWheel);
        if (topGradientDrawable == null) {
            topGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColors);
        }
        if (bottomGradientDrawable == null) {
            bottomGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, gradientColors);
        }

        firstWheel.setCurrentItemListener(new WheelView.OnWheelItemListener() {
            @Override
            public void onCurrentItemChanged(int position, View currentView, LinearLayout ll) {
                // All three wheels share the same dimming rule; only their selection callbacks
                // differ.
                dimNonCenterItems(position, ll);
            }

            @Override
            public void onItemSelected(int position) {
                // The listener may be unset, so a selection then goes unreported.
                if (positionListener != null) {
                    positionListener.onFirstWheelChanged(position);
                }
            }
        });

        secondWheel.setCurrentItemListener(new WheelView.OnWheelItemListener() {
            @Override
            public void onCurrentItemChanged(int position, View currentView, LinearLayout ll) {
                dimNonCenterItems(position, ll);
            }

            @Override
            public void onItemSelected(int position) {
                if (positionListener != null) {
                    positionListener.onSecondWheelChanged(position);
                }
            }
        });

        thirdWheel.setCurrentItemListener(new WheelView.OnWheelItemListener() {
            @Override
            public void onCurrentItemChanged(int position, View currentView, LinearLayout ll) {
                dimNonCenterItems(position, ll);
            }

            @Override
            public void onItemSelected(int position) {
                if (positionListener != null) {
                    positionListener.onThirdWheelChanged(position);
                }
            }
        });

        // A LinearLayout skips onDraw by default, so without this call the gradients would never
        // be painted.
        setWillNotDraw(false);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A ViewGroup's onDraw runs before its children are drawn, so the gradients are painted
        // beneath the wheels.
        super.onDraw(canvas);
        drawGradients(canvas);
    }

    public void setPositionListener(PositionListener positionListener) {
        this.positionListener = positionListener;
    }

    public CustomPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray ta = context.obtainStyledAttributes(attrs, AppResourceIds.StyleableRes.wheelViewPicker);
        // The color resource is the fallback when the layout gives no textColor.
        textColor = ta.getColor(AppResourceIds.StyleableRes.wheelViewPicker_textColor,
                context.getResources().getColor(AppResourceIds.ColorRes.color_style_5));
        textSize = ta.getDimension(AppResourceIds.StyleableRes.wheelViewPicker_textSize, DEFAULT_TEXT_SIZE);
        // The TypedArray is recycled once both values are read, before the wheels are built.
        ta.recycle();
        initWheels(context);
    }

    // ---------------------------------------------------------------------------
    // :: Change listener
    // ---------------------------------------------------------------------------

    public interface PositionListener {
        void onFirstWheelChanged(int position);

        void onSecondWheelChanged(int position);

        void onThirdWheelChanged(int position);

    }

}
