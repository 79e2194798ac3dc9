/*
 * Overlay for choosing trucks to add to an existing group. setPreselectedTruckIds attaches it,
 * stores the ids already in the group, disables the menu and loads the full truck list through
 * onRetry into allTrucks. Typing in the search box filters allTrucks by plate or alias into the
 * adapter. Tapping a row toggles its id in selectedTruckIds unless the truck is already in the
 * group, and menu item 2 is enabled only while that set is non-empty. addSelectedTrucks hands the
 * chosen entities to mapContainer, and detach clears every list so the next opening starts empty.
 */
package com.bratavik.android.truck.manager.gps.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.monitor.Analytics;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.gps.entity.GpsTruckBaseEntity;
import com.bratavik.android.truck.manager.gps.entity.TruckFullInfoEntity;
import com.bratavik.android.truck.manager.gps.entity.TruckListDataResponse;
import com.bratavik.android.truck.manager.map.fence.TruckDataManager;
import com.bratavik.android.truck.manager.util.KeyboardUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 往已有车辆分组添加车辆
 * 
 */
public class TruckGroupAddTrucks extends MapOverlayView {
	@BindView(R.id.input_search)
	EditText mInput;
	@BindView(R.id.cancel)
	TextView mCancel;
	@BindView(R.id.no_record_view)
	EmptyView mNoRecordView;
	@BindView(R.id.list_view)
	ListView mListView;
	@BindView(R.id.search_content_view)
	LinearLayout mSearchContentView;
	private TruckListAdapter adapter;
	/**
	 * Full list from the last load, and the source for filtering; the adapter keeps its own copy.
	 */
	private List<TruckFullInfoEntity> allTrucks = new ArrayList<TruckFullInfoEntity>();
	/**
	 * The selection is stored by truck id rather than list position, so it survives filtering,
	 * which changes positions.
	 */
	private List<String> selectedTruckIds = new ArrayList<String>();
	/**
	 * Ids of trucks already in the group, or null before setPreselectedTruckIds. These rows show
	 * as checked and cannot be toggled.
	 */
	private List<String> addedTruckIds;

	public TruckGroupAddTrucks(Context context) {
		super(context);
		this.contentView = LayoutInflater.from(activity).inflate(R.layout.layout_add_truck_to_group, null);
		// Binding must happen before initListView, which uses the bound views.
		ButterKnife.bind(this, contentView);
		// emptyView is looked up by hand; it is not among the ButterKnife fields.
		this.emptyView = (EmptyView) contentView.findViewById(R.id.empty_view);
		initListView();
	}

