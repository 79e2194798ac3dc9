/*
 * Draws year headers over a vertical RecyclerView of TruckEventQuery items. getItemOffsets
 * reserves space above rows. onDrawOver paints a gray header into that space wherever an item's
 * year text differs from the previous item's, then paints a sticky header at the top when the
 * first visible item's year is not the reference year. Both headers are views inflated once, then
 * re-laid out and rendered to bitmaps on every draw. setItems must get the list in the order the
 * adapter shows it, since every lookup indexes items by layout or adapter position.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratavik.android.truck.manager.module.events.AppResources;
import com.bratavik.android.truck.manager.module.events.detail.TruckEventQuery;
import com.bratavik.android.truck.manager.util.DateTimeUtils;
import com.bratavik.android.utils.DimensionUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupHeaderDecoration extends RecyclerView.ItemDecoration {

    /**
     * 头部悬浮元素的高度，dp为单位
     */
    static final int HEADER_HEIGHT_DP = 40;

    /**
     * item之间的间隔，dp为单位
     */
    static final int SPACING_DP = 14;


    /**
     * Inflated once with no parent and reused for every in-list header, so its text is overwritten
     * on each draw.
     */
    private final View grayHeaderView;

    private final View headerView;

    /**
     * Filled by setItems; the position arguments of the helpers index into it.
     */
    private List<TruckEventQuery> items = new ArrayList<TruckEventQuery>();

    /**
     * Pixel sizes computed once in the constructor from HEADER_HEIGHT_DP and SPACING_DP for the
     * context's display density.
     */
    private int headerHeightPx, itemSpacingPx;

    /**
     * Unix seconds passed straight to the formatter; its year decides whether the first row and
     * the sticky header get a title.
     */
    private long referenceTime;


    public GroupHeaderDecoration(final Context context) {
        headerHeightPx = (int) DimensionUtils.dpToPx(context, HEADER_HEIGHT_DP);
        itemSpacingPx = (int) DimensionUtils.dpToPx(context, SPACING_DP);

        LayoutInflater inflater = LayoutInflater.from(context);

        grayHeaderView = inflater.inflate(AppResources.layout.item_truck_books_gray_group_title, null);
        headerView = inflater.inflate(AppResources.layout.item_truck_books_group_title, null);
    }

    private Bitmap viewToBitmap(View view) {
        // Relies on layoutHeaderView having enabled and cleared the drawing cache, so the render
        // shows the text just set.
        view.buildDrawingCache();
        return Bitmap.createBitmap(view.getDrawingCache());
    }

    private void drawHeader(Canvas canvas, int position, int left, int right, int top) {
        TextView textView = (TextView) headerView.findViewById(AppResources.id.tv_group_name);

        if (textView != null) {
            textView.setText(formatGroupDate(position));
        }

        layoutHeaderView(headerView, left, right);

        canvas.drawBitmap(viewToBitmap(headerView), left, top, null);
    }

    private String formatReferenceYear() {
        return DateTimeUtils.formatUnixSeconds(referenceTime, "yyyy");
    }

    /**
     * Formats the item's endTime as a year after dividing it by 1000, since it is in milliseconds.
     * An endTime of zero or less falls back to the reference year, and an empty list gives an
     * empty string.
     */
    private String formatGroupDate(int position) {
        if (items.isEmpty()) return "";

        long timestamp = items.get(position).endTime;

        return timestamp <= 0
                ? DateTimeUtils.formatUnixSeconds(referenceTime, "yyyy年")
                : DateTimeUtils.formatUnixSeconds(timestamp / 1000, "yyyy年");
    }

    /**
     * A row starts a group when its year text differs from the row above. Position 0, and the -1
     * that RecyclerView reports for a view without an adapter position, are never group starts, so
     * no gray header is drawn for them.
     */
    private boolean isGroupStart(int position) {
        if (position <= 0) return false;

        String previousDate = formatGroupDate(position - 1);
        String currentDate = formatGroupDate(position);

        if (currentDate == null) return false;

        return !TextUtils.equals(previousDate, currentDate);
    }

    /**
     * 完成Header元素的测量和坐标设置，供绘制缓存生成Bitmap
     */
    private void layoutHeaderView(View header, int left, int right) {
        // Clearing the old cache makes the next buildDrawingCache render the new text instead of
        // reusing the previous bitmap.
        header.setDrawingCacheEnabled(true);
        header.destroyDrawingCache();

        header.setLayoutParams(new ViewGroup.LayoutParams(right, headerHeightPx));
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(right, View.MeasureSpec.EXACTLY);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(headerHeightPx, View.MeasureSpec.EXACTLY);
        // Exact specs force the header to the given width and the header height, whatever its
        // layout XML asks for.
        header.measure(widthSpec, heightSpec);

        // Laid out in the band just above y=0; drawBitmap later places the bitmap by its own
        // coordinates.
        header.layout(left, 0 - headerHeightPx, right, 0);
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // 取得view的position
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();

        // position为-1时不设置偏移
        if (position > -1) {
            // The first row has no row above to compare with, so it gets a header-sized gap only
            // when its year is not the reference year, matching the sticky header that onDrawOver
            // draws.
            if (position == 0) {
                if (!formatGroupDate(0).contains(formatReferenceYear())) {
                    outRect.top = headerHeightPx;
                } else {
                    outRect.top = itemSpacingPx;
                }
            } else if (isGroupStart(position)) {
                // Room for the gray header that drawNormalHeader paints above this row.
                outRect.top = headerHeightPx;
            } else {
                outRect.top = itemSpacingPx;
            }
        }
    }

    @Override
    public void onDrawOver(final Canvas c, final RecyclerView parent, final RecyclerView.State state) {
        final int childCount = parent.getChildCount();
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final LinearLayoutManager mLayoutManager =
                (LinearLayoutManager) parent.getLayoutManager();
        final int firstVisiblePosition = mLayoutManager.findFirstVisibleItemPosition();

        // Only attached children are visited, so gray headers are painted only for rows currently
        // laid out.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final int position = parent.getChildAdapterPosition(child);
            if (isGroupStart(position)) {
                // The top padding is added here, and drawNormalHeader subtracts the header height,
                // which puts the header in the offset reserved above the row.
                drawNormalHeader(c, position, left, right, child.getTop() + parent.getPaddingTop());
            }
        }

        // 顶部项不属于参考年份时，绘制悬浮标题
        if (!formatGroupDate(firstVisiblePosition).contains(formatReferenceYear())) {
            // Drawn after the loop so it covers any gray header that has scrolled under the top
            // edge.
            drawHeader(c, firstVisiblePosition, left, right, 0);
        }
    }

    protected void drawNormalHeader(final Canvas c, final int position, final int left, final int width, final int top) {
        final TextView tv = (TextView) grayHeaderView.findViewById(AppResources.id.tv_normal_group_name);
        if (tv != null) {
            tv.setText(formatGroupDate(position));
        }
        layoutHeaderView(grayHeaderView, left, width);
        c.drawBitmap(viewToBitmap(grayHeaderView), left, top - headerHeightPx, null);
    }

    /**
     * Replaces the items and the reference time together; the decoration does not observe the
     * adapter, so any later data change needs another call.
     */
    public void setItems(List<TruckEventQuery> list, long referenceTime) {
        this.referenceTime = referenceTime;
        items.clear();
        items.addAll(list);
    }
}
