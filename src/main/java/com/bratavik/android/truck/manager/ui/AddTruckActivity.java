/*
 * Shows a form for adding a new truck or editing an existing one, chosen by whether a truck id
 * came with the launching intent or saved state. onCreate reads that id, then setupViews either
 * presets a plate type or loads the truck from the server and fills the form. A text watcher on
 * six required fields keeps the save button enabled only while all of them are filled. Saving
 * sends an add or edit request whose callback puts a JSON result into the activity result and
 * finishes. A photographed vehicle licence can fill fields through LicenseUploadActivity and
 * RecognizeHelper, and leaving with unsaved changes first asks for confirmation.
 */
package com.bratavik.android.truck.manager.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bratavik.android.fragment.ConfirmCancelDialog;
import com.bratavik.android.fragment.SimpleMessageDialog;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.TruckRequests;
import com.bratavik.android.truck.manager.entity.AddTruckEntity;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.module.violation.LicenseUploadActivity;
import com.bratavik.android.truck.manager.module.violation.ScanningDialog;
import com.bratavik.android.truck.manager.module.violation.util.RecognizeHelper;
import com.bratavik.android.truck.manager.net.entity.LoginDataEntity;
import com.bratavik.android.truck.manager.net.entity.NewTruckInfoEntity;
import com.bratavik.android.truck.manager.net.entity.NewTruckInfoResponse;
import com.bratavik.android.truck.manager.net.entity.SimpleResponse;
import com.bratavik.android.truck.manager.net.entity.SimpleTrcukResponse;
import com.bratavik.android.truck.manager.net.entity.SimpleTruckEntity;
import com.bratavik.android.truck.manager.permissionreq.G7CommonPersonalPrivacyCheckHelper;
import com.bratavik.android.truck.manager.ui.fragment.DatePickerFragment;
import com.bratavik.android.truck.manager.ui.traffic.TruckLicensePlateTypeChooseActivity;
import com.bratavik.android.truck.manager.util.DateTimeUtils;
import com.bratavik.android.truck.manager.util.DialogUtils;
import com.bratavik.android.truck.manager.util.JsonUtils;
import com.bratavik.android.truck.manager.util.KeyboardUtils;
import com.bratavik.android.truck.manager.util.SessionStore;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.bratavik.android.utils.ComponentUtils;
import app.monitor.Analytics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements EmptyView.ButtonClickListener so the retry buttons of the error view reload the truck
 * through onButtonClick.
 */
public class AddTruckActivity extends BaseActivity implements EmptyView.ButtonClickListener {

    /**
     * 车辆ID
     */
    public static final String EXTRA_TRUCK_ID = "truck_id";

    /**
     * 查看车辆时，是否一进页面就打开拍摄行驶证界面
     */
    public static final String EXTRA_EDIT_BY_OCR = "extra_edit_by_ocr";

    /**
     * Request codes that onActivityResult tells apart: the plate type chooser and the licence
     * photo screen.
     */
    private static final int REQUEST_LICENSE_TYPE = 1;
    private static final int REQUEST_OCR = 2;

    @BindView(R.id.input_car_number)
    TextView mInputCarNumber; // 车牌号
    @BindView(R.id.item_license)
    TextView mLicenseView; // 号牌类型
    @BindView(R.id.item_car_type)
    TextView mCarTypeView; // 车型代码
    @BindView(R.id.item_vehicle)
    EditText mVehicleView; // 车架号
    @BindView(R.id.item_engine)
    EditText mEngineView; // 发动机号
    /**
     * Holds a date as yyyy-MM-dd, set only by the date picker or by loaded truck data; it is one
     * of the required fields.
     */
    @BindView(R.id.item_runcert)
    TextView mRuncertView;
    @BindView(R.id.item_car_owner)
    EditText mOwnerView; // 车辆所有人
    @BindView(R.id.item_car_usage)
    EditText mUsageView; // 使用性质
    @BindView(R.id.item_car_brand)
    TextView mBrandView; // 品牌型号

