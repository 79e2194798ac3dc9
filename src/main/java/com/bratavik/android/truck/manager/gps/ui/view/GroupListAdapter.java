/*
 * Adapts a list of truck groups to GroupItemCheckable rows, optionally showing each group's truck
 * count and disabling the row of the currently selected group. setGroups copies the given groups
 * and refreshes the list. setSelectedGroupId and setShowTruckNum only store values that getView
 * reads on the next redraw.
 */
package com.bratavik.android.truck.manager.gps.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bratavik.android.truck.manager.net.entity.gps.TruckGroupEntity;

import java.util.ArrayList;
import java.util.List;

public class GroupListAdapter extends BaseAdapter {

    private List<TruckGroupEntity> groups = new ArrayList<TruckGroupEntity>();

    private Context context;

    private String selectedGroupId;
    
    private boolean showTruckNum;

    public GroupListAdapter(Context context) {
        this.context = context;
    }

    /**
     * The argument must be non-null because addAll is called on it directly; the adapter keeps its
     * own copy.
     */
    public void setGroups(List<TruckGroupEntity> groupEntitys) {
        groups.clear();
        groups.addAll(groupEntitys);
        notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged, so set this before setGroups or refresh the adapter
     * afterwards for the change to show.
     */
    public void setSelectedGroupId(String selectedGroupId) {
        this.selectedGroupId = selectedGroupId;
    }

    /**
     * Like setSelectedGroupId, this takes effect only on the next getView pass.
     */
    public void setShowTruckNum(boolean isShow) {
        this.showTruckNum = isShow;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Rows are always created as GroupItemCheckable, so a recycled convertView can be cast
            // without checking.
            convertView = new GroupItemCheckable(context);
        }

        TruckGroupEntity entity = groups.get(position);
        GroupItemCheckable item = (GroupItemCheckable) convertView;
        item.setGroupName(entity.getGroupName());

        if (showTruckNum) {
            item.setGroupTruckNum(entity.getTruckNum());
        } else {
            item.hideTruckNum();
        }

        // A null or empty selectedGroupId matches no group, so every row stays enabled; otherwise
        // only the row whose id equals it is disabled.
        boolean isCurrentGrouped = !TextUtils.isEmpty(selectedGroupId) && selectedGroupId.equals(entity.getGroupId());
        item.setEnable(!isCurrentGrouped);

        return convertView;
    }
}
