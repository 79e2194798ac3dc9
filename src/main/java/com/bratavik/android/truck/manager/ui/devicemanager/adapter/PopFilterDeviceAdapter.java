/*
 * Drives the device filter panel, with one row per filter group and each row holding its own
 * three-column grid adapter of options. Option flags live on the PopFilterDeviceSubData objects.
 * buildFilterParams turns those flags into a request map and records the chosen index per group in
 * selectedPositions. applySelection later writes the recorded indices back into the flags, while
 * hasSelection reads only the recorded indices. Groups, sub adapters, keys and selectedPositions
 * are all matched by index, so they must follow the same order.
 */
package com.bratavik.android.truck.manager.ui.devicemanager.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.adapter.BaseRecyclerAdapter;
import com.bratavik.android.truck.manager.adapter.BaseViewHolder;
import com.bratavik.android.truck.manager.util.AppLog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备管理 搜索条件
 */
public final class PopFilterDeviceAdapter extends BaseRecyclerAdapter<PopFilterDeviceData> {

    private final String TAG = "PopFilterDeviceAdapter";

    /**
     * Filled in bind order, one entry per bound group; its index is the group index used by
     * selectedPositions and keys.
     */
    @NotNull
    private final List<PopFilterSubAdapter> subAdapters;
    /**
     * Per group, the option index committed by the last buildFilterParams call, or -1 for none.
     */
    @NotNull
    private final Integer[] selectedPositions;
    @Nullable
    private final OnFilterSelectListener listener;
    /**
     * Request parameter names by group index, matching the order of createFilterList: status
     * options, then bind options, then device types.
     */
    @NotNull
    private final String[] keys = new String[]{"status", "isbind", "mstype"};

    public PopFilterDeviceAdapter(@NotNull Context context, @NotNull List<PopFilterDeviceData> list,
                                  @Nullable OnFilterSelectListener listener) {
        super(context, list);
        this.listener = listener;
        subAdapters = new ArrayList<>();
        // Sized once from the initial group count, so every group starts with no committed choice.
        selectedPositions = new Integer[items.size()];
        for (int i = 0; i < selectedPositions.length; i++) {
            selectedPositions[i] = -1;
        }
    }

    @Override
    public int getLayoutResId(int viewType, @Nullable PopFilterDeviceData item) {
        return R.layout.layout_pop_filter_device;
    }

    @Override
    public void bindItem(@Nullable BaseViewHolder viewHolder, @Nullable PopFilterDeviceData item, int position,
                         int groupPosition) {
        if (viewHolder != null && item != null) {
            viewHolder.setText(R.id.tv_title, item.getTitle());
            RecyclerView rvList = (RecyclerView) viewHolder.findView(R.id.rv_list);
            // The sub adapter receives the same list object, so toggling an option there changes
            // the flags this adapter later reads.
            PopFilterSubAdapter subAdapter = new PopFilterSubAdapter(rvList.getContext(), item.getList(),
                                                                     groupPosition, listener);
            subAdapter.setGridLayout(rvList, 3);
            subAdapter.replaceItems(item.getList());

            subAdapters.add(subAdapter);
        }
    }

    @NotNull
    public final Integer[] getSelectedPositions() {
        return selectedPositions;
    }

    @Nullable
    public final OnFilterSelectListener getListener() {
        return listener;
    }

    @NotNull
    public final String[] getKeys() {
        return keys;
    }

    @NotNull
    public final List<PopFilterSubAdapter> getSubAdapters() {
        return subAdapters;
    }

    /**
     * Reflects committed choices only; flags toggled since the last buildFilterParams call do not
     * count. For example, with positions {-1, 1, -1} it returns true at the second entry.
     */
    public final boolean hasSelection() {
        boolean hasSelection = false;
        for (Integer selectedPosition : selectedPositions) {
            hasSelection = selectedPosition > -1;
            if (hasSelection) {
                break;
            }
        }
        return hasSelection;
    }

    public final void notifySubAdapters() {
        for (PopFilterSubAdapter subAdapter : subAdapters) {
            subAdapter.notifyDataSetChanged();
        }
        AppLog.logInfo(TAG, "notifySubList adapter count " + subAdapters.size());
    }

    /**
     * Clear selection
     */
    public final void clearSelection() {
        // Clears the flags on the group lists themselves but leaves selectedPositions as it was,
        // so hasSelection and applySelection still see the last committed choices.
        for (PopFilterDeviceData filterData : items) {
            for (PopFilterDeviceSubData subList : filterData.getList()) {
                subList.setSelected(false);
            }
        }
        notifySubAdapters();
    }

    /**
     * Apply selection
     */
    public final void applySelection() {
        // Walks selectedPositions and the sub adapters in parallel. For example, a recorded 2 for
        // a group clears every option in that group, then marks its third one.
        if (!subAdapters.isEmpty()) {
            int i = 0;
            for (int childPosition : selectedPositions) {
                PopFilterSubAdapter subAdapter = subAdapters.get(i);
                List<PopFilterDeviceSubData> list = subAdapter.getItems();
                if (childPosition != -1) {
                    for (PopFilterDeviceSubData data : list) {
                        data.setSelected(false);
                    }
                    PopFilterDeviceSubData selected = list.get(childPosition);
                    selected.setSelected(true);
                } else {
                    for (PopFilterDeviceSubData data : list) {
                        data.setSelected(false);
                    }
                }
                subAdapter.notifyDataSetChanged();
                i++;
            }
        }
    }

    /**
     * Build filter params
     */
    @NotNull
    public final Map<String, String> buildFilterParams() {
        Map<String, String> paramMap = new HashMap<>();
        int childIndex = 0;
        for (PopFilterSubAdapter subAdapter : subAdapters) {
            List<PopFilterDeviceSubData> list = subAdapter.getItems();
            PopFilterDeviceSubData selected = null;

            for (PopFilterDeviceSubData data : list) {
                if (data.isSelected()) {
                    selected = data;
                    break;
                }
            }
            // The first selected option in each group wins. A group with nothing selected adds no
            // key and resets its recorded index to -1. For example, if the bind group's second
            // option (id 0) is selected, selectedPositions[1] becomes 1 and the map gets isbind=0.
            if (selected != null) {
                selectedPositions[childIndex] = list.indexOf(selected);
                paramMap.put(keys[childIndex], String.valueOf(selected.getId()));
            } else {
                selectedPositions[childIndex] = -1;
            }
            childIndex++;
        }

        return paramMap;
    }
}
