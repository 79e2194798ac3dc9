/*
 * Wraps a full-screen MyPop shown as a drop-down under an anchor view, built from a layout
 * resource whose inflated view is handed to an IContentView for binding. init must run first:
 * show, hide and setupNeedFullShade do nothing, and toggle and isShowing return false, while
 * popWnd is null. show and hide bracket the window call with a shade toggle on IContentView and
 * before and after callbacks on the optional IContentDetailAction. A lifecycle observer hides the
 * popup when the activity is destroyed.
 */
package com.bratavik.android.truck.manager.popupmywindow;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.ui.base.BaseKtActionActivity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PopUpHelper {
    @Nullable
    private MyPop popWnd;
    @NotNull
    private final BaseKtActionActivity act;
    private final int layout;
    @NotNull
    private final View attachView;
    @NotNull
    private final IContentView iContentView;

    /**
     * Optional; while null, show and hide skip the changing and changed callbacks but still switch
     * the shade.
     */
    @Nullable
    private IContentDetailAction iContentDetailAction;
    @Nullable
    private View mContentView;

    public PopUpHelper(@NotNull BaseKtActionActivity act, @LayoutRes int layout, @NotNull View attachView, @NotNull IContentView iContentView) {
        this.act = act;
        this.layout = layout;
        this.attachView = attachView;
        this.iContentView = iContentView;
    }

    // Uses the default drawer animation style.
    @NotNull
    public PopUpHelper init() {
        return init(R.style.popwin_drawer_anim_style);
    }

    /**
     * Calling init again inflates a new content view and window and adds another destroy observer,
     * and popWnd then refers only to the new window.
     */
    @NotNull
    public PopUpHelper init(int animId) {
        mContentView = View.inflate(act, layout, null);
        iContentView.bindContentView(mContentView);
        popWnd = new MyPop(act);
        if (popWnd != null) {
            popWnd.setContentView(mContentView);
            // Outside touches are not set to dismiss the window, so it closes through hide, toggle
            // or the destroy observer.
            popWnd.setOutsideTouchable(false);
            popWnd.setBackgroundDrawable(new ColorDrawable());
            popWnd.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popWnd.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popWnd.setAnimationStyle(animId);
        }
        // hide runs before the observer removes itself, so the window is dismissed on destroy and
        // the observer is not kept afterwards.
        act.getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public void onDismiss() {
                hide();
                act.getLifecycle().removeObserver(this);
            }
        });

        return this;
    }

    public void setupNeedFullShade() {
        if (popWnd != null) {
            popWnd.setFullShade(true);
        }
    }

    /**
     * Order: shade on, onPopupChanging(true), window dropped below the attach view, then
     * onPopupChanged(true); hide mirrors this with false.
     */
    public void show() {
        if (popWnd != null) {
            iContentView.setShadeVisible(true);

            if (getIContentDetailAction() != null) {
                getIContentDetailAction().onPopupChanging(true);
            }
            popWnd.showAsDropDown(getAttachView());
            if (getIContentDetailAction() != null) {
                getIContentDetailAction().onPopupChanged(true);
            }
        }
    }

    public void hide() {
        if (popWnd != null) {
            iContentView.setShadeVisible(false);

            if (getIContentDetailAction() != null) {
                getIContentDetailAction().onPopupChanging(false);
            }
            popWnd.dismiss();
            if (getIContentDetailAction() != null) {
                getIContentDetailAction().onPopupChanged(false);
            }
        }
    }

    public boolean isShowing() {
        if (popWnd == null) return false;
        return popWnd.isShowing();
    }

    /**
     * Returns the new visibility: true when this call showed the popup, false when it hid it or
     * init has not run.
     */
    public boolean toggle() {
        if (popWnd == null) return false;
        boolean isShowing = popWnd.isShowing();
        if (isShowing) hide();
        else show();
        return !isShowing;
}

    @Nullable
    public MyPop getPopWnd() {
        return popWnd;
    }

    /**
     * A window set here is used as given by show and hide, without the settings that init applies.
     */
    public void setPopWnd(@Nullable MyPop popWnd) {
        this.popWnd = popWnd;
    }

    @NotNull
    public BaseKtActionActivity getAct() {
        return act;
    }

    public int getLayout() {
        return layout;
    }

    @NotNull
    public View getAttachView() {
        return attachView;
    }

    @Nullable
    public IContentDetailAction getIContentDetailAction() {
        return iContentDetailAction;
    }

    public void setIContentDetailAction(@Nullable IContentDetailAction iContentDetailAction) {
        this.iContentDetailAction = iContentDetailAction;
    }

    @Nullable
    public View getMContentView() {
        return mContentView;
    }

    public void setMContentView(@Nullable View mContentView) {
        this.mContentView = mContentView;
    }
}
