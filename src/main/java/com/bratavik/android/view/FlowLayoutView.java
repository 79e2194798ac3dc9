/*
 * Places children left to right and wraps them into rows whenever the next child, margins
 * included, would overflow the width inside the padding. onMeasure walks the children to total the
 * widest row and the summed row heights. onLayout repeats the same wrapping to fill lines,
 * lineHeights and lineWidths, then positions each row by gravity. Both passes depend on
 * MarginLayoutParams, which the generateLayoutParams overrides supply. The start and end gravities
 * are swapped when the default locale is right-to-left.
 */
package com.bratavik.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.text.TextUtilsCompat;

import common.ui.AppResourceIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class FlowLayoutView extends ViewGroup {

    /**
     * Values read from the tag_gravity attribute; anything else matches no case in onLayout, and
     * each row then starts wherever the previous row's last child ended.
     */
    private static final int GRAVITY_START = -1;
    private static final int GRAVITY_CENTER = 0;
    private static final int GRAVITY_END = 1;

    /**
     * Rebuilt on every onLayout as three parallel lists, index i of each describing row i;
     * protected, so subclasses can read the last layout's rows.
     */
    protected List<List<View>> lines = new ArrayList<>();
    protected List<Integer> lineHeights = new ArrayList<>();
    protected List<Integer> lineWidths = new ArrayList<>();

    /**
     * Scratch list for the row being filled in onLayout; it is stored into lines and then
     * replaced, never cleared and reused.
     */
    private List<View> currentLine = new ArrayList<>();
    private int gravity;

    public FlowLayoutView(Context context) {
        this(context, null);
    }

    public FlowLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, AppResourceIds.StyleableRes.TagFlowLayout);
        gravity = a.getInt(AppResourceIds.StyleableRes.TagFlowLayout_tag_gravity, GRAVITY_START);
        // Under a right-to-left locale a stored start becomes end and end becomes start; center
        // stays unchanged.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            if (gravity == GRAVITY_START) {
                gravity = GRAVITY_END;
            } else if (gravity == GRAVITY_END) {
                gravity = GRAVITY_START;
            }
        }
        a.recycle();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params get margin params, so the MarginLayoutParams casts in
        // measure and layout succeed.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        lines.clear();
        lineHeights.clear();
        lineWidths.clear();
        currentLine.clear();

        int width = getWidth();
        int lineHeight = 0;
        int lineWidth = 0;

        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }

            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // lineWidth already includes the margins of children placed on this row. On an empty
            // row with a child wider than the content area, the condition still holds, so an empty
            // row of height 0 is recorded before that child.
            if (childWidth + lineWidth + lp.leftMargin + lp.rightMargin > width - getPaddingLeft() - getPaddingRight()) {
                lineHeights.add(lineHeight);
                lines.add(currentLine);
                lineWidths.add(lineWidth);

                // Starts the new row's height from the wrapping child; the max on the next lines
                // then leaves it unchanged.
                lineHeight =
                    lp.topMargin
                        + childHeight + lp.bottomMargin;
                lineWidth = 0;
                currentLine = new ArrayList<>();
            }

            lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin);
            currentLine.add(child);
        }

        // add the last line of views to lines.
        lineHeights.add(lineHeight);
        lineWidths.add(lineWidth);
        lines.add(currentLine);

        int left = getPaddingLeft();
        int top = getPaddingTop();

        int lineNum = lines.size();
        for (int i = 0; i < lineNum; i++) {
            currentLine = lines.get(i);
            lineHeight = lineHeights.get(i);
            lineWidth = lineWidths.get(i);

            switch (gravity) {
                // The row's right edge sits at the content area's right edge. Children are then
                // placed left to right in reversed order, so the row's first child ends up
                // rightmost.
                case GRAVITY_END:
                    // Aligns the line to the right edge of the padded content area.
                    left = width - getPaddingRight() - lineWidth;
                    // Reverses the list held in lines itself; this is harmless because the next
                    // onLayout rebuilds all rows.
                    Collections.reverse(currentLine);
                    break;
                case GRAVITY_CENTER:
                    // Centres within the padded content area.
                    left = getPaddingLeft() + (width - getPaddingLeft() - getPaddingRight() - lineWidth) / 2;
                    break;
                case GRAVITY_START:
                    left = getPaddingLeft();
                    break;
            }

            for (int j = 0; j < currentLine.size(); j++) {
                View child = currentLine.get(j);
                if (child.getVisibility() == View.GONE) {
                    continue;
                }

                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int cLeft = left + lp.leftMargin;
                int cTop = top + lp.topMargin;
                int cRight = cLeft + child.getMeasuredWidth();
                int cBottom = cTop + child.getMeasuredHeight();

                child.layout(cLeft, cTop, cRight, cBottom);

                // Advances past this child and both its margins, matching how lineWidth was summed
                // in the first loop.
                left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }

            // Rows stack by their tallest child, margins included; shorter children stay top
            // aligned within the row.
            top += lineHeight;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Under UNSPECIFIED the size may be 0, making the available width negative, so each child
        // then takes a row of its own.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width = 0;
        int height = 0;

        int lineWidth = 0;
        int lineHeight = 0;

        int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            View child = getChildAt(i);
            int childWidth;
            int childHeight;
            if (child.getVisibility() == View.GONE) {
                // When the last child is GONE the open row still has to be counted, because the
                // usual end-of-loop step below is skipped for it.
                if (i == count - 1) {
                    height += lineHeight;
                    width = Math.max(lineWidth, width);
                }
                continue;
            } else {
                // measureChild accounts only for this view's padding, not the child's margins; the
                // margins are added on the next lines instead.
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            }

            // For a 300 px content width and three children 120 px wide with margins, the first
            // two share a 240 px row and the third wraps, so width becomes 240.
            if (lineWidth + childWidth > widthSize - getPaddingLeft() - getPaddingRight()) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth = lineWidth + childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }

            // Adds the last row, which never reaches the wrap branch. With no children the loop
            // does not run and content size stays 0 by 0.
            if (i == count - 1) {
                height += lineHeight;
                width = Math.max(lineWidth, width);
            }
        }

        // Outside EXACTLY mode, content size plus padding is used as is; it is not clamped to the
        // spec size under AT_MOST.
        width = widthMode == MeasureSpec.EXACTLY ? widthSize : width + getPaddingLeft() + getPaddingRight();
        height = heightMode == MeasureSpec.EXACTLY ? heightSize : height + getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(width, height);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Converts other params so the casts succeed; the margins of converted plain params start
        // at zero.
        return new MarginLayoutParams(p);
    }
}
