/*
 * Shared base for the event screens, built on ServerResponseFragment with a response type S.
 * onCreate sets up a title bar titled by getPageTitle, whose back button logs the click through
 * Analytics and then calls onBackPressed. showHeader can later replace that title with the truck
 * number, the alias, or both, depending on the alias option cached in SessionStore. A TitleHolder
 * event is handled once and then closes the screen, and request errors are forwarded to onError2,
 * which does nothing unless a subclass overrides it.
 */
package com.bratavik.android.truck.manager.module.events;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.net.entity.AliasOptionEntity;
import com.bratavik.android.truck.manager.net.entity.BaseResponse;
import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;
import com.bratavik.android.truck.manager.ui.ServerResponseFragment;
import com.bratavik.android.truck.manager.util.SessionStore;
import com.bratavik.android.truck.manager.view.TitleBar;

import app.monitor.Analytics;

abstract class BaseEventActivity<S extends BaseResponse> extends ServerResponseFragment<S> {

    /**
     * Intent extra keys shared with subclasses; TruckInOutListActivity writes and reads
     * EXTRA_DATA, EXTRA_START_TIME and EXTRA_END_TIME.
     */
    static final String EXTRA_TRUCK_ID = "extra.truck.id";

    static final String EXTRA_RECORD = "extra.record";

    static final String EXTRA_START_TIME = "extra.start.time";

    static final String EXTRA_END_TIME = "extra.end.time";

    public static final String EXTRA_DATA = "extra.data";

    void showTitleBar() {
        TitleBar titleBar = TitleBar.from(this);
        titleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                BaseEventActivity.this.onBackPressed();
            }

        });
        titleBar.setTitle(getPageTitle(), TitleBar.POS_MIDDLE);
    }

    static final int HEADER_PADDING_X = 16;

    static final int HEADER_PADDING_Y = 12;

    void showHeader(String carNum, String aliasName) {
        BaseSingleEntityResponse response = SessionStore.getAliasOptions();
        // Option 2, the two-line title, is the default when SessionStore holds no alias options or
        // their data is null; the cast assumes the stored data is an AliasOptionEntity.
        int option = 2;
        if (response != null) {
            AliasOptionEntity entity = (AliasOptionEntity) response.getData();
            if (entity != null) {
                option = entity.getOption();
            }
        }
        TitleBar titleBar = TitleBar.from(this);
        titleBar.setTitleTextColor(getResources().getColor(R.color.NC3));
        titleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                BaseEventActivity.this.onBackPressed();
            }
        });

        if (2 == option) {
            titleBar.setTitles(carNum, aliasName);
            titleBar.setTitleDimensions(HEADER_PADDING_X, HEADER_PADDING_Y);
        } else {
            // Option 0 shows carNum unless carNum is empty. Any other option shows aliasName unless
            // aliasName is empty.
            boolean showAlias;
            if (0 == option) {
                showAlias = TextUtils.isEmpty(carNum);
            } else {
                showAlias = !TextUtils.isEmpty(aliasName);
            }
            // Example: option 0 with carNum "" and aliasName "Van" gives showAlias true, so "Van"
            // is shown.
            titleBar.setTitle(showAlias ? aliasName : carNum, TitleBar.POS_MIDDLE);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitleBar();
    }

    @Override
    public void onEventMainThread(TitleHolder event) {
        handleEventOnce(event);
        // finish runs after handleEventOnce, so the event is processed before the screen closes.
        finish();
    }

    /**
     * Request errors reach the event screens through onError2.
     */
    @Override
    public void onRequestError(int requestCode, Throwable throwable) {
        onError2(requestCode, throwable);
    }

    /**
     * Empty default: a subclass that does not override this shows no reaction to failed requests.
     */
    public void onError2(int requestCode, Throwable error) {
    }

}
