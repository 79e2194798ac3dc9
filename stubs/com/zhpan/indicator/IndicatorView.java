// Stand-in for com.zhpan.indicator.IndicatorView (zhpan viewpagerindicator library, not on Maven Central): a row of dots
// for the pages of a ViewPager2, the current one in the checked colour.
package com.zhpan.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public class IndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pageSize;
    private int currentPosition;
    private int normalColor = Color.parseColor("#8C18171C");
    private int checkedColor = Color.parseColor("#8C6C6D72");
    private float sliderWidth;
    private float sliderGap;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        sliderWidth = 8 * density;
        sliderGap = 8 * density;
    }

    public IndicatorView setSliderColor(int normalColor, int checkedColor) {
        this.normalColor = normalColor;
        this.checkedColor = checkedColor;
        return this;
    }

    public IndicatorView setSliderWidth(float sliderWidth) {
        this.sliderWidth = sliderWidth;
        return this;
    }

    public IndicatorView setSliderGap(float sliderGap) {
        this.sliderGap = sliderGap;
        return this;
    }

    public IndicatorView setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /** Takes the page count from the pager's adapter and follows its page changes. */
    public void setupWithViewPager(ViewPager2 viewPager) {
        RecyclerView.Adapter<?> adapter = viewPager.getAdapter();
        setPageSize(adapter == null ? 0 : adapter.getItemCount());
        currentPosition = viewPager.getCurrentItem();
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                IndicatorView.this.onPageSelected(position);
            }
        });
        notifyDataChanged();
    }

    public void onPageSelected(int position) {
        currentPosition = position;
        invalidate();
    }

    public void notifyDataChanged() {
        setVisibility(pageSize > 1 ? VISIBLE : GONE);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = pageSize <= 0 ? 0 : (int) (pageSize * sliderWidth + (pageSize - 1) * sliderGap);
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) sliderWidth + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = sliderWidth / 2;
        float cy = getPaddingTop() + radius;
        for (int i = 0; i < pageSize; i++) {
            paint.setColor(i == currentPosition ? checkedColor : normalColor);
            float cx = getPaddingLeft() + i * (sliderWidth + sliderGap) + radius;
            canvas.drawCircle(cx, cy, radius, paint);
        }
    }
}
