/*
 * Tracks a set of text fields and reports whether every visible one has text. Each
 * ClearableTextWatcher is registered with the manager and shows or hides an optional clear button
 * as its text changes. After each change it asks the manager to re-check all watchers and pass the
 * result to the one listener. A field counts only while it and every ancestor up to the window's
 * decor view are VISIBLE, so hidden sections never block validity.
 */
package com.bratavik.android.truck.manager.module.device_failure_report.fragment;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.monitor.Analytics;

import java.util.ArrayList;
import java.util.List;

class TextWatcherManager {

    private List<ClearableTextWatcher> watchers = new ArrayList<>();

    private OnValidityChangedListener listener;

    void setListener(OnValidityChangedListener listener) {
        this.listener = listener;
    }

    void clearWatchers() {
        watchers.clear();
    }
    
    ClearableTextWatcher bindWatcher(@NonNull TextView tv) {
        return createWatcher(tv, null);
    }
    
    ClearableTextWatcher createWatcher(@NonNull TextView tv, @Nullable View clear) {
        return register(new ClearableTextWatcher(tv, clear));
    }

    /**
     * A watcher must go through register before it is attached to a field, because
     * afterTextChanged calls through the manager reference set here.
     */
    ClearableTextWatcher register(ClearableTextWatcher watcher) {
        watchers.add(watcher);
        watcher.manager = this;
        return watcher;
    }

    void notifyValidity() {
        if (listener != null) {
            listener.onValidityChanged(isAllFilled());
        }
    }

    /**
     * Returns true for an empty list. Otherwise it returns false at the first counted empty field;
     * an empty field inside a hidden container is skipped.
     */
    boolean isAllFilled() {
        for (ClearableTextWatcher w : watchers) {
            if (w.isVisibleInWindow() && w.isTextEmpty()) {
                return false;
            }
        }
        return true;
    }

    interface OnValidityChangedListener {
        void onValidityChanged(boolean notEmpty);
    }

    static class ClearableTextWatcher implements TextWatcher, View.OnClickListener {

        private TextView textView;
        private View clearButton;
        private TextWatcherManager manager;
        
        ClearableTextWatcher(@NonNull TextView tv) {
            this(tv, null);
        }

        ClearableTextWatcher(@NonNull TextView tv, @Nullable View cb) {
            if (cb != null) {
                // The button's initial state follows the current text. INVISIBLE keeps its space
                // in the layout, so the row does not shift.
                cb.setVisibility(TextUtils.isEmpty(tv.getText()) ? View.INVISIBLE : View.VISIBLE);
                cb.setOnClickListener(this);
                clearButton = cb;
            }
            textView = tv;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // no-op
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (clearButton != null) {
                clearButton.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            manager.notifyValidity();
        }

        boolean isTextEmpty() {
            return TextUtils.isEmpty(textView.getText());
        }

        /**
         * Returns false if the field's context is not an Activity, or if any view on the path
         * upward is not VISIBLE. A chain that ends before reaching the decor view, for example a
         * detached field, returns true when every view on it is visible.
         */
        boolean isVisibleInWindow() {
            View v = textView;
            Context ctx = v.getContext();
            if (ctx instanceof Activity) {
                // walk up the parent containers; a hidden container hides the field as well
                View root = ((Activity) ctx).getWindow().getDecorView();
                if (root == null) {
                    return false;
                }
                while (v != null && root != v) {
                    if (v.getVisibility() != View.VISIBLE) {
                        return false;
                    }
                    ViewParent parent = v.getParent();
                    v = (parent instanceof View) ? (View) parent : null;
                }
                return true;
            }
            return false;
        }

        @Override
        public void onClick(View v) {
            Analytics.onViewClicked(v);
            // Clearing the text fires this watcher, which hides the button and re-checks validity.
            textView.setText(null);
        }

    }

}
