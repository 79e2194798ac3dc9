/*
 * Base screen for the violation module. onCreate fills @AutoInject fields, runs the normal
 * creation, sets the layout the subclass returns from getLayoutId, then hands off to initViews.
 * initTitleBar builds a title bar whose back button calls onBackPressed, with the title from
 * getPageTitle() in the middle. A TitleHolder event is handled once and then closes the screen.
 */
package com.bratavik.android.truck.manager.module.violation;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.module.violation.inject.AutoInjectManager;
import com.bratavik.android.truck.manager.ui.ServerResponseFragment;
import com.bratavik.android.truck.manager.view.TitleBar;

public abstract class BaseViolationActivity extends ServerResponseFragment {

    void initTitleBar() {
        TitleBar titleBar = TitleBar.create(this);
        titleBar.setBackClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // app.monitor.Analytics.onViewClicked(v) runs before the back action on every click.
                app.monitor.Analytics.onViewClicked(v);
                onBackPressed();
            }
        });
        titleBar.setTitle(getPageTitle(), TitleBar.POS_MIDDLE);
    }

    @NonNull public Context getHostContext() {
        return this;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate and initViews, so the marked fields already hold
        // instances when those run. Only fields declared on the concrete subclass are filled.
        AutoInjectManager.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews(savedInstanceState);
    }

    @LayoutRes protected abstract int getLayoutId();

    protected abstract void initViews(Bundle savedInstanceState);

    @Override
    public void onEventMainThread(TitleHolder event) {
        handleEventOnce(event);
        finish();
    }
}
