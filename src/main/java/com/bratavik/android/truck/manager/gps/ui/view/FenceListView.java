/*
 * Shows a scrollable, height-capped list of geofences as an overlay on the map and hands the
 * user's picks to a FenceHelper. showFences attaches the overlay on first use with an enter
 * animation, then replaces the adapter's data and scrolls back to the top. detach starts the exit
 * animations before the base class removes the view. Tapping a row passes that row's
 * FenceInfoEntity to showFenceInfo, and tapping the overlay's root outside a row calls closeAll.
 * The inner adapter keeps its own copy of the fence list, so later changes to the caller's list do
 * not alter the rows.
 */
package com.bratavik.android.truck.manager.gps.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.gps.entity.FenceInfoEntity;
import com.bratavik.android.truck.manager.map.fence.FenceHelper;
import com.bratavik.android.utils.DimensionUtils;
import app.monitor.Analytics;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图围栏列表显示
 *
 */
public class FenceListView extends MapOverlayView {

    /**
     * Maximum list height in dp, converted to pixels before it reaches MaxListView, so at a
     * density of 2 the cap is 352 px.
     */
    private static final int LIST_HEIGHT_DP = 176;

    private static final long ANIM_DURATION = 300;

    private FenceAdapter adapter;

    private MaxListView listView;

    private View container;

    private FenceHelper listener;

    public FenceListView(Context context, FenceHelper listener) {
        super(context);
        this.listener = listener;
        initViews();
    }

    private void initViews() {
        // Inflated without a parent; the base class's attach later adds contentView to the map
        // container.
        contentView = LayoutInflater.from(activity).inflate(R.layout.layout_fence_list, null);
        listView = (MaxListView) contentView.findViewById(R.id.list_view);
        listView.setListViewHeight(DimensionUtils.dpToPxSystem(LIST_HEIGHT_DP));
        adapter = new FenceAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Analytics.onItemViewClicked(adapterView, view, i, l);
                // The click position indexes straight into the adapter's list, so the cast yields
                // the entity that row was drawn from.
                listener.showFenceInfo((FenceInfoEntity) adapter.getItem(i));
            }
        });
        // Clicks that land on the root rather than on a list row are forwarded to closeAll on the
        // helper.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.onViewClicked(view);
                listener.closeAll();
            }
        });
        container = contentView.findViewById(R.id.container_layout);
    }

    private void adjustHeight() {
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                float height = contentView.getHeight() + DimensionUtils.dpToPx(activity, 156F) + mapContainer.getPanelState();
                mapContainer.setMapPaddingTop((int) height);
            }
        });
    }

    private void showList() {
        container.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.pop_empty_view_enter));
        listView.animate().translationY(0).setDuration(ANIM_DURATION);
    }

    /**
     * Moves the list down by the content's full measured height, out of view, while the container
     * plays its exit animation.
     */
    private void hideList() {
        listView.animate().translationY(contentView.getMeasuredHeight()).setDuration(ANIM_DURATION);
        container.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.pop_empty_view_exit));
    }

    @Override
    public void detach() {
        hideList();
        super.detach();
    }

    /**
     * Only a call made while detached attaches and animates in; later calls just swap the data, so
     * repeated updates do not replay the enter animation.
     */
    public void showFences(List<FenceInfoEntity> fences) {
        if (!isAttached()) {
            super.attach();
            showList();
        }
        adapter.setFences(fences);
        // Scrolls back to the first fence so a new result set is shown from its start.
        listView.setSelection(0);
    }

    @Override
    protected void onRetry() {
    }

    private class FenceAdapter extends BaseAdapter {

        private List<FenceInfoEntity> fences = new ArrayList<>();

        /**
         * Clears before copying, so a null argument leaves an empty list rather than keeping the
         * old rows.
         */
        public void setFences(List<FenceInfoEntity> fenceInfoEntities) {
            fences.clear();
            if (fenceInfoEntities != null) {
                fences.addAll(fenceInfoEntities);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return fences.size();
        }

        @Override
        public Object getItem(int position) {
            return fences.get(position);
        }

        @Override
        public long getItemId(int id) {
            // Uses the row position as the id, so ids are not stable across setFences calls.
            return id;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // Recycled row views are reused and only the name text is rebound.
            if (null == convertView) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.layout_fence_list_item, null);
            }
            TextView fenceName = (TextView) convertView.findViewById(R.id.fence_name);
            fenceName.setText(fences.get(i).getName());
            return convertView;
        }
    }
}
