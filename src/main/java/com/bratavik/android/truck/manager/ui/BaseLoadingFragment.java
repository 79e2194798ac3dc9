package com.bratavik.android.truck.manager.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

/**
 * A page fragment with a loading state: the subclass builds its content view, and this class lays
 * a progress indicator over it that showLoading / hideLoading turn on and off.
 * <p>
 * Subclasses give the content under one of two names, createView or createContentView.
 */
public abstract class BaseLoadingFragment extends BaseFragment {

    private ProgressBar loadingView;

    /**
     * The content of the page; the default asks createContentView.
     */
    protected View createView() {
        return createContentView();
    }

    protected View createContentView() {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        View content = createView();
        if (content != null) {
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        loadingView = new ProgressBar(inflater.getContext());
        loadingView.setIndeterminate(true);
        loadingView.setVisibility(View.GONE);
        root.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loadingView = null;
    }

    protected void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.bringToFront();
        }
    }

    protected void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    protected boolean isLoadingShown() {
        return loadingView != null && loadingView.getVisibility() == View.VISIBLE;
    }
}
