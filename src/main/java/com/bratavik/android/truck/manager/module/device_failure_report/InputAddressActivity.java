/*
 * Collects an address: an area chosen in an AreaPickerFragment overlaid in fl_area_content plus
 * typed detail text. Finishing returns the composed address and region codes as result extras.
 * Detail text, area label and the picker's starting area can be prefilled from the launching
 * intent, and the finish button reads from the last confirmed picker.
 */
package com.bratavik.android.truck.manager.module.device_failure_report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.monitor.Analytics;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.net.entity.SetAddressEntity;
import com.bratavik.android.truck.manager.ui.fragment.AreaPickerFragment;
import com.bratavik.android.truck.manager.util.KeyboardUtils;
import com.bratavik.android.utils.IntentUtils;

public class InputAddressActivity extends BaseMonitorActivity implements View.OnClickListener {

  public static final String EXTRA_ADDRESS = "address";

  public static final String EXTRA_PROVINCE_CODE = "provinceCode";

  public static final String EXTRA_CITY_CODE = "cityCode";

  public static final String EXTRA_DISTRICT_CODE = "districtCode";

  public static final String EXTRA_AREA_CODE = "areaCode";

  public static final String EXTRA_DETAIL_ADDRESS = "detailAddress";

  public static final String EXTRA_AREA_ADDRESS = "areaAddress";

  private TextView areaText;

  private EditText detailInput;

  private AreaPickerFragment areaFragment;
  private FragmentManager fragmentManager;

  /**
   * Set on each confirm; here it only supplies the area label text.
   */
  private SetAddressEntity selectedAddress;

  private View finishButton;

  @Override
  public void onEventMainThread(TitleHolder holder) {
    super.onEventMainThread(holder);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_input_address);
    initViews();
  }

  private void initViews() {
    fragmentManager = getSupportFragmentManager();
    findViewById(R.id.rl_choose_area).setOnClickListener(this);
    finishButton = findViewById(R.id.btn_finish);
    finishButton.setOnClickListener(this);
    areaText = (TextView) findViewById(R.id.tv_area);
    detailInput = (EditText) findViewById(R.id.et_details_address);
    String detailAddress = IntentUtils.getString(getIntent(), EXTRA_DETAIL_ADDRESS);
    if (detailAddress != null) {
      detailInput.setText(detailAddress);
      // A prefilled detail enables finish before any area is confirmed.
      finishButton.setEnabled(true);
    }
    String areaAddress = IntentUtils.getString(getIntent(), EXTRA_AREA_ADDRESS);
    if (areaAddress != null) {
      areaText.setText(areaAddress);
    }
  }

  @Override
  protected String getPageTitle() {
    return getString(R.string.label_input_address);
  }

  @Override
  public void onClick(View v) {
    Analytics.onViewClicked(v);
    if (R.id.rl_choose_area == v.getId()) {
      showAreaPicker();
    } else if (R.id.btn_finish == v.getId()) {
      // Without confirming an area, finishing returns RESULT_CANCELED, so any edited detail text
      // is discarded.
      if (areaFragment == null) {
        setResult(RESULT_CANCELED);
      } else {
        SetAddressEntity address = areaFragment.getSelectedAddress();
        String provinceName = address.getProvinceName();
        String cityName = address.getCityName();
        String detailAddress = detailInput.getText().toString();
        // No separators are added, and a province equal to its city is written once. Example:
        // province P, city P, district D, detail X gives "PDX"; with city C it gives "PCDX".
        String completeAddress = (provinceName.equals(cityName)? provinceName : provinceName + cityName)+ address.getDistrictName() + detailAddress;
        Intent data = new Intent();
        data.putExtra(EXTRA_ADDRESS, completeAddress);
        data.putExtra(EXTRA_CITY_CODE, address.getCityCode());
        data.putExtra(EXTRA_PROVINCE_CODE, address.getProvinceCode());
        data.putExtra(EXTRA_DISTRICT_CODE, address.getDistrictCode());
        // Because an area was confirmed, the label holds that confirmed address text.
        data.putExtra(EXTRA_AREA_ADDRESS, areaText.getText().toString());
        // The area code is the selected city's code turned into a string.
        data.putExtra(EXTRA_AREA_CODE, String.valueOf(areaFragment.getSelectedCity().getCode()));
        data.putExtra(EXTRA_DETAIL_ADDRESS, detailAddress);
        setResult(RESULT_OK, data);
      }
      finish();
    }
  }

  private void showAreaPicker() {
    // Focus and keyboard are dropped before the overlay is shown above the input.
    detailInput.clearFocus();
    KeyboardUtils.hideSoftInput(detailInput);
    findViewById(R.id.fl_area_content).setVisibility(View.VISIBLE);
    // A new picker is created on every open; it becomes areaFragment only when confirmed, so the
    // finish button reads from the last confirmed one.
    final AreaPickerFragment fragment = new AreaPickerFragment();
    // The starting area always comes from the intent extra, not from an earlier confirmation on
    // this screen.
    String areaCode = IntentUtils.getString(getIntent(), EXTRA_AREA_CODE);
    if (areaCode != null) {
      fragment.setInitialArea(this, areaCode);
    }
    fragment.setConfirmListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Analytics.onViewClicked(v);
        areaFragment = fragment;
        selectedAddress = fragment.getSelectedAddress();
        areaText.setText(selectedAddress.getAddress());
        finishButton.setEnabled(true);
        hideAreaPicker();
      }
    });
    fragment.setCancelListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Analytics.onViewClicked(v);
        hideAreaPicker();
      }
    });
    // Added to the back stack, so hideAreaPicker's popBackStack, or the back key, removes it.
    fragmentManager.beginTransaction().add(R.id.fl_area_content, fragment).addToBackStack(AreaPickerFragment.class.getSimpleName()).commitAllowingStateLoss();
  }

  private void hideAreaPicker() {
    fragmentManager.popBackStack();
  }
}
