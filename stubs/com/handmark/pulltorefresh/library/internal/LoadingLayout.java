// Stand-in for com.handmark.pulltorefresh.library.internal.LoadingLayout (Android-PullToRefresh, not on Maven Central): the
// header/footer shown while pulling (a progress spinner and a label).
package com.handmark.pulltorefresh.library.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Orientation;

@SuppressLint("ViewConstructor")
public class LoadingLayout extends FrameLayout implements ILoadingLayout {
    private static final int PADDING_DP = 12;

    private final LinearLayout inner;
    private final ImageView headerImage;
    private final ProgressBar headerProgress;
    private final TextView headerText;
    private final TextView subHeaderText;
    protected final Mode mMode;
    protected final Orientation mScrollDirection;

    private CharSequence pullLabel = "Pull to refresh";
    private CharSequence refreshingLabel = "Loading...";
    private CharSequence releaseLabel = "Release to refresh";

    public LoadingLayout(Context context, Mode mode, Orientation scrollDirection, TypedArray attrs) {
        super(context);
        mMode = mode;
        mScrollDirection = scrollDirection;
        int padding = (int) (PADDING_DP * context.getResources().getDisplayMetrics().density);

        inner = new LinearLayout(context);
        inner.setOrientation(LinearLayout.HORIZONTAL);
        inner.setGravity(Gravity.CENTER);
        inner.setPadding(padding, padding, padding, padding);

        headerImage = new ImageView(context);
        headerImage.setVisibility(View.GONE);
        inner.addView(headerImage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        headerProgress.setVisibility(View.GONE);
        inner.addView(headerProgress, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        texts.setPadding(padding, 0, 0, 0);
        headerText = new TextView(context);
        subHeaderText = new TextView(context);
        subHeaderText.setVisibility(View.GONE);
        texts.addView(headerText);
        texts.addView(subHeaderText);
        inner.addView(texts);

        addView(inner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, mode == Mode.PULL_FROM_END ? Gravity.TOP : Gravity.BOTTOM));
        reset();
    }

    /** Height (or width for horizontal scrolling) of the visible content. */
    public final int getContentSize() {
        if (inner.getHeight() == 0 && inner.getWidth() == 0) {
            inner.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            return mScrollDirection == Orientation.HORIZONTAL ? inner.getMeasuredWidth() : inner.getMeasuredHeight();
        }
        return mScrollDirection == Orientation.HORIZONTAL ? inner.getWidth() : inner.getHeight();
    }

    public final void setHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.height = height;
            requestLayout();
        }
    }

    public final void setWidth(int width) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.width = width;
            requestLayout();
        }
    }

    public final void hideAllViews() {
        inner.setVisibility(View.INVISIBLE);
    }

    public final void showInvisibleViews() {
        inner.setVisibility(View.VISIBLE);
    }

    /** Called while pulling, with the pull distance as a multiple of the layout size. */
    public final void onPull(float scaleOfLayout) {
        headerImage.setRotation(Math.min(scaleOfLayout, 1f) * 180f);
    }

    public final void pullToRefresh() {
        headerText.setText(pullLabel);
    }

    public final void refreshing() {
        headerText.setText(refreshingLabel);
        headerProgress.setVisibility(View.VISIBLE);
        headerImage.setVisibility(View.GONE);
    }

    public final void releaseToRefresh() {
        headerText.setText(releaseLabel);
    }

    public final void reset() {
        headerText.setText(pullLabel);
        headerProgress.setVisibility(View.GONE);
        headerImage.setRotation(0);
        if (headerImage.getDrawable() != null) {
            headerImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        subHeaderText.setText(label);
        subHeaderText.setVisibility(label == null || label.length() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setLoadingDrawable(Drawable drawable) {
        headerImage.setImageDrawable(drawable);
        headerImage.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        this.pullLabel = pullLabel;
        if (headerProgress.getVisibility() != View.VISIBLE) {
            headerText.setText(pullLabel);
        }
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        this.releaseLabel = releaseLabel;
    }

    @Override
    public void setTextTypeface(Typeface tf) {
        headerText.setTypeface(tf);
    }
}
