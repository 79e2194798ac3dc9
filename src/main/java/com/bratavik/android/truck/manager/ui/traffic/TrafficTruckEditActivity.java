/*
 * Edits the registration details of one truck. It loads the truck by the id in the intent and
 * fills the form. The user picks city, brand, carriage type, length and plate type in other
 * screens, and the frame and engine numbers are checked as they are typed before the result is
 * uploaded. onCreate reads the extras, fetches the city list when opened from a query, and wires
 * the watchers; the first onResume then fetches the truck, and picker results come back through
 * onActivityResult under request codes 0 to 4. hasRequiredInput refreshes the form's plain fields
 * from the views, fillTruckInfo copies them into truckInfo, and submitEdit sends it. A save may
 * answer with a captcha image whose typed code goes with the next submit, and both saving and
 * going back return a result that carries the caller's JS callback.
 */
package com.bratavik.android.truck.manager.ui.traffic;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.monitor.Analytics;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.TruckRequests;
import com.bratavik.android.truck.manager.database.OrmDBUtils;
import com.bratavik.android.truck.manager.entity.BackTypeEntity;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.net.entity.TrafficBlackListCityResponse;
import com.bratavik.android.truck.manager.net.entity.TrafficCityEntity;
import com.bratavik.android.truck.manager.net.entity.TrafficEditEntity;
import com.bratavik.android.truck.manager.net.entity.TrafficEditResponse;
import com.bratavik.android.truck.manager.net.entity.TruckInfoEntity;
import com.bratavik.android.truck.manager.net.entity.TruckInfoResponse;
import com.bratavik.android.truck.manager.net.entity.TruckSearchBrandListEntity;
import com.bratavik.android.truck.manager.ui.BaseActivity;
import com.bratavik.android.truck.manager.ui.CommonListViewActivity;
import com.bratavik.android.truck.manager.util.AppNavigator;
import com.bratavik.android.truck.manager.util.AppUtils;
import com.bratavik.android.truck.manager.util.JsonUtils;
import com.bratavik.android.truck.manager.util.KeyboardUtils;
import com.bratavik.android.truck.manager.util.NetErrorChecker;
import com.bratavik.android.truck.manager.util.RomCacheUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.bratavik.android.utils.ComponentUtils;
import com.bratavik.android.utils.HttpStatusUtils;
import com.bratavik.android.utils.ImageUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements EmptyView.ButtonClickListener so the retry buttons of the error states call back into
 * onButtonClick.
 */
public class TrafficTruckEditActivity extends BaseActivity implements EmptyView.ButtonClickListener {

    /**
     * Values of the EXTRA_FROM_WHICH extra. Only FROM_QUERY changes behaviour here: it switches
     * the form to the query-area layout, while every other value uses the length and carriage-type
     * layout.
     */
    public static final int FROM_DEFAULT = 0;
    public static final int FROM_QUERY = 1;
    public static final int FROM_HISTORY = 2;
    public static final int FROM_BLACKLIST = 3;
    /**
     * Request code for the plate-type picker, distinct from the literal codes 0 to 3 used by the
     * other pickers so onActivityResult can tell the results apart.
     */
    private static final int REQUEST_LICENSE_PLATE = 4;

    /**
     * Minimum length of a non-empty frame number; longer values also pass the check.
     */
    private static final int VIN_LENGTH = 17;//vin码长度
    /**
     * Minimum length of a non-empty engine number; longer values also pass.
     */
    private static final int ENGINE_NUMBER_LENGTH = 6;//发动机号码长度

    /**
     * Extra keys. The first two are read by readIntent; the list-type key and its two values tell
     * CommonListViewActivity which list to show.
     */
    public static final String EXTRA_TRUCK_ID = "traffic_truck_id";
    public static final String EXTRA_FROM_WHICH = "from_which";
    public static final String EXTRA_LIST_SHOW_TYPE = "list_view_show_type";
    public static final String EXTRA_TRUCK_TYPE = "truck_type";
    public static final String EXTRA_TRUCK_LENGTH = "truck_length";

    public static final int TAB_VEHICLE = 0;
    public static final int TAB_ENGINE = 1;

