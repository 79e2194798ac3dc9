/*
 * Lets the user choose between two battery voltage values and stores the choice through
 * RomCacheUtils. onCreate shows the stored value, or the msg_voltage_22 text when nothing is
 * stored. Tapping the row opens a SingleSelectDialog with both values, and onItemSelected shows
 * the chosen one and records it in selectedVoltage. Saving happens only on back, and only when the
 * choice differs from the value shown at start.
 */
package com.bratavik.android.truck.manager.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bratavik.android.fragment.SingleSelectDialog;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.util.RomCacheUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.bratavik.android.utils.ComponentUtils;
import app.monitor.Analytics;

public class BatteryVoltageActivity extends BaseActivity implements SingleSelectDialog.OnItemSelectedListener {

    private static final String TAG = "BatteryVoltageActivity";

    @BindView(R.id.txt_voltage)
    TextView mVoltage;

    /**
     * The value shown when the screen opened. It is never empty after onCreate, since an empty
     * cache falls back to msg_voltage_22.
     */
    private String originalVoltage;

    /**
     * Null until the user picks an item.
     */
    private String selectedVoltage;

    @Override
    public void onItemSelected(String text) {
        String resval;
        // Matches by suffix, so item text ending with either voltage string maps to that string.
        // Any other text is ignored and leaves both the display and the selection unchanged.
        if (text.endsWith(getString(R.string.msg_voltage_11))) {
            resval = getString(R.string.msg_voltage_11);
        } else if (text.endsWith(getString(R.string.msg_voltage_22))) {
            resval = getString(R.string.msg_voltage_22);
        } else {
            return;
        }

        mVoltage.setText(resval);
        selectedVoltage = resval;
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.label_battery_voltage_notification);
    }

    @Override
    public void onBackPressed() {
        Analytics.reportBackPressed();
        super.onBackPressed();

        // Example: with nothing cached, originalVoltage is the msg_voltage_22 text. Picking
        // msg_voltage_11 saves it and shows a toast, while picking msg_voltage_22 again saves
        // nothing. This check runs after super.onBackPressed.
        if (!TextUtils.isEmpty(selectedVoltage) && !originalVoltage.equals(selectedVoltage)) {
            RomCacheUtils.saveBatteryVoltage(selectedVoltage);
            ToastUtils.showShortRes(this, R.string.save_successful);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_voltage);
        ButterKnife.bind(this);

        originalVoltage = RomCacheUtils.getBatteryVoltage();

        if (TextUtils.isEmpty(originalVoltage)) {
            originalVoltage = getString(R.string.msg_voltage_22);
        }

        mVoltage.setText(originalVoltage);

        TitleBar titleBar = TitleBar.from(this);
        titleBar.setOnBackClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                onBackPressed();
            }
        });
        titleBar.setTitle(getString(R.string.label_battery_voltage_notification), TitleBar.POS_MIDDLE);
    }

    @Override
    public void onEventMainThread(TitleHolder event) {
        // Any TitleHolder event closes the screen without going through onBackPressed, so an
        // unsaved selection is dropped.
        handleEventOnce(event);
        finish();
    }

    @OnClick({R.id.layout_voltage_change})
    public void onSettingClick(View v) {
        switch (v.getId()) {
            case R.id.layout_voltage_change:
                SingleSelectDialog.DialogItem oneItem = new SingleSelectDialog.DialogItem(getString(R.string.msg_voltage_11));
                SingleSelectDialog.DialogItem twoItem = new SingleSelectDialog.DialogItem(getString(R.string.msg_voltage_22));
                SingleSelectDialog dialog = SingleSelectDialog.newInstance(null,
                        new SingleSelectDialog.DialogItem[]{oneItem, twoItem});
                ComponentUtils.showDialog(dialog, getSupportFragmentManager(), "SelectVoltage");
                break;
            default:
                break;
        }

        Analytics.onViewClicked(v);
    }

}
