/*
 * Lets the user type a truck type, brand and model by hand and returns them as JSON under the key
 * "brand_item", the same key NewTrafficBrandSearchActivity uses for its result. One shared text
 * watcher on all three fields re-checks the save button on every edit. save builds the item from
 * the fields, sets RESULT_OK and finishes.
 */
package com.bratavik.android.truck.manager.ui.traffic;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.net.entity.TruckSearchBrandListEntity;
import com.bratavik.android.truck.manager.ui.BaseActivity;
import com.bratavik.android.truck.manager.util.JsonUtils;
import com.bratavik.android.truck.manager.view.TitleBar;

import app.monitor.Analytics;

public class TrafficBrandEditActivity extends BaseActivity {

    private static final String TAG = "TrafficBrandEditActivity";

    @BindView(R.id.edt_truck_type)
    EditText mTruckTypeEdit;

    @BindView(R.id.edt_brand)
    EditText mBrandEdit;

    @BindView(R.id.edt_model)
    EditText mModelEdit;

    @BindView(R.id.btn_save)
    Button mSaveBtn;

    @Override
    protected String getPageTitle() {
        return getString(R.string.traffic_brand_edit_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.traffic_brand_edit_activity);
        // Binding has to follow setContentView so the ids resolve against this layout.
        ButterKnife.bind(this);

        final TitleBar title = TitleBar.createThemed(this);
        title.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                onBackPressed();
            }
        });

        title.setTitle(getString(R.string.traffic_brand_edit_title), 1);
        // One watcher serves all three fields, so an edit to any of them re-checks the whole form.
        mTruckTypeEdit.addTextChangedListener(textWatcher);
        mBrandEdit.addTextChangedListener(textWatcher);
        mModelEdit.addTextChangedListener(textWatcher);
    }

    private void updateSaveButtonState() {
        // Trimmed, so fields holding only spaces keep save disabled. All three fields must be
        // non-empty for the button to be enabled.
        final String brandType = mTruckTypeEdit.getText().toString().trim();
        final String brand = mBrandEdit.getText().toString().trim();
        final String model = mModelEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(brandType) && !TextUtils.isEmpty(brand) && !TextUtils.isEmpty(model)) {
            mSaveBtn.setEnabled(true);
        } else {
            mSaveBtn.setEnabled(false);
        }
    }

    /**
     * Only afterTextChanged acts; the other two callbacks are left empty.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSaveButtonState();
        }
    };

    @Override
    public void onEventMainThread(TitleHolder titleHolder)
    {
        handleEvent(titleHolder);
        finish();
    }

    @OnClick(R.id.btn_save)
    public void save(View view) {
        final TruckSearchBrandListEntity.TruckSearchBrandItemEntity selectedItem = new TruckSearchBrandListEntity.TruckSearchBrandItemEntity();
        // The raw text is stored without the trimming used for the enable check, so leading or
        // trailing spaces are kept.
        selectedItem.setType(mTruckTypeEdit.getText().toString());
        selectedItem.setBrand(mBrandEdit.getText().toString());
        selectedItem.setModel(mModelEdit.getText().toString());
        final Intent data = new Intent();
        // The literal matches the value of NewTrafficBrandSearchActivity.EXTRA_BRAND_ITEM, so a
        // caller reads the result under one key. The item is serialized by JsonUtils.
        data.putExtra("brand_item", JsonUtils.toJsonOrNull(selectedItem));
        setResult(RESULT_OK, data);
        finish();
        // This still runs after finish(), since finish only schedules the close, so the click is
        // reported.
        Analytics.onViewClicked(view);
    }

    @Override
    public void onBackPressed() {
        // Reports the back press to analytics before the default handling.
        Analytics.reportBackPressed();
        super.onBackPressed();
    }
}
