/*
 * Shows groups of children as stacked grids by using two instances of the same adapter class. The
 * outer instance, not in flat mode, has one row per ChildProvider, and each row holds a header
 * view and a nested RecyclerView. On bind, the outer row sets a GridLayoutManager with the group's
 * span count. It then hands the group's children to a nested adapter from createGroupAdapter that
 * has been switched into flat mode. The nested instance counts, types, creates and binds those
 * children through the flat-mode abstract methods, with flatGroupIndex telling the subclass which
 * group it shows.
 */
package com.bratavik.android.truck.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratavik.android.truck.manager.R;

import java.util.ArrayList;
import java.util.List;

public abstract class GroupedGridAdapter<T extends RecyclerView.ViewHolder, C> extends RecyclerView.Adapter<T> {

    public interface ChildProvider {
        List<?> getChildren();
    }

    private static final int TYPE_GROUP = 1;

    private static final int TYPE_CUSTOM = 2;

    private Context context;

    /**
     * Used only by the outer instance; each entry becomes one row, and its position in this list
     * is the group index passed to the subclass.
     */
    private List<ChildProvider> groups = new ArrayList<>();

    /**
     * 当前是否处于平铺状态
     */
    private boolean inFlatMode = false;

    /**
     * 平铺状态下的子项列表
     */
    private List<C> flatItems = new ArrayList<>();

    /**
     * Group index the nested instance was last bound to; getFlatItemType and bindFlatItem receive
     * it, so a reused nested adapter reports the group it currently shows.
     */
    private int flatGroupIndex = 0;

    public GroupedGridAdapter(Context context) {
        this.context = context;
    }

    /**
     * 创建每个分组子项的适配器,子类可以重载此方法以达到定制的目的。平铺模式下的设置为已经全部准备好的flat模式
     */
    @NonNull
    protected abstract GroupedGridAdapter createGroupAdapter(int groupIndex);

    protected abstract int getSpanCount(int groupIndex);

    protected abstract View createHeaderView(ViewGroup parent);

    protected abstract void bindGroupHeader(View header, ChildProvider group, int groupIndex);

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(T holder, int position) {
        int itemType = getItemViewType(position);
        if (!inFlatMode) {
            if (holder instanceof GridViewHolder) {
                GridViewHolder viewHolder = (GridViewHolder)holder;
                // The header hook receives the first child of top_layout, and the row position
                // doubles as the group index.
                bindGroupHeader(viewHolder.topLayout.getChildAt(0), groups.get(position), position);
                GridLayoutManager layoutManager = (GridLayoutManager)viewHolder.gridView.getLayoutManager();
                if (layoutManager == null) {
                    layoutManager = new GridLayoutManager(context, getSpanCount(position));
                    layoutManager.setOrientation(RecyclerView.VERTICAL);
                    viewHolder.gridView.setLayoutManager(layoutManager);
                } else {
                    // A recycled row may now show a group with a different column count, so the
                    // existing manager's span count is updated rather than kept.
                    layoutManager.setSpanCount(getSpanCount(position));
                }
                GroupedGridAdapter adapter = (GroupedGridAdapter)viewHolder.gridView.getAdapter();
                if (adapter == null) {
                    // The nested adapter is created once per row holder; later binds of that
                    // holder reuse it and only swap its group index and children.
                    adapter = createGroupAdapter(position);
                    adapter.setInFlatMode(true);
                    viewHolder.gridView.setAdapter(adapter);
                }
                // Index and children are swapped together, so the nested list relayouts with the
                // new group's index and data.
                adapter.setFlatGroupIndex(position);
                adapter.setFlatItems(getGroupChildren(groups, position));
            }
        } else {
            // Only nested instances reach this branch; position is the child index within the
            // group flatGroupIndex names.
            bindFlatItem(holder, flatGroupIndex, position);
        }
    }

    protected abstract void bindFlatItem(T holder, int groupIndex, int childIndex);

    @SuppressWarnings("unchecked")
    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        T holder = null;
        if (!inFlatMode) {
            View view = LayoutInflater.from(context).inflate(R.layout.grid_recycler_list_item, parent, false);
            // The unchecked cast means T must accept a GridViewHolder whenever the adapter is used
            // as the outer list.
            holder = (T)new GridViewHolder(view);
            View header = createHeaderView(parent);
            if (header != null) {
                ((GridViewHolder)holder).topLayout.addView(header);
            }
        } else {
            // In flat mode every view type goes to the subclass.
            holder = createCustomViewHolder(parent, viewType);
        }
        return holder;
    }

    @NonNull
    protected abstract T createCustomViewHolder(ViewGroup parent, int flatItemType);

    public void setGroups(List<ChildProvider> groups) {
        this.groups.clear();
        if (groups != null && !groups.isEmpty()) {
            this.groups.addAll(groups);
        }
        // Rebinding all rows also replaces every nested adapter's children.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (!inFlatMode) {
            return groups != null ? groups.size() : 0;
        } else {
            return flatItems != null ? flatItems.size() : 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (!inFlatMode) {
            return TYPE_GROUP;
        } else {
            return getFlatItemType(flatGroupIndex, position);
        }
    }

    /**
     * 在平铺模式下,重载此方法以返回每个配置的Item的类型
     */
    protected abstract int getFlatItemType(int groupIndex, int position);

    /**
     * An out-of-range index or a null provider yields null, which setFlatItems treats as an empty
     * group.
     */
    private List<?> getGroupChildren(List<ChildProvider> groups, int groupIndex) {
        List<?> childs = null;
        if (groupIndex < groups.size()) {
            ChildProvider provider = groups.get(groupIndex);
            if (provider != null) {
                childs = provider.getChildren();
            }
        }
        return childs;
    }

    /**
     * 用于和RecyclerView一起使用,切换Grid的时候
     */
    private void setFlatItems(List<C> flats) {
        flatItems.clear();
        if (flats != null && !flats.isEmpty()) {
            flatItems.addAll(flats);
        }
        notifyDataSetChanged();
    }

    private void setFlatGroupIndex(int index) {
        this.flatGroupIndex = index;
    }

    private void setInFlatMode(boolean flat) {
        inFlatMode = flat;
    }

    private static class GridViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout topLayout;
        private RecyclerView gridView;

        GridViewHolder(View view) {
            super(view);
            topLayout = view.findViewById(R.id.top_layout);
            gridView = view.findViewById(R.id.grid_layout);
        }
    }
}
