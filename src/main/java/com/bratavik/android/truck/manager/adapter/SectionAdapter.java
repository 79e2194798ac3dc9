/*
 * Flattens sections into one RecyclerView list in which each section is a header row, then its
 * child rows, then an optional footer row. Subclasses describe the shape through getSectionCount,
 * getChildCount and hasFooter, and create and bind each kind of row through the header, item and
 * footer hooks. rebuildItems turns that shape into SectionItem records that map each adapter
 * position to its section and child index. It runs on attach and after every change notification,
 * which an observer registered in the constructor catches, and the records are cleared on detach.
 */
package com.bratavik.android.truck.manager.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class SectionAdapter<H extends RecyclerView.ViewHolder, VH extends RecyclerView.ViewHolder, F extends RecyclerView.ViewHolder> extends
                                                                                                                                                                                                                                                             RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header and footer types are -1 and -2, so a custom getItemType must return other values or
     * those rows are created and bound as headers or footers. isHeaderType and isFooterType
     * recognize only these constants, so overriding getHeaderType or getFooterType with other
     * values sends those rows to the item hooks.
     */
    private static final int TYPE_FOOTER = SectionItem.TYPE_FOOTER;
    private static final int TYPE_HEADER = SectionItem.TYPE_HEADER;
    private static final int TYPE_CONTENT = 0;

    private Context context;
    // 使用一个见表就够了,header/content/footer三种类型共享position
    private List<SectionItem> items = new ArrayList<>();
    /**
     * Optional external observer that receives each notification forwarded by DataObserver before
     * the items are rebuilt.
     */
    private RecyclerView.AdapterDataObserver observer;

    public SectionAdapter(Context context) {
        this.context = context;
        this.registerAdapterDataObserver(new DataObserver());
    }

    protected abstract H onCreateHeader(ViewGroup parent, int viewType);

    protected abstract void onBindHeader(H holder, int viewType, int sectionIndex);

    protected abstract VH onCreateItem(ViewGroup parent, int viewType);

    protected abstract void onBindItem(VH holder, int viewType, int position, int sectionIndex, int itemIndex);

    protected F onCreateFooter(ViewGroup parent, int viewType) {
        return null;
    }

    protected void onBindFooter(F holder, int viewType, int sectionIndex) {
    }

    protected int getItemType(int sectionIndex, int itemIndex) {
        return TYPE_CONTENT;
    }

    protected int getHeaderType(int sectionIndex) {
        return TYPE_HEADER;
    }

    protected int getFooterType(int sectionIndex) {
        return TYPE_FOOTER;
    }

    protected abstract int getSectionCount();

    protected abstract int getChildCount(int sectionIndex);

    protected boolean hasFooter(int sectionIndex) {
        return false;
    }

    protected int getItemIndex(int position) {
        // Position lookups like this read the items list, which must have been built on attach or
        // by a notification; header rows carry itemIndex -1 and footer rows -2.
        SectionItem item = items.get(position);
        return item.itemIndex;
    }

    protected int getSectionIndex(int position) {
        SectionItem item = items.get(position);
        return item.sectionIndex;
    }

    public Context getContext() {
        return context;
    }

    protected boolean isFooterType(int itemType) {
        return itemType == TYPE_FOOTER;
    }

    protected boolean isHeaderType(int itemType) {
        return itemType == TYPE_HEADER;
    }

    public boolean isFooter(int position) {
        SectionItem item = items.get(position);
        return item.isFooter;
    }

    public boolean isHeader(int position) {
        SectionItem item = items.get(position);
        return item.isHeader;
    }

    /**
     * 根据当前的状态(即每个section的位置)，重新构建序列
     */
    private void rebuildItems() {
        int childCount = 0;
        // Starts at -1 so that after the loops it equals the last built position: sections with 3
        // and 1 children and a footer only on the first build seven rows, ending at 6.
        int indexCount = -1;
        // getItemCount recomputes the total from the subclass's current counts, so this is the
        // count just before the rebuild.
        int oldItemCount = getItemCount();

        int sectionCount = getSectionCount();

        items.clear();
        for (int i = 0; i < sectionCount; i++) {
            indexCount++;

            addItem(true, false, i, -1);

            childCount = getChildCount(i);

            for (int j = 0; j < childCount; j++) {
                indexCount++;

                addItem(false, false, i, j);
            }

            if (hasFooter(i)) {
                indexCount++;
                addItem(false, true, i, -2);
            }
        }

        if (oldItemCount > 0) {
            // Checked only when rows existed before; it fails when the subclass's counts change
            // between the getItemCount call above and the loops that follow.
            if (indexCount != oldItemCount - 1) {
                throw new UnsupportedOperationException(
                                                        "you many check the adapter list data, "
                                                                        + "the position must == getItemCount()-1, the position is "
                                                                        + indexCount + " but getItemCount is " + (getItemCount() - 1));
            }
        }
    }

    /**
     * Counts straight from the subclass rather than from items, so it works before the first
     * rebuild; it must match the number of rows rebuildItems builds.
     */
    private int countItems() {
        int sectionCount = getSectionCount();
        int itemCount = 0;
        for (int i = 0; i < sectionCount; i++) {
            itemCount += getChildCount(i);
            if (hasFooter(i)) {
                itemCount += 1;
            }
        }
        // 还有 sectionCount个 header
        return itemCount + sectionCount;
    }

    private void addItem(boolean isHeader, boolean isFooter, int sectionIndex, int itemIndex) {
        // header 和 footer的子索引项没有意义,设置为-1或者-2;
        SectionItem newItem = new SectionItem();
        newItem.isFooter = isFooter;
        newItem.isHeader = isHeader;
        newItem.sectionIndex = sectionIndex;
        newItem.itemIndex = itemIndex;
        items.add(newItem);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Builds the position map once the RecyclerView takes this adapter.
        rebuildItems();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int sectionIndex = getSectionIndex(position);
        int itemIndex = getItemIndex(position);
        int type = getItemViewType(position);
        if (isHeaderType(type)) {
            onBindHeader((H) holder, type, sectionIndex);
        } else if (isFooterType(type)) {
            onBindFooter((F) holder, type, sectionIndex);
        } else {
            // Content rows also receive the absolute adapter position alongside the section and
            // child index.
            onBindItem((VH) holder, type, position, sectionIndex, itemIndex);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isFooterType(viewType)) {
            // The default onCreateFooter returns null, so a subclass whose hasFooter returns true
            // must override it as well.
            return onCreateFooter(parent, viewType);
        }
        if (isHeaderType(viewType)) {
            return onCreateHeader(parent, viewType);
        } else {
            return onCreateItem(parent, viewType);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // After detaching, position lookups fail until the items are rebuilt.
        items.clear();
    }

    @Override
    public int getItemCount() {
        return countItems();
    }

    public void setObserver(RecyclerView.AdapterDataObserver observer) {
        this.observer = observer;
    }

    @Override
    public int getItemViewType(int position) {
        int sectionIndex = getSectionIndex(position);
        int itemIndex = getItemIndex(position);
        if (isHeader(position)) {
            return getHeaderType(sectionIndex);
        } else if (isFooter(position)) {
            return getFooterType(sectionIndex);
        } else {
            return getItemType(sectionIndex, itemIndex);
        }
    }

    private class DataObserver extends RecyclerView.AdapterDataObserver {

        @Override
        public void onChanged() {
            // Every callback forwards to the external observer and then rebuilds fully, because a
            // change anywhere can shift the positions of later headers, children and footers.
            super.onChanged();
            if (observer != null) {
                observer.onChanged();
            }
            rebuildItems();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            if (observer != null) {
                observer.onItemRangeChanged(positionStart, itemCount);
            }
            rebuildItems();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            if (observer != null) {
                observer.onItemRangeInserted(positionStart, itemCount);
            }
            rebuildItems();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            if (observer != null) {
                observer.onItemRangeMoved(fromPosition, toPosition, itemCount);
            }
            rebuildItems();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            if (observer != null) {
                observer.onItemRangeRemoved(positionStart, itemCount);
            }
            rebuildItems();
        }
    }

    public static class SectionItem {

        public static final int TYPE_HEADER = -1;
        public static final int TYPE_FOOTER = -2;
        boolean isHeader;
        boolean isFooter;
        /**
         * 分组索引
         */
        int sectionIndex;
        /**
         * 分组中的索引,分头和尾的索引没有意义
         */
        int itemIndex;
    }

}
