/*
 * Shows a horizontally scrolling row of fixed-width tabs, each inflated with a mark text and a
 * time text, and tracks which tab is selected. setMarks rebuilds every tab in the normal colors,
 * then paints the first one as selected. A tap recolors all tabs, marks the tapped one selected
 * and reports its index to the listener. Taps are compared against selectedView to ignore repeats.
 * The reported indexes are child positions in container, which match positions in the marks array
 * because tabs are added in array order.
 */
package com.bratavik.android.truck.manager.module.events.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratavik.android.truck.manager.module.events.AppResources;
import com.bratavik.android.utils.DimensionUtils;

import app.monitor.Analytics;

import java.util.List;

public class TruckTimeRuleView extends HorizontalScrollView implements View.OnClickListener {

    /**
     * Colors are ARGB ints; NORMAL_BACKGROUND 0 is fully transparent.
     */
    private static final int SELECTED_BACKGROUND = 0xfff53e7b;
    private static final int NORMAL_BACKGROUND = 0x0;

    private static final int NORMAL_MARK_COLOR = 0xff776ca4;
    private static final int SELECTED_TEXT_COLOR = 0xffffffff;

    private static final int SELECTED_TIME_COLOR = 0xfff23363;
    private static final int NORMAL_TIME_COLOR = 0xffc5bde6;

    private LayoutInflater inflater;

    private LinearLayout container;

    private OnItemSelectListener selectListener;

    /**
     * The last array passed to setMarks. Each pair's first value goes to the mark text and its
     * second to the time text.
     */
    private Pair<String, String>[] marks;

    /**
     * The tab last chosen by a tap. setMarks never updates it, so it does not point at the first
     * tab that setMarks paints as selected.
     */
    private View selectedView;

    public TruckTimeRuleView(Context context) {
        super(context);
        initLayout(context);
    }

    private void initLayout(Context context) {
        inflater = LayoutInflater.from(context);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);

        // WRAP_CONTENT width lets the row grow wider than the view so it can scroll, and
        // MATCH_PARENT height makes it fill the view vertically.
        LayoutParams lp = new FrameLayout.LayoutParams(-2, -1);
        addView(container, lp);
    }

    private void populateMarks() {
        // Old tabs are removed first, so repeated setMarks calls replace the row rather than
        // append to it. A null array leaves the row empty.
        container.removeAllViews();
        if (null == this.marks) {
            return;
        }
        // Every tab gets the same 76dp width, converted to pixels, and the full height.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DimensionUtils.dpToPxSystem(76.0F), -1);
        for (Pair<String, String> mark : this.marks) {
            // Inflated with no parent, so the layout root's own layout params are dropped and lp
            // in addView decides the size.
            View mView = inflater.inflate(AppResources.LayoutRes.truck_time_rule_view, null);
            bindText(mView, AppResources.IdRes.truck_time_rule_view_mark, mark.first);
            bindText(mView, AppResources.IdRes.truck_time_rule_view_time, mark.second);
            applyColors(mView, NORMAL_BACKGROUND, NORMAL_MARK_COLOR, NORMAL_TIME_COLOR);
            mView.setOnClickListener(this);
            container.addView(mView, lp);
        }
    }

    private void bindText(View mView, int mTruckTimeRuleViewMark, String mark) {
        TextView tvMark = (TextView) mView.findViewById(mTruckTimeRuleViewMark);
        tvMark.setText(mark);
    }

    private void applyColors(View v, int bgColor, int markColor, int timeColor) {
        TextView tvMark = (TextView) v.findViewById(AppResources.IdRes.truck_time_rule_view_mark);
        tvMark.setTextColor(markColor);
        tvMark.setBackgroundColor(bgColor);
        TextView tvTime = (TextView) v.findViewById(AppResources.IdRes.truck_time_rule_view_time);
        tvTime.setTextColor(timeColor);
    }

    @Override
    public void onClick(View v) {
        // Every tap is reported here, before the repeat check. reportClick below fires only when
        // the selection changes.
        Analytics.onViewClicked(v);
        // Tapping the already-selected tab does nothing further, so the listener is not called
        // twice in a row for the same tab.
        if (selectedView == v) {
            return;
        }

        int childCount = container.getChildCount();
        // Walks every tab so the previously selected one is repainted in the normal colors. The
        // loop index i is the tapped tab's position, so tapping the third tab reports 2.
        for (int i = 0; i < childCount; i++) {
            View child = container.getChildAt(i);
            if (v == child) {
                applyColors(child, SELECTED_BACKGROUND, SELECTED_TEXT_COLOR, SELECTED_TIME_COLOR);
                if (null != selectListener) {
                    selectListener.onItemSelected(i);
                }
                selectedView = v;
                Analytics.reportClick(child, getContext().getString(AppResources.StringRes.truck_statics_truck_orientation_time), null, null);
            } else {
                applyColors(child, NORMAL_BACKGROUND, NORMAL_MARK_COLOR, NORMAL_TIME_COLOR);
            }
        }

    }

    public void setMarks(List<Pair<String, String>> marks) {
        // Converts the list to an array for the varargs overload. A null list throws
        // NullPointerException on size().
        setMarks(marks.toArray(new Pair[marks.size()]));
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.selectListener = listener;
    }

    public void setMarks(Pair<String, String>... marks) {
        this.marks = marks;
        populateMarks();
        // Only the first tab's colors change here. selectedView is not set and the listener is not
        // notified, so a later tap on the first tab still counts as a change and reports index 0.
        if (null != marks && marks.length > 0) {
            View selected = container.getChildAt(0);
            applyColors(selected, SELECTED_BACKGROUND, SELECTED_TEXT_COLOR, SELECTED_TIME_COLOR);
        }
    }

    public TruckTimeRuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public TruckTimeRuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TruckTimeRuleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout(context);
    }

    /**
     * Receives the zero-based position of a newly selected tab.
     */
    public interface OnItemSelectListener {

        void onItemSelected(int index);
    }
}
