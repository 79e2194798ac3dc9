/*
 * Help screen with two items, frequently asked questions and instructions, each opening a web page
 * in InnerWebViewActivity with a matching title. HelperActivity_ViewBinding fills the two item
 * fields and sends both items' clicks to onSettingClick. The title bar's back button goes through
 * onBackPressed, which reports the back press before the usual handling.
 */
package com.bratavik.android.truck.manager.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.util.AppUrls;
import com.bratavik.android.truck.manager.view.MyTruckManagerItemView;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.bratavik.android.truck.manager.web.InnerWebViewActivity;

public class HelperActivity extends BaseActivity {

    /**
     * Filled from the layout by the binding class, so these fields cannot be private.
     */
    @BindView(R.id.faq_settings)
    MyTruckManagerItemView mFaqSettings;
    @BindView(R.id.instructions_settings)
    MyTruckManagerItemView mInstructSettings;

    private void bindSettingsItems() {
        // Both items show a top divider; only the second also shows a bottom divider.
        configureItem(mFaqSettings, true, false, (R.string.label_frequently_question), R.drawable.ic_faq_settings);
        configureItem(mInstructSettings, true, true, (R.string.label_instructions), R.drawable.ic_instructions_settings);
    }

    private void configureItem(MyTruckManagerItemView item, boolean topLineVisible, boolean bottomLineVisible, int labelResId, int iconResId) {
        item.setTopLineVisible(topLineVisible);
        item.setBottomLineVisible(bottomLineVisible);
        item.setItemLabel(labelResId);
        item.setItemIcon(iconResId);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, HelperActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.label_dialog_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helper);
        ButterKnife.bind(this);
        TitleBar titleBar = TitleBar.createThemed(this);
        titleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.monitor.Analytics.onViewClicked(v);
                HelperActivity.this.onBackPressed();
            }
        });
        titleBar.setTitle(getString(R.string.label_dialog_title), TitleBar.POS_MIDDLE);
        bindSettingsItems();
    }

    @Override
    public void onEventMainThread(TitleHolder event) {
        // Handles the title event, then closes this screen.
        handleTitleHolderEvent(event);
        finish();
    }

    /**
     * Chooses the page from the clicked view's id. The click is reported to analytics after the
     * page is started.
     */
    @OnClick({R.id.faq_settings, R.id.instructions_settings})
    public void onSettingClick(View v) {
        switch (v.getId()) {
            case R.id.faq_settings:
                InnerWebViewActivity.startWithTitle(this, AppUrls.getFaqUrl(this), getString(R.string.label_frequently_question), false);
                break;
            case R.id.instructions_settings:
                InnerWebViewActivity.startWithTitle(this, AppUrls.getInstructionsUrl(this), getString(R.string.label_instructions), false);
                break;
        }
        app.monitor.Analytics.onViewClicked(v);
    }

    @Override
    public void onBackPressed() {
        app.monitor.Analytics.reportBackPressed();
        super.onBackPressed();
    }
}
