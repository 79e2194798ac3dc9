/*
 * Shows a single-choice list of ReportOptionEntity items with an empty-state view and a
 * loading/error overlay. The options, the initial selection and the empty-state label and icon
 * travel in the arguments bundle built by createArguments and withEmptyState, and
 * createContentView reads them when the view is built. The background colour and the loading click
 * listener are captured only at view creation. Item clicks, options and selection can also be
 * changed on a live view. Disabled options carry a "coming soon" label, and the ListView treats
 * them as disabled rows.
 */
package com.bratavik.android.truck.manager.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.entity.ReportOptionEntity;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.view.OptionItemView;

import app.monitor.Analytics;

import java.util.ArrayList;

public class OptionListFragment extends Fragment {

    private static final String KEY_OPTION_LIST = "optionList";

    private static final String KEY_EMPTY_LABEL = "empty_label";

    private static final String KEY_EMPTY_ICON_RES_ID = "empty_icon_res_id";

    private static final String KEY_SELECTION = "selection";

    /**
     * Default selection when the arguments carry no selection key.
     */
    private static final int NO_SELECTION = -1;

    protected ArrayList<ReportOptionEntity> options;

    /**
     * Replaced from the arguments whenever a view is built while arguments are present.
     */
    protected int selectedIndex = 0;

    protected ListView listView;

    protected EmptyView emptyView;

    protected OptionListFragment.OptionAdapter adapter;

    private ProgressBar progressBar;

    private TextView errorText;

    private ViewGroup loadingLayout;

    private int backgroundColor;

    private AdapterView.OnItemClickListener itemClickListener;

    private View.OnClickListener loadingClickListener;

    public OptionListFragment() {
    }

    /**
     * The selection is a row index into options and is checked in the list once the view is built.
     */
    public static Bundle createArguments(@NonNull ArrayList<ReportOptionEntity> options, int selection) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_SELECTION, selection);
        bundle.putParcelableArrayList(KEY_OPTION_LIST, options);
        return bundle;
    }

    /**
     * A null bundle is replaced by a new one; an empty label or a zero icon id is not stored, so
     * the EmptyView keeps its own defaults, and withEmptyState(null, "", 0) returns an empty
     * bundle.
     */
    public static Bundle withEmptyState(Bundle bundle, String label, int iconResId) {
        if (bundle == null) {
            bundle = new Bundle();
        }

        if (!TextUtils.isEmpty(label)) {
            bundle.putString(KEY_EMPTY_LABEL, label);
        }
        if (iconResId != 0) {
            bundle.putInt(KEY_EMPTY_ICON_RES_ID, iconResId);
        }

        return bundle;
    }

    /**
     * The adapter copies the items into its own list, so later changes to the passed list show
     * only after another setOptions call; before a view exists the list is only stored, and a view
     * built with arguments replaces it.
     */
    public void setOptions(@NonNull ArrayList<ReportOptionEntity> options) {
        this.options = options;
        if (adapter != null) {
            adapter.replaceItems(options);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createContentView(inflater);
    }

    protected View createContentView(LayoutInflater inflater) {
        // Inflated without a parent, so no container layout params are applied to the root.
        View view = inflater.inflate(R.layout.loading_option_list_popup, null);
        final ViewGroup rootLayout = (ViewGroup) view.findViewById(R.id.root_layout);

        // Zero means no override, and the colour only takes effect if setRootBackgroundColor was
        // called before the view is built.
        if (backgroundColor != 0) {
            rootLayout.setBackgroundColor(backgroundColor);
        }

        errorText = (TextView) view.findViewById(R.id.error_text);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        loadingLayout = (ViewGroup) view.findViewById(R.id.loading_layout);
        // Bound only here, so setLoadingClickListener must be called before view creation to take
        // effect.
        if (loadingClickListener != null) {
            loadingLayout.setOnClickListener(loadingClickListener);
        }

        emptyView = (EmptyView) view.findViewById(R.id.empty);

        listView = (ListView) view.findViewById(R.id.list_view_options);
        // The ListView shows the empty view whenever the adapter has no rows.
        listView.setEmptyView(emptyView);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // May still be null here; setOnItemClickListener rebinds the listener later on a live
        // view.
        listView.setOnItemClickListener(itemClickListener);

        adapter = new OptionAdapter();
        listView.setAdapter(adapter);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without a selection key the index becomes NO_SELECTION.
            selectedIndex = arguments.getInt(KEY_SELECTION, NO_SELECTION);
            // A missing list key yields null, which replaceItems turns into an empty adapter.
            options = arguments.getParcelableArrayList(KEY_OPTION_LIST);
            String emptyLabel = arguments.getString(KEY_EMPTY_LABEL);
            if (!TextUtils.isEmpty(emptyLabel)) {
                emptyView.setLabel(emptyLabel);
            }
            int iconResId = arguments.getInt(KEY_EMPTY_ICON_RES_ID);
            if (iconResId != 0) {
                emptyView.setIconRes(iconResId);
            }
        }
        // The adapter is filled before the row is checked, so the selected index refers to loaded
        // items.
        setOptions(options);

        listView.setItemChecked(selectedIndex, true);
        return view;
    }

    public void setRootBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * Stored for later views and applied at once if the list already exists.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
        if (listView != null) {
            listView.setOnItemClickListener(onItemClickListener);
        }
    }

    public void setLoadingClickListener(View.OnClickListener loadingClickListener) {
        this.loadingClickListener = loadingClickListener;
    }

    /**
     * Ignored entirely before a view exists, and also for an index at or beyond the row count;
     * negative indexes are not rejected.
     */
    public void selectOption(int index) {
        if (listView != null) {
            if (index < adapter.getCount()) {
                selectedIndex = index;
                listView.setItemChecked(index, true);
            }
        }
    }

    /**
     * These three state methods need a built view because they touch views bound in
     * createContentView; error shows the overlay with its text, loading shows it with the progress
     * bar, and content hides it.
     */
    public void showError() {
        loadingLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        errorText.setVisibility(View.VISIBLE);
    }

    public void showContent() {
        loadingLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        errorText.setVisibility(View.GONE);
    }

    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.GONE);
    }

    /**
     * Lifecycle and visibility callbacks report to Analytics before calling the superclass.
     */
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

    /**
     * Holds its own copy of the item list, and row positions index into that copy.
     */
    private class OptionAdapter extends BaseAdapter {

        private ArrayList<ReportOptionEntity> items = new ArrayList<>();

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public ReportOptionEntity getItem(int position) {
            return items.get(position);
        }

        public void replaceItems(ArrayList<ReportOptionEntity> items) {
            this.items.clear();
            if(items != null) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OptionItemView itemView;
            // Recycled rows are reused and cast back, which relies on every row view being an
            // OptionItemView.
            if (convertView != null) {
                itemView = (OptionItemView) convertView;
            } else {
                itemView = new OptionItemView(getActivity());
            }
            ReportOptionEntity item = getItem(position);
            boolean isEnabled = item.isEnabled();
            itemView.setOptionName(item.getOptionName());
            // Enabled options clear any label left on a recycled row, while disabled ones show the
            // coming soon text.
            if(isEnabled) {
                itemView.setOptionLabel("");
            } else {
                itemView.setOptionLabel(R.string.label_coming_soon);
            }
            return itemView;
        }


        /**
         * The ListView treats disabled options as non-clickable rows.
         */
        @Override
        public boolean isEnabled(int position) {
            return getItem(position).isEnabled();
        }
    }

}