    @BindView(R.id.truck_info_save)
    TextView mSaveBtn;
    @BindView(R.id.truck_info_ocr)
    TextView mOcrBtn;
    @BindView(R.id.empty)
    EmptyView mEmptyView;
    @BindView(R.id.content_view)
    View mContentView;
    @BindView(R.id.control_btns)
    View mBtnGroup;

    /**
     * Required fields in the order updateSaveButton checks them, so the first empty one names the
     * missing input; owner, usage and brand are not in it and may stay empty.
     */
    private List<TextView> inputViews = new ArrayList<>();
    private String mTruckId;
    /**
     * Opaque value from the launching intent, handed back unchanged under "json_call_back" in
     * every result this screen sets.
     */
    private String mJsonCallBack;
    /**
     * Plate type code sent to the server; "1" for a new truck until the chooser or loaded data
     * replaces it.
     */
    private String mCarNoType;
    /**
     * Owner id from the loaded truck info, sent only with edit requests.
     */
    private String mOwnId;
    /**
     * Set by any text change in a required field, including text set by code such as loaded data,
     * picked dates or OCR results; onBackPressed reads it to ask before leaving.
     */
    private boolean mDirty = false;
    /**
     * Set once the user confirms leaving, so the repeated onBackPressed call skips the dirty
     * check.
     */
    private boolean mExitConfirmed = false;
    private ScanningDialog mOcrFragment;
    /**
     * When true, the licence photo screen opens as soon as truck info loads; openLicenseUpload
     * resets it so this happens once.
     */
    private boolean mEditByOcr;

    /**
     * Handles the add request through a weak reference, so a pending request does not hold the
     * activity strongly and results are dropped once it is collected. Work is done only when
     * isActive() returns false.
     */
    private static class AddTruckCallback implements BaseApi.ResponseCallback<SimpleTrcukResponse> {

        private WeakReference<AddTruckActivity> mActivityRef;

        AddTruckCallback(AddTruckActivity activity) {
            mActivityRef = new WeakReference<>(activity);
        }

        /**
         * Errors hide the progress dialog and toast a message chosen by the error code.
         */
        @Override
        public void onError2(int errorCode, Throwable e) {
            AddTruckActivity activity = mActivityRef.get();
            if (activity != null && !activity.isActive()) {
                activity.hideLoading();
                ToastUtils.showErrorByCode(activity, errorCode);
            }
        }

        @Override
        public void onResult(int resultCode, SimpleTrcukResponse result) {
            AddTruckActivity activity = mActivityRef.get();
            if (activity != null && !activity.isActive()) {
                activity.hideLoading();
                if (result != null) {
                    // Success counts only with a non-empty new truck id, which returnResult passes
                    // back; success without an id is shown as a no-data error, while a failed
                    // response shows the server's own message.
                    if (result.isSuccess()) {
                        SimpleTruckEntity data = result.getData();
                        if (data != null && !TextUtils.isEmpty(data.getTruckId())) {
                            activity.showToast(activity.getString(R.string.message_add_truck_success));
                            activity.returnResult(data.getTruckId());
                        } else {
                            ToastUtils.showNoDataError(activity);
                        }
                    } else {
                        activity.showToast(result.getMessage());
                    }
                } else {
                    ToastUtils.showNoDataError(activity);
                }
            }
        }
    }

    /**
     * Handles the edit request; the response carries no truck id, so the id is supplied through
     * setTruckId and returned to the caller on success.
     */
    private static class EditTruckCallback implements BaseApi.ResponseCallback<SimpleResponse> {

        private WeakReference<AddTruckActivity> mActivityRef;
        private String mTruckId;

        EditTruckCallback(AddTruckActivity activity) {
            mActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void onError2(int errorCode, Throwable e) {
            AddTruckActivity activity = mActivityRef.get();
            if (activity != null && !activity.isActive()) {
                activity.hideLoading();
                ToastUtils.showErrorByCode(activity, errorCode);
            }
        }

        @Override
        public void onResult(int resultCode, SimpleResponse result) {
            AddTruckActivity activity = mActivityRef.get();
            if (activity != null && !activity.isActive()) {
                activity.hideLoading();
                if (result != null) {
                    if (result.isSuccess()) {
                        // Both the outer response and its data must report success before the
                        // result is returned.
                        if (result.getData() != null && result.getData().isSuccess()) {
                            activity.showToast(activity.getString(R.string.message_edit_truck_success));
                            activity.returnResult(mTruckId);
                        }
                    } else {
                        activity.showToast(result.getMessage());
                    }
                } else {
                    ToastUtils.showNoDataError(activity);
                }
            }
        }

        /**
         * Returns this so it can be chained right after the constructor, as submitTruck does.
         */
        EditTruckCallback setTruckId(String truckId) {
            mTruckId = truckId;
            return this;
        }
    }

