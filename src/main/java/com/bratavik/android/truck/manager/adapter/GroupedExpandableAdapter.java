package com.bratavik.android.truck.manager.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Expandable list of month groups built from the full group data of a year. A group's children
 * are set when they have been loaded; a group whose children came back empty shows one empty row.
 */
public abstract class GroupedExpandableAdapter<G, C> extends BaseExpandableListAdapter {
    private static final int CHILD_TYPE_ITEM = 0;
    private static final int CHILD_TYPE_EMPTY = 1;

    protected final Context context;

    /**
     * All group data from the server; subclasses pick the groups of one year from it. The two
     * names are the same list.
     */
    protected final List<G> allGroups = new ArrayList<G>();
    protected final List<G> groupData = allGroups;

    private final List<G> groups = new ArrayList<G>();
    private final SparseArray<List<C>> children = new SparseArray<List<C>>();

    public GroupedExpandableAdapter(Context context) {
        this.context = context;
    }

    public void setGroupData(List<G> data) {
        allGroups.clear();
        if (data != null) {
            allGroups.addAll(data);
        }
    }

    public void setData(List<G> data) {
        setGroupData(data);
    }

    /**
     * Shows the groups getChildrenData gives for the year; loaded children are dropped.
     */
    public void showGroups(int year, int endMonth) {
        show(getChildrenData(year, endMonth));
    }

    /**
     * Shows the groups loadGroups gives for the year; loaded children are dropped.
     */
    public void showYear(int year, int endMonth) {
        show(loadGroups(year, endMonth));
    }

    private void show(List<G> newGroups) {
        groups.clear();
        if (newGroups != null) {
            groups.addAll(newGroups);
        }
        children.clear();
        notifyDataSetChanged();
    }

    protected List<G> getChildrenData(int year, int endMonth) {
        return new ArrayList<G>();
    }

    protected List<G> loadGroups(int year, int endMonth) {
        return new ArrayList<G>();
    }

    public void setChildren(int groupPosition, List<C> items) {
        children.put(groupPosition, items == null ? new ArrayList<C>() : new ArrayList<C>(items));
        notifyDataSetChanged();
    }

    /**
     * The loaded children of the group, or null when they have not been loaded.
     */
    public List<C> getChildren(int groupPosition) {
        return children.get(groupPosition);
    }

    protected abstract View getGroupView(View convertView, int groupPosition, boolean isExpanded, G group);

    protected abstract View getChildView(View convertView, int groupPosition, int childPosition, C child);

    /**
     * Row shown for a group that has no children.
     */
    protected View getEmptyView(View convertView) {
        return convertView != null ? convertView : new TextView(context);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<C> items = children.get(groupPosition);
        if (items == null) {
            return 0;
        }
        return items.isEmpty() ? 1 : items.size();
    }

    @Override
    public G getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List<C> items = children.get(groupPosition);
        return items == null || childPosition >= items.size() ? null : items.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return getGroupView(convertView, groupPosition, isExpanded, getGroup(groupPosition));
    }

    @Override
    public int getChildTypeCount() {
        return 2;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        List<C> items = children.get(groupPosition);
        return items == null || items.isEmpty() ? CHILD_TYPE_EMPTY : CHILD_TYPE_ITEM;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        if (getChildType(groupPosition, childPosition) == CHILD_TYPE_EMPTY) {
            return getEmptyView(convertView);
        }
        return getChildView(convertView, groupPosition, childPosition, (C) getChild(groupPosition, childPosition));
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return getChildType(groupPosition, childPosition) == CHILD_TYPE_ITEM;
    }
}