    private static final int FROM_LIST_CACHE = 0;
    private static final int FROM_LIST_DETAIL = 1;

    /**
     * Id of the truck being edited, taken from the intent and used for the first load and for
     * every retry.
     */
    private String truckId;

    /** 选中的品牌 */
    private String brand;
    /** 选中品牌的车辆类型 */
    private String type;
    /** 选中品牌的车辆类型ID */
    private String typeId;
    /** 选中品牌的车型型号 */
    private String model;

    /**
     * Plate type code from the loaded truck or from the plate-type picker; passed back as the
     * preselection when the picker is reopened.
     */
    private String carNoType;
    /**
     * Query area code, used only in query mode; set from the loaded truck or from the area picker,
     * and passed to checkCitySupport.
     */
    private String areaCode;
    /**
     * Length id and carriage type id and name, used only outside query mode; the ids go to
     * CommonListViewActivity as key_id to preselect the current choice.
     */
    private String length;
    private String carriageTypeId;
    private String carriageType;

    /**
     * Snapshots of the form that hasRequiredInput rewrites on each check, so vehicleNo and
     * engineNo hold the latest typed text by the time fillTruckInfo copies them.
     */
    private String cityName;
    private String brandName;
    private String vehicleNo;
    private String engineNo;
    /**
     * Set from the captcha dialog and copied into truckInfo by fillTruckInfo; the failure paths of
     * submitEdit clear it so a failed attempt does not carry the code into the next submit.
     */
    private String verifyCode;//用于在出现验证码时再次发送车和图的验证码

    /**
     * Cities from the blacklist request, or from its cache when the request fails; null until a
     * reply arrives, and while null checkCitySupport finds no match.
     */
    private List<TrafficCityEntity> cityList;

    /** 当前城市是否支持车俩状态查询 */
    private boolean cityUnsupported = true;

    /** 返回结果时回传的 JS 回调 */
    private String jsonCallBack;

    /** 车架号检查是否有效 */
    private boolean vehicleNoValid = true;
    /** 发动机号检查是否有效 */
    private boolean engineNoValid = true;

    /**
     * Which caller opened the screen; FROM_DEFAULT when the extra is absent.
     */
    private int fromWhich;

    /**
     * Makes onResume load the truck only once, so returning from a picker does not reload the
     * truck and overwrite the choices made so far.
     */
    private boolean firstResume = true;

    /**
     * Truck loaded from the server; fillTruckInfo writes the edited values into this same object,
     * which submitEdit then sends. While it is null, fillTruckInfo does nothing.
     */
    private TruckInfoEntity truckInfo;

    @BindView(R.id.empty_view)
    EmptyView mEmptyView;
    @BindView(R.id.content_view)
    ScrollView mScrollView;
    /** 车牌号 */
    @BindView(R.id.label_truck_num)
    TextView mTruckNum;
    /** 车辆别名 */
    @BindView(R.id.label_alias)
    TextView mAlias;
    /** 车辆城市 */
    @BindView(R.id.item_city_choose)
    TextView mCityChoose;
    /** 是否支持该城市的车辆状态查询 */
    @BindView(R.id.city_support_alert)
    TextView mCitySupport;
    /** 车辆品牌 */
    @BindView(R.id.item_brand_choose)
    TextView mBrandChoose;

    /** 车辆长度、类型布局， 车辆查询的时候隐藏 */
    @BindView(R.id.type_and_length_layout)
    LinearLayout mTypeAndLengthLayout;
    /** 车辆长度 */
    @BindView(R.id.item_truck_length)
    TextView mTruckLengthChoose;
    /** 车型（车辆类型） */
    @BindView(R.id.item_truck_type)
    TextView mTruckTypeChoose;
    /** 车辆城市 */
    @BindView(R.id.choose_city_layout)
    LinearLayout mChooseCityLayout;