	private void initListView() {
		setupSearchInput();
		adapter = new TruckListAdapter();
		// The ListView shows mNoRecordView whenever the adapter is empty, for example when a
		// filter matches nothing.
		mListView.setEmptyView(mNoRecordView);
		mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Analytics.onItemViewClicked(parent, view, position, id);
				TruckFullInfoEntity truck = (TruckFullInfoEntity) adapter.getItem(position);
				String truckId = truck.getTruckId();
				// Taps on trucks already in the group leave the selection unchanged.
				boolean hasAdded = addedTruckIds == null ? false : addedTruckIds.contains(truckId);
				if (!hasAdded) {
					if (selectedTruckIds.contains(truckId)) {
						selectedTruckIds.remove(truckId);
					} else {
						selectedTruckIds.add(truckId);
					}
				}
				// For example, selecting one truck and then deselecting it leaves the size at 0,
				// so menu item 2 turns NC6 and is disabled.
				if (selectedTruckIds.size() == 0) {
					mapContainer.setMenuTextColor(R.color.NC6, 2);
					mapContainer.setMenuEnabled(false);
				} else {
					mapContainer.setMenuTextColor(R.color.NC3, 2);
					mapContainer.setMenuEnabled(true);
				}
			}
		});
		mCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                Analytics.onViewClicked(v);
				// Clearing the text fires onTextChanged, which shows the full list again and hides
				// this cancel button.
				mInput.setText("");
			}
		});
	}

	private void resetState() {
		// addedTruckIds is the same list object the caller passed, so clear() also empties the
		// caller's list.
		if (null != addedTruckIds) {
			addedTruckIds.clear();
			addedTruckIds = null;
		}
		allTrucks.clear();
		selectedTruckIds.clear();
		adapter.clear();
		mInput.setText("");
		// The menu is left enabled after reset; setPreselectedTruckIds disables it again on the
		// next opening.
		mapContainer.setMenuTextColor(R.color.NC3, 2);
		mapContainer.setMenuEnabled(true);
	}
	
	private void setupSearchInput() {
		mInput.setHint(R.string.label_gps_group_add_truck_hint);
		mInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String inputStr = s.toString();
				// The list is filtered on every change; empty text shows all trucks.
				filterTrucks(inputStr);
				if (TextUtils.isEmpty(inputStr)) {
					mCancel.setVisibility(View.GONE);
				} else {
					mCancel.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private class TruckListAdapter extends BaseAdapter {
		private List<TruckFullInfoEntity> trucks = new ArrayList<TruckFullInfoEntity>();

		public void clear() {
			this.trucks.clear();
			this.notifyDataSetChanged();
		}

		public List<TruckFullInfoEntity> getTrucks() {
			return this.trucks;
		}

		public void setTrucks(List<TruckFullInfoEntity> data) {
			// Copying into its own list means that passing allTrucks does not make the adapter
			// share it.
			this.trucks.clear();
			this.trucks.addAll(data);
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return this.trucks.size();
		}

		@Override
		public Object getItem(int position) {
			return this.trucks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private void bindCheckState(TruckFullInfoEntity truck, ChooseTruckCheckableItem item, int position) {
			// The ListView's checked state for this position is cleared first and then rebuilt
			// from ids, because recycled rows and filtering make stale position-based checks
			// wrong.
			mListView.setItemChecked(position, false);
			if (addedTruckIds != null) {
				boolean hasAdded = addedTruckIds.contains(truck.getTruckId());
				item.setChecked(hasAdded);
				item.setHasAddedVisible(hasAdded);
				if (hasAdded) {
					mListView.setItemChecked(position, true);
				}
			}

			if (selectedTruckIds.contains(truck.getTruckId())) {
				mListView.setItemChecked(position, true);
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// A recycled convertView is reused and cast, so every row must be a
			// ChooseTruckCheckableItem.
			if (convertView == null) {
				view = new ChooseTruckCheckableItem(activity);
			}
			TruckFullInfoEntity truck = trucks.get(position);
			ChooseTruckCheckableItem item = (ChooseTruckCheckableItem) view;
			item.setAlias(truck.getAliasName());
			item.setCarNum(truck.getCarNumber());
			// The expired and unbound flags are set to false on every bind, including for recycled
			// rows.
			item.setExpired(false);
			bindCheckState(truck, item, position);
			item.setUnbound(false);
			return view;
		}
	}

	private void showTrucks(List<TruckFullInfoEntity> truckList) {
		adapter.setTrucks(truckList);
		// The list scrolls back to the top after each refresh.
		mListView.setSelection(0);
	}

	private void filterTrucks(String inputStr) {
		if (TextUtils.isEmpty(inputStr)) {
			showTrucks(allTrucks);
		} else {
			List<TruckFullInfoEntity> resultList = new ArrayList<TruckFullInfoEntity>();
			// This is a linear scan that keeps the order of allTrucks.
			for (int i = 0; i < allTrucks.size(); i++) {
				TruckFullInfoEntity truck = allTrucks.get(i);
				if (matchesKeyword(truck, inputStr)) {
					resultList.add(truck);
				}
			}
			showTrucks(resultList);
		}
	}

	/**
	 * Case-insensitive substring match on either plate or alias; a null or empty field never
	 * matches. For example, "ab" matches plate "AB123".
	 */
	private boolean matchesKeyword(TruckFullInfoEntity truckInfo, String inputStr) {
		String carNum = truckInfo.getCarNumber();
		String alias = truckInfo.getAliasName();

		// 根据车牌号或者车辆别名过滤
		return (!TextUtils.isEmpty(carNum) && carNum.toLowerCase().contains(inputStr.toLowerCase()))
				|| (!TextUtils.isEmpty(alias) && alias.toLowerCase().contains(inputStr.toLowerCase()));
	}

	@Override
	public void detach() {
		// State is reset and the keyboard hidden before the base detach runs.
		resetState();
        KeyboardUtils.hideSoftInput(activity);
		super.detach();
	}

	@Override
	protected void onRetry() {
		activity.showLoading(activity, true);
		mapController.requestTruckList(new TruckDataManager.TruckListCallback() {
			@Override
			public void onSuccess(int tag, TruckListDataResponse response) {
				if (null != activity && !activity.isActive()) {
					if (response != null && response.isSuccess() && response.getData() != null) {
						emptyView.setVisibility(View.GONE);
						// Loaded trucks are appended to allTrucks, which resetState empties on
						// detach.
						allTrucks.addAll(response.getData().getTruckListItem());
						showTrucks(allTrucks);
					} else {
						// A failed or empty response shows the empty view for this tag and a toast
						// for the error code.
						showEmpty(tag);
						ToastUtils.showErrorByCode(activity, tag);
					}
					activity.hideLoading();
				}
			}

			@Override
			public void onFailure(int tag) {
				if (null != activity && !activity.isActive()) {
					activity.hideLoading();
					showEmpty(tag);
					ToastUtils.showErrorByCode(activity, tag);
				}
			}
		});
	}

    /**
     * 添加勾选的车辆
     */
	public void addSelectedTrucks() {
		List<GpsTruckBaseEntity> selectedTrucks = new ArrayList<GpsTruckBaseEntity>();
		// The scan runs over allTrucks rather than the filtered list, so selections hidden by the
		// current filter are still included, in allTrucks order.
		for (int i = 0; i < allTrucks.size(); i++) {
			GpsTruckBaseEntity truck = allTrucks.get(i);
			if (selectedTruckIds.contains(truck.getTruckId())) {
				selectedTrucks.add(truck);
			}
		}
		mapContainer.addTrucksToGroup(selectedTrucks);
	}

    public void focusSearch() {
        // Making the container focusable lets it take focus away from the search input.
        mSearchContentView.setFocusable(true);
        mSearchContentView.setFocusableInTouchMode(true);
        mSearchContentView.requestFocus();
    }

    public void setPreselectedTruckIds(List<String> preselectedTruckIds) {
        // Order of steps: attach, hide the keyboard, store the existing ids, keep the menu
        // disabled until something is picked, then load the list.
        attach();
        KeyboardUtils.hideSoftInput(activity);
        addedTruckIds = preselectedTruckIds;
        mapContainer.setMenuTextColor(R.color.NC6, 2);
        mapContainer.setMenuEnabled(false);
        onRetry();
    }
}