    /**
     * Ends the screen after a successful save: hides the keyboard, builds an AddTruckEntity with
     * back type 0, the plate text and the truck id, and returns it as JSON with RESULT_OK;
     * onBackPressed uses back type 1 for a new truck left unsaved.
     */
    private void returnResult(String truckId) {
        KeyboardUtils.hideKeyboard(mInputCarNumber);
        AddTruckEntity backEntity = new AddTruckEntity();
        backEntity.setBackType(0);
        backEntity.setCarNumber(mInputCarNumber.getText().toString());
        backEntity.setTruckId(truckId);
        Intent intent = new Intent();
        intent.putExtra("json_call_back", mJsonCallBack);
        intent.putExtra("json_params", JsonUtils.toJsonOrNull(backEntity));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Must run after mTruckId is set, because isNewTruck decides between an empty new form and
     * loading an existing truck.
     */
    private void setupViews() {
        if (isNewTruck()) {
            // A new truck starts with plate type code "1" and its default label, so the plate type
            // field already counts as filled.
            mCarNoType = "1";
            mLicenseView.setText(getString(R.string.car_no_type_default));
        } else {
            // 编辑时禁用车牌编辑
            mInputCarNumber.setEnabled(false);
            // The plate cannot change while editing, and it is greyed to show that.
            mInputCarNumber.setTextColor(ContextCompat.getColor(this, R.color.NC4));

            // 加载车辆信息
            loadTruckInfo(mTruckId);
        }

        mInputCarNumber.setOnClickListener(v -> KeyboardUtils.showKeyboard(getBaseContext(), mInputCarNumber));

        // The chooser gets the current code and answers through onActivityResult with
        // REQUEST_LICENSE_TYPE.
        mLicenseView.setOnClickListener(v -> TruckLicensePlateTypeChooseActivity.start(AddTruckActivity.this, REQUEST_LICENSE_TYPE, mCarNoType));

        mRuncertView.setOnClickListener(v -> showDatePicker());

        // Passing true makes a failed check toast the hint of the first empty field instead of
        // submitting.
        mSaveBtn.setOnClickListener(v -> {
            if (updateSaveButton(true)) {
                submitTruck();
            }
        });

        // 拍摄行驶证
        mOcrBtn.setOnClickListener(view -> {
            // Passes openLicenseUpload as the first callback and an empty lambda as the second, so
            // the photo screen opens only if the helper calls the first.
            G7CommonPersonalPrivacyCheckHelper.INSTANCE.checkOcrVehicleCertByCamera(
                AddTruckActivity.this,
                AddTruckActivity.this::openLicenseUpload,
                () -> {
                });
        });

        inputViews.add(mInputCarNumber);
        inputViews.add(mLicenseView);
        inputViews.add(mVehicleView);
        inputViews.add(mEngineView);
        inputViews.add(mCarTypeView);
        inputViews.add(mRuncertView);

        // One watcher is shared by all required fields; any edit marks the form dirty and rechecks
        // the save button without a toast.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mDirty = true;
                updateSaveButton(false);
            }
        };

        for (TextView textView : inputViews) {
            // 监听输入，控制保存按钮
            textView.addTextChangedListener(watcher);
        }
    }

    /**
     * Null or empty values are skipped so the field keeps its current text; other values are
     * trimmed before display.
     */
    private void fillField(TextView view, String value) {
        if (!TextUtils.isEmpty(value)) {
            view.setText(value.trim());
        }
    }

