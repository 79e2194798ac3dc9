package com.bratavik.android.truck.manager.ui.carmonitor.helper;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.bratavik.android.truck.manager.popupmywindow.IContentView;
import com.bratavik.android.truck.manager.popupmywindow.MyPop;

/**
 * The drop-down window of the 【状态】 and 【公司】 filter pop-ups, on any activity (PopUpHelper needs a
 * BaseKtActionActivity). The content is inflated on first show; release drops window and content.
 */
public final class FilterPopUpWindow {
    private final Activity activity;
    private final int layout;
    private final View anchorView;
    private final IContentView contentView;
    private final int animStyle;
    private MyPop popWnd;
    private View mContentView;

    public FilterPopUpWindow(Activity activity, int layout, View anchorView, IContentView contentView, int animStyle) {
        this.activity = activity;
        this.layout = layout;
        this.anchorView = anchorView;
        this.contentView = contentView;
        this.animStyle = animStyle;
    }

    public View getMContentView() {
        return mContentView;
    }

    public void show() {
        if (popWnd == null) {
            mContentView = View.inflate(activity, layout, null);
            contentView.bindContentView(mContentView);
            popWnd = new MyPop(activity);
            popWnd.setContentView(mContentView);
            popWnd.setOutsideTouchable(false);
            popWnd.setBackgroundDrawable(new ColorDrawable());
            popWnd.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popWnd.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popWnd.setAnimationStyle(animStyle);
        }
        contentView.setShadeVisible(true);
        popWnd.showAsDropDown(anchorView);
    }

    public void hide() {
        if (popWnd != null && popWnd.isShowing()) {
            contentView.setShadeVisible(false);
            popWnd.dismiss();
        }
    }

    public boolean isShowing() {
        return popWnd != null && popWnd.isShowing();
    }

    /** Hides the window and lets go of it and its content; the next show builds them again. */
    public void release() {
        hide();
        popWnd = null;
        mContentView = null;
    }
}
