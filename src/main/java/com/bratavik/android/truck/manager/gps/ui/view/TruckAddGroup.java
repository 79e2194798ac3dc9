/*
 * A map panel that lists truck groups and toggles one truck's membership in them.
 * setTruckIdAndLoad attaches the panel, stores the truck id, marks the map's currently selected
 * group in the adapter and loads groups through onRetry. showGroups then checks each row whose
 * group already holds the truck. Tapping a row adds the truck to that group or removes it on the
 * server and updates the group's local id list at once; the map's selected group is the exception
 * and is left alone. Other taps open the group manager, close the panel or reload.
 */
package com.bratavik.android.truck.manager.gps.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.map.fence.TruckDataManager;
import com.bratavik.android.truck.manager.net.entity.SimpleResponse;
import com.bratavik.android.truck.manager.net.entity.gps.TruckGroupEntity;
import com.bratavik.android.truck.manager.net.entity.gps.TruckGroupListEntity;
import com.bratavik.android.truck.manager.net.entity.gps.TruckGroupListResponse;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.view.ConsumeTouchEventView;

import app.monitor.Analytics;

import java.util.ArrayList;
import java.util.List;

public class TruckAddGroup extends MapOverlayView {

    private GroupListAdapter groupAdapter;

    /**
     * Set only by setTruckIdAndLoad. The click handler, showGroups and both server calls read it,
     * so it must be set before groups load.
     */
    private String truckId;

    @BindView(R.id.group_title)
    TextView mGroupTitle;
    @BindView(R.id.group_list)
    ListView mGroupList;
    @BindView(R.id.group_manager)
    TextView mGroupManager;
    @BindView(R.id.no_group_view)
    ConsumeTouchEventView mNoGroupView;
    @BindView(R.id.refresh)
    TextView mRefresh;

    public TruckAddGroup(Context context) {
        super(context);
        // Inflated with the activity from the base class. The empty view is looked up by hand
        // because it is not a bound field.
        contentView = LayoutInflater.from(activity).inflate(R.layout.layout_gps_map_group_list, null);
        ButterKnife.bind(this, contentView);
        emptyView = ((EmptyView) contentView.findViewById(R.id.empty_view));
        setupViews();
    }

    private void addTruckToGroup(TruckGroupEntity group) {
        // The API takes a list, so the single truck is wrapped in a one-element list.
        List<String> truckIds = new ArrayList<>();
        truckIds.add(truckId);
        mapController.addTrucksToGroup(group.getGroupId(), truckIds, new BaseApi.ResponseCallback<SimpleResponse>() {
            @Override
            public void onError2(int code, Throwable throwable) {
                ToastUtils.showErrorByCode(activity, code);
            }

            @Override
            public void onResult(int code, SimpleResponse response) {
                // A toast appears only when both the outer response and its inner data report
                // success. Any other result stays silent, and errors show a message by code.
                if (response != null && response.isSuccess() && response.getData() != null && response.getData().isSuccess()) {
                    ToastUtils.showMessage(activity, activity.getString(R.string.label_gps_group_add_group_succeed));
                }
            }
        });
    }

    private void removeTruckFromGroup(TruckGroupEntity group) {
        List<String> truckIds = new ArrayList<>();
        truckIds.add(truckId);
        mapController.removeTrucksFromGroup(group.getGroupId(), truckIds, new BaseApi.ResponseCallback<SimpleResponse>() {
            @Override
            public void onError2(int code, Throwable throwable) {
                ToastUtils.showErrorByCode(activity, code);
            }

            @Override
            public void onResult(int code, SimpleResponse response) {
                if (response != null && response.isSuccess() && response.getData() != null && response.getData().isSuccess()) {
                    ToastUtils.showMessage(activity, activity.getString(R.string.label_gps_group_cancel_group));
                }
            }
        });
    }


