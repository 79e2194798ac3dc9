/*
 * Option row inflated from a layout, holding a name text, a label text and a divider. It
 * implements Checkable by putting a selected icon on the right of the label when checked and
 * removing it when unchecked. The setters forward names, labels (as strings or resource ids) and
 * divider visibility to the inflated views.
 */
package com.bratavik.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.TextView;

import common.ui.AppResourceIds;

/**
 * 选项View - 实现Checkable接口，选中时在标签右侧显示选中图标
 */
public class OptionItemView extends FrameLayout implements Checkable {
    private TextView valueView;
    private TextView selectedView;
    private View dividerView;

    private boolean checked;

    public OptionItemView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with attachToRoot true, so the child views can be found under this view
        // straight after.
        LayoutInflater.from(context).inflate(AppResourceIds.layout.option_list_item, this, true);

        valueView = (TextView) findViewById(AppResourceIds.id.text_view_option_value);
        selectedView = (TextView) findViewById(AppResourceIds.id.selected_text);
        dividerView = findViewById(AppResourceIds.id.divider);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    /**
     * 设置OptionItem状态，选中时显示选中图标，未选中时清除图标
     */
    @Override
    public void setChecked(boolean checked) {
        // Repeating the current state skips resetting the icon.
        if (checked != this.checked) {
            this.checked = checked;
            if (checked) {
                selectedView.setCompoundDrawablesWithIntrinsicBounds(0, 0, AppResourceIds.drawable.ic_selected, 0);
            } else {
                // Zero for every side clears all compound drawables on this TextView, including
                // any set elsewhere.
                selectedView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }

    /**
     * 设置分割线显隐
     */
    public void setDividerVisibility(int visibility) {
        dividerView.setVisibility(visibility);
    }

    /**
     * 设置Option列表的选中标签
     */
    public void setOptionLabel(String label) {
        selectedView.setText(label);
    }

    /**
     * 设置OptionItem的内容
     */
    public void setOptionName(String name) {
        valueView.setText(name);
    }

    /**
     * 切换状态
     */
    @Override
    public void toggle() {
        setChecked(!checked);
    }

    public void setOptionLabel(int resId) {
        selectedView.setText(resId);
    }

    public void setOptionName(int resId) {
        valueView.setText(resId);
    }
}
