package com.bratavik.android.truck.manager.ui;

import android.os.Bundle;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.util.AppUrls;

/**
 * The notification rules page of the settings screen: the notify settings web page, whose
 * settings are submitted on back press as in {@link NoticeSettingWebViewActivity}. Started without
 * extras; the page url and title are filled in here.
 */
public class NotificationRulesActivity extends NoticeSettingWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().getStringExtra("PAGE_URL") == null) {
            getIntent().putExtra("PAGE_URL", AppUrls.getNotifySettingUrl(this));
            getIntent().putExtra("TITLE_VALUE", getString(R.string.label_settings_notification_rules));
        }
        super.onCreate(savedInstanceState);
    }
}