    private void setupViews() {

        mGroupTitle.setText(R.string.label_gps_group_choose_group);
        groupAdapter = new GroupListAdapter(activity);
        groupAdapter.setShowTruckNum(true);
        mGroupList.setAdapter(groupAdapter);
        // Multiple choice lets the ListView hold one check state per row, mirroring which groups
        // contain the truck.
        mGroupList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mGroupList.setEmptyView(mNoGroupView);
        mGroupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Analytics.onItemViewClicked(parent, view, position, id);

                TruckGroupEntity selectedGroup = mapController.getSelectedGroup();
                TruckGroupEntity group =
                        (TruckGroupEntity) groupAdapter.getItem(position);
                // A tap on the group currently selected on the map sends no request and leaves its
                // id list unchanged.
                if (selectedGroup != null && selectedGroup.getGroupId().equals(group.getGroupId())) {
                    //do nothing
                } else {
                    List<String> ids = group.getTruckIds();
                    // The local list changes before the request returns, so the next tap on the
                    // same row sends the opposite call. For example, a group holding the truck
                    // gets a remove now and an add on the next tap.
                    if (ids.contains(truckId)) {
                        ids.remove(truckId);
                        removeTruckFromGroup(group);
                    } else {
                        ids.add(truckId);
                        addTruckToGroup(group);
                    }
                }

            }
        });
        mGroupManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Analytics.onViewClicked(v);

                mapContainer.openGroupManager();
            }
        });
        // Tapping the panel's background closes the group panel.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Analytics.onViewClicked(v);

                mapContainer.closeGroupPanel();
            }
        });
        mRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Analytics.onViewClicked(v);

                onRetry();
            }
        });
    }

    private void showGroups(TruckGroupListResponse res) {
        // A null data part leaves the current rows and checks as they were.
        TruckGroupListEntity listEntity = res.getData();
        if (listEntity != null) {
            List<TruckGroupEntity> list = listEntity.getGroupEntities();
            groupAdapter.setGroups(list);
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    TruckGroupEntity group = list.get(i);
                    // Row i is checked exactly when group i exists and its truck ids include
                    // truckId; for example, groups [A with the truck, B without] give checks
                    // [true, false].
                    mGroupList.setItemChecked(i, group != null && group.getTruckIds().contains(truckId));
                }
            }
        }
    }


    @Override
    protected void onRetry() {
        // The progress dialog is shown before loading, and both callback branches call hideLoading
        // before updating the panel.
        activity.showProgressDialog(activity, true);
        mapController.loadTruckGroups(new TruckDataManager.TruckGroupListCallback() {
            @Override
            public void onFailure(int responseCode) {
                if (activity != null && !activity.isActive()) {
                    activity.hideLoading();
                    showEmpty(responseCode);
                    ToastUtils.showErrorByCode(activity, responseCode);
                }
            }

            @Override
            public void onSuccess(int responseCode, TruckGroupListResponse response) {
                if (activity != null && !activity.isActive()) {
                    activity.hideLoading();
                    // Only a successful response with data hides the empty view and fills the
                    // list; anything else shows the empty state and an error toast by code.
                    if (response != null && response.isSuccess() && response.getData() != null) {
                        emptyView.setVisibility(View.GONE);
                        showGroups(response);
                    } else {
                        showEmpty(responseCode);
                        ToastUtils.showErrorByCode(activity, responseCode);
                    }
                }
            }
        });
    }

    @Override
    protected void showEmpty(int responseCode) {
        super.showEmpty(responseCode);
        // Set after the base call so the network placeholder icon replaces the icon the base class
        // showed.
        emptyView.setIconRes(R.drawable.img_placeholder_net);
    }

    public void setTruckIdAndLoad(String id) {
        super.attach();
        truckId = id;
        // The map's selected group is passed to the adapter before loading; if none is selected,
        // the adapter keeps any earlier value.
        TruckGroupEntity selectedGroup = mapController.getSelectedGroup();
        if (selectedGroup != null) {
            groupAdapter.setSelectedGroupId(selectedGroup.getGroupId());
        }
        // Loading comes last so that truckId is already set when showGroups checks rows.
        onRetry();
    }


}