    /** 车辆识别号码（vin）输入框 */
    @BindView(R.id.item_vehicle_edit)
    EditText mVehicleEdit;
    /** 车架号码提示 */
    @BindView(R.id.vehicle_num_wrong)
    TextView mVehicleNumWrong;
    /** 发动机号码输入框 */
    @BindView(R.id.item_engine_edit)
    EditText mEngineEdit;
    /** 发动机号码提示 */
    @BindView(R.id.engine_num_wrong)
    TextView mEngineNumWrong;
    /** 车牌类型 */
    @BindView(R.id.item_license_plate_type_choose)
    TextView mLicensePlateType;
    /** 保存 */
    @BindView(R.id.truck_info_save)
    TextView mSaveTextView;

    @Override
    protected String getPageTitle() {
        return getString(R.string.title_traffic_violation_truck_edit);
    }

    /**
     * Must run before the blacklist request and initViews, which branch on fromWhich; jsonCallBack
     * is only echoed back in the result intents.
     */
    private void readIntent() {
        Intent intent = getIntent();
        truckId = intent.getStringExtra(EXTRA_TRUCK_ID);
        fromWhich = intent.getIntExtra(EXTRA_FROM_WHICH, FROM_DEFAULT);
        jsonCallBack = intent.getStringExtra("json_call_back");
    }

    /**
     * Any TitleHolder event closes the screen after handleEventOnce has received it.
     */
    @Override
    public void onEventMainThread(TitleHolder titleEvent) {
        handleEventOnce(titleEvent);
        finish();
    }

    /**
     * Copies the field state into truckInfo just before upload: brand fields come from the loaded
     * truck or the brand picker, and the numbers from the latest canSave run. Query mode sends
     * only the area code and other modes only length and carriage type, matching what the form
     * shows.
     */
    private void fillTruckInfo() {
        if (truckInfo != null) {
            truckInfo.setBrand(brand);
            truckInfo.setType(type);
            truckInfo.setTypeId(typeId);
            truckInfo.setModel(model);

            truckInfo.setVehicleNo(vehicleNo);
            truckInfo.setEngineNo(engineNo);
            truckInfo.setVerifyCode(verifyCode);
            truckInfo.setCarNoType(carNoType);

            if (fromWhich == FROM_QUERY) {
                truckInfo.setQueryAreaCode(areaCode);
            } else {
                truckInfo.setLength(length);
                truckInfo.setCarriageTypeId(carriageTypeId);
                truckInfo.setCarriageType(carriageType);
            }
        }
    }

