/*
 * Shows a panel over the map for picking a truck from the currently selected group, with a search
 * box that filters by car number or alias. showWithSelection opens it using mapController's cached
 * truck list or, when that is empty, onRetry's fetch. Either source passes through filterByGroup
 * and setTruckList, which moves expired personal trucks to the end and stores the result in
 * allTrucks. Each keystroke reruns filterTrucks over allTrucks, and tapping a row calls
 * startDeviceApply, starts renewal or shows a dialog, or selects the truck on the map. detach
 * clears all list and search state.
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

import com.bratavik.android.truck.manager.DemoFeature;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.ServiceLocator;
import com.bratavik.android.truck.manager.gps.entity.TruckFullInfoEntity;
import com.bratavik.android.truck.manager.gps.entity.TruckListDataResponse;
import com.bratavik.android.truck.manager.map.TruckMapUtils;
import com.bratavik.android.truck.manager.map.fence.TruckDataManager;
import com.bratavik.android.truck.manager.net.entity.gps.TruckGroupEntity;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.utils.ComponentUtils;

import app.monitor.Analytics;

import java.util.ArrayList;
import java.util.List;

public class TruckSwitch extends MapOverlayView {
    private static final String TAG = "TruckSwitch";

    @BindView(R.id.current_group)
    TextView mCurrentGroup;
    @BindView(R.id.list_view)
    ListView mTruckList;
    @BindView(R.id.input_search)
    EditText mInputSearch;
    @BindView(R.id.cancel)
    TextView mCancel;
    @BindView(R.id.white_page)
    View mWhitePage;
    @BindView(R.id.search_content_layout)
    LinearLayout mSearchContentView;

    @BindView(R.id.no_record_view)
    EmptyView mNoRecordView;

    /**
     * 用户输入的过滤条件。
     */
    private String searchText;

    /**
     * 当前已经选定的车辆。
     */
    private String selectedTruckId;

    /**
     * 从地图控制器获取的车辆列表数据。
     */
    private List<TruckFullInfoEntity> truckListData;

    /**
     * 所有车辆，来自于地图上的数据。
     */
    private List<TruckFullInfoEntity> allTrucks = new ArrayList<>();

    /**
     * One adapter instance lives as long as the panel; it copies rows into its own list, so later
     * changes to allTrucks reach the screen only through setData.
     */
    private TruckSwitchAdapter adapter = new TruckSwitchAdapter();

    public TruckSwitch(Context context) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_gps_switch_trucks, null);
        ButterKnife.bind(this, contentView);
        emptyView = (EmptyView) contentView.findViewById(R.id.empty_view);
        initListView();
        bindListeners();
    }

    /**
     * 根据用户输入，过滤车辆列表。
     */
    private void filterTrucks() {
        // When searchText is empty, rows becomes allTrucks itself rather than a copy. Matching is
        // case-insensitive on both car number and alias, so typing "ab" keeps a truck numbered
        // "AB123".
        List<TruckFullInfoEntity> rows = new ArrayList<>();
        if (TextUtils.isEmpty(searchText)) {
            rows = allTrucks;
        } else if (allTrucks != null && allTrucks.size() > 0) {
            for (TruckFullInfoEntity row : allTrucks) {
                String carNumber = row.getCarNumber();
                String alias = row.getAliasName();

                if (carNumber.toLowerCase().contains(searchText.toLowerCase())
                        || alias.toLowerCase().contains(searchText.toLowerCase())) {
                    rows.add(row);
                }
            }
        }

        // An empty result, whether from no matches or from an empty allTrucks, shows the no-record
        // view.
        if (rows.size() > 0) {
            mNoRecordView.setVisibility(View.GONE);
        } else {
            mNoRecordView.setVisibility(View.VISIBLE);
        }

        showTrucks(rows);
    }

    /**
     * 根据当前地图中已经选定的组来过滤车辆列表数据。
     *
     * @param trucks 如果不进行过滤显示的车辆列表。
     * @return 根据当前选定的组，过滤后的车辆列表。
     */
    private List<TruckFullInfoEntity> filterByGroup(List<TruckFullInfoEntity> trucks) {
        // A null group means all trucks and copies every row; otherwise only trucks whose id is in
        // the group's id list are kept. The result is always a new list, so moveExpiredToEnd and
        // clearState later act on this copy and not on the caller's list.
        TruckGroupEntity selectedGroup = mapController.getSelectedGroup();
        List<TruckFullInfoEntity> filtered = new ArrayList<>();

        if (selectedGroup != null) {
            for (TruckFullInfoEntity truck : trucks) {
                String truckId = truck.getTruckId();
                if (selectedGroup.getTruckIds().contains(truckId)) {
                    filtered.add(truck);
                }
            }
        } else {
            filtered.addAll(trucks);
        }

        return filtered;
    }

    private void bindListeners() {
        mInputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The cancel button is shown only while there is text. Every change, including the
                // empty text set by cancel and by clearState, refilters the list.
                if (TextUtils.isEmpty(s.toString())) {
                    mCancel.setVisibility(View.GONE);
                } else {
                    mCancel.setVisibility(View.VISIBLE);
                }
                searchText = s.toString();
                filterTrucks();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.onViewClicked(view);
                // Setting empty text triggers onTextChanged, which also hides the button and
                // restores the full list.
                mInputSearch.setText("");
                mCancel.setVisibility(View.GONE);
            }
        });
    }

    private void initListView() {
        mTruckList.setAdapter(adapter);
        mTruckList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Analytics.onItemViewClicked(parent, view, position, id);
                // Rows are handled in this order. Status 5, which the adapter shows as unbound,
                // goes to startDeviceApply with request code 1002. Otherwise zero or negative rest
                // days counts as expired: enterprise trucks get the dialog and others go to
                // startRenew with code 1001. Only a truck that is neither of these is selected on
                // the map.
                TruckFullInfoEntity truck = (TruckFullInfoEntity) adapter.getItem(position);
                boolean expired = truck.getRestDays() <= 0;
                if (5 == truck.getStatus()) {
                    Analytics.reportClick(view, activity.getString(R.string.label_gps_map_unbind_device), null, "button");
                    ServiceLocator.get(DemoFeature.class).startDeviceApply(activity, 1002);
                } else if (expired) {
                    Analytics.reportClick(view, activity.getString(R.string.label_gps_map_truck_list_micro_expired), null, "button");
                    if (truck.isEnterprise()) {
                        ComponentUtils.showDialog(TruckMapUtils.buildExpiredCallDialog(activity),
                                activity.getFragmentManagerCompat(), "TruckSwitch");
                    } else {
                        ServiceLocator.get(DemoFeature.class).startRenew(activity, truck.getTruckId(), 1001);
                    }
                } else {
                    mapContainer.resetMapState();
                    mapContainer.selectTruck(truck.getTruckId());
                    mapContainer.showTruckStatus();
                }
            }
        });
    }

    /**
     * 过期车辆排到列表尾部。
     *
     * @param rows 车辆列表数据，该方法会直接修改该列表的顺序。
     */
    private void moveExpiredToEnd(List<TruckFullInfoEntity> rows) {
        List<TruckFullInfoEntity> expiredRows = new ArrayList<>();
        if (rows != null && rows.size() > 0) {
            for (TruckFullInfoEntity row : rows) {
                // Enterprise trucks stay in place even when expired. For example, [A personal
                // expired, B, C enterprise expired] becomes [B, C, A], and the expired rows keep
                // their original relative order.
                if (!row.isEnterprise() && row.getRestDays() <= 0) {
                    expiredRows.add(row);
                }
            }
            if (expiredRows.size() > 0) {
                // removeAll drops the rows by equals and addAll appends them again, so the
                // caller's list is reordered in place.
                rows.removeAll(expiredRows);
                rows.addAll(expiredRows);
            }
        }
    }

    /**
     * 更新“当前组：XX”显示标签文字。
     */
    private void updateGroupLabel() {
        TruckGroupEntity selectedGroup = mapController.getSelectedGroup();
        // 没有选择组时显示全部车辆
        if (selectedGroup != null) {
            // The resource string takes the group name as its format argument; with no group, the
            // all-trucks label fills the same slot.
            mCurrentGroup.setText(activity.getString(R.string.label_gps_map_truck_list_current_group, selectedGroup.getGroupName()));
        } else {
            mCurrentGroup.setText(activity.getString(R.string.label_gps_map_truck_list_current_group, activity.getString(R.string.label_gps_group_all_trucks)));
        }
    }

    /**
     * 显示车辆列表，滚动到顶部。
     *
     * @param trucks 所有车辆列表，可能会根据用户的输入过滤。
     */
    private void showTrucks(List<TruckFullInfoEntity> trucks) {
        adapter.setData(trucks);
        // Selecting position 0 scrolls back to the top after each refilter.
        mTruckList.setSelection(0);
    }

    private void clearState() {
        // allTrucks is emptied before the text is reset, so the text change refilters an empty
        // list. The no-record view that this makes visible is hidden again at the end.
        allTrucks.clear();
        adapter.clear();
        mInputSearch.setText("");
        selectedTruckId = null;
        mNoRecordView.setVisibility(View.GONE);
        truckListData = null;
    }

    private class TruckSwitchAdapter extends BaseAdapter {
        /**
         * items is the adapter's own list, filled by copying in setData, so the rows shown stay
         * fixed until setData or clear runs again.
         */
        private List<TruckFullInfoEntity> items = new ArrayList<>();

        public void clear() {
            items.clear();
            notifyDataSetChanged();
        }

        public void setData(List<TruckFullInfoEntity> rows) {
            items.clear();
            items.addAll(rows);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A null convertView gets a new ChooseTruckCheckableItem; otherwise the recycled item
            // is reused and the setters below overwrite its values. setChecked runs only when both
            // selectedTruckId and the row's truck id are non-empty.
            if (convertView == null) {
                convertView = new ChooseTruckCheckableItem(activity);
            }

            TruckFullInfoEntity truck = items.get(position);
            ChooseTruckCheckableItem view = (ChooseTruckCheckableItem) convertView;
            view.setAlias(truck.getAliasName());
            view.setCarNum(truck.getCarNumber());
            view.setExpired(truck.getRestDays() <= 0);
            if (!TextUtils.isEmpty(selectedTruckId) && !TextUtils.isEmpty(truck.getTruckId())) {
                view.setChecked(selectedTruckId.equals(truck.getTruckId()));
            }
            view.setUnbound(5 == truck.getStatus());

            return convertView;
        }
    }

    /**
     * 从地图模块获取车辆列表值。
     */
    @Override
    protected void onRetry() {
        // The white page is shown while loading, and both callbacks hide it along with the loading
        // indicator. Either callback acts only when activity is non-null and isActive() returns
        // false.
        activity.showProgress(true);
        mWhitePage.setVisibility(View.VISIBLE);
        mapController.getTruckList(new TruckDataManager.TruckListCallback() {
            @Override
            public void onSuccess(int status, TruckListDataResponse response) {
                if (activity != null && !activity.isActive()) {
                    if (response != null && response.isSuccess() && response.getData() != null && response.getData().getTruckListItem() != null) {
                        emptyView.setVisibility(View.GONE);
                        List<TruckFullInfoEntity> remote = response.getData().getTruckListItem();
                        // The fetched list is group-filtered into a fresh copy before setTruckList
                        // reorders it.
                        List<TruckFullInfoEntity> filtered = filterByGroup(remote);
                        setTruckList(filtered);
                    } else {
                        showEmpty(status);
                        ToastUtils.showErrorByCode(activity, status);
                    }
                    activity.hideLoading();
                    mWhitePage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int code) {
                if (activity != null && !activity.isActive()) {
                    activity.hideLoading();
                    mWhitePage.setVisibility(View.GONE);
                    showEmpty(code);
                    ToastUtils.showErrorByCode(activity, code);
                }
            }
        });
    }

    private void setTruckList(List<TruckFullInfoEntity> rows) {
        moveExpiredToEnd(rows);
        // allTrucks takes the list itself, so the order set by moveExpiredToEnd is the one search
        // filtering works from.
        allTrucks = rows;
        showTrucks(rows);
    }

    @Override
    public void detach() {
        super.detach();
        // State is cleared after super.detach, so the next opening starts with no trucks, no
        // search text and no selection.
        clearState();
    }

    /**
     * 使“输入过滤条件”获取焦点。
     */
    public void requestSearchFocus() {
        // The search layout is made focusable in both modes before requesting focus, since
        // requestFocus has no effect on a view that cannot take focus.
        mSearchContentView.setFocusable(true);
        mSearchContentView.setFocusableInTouchMode(true);
        mSearchContentView.requestFocus();
    }

    /**
     * 显示切换车辆面板，并记录当前已经选择的车辆。
     *
     * @param selectedTruckId 当前已经选择的车辆的车辆Id。
     */
    public void showWithSelection(String selectedTruckId) {
        // Cached data is used when present, and an empty cache falls back to onRetry's fetch.
        // getView reads selectedTruckId each time it builds a row, so the value stored at the end
        // applies to rows drawn from then on.
        super.attach();
        truckListData = mapController.getTruckFullInfoList();
        if (truckListData.size() > 0) {
            emptyView.setVisibility(View.GONE);
            setTruckList(filterByGroup(truckListData));
        } else {
            onRetry();
        }
        updateGroupLabel();
        this.selectedTruckId = selectedTruckId;
    }
}
