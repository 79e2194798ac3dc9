/*
 * Draws day headers and divider lines for a RecyclerView of EventRecord rows laid out by a
 * LinearLayoutManager. setItems copies the records and precomputes, per yyyy/MM/dd key, a
 * PositionInfo built from year text, day label, time and the group's total mileage. getItemOffsets
 * reserves headerHeight above the first row of each group and dividerHeight above the rest;
 * onDrawOver paints a header bitmap into each header gap, a two-color line into each divider gap,
 * and finally a header pinned at the top for the first visible row. Group boundaries come from
 * formatDateAt labels, while header text comes from groups looked up by getDateKey.
 */
package com.bratavik.android.truck.manager.module.events.decoration;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratavik.android.truck.manager.module.events.R;
import com.bratavik.android.truck.manager.module.events.detail.EventRecord;
import com.bratavik.android.truck.manager.module.events.detail.PositionInfo;
import com.bratavik.android.truck.manager.module.events.utils.EventsUtils;
import com.bratavik.android.truck.manager.util.DateTimeUtils;
import com.bratavik.android.utils.DimensionUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class EventListItemDecoration extends RecyclerView.ItemDecoration {

    private static final String TAG = "EventListItemDecoration";

    private static final boolean DEBUG = false;

    /** 存放分组中位置对应的组名 */
    private androidx.collection.ArrayMap<String, PositionInfo> groups = new androidx.collection.ArrayMap<String, PositionInfo>();

    /** item的偏移量 */
    private int dividerHeight;
    /** 上下项目间分隔线 */
    public static final float DIVIDER_DP = 0.5f;

    private int lineInset;
    static final int DEFAULT_INSET_DP = 15;

    /** 组头部view */
    private final View headerView;

    /**
     * Fallback time in seconds, set by setItems and used for records whose endTime is not
     * positive; endTime itself is in milliseconds, hence the divisions by 1000 below.
     */
    private long currentTime;

    /**
     * Internal copy of the records; RecyclerView positions index into it, so it has to follow the
     * adapter's order and size.
     */
    List<EventRecord> items = new ArrayList<EventRecord>();

    private Paint paint;

    private Context context;
    private int headerHeight;

    /** 默认头布局的高度dp */
    static final int DEFAULT_HEADER_HEIGHT_DP = 40;

    /**
     * Two-digit year taken at construction; headers from another year get their year prefixed.
     */
    private String currentYear;

    /**
     * Sizes are converted from dp once; the header view is inflated once without a parent and
     * reused for every header drawn.
     */
    public EventListItemDecoration(Context context) {
        this.context = context;
        headerHeight = (int) DimensionUtils.dpToPx(context, DEFAULT_HEADER_HEIGHT_DP);
        lineInset = (int) DimensionUtils.dpToPx(context, DEFAULT_INSET_DP);
        dividerHeight = (int) DimensionUtils.dpToPx(context, DIVIDER_DP);
        headerView = LayoutInflater.from(context).inflate(R.layout.item_head_truck_event_list, null);
        currentYear = DateTimeUtils.formatDateWithPattern(System.currentTimeMillis(), "yy");
        paint = new Paint();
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
        // An empty list gives "" for every position. A non-positive endTime falls back to
        // currentTime, so such rows share the label of the fallback time.
        if (items.isEmpty()) {
            return "";
        }
        long time = items.get(position).endTime;
        String label = "";
        if (time <= 0) {
            label = DateTimeUtils.formatRelativeToNow(context, currentTime);
        } else {
            label = DateTimeUtils.formatRelativeToNow(context, time / 1000);
        }
        return label;
    }

    private String getDayLabel(EventRecord record) {
        if (record.endTime <= 0) {
            return context.getString(R.string.label_today);
        } else {
            final String dayText = record.formatEndTime(context, currentTime);
            return dayText;
        }
    }

    /**
     * Key for groups: the end day as yyyy/MM/dd, or the fallback time's day when endTime is not
     * positive.
     */
    private String getDateKey(EventRecord record) {
        String date = "";
        if (record.endTime <= 0) {
            date = DateTimeUtils.formatUnixSeconds(currentTime, "yyyy/MM/dd");
        } else {
            date = DateTimeUtils.formatUnixSeconds(record.endTime / 1000, "yyyy/MM/dd");
        }
        return date;
    }

    private String formatDistance(double distance) {
        //里程超过此值视为无效
        if (distance > 100000.0) {
            return context.getString(R.string.label_event_invalid);
        } else {
            int i = Double.valueOf(distance).intValue();
            // True when distance has no fractional part; whole values print without decimals (12.0
            // becomes "12"), others are rounded half-up to two places (12.345 becomes "12.35",
            // 12.10 becomes "12.1").
            boolean isDoble = (i - distance == 0);
            if (isDoble) {
                return String.valueOf(i);
            } else {
                return String.valueOf(BigDecimal.valueOf(distance).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
            }
        }
    }

    private String getYearText(EventRecord record) {
        if (record.endTime <= 0) {
            return DateTimeUtils.formatUnixSeconds(currentTime, "yy");
        } else {
            return record.yearText();
        }
    }

    /**
     * 判断当前位置和前一个位置的组名是否相同
     */
    private boolean isGroupStart(int position) {
        // Row 0 always starts a group; any other row starts one when its formatDateAt label
        // differs from the previous row's.
        if (position <= 0) {
            return true;
        }
        String prevGroupName = formatDateAt(position - 1);
        String nextGroupName = formatDateAt(position);
        if (nextGroupName == null) {
            return false;
        }
        return !TextUtils.equals(prevGroupName, nextGroupName);
    }

    /**
     * destroyDrawingCache drops the bitmap of the previous header so the next buildDrawingCache
     * captures the new text. The view is measured exactly at right by headerHeight pixels and laid
     * out above y = 0.
     */
    private void layoutHeader(View view, int left, int right) {
        view.setDrawingCacheEnabled(true);
        view.destroyDrawingCache();
        // 没有下面两句，头部view将无法显示
        view.setLayoutParams(new ViewGroup.LayoutParams(right, headerHeight));
        view.measure(View.MeasureSpec.makeMeasureSpec(right, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(headerHeight, View.MeasureSpec.EXACTLY));
        view.layout(0, 0 - headerHeight, right, 0);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        // item position
        int position = params.getViewLayoutPosition();

        if (position > RecyclerView.NO_POSITION) {
            if (isGroupStart(position)) {
                // 为每组的第一个item的顶部腾出一块空间
                outRect.set(0, headerHeight, 0, 0);
            } else {
                // 给非第一个item添加顶部偏移量
                outRect.set(0, dividerHeight, 0, 0);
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

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) parent.getLayoutManager();
        //获取可见列表中第一条item
        int firstVisiableItemPosition = linearLayoutManager.findFirstVisibleItemPosition();

        // 因为是根据每条item的offset画的分割线和标签，所以要遍历每条可见的item
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int adapterPosition = parent.getChildAdapterPosition(child);
            if (adapterPosition == RecyclerView.NO_POSITION) {
                continue;
            }

            // top is the child's top plus list padding; drawHeader subtracts headerHeight, so the
            // header fills the gap reserved by getItemOffsets.
            if (isGroupStart(adapterPosition)) {
                final int top = child.getTop() + parent.getPaddingTop();
                drawHeader(c, adapterPosition, left, right, top);
            } else {
                paint.setColor(context.getResources().getColor(R.color.white));
                // Divider in the gap above the child: white from x = 0 to lineInset, then NC7 from
                // lineInset to the right edge.
                c.drawLine(0, child.getTop() - dividerHeight, lineInset, child.getTop(), paint);
                paint.setColor(context.getResources().getColor(R.color.NC7));
                c.drawLine(lineInset, child.getTop() - dividerHeight, right, child.getTop(), paint);
            }

        }
        // The pinned header is drawn last so it covers the scrolled headers and rows beneath it;
        // it spans y 0 to headerHeight and shows the first visible row's group.
        if (childCount == 0 || items.isEmpty()) {
            return;
        }
        //获取可见列表中第一条可见元素的组名，显示在RecyclerView的顶部不动
        drawHeader(c, firstVisiableItemPosition, left, right, headerHeight);
    }

    void drawHeader(Canvas canvas, int position, int paddingLeft, int paddingRight, int top) {
        // A record whose date key has no entry in groups draws no header.
        EventRecord rec = items.get(position);
        PositionInfo info = groups.get(getDateKey(rec));
        if (info == null) {
            return;
        }

        TextView tvDate = (TextView) headerView.findViewById(R.id.tv_date);
        TextView tvDay = (TextView) headerView.findViewById(R.id.tv_day);
        TextView tvGroupDistance = (TextView) headerView.findViewById(R.id.tv_group_all_distance);

        if (tvDate != null) {
            String fdate = info.latitude;
            final String year = info.label;
            // Example: info.label "23" with currentYear "24" gives "23/" followed by
            // info.latitude; a matching year leaves info.latitude alone.
            if (!TextUtils.equals(year, currentYear)) {
                fdate = year + '/' + fdate;
            }
            tvDate.setText(fdate);
        }

        if (tvDay != null) {
            tvDay.setText(String.format("(%s)", info.longitude));
        }

        if (tvGroupDistance != null) {
            tvGroupDistance.setText(info.timeText);
        }

        layoutHeader(headerView, paddingLeft, paddingRight);
        Bitmap bitmap = viewToBitmap(headerView);
        //位移top，可避免头部被底部item遮挡的情况
        canvas.drawBitmap(bitmap, paddingLeft, top - headerHeight, null);
    }

    /**
     * 更新数据
     */
    public void setItems(List<EventRecord> items, long fallbackTime) {
        // An empty list returns early and keeps the previous records and groups.
        if (items.isEmpty()) {
            return;
        }
        // The lists are rebuilt from scratch; if the same date key appears in two separate runs,
        // groups ends up holding the later run, since put overwrites.
        this.currentTime = fallbackTime;
        this.items.clear();
        this.groups.clear();
        this.items.addAll(items);
        final int size = this.items.size();
        String prev = "";
        String group = "";
        //record.mileage
        double distance = 0;
        String day = "";
        String time = "";
        for (int i = 0; i < size; i++) {
            EventRecord rec = this.items.get(i);
            String key = getDateKey(rec);
            // Runs of equal keys form one group; a group's entry is written when the next key
            // starts and once more after the loop for the final run.
            if (!TextUtils.equals(prev, key)) {
                //当前数据和之前日期不同，将上一组数据加入groups
                if (i > 0) {
                    groups.put(prev, new PositionInfo(group, day, time, formatDistance(distance)));
                }
                group = getYearText(rec);
                if (!EventsUtils.isEmptyValue(rec.mileage)) {
                    try {
                        // The first record of a group seeds the total, clamped at 0; unparsable
                        // mileage counts as 0.
                        distance = Math.max(0, Double.valueOf(rec.mileage));
                    } catch (NumberFormatException e) {
                        distance = 0;
                    }
                } else {
                    distance = 0;
                }
                time = rec.endTimeOrDefault(fallbackTime);
                day = getDayLabel(rec);

                prev = key;
            } else {
                //当前数据和前一条日期相同，将距离值相加
                double dtemp = 0;
                try {
                    if (!EventsUtils.isEmptyValue(rec.mileage)) {
                        dtemp = Double.parseDouble(rec.mileage);
                    }
                } catch (NumberFormatException e) {
                    dtemp = 0;
                }
                // Later records add only positive mileage. Example: mileages "3" and "2.5" under
                // one key total 5.5 and store "5.5".
                if (dtemp > 0) {
                    distance += dtemp;
                }
            }

        }
        // Writes the last run, since the loop only writes a group when the key changes.
        groups.put(prev, new PositionInfo(group, day, time, formatDistance(distance)));
    }

}