    /**
     * Shows the plate and alias if a truck is already present, and keeps Save disabled until a
     * watcher finds the form complete.
     */
    private void initViews() {
        if (truckInfo != null) {
            mTruckNum.setText(truckInfo.getCarNum());
            mAlias.setText(truckInfo.getAliasName());
        }

        // Length and carriage type are editable only outside query mode.
        if (fromWhich != FROM_QUERY) {
            mTypeAndLengthLayout.setVisibility(View.VISIBLE);
        }

        mSaveTextView.setEnabled(false);

        // One shared watcher re-runs canSave whenever a picker result changes the city, length,
        // type or brand text. The plate type view has no watcher, so onActivityResult re-checks it
        // explicitly.
        SaveStateWatcher watcher = new SaveStateWatcher();
        mCityChoose.addTextChangedListener(watcher);
        mTruckLengthChoose.addTextChangedListener(watcher);
        mTruckTypeChoose.addTextChangedListener(watcher);
        mBrandChoose.addTextChangedListener(watcher);

        //VIN码不足17位或含有非字母数字字符时提示错误
        mVehicleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Forces upper case. The watcher detaches itself so its own setText does not
                // re-enter it, then moves the cursor to the end because setText resets it; typing
                // "lfv" shows "LFV".
                mVehicleEdit.removeTextChangedListener(this);
                mVehicleEdit.setText(s.toString().toUpperCase());
                mVehicleEdit.setSelection(s.toString().length());
                mVehicleEdit.addTextChangedListener(this);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field counts as valid; a non-empty one must be letters and digits only
                // and at least VIN_LENGTH long. "LFV12" fails on length, and a 17-character value
                // containing a hyphen fails on the hyphen.
                mVehicleNumWrong.setVisibility(View.GONE);
                vehicleNoValid = true;

                String vin = mVehicleEdit.getText().toString();
                if (!TextUtils.isEmpty(vin)) {
                    Pattern p = Pattern.compile("[^A-Za-z0-9]");
                    Matcher m = p.matcher(vin);
                    if (m.find() || vin.length() < VIN_LENGTH) {
                        mVehicleNumWrong.setVisibility(View.VISIBLE);
                        vehicleNoValid = false;
                    }
                }

                // Recomputed on every edit, which also refreshes vehicleNo and engineNo through
                // hasRequiredInput.
                mSaveTextView.setEnabled(canSave());
            }
        });
        //发动机 需要检查标准
        mEngineEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same upper-casing and cursor handling as the frame number field.
                mEngineEdit.removeTextChangedListener(this);
                mEngineEdit.setText(s.toString().toUpperCase());
                mEngineEdit.setSelection(s.toString().length());
                mEngineEdit.addTextChangedListener(this);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the frame number, with ENGINE_NUMBER_LENGTH: "AB12" is too short,
                // "AB1234" passes and an empty field is allowed.
                mEngineNumWrong.setVisibility(View.GONE);
                engineNoValid = true;

                String engine = mEngineEdit.getText().toString();
                if (!TextUtils.isEmpty(engine)) {
                    Pattern p = Pattern.compile("[^A-Za-z0-9]");
                    Matcher m = p.matcher(engine);
                    if (m.find() || engine.length() < ENGINE_NUMBER_LENGTH) {
                        mEngineNumWrong.setVisibility(View.VISIBLE);
                        engineNoValid = false;
                    }
                }

                mSaveTextView.setEnabled(canSave());
            }
        });
    }

    /**
     * Fills cityList for query mode. A successful reply is used and written to the cache; a failed
     * request falls back to the last cached reply, if any.
     */
    private void loadBlackListCities() {
        TruckRequests.getBlackListCity(this, new BaseApi.ResponseCallback<TrafficBlackListCityResponse>() {
            @Override
            public void onError2(int statusCode, Throwable error) {
                if (!isActive()) {
                    TrafficBlackListCityResponse blackListCityResponse = RomCacheUtils.getTrafficBlackList();
                    if(blackListCityResponse != null && blackListCityResponse.getData() != null) {
                        cityList = blackListCityResponse.getData().getList();
                    }
                }
            }

            @Override
            public void onResult(int statusCode, TrafficBlackListCityResponse response) {
                // A reply that is empty or not successful leaves both cityList and the cache as
                // they were.
                if (!isActive() && response != null && response.getData() != null && response.isSuccess()) {
                    cityList = response.getData().getList();
                    RomCacheUtils.setTrafficBlackList(response);
                }
            }
        });
    }

    /**
     * Shows progress and fetches the truck. Success goes through applyTruckInfo; failure replaces
     * the form with an empty view whose retry button calls back here.
     */
    private void loadTruckInfo(String truckId) {
        showProgress(true);
        TruckRequests.getTruckInfo(this, truckId, new BaseApi.ResponseCallback<TruckInfoResponse>() {
            @Override
            public void onError2(int statusCode, Throwable error) {
                if (!isActive()) {
                    hideLoading();
                    // Empty view type 1 marks a server error status, 3 an unreachable network and
                    // 2 anything else; onButtonClick retries on all three.
                    if (HttpStatusUtils.isErrorCode(statusCode)) {
                        //服务端返回error
                        showEmptyState(1);
                    } else {
                        if(NetErrorChecker.isNetUnavailable(statusCode)) {
                            showEmptyState(3);
                        } else {
                            showEmptyState(2);
                        }
                    }
                    ToastUtils.showErrorByCode(TrafficTruckEditActivity.this, statusCode);
                }
            }

            @Override
            public void onResult(int statusCode, TruckInfoResponse response) {
                if (!isActive()) {
                    hideLoading();
                    // A reply that is not successful is shown as the server-error state.
                    if (response != null && response.isSuccess()) {
                        truckInfo = response.getData();
                        applyTruckInfo(truckInfo);
                    } else {
                        showEmptyState(1);
                    }
                }
            }
        });
    }

    /**
     * Copies the loaded truck into the field state and the form. Setting the texts fires their
     * watchers, which run canSave and may enable Save, so Save is disabled again at the end: an
     * unchanged truck cannot be saved until the user edits something.
     */
    private void applyTruckInfo(TruckInfoEntity data) {
        if (data != null) {
            brand = data.getBrand();
            type = data.getType();
            typeId = data.getTypeId();
            model = data.getModel();
            vehicleNo = data.getVehicleNo();
            engineNo = data.getEngineNo();
            carNoType = data.getCarNoType();

            mEmptyView.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);

            mTruckNum.setText(data.getCarNum());
            mAlias.setText(data.getAliasName());
            mVehicleEdit.setText(data.getVehicleNo());
            mEngineEdit.setText(data.getEngineNo());

            mLicensePlateType.setText(data.getCarNoTypeName());

            // The brand view keeps its previous text when the joined brand, type and model come
            // out empty.
            String brandItem = AppUtils.joinLines(data.getBrand(), data.getType(), data.getModel());
            if (!TextUtils.isEmpty(brandItem)) {
                mBrandChoose.setText(brandItem);
            }
            if (fromWhich == FROM_QUERY) {
                areaCode = data.getQueryAreaCode();
                if (!TextUtils.isEmpty(areaCode)) {
                    checkCitySupport(areaCode);
                    // The city label is looked up by code in the local area table.
                    mCityChoose.setText(OrmDBUtils.getAreaFromCode(this, areaCode).getName());
                }
            } else {
                length = data.getLength();
                carriageTypeId = data.getCarriageTypeId();
                carriageType = data.getCarriageType();
                if (!TextUtils.isEmpty(length)) {
                    // The unit string is added for display only; length keeps the raw value that
                    // fillTruckInfo sends back.
                    mTruckLengthChoose.setText(length + getString(R.string.unit_mi));
                }
                if (!TextUtils.isEmpty(data.getCarriageType())) {
                    mTruckTypeChoose.setText(data.getCarriageType());
                }
            }

            mSaveTextView.setEnabled(false);
        } else {
            // A successful reply without data is treated like a server error.
            showEmptyState(1);
        }
    }

    /**
     * Save is disabled first so repeated taps cannot start more uploads while one is pending. The
     * boolean argument marks query mode. A true result finishes with back type 0; a false one
     * opens the captcha dialog when an image comes back, or otherwise shows the server message.
     */
    private void submitEdit() {
        mSaveTextView.setEnabled(false);
        fillTruckInfo();
        showProgress(true);
        TruckRequests.updateTruckInfo(this, truckInfo, fromWhich == FROM_QUERY, new BaseApi.ResponseCallback<TrafficEditResponse>() {
            @Override
            public void onError2(int statusCode, Throwable error) {
                if (!isActive()) {
                    hideLoading();
                    mSaveTextView.setEnabled(true);
                    // Clearing the code keeps a failed attempt from sending it again on the next
                    // tap.
                    verifyCode = null;
                    ToastUtils.showErrorByCode(TrafficTruckEditActivity.this, statusCode);
                }
            }

            @Override
            public void onResult(int statusCode, TrafficEditResponse response) {
                if (!isActive()) {
                    hideLoading();
                    if (response == null) {
                        mSaveTextView.setEnabled(true);
                        verifyCode = null;
                        showToast(getString(R.string.truck_info_save_failed));
                        return;
                    }
                    if (response.isSuccess()) {
                        TrafficEditEntity editEntity = response.getData();

                        if (editEntity != null) {
                            if (editEntity.getResult()) {
                                ToastUtils.showShortRes(TrafficTruckEditActivity.this, R.string.save_successful);
                                // Back type 0 in json_params marks a completed save for the
                                // caller, as opposed to the 1 sent by onBackPressed; the caller's
                                // callback string goes back with it.
                                BackTypeEntity otherActivity = new BackTypeEntity();
                                otherActivity.setBackType(0);
                                Intent intent = new Intent();
                                intent.putExtra("json_params", JsonUtils.toJsonOrNull(otherActivity));
                                intent.putExtra("json_call_back", jsonCallBack);
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                //编辑失败
                                if (!TextUtils.isEmpty(editEntity.getAuthImg())) {
                                    //返回验证码，需要弹出输入验证码
                                    showVerifyCodeDialog(editEntity.getAuthImg());
                                } else {
                                    //提示用户无法上传车辆信息
                                    showSubmitError(response.getCode(), response.getMessage());
                                }
                            }
                        } else {
                            //提示用户无法上传车辆信息
                            showSubmitError(response.getCode(), response.getMessage());
                        }
                    } else {
                        //提示用户无法上传车辆信息
                        showSubmitError(response.getCode(), response.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 表单项是否符合提交的要求
     */
    private boolean canSave() {
        // Both number flags come from the edit watchers, so a bad frame or engine number blocks
        // saving even when every required field is filled.
        return hasRequiredInput() && vehicleNoValid && engineNoValid;
    }

    /**
     * 是否已经填写了必填表单项
     */
    private boolean hasRequiredInput() {

        // Side effect: rewrites cityName, brandName, vehicleNo and engineNo from the views, which
        // is how the typed numbers reach fillTruckInfo.
        cityName = mCityChoose.getText().toString();
        brandName = mBrandChoose.getText().toString();

        vehicleNo = mVehicleEdit.getText().toString();
        engineNo = mEngineEdit.getText().toString();
        String licenseType = mLicensePlateType.getText().toString();

        // Query mode needs brand, both numbers and plate type; the city is read but not required.
        if (fromWhich == FROM_QUERY) {
            return !(TextUtils.isEmpty(brandName) || TextUtils.isEmpty(vehicleNo) || TextUtils.isEmpty(engineNo) || TextUtils.isEmpty(licenseType));
        } else {
            // Other modes need the plate type plus at least one of length, carriage type, brand,
            // frame number or engine number. With a plate type and only a length chosen the result
            // is true; with all five empty it is false.
            return !TextUtils.isEmpty(licenseType) && !(TextUtils.isEmpty(mTruckLengthChoose.getText().toString()) && TextUtils.isEmpty(mTruckTypeChoose.getText().toString())
                    && TextUtils.isEmpty(brandName) && TextUtils.isEmpty(vehicleNo) && TextUtils.isEmpty(engineNo));
        }
    }

    /**
     * Shows the city alert and clears cityUnsupported only when areaCode appears in cityList; with
     * cityList null or no match, the alert stays hidden and cityUnsupported stays true. areaCode
     * must be non-null, since equals is called on it.
     */
    private void checkCitySupport(String areaCode) {

        // Reset first so the result for a previous city does not survive a change of city.
        mCitySupport.setVisibility(View.GONE);
        cityUnsupported = true;

        if (cityList != null) {
            for (TrafficCityEntity cityEntity : cityList) {
                if (cityEntity != null) {
                    if (areaCode.equals(cityEntity.getAreaCode())) {
                        mCitySupport.setVisibility(View.VISIBLE);
                        cityUnsupported = false;
                    }
                }
            }
        }
    }

    /**
     * Swaps the form for the empty view and registers this activity for its button.
     */
    private void showEmptyState(int type) {
        mEmptyView.setVisibility(View.VISIBLE);
        mScrollView.setVisibility(View.GONE);
        mEmptyView.showViewTypeWithListener(type, this);
    }

    /**
     * Retry for the three error states shown by loadTruckInfo and applyTruckInfo.
     */
    @Override
    public void onButtonClick(View v, int type) {
        if (type == 1 || type == 2 || type == 3) {
            loadTruckInfo(truckId);
        }
    }

    /**
     * One handler for all clickable items. Each picker starts with its own request code, which
     * onActivityResult matches, and every click is also reported to Analytics.
     */
    @OnClick({2131297286, 2131297277, 2131297323, 2131297294, 2131297320, 2131297318, 2131297293, 2131298452,
            2131296382, 2131297300})
    public void onItemClick(View view) {
        switch (view.getId()) {
            case R.id.item_city_choose:
                // Passes the current area code so the picker can preselect it; the result returns
                // under request code 0.
                Intent intent = new Intent(this, TrafficAreaPickerActivity.class);
                intent.putExtra("area_code", areaCode);
                startActivityForResult(intent, 0);
                break;
            case R.id.item_brand_choose:
                // onActivityResult reads the chosen brand as JSON under request code 1.
                AppNavigator.openTrafficBrandSearch(this, 1);
                break;
            case R.id.item_truck_type:
                Intent typeIntent = new Intent(this, CommonListViewActivity.class);
                // key_id carries the current carriage type id so the list can mark it; the result
                // returns under code 2.
                typeIntent.putExtra(EXTRA_LIST_SHOW_TYPE, EXTRA_TRUCK_TYPE);
                typeIntent.putExtra("key_id", carriageTypeId);
                startActivityForResult(typeIntent, 2);
                break;
            case R.id.item_truck_length:
                // Same list screen showing lengths, with the current length id; the result returns
                // under code 3.
                Intent lengthIntent = new Intent(this, CommonListViewActivity.class);
                lengthIntent.putExtra(EXTRA_LIST_SHOW_TYPE, EXTRA_TRUCK_LENGTH);
                lengthIntent.putExtra("key_id", length);
                startActivityForResult(lengthIntent, 3);
                break;
            case R.id.item_license_plate_type_choose:
                TruckLicensePlateTypeChooseActivity.start(this, REQUEST_LICENSE_PLATE, carNoType);
                break;
            case R.id.alert_truck_num:
                AppUtils.scanMediaFile(this, "4000000000");
                break;
            case R.id.item_frame_guide:
                showGuideDialog(R.drawable.traffic_frame_guide, getString(R.string.frame_num_is_here));
                break;
            case R.id.item_engine_guide:
                showGuideDialog(R.drawable.traffic_engine_guide, getString(R.string.engine_num_is_here));
                break;
            case R.id.truck_info_save:
                submitEdit();
                break;
            default:
                break;
        }

        Analytics.onViewClicked(view);
    }

    /**
     * Shows an image and caption that point to where the number is found; the single button only
     * dismisses the dialog.
     */
    private void showGuideDialog(int res, String message) {
        View view = LayoutInflater.from(this).inflate(R.layout.traffic_guide_dialog, null);
        final Dialog dialog = new Dialog(this, R.style.dialog_style);
        dialog.setContentView(view);

        ImageView guideImage = (ImageView) view.findViewById(R.id.guide_image);
        guideImage.setImageResource(res);

        TextView guideString = (TextView) view.findViewById(R.id.guide_string);
        guideString.setText(message);

        view.findViewById(R.id.guide_i_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                dialog.dismiss();
            }
        });

        // 开启对话框
        ComponentUtils.showDialog(dialog);
    }

    /**
     * Shared failure path: re-enables Save, drops any captcha code and shows the server message
     * with its code.
     */
    private void showSubmitError(int statusCode, String message) {
        mSaveTextView.setEnabled(true);
        verifyCode = null;
        showErrorToast(message, statusCode);
    }

    /**
     * encodeString holds a base64 image. If it cannot be decoded, a save failure is shown and Save
     * stays as submitEdit left it, disabled.
     */
    private void showVerifyCodeDialog(String encodeString) {
        Bitmap bitmap = ImageUtils.decodeBase64ToBitmap(encodeString);
        if (bitmap != null) {
            mSaveTextView.setEnabled(true);

            View view = LayoutInflater.from(this).inflate(R.layout.verify_code_view, null);
            final Dialog dialog = new Dialog(this, R.style.dialog_style);
            dialog.setContentView(view);

            ImageView verifyCodeImage = (ImageView) view.findViewById(R.id.verify_code);
            verifyCodeImage.setImageBitmap(bitmap);

            final EditText verifyCodeInput = (EditText) view.findViewById(R.id.input_verify_code);

            final TextView confirmButton = (TextView) view.findViewById(R.id.verify_code_confirm);
            // Confirm stays disabled and greyed with C6 until something is typed, then switches to
            // C1; clearing the input greys it again.
            confirmButton.setEnabled(false);
            confirmButton.setTextColor(getResources().getColor(R.color.C6));

            verifyCodeInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (TextUtils.isEmpty(verifyCodeInput.getText().toString())) {
                        confirmButton.setEnabled(false);
                        confirmButton.setTextColor(getResources().getColor(R.color.C6));
                    } else {
                        confirmButton.setEnabled(true);
                        confirmButton.setTextColor(getResources().getColor(R.color.C1));
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
            });

            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    // The typed code is kept in verifyCode, and the resubmit copies it into
                    // truckInfo through fillTruckInfo.
                    verifyCode = verifyCodeInput.getText().toString();
                    KeyboardUtils.hideKeyboard(v);
                    dialog.dismiss();
                    submitEdit();
                }
            });

            //开启对话框
            ComponentUtils.showDialog(dialog);
        } else {
            showToast(getString(R.string.truck_info_save_failed));
        }
    }

    /**
     * readIntent must come before the blacklist request and initViews, which both depend on
     * fromWhich; the truck itself loads later, in the first onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.traffic_violation_truck_edit);
        ButterKnife.bind(this);
        TitleBar titleBar = TitleBar.create(this);
        titleBar.setTitle(getPageTitle(), TitleBar.POS_MIDDLE);
        titleBar.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                KeyboardUtils.hideKeyboard(v);
                onBackPressed();
            }
        });
        readIntent();
        if (fromWhich == FROM_QUERY) {
            loadBlackListCities();
        }
        initViews();
    }

    /**
     * Returns RESULT_OK even when leaving, with back type 1 and the callback, so the caller can
     * tell leaving apart from a completed save; the result is set before super finishes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        Analytics.reportBackPressed();
        BackTypeEntity otherActivity = new BackTypeEntity();
        otherActivity.setBackType(1);
        Intent intent = new Intent();
        intent.putExtra("json_params", JsonUtils.toJsonOrNull(otherActivity));
        intent.putExtra("json_call_back", jsonCallBack);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    /**
     * Picker results by request code: 0 city, 1 brand, 2 carriage type, 3 length,
     * REQUEST_LICENSE_PLATE plate type. A cancelled picker changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // The city text change fires SaveStateWatcher, so no explicit canSave call is
                    // needed here, unlike the plate type case.
                    areaCode = data.getStringExtra("area_code");
                    checkCitySupport(areaCode);
                    String cityName = data.getStringExtra("chosen_city");
                    mCityChoose.setText(cityName);
                    break;
                case 1:
                    String brandString = data.getStringExtra("brand_item");
                    if (!TextUtils.isEmpty(brandString)) {
                        TruckSearchBrandListEntity.TruckSearchBrandItemEntity brandItemEntity = JsonUtils.fromJsonOrNull(brandString,
                                TruckSearchBrandListEntity.TruckSearchBrandItemEntity.class);
                        if (brandItemEntity != null) {
                            //选中了车辆品牌
                            mBrandChoose.setText(brandItemEntity.getBrand() + brandItemEntity.getType() + "\n" + brandItemEntity.getModel());
                            this.brand = brandItemEntity.getBrand();
                            this.type = brandItemEntity.getType();
                            this.typeId = brandItemEntity.getId();
                            this.model = brandItemEntity.getModel();
                        }
                    }
                    break;
                case 2:
                    carriageType = data.getStringExtra("key_selected_value");
                    mTruckTypeChoose.setText(carriageType);
                    carriageTypeId = data.getStringExtra("key_id");
                    break;
                case 3:
                    // The label shows the picked value, while length keeps its id for the upload.
                    mTruckLengthChoose.setText(data.getStringExtra("key_selected_value"));
                    length = data.getStringExtra("key_id");
                    break;
                case REQUEST_LICENSE_PLATE:
                    mLicensePlateType.setText(data.getStringExtra("extra_name"));
                    carNoType = data.getStringExtra("extra_type");
                    // The plate type view has no watcher, so Save is re-evaluated here.
                    mSaveTextView.setEnabled(canSave());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The load waits until the first onResume, after initViews has wired the watchers.
        if (firstResume) {
            firstResume = false;
            loadTruckInfo(truckId);
        }
    }

    /**
     * Shared by the four picker-driven text views; only afterTextChanged does any work,
     * re-checking canSave after each change.
     */
    private class SaveStateWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            mSaveTextView.setEnabled(canSave());
        }
    }
}
