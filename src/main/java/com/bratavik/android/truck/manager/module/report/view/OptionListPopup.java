/*
 * Shows a full-screen popup with a transparent background that holds a single-choice list of
 * options, each mapped to an enabled flag. Callers supply options through setOptions, which
 * enables them all, or through setOptionStates; the inner adapter copies them into its own
 * insertion-ordered map plus a parallel key array, and every row is drawn from both. selectOption
 * walks that same order to turn an option's text into a row index, then checks the row through
 * selectItem.
 */
package com.bratavik.android.truck.manager.module.report.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bratavik.android.truck.manager.module.report.ReportResources;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.view.OptionItemView;

import java.util.LinkedHashMap;
import java.util.Set;

/**
 * 选项下拉列表窗口
 */
public class OptionListPopup extends PopupWindow {

    private ListView listView;

    private Context context;

    private OptionAdapter adapter;

    private EmptyView emptyView;

    public OptionListPopup(Context context) {
        super(context);
        this.context = context;

        initView();

    }

    private void initView() {

        // Focusable, so the popup takes key events such as back while it is shown.
        setFocusable(true);
        View contentView = View.inflate(context, ReportResources.LayoutRes.option_list_popup, null);

        emptyView = (EmptyView) contentView.findViewById(ReportResources.IdRes.empty);
        listView = (ListView) contentView.findViewById(ReportResources.IdRes.list_view_options);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The empty view replaces the list whenever the adapter reports zero rows, for example
        // after setOptionStates(null).
        listView.setEmptyView(emptyView);
        adapter = new OptionAdapter();
        listView.setAdapter(adapter);
        // Row 0 is checked before any data arrives, so the first option shows as selected until
        // selectItem or selectOption moves the check.
        listView.setItemChecked(0, true);

        setAnimationStyle(ReportResources.StyleRes.AccountAnimation);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    public EmptyView getEmptyView() {
        return emptyView;
    }

    /**
     * A repeated string becomes a single row, because map keys are unique and a later put keeps
     * the key's first position.
     */
    public void setOptions(String[] items) {
        LinkedHashMap<String, Boolean> states = new LinkedHashMap<String, Boolean>();
        for (String item : items) {
            states.put(item, true);
        }
        adapter.setStates(states);
    }

    public void setOptionStates(LinkedHashMap<String, Boolean> states) {
        if (adapter != null) {
            adapter.setStates(states);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        listView.setOnItemClickListener(onItemClickListener);
    }

    public void selectItem(int position) {
        if (listView != null) {
            listView.setItemChecked(position, true);
            // Redraws the rows so the new checked state shows at once.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Positions follow the map's insertion order: with options A, B and C, "B" is found when cnt
     * is 1, so row 1 is checked. Text that matches no key changes nothing.
     */
    public void selectOption(String option) {
        if (adapter != null) {
            Set<String> stateKeys = adapter.getStates().keySet();
            int cnt = 0;
            for (String selectedItem : stateKeys) {
                if (selectedItem.equals(option)) {
                    selectItem(cnt);
                    return;
                }
                cnt++;
            }
        }
    }

    private class OptionAdapter extends BaseAdapter {

        /**
         * Insertion order of this map is the row order, and each value decides whether that row is
         * enabled.
         */
        private LinkedHashMap<String, Boolean> states = new LinkedHashMap<String, Boolean>();
        /**
         * Rebuilt from states on every setStates call, so position n in getItem is the n-th key of
         * the map.
         */
        private String[] keys;

        public OptionAdapter() {
        }

        @Override
        public int getCount() {
            return states.size();
        }

        @Override
        public String getItem(int position) {
            return keys[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returns the live map, not a copy. Edits made through it do not reach keys until
         * setStates runs again.
         */
        public LinkedHashMap<String, Boolean> getStates() {
            return states;
        }

        public void setStates(LinkedHashMap<String, Boolean> states) {
            // The entries are copied into this adapter's own map, so later changes to the caller's
            // map do not move the rows.
            this.states.clear();
            if (states != null) {
                this.states.putAll(states);
            }
            keys = this.states.keySet().toArray(new String[this.states.size()]);
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OptionItemView optionItemView;
            if (convertView != null) {
                optionItemView = (OptionItemView) convertView;
            } else {
                optionItemView = new OptionItemView(context);
            }
            String item = getItem(position);
            boolean enabled = states.get(item);
            optionItemView.setOptionName(item);
            // An enabled row gets an empty label. A disabled row is still listed, with the
            // coming-soon label beside its name.
            if (enabled) {
                optionItemView.setOptionLabel("");
            } else {
                optionItemView.setOptionLabel(ReportResources.StringRes.label_coming_soon);
            }

            return optionItemView;
        }

        /**
         * Returning false here stops ListView from treating the row as clickable, so disabled
         * options report no item click.
         */
        @Override
        public boolean isEnabled(int position) {
            String item = getItem(position);
            return states.get(item);
        }
    }

}
