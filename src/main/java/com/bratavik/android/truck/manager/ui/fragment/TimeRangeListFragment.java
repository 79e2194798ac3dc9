/*
 * Lists the time range labels from the smart_eye_time_range string array and marks the selected
 * row. Row 1 shows the formatted selected date instead of a check icon when it is selected, while
 * every other selected row shows the check icon. A row tap passes its label and position to the
 * TimeSelectListener. Any change of selection is left to the caller, through setSelectedIndex and
 * setSelectedTimestamp.
 */
package com.bratavik.android.truck.manager.ui.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.util.DateTimeUtils;
import com.bratavik.android.truck.manager.view.ReportsConditionBar;

import app.monitor.Analytics;

public class TimeRangeListFragment extends Fragment {

    /**
     * Empty until the first view is built, so the adapter has no rows before then.
     */
    protected String[] timeRanges = new String[] {};

    protected int selectedIndex = 0;

    protected ListView listView;

    protected ReportsConditionBar.TimeSelectListener conditionListener;

    protected TimeRangeListFragment.TimeRangeAdapter adapter;

    /**
     * Shown only on row 1, and only while that row is selected.
     */
    private String selectedDateText = "";

    public TimeRangeListFragment() {
    }

    protected View createContentView(LayoutInflater inflater) {
        // The ranges are reloaded from resources on every view creation; setSelectedIndex calls
        // made earlier are stored without a range check.
        timeRanges = inflater.getContext().getResources().getStringArray(R.array.smart_eye_time_range);

        View view = inflater.inflate(R.layout.option_list_popup, null);
        ViewGroup rootLayout = view.findViewById(R.id.root_layout);
        rootLayout.setBackgroundColor(getResources().getColor(R.color.black_translucent));

        View emptyView = view.findViewById(R.id.empty);
        listView = (ListView) view.findViewById(R.id.list_view_options);
        listView.setEmptyView(emptyView);

        adapter = new TimeRangeListFragment.TimeRangeAdapter();
        listView.setAdapter(adapter);

        // Scrolls to the selected row; the highlight itself comes from getView comparing each
        // position with selectedIndex.
        listView.setSelection(selectedIndex);
        return view;
    }

    /**
     * The timestamp is in milliseconds and is divided by 1000 for formatUnixSeconds, so 5000
     * becomes 5 seconds; zero or negative clears the text.
     */
    public void setSelectedTimestamp(long selectedTimestamp) {
        if(selectedTimestamp > 0) {
            this.selectedDateText = DateTimeUtils.formatUnixSeconds(selectedTimestamp / 1000, "yyyy年MM月dd日");
        } else {
            this.selectedDateText = "";
        }
        // Refreshes the rows so that row 1 picks up the new text if the view already exists.
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createContentView(inflater);
    }

    /**
     * Called on each row tap; while it is null, taps do nothing beyond analytics.
     */
    public void setConditionListener(ReportsConditionBar.TimeSelectListener conditionListener) {
        this.conditionListener = conditionListener;
    }

    /**
     * Negative indexes are not rejected; once the view exists, an index at or past the range count
     * is ignored.
     */
    public void setSelectedIndex(int selectedIndex) {
        if (listView == null || selectedIndex < timeRanges.length) {
            this.selectedIndex = selectedIndex;
            if (listView != null) {
                listView.setSelection(selectedIndex);
                // Needed because row highlighting is computed in getView from selectedIndex.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Analytics.onFragmentHidden2(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        Analytics.onFragmentPaused2(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        Analytics.onFragmentResumed2(this);
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Analytics.onFragmentVisibleHint2(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

    private class TimeRangeAdapter extends BaseAdapter {

        @Override
        public String getItem(int i) {
            return timeRanges[i];
        }

        @Override
        public int getCount() {
            return timeRanges.length;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows keep their old text and icon, so both are reset below for every
            // position.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.smart_eye_time_range_list_item, null);
            }
            final String text = getItem(position);
            final boolean selected = position == selectedIndex;

            ((TextView) convertView.findViewById(R.id.text_view_option_value)).setText(text);
            TextView tvSelected = ((TextView) convertView.findViewById(R.id.selected_text));
            // Text size is set in pixels from the font_size_A3 dimension.
            tvSelected.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_size_A3));
            // Row 1 never shows the icon and shows the selected date text in its place.
            if(position == 1) {
                tvSelected.setCompoundDrawablesWithIntrinsicBounds(0,  0,  0,  0);
                if(selected) {
                    tvSelected.setText(selectedDateText);
                } else {
                    tvSelected.setText("");
                }
            } else {
                tvSelected.setText("");
                if (selected) {
                    tvSelected.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_selected, 0);
                } else {
                    tvSelected.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }

            // Rebound on each bind so a recycled row reports its current label and position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    if (conditionListener != null) {
                        conditionListener.onConditionChanged(text, position);
                    }
                }
            });
            return convertView;
        }
    }


}
