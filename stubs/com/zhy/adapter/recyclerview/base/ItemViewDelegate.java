// Stand-in for com.zhy.adapter.recyclerview.base.ItemViewDelegate (hongyangAndroid base-rvadapter, not on Maven Central): one item view type of a MultiItemTypeAdapter.
package com.zhy.adapter.recyclerview.base;

public interface ItemViewDelegate<T> {
    /** Layout inflated for items of this type. */
    int getItemViewLayoutId();

    /** Whether this delegate shows the item at the position. */
    boolean isForViewType(T item, int position);

    /** Binds the item into the holder's views. */
    void convert(ViewHolder holder, T t, int position);
}
