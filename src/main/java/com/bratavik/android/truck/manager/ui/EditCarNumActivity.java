/*
 * Lets the user change a truck's plate number and submit the change to the server. The launching
 * intent supplies the current plate, an org code and a scan result, and the field starts filled
 * with the current plate. The save button is enabled only for text of 7 or 8 characters. Saving
 * sends the old and new plates through DeviceBindingApi, and onServerResponse then either returns
 * the new plate to the caller with RESULT_OK or shows why the change was refused.
 */
package com.bratavik.android.truck.manager.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api2.DeviceBindingApi;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.net.entity.ems.CodeResultResponse;
import com.bratavik.android.truck.manager.util.KeyboardUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.CallServiceDialog;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.bratavik.android.utils.IntentUtils;

import app.monitor.Analytics;

public class EditCarNumActivity extends ServerResponseFragment<CodeResultResponse> {

    private static final boolean DEBUG = false;
    private static final String TAG = "EditCarNumActivity";

    //输入的车牌有效长度为 7 到 8
    private static final int CAR_NUM_MAX_LENGTH = 8;
    private static final int CAR_NUM_MIN_LENGTH = 7;

    /**
     * Carries the current plate in the launching intent and the saved plate in the result intent.
     */
    static final String EXTRA_EMS_TRUCK = "extra.ems_truck";

    @BindView(R.id.input_car_number)
    TextView mInputCarNumber;

    @BindView(R.id.tv_error_car_num_hint)
    TextView mErrorMessage;

    @BindView(R.id.btn_save)
    Button mBtnSave;

    private String originalCarNum;
    private String scanResult;
    private String orgCode;
    /**
     * Captured at click time, so the result reports the plate that was sent even if the field is
     * edited while the request is running.
     */
    private String submittedCarNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_car_num);
        ButterKnife.bind(this);
        initTitleBar();
        initViews();
    }

    private void setupInputListeners() {
        mInputCarNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text disables saving; otherwise the length decides. For example, 6
                // characters disables the button and 7 or 8 enable it.
                if (!TextUtils.isEmpty(editable)) {
                    updateSaveButton(editable.toString(), true);
                } else {
                    mBtnSave.setEnabled(false);
                }
            }
        });

        mInputCarNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                Analytics.reportFocusChanged(view, hasFocus);

                // validate when focus is lost, show the keyboard when it is gained
                if (!hasFocus) {
                    updateSaveButton(mInputCarNumber.getText().toString(), true);
                } else {
                    KeyboardUtils.showSoftInput(getBaseContext(), mInputCarNumber);
                }
            }
        });
    }

    /**
     * Length counts characters, so a 9-character plate fails the maximum check. When updateUI is
     * false, an out-of-range length leaves the button as it was, while empty or valid text still
     * sets it.
     */
    private void updateSaveButton(String carNum, boolean updateUI) {
        if (!TextUtils.isEmpty(carNum)) {
            if (carNum.length() < CAR_NUM_MIN_LENGTH || carNum.length() > CAR_NUM_MAX_LENGTH) {//输入车牌长度不在范围内
                if(updateUI){
                    mBtnSave.setEnabled(false);
                }
            } else {
                mBtnSave.setEnabled(true);
            }

        } else {
            mBtnSave.setEnabled(false);
        }
    }

    private void initViews() {
        // The listeners must be attached before setText below, so the watcher validates the
        // initial plate and the save button starts enabled only if that plate already has a valid
        // length.
        setupInputListeners();
        Intent intent = getIntent();

        originalCarNum = IntentUtils.getStringExtra(intent, EXTRA_EMS_TRUCK);
        scanResult = IntentUtils.getStringExtra(intent, "extra.scan.result");
        orgCode = IntentUtils.getStringExtra(intent, "extra.org.code");

        mInputCarNumber.setText(originalCarNum);
        // Gaining focus runs the focus listener, which opens the keyboard.
        mInputCarNumber.requestFocus();

        mInputCarNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                KeyboardUtils.showSoftInput(getBaseContext(), mInputCarNumber);
            }
        });
    }

    private void initTitleBar() {
        TitleBar titleBar = TitleBar.from(this);
        titleBar.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                onBackPressed();
            }
        });

        String title = getPageTitle();
        titleBar.setItemText(title, TitleBar.POS_MIDDLE);
    }

    /**
     * These three extras are read back in initViews; the org code and scan result are only passed
     * on to the update request.
     */
    public static void startForResult(@NonNull Activity activity, int requestCode, @NonNull String carNum, @NonNull String orgCode, @NonNull String scanResult) {
        Intent intent = new Intent(activity, EditCarNumActivity.class);
        intent.putExtra(EXTRA_EMS_TRUCK, carNum);
        intent.putExtra("extra.org.code", orgCode);
        intent.putExtra("extra.scan.result", scanResult);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onEventMainThread(TitleHolder event) {}

    @Override
    public void onServerResponse(int seqId, CodeResultResponse response) {
        dismissLoading();
        if (response.isSuccess()) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_EMS_TRUCK, submittedCarNum);
            setResult(RESULT_OK, intent);
            finish();
        } else if (response.isCarNumBind()) {
            CallServiceDialog.show(getSupportFragmentManager(), getPageTitle());
        } else if (response.isCarNumExistedInList()) {
            //车牌号已存在
            ToastUtils.showShortRes(EditCarNumActivity.this, R.string.label_car_number_exited_prompt);
        } else {
            // When the server gives no message, ToastUtils.showErrorByCode picks the error text
            // from seqId.
            String message = response.getMessage();
            if (TextUtils.isEmpty(message)) {
                ToastUtils.showErrorByCode(EditCarNumActivity.this, seqId);
            } else {
                ToastUtils.showMessage(EditCarNumActivity.this, message);
            }
        }
    }

    @Override
    public void onError2(int seqId, Throwable error) {
        dismissLoading();
        ToastUtils.showErrorByCode(EditCarNumActivity.this, seqId);
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.title_traffic_violation_truck_edit);
    }

    @OnClick(R.id.btn_save)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                showLoading(false);

                submittedCarNum = mInputCarNumber.getText().toString();
                // The old number is sent together with the new one; the reply arrives in
                // onServerResponse or onError2, both of which dismiss the loading state.
                DeviceBindingApi.updateCarNum(EditCarNumActivity.this, orgCode, scanResult, originalCarNum, submittedCarNum, new ResponseCallback<>(this));
                break;
        }
        Analytics.onViewClicked(view);
    }

    @Override
    public void onBackPressed() {
        Analytics.reportBackPressed();
        super.onBackPressed();
    }
}
