/*
 * Generic RecyclerView adapter that keeps its own list of items and leaves binding to subclasses.
 * Each item's view type is the layout resource that getLayoutResId picks for it.
 * onCreateViewHolder inflates that same number as a layout into a BaseViewHolder, so
 * onBindViewHolder can pass the holder's layout id back to bindItem. setOrientation and
 * setGridLayout each install a layout manager, attach this adapter and set the default animator in
 * one call. addItems, replaceItems and refresh change or redraw the list and notify the whole data
 * set.
 */
package com.bratavik.android.truck.manager.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public static final String ORIENTATION_VERTICAL = "vertical";

    public static final String ORIENTATION_HORIZONTAL = "horizontal";

    protected Context context;

    /**
     * Elements are copied in by the constructor, addItems and replaceItems, so a caller's list is
     * not held; later changes to that list reach the adapter only through those calls.
     */
    protected List<T> items = new ArrayList<T>();

    public BaseRecyclerAdapter(Context context, List<T> items) {
        this.context = context;
        // The list passed here must be non-null, since ArrayList.addAll throws on null; addItems
        // and replaceItems instead skip a null list.
        this.items.addAll(items);
    }

    public void addItems(List<T> items) {
        if (items != null)
            this.items.addAll(items);
        // Notifies even when items is null and nothing was added.
        notifyDataSetChanged();
    }

    public void setOrientation(RecyclerView recyclerView, String orientation) {
        // A string matching neither constant keeps whatever layout manager the view already has,
        // but the adapter and animator are still set; a null string throws in the switch.
        switch (orientation) {
            case ORIENTATION_HORIZONTAL:
                recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                break;
            case ORIENTATION_VERTICAL:
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                break;
        }
        recyclerView.setAdapter(BaseRecyclerAdapter.this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    public void setGridLayout(RecyclerView recyclerView, int spanCount) {
        recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
        recyclerView.setAdapter(BaseRecyclerAdapter.this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    public abstract void bindItem(BaseViewHolder holder, T item, int layoutResId, int position);

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int position) {
        this.bindItem(baseViewHolder, this.items.get(position), baseViewHolder.layoutId, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(context, parent, viewType);
    }

    /**
     * Must return a real layout resource, because the value becomes the view type and
     * onCreateViewHolder inflates it directly.
     */
    @LayoutRes
    public abstract int getLayoutResId(int position, T item);


    public void replaceItems(List<T> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Redraws all items after their data changed in place.
     */
    public void refresh() {
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Two positions that return the same layout share recycled holders.
        return this.getLayoutResId(position, this.items.get(position));
    }
}
