/*
 * Switches a frame between a caller-supplied content view and an EmptyView that shows empty, retry
 * and loading states. The empty view is added at construction. setContentView must be called
 * before any show method, because each one changes the content view's visibility. Each show method
 * leaves exactly one of the two views visible.
 */
package com.bratavik.android.truck.manager.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratavik.android.truck.manager.build.ResourceIds;
import com.bratavik.android.utils.DimensionUtils;

public class StrategyGroupView extends FrameLayout {

    private static final String TAG = StrategyGroupView.class.getSimpleName();

    private View contentView;

    private EmptyView emptyView;


    public StrategyGroupView(@NonNull Context context) {
        this(context, null);
    }

    public StrategyGroupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrategyGroupView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        emptyView = new EmptyView(context);
        addView(emptyView);
        // Both texts of the empty view use the NC6 color.
        emptyView.getDetail().setTextColor(getResources().getColor(ResourceIds.ColorIds.NC6));
        emptyView.getLabel().setTextColor(getResources().getColor(ResourceIds.ColorIds.NC6));
    }

    public void showContent() {
        // Resets before hiding, so the empty view starts from its defaults the next time it is
        // shown.
        emptyView.reset();
        contentView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    public void showEmpty() {
        emptyView.reset();
        contentView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * A zero icon, or an empty label or detail, keeps the defaults restored by reset. The icon
     * size changes only when both dimensions are nonzero: values are converted from dp and
     * truncated to int, so (48, 48) gives a 48dp square icon.
     */
    public void showEmptyCustom(int iconRes, String emptyLabel, String emptyDetail, int iconWidth, int iconHeight){
        contentView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.reset();
        if(iconRes!= 0){
            emptyView.setIconRes(iconRes);
        }
        if(!TextUtils.isEmpty(emptyLabel)){
            emptyView.setLabel(emptyLabel);
        }
        if(!TextUtils.isEmpty(emptyDetail)){
            emptyView.setDetail(emptyDetail);
        }
        if(iconWidth != 0 && iconHeight != 0){
            ViewGroup.LayoutParams layoutParams = emptyView.getImageViewIcon().getLayoutParams();
            layoutParams.width = (int) DimensionUtils.dpToPx(getContext(), iconWidth);
            layoutParams.height = (int) DimensionUtils.dpToPx(getContext(), iconHeight);
        }
    }

    public void showRetry(int iconRes, boolean retry, EmptyView.ButtonClickListener listener) {
        contentView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.reset();
        emptyView.showRetry(getContext(), iconRes, retry, listener);
    }

    public void showLoading() {
        contentView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        // Unlike the other show methods, this one does not call reset first.
        emptyView.showLoading();
    }

    /**
     * Replaces the current content view with the given one.
     *
     * @param contentView the new content view
     */
    public void setContentView(View contentView) {
        // Warns when a view is being replaced; the old view is removed, and the new one is added
        // after the empty view, so it draws above it in the frame.
        if (this.contentView != null) {
            Log.w(TAG, "you have already set a retry view and would be instead of this new one.");
        }
        removeView(this.contentView);
        addView(contentView);
        this.contentView = contentView;
    }
}
