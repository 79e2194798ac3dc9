/*
 * Inflates the layout once and returns the same root view from later onCreateView calls. initView
 * runs only on that first inflation.
 */
package com.bratavik.android.truck.manager.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

public abstract class LayoutFragment extends BaseFragment {

    private View rootView;

    public LayoutInflater inflater;

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = rootView;
        // Stored on every call, so it always holds the most recent inflater.
        this.inflater = inflater;
        if (root == null) {
            root = inflater.inflate(getLayoutResId(), container, false);
            rootView = root;
            initView(rootView, savedInstanceState);
        } else {
            // A view can have only one parent, so the cached root is removed from its old
            // container before it is returned again.
            ViewParent viewParent = root.getParent();
            if (viewParent != null && viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(root);
            }
        }
        return root;
    }

    @LayoutRes
    public abstract int getLayoutResId();

    public abstract void initView(View rootView, @Nullable Bundle savedInstanceState);
}
