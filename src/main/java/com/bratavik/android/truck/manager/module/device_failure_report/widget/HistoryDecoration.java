/*
 * Draws a group header above the first row of each group in a RecyclerView of HistoryItems.
 * setItems copies the list and records groupStarts, the positions where a group name first
 * appears. getItemOffsets reserves headerHeight above those positions. onDrawOver inflates a
 * header for each visible group start, lays it out at header size, snapshots it to a bitmap and
 * draws it into that gap. The items given here must match the adapter's data, or positions will
 * not line up.
 */
package com.bratavik.android.truck.manager.module.device_failure_report.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratavik.android.truck.manager.module.device_failure_report.ResourceIds;
import com.bratavik.android.utils.DimensionUtils;

import java.util.ArrayList;
import java.util.List;

public class HistoryDecoration extends RecyclerView.ItemDecoration {
    private static final String TAG = "HistoryDecoration";
    private int headerHeight;
    private LayoutInflater inflater;
    protected Context context;
    private List<HistoryItem> items = new ArrayList<>();
    private List<Integer> groupStarts = new ArrayList<>();

    public HistoryDecoration(Context context, List<HistoryItem> data) {
        this.context = context;
        //初始化，设置头部的高度
        this.inflater = LayoutInflater.from(context);
        // The same pixel height sets both the reserved gap and the drawn header, so the two line
        // up.
        headerHeight = (int) DimensionUtils.dpToPx(context, 39.0F);
        setItems(data);
    }

    /**
     * This relies on layoutHeaderView having enabled and cleared the drawing cache, which
     * drawHeader does first.
     */
    private Bitmap createViewBitmap(View v) {
        v.buildDrawingCache();
        //创建对应大小的bitmap
        return Bitmap.createBitmap(v.getDrawingCache());
    }

    private void drawHeader(Canvas c, View v, int viewHeight, int top, int left, int width) {
        if (v == null)
            return;
        //指定画此View的范围
        layoutHeaderView(v, viewHeight, left, width);
        c.drawBitmap(createViewBitmap(v), left, top, null);
    }

    /**
     * 创建HeaderView
     */
    private View createHeaderView(HistoryItem item) {
        View headerView = inflater.inflate(ResourceIds.LayoutIds.item_group_history, null);
        TextView tv_group_name = headerView.findViewById(ResourceIds.ViewIds.tv_group_name);
        tv_group_name.setText(item.groupName);
        return headerView;
    }

    /**
     * A group starts where its name is first seen anywhere in the list, not wherever it changes.
     * For names A,A,B,A,C the starts are [0,2,4], and the A at 3 gets no header. This method only
     * appends, so it needs groupStarts cleared beforehand.
     */
    private void computeGroupStarts(List<HistoryItem> items) {
        List<String> groupNames = new ArrayList<>();
        int size = items.size();
        for (int i = 0; i < size; i++) {
            HistoryItem item = items.get(i);
            if (i == 0) {
                groupNames.add(item.groupName);
                groupStarts.add(0);
            } else {
                if (!groupNames.contains(item.groupName)) {
                    groupStarts.add(i);
                    groupNames.add(item.groupName);
                }
            }
        }
        Log.i(TAG, "mGroupIndex: " + groupStarts.toString());
    }

    private boolean isGroupStart(int pos) {
        return groupStarts.contains(pos);
    }

    /**
     * 指定布局高度
     *
     * @param v          组的View
     * @param viewHeight 组的高度
     */
    private void layoutHeaderView(View v, int viewHeight, int left, int width) {
        v.setDrawingCacheEnabled(true);
        // Clearing the old cache makes the next snapshot show this view's current text and size.
        v.destroyDrawingCache();
        v.setLayoutParams(new ViewGroup.LayoutParams(width, viewHeight));
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(viewHeight, View.MeasureSpec.EXACTLY));
        // The view is measured exactly to the given width and height. Its place on screen comes
        // from the coordinates given to drawBitmap, not from this layout.
        v.layout(left, 0 - viewHeight, width, 0);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        // Rows that start a group get a top inset of headerHeight, and the rest get 0. With starts
        // [0,2,4], only rows 0, 2 and 4 are pushed down.
        if (isGroupStart(pos)) { //判断数据是不是组的第一个位置
            //指定每个Item区域大小，默认为0
            outRect.top = headerHeight;
        } else {
            outRect.top = 0;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int childCount = parent.getChildCount();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            // An adapter position of NO_POSITION (-1) never appears in groupStarts, so such
            // children are skipped.
            int pos = parent.getChildAdapterPosition(view);//获取到View的位置
            // This is the top of the gap that getItemOffsets reserved above the child.
            int top = view.getTop() - headerHeight;
            if (groupStarts.contains(pos)) {
                HistoryItem item = items.get(pos);
                // A fresh header view and bitmap are made for every visible group start on every
                // draw pass.
                View headerView = createHeaderView(item);
                drawHeader(c, headerView, headerHeight, top, left, right);
            }
        }
    }

    public void setItems(List<HistoryItem> dataList) {
        // A null or empty list leaves the previous items and group starts in place, so it cannot
        // be used to clear them.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        items.clear();
        // Both lists are cleared here because computeGroupStarts only appends.
        groupStarts.clear();
        items.addAll(dataList);
        computeGroupStarts(dataList);
    }

    /**
     * The decoration reads only groupName, and data is carried through untouched.
     */
    public static class HistoryItem {
        public Object data;
        public String groupName;

        public HistoryItem(String groupName, Object data) {
            this.data = data;
            this.groupName = groupName;
        }
    }
}