    /**
     * Scans inputViews in order for the first field whose trimmed text is empty, enables the save
     * button only if there is none, and returns the same result. Example: plate and plate type
     * filled, frame number blank: the loop stops at the frame field, its hint is toasted when
     * showMessage is true, and false is returned. Text made only of spaces counts as empty.
     */
    private boolean updateSaveButton(boolean showMessage) {
        TextView next = null;
        for (TextView textView : inputViews) {
            String text = textView.getText().toString();
            if (TextUtils.isEmpty(text.trim())) {
                next = textView;
                break;
            }
        }
        if (next != null && showMessage) {
            // The empty field's hint is the message, so each required field needs a hint set in
            // the layout.
            ToastUtils.showMessage(this, next.getHint().toString());
        }
        mSaveBtn.setEnabled(next == null);
        return next == null;
    }

    /**
     * Pops the back stack entry added in showDatePicker, which removes the picker fragment.
     */
    private void dismissDatePicker() {
        getFragmentManagerCompat().popBackStack();
    }

    private void setupTitleBar() {
        TitleBar titleBar = TitleBar.create(this);
        titleBar.setTitle(getString(R.string.title_traffic_violation_truck_edit), TitleBar.POS_MIDDLE);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                onBackPressed();
            }
        });
    }

    /**
     * A missing or empty truck id means adding a new truck; any other id means editing.
     */
    private boolean isNewTruck() {
        return TextUtils.isEmpty(mTruckId);
    }

    /**
     * Missing login data counts as a demo account here, so submitTruck refuses to save.
     */
    private boolean isNotDemoAccount() {
        LoginDataEntity loginData = SessionStore.getLoginData();
        return loginData != null && !loginData.isDemoAccount();
    }

    /**
     * Copies loaded truck data into the form, keeping the plate type code and owner id for the
     * edit request; the plate is upper-cased and trimmed before display.
     */
    private void fillTruckInfo(@NonNull NewTruckInfoEntity info) {
        mCarNoType = info.getCarNoType();
        mOwnId = info.getOwnId();

        //车牌加载出来转为大写,去除空格
        String carNum = info.getTruckNumber();
        if (!TextUtils.isEmpty(carNum)) {
            carNum = carNum.toUpperCase().trim();
        }

        fillField(mInputCarNumber, carNum);
        fillField(mLicenseView, info.getCarNoTypeName());
        fillField(mCarTypeView, info.getModelcode());
        fillField(mVehicleView, info.getVehicleNo());
        fillField(mEngineView, info.getEngineNo());
        fillField(mRuncertView, info.getRuncert());
        fillField(mOwnerView, info.getOwner());
        fillField(mUsageView, info.getUsenature());
        fillField(mBrandView, info.getDrivinglicensebrand());

        // Content and buttons appear after 1500 ms when mEditByOcr is true and after 10 ms
        // otherwise, posted on the content view.
        long delay = mEditByOcr ? 1500L : 10L;
        mContentView.postDelayed(() -> {
            mContentView.setVisibility(View.VISIBLE);
            mBtnGroup.setVisibility(View.VISIBLE);
        }, delay);
    }

    /**
     * Hides content, buttons and error view while the request runs. A request error shows its own
     * code, a response without success or data shows code 1, and cancelling the progress dialog
     * shows code 2 without a log; onButtonClick reloads for items 1, 2 and 3.
     */
    private void loadTruckInfo(String truckId) {
        mContentView.setVisibility(View.GONE);
        mBtnGroup.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        DialogUtils.bindCancelListener(showProgressDialog(this),
                TruckRequests.getTruckInfoForApp(this, truckId, new BaseApi.ResponseCallback<NewTruckInfoResponse>() {
            @Override
            public void onError2(int errorCode, Throwable e) {
                if (!AddTruckActivity.this.isActive()) {
                    hideLoading();
                    showError(errorCode, true);
                }
            }

            @Override
            public void onResult(int resultCode, NewTruckInfoResponse result) {
                if (!AddTruckActivity.this.isActive()) {
                    hideLoading();
                    if (result != null && result.isSuccess() && result.getData() != null) {
                        // openLicenseUpload runs before fillTruckInfo and clears mEditByOcr, so
                        // the fill that follows reads it as false.
                        if (mEditByOcr) {
                            openLicenseUpload();
                        }
                        fillTruckInfo(result.getData());
                    } else {
                        showError(1, true);
                    }
                }
            }
        }), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                showError(2, false);
            }
        });
    }

    /**
     * Demo accounts, and sessions without login data, get a toast instead of a request. Otherwise
     * the field texts are sent as they are: an add request with AddTruckCallback for a new truck,
     * or an edit with truck id, owner id and EditTruckCallback; no cancel listener is bound to
     * this progress dialog.
     */
    private void submitTruck() {
        if (!isNotDemoAccount()) {
            if (isNewTruck()) {
                showToast(getString(R.string.message_demo_account_not_add_truck));
            } else {
                showToast(getString(R.string.message_demo_account_not_edit_truck));
            }
            return;
        }

        DialogUtils.bindCancelListener(showProgressDialog(this), isNewTruck() ? TruckRequests.addTruck(this,
                mInputCarNumber.getText().toString(),
                mCarNoType,
                mCarTypeView.getText().toString(),
                mVehicleView.getText().toString(),
                mEngineView.getText().toString(),
                mRuncertView.getText().toString(),
                mOwnerView.getText().toString(),
                mUsageView.getText().toString(),
                mBrandView.getText().toString(),
                new AddTruckCallback(this)) : TruckRequests.editTruck(this,
                mTruckId,
                mOwnId,
                mInputCarNumber.getText().toString(),
                mCarNoType,
                mCarTypeView.getText().toString(),
                mVehicleView.getText().toString(),
                mEngineView.getText().toString(),
                mRuncertView.getText().toString(),
                mOwnerView.getText().toString(),
                mUsageView.getText().toString(),
                mBrandView.getText().toString(),
                new EditTruckCallback(this).setTruckId(mTruckId)), null);
    }

    /**
     * Asks before leaving with unsaved changes; confirming sets mExitConfirmed and repeats
     * onBackPressed so it passes the check, and touching outside does not close the dialog.
     */
    private void showCancelConfirm(String message) {
        final SimpleMessageDialog d = new SimpleMessageDialog();
        d.setMessage(message);
        d.setGravity(Gravity.CENTER_HORIZONTAL);
        d.setPositiveText(getString(R.string.confirm));
        d.setNegativeText(getString(R.string.cancel));
        d.setPositiveListener(view -> {
            d.dismiss2();
            mExitConfirmed = true;
            onBackPressed();
        });
        d.setNegativeListener(view -> d.dismiss2());
        d.setCancelableOnTouchOutside(false);
        ComponentUtils.showDialog(d, getFragmentManagerCompat(), "cancel");
    }

    /**
     * Picker times are Unix seconds: the range runs from now to 366 days ahead, and now is
     * preselected. Example: now = 1,700,000,000,000 ms gives a minimum of 1,700,000,000 s and a
     * maximum of 1,731,622,400 s, which is 366 × 86,400 s later.
     */
    private void showDatePicker() {
        DatePickerFragment picker = new DatePickerFragment();
        // 最大、小时间（时间戳）
        long now = System.currentTimeMillis();
        picker.setMaxTime2((now + DateUtils.DAY_IN_MILLIS * 366) / 1000);
        picker.setMinTime(now / 1000);
        // 标题
        picker.setTitle(getString(R.string.label_select_start_time));
        // 当前选中的时间（时间戳）
        picker.setTimeAndStyle(now / 1000, 2);
        // Confirm writes the chosen date as yyyy-MM-dd into the field, which fires the watcher,
        // then removes the picker.
        picker.setConfirmListener(v -> {
            // 选择完毕后的监听
            mRuncertView.setText(DateTimeUtils.formatUnixSeconds(picker.getSelectedTime(), "yyyy-MM-dd"));
            dismissDatePicker();
        });
        picker.setCancelListener(v -> dismissDatePicker());

        // Added to R.id.fragment_layout and the back stack, so dismissDatePicker can remove it
        // with popBackStack.
        FragmentTransaction transaction = getFragmentManagerCompat().beginTransaction();
        transaction.addToBackStack("date_picker");
        transaction.add(R.id.fragment_layout, picker, "date_picker");
        transaction.commit();
    }

    /**
     * Shows the error view with this activity as its button listener, which routes retries to
     * onButtonClick.
     */
    private void showError(int errorCode, boolean withLog) {
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showErrorWithLog(this, errorCode, withLog, this);
    }

    /**
     * 引导信息的对话框
     *
     * @param guideImageResId 引导图片的资源ID
     * @param guideInfoStr    显示的说明信息
     */
    private void showGuideDialog(int guideImageResId, String guideInfoStr) {
        // Inflates the guide layout into a plain Dialog with the given picture and text; its
        // single button only dismisses it.
        View view = LayoutInflater.from(this).inflate(R.layout.traffic_guide_dialog, null);
        final Dialog dialogShowImage = new Dialog(this, R.style.dialog_style);
        dialogShowImage.setContentView(view);
        ImageView guideImage = view.findViewById(R.id.guide_image);
        guideImage.setImageResource(guideImageResId);
        TextView guideInfo = view.findViewById(R.id.guide_string);
        guideInfo.setText(guideInfoStr);
        View guideKonw = view.findViewById(R.id.guide_i_know);
        guideKonw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                dialogShowImage.dismiss();
            }
        });
        ComponentUtils.showDialog(dialogShowImage);
    }

    /**
     * Offers a retry that reopens the licence photo screen; cancel only closes the dialog.
     */
    private void showOcrFailDialog(String message) {
        ConfirmCancelDialog d = ConfirmCancelDialog.newInstance(getString(R.string.hint_ocr_fail), message);
        d.setPositiveText(getString(R.string.label_ocr_retry));
        d.setNegativeText(getString(R.string.cancel));
        d.setPositiveListener(v -> {
            d.dismiss2();
            openLicenseUpload();
        });
        d.setNegativeListener(v -> d.dismiss2());
        d.setCancelableOnTouchOutside(false);
        ComponentUtils.showDialog(d, getFragmentManagerCompat(), "ConfirmCancelDialog");
    }

    /**
     * Shows the scanning dialog and keeps it in mOcrFragment so the recognition callback can
     * dismiss it.
     */
    private void createOcrFragment() {
        mOcrFragment = new ScanningDialog();
        ComponentUtils.showDialog(mOcrFragment, getFragmentManagerCompat(), "ocr");
    }

    /**
     * A negative request code starts the screen without waiting for a result; the OCR flag is not
     * set here, so it stays off.
     */
    public static void start(Activity activity, String truckId, int requestCode) {
        Intent intent = new Intent(activity, AddTruckActivity.class);
        intent.putExtra(EXTRA_TRUCK_ID, truckId);
        if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Clears mEditByOcr so the automatic photo request from loadTruckInfo happens once; the photo
     * result comes back under REQUEST_OCR.
     */
    private void openLicenseUpload() {
        startActivityForResult(new Intent(this, LicenseUploadActivity.class), REQUEST_OCR);
        mEditByOcr = false;
    }

    /**
     * Items 1, 2 and 3 from the error view all reload the same truck.
     */
    @Override
    public void onButtonClick(View v, int item) {
        switch (item) {
            case 1:
            case 2:
            case 3:
                loadTruckInfo(mTruckId);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled chooser or photo screen, are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_LICENSE_TYPE:
                    // The chooser returns a display name and a type code; the code is what
                    // submitTruck sends.
                    mLicenseView.setText(data.getStringExtra("extra_name"));
                    mCarNoType = data.getStringExtra("extra_type");
                    break;
                case REQUEST_OCR:
                    // The scanning dialog is shown before asking for the result, since the
                    // callback dismisses mOcrFragment.
                    createOcrFragment();
                    RecognizeHelper.requestResult(info -> {
                        mOcrFragment.dismissDialog();
                        // For an existing truck the recognized plate must equal the current plate
                        // text exactly, while a new truck accepts any plate; a null result or a
                        // mismatch offers a retry instead.
                        if (info != null) {
                            // 新增车辆时，不校验车牌号
                            if (isNewTruck() || info.getVehicleIdNormalized().equals(mInputCarNumber.getText().toString())) {
                                // success
                                mInputCarNumber.setText(info.getVehicleIdNormalized());
                                mCarTypeView.setText(info.getModelCodeOrEmpty());
                                mVehicleView.setText(info.getFrame());
                                mEngineView.setText(info.getEngine());
                                mOwnerView.setText(info.getOwner());
                                mUsageView.setText(info.getUseNature());
                                mBrandView.setText(info.getDrivingLicenseBrand());
                                // OCR sets neither plate type nor registration date, so this check
                                // toasts the hint of the first field still empty.
                                updateSaveButton(true);
                                ToastUtils.showMessage(getApplicationContext(), getString(R.string.hint_ocr_success));
                            } else {
                                // vehicleId does not match
                                showOcrFailDialog(getString(R.string.hint_ocr_fail_diff_car));
                            }
                        } else {
                            // we can't handle the result
                            showOcrFailDialog(getString(R.string.hint_ocr_fail_retry));
                        }
                    });
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is held while the form is dirty and not yet confirmed; the confirm button of the
        // dialog repeats this call.
        Analytics.reportBackPressed();
        // 有未保存的修改时提示确认
        if (!mExitConfirmed) {
            if (mDirty) {
                showCancelConfirm(getString(R.string.hint_car_editing));
                return;
            }
        }

        // A new truck left without saving still returns RESULT_OK, with back type 1 in the JSON
        // where a save sends 0; an edited truck returns no result here.
        if (isNewTruck()) {
            AddTruckEntity backEntity = new AddTruckEntity();
            backEntity.setBackType(1);
            Intent intent = new Intent();
            intent.putExtra("json_call_back", mJsonCallBack);
            intent.putExtra("json_params", JsonUtils.toJsonOrNull(backEntity));
            setResult(Activity.RESULT_OK, intent);
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.add_truck_main_layout);
        ButterKnife.bind(this);
        setupTitleBar();
        mEmptyView.setVisibility(View.GONE);
        mInputCarNumber.requestFocus();

        // Saved state takes precedence over the intent after recreation, so the truck id and
        // callback value survive; setupViews then runs with them.
        if (savedInstanceState != null) {
            mJsonCallBack = savedInstanceState.getString("json_call_back");
            mTruckId = savedInstanceState.getString(EXTRA_TRUCK_ID);
            mEditByOcr = savedInstanceState.getBoolean(EXTRA_EDIT_BY_OCR, false);
        } else {
            mJsonCallBack = getIntent().getStringExtra("json_call_back");
            mTruckId = getIntent().getStringExtra(EXTRA_TRUCK_ID);
            mEditByOcr = getIntent().getBooleanExtra(EXTRA_EDIT_BY_OCR, false);
        }

        setupViews();
    }

    @Override
    public void onEventMainThread(TitleHolder event) {
        // Any TitleHolder event delivered here closes the screen after handleEventOnce.
        handleEventOnce(event);
        finish();
    }

    /**
     * Each of the three guide icons opens a dialog with its matching picture and text; the click
     * is reported to Analytics after the dialog is shown.
     */
    @OnClick({R.id.item_frame_guide, R.id.item_engine_guide, R.id.item_car_type_guide})
    public void onGuideClick(View view) {
        switch (view.getId()) {
            case R.id.item_frame_guide:
                showGuideDialog(R.drawable.traffic_frame_guide2, getString(R.string.hint_frame_num_is_here));
                break;
            case R.id.item_engine_guide:
                showGuideDialog(R.drawable.traffic_engine_guide, getString(R.string.engine_num_is_here));
                break;
            case R.id.item_car_type_guide:
                showGuideDialog(R.drawable.traffic_cartype_guide, getString(R.string.car_type_is_here));
                break;
        }
        Analytics.onViewClicked(view);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the callback value and truck id so onCreate restores the same add or edit mode.
        outState.putString("json_call_back", mJsonCallBack);
        outState.putString(EXTRA_TRUCK_ID, mTruckId);
    }

    @Override
    protected String getPageTitle() {
        return null;
    }
}
