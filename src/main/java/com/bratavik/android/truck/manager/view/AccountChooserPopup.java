/*
 * A focusable popup window whose whole content is one ListView built in code. Callers supply rows
 * through setAdapter, react to taps through setOnItemClickListener, and call showAt to anchor the
 * popup to a view; ComponentUtils.showPopup decides where it actually appears. Dividers start at
 * height zero, so rows run together until applyDivider is called.
 */
package com.bratavik.android.truck.manager.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.utils.ComponentUtils;

public class AccountChooserPopup extends PopupWindow {

    private Context context;
    private ListView listView;

    private int width;
    private int height;

    /**
     * Delegates with a width and height of 0, which init passes unchanged to setWidth and
     * setHeight.
     */
    public AccountChooserPopup(Context context) {
        this(context, 0, 0);
    }

    public AccountChooserPopup(Context context, int width, int height) {

        this.width = width;
        this.height = height;
        this.context = context;
        init();
    }

    /**
     * Must run after the constructor has assigned the fields, because it reads width, height and
     * context.
     */
    private void init() {

        this.setWidth(width);
        this.setHeight(height);
        this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_account_chooser_pop));
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AccountAnimation);

        listView = new ListView(context);
        listView.setDividerHeight(0);
        listView.setFocusable(true);
        listView.setVerticalScrollBarEnabled(false);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
        listView.setLayoutParams(layoutParams);
        this.setContentView(listView);

    }

    /**
     * A null adapter is ignored, so any adapter set earlier stays in place.
     */
    public void setAdapter(BaseAdapter adapter) {
        if (adapter != null) {
            listView.setAdapter(adapter);
        }
    }

    /**
     * Replaces the zero-height divider set in init with a 1-pixel line in the C5 colour resource.
     */
    public void applyDivider() {
        listView.setDivider(new ColorDrawable(context.getResources().getColor(R.color.C5)));
        listView.setDividerHeight(1);
    }

    /**
     * A null listener is ignored, so the earlier listener, if any, keeps receiving taps.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        if (listener != null) {
            listView.setOnItemClickListener(listener);
        }
    }

    public void showAt(View view) {
        ComponentUtils.showPopup(this, view);
    }

}
