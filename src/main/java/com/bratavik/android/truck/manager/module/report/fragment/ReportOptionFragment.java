/*
 * Shows a single-choice list of report options in a fragment, with an empty view when the list has
 * nothing to show. Callers build the arguments with createArguments and withEmptyState. They may
 * also set the background colour and the item click listener before the view exists.
 * createContentView applies these, reads the options and the preselected position from the
 * arguments, and pushes the list into OptionAdapter. Disabled options are drawn with a coming-soon
 * label and cannot be clicked, and lifecycle and visibility changes are reported to Analytics.
 */
package com.bratavik.android.truck.manager.module.report.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.monitor.Analytics;

import com.bratavik.android.truck.manager.entity.ReportOptionEntity;
import com.bratavik.android.truck.manager.module.report.R;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.view.OptionItemView;

import java.util.ArrayList;

public class ReportOptionFragment extends Fragment {

	private static final String KEY_OPTION_LIST = "optionList";
	private static final String KEY_SELECTION = "selection";
	private static final String KEY_EMPTY_ICON_RES_ID = "empty_icon_res_id";
	private static final String KEY_EMPTY_LABEL = "empty_label";
	private static final int NO_SELECTION = -1;
	
	/**
	 * 创建fragment参数，需要在初始化Fragment后通过{@link #setArguments(android.os.Bundle)} 方法将参数传入fragment
	 * @param optionsList 选项列表数据， {@link ReportOptionEntity} 必须为parcelable
	 * @param selection 默认选中的position
	 */
	public static Bundle createArguments(@NonNull ArrayList<ReportOptionEntity> optionsList, int selection){
		Bundle bundle = new Bundle();
		bundle.putInt(KEY_SELECTION, selection);
		bundle.putParcelableArrayList(KEY_OPTION_LIST, optionsList);
		return bundle;
	}
	
	/**
	 * Adds the label only if it is non-empty and the icon only if it is non-zero. Creates the
	 * bundle when args is null and returns it, so it can be chained after createArguments.
	 */
	public static Bundle withEmptyState(Bundle args, String emptyLabel, int iconRes){
		if (args == null) {
			args = new Bundle();
		}
		if (!TextUtils.isEmpty(emptyLabel)) {
			args.putString(KEY_EMPTY_LABEL, emptyLabel);
		}
		if (iconRes != 0) {
			args.putInt(KEY_EMPTY_ICON_RES_ID, iconRes);
		}
		return args;
	}

	/**
	 * Overwritten from the arguments in createContentView, where a missing selection key gives
	 * NO_SELECTION.
	 */
	protected int selectedIndex = 0;
	private int backgroundColor;
	protected ArrayList<ReportOptionEntity> options;
	protected OptionAdapter adapter;
	private AdapterView.OnItemClickListener itemClickListener;
	protected ListView listView;
	protected EmptyView emptyView;

	private ViewGroup rootLayout;

	private View.OnClickListener actionListener;

	public View.OnClickListener getActionListener() {
		return actionListener;
	}

	/**
	 * Before the view exists only the field is stored, and createContentView later passes it to
	 * the adapter.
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
	
	protected View createContentView(LayoutInflater inflater){
		// Inflated without a parent, and the fragment system attaches the returned view.
		final View view = inflater.inflate(R.layout.option_list_popup, null);
		rootLayout = ((ViewGroup) view.findViewById(R.id.root_layout));
		// Zero means no colour was set, and a colour set after this point is not applied.
		if (backgroundColor != 0) {
			rootLayout.setBackgroundColor(backgroundColor);
		}
		emptyView = ((EmptyView) view.findViewById(R.id.empty));
		listView = ((ListView) view.findViewById(R.id.list_view_options));
		listView.setEmptyView(emptyView);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		adapter = new OptionAdapter();
		listView.setAdapter(adapter);
		// Attaches a listener given before the view existed, while setOnItemClickListener covers
		// listeners given later.
		listView.setOnItemClickListener(itemClickListener);
		final Bundle args = getArguments();
		// When arguments exist, their list replaces any list given earlier through setOptions. It
		// becomes null if the list key is missing, and the adapter turns null into an empty list.
		if (args != null) {
			selectedIndex = args.getInt(KEY_SELECTION, NO_SELECTION);
			options = args.getParcelableArrayList(KEY_OPTION_LIST);
			final String emptyLabel = args.getString(KEY_EMPTY_LABEL);
			if (!TextUtils.isEmpty(emptyLabel)){
				emptyView.setLabel(emptyLabel);
			}
			final int emptyIconRes = args.getInt(KEY_EMPTY_ICON_RES_ID);
			if (emptyIconRes != 0){
				emptyView.setIconRes(emptyIconRes);
			}
		}
		setOptions(options);
		// Checked after the adapter has its items, so the chosen row shows as selected.
		listView.setItemChecked(selectedIndex, true);
		return view;
	}

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setActionListener(View.OnClickListener actionListener) {
		this.actionListener = actionListener;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
		if (listView != null) {
			listView.setOnItemClickListener(itemClickListener);
		}
	}

	public void setSelectedIndex(int selectedIndex) {
		// Does nothing until the view is created, and the adapter is notified so visible rows
		// redraw.
		if (listView != null && this.selectedIndex < adapter.getCount()) {
			this.selectedIndex = selectedIndex;
			listView.setItemChecked(selectedIndex, true);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Each lifecycle and visibility hook reports to Analytics before calling the superclass.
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

	private class OptionAdapter extends BaseAdapter {

		/**
		 * The adapter keeps its own list, so clearing it on replace never empties the caller's
		 * list.
		 */
		private ArrayList<ReportOptionEntity> items = new ArrayList<ReportOptionEntity>();
		
		@Override
		public ReportOptionEntity getItem(int position) {
			return items.get(position);
		}

		public void replaceItems(ArrayList<ReportOptionEntity> items) {
			this.items.clear();
			if (items != null) {
				this.items.addAll(items);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			OptionItemView optionView;
			// A recycled row is cast to OptionItemView, the only view type this adapter creates.
			if (convertView != null) {
				optionView = (OptionItemView) convertView;
			} else {
				optionView = new OptionItemView(getActivity());
			}
			ReportOptionEntity entity = getItem(position);
			boolean enable = entity.isEnabled();

			optionView.setOptionName(entity.getOptionName());
			if (enable) {
				// Enabled rows set an empty label, which clears the coming-soon label from a
				// recycled row.
				optionView.setOptionLabel("");
			} else {
				optionView.setOptionLabel(R.string.label_coming_soon);
			}
			return optionView;
		}

		@Override
		public boolean isEnabled(int position) {
			return getItem(position).isEnabled();
		}
	}
}
