/*
 * Shows an AreaPickerFragment in a window that is full width and as tall as its content, and
 * returns the confirmed city name and code to the caller. onCreate reads the starting area code
 * from the launching intent, hands it to the fragment and attaches the fragment. The confirm
 * listener writes both extras with RESULT_OK and finishes, while cancel finishes without setting a
 * result.
 */
package com.bratavik.android.truck.manager.ui.traffic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.ui.BaseActivity;
import com.bratavik.android.truck.manager.ui.fragment.AreaPickerFragment;

import app.monitor.Analytics;

public class TrafficAreaPickerActivity extends BaseActivity {

    public static final String EXTRA_CHOSEN_CITY = "chosen_city";

    public static final String EXTRA_AREA_CODE = "area_code";

    private String chosenCity;

    /**
     * Holds the code passed in by the caller until a confirm replaces it with the chosen city's
     * code.
     */
    private String areaCode;

    private void setupAreaPicker()
    {
        final AreaPickerFragment areaPicker = new AreaPickerFragment();
        areaPicker.setPickerType(2);
        areaPicker.setInitialArea(this, areaCode);
        areaPicker.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                // No result is set, so the caller sees RESULT_CANCELED.
                finish();
            }
        });
        areaPicker.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                chosenCity = areaPicker.getSelectedCity().getName();
                // The numeric code is stored as a string, so callers read both extras with
                // getStringExtra.
                areaCode = String.valueOf(areaPicker.getSelectedCity().getCode());
                final Intent data = new Intent();
                data.putExtra(EXTRA_CHOSEN_CITY, chosenCity);
                data.putExtra(EXTRA_AREA_CODE, areaCode);
                setResult(RESULT_OK, data);
                finish();
            }
        });

        final androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_view, areaPicker);
        // Unlike commit, this does not throw if the activity's state has already been saved.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.choose_city);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_area_picker);
        // This is null when the caller passed no EXTRA_AREA_CODE; it is handed to the picker as
        // is.
        areaCode = getIntent().getStringExtra(EXTRA_AREA_CODE);

        setupAreaPicker();
        // The window is resized after the picker is attached: full width, height fitted to the
        // content.
        final Window window = getWindow();
        final WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    public void onEventMainThread(TitleHolder titleHolder)
    {
        // The screen closes after handleEvent, whatever the event holds.
        handleEvent(titleHolder);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Reports the back press to analytics before the default handling.
        Analytics.reportBackPressed();
        super.onBackPressed();
    }

}
