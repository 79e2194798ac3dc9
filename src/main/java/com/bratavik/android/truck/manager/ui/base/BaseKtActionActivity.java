package com.bratavik.android.truck.manager.ui.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bratavik.android.truck.manager.ui.BaseActivity;
import com.bratavik.android.truck.manager.view.LocalActionBar;
import com.bratavik.android.truck.manager.view.TitleBar;

/**
 * Base of the newer settings and list screens: the subclass gives a content layout, a label and
 * sets up its bar, then preInit binds the content.
 * <p>
 * The screens set up one of two bars: the window's action bar (initActionBar(TitleBar)) or a bar
 * laid above the content (initActionBar(LocalActionBar)). The bar a screen does not set up is
 * hidden. The content layout is named getContentLayoutResId or getLayoutResId.
 */
public abstract class BaseKtActionActivity extends BaseActivity {

    private LocalActionBar localActionBar;
    private TitleBar titleBar;

    public int getContentLayoutResId() {
        return getLayoutResId();
    }

    public int getLayoutResId() {
        return 0;
    }

    /**
     * The name of the page, also its title.
     */
    protected String getLabel() {
        return super.getPageTitle();
    }

    @Override
    protected String getPageTitle() {
        return getLabel();
    }

    /**
     * Sets up the bar above the content; by default the screen has none.
     */
    public void initActionBar(LocalActionBar notificationBar) {
        notificationBar.setVisibility(View.GONE);
    }

    /**
     * Sets up the window's action bar; by default it is hidden.
     */
    public void initActionBar(TitleBar titleBar) {
        titleBar.hide();
    }

    /**
     * Binds the content, once the layout and the bars are in place.
     */
    public void preInit(@Nullable Bundle savedInstanceState) {
    }

    public void clearViewCache() {
    }

    /**
     * Same as clearViewCache, under the name some screens use.
     */
    public void clearFindViewByIdCache() {
    }

    @Nullable
    public View findCachedView(int id) {
        return findViewById(id);
    }

    @Nullable
    public View findCachedViewById(int id) {
        return findCachedView(id);
    }

    public boolean isFinishingOrDestroyed() {
        return isFinishing() || isActivityDestroyed();
    }

    public LocalActionBar getLocalActionBar() {
        return localActionBar;
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        localActionBar = new LocalActionBar(this);
        root.addView(localActionBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int layoutId = getContentLayoutResId();
        if (layoutId != 0) {
            View content = getLayoutInflater().inflate(layoutId, root, false);
            root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        setContentView(root);
        titleBar = TitleBar.attach(this);
        initActionBar(titleBar);
        initActionBar(localActionBar);
        preInit(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        clearViewCache();
        clearFindViewByIdCache();
        super.onDestroy();
    }
}
