/*
 * Shows a slide-in panel over the map that lists truck groups headed by an "all trucks" row and
 * hands the user's pick to mapController. attach records the group mapController currently holds,
 * plays the enter animations and calls onRetry, which fetches groups through
 * TruckApi.getFavorites. A successful response flows through onGroupListLoaded, which prepends the
 * all-trucks row, fills the adapter and checks the row matching the recorded group. Tapping a row
 * sets the group on mapController and notifies mapContainer, the manager button opens the group
 * manager, and a tap on the root view closes the panel.
 */
package com.bratavik.android.truck.manager.gps.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.TruckApi;
import com.bratavik.android.truck.manager.net.entity.gps.TruckGroupEntity;
import com.bratavik.android.truck.manager.net.entity.gps.TruckGroupListEntity;
import com.bratavik.android.truck.manager.net.entity.gps.TruckGroupListResponse;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.EmptyView;

import app.monitor.Analytics;

import java.util.List;

/**
 * 显示组列表，允许用户选择组。
 */
public class TruckSelectGroup extends MapOverlayView {

    @BindView(R.id.container_layout)
    View mContainerView;
    @BindView(R.id.content_layout)
    View mContentView;
    @BindView(R.id.group_title)
    TextView mGroupTitle;
    @BindView(R.id.group_list)
    ListView mGroupList;
    @BindView(R.id.group_manager)
    TextView mGroupManager;

    /**
     * 组列表适配器。
     */
    private GroupListAdapter groupAdapter;

    /**
     * 记录已经选择的组。
     */
    private TruckGroupEntity selectedGroup;

    public TruckSelectGroup(Context context) {
        super(context);
        // The layout is inflated without a parent; the bound fields and emptyView are all looked
        // up inside this contentView, so binding must follow inflation.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_gps_map_group_list, null);
        ButterKnife.bind(this, contentView);

        emptyView = (EmptyView) contentView.findViewById(R.id.empty_view);

        initView();
    }

    private void initView() {
        mGroupTitle.setText(R.string.label_gps_group_list);
        // init group list
        groupAdapter = new GroupListAdapter(activity);
        mGroupList.setAdapter(groupAdapter);
        // Single choice mode keeps at most one row checked, so each setItemChecked call here and
        // in checkSelectedGroup replaces the previous check.
        mGroupList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mGroupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                Analytics.onItemViewClicked(adapterView, view, pos, l);
                TruckGroupEntity truckGroup = (TruckGroupEntity) groupAdapter.getItem(pos);
                // Row 0 is the entry added by addAllTrucksEntry, and the null it becomes here is
                // the same value TruckSwitch.filterByGroup reads as no group filter.
                if (pos == 0) {
                    // 如果点击的是第一条记录，即”全部车辆“，组设为null
                    truckGroup = null;
                }
                mapController.setSelectedGroup(truckGroup);
                mGroupList.setItemChecked(pos, true);
                mapContainer.onGroupSelected();
            }
        });
        // init group manager button
        mGroupManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                mapContainer.showGroupManager();
            }
        });

        // 点击根视图关闭组列表
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                detach();
            }
        });
    }

    /**
     * The all-trucks row is inserted into the response's own list before that list reaches the
     * adapter, so every real group sits one position lower and checkSelectedGroup's indexes refer
     * to the same list the adapter received.
     */
    private void onGroupListLoaded(TruckGroupListResponse response) {
        TruckGroupListEntity listEntity = response.getData();
        if (listEntity != null) {
            List<TruckGroupEntity> groupEntities = listEntity.getGroupEntities();
            addAllTrucksEntry(groupEntities);
            groupAdapter.setGroups(groupEntities);
            checkSelectedGroup(groupEntities);
        }
    }

    /**
     * 根据已经选择的组设置列表的选中项。
     */
    private void checkSelectedGroup(List<TruckGroupEntity> groups) {
        TruckGroupEntity currentGroup = this.selectedGroup;
        if (currentGroup == null) {
            // 选中第一行
            mGroupList.setItemChecked(0, true);
        } else {
            String selectedId = currentGroup.getGroupId();
            if (groups != null) {
                for (int i = 0; i < groups.size(); i++) {
                    TruckGroupEntity groupEntity = groups.get(i);
                    String id = groupEntity.getGroupId();
                    // The all-trucks row has no group id, so the emptiness check keeps it from
                    // matching. For example, with a recorded id g2 and rows [all trucks, g1, g2],
                    // only i = 2 is checked; if no id matches, no row is newly checked.
                    boolean checked = !TextUtils.isEmpty(id) && id.equals(selectedId);
                    if (checked) {
                        mGroupList.setItemChecked(i, true);
                    }
                }
            }
        }
    }

    /**
     * 添加"所有车辆"到组列表的顶部。
     */
    private void addAllTrucksEntry(List<TruckGroupEntity> data) {
        TruckGroupEntity entry = new TruckGroupEntity();
        entry.setGroupName(activity.getString(R.string.label_gps_group_all_trucks));
        // Inserting at index 0 modifies the caller's list in place; the entry carries only a name.
        data.add(0, entry);
    }

    @Override
    public void attach() {
        super.attach();
        mContainerView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.pop_empty_view_enter));
        mContentView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.silde_in_right));
        // The group is read before onRetry so that the list the request loads is checked against
        // the group active when the panel opened.
        selectedGroup = mapController.getSelectedGroup();
        onRetry();
    }

    @Override
    public void detach() {
        mContentView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.silde_out_right));
        mContainerView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.pop_empty_view_exit));
        super.detach();
    }

    @Override
    protected void onRetry() {
        activity.showProgressDialog(activity, true);
        TruckApi.getFavorites(activity, new BaseApi.ResponseCallback<TruckGroupListResponse>() {
            @Override
            public void onError2(int code, Throwable error) {
                activity.hideLoading();
                showEmpty(code);
                ToastUtils.showErrorByCode(activity, code);
            }

            @Override
            public void onResult(int code, TruckGroupListResponse response) {
                activity.hideLoading();
                // A response counts as usable only when it is non-null, reports success and
                // carries data; anything else takes the same path as a network error.
                if (response != null && response.isSuccess() && response.getData() != null) {
                    emptyView.setVisibility(View.GONE);
                    onGroupListLoaded(response);
                } else {
                    showEmpty(code);
                    ToastUtils.showErrorByCode(activity, code);
                }
            }
        });
    }

    @Override
    protected void showEmpty(int code) {
        // The icon is set after the superclass call, so this icon is the one in place after
        // whatever the base method changes.
        super.showEmpty(code);
        emptyView.setIconRes(R.drawable.img_placeholder_net);
    }
}
