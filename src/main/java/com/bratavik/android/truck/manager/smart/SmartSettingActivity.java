/*
 * Shows one switch whose initial state is read from RomCacheUtils.isSwitch1EnabledStore2. When the
 * user toggles it, the confirmation listener writes the negation of the value it receives through
 * RomCacheUtils.setSwitch1Enabled and returns true. The back button and a TitleHolder event both
 * close the page.
 */
package com.bratavik.android.truck.manager.smart;

import android.os.Bundle;
import android.view.View;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.util.RomCacheUtils;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.ui.ServerResponseFragment;
import com.bratavik.android.truck.manager.view.ConfirmableCheckBox;
import com.bratavik.android.truck.manager.view.TitleBar;

import app.monitor.Analytics;

public class SmartSettingActivity extends ServerResponseFragment {

    private ConfirmableCheckBox confirmableCheckBox;

    @Override
    protected String getPageTitle() {
        return getString(R.string.label_smart_setting);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_setting_activity);
        confirmableCheckBox = (ConfirmableCheckBox) findViewById(R.id.smart_setting);
        TitleBar titleBar = TitleBar.obtain(this);
        titleBar.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                onBackPressed();
            }
        });
        titleBar.setText(getString(R.string.label_smart_setting), TitleBar.POS_MIDDLE);
        // Sets the stored state before the listener is attached, so this listener does not write
        // the value back.
        confirmableCheckBox.setChecked(RomCacheUtils.isSwitch1EnabledStore2());
        confirmableCheckBox.setConfirmationListener(new ConfirmableCheckBox.ConfirmationListener() {
            @Override
            public boolean confirm(boolean checked) {
                // 保存切换后的开关状态
                RomCacheUtils.setSwitch1Enabled(!checked);
                return true;
            }
        });
    }

    @Override
    public void onEventMainThread(TitleHolder event) {
        // Handles the event through the base class, then closes the page.
        handleEventOnce(event);
        finish();
    }

    @Override
    public void onBackPressed() {
        Analytics.reportBackPressed();
        super.onBackPressed();
    }
}
