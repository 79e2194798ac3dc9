package com.bratavik.android.truck.manager.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Switches a content view between loading, content, empty and error states. wrap puts the
 * content view and an EmptyView into one frame that takes the content's place in its parent.
 */
public class EmptyViewController {
    private final View contentView;
    private final EmptyView emptyView;

    private EmptyViewController(View contentView, EmptyView emptyView) {
        this.contentView = contentView;
        this.emptyView = emptyView;
    }

    public static EmptyViewController wrap(View contentView) {
        EmptyView emptyView = new EmptyView(contentView.getContext());
        emptyView.setVisibility(View.GONE);
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(contentView);
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            parent.removeViewAt(index);
            FrameLayout frame = new FrameLayout(contentView.getContext());
            frame.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            frame.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            parent.addView(frame, index, params);
        }
        return new EmptyViewController(contentView, emptyView);
    }

    public static EmptyViewController attach(View contentView) {
        return wrap(contentView);
    }

    public EmptyView getEmptyView() {
        return emptyView;
    }

    public boolean isLoading() {
        return emptyView.getVisibility() == View.VISIBLE && emptyView.isLoading();
    }

    public void showLoading() {
        contentView.setVisibility(View.GONE);
        emptyView.showLoading();
    }

    public void showContent() {
        emptyView.hide();
        contentView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        showContent();
    }

    public void showEmpty() {
        contentView.setVisibility(View.GONE);
        emptyView.showNoData();
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * A zero icon or label keeps the default one.
     */
    public void showEmptyView(int iconRes, int labelRes) {
        showEmpty();
        if (iconRes != 0) {
            emptyView.setIconRes(iconRes);
        }
        if (labelRes != 0) {
            emptyView.setLabel(emptyView.getContext().getString(labelRes));
        }
    }

    /**
     * @param pageError true when the whole page failed (network-unavailable first), false for a
     *                  failed request mapped by its code
     */
    public void showError(int code, boolean pageError, EmptyView.ButtonClickListener listener) {
        contentView.setVisibility(View.GONE);
        if (pageError) {
            emptyView.showError(emptyView.getContext(), code, listener);
        } else {
            emptyView.showErrorView(code, listener);
        }
    }
}
