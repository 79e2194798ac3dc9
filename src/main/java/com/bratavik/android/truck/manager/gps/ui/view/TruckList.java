/*
 * Shows the trucks of the selected group in a panel with a search box, four status toggle buttons
 * in a list header, and a current-group label. Attaching fetches the list through mapController.
 * The callback stores the trucks, indexes them by id, merges the server's status labels into the
 * selected statuses, and narrows the trucks to the selected group. From there refreshList keeps
 * trucks whose status is selected, and when a keyword is typed also those that match it, then
 * passes a copy to the adapter. Statuses travel as String.valueOf of the int status, and a hash
 * pair records whether the visible set changed since the last attach.
 */
package com.bratavik.android.truck.manager.gps.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratavik.android.truck.manager.DemoFeature;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.ServiceLocator;
import com.bratavik.android.truck.manager.gps.entity.BatteryInfoEntity;
import com.bratavik.android.truck.manager.gps.entity.GpsTruckBaseEntity;
import com.bratavik.android.truck.manager.gps.entity.TruckFullInfoEntity;
import com.bratavik.android.truck.manager.gps.entity.TruckListDataEntity;
import com.bratavik.android.truck.manager.gps.entity.TruckListDataResponse;
import com.bratavik.android.truck.manager.map.TruckMapUtils;
import com.bratavik.android.truck.manager.map.fence.TruckCapabilityHelper;
import com.bratavik.android.truck.manager.map.fence.TruckDataManager;
import com.bratavik.android.truck.manager.net.entity.gps.TruckGroupEntity;
import com.bratavik.android.truck.manager.util.AppUtils;
import com.bratavik.android.truck.manager.util.RomCacheUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.truck.manager.web.InnerWebViewActivity;
import com.bratavik.android.utils.ComponentUtils;
import com.bratavik.android.utils.StringUtils;
import com.bratavik.android.view.FlowLayoutView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TruckList extends BaseTruckPanel {

    private static final String TAG = "TruckList";

    /**
     * Created with the field so that bindListeners, which runs in the constructor, can set it on
     * the list before any data arrives.
     */
    private TruckAdapter truckAdapter = new TruckAdapter();
    /**
     * Every truck from the latest successful response, assigned directly from the response entity.
     * It may be null, and each reader checks for that.
     */
    private List<TruckFullInfoEntity> allTrucks = new ArrayList<>();
    /**
     * allTrucks narrowed to the selected group's ids, or all of allTrucks when no group applies.
     * It is the source for both the status filter and the search.
     */
    private List<TruckFullInfoEntity> groupTrucks = new ArrayList<>();
    /**
     * The groupTrucks whose status is in selectedStatuses. It starts as the list returned by
     * mapController and is afterwards cleared and refilled in place, never reassigned.
     */
    private List<TruckFullInfoEntity> visibleTrucks;
    /**
     * Statuses, as String.valueOf of the int status, that a truck needs in order to be listed.
     * Toggles, defaults and newly seen server labels all add to or remove from this one list
     * obtained from mapController.
     */
    private List<String> selectedStatuses;
    /**
     * Statuses of the trucks that match the current keyword. They decide which toggle buttons show
     * while searching.
     */
    private List<String> shownStatuses = new ArrayList<>();
    /**
     * Statuses present in groupTrucks in first-seen order, or the server labels when no group
     * applies. They decide which buttons show when there is no keyword.
     */
    private List<String> groupStatuses = new ArrayList<>();
    /**
     * Statuses from the search labels of the latest response. The previous contents are used to
     * spot labels that are new.
     */
    private List<String> searchStatuses = new ArrayList<>();

    private String searchKeyword;
    private FlowLayoutView statusFilterView;
    private TextView interceptView;
    private TextView movingView;
    private TextView noLocationView;
    private TextView stopView;
    private TextView currentGroupView;
    private TruckGroupEntity currentGroup;
    @NonNull
    private final TruckCapabilityHelper truckListManager;
    /**
     * Maps each truck id to its truck over allTrucks. It stays null until a response carries a
     * list, and while it is null refreshGroupTrucks treats every truck as part of the group.
     */
    private Map<String, TruckFullInfoEntity> truckIdMap;

    // Hash of the visible truck ids when shown first, and the latest one
    private int[] listHashes = new int[2];

    /**
     * Values stored as a status button's tag. The click handler reads only the tag to decide
     * whether a press deselects or selects.
     */
    private final static int TYPE_NONE = 0;
    private final static int TYPE_SELECTED = 1;

    @BindView(R.id.input_search)
    EditText mInputSearch;
    @BindView(R.id.cancel)
    TextView mCancel;
    @BindView(R.id.truck_list)
    ListView mTruckList;
    @BindView(R.id.no_record_view)
    EmptyView mNoRecordView;
    @BindView(R.id.white_page)
    View mWhitePage;
    @BindView(R.id.search_content)
    LinearLayout mSearchContentView;

    /**
     * ButterKnife.bind must run before bindListeners, which uses the bound views. selectedStatuses
     * is only read by click handlers, so it can be assigned after them.
     */
    public TruckList(Context context) {
        super(context);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_gps_truck_list, null);
        ButterKnife.bind(this, contentView);

        this.contentView = contentView;
        emptyView = (EmptyView) contentView.findViewById(R.id.empty_view);

        bindListeners();

        selectedStatuses = mapController.getTruckIds();
        visibleTrucks = mapController.getTruckFullInfoList();
        truckListManager = TruckCapabilityHelper.getInstance();
    }

    /**
     * Requires a non-null searchKeyword. Its only caller, filterTrucks, uses it only after
     * checking that the keyword is not empty.
     */
    private boolean matchesSearch(TruckFullInfoEntity truck) {
        // This is a case-insensitive substring match on plate, alias or driver name. A null value
        // never matches.
        String normalized = searchKeyword.toLowerCase();
        return containsLower(truck.getCarNumber(), normalized)
                || containsLower(truck.getAliasName(), normalized)
                || containsLower(truck.getDriverName(), normalized);
    }

    private static boolean containsLower(String value, String normalized) {
        return value != null && value.toLowerCase().contains(normalized);
    }

    /**
     * A null group shows the all-trucks label; otherwise the group's name is inserted into the
     * label format.
     */
    private void updateGroupLabel() {
        String groupName = currentGroup == null
                ? activity.getString(R.string.label_gps_group_all_trucks)
                : currentGroup.getGroupName();
        currentGroupView.setText(activity.getString(
                R.string.label_gps_map_truck_list_current_group, groupName));
    }

    /**
     * setAdapter resets the list's state. Position 0 is the header added in initHeaderView, so
     * setSelection(0) scrolls back to the top with the filter buttons in view.
     */
    private void showTrucks(List<TruckFullInfoEntity> data) {
        mNoRecordView.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
        truckAdapter.setTrucks(data);
        mTruckList.setAdapter(truckAdapter);
        mTruckList.setSelection(0);
    }

    /**
     * Without a keyword, this shows visibleTrucks and the group's status buttons. With one, it
     * matches against groupTrucks rather than visibleTrucks, so that statuses of deselected
     * matches can still be shown. With a keyword and no group trucks, the result is empty and
     * every button is hidden.
     */
    private void filterTrucks() {
        List<TruckFullInfoEntity> result = new ArrayList<>();
        shownStatuses.clear();
        if (TextUtils.isEmpty(searchKeyword)) {
            result.addAll(visibleTrucks);
            shownStatuses.addAll(groupStatuses);
        } else if (groupTrucks != null && groupTrucks.size() > 0) {
            for (TruckFullInfoEntity truck : groupTrucks) {
                if (!matchesSearch(truck)) {
                    continue;
                }
                // A match whose status is deselected is left out of the rows but still adds its
                // status below. That keeps its toggle visible so it can be switched back on.
                if (visibleTrucks.contains(truck)) {
                    result.add(truck);
                }
                String status = String.valueOf(truck.getStatus());
                if (!shownStatuses.contains(status)) {
                    shownStatuses.add(status);
                }
            }
        }
        updateStatusFilters(shownStatuses);
        showTrucks(result);
    }

    /**
     * The tag must agree with the styling, because the click handler looks only at the tag. The
     * icon goes in the right-hand compound drawable slot; 0 removes it.
     */
    private void styleStatusButton(TextView view, int bgRes, int textColorRes,
                                   int iconRes, int gravity, boolean selected) {
        view.setBackgroundResource(bgRes);
        view.setTextColor(activity.getResources().getColor(textColorRes));
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconRes, 0);
        view.setGravity(gravity);
        view.setTag(Integer.valueOf(selected ? TYPE_SELECTED : TYPE_NONE));
    }

    private void updateStatusVisibility(List<String> statuses, View view, int status) {
        view.setVisibility(statuses.contains(String.valueOf(status)) ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows exactly the buttons whose status is in the list. Only statuses 1, 2, 3 and 4 have
     * buttons, so any other status in the list has no effect here.
     */
    private void updateStatusFilters(List<String> statuses) {
        updateStatusVisibility(statuses, interceptView, 1);
        updateStatusVisibility(statuses, movingView, 4);
        updateStatusVisibility(statuses, stopView, 3);
        updateStatusVisibility(statuses, noLocationView, 2);
    }

    /**
     * Order matters. The id map must exist before refreshGroupTrucks looks up group members, and
     * collectSearchLabels must fill searchStatuses before refreshGroupTrucks copies it when no
     * group applies.
     */
    private void applyListData(TruckListDataEntity data) {
        allTrucks = data.getTruckListItem();
        buildTruckIdMap();
        applyListFilters(data);
        refreshGroupTrucks();
    }

    /**
     * A null list returns early and keeps the previous map. Null entries are skipped, and when two
     * trucks share an id the later one wins.
     */
    private void buildTruckIdMap() {
        if (allTrucks == null) {
            return;
        }
        truckIdMap = new HashMap<>();
        for (TruckFullInfoEntity truck : allTrucks) {
            if (truck != null) {
                truckIdMap.put(truck.getTruckId(), truck);
            }
        }
    }

    /**
     * Returns a recycled row to its blank state: empty texts, unknown mileage and voltage, no
     * address, default colours and hidden optional views. This runs before bindItem so nothing
     * carries over from the truck the row showed before.
     */
    private void resetItemView(TruckAdapter.ViewHolder holder) {
        holder.followedIcon.setVisibility(View.GONE);
        holder.carNumberView.setTextColor(activity.getResources().getColor(R.color.NC3));
        holder.carNumberView.setText("");
        holder.aliasView.setText("");
        holder.exceptionView.setVisibility(View.GONE);
        holder.statusView.setVisibility(View.GONE);
        holder.statusView.setText("");
        holder.driverNameView.setVisibility(View.GONE);
        holder.driverNameView.setText("");
        holder.mileageView.setText(activity.getString(
                R.string.label_gps_truck_list_today_mileage,
                activity.getResources().getString(R.string.unknow_value_english)));
        holder.voltageView.setText(activity.getString(
                R.string.label_gps_truck_list_voltage,
                activity.getResources().getString(R.string.unknow_value_english)));
        holder.voltageView.setTextColor(activity.getResources().getColor(R.color.NC4));
        holder.locationView.setText(activity.getString(
                R.string.label_gps_map_position_tip,
                activity.getString(R.string.label_gps_map_no_gps_address)));
        holder.bottomPromptView.setVisibility(View.GONE);
    }

    /**
     * Every button starts tagged as selected. For example, tapping the button for status 4 while
     * it is selected restyles it as unchecked, removes "4", and refreshList drops trucks with
     * status 4. Tapping again restores it without adding a duplicate.
     */
    private void bindStatusToggle(TextView view, int status) {
        String value = String.valueOf(status);
        view.setTag(Integer.valueOf(TYPE_SELECTED));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.monitor.Analytics.onViewClicked(v);
                int type = (Integer) v.getTag();
                if (type == TYPE_SELECTED) {
                    styleStatusButton(view, R.drawable.bg_gps_label_unchecked_shape,
                            R.color.C0, 0, Gravity.CENTER, false);
                    selectedStatuses.remove(value);
                } else {
                    styleStatusButton(view, R.drawable.bg_purple_rectangle_round,
                            R.color.C9, R.drawable.ic_selected_status,
                            Gravity.CENTER_VERTICAL | Gravity.RIGHT, true);
                    if (!selectedStatuses.contains(value)) {
                        selectedStatuses.add(value);
                    }
                }
                refreshList();
            }
        });
    }

    // Selects the default statuses when none is selected yet
    private void ensureDefaultStatuses() {
        // A non-empty list is left alone, so once anything is selected, the defaults below are
        // never re-added.
        if (selectedStatuses == null || !selectedStatuses.isEmpty()) {
            return;
        }
        // None of these five statuses has a toggle button, so once added here, nothing in this
        // class removes them.
        selectedStatuses.add(String.valueOf(5));
        selectedStatuses.add(String.valueOf(6));
        selectedStatuses.add(String.valueOf(0));
        selectedStatuses.add(String.valueOf(7));
        selectedStatuses.add(String.valueOf(8));
    }

    /**
     * Inflates the header with the four status buttons and the group label, then attaches it to
     * the list. This happens before the first setAdapter at the end of bindListeners, because
     * older platform versions reject a header added after an adapter is set.
     */
    private void initHeaderView() {
        View headerView = LayoutInflater.from(activity).inflate(R.layout.layout_gps_truck_list_header_view, null);
        statusFilterView = (FlowLayoutView) headerView.findViewById(R.id.status_filter);
        interceptView = (TextView) headerView.findViewById(R.id.status_intercept);
        movingView = (TextView) headerView.findViewById(R.id.status_moving);
        noLocationView = (TextView) headerView.findViewById(R.id.status_no_location);
        stopView = (TextView) headerView.findViewById(R.id.status_stop);
        currentGroupView = (TextView) headerView.findViewById(R.id.current_group);
        mTruckList.addHeaderView(headerView);
    }

    /**
     * Replaces searchStatuses with the statuses of the response's labels and also clears
     * shownStatuses and groupStatuses, which refreshGroupTrucks then rebuilds. A label status is
     * selected only when it is new since the previous response. For example, with previous labels
     * {1,4}, where the user deselected 4, and new labels {1,4,3}: 3 is selected, while 4 stays
     * deselected.
     */
    private void collectSearchLabels(TruckListDataEntity data) {
        List<String> previousLabels = new ArrayList<>(searchStatuses);
        shownStatuses.clear();
        groupStatuses.clear();
        searchStatuses.clear();
        if (data.getSearchLabels() == null) {
            return;
        }
        for (TruckListDataEntity.SearchLabel label : data.getSearchLabels()) {
            String status = String.valueOf(label.getStatus());
            searchStatuses.add(String.valueOf(label.getStatus()));
            if (!previousLabels.contains(status) && !selectedStatuses.contains(status)) {
                selectedStatuses.add(status);
            }
        }
    }

    /**
     * Hashes the concatenated ids of the visible trucks. For ids "A" and "B" the string is "AB",
     * whose hashCode is 65*31+66 = 2081. After a reset to -1 both slots take the new hash; later
     * calls update only the second slot.
     */
    private void updateTruckHash() {
        StringBuilder hashBuilder = new StringBuilder();
        for (GpsTruckBaseEntity item : visibleTrucks) {
            if (item != null) {
                hashBuilder.append(item.getTruckId());
            }
        }
        int newHash = hashBuilder.toString().hashCode();
        if (listHashes[0] == -1) {
            listHashes[0] = newHash;
            listHashes[1] = newHash;
        } else {
            listHashes[1] = newHash;
        }
    }

    /**
     * Called on each attach. The -1 in the first slot makes the next updateTruckHash store a fresh
     * baseline in both slots.
     */
    private void resetTruckHash() {
        listHashes[0] = -1;
        listHashes[1] = -1;
    }

    /**
     * Always rebuilds the status-filtered list first, because filterTrucks reads visibleTrucks
     * both for its no-keyword branch and to decide which matches to show.
     */
    private void refreshList() {
        rebuildVisibleTrucks();
        if (!TextUtils.isEmpty(searchKeyword)) {
            filterTrucks();
        } else {
            showTrucks(visibleTrucks);
        }
    }

    /**
     * Iterates groupTrucks, so group membership is applied before status. The hash is updated on
     * every rebuild, including one that yields an empty list.
     */
    private void rebuildVisibleTrucks() {
        visibleTrucks.clear();
        if (groupTrucks != null && groupTrucks.size() > 0) {
            for (TruckFullInfoEntity truck : groupTrucks) {
                if (selectedStatuses.contains(String.valueOf(truck.getStatus()))) {
                    visibleTrucks.add(truck);
                }
            }
        }
        updateTruckHash();
    }

    /**
     * Defaults are added before labels are merged, so a first load with nothing selected gets the
     * defaults plus every label status. The buttons shown by searchStatuses here are replaced by
     * refreshGroupTrucks right after.
     */
    private void applyListFilters(TruckListDataEntity data) {
        ensureDefaultStatuses();
        collectSearchLabels(data);
        updateStatusFilters(searchStatuses);
    }

    private void bindListeners() {
        mInputSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, including setText("") from cancel and detach. Clearing the
                // box therefore also restores the unsearched list through filterTrucks.
                boolean hasText = !TextUtils.isEmpty(s.toString());
                mCancel.setVisibility(hasText ? View.VISIBLE : View.GONE);
                searchKeyword = s.toString();
                filterTrucks();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        mCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                app.monitor.Analytics.onViewClicked(v);
                mInputSearch.setText("");
                mCancel.setVisibility(View.GONE);
            }
        });

        // The header views must exist before the toggles are bound and the group label is set,
        // since both use them.
        initHeaderView();
        bindStatusToggle(interceptView, 1);
        bindStatusToggle(movingView, 4);
        bindStatusToggle(stopView, 3);
        bindStatusToggle(noLocationView, 2);
        updateGroupLabel();

        mTruckList.setAdapter(truckAdapter);
    }

    /**
     * True when the visible truck ids differ from those recorded at the first rebuild after the
     * last attach.
     */
    public boolean isListChanged() {
        return listHashes[0] != listHashes[1];
    }

    /**
     * Moves focus to the search container. It is made focusable, including in touch mode, first,
     * because requestFocus does nothing on a view that cannot take focus.
     */
    public void requestSearchFocus() {
        mSearchContentView.setFocusable(true);
        mSearchContentView.setFocusableInTouchMode(true);
        mSearchContentView.requestFocus();
    }

    /**
     * Clearing the text runs the watcher, which drops the keyword and shows the unsearched list
     * before the panel is detached.
     */
    @Override
    public void detach() {
        contentView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.silde_out_right));
        mInputSearch.setText("");
        super.detach();
    }

    /**
     * The white page covers the list while the request runs. Each callback hides it together with
     * the loading dialog.
     */
    @Override
    public void onRetry() {
        activity.showProgressDialog(activity, true);
        emptyView.setVisibility(View.GONE);
        mWhitePage.setVisibility(View.VISIBLE);
        mapController.getTruckList(new TruckCallback(this));
    }

    /**
     * The hash is reset before the fetch, so the rebuild triggered by this fetch becomes the
     * baseline for isListChanged.
     */
    @Override
    public void attach() {
        super.attach();
        contentView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.silde_in_right));
        resetTruckHash();
        onRetry();
    }

    /**
     * Reads the selected group from mapController on every call. With no group, or no id map yet,
     * the whole list is used and the server labels decide the buttons. Otherwise group members are
     * looked up by id. It finishes by updating the label, the buttons and the rows.
     */
    public void refreshGroupTrucks() {
        currentGroup = mapController.getSelectedGroup();
        groupTrucks.clear();
        groupStatuses.clear();
        if (currentGroup == null || truckIdMap == null) {
            if (allTrucks != null) {
                groupTrucks.addAll(allTrucks);
            }
            groupStatuses.addAll(searchStatuses);
        } else {
            List<TruckFullInfoEntity> filtered = new ArrayList<>();
            List<String> truckIds = currentGroup.getTruckIds();
            // Rows follow the order of the group's id list, and ids absent from the latest
            // response are skipped.
            for (String truckId : truckIds) {
                TruckFullInfoEntity truck = truckIdMap.get(truckId);
                if (truck == null) {
                    continue;
                }
                filtered.add(truck);
                String status = String.valueOf(truck.getStatus());
                if (!groupStatuses.contains(status)) {
                    groupStatuses.add(status);
                }
            }
            // The field is replaced by the new list here, while the no-group branch above refills
            // it in place.
            groupTrucks = filtered;
        }
        updateGroupLabel();
        updateStatusFilters(groupStatuses);
        refreshList();
    }

    /**
     * Renders rows from its own copy of the trucks. Clearing visibleTrucks in place therefore
     * leaves what the adapter reports unchanged until setTrucks is called again.
     */
    private final class TruckAdapter extends BaseAdapter {

        private List<TruckFullInfoEntity> trucks = new ArrayList<>();

        /**
         * Copies the given list and notifies the list view, so the caller's list can change
         * afterwards without affecting the rows.
         */
        private void setTrucks(List<TruckFullInfoEntity> trucks) {
            this.trucks.clear();
            this.trucks.addAll(trucks);
            notifyDataSetChanged();
        }

        /**
         * A textRes of 0 empties the text. An empty url also removes the listener, which recycled
         * rows need so a row does not keep a previous truck's link.
         */
        private void bindActionButton(TextView view, int visibility, int iconRes,
                                      int textRes, String url) {
            view.setVisibility(visibility);
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconRes, 0);
            if (textRes != 0) {
                view.setText(textRes);
            } else {
                view.setText("");
            }
            if (TextUtils.isEmpty(url)) {
                view.setOnClickListener(null);
                return;
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    app.monitor.Analytics.onViewClicked(v);
                    openUrl(url);
                }
            });
        }

        /**
         * Fills the fields every truck has. Whether the driver line is visible is decided later,
         * in bindExpiry. The followed icon uses INVISIBLE rather than GONE, so the row keeps its
         * layout.
         */
        private void bindBasicInfo(ViewHolder holder, TruckFullInfoEntity entity) {
            holder.followedIcon.setVisibility(entity.isFollowed() ? View.VISIBLE : View.INVISIBLE);
            holder.carNumberView.setText(entity.getCarNumber());
            holder.aliasView.setText(AppUtils.truncateWithEllipsis(entity.getAliasName(), 12));
            TruckMapUtils.setTruckStatusView(activity, entity.getStatus(),
                    entity.isDormant(), -1f, holder.statusView);

            if (!TextUtils.isEmpty(entity.getDriverName())) {
                holder.driverNameView.setText(activity.getString(
                        R.string.label_gps_truck_list_driver_name, entity.getDriverName()));
            } else {
                holder.driverNameView.setText(activity.getString(
                        R.string.label_gps_map_no_daka_driver));
            }

            // When AppUtils returns the unknown placeholder, it is shown in the format without a
            // unit; any other value uses the format with a unit.
            String mileage = AppUtils.valueOrLoading(activity, entity.getMileageDaily());
            if (activity.getString(R.string.unknow_value_english).equals(mileage)) {
                holder.mileageView.setText(activity.getString(
                        R.string.label_gps_truck_list_today_mileage, mileage));
            } else {
                holder.mileageView.setText(activity.getString(
                        R.string.label_gps_truck_list_today_mileage_with_unit, mileage));
            }

            if (!TextUtils.isEmpty(entity.getAddress())) {
                holder.locationView.setText(activity.getString(
                        R.string.label_gps_map_position_tip, entity.getAddress()));
            } else {
                holder.locationView.setText(activity.getString(
                        R.string.label_gps_map_position_tip,
                        activity.getString(R.string.label_gps_map_no_gps_address)));
            }
        }

        /**
         * Hidden when there is no battery info or it is not electric. At 20% or below, the low
         * text and colour NC10 apply; for example, 15% shows "15%" in NC10 with the low label.
         */
        private void bindBattery(ViewHolder holder, TruckFullInfoEntity entity) {
            BatteryInfoEntity battery = entity.getBatteryInfoEntity();
            if (battery == null || !battery.isElectric()) {
                holder.elecLayout.setVisibility(View.GONE);
                return;
            }
            int surplusElec = battery.getSurplusElec();
            int textColorRes = R.color.NC4;
            // A negative charge level means unknown. The layout is shown with the unknown marker.
            if (surplusElec < 0) {
                holder.elecLayout.setVisibility(View.VISIBLE);
                holder.surplusElecImage.setVisibility(View.GONE);
                holder.surplusElecText.setTextColor(
                        activity.getResources().getColor(R.color.NC4));
                holder.surplusElecText.setText(
                        activity.getString(R.string.unknow_value_english));
                holder.surplusElecStatus.setVisibility(View.GONE);
                return;
            }
            holder.elecLayout.setVisibility(View.VISIBLE);
            int iconRes = 0;
            String statusText = null;
            if (surplusElec <= 20) {
                textColorRes = R.color.NC10;
                statusText = activity.getString(
                        R.string.label_gps_map_battery_low);
            }
            // Charging is checked after the low threshold and overrides both colour and text, so
            // 15% while charging shows the charging text and icon in NC11.
            if (battery.isCharging()) {
                textColorRes = R.color.NC11;
                iconRes = R.drawable.ic_charging;
                statusText = activity.getString(
                        R.string.label_gps_map_battery_charging);
            }
            holder.surplusElecImage.setVisibility(View.VISIBLE);
            holder.surplusElecImage.setImageResource(
                    TruckMapUtils.batteryIconRes(battery));
            holder.surplusElecText.setText(surplusElec + "%");
            holder.surplusElecText.setTextColor(
                    activity.getResources().getColor(textColorRes));
            holder.surplusElecStatus.setVisibility(View.VISIBLE);
            // Above 20% and not charging, statusText stays null, so this view is visible with no
            // text and colour NC4.
            holder.surplusElecStatus.setText(statusText);
            holder.surplusElecStatus.setTextColor(
                    activity.getResources().getColor(textColorRes));
            holder.surplusElecStatus.setCompoundDrawablesWithIntrinsicBounds(
                    iconRes, 0, 0, 0);
        }

        /**
         * The colour is reset to NC4 first, because only a value below the threshold recolours it.
         * The threshold defaults to 22 and may come from RomCacheUtils with a trailing "V"
         * removed. For example, a config of "24V" and a voltage of "23.5" give 23.5 < 24, which
         * selects C2.
         */
        private void bindVoltage(ViewHolder holder, TruckFullInfoEntity entity) {
            String unknown = activity.getString(R.string.unknow_value_english);
            String voltage = entity.filterVoltage(unknown);
            holder.voltageView.setTextColor(
                    activity.getResources().getColor(R.color.NC4));
            if (unknown.equals(voltage)) {
                holder.voltageView.setText(activity.getString(
                        R.string.label_gps_truck_list_voltage, voltage));
                return;
            }
            holder.voltageView.setText(activity.getString(
                    R.string.label_gps_truck_list_voltage_with_unit, voltage));
            float threshold = 22f;
            String configValue = RomCacheUtils.getLowVoltageThreshold();
            if (!TextUtils.isEmpty(configValue)) {
                threshold = StringUtils.toFloat(
                        configValue.replace("V", ""), 22f);
            }
            // An unparsable voltage falls back to the threshold itself, which is not below it, so
            // the text stays NC4.
            float actualVoltage = StringUtils.toFloat(voltage, threshold);
            if (actualVoltage < threshold) {
                holder.voltageView.setTextColor(
                        activity.getResources().getColor(R.color.C2));
            }
        }

        /**
         * The checks run in order and the first that holds wins. Expired trucks (restDays <= 0)
         * get no button here, because bindExpiry handles them. Next comes the special-type
         * diagnosis link, then the help link for statuses 5, 6 and 0, then the delay help link for
         * status 8.
         */
        private void bindDiagnosis(ViewHolder holder, final TruckFullInfoEntity entity) {
            TextView view = holder.exceptionView;
            if (entity.getRestDays() <= 0) {
                view.setVisibility(View.GONE);
            } else if (AppUtils.isSpecialType(entity.getStatus(), entity.isDormant())) {
                bindActionButton(view, View.VISIBLE, R.drawable.ic_line_diagnose,
                        R.string.label_gps_map_diagnose, entity.genDiagnosisUrl());
            } else if (isUnlocatable(entity.getStatus())) {
                bindActionButton(view, View.VISIBLE, R.drawable.ic_line_help,
                        R.string.label_gps_map_truck_status_unable_location,
                        TruckMapUtils.buildTruckStatusUrl(entity.getStatus()));
            } else if (8 == entity.getStatus()) {
                bindActionButton(view, View.VISIBLE, R.drawable.ic_line_help,
                        R.string.label_gps_map_truck_status_data_upload_delay,
                        TruckMapUtils.buildDataDelayUrl());
            } else {
                bindActionButton(view, View.GONE, 0, 0, null);
            }
        }

        /**
         * Statuses 5, 6 and 0. They disable the location button and choose the status help link.
         */
        private boolean isUnlocatable(int status) {
            return 5 == status
                    || 6 == status
                    || status == 0;
        }

        /**
         * Listeners are set again on every bind with the current truckId, so a recycled row never
         * acts on a previous truck. A disabled view does not deliver clicks, so the location
         * listener only fires for enabled rows.
         */
        private void bindLocationActions(ViewHolder holder, final TruckFullInfoEntity entity) {
            final String truckId = entity.getTruckId();
            if (isUnlocatable(entity.getStatus())) {
                holder.watchLocationView.setEnabled(false);
                holder.watchLocationView.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_list_location_disable, 0, 0, 0);
            } else {
                holder.watchLocationView.setEnabled(true);
                holder.watchLocationView.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_list_location, 0, 0, 0);
            }
            holder.watchDetailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    app.monitor.Analytics.onViewClicked(v);
                    mapContainer.focusTruck(truckId);
                }
            });
            holder.watchLocationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    app.monitor.Analytics.onViewClicked(v);
                    mapContainer.clearSelection();
                    mapContainer.selectTruck(truckId, true);
                }
            });
        }

        /**
         * For restDays <= 0, overwrites what the earlier steps showed: unknown mileage and
         * voltage, no address, and hidden status, driver and battery. The prompt opens a call
         * dialog for enterprise trucks, or the truck feature with request code 1001 otherwise.
         * Other trucks get the normal colour and status, with the driver line shown only for
         * supported product types.
         */
        private void bindExpiry(ViewHolder holder, final TruckFullInfoEntity entity) {
            if (entity.getRestDays() <= 0) {
                holder.bottomPromptView.setVisibility(View.VISIBLE);
                holder.bottomPromptView.setText(activity.getString(
                        R.string.label_gps_map_truck_list_micro_expired));
                holder.bottomPromptView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        app.monitor.Analytics.onViewClicked(v);
                        if (entity.isEnterprise()) {
                            ComponentUtils.showDialog(TruckMapUtils.buildExpiredCallDialog(activity),
                                    activity.getHostFragmentManager(), TAG);
                        } else {
                            ServiceLocator.getNavigator(DemoFeature.class).openTruckFeatureForResult(
                                    activity, entity.getTruckId(), 1001);
                        }
                    }
                });
                holder.carNumberView.setTextColor(
                        activity.getResources().getColor(R.color.C2));
                holder.driverNameView.setVisibility(View.GONE);
                holder.mileageView.setText(activity.getString(
                        R.string.label_gps_truck_list_today_mileage,
                        activity.getResources().getString(R.string.unknow_value_english)));
                holder.voltageView.setText(activity.getString(
                        R.string.label_gps_truck_list_voltage,
                        activity.getResources().getString(R.string.unknow_value_english)));
                holder.voltageView.setTextColor(
                        activity.getResources().getColor(R.color.NC4));
                holder.locationView.setText(activity.getString(
                        R.string.label_gps_map_position_tip,
                        activity.getResources().getString(
                                R.string.label_gps_map_no_gps_address)));
                holder.statusView.setVisibility(View.GONE);
                holder.elecLayout.setVisibility(View.GONE);
                return;
            }
            holder.bottomPromptView.setVisibility(View.GONE);
            holder.carNumberView.setTextColor(
                    activity.getResources().getColor(R.color.NC3));
            holder.statusView.setVisibility(View.VISIBLE);
            if (TruckMapUtils.isSupportedProductType()) {
                holder.driverNameView.setVisibility(View.VISIBLE);
            } else {
                holder.driverNameView.setVisibility(View.GONE);
            }
        }

        /**
         * Runs last, so for status 5 it replaces the prompt text and click handler that bindExpiry
         * may have set, and hides any button bindDiagnosis showed. The prompt opens the feature
         * with request code 1002.
         */
        private void bindUnbound(ViewHolder holder, final TruckFullInfoEntity entity) {
            if (entity.getStatus() != 5) {
                return;
            }
            holder.bottomPromptView.setVisibility(View.VISIBLE);
            holder.exceptionView.setVisibility(View.GONE);
            holder.bottomPromptView.setText(R.string.label_gps_map_unbind_device);
            holder.carNumberView.setTextColor(
                    activity.getResources().getColor(R.color.NC3));
            holder.bottomPromptView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    app.monitor.Analytics.onViewClicked(v);
                    ServiceLocator.getNavigator(DemoFeature.class).openFeatureForResult(
                            activity, 1002);
                }
            });
        }

        /**
         * The order matters: later steps overwrite fields set by earlier ones, as bindExpiry and
         * bindUnbound do for expired and status-5 trucks.
         */
        private void bindItem(ViewHolder holder, TruckFullInfoEntity data) {
            bindBasicInfo(holder, data);
            bindBattery(holder, data);
            bindVoltage(holder, data);
            bindDiagnosis(holder, data);
            bindLocationActions(holder, data);
            bindExpiry(holder, data);
            bindUnbound(holder, data);
        }

        @Override
        public int getCount() {
            return trucks.size();
        }

        /**
         * Returns the position, so ids are not stable across list changes.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return trucks.get(position);
        }

        /**
         * Uses the ViewHolder stored in the view's tag, so each row's child views are looked up
         * only once, when the row is first inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.layout_truck_list_item_view, null);
                viewHolder = new ViewHolder();
                viewHolder.followedIcon = (ImageView) convertView.findViewById(R.id.followed);
                viewHolder.carNumberView = (TextView) convertView.findViewById(R.id.car_num);
                viewHolder.aliasView = (TextView) convertView.findViewById(R.id.alias);
                viewHolder.exceptionView = (TextView) convertView.findViewById(R.id.exception_prompt);
                viewHolder.statusView = (TextView) convertView.findViewById(R.id.status);
                viewHolder.driverNameView = (TextView) convertView.findViewById(R.id.driver_name);
                viewHolder.mileageView = (TextView) convertView.findViewById(R.id.today_mileage);
                viewHolder.voltageView = (TextView) convertView.findViewById(R.id.voltage);
                viewHolder.locationView = (TextView) convertView.findViewById(R.id.location);
                viewHolder.bottomPromptView = (TextView) convertView.findViewById(R.id.bottom_prompt);
                viewHolder.watchDetailView = (TextView) convertView.findViewById(R.id.watch_detail);
                viewHolder.watchLocationView = (TextView) convertView.findViewById(R.id.watch_location);
                viewHolder.elecLayout = (LinearLayout) convertView.findViewById(R.id.layout_elec);
                viewHolder.surplusElecImage = (ImageView) convertView.findViewById(R.id.surplus_elec_image);
                viewHolder.surplusElecText = (TextView) convertView.findViewById(R.id.surplus_elec_text);
                viewHolder.surplusElecStatus = (TextView) convertView.findViewById(R.id.surplus_elec_status);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            TruckFullInfoEntity truck = trucks.get(position);
            if (truck != null) {
                // The reset runs first because several bind steps set fields only in certain
                // branches, which could otherwise leave values from the truck the row showed
                // before.
                resetItemView(viewHolder);
                bindItem(viewHolder, truck);
            }

            return convertView;
        }

        private void openUrl(String url) {
            InnerWebViewActivity.startWithTitle(activity, url, null, false);
        }

        private class ViewHolder {
            private ImageView followedIcon;
            private TextView carNumberView;
            private TextView aliasView;
            private TextView exceptionView;
            private TextView statusView;
            private TextView driverNameView;
            private TextView mileageView;
            private TextView voltageView;
            private TextView locationView;
            private TextView bottomPromptView;
            private TextView watchDetailView;
            private TextView watchLocationView;
            private LinearLayout elecLayout;
            private TextView surplusElecText;
            private TextView surplusElecStatus;
            private ImageView surplusElecImage;
        }
    }

    /**
     * Holds the panel through a WeakReference, so the pending request does not keep it reachable.
     * Each callback gets the panel first and returns if it has been collected.
     */
    private final static class TruckCallback implements TruckDataManager.TruckListCallback,
            TruckCapabilityHelper.CapabilityListener {

        private WeakReference<TruckList> listRef;

        TruckCallback(TruckList truckList) {
            listRef = new WeakReference<>(truckList);
        }

        /**
         * Hides the loading dialog and white page, shows the empty view for the error code, and
         * toasts the matching error.
         */
        @Override
        public void onFailure(int what) {
            TruckList truckList = listRef.get();
            if (truckList == null || truckList.activity == null || truckList.activity.isActive()) {
                return;
            }
            truckList.activity.hideLoading();
            truckList.mWhitePage.setVisibility(View.GONE);
            truckList.showEmpty(what);
            ToastUtils.showErrorByCode(truckList.activity, what);
        }

        /**
         * A response counts only when it is present, reports success and carries data. Only then
         * is it applied and this object registered for capability changes on the listed truck ids.
         * Either way, the loading dialog and white page are hidden afterwards.
         */
        @Override
        public void onSuccess(int what, TruckListDataResponse data) {
            TruckList truckList = listRef.get();
            if (truckList == null || truckList.activity == null || truckList.activity.isActive()) {
                return;
            }
            if (data != null && data.isSuccess() && data.getData() != null) {
                truckList.emptyView.setVisibility(View.GONE);
                TruckListDataEntity truckListInfo = data.getData();
                truckList.applyListData(truckListInfo);
                List<String> truckIds = truckListInfo.getTruckIdList();
                if (!truckIds.isEmpty()) {
                    truckList.truckListManager.addListener(this, truckIds);
                }
            } else {
                truckList.showEmpty(what);
                ToastUtils.showErrorByCode(truckList.activity, what);
            }
            truckList.activity.hideLoading();
            truckList.mWhitePage.setVisibility(View.GONE);
        }

        /**
         * Only re-runs getView for the rows on screen; it neither refetches nor refilters the
         * trucks.
         */
        @Override
        public void onCapabilitiesChanged() {
            TruckList truckList = listRef.get();
            if (truckList == null) {
                return;
            }
            truckList.truckAdapter.notifyDataSetChanged();
        }

    }

}
