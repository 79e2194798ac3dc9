/*
 * Draws date headers for a RecyclerView whose list mixes TripSegment2 and StopRecord items,
 * grouping rows by the day of their unix-seconds time (lastTime or groupId) formatted as
 * yyyy/MM/dd. getItemOffsets reserves headerHeight above row 0 and above each row whose date
 * differs from the previous row's, and itemGap above the rest. onDrawOver draws the rendered
 * header into the reserved gap of each visible group start, with no pinned header. isGroupStart
 * also records each distinct date title it sees in dateTitles, which setItems clears together with
 * the items.
 */
package com.bratavik.android.truck.manager.module.events.decoration;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratavik.android.truck.manager.module.events.R;
import com.bratavik.android.truck.manager.module.events.detail.StopRecord;
import com.bratavik.android.truck.manager.module.events.detail.TripSegment2;
import com.bratavik.android.truck.manager.util.DateTimeUtils;
import com.bratavik.android.utils.DimensionUtils;

import java.util.ArrayList;
import java.util.List;

public class SpeedEventTitleDecoration extends RecyclerView.ItemDecoration {

    /** 列表数据，用于计算分组日期 */
    private List items = new ArrayList();

    /** 组头部view */
    private final View headerView;

    /** 组头部高度 */
    private int headerHeight;

    /** 默认头布局的高度dp */
    static final int DEFAULT_HEADER_HEIGHT_DP = 40;

    /** item的偏移量 */
    private int itemGap;
    static final int DEFAULT_INSET_DP = 14;

    private List<String> dateTitles = new ArrayList<String>();

    public SpeedEventTitleDecoration(Context context) {
        headerHeight = (int) DimensionUtils.dpToPx(context, DEFAULT_HEADER_HEIGHT_DP);
        itemGap = (int) DimensionUtils.dpToPx(context, DEFAULT_INSET_DP);
        headerView = LayoutInflater.from(context).inflate(R.layout.item_speed_event_title, null);
    }

    /**
     * view转图片
     */
    private Bitmap viewToBitmap(View view) {
        view.buildDrawingCache();
        return Bitmap.createBitmap(view.getDrawingCache());
    }

    /**
     * 获取组名
     */
    private String formatDateAt(int position) {
        if (items.isEmpty()) {
            return "";
        }

        // Items of any other type keep time 0, so they get the date of unix time 0.
        long time = 0;
        final Object item = items.get(position);
        if (item instanceof TripSegment2) {
            time = ((TripSegment2) item).lastTime;
        } else if (item instanceof StopRecord) {
            time = ((StopRecord) item).groupId;
        }
        return DateTimeUtils.formatUnixSeconds(time, "yyyy/MM/dd");
    }

    /**
     * 判断当前位置和前一个位置的组名是否相同
     */
    private boolean isGroupStart(int position) {
        // Each distinct title is recorded once in dateTitles, whether the call comes from layout
        // or from drawing.
        if (position <= 0) {
            final String title = formatDateAt(0);
            if (!dateTitles.contains(title)) {
                dateTitles.add(title);
            }
            return true;
        }
        String prevGroupName = formatDateAt(position - 1);
        String nextGroupName = formatDateAt(position);
        if (nextGroupName == null) {
            return false;
        }
        // same is true when the two titles differ, that is, when this row opens a new date.
        final boolean same = !TextUtils.equals(prevGroupName, nextGroupName);
        if (same && !dateTitles.contains(nextGroupName)) {
            dateTitles.add(nextGroupName);
        }
        return same;
    }

    /**
     * The old drawing cache is dropped so the new title is captured; the header is measured
     * exactly at right by headerHeight pixels and laid out from left to right above y = 0.
     */
    private void layoutHeader(View view, int left, int right) {
        view.setDrawingCacheEnabled(true);
        view.destroyDrawingCache();
        // 没有下面两句，头部view将无法显示
        view.setLayoutParams(new ViewGroup.LayoutParams(right, headerHeight));
        view.measure(View.MeasureSpec.makeMeasureSpec(right, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(headerHeight, View.MeasureSpec.EXACTLY));
        view.layout(left, 0 - headerHeight, right, 0);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        // item position
        int position = params.getViewLayoutPosition();

        if (position > RecyclerView.NO_POSITION) {
            // Row 0 always gets a header gap without going through isGroupStart.
            if (position == 0) {
                outRect.top = headerHeight;
            } else if (isGroupStart(position)) {
                // 为每组的第一个item的顶部腾出一块空间
                outRect.top = headerHeight;
            } else {
                // 给非第一个item添加顶部偏移量
                outRect.top = itemGap;
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        // item left offset
        final int left = parent.getPaddingLeft();
        // item right offset
        final int right = parent.getWidth() - parent.getPaddingRight();

        // 因为是根据每条item的offset画的分割线和标签，所以要遍历每条可见的item
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int adapterPosition = parent.getChildAdapterPosition(child);

            // Rows without an adapter position are skipped; only group starts are drawn on, so the
            // gaps between other rows stay empty.
            if (adapterPosition != RecyclerView.NO_POSITION && isGroupStart(adapterPosition)) {
                final int top = child.getTop() + parent.getPaddingTop();
                drawHeader(c, adapterPosition, left, right, top);
            }
        }
    }

    /**
     * The same inflated header view serves every group: its title is set, it is laid out again,
     * and a bitmap of it is drawn so its bottom edge meets top.
     */
    protected void drawHeader(Canvas canvas, int position, int paddingLeft, int paddingRight, int top) {
        TextView tvGroupName = (TextView) headerView.findViewById(R.id.tv_group_name);
        if (tvGroupName != null) {
            tvGroupName.setText(formatDateAt(position));
        }
        layoutHeader(headerView, paddingLeft, paddingRight);
        Bitmap bitmap = viewToBitmap(headerView);
        canvas.drawBitmap(bitmap, paddingLeft, top - headerHeight, null);
    }

    /**
     * 更新数据
     */
    public void setItems(List items) {
        // Replaces the items with the contents of the given list and forgets the recorded titles;
        // an empty list makes every title "".
        this.items.clear();
        this.dateTitles.clear();
        this.items.addAll(items);
    }
}
