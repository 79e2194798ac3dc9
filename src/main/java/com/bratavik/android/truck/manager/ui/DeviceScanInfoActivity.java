/*
 * Shows the binding state of a scanned device and lets the user bind it to a plate number or
 * unbind it. onCreate takes an org code and scan result from saved state or the launch intent and
 * sends a query; every request first records its kind in requestType, and the shared response and
 * error handlers dispatch on that field. A successful query picks one layout through
 * handleDeviceType: device info with a selectable plate list, a bound view with an unbind button,
 * a free-text plate input, or an error screen. Bind, unbind and force-bind requests only go out
 * after a confirmation dialog and only while deviceEntity is set. Each setContentView is followed
 * by ButterKnife.bind, so the nullable view fields refer only to views of the layout currently
 * shown.
 */
package com.bratavik.android.truck.manager.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.bratavik.android.fragment.BaseDialog;
import com.bratavik.android.fragment.SimpleMessageDialog;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api2.DeviceBindingApi;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.util.ImageLoadHelper;
import com.bratavik.android.truck.manager.util.KeyboardUtils;
import com.bratavik.android.truck.manager.util.SessionHelper;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.net.entity.LoginUserEntity;
import com.bratavik.android.truck.manager.net.entity.ServerResponse;
import com.bratavik.android.truck.manager.net.entity.ems.CodeResultResponse;
import com.bratavik.android.truck.manager.net.entity.ems.EmsInfoEntity;
import com.bratavik.android.truck.manager.net.entity.ems.QueryBindDeviceEntity;
import com.bratavik.android.truck.manager.net.entity.ems.QueryBindDeviceResponse;
import com.bratavik.android.truck.manager.view.CallServiceDialog;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.bratavik.android.utils.ComponentUtils;
import com.bratavik.android.utils.IntentUtils;
import com.bratavik.android.view.AutoFitGridView;
import com.bratavik.android.truck.manager.ui.message.DividerView;

import app.monitor.Analytics;

import java.util.List;

/**
 * Implements the empty view's button callback so that its retry button runs the device query
 * again.
 */
public class DeviceScanInfoActivity extends ServerResponseFragment<ServerResponse> implements EmptyView.ButtonClickListener {

    private static final String TAG = "DeviceScanInfoActivity";

    private static final boolean DEBUG = false;

    /**
     * Request code for launching EditCarNumActivity from a plate row; onActivityResult matches on
     * it to apply the edited plate.
     */
    private static final int REQUEST_EDIT_CAR_NUM = 101;

    /**
     * Inclusive length range for a typed plate: 7 or 8 characters enables Save, while 6 or 9 keeps
     * it disabled.
     */
    private static final int CAR_NUM_MAX_LENGTH = 8;
    private static final int CAR_NUM_MIN_LENGTH = 7;

    /**
     * These keys serve both as intent extras and as saved-state keys, so onCreate reads either
     * source with the same names.
     */
    static final String EXTRA_ORG_CODE = "extra.org.code";

    static final String EXTRA_SCAN_RESULT = "extra.scan.result";

    /**
     * Kinds of request; only the latest is remembered, so a new request overrides how a pending
     * reply will be handled.
     */
    private static final int TYPE_QUERY = 1;
    private static final int TYPE_BIND = 2;
    private static final int TYPE_UNBIND = 3;

    private String orgCode;

    /**
     * For devices on the legacy path this is replaced by the device number, and
     * onSaveInstanceState stores the replaced value.
     */
    private String scanResult;

    /**
     * Set only after a query succeeds with data and cleared when a new query starts; the dialogs
     * and the edit button do nothing while it is null.
     */
    private QueryBindDeviceEntity deviceEntity;

    private int requestType;

    /**
     * Created only by showCarNumList; it stays null on other layouts, so the bind button and
     * activity results check it first.
     */
    private CarNumAdapter carNumAdapter;

    /**
     * All view fields are nullable because each layout holds only some of these IDs, and the ones
     * absent from the current layout stay unbound.
     */
    @BindView(R.id.device_error_empty_view)
    @Nullable
    EmptyView mEmptyView;

    @BindView(R.id.device_error_re_scan)
    @Nullable
    LinearLayout mReScanContent;

    @BindView(R.id.btn_save)
    @Nullable
    Button mBindSave;

    @BindView(R.id.tv_device_name)
    @Nullable
    TextView mTvDeviceName;

    @BindView(R.id.tv_device_num)
    @Nullable
    TextView mTvDeviceNum;

    @BindView(R.id.tv_car_num)
    @Nullable
    TextView mTvCarNum;

    @BindView(R.id.tv_line_name)
    @Nullable
    TextView mTvLineName;

    @BindView(R.id.v_divide)
    @Nullable
    DividerView mDividerDash;

    @BindView(R.id.iv_device_img)
    @Nullable
    ImageView mIvDeviceImg;

    @BindView(R.id.input_car_number)
    @Nullable
    TextView mCarNumberInput;

    @BindView(R.id.tv_compat_car_type)
    @Nullable
    TextView mTvCompatCarType;

    @BindView(R.id.tv_car_type_hint)
    @Nullable
    TextView mCarTypeHint;

    @BindView(R.id.unbind_btn)
    @Nullable
    Button mUnbind;

    @BindView(R.id.ll_bind_group)
    @Nullable
    LinearLayout mLlBindGroup;

    @BindView(R.id.btn_bind)
    @Nullable
    Button mBtnBind;

    @BindView(R.id.container_unbind)
    @Nullable
    LinearLayout mContainerUnbind;

    @BindView(R.id.container_has_bind_device)
    @Nullable
    LinearLayout mContainerHasBindDevice;

    @BindView(R.id.gv_carnum_content)
    @Nullable
    AutoFitGridView mGvCarnumContent;

    /**
     * True only for a type of zero or less with device_type 100 or 110; a plate clash on bind then
     * offers a force bind instead of the service dialog.
     */
    private boolean isLegacyDevice;

    /**
     * Plate last passed to confirmBindCarNum, kept even if that dialog is cancelled; the
     * force-bind request sends this value.
     */
    private String pendingCarNum;

    /**
     * 起始入口
     */
    public static void start(String orgCode, String result,
                             @NonNull Activity activity) {
        // Both extras are required: onCreate finishes straight away if either is empty.
        Intent intent = new Intent(activity, DeviceScanInfoActivity.class);
        intent.putExtra(EXTRA_ORG_CODE, orgCode);
        intent.putExtra(EXTRA_SCAN_RESULT, result);
        activity.startActivity(intent);
    }

    /**
     * Dialog shown after a successful bind; pressing its button or dismissing it finishes the host
     * activity.
     */
    public static class BindSuccessDialog extends BaseDialog {

        /**
         * Takes the activity so both listeners can finish it; touches outside do not close the
         * dialog.
         */
        private static void showBindSuccess(final DeviceScanInfoActivity activity) {
            BaseDialog dialog = new BindSuccessDialog();
            dialog.setCancelableOnTouchOutside(false);
            dialog.setPositiveText(activity.getString(R.string.label_known));
            dialog.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    activity.finish();
                }
            });
            dialog.setOnDismissListener2(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    activity.finish();
                }
            });
            ComponentUtils.showDialog(dialog, activity.getSupportFragmentManager(), "Bind Success Dialog");
        }

        @Override
        protected View createContentView() {
            return LayoutInflater.from(getContext()).inflate(
                    R.layout.dialog_ems_bind_device_success, null);
        }

        /**
         * Called when hidden has been changed.
         *
         * @param hidden True if the fragment is not visible to the end user; otherwise
         *               False if it is visible.
         */
        @Override
        public void onHiddenChanged(boolean hidden) {
            // Each lifecycle override reports to analytics first and then calls the superclass, so
            // the base behaviour is kept.
            Analytics.onFragmentHidden2(this, hidden);
            super.onHiddenChanged(hidden);
        }

        /**
         * Called when this fragment is pausing.
         */
        @Override
        public void onPause() {
            Analytics.onFragmentPaused2(this);
            super.onPause();
        }

        /**
         * Called when this fragment is resuming.
         */
        @Override
        public void onResume() {
            Analytics.onFragmentResumed2(this);
            super.onResume();
        }

        /**
         * Set a hint to the system about whether this fragment's UI is currently visible
         * to the user.
         *
         * @param isVisibleToUser true if this fragment's UI is currently visible to the user,
         *                        false if it is not.
         */
        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            Analytics.onFragmentVisibleHint2(this, isVisibleToUser);
            super.setUserVisibleHint(isVisibleToUser);
        }
    }

    /**
     * Called only from showGpsUnboundInfo after the layout is bound; Save starts disabled and is
     * re-checked on each text change and when the field loses focus.
     */
    private void bindCarNumInputListeners() {
        mBindSave.setEnabled(false);
        mCarNumberInput.requestFocus();
        // Focus is requested before the focus listener is added, so that first focus change does
        // not open the keyboard through the listener.
        this.mCarNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text disables Save at once; other text goes through the length check.
                if (!TextUtils.isEmpty(s)) {
                    updateSaveEnabled(s.toString());
                } else {
                    mBindSave.setEnabled(false);
                }
            }

        });
        this.mCarNumberInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Analytics.reportFocusChanged(v, hasFocus);
                if (!hasFocus) {
                    updateSaveEnabled(mCarNumberInput.getText().toString());
                } else {
                    // Gaining focus opens the keyboard, and so does a tap on the field, since a
                    // tap on an already focused field causes no focus change.
                    KeyboardUtils.showKeyboard(getBaseContext(), mCarNumberInput);
                }
            }
        });
        this.mCarNumberInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                KeyboardUtils.showKeyboard(getBaseContext(), mCarNumberInput);
            }
        });
    }

    /**
     * Example: "ABC1234" has 7 characters and enables Save; "ABC123" has 6 and disables it.
     */
    private void updateSaveEnabled(String carNum) {
        boolean enabled = !TextUtils.isEmpty(carNum) && carNum.length() >= CAR_NUM_MIN_LENGTH && carNum.length() <= CAR_NUM_MAX_LENGTH;
        mBindSave.setEnabled(enabled);
    }

    /**
     * Marked optional because no single layout contains all of these IDs; the click is reported to
     * analytics after whichever case ran.
     */
    @OnClick({R.id.btn_bind, R.id.unbind_btn, R.id.btn_save, R.id.device_error_prompt, R.id.device_error_re_scan_btn})
    @Optional
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_save: {
                // Sends the typed plate; Save is enabled only while the length check passes.
                confirmBindCarNum(mCarNumberInput.getText().toString());
                break;
            }
            case R.id.btn_bind: {
                // getSelectedCarNum returns null until a row is tapped, and confirmBindCarNum then
                // returns without a dialog.
                if (carNumAdapter != null) {
                    confirmBindCarNum(carNumAdapter.getSelectedCarNum());
                }
                break;
            }
            case R.id.unbind_btn: {
                // Reads the plate that showBoundDevice wrote into the bound view.
                confirmUnbind(mTvCarNum.getText().toString());
                break;
            }
            case R.id.device_error_prompt: {
                showErrorPrompt();
                break;
            }
            // Each case ends with break, so the default label placed before the last case does not
            // change which branch runs.
            default: {
                break;
            }
            case R.id.device_error_re_scan_btn: {
                // Closing the screen returns the user to the caller to scan again.
                finish();
                break;
            }
        }
        Analytics.onViewClicked(view);
    }

    /**
     * Asks before unbinding; on confirm it sets requestType, shows progress and sends the device
     * number with the plate, unless no device was loaded.
     */
    private void confirmUnbind(final String carNum) {
        if (carNum == null) {
            return;
        }
        final SimpleMessageDialog dialog = new SimpleMessageDialog();
        dialog.setMessage(getString(R.string.label_unbind_car_number_prompt, carNum));
        dialog.setPositiveText(getString(R.string.confirm));
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                dialog.dismissAllowingStateLoss();
                final QueryBindDeviceEntity entity = deviceEntity;
                if (entity == null) {
                    return;
                }
                // Set before the request goes out so the shared handlers route the reply to
                // handleUnbindResponse.
                requestType = TYPE_UNBIND;
                showProgress(false);
                DeviceBindingApi.unbindDevice(DeviceScanInfoActivity.this, entity.deviceNo, carNum,
                        new ResponseCallback<>(DeviceScanInfoActivity.this));
            }
        });
        dialog.setNegativeText(getString(R.string.cancel));
        dialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                dialog.dismissAllowingStateLoss();
            }
        });
        ComponentUtils.showDialog(dialog, getSupportFragmentManager(), "Confirm Bind");
    }

    /**
     * Stores the plate for a later force bind, then asks before binding; the bind request carries
     * the org code, device number and plate.
     */
    private void confirmBindCarNum(final String carNum) {
        if (carNum == null) {
            return;
        }
        this.pendingCarNum = carNum;
        final SimpleMessageDialog dialog = new SimpleMessageDialog();
        dialog.setMessage(getString(R.string.label_bind_car_number_prompt, carNum));
        dialog.setPositiveText(getString(R.string.confirm));
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                dialog.dismissAllowingStateLoss();
                final QueryBindDeviceEntity entity = deviceEntity;
                if (entity == null) {
                    return;
                }
                // Same ordering as unbind: record the request kind, show progress, then send.
                requestType = TYPE_BIND;
                showProgress(false);
                DeviceBindingApi.bindDevice(DeviceScanInfoActivity.this, orgCode, entity.deviceNo, carNum,
                        new ResponseCallback<>(DeviceScanInfoActivity.this));
            }
        });
        dialog.setNegativeText(getString(R.string.cancel));
        dialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                dialog.dismissAllowingStateLoss();
            }
        });
        ComponentUtils.showDialog(dialog, getSupportFragmentManager(), "Confirm Bind");
    }

    /**
     * Plain information dialog whose only button dismisses it.
     */
    private void showErrorPrompt() {
        final SimpleMessageDialog dialog = new SimpleMessageDialog();
        dialog.setMessage(getString(R.string.label_other_prompt_desc));
        dialog.setPositiveText(getString(R.string.label_known));
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                dialog.dismissAllowingStateLoss();
            }
        });
        ComponentUtils.showDialog(dialog, getSupportFragmentManager(), "Error prompt");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar is set up before the extras are checked, so it is configured even when the
        // screen closes right away.
        initTitleBar();
        String orgCode;
        String scanResult;
        // Saved state wins over the intent, so a recreated screen keeps a scan result that was
        // replaced by a device number.
        if (savedInstanceState != null) {
            orgCode = savedInstanceState.getString(EXTRA_ORG_CODE);
            scanResult = savedInstanceState.getString(EXTRA_SCAN_RESULT);
        } else {
            Intent intent = getIntent();
            orgCode = IntentUtils.getString(intent, EXTRA_ORG_CODE);
            scanResult = IntentUtils.getString(intent, EXTRA_SCAN_RESULT);
        }
        this.orgCode = orgCode;
        this.scanResult = scanResult;
        // Without both values no query can be made, so the screen closes before any request.
        if (TextUtils.isEmpty(orgCode) || TextUtils.isEmpty(scanResult)) {
            finish();
            return;
        }
        requestBindInfo();
    }

    /**
     * Clearing deviceEntity first makes bind, unbind and edit actions do nothing while the query
     * runs; the retry button also comes through here.
     */
    private void requestBindInfo() {
        this.deviceEntity = null;
        showProgress(false);
        this.requestType = TYPE_QUERY;
        DeviceBindingApi.queryBindDevice(DeviceScanInfoActivity.this, orgCode, scanResult,
                new ResponseCallback<>(DeviceScanInfoActivity.this));
    }

    @Override
    public void onEventMainThread(TitleHolder event) {
        // The title event closes this screen after being handled.
        this.handleEventOnce(event);
        this.finish();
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

        titleBar.setTitle(getPageTitle(), TitleBar.POS_MIDDLE);
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.label_device_details_info);
    }

    /**
     * A success with data builds the layout; an invalid device shows the re-scan screen with its
     * default hint; other failures carry the server message to showLoadError, while a null
     * response or a success without data reaches it with a null message.
     */
    private void handleQueryResponse(int errorCode, QueryBindDeviceResponse response) {
        String message = null;
        if (response != null) {
            if (response.isSuccess()) {
                QueryBindDeviceEntity entity = response.getData();
                if (entity != null) {
                    // The layout is built before deviceEntity is stored; the layout methods read
                    // the entity from their parameter.
                    this.handleDeviceType(entity);
                    this.deviceEntity = entity;
                    return;
                }
            } else if (response.isInvalidDevice()) {
                showErrorMessage(null);
                return;
            } else {
                message = response.getMessage();
            }
        }
        showLoadError(errorCode, message);
    }

    /**
     * Type zero or less goes to the legacy path only for device_type 100 or 110; type 2 shows the
     * plate-list info, type 4 shows device info, and any other value leaves the current content
     * unchanged.
     */
    private void handleDeviceType(@NonNull QueryBindDeviceEntity entity) {
        this.isLegacyDevice = false;
        int type = entity.type;
        if (type <= 0) {
            if (entity.device_type == 100 || entity.device_type == 110) {
                this.isLegacyDevice = true;
                // From here on the device number stands in for the scan result, in the force-bind
                // message and in saved state.
                this.scanResult = entity.deviceNo;
                this.checkDeviceOwnership(entity);
            }
        } else if (type != 2) {
            if (type == 4) {
                this.showDeviceInfo(entity);
            }
        } else {
            this.showEmsBoundInfo(entity);
        }

    }

    /**
     * The bind group is hidden when the device is already bound; bound devices get the bound view
     * with the unbind button left as the layout sets it, unbound ones get the plate list.
     */
    private void showEmsBoundInfo(QueryBindDeviceEntity entity) {
        setContentView(R.layout.activity_device_ems_info);
        ButterKnife.bind(this);
        mLlBindGroup.setVisibility(entity.isBind ? View.GONE : View.VISIBLE);
        bindEmsInfo(entity);
        if (entity.isBind) {
            this.showBoundDevice(entity, true);
        } else {
            this.showCarNumList(entity);
        }
    }

    /**
     * A bound device reuses the info layout with the line, divider and car-type views hidden and
     * the unbind button shown; an unbound one gets the plate input layout.
     */
    private void showDeviceInfo(QueryBindDeviceEntity entity) {
        if (entity.isBind) {
            setContentView(R.layout.activity_device_ems_info);
            ButterKnife.bind(this);
            mLlBindGroup.setVisibility(View.GONE);
            bindDeviceBasicInfo(entity);
            mDividerDash.setVisibility(View.GONE);
            mTvLineName.setVisibility(View.GONE);
            mCarTypeHint.setVisibility(View.GONE);
            mTvCompatCarType.setVisibility(View.GONE);
            this.showBoundDevice(entity, false);
        } else {
            this.showGpsUnboundInfo(entity);
        }
    }

    private void showGpsUnboundInfo(QueryBindDeviceEntity entity) {
        setContentView(R.layout.activity_device_gps_info);
        ButterKnife.bind(this);
        this.bindDeviceBasicInfo(entity);
        bindCarNumInputListeners();
    }

    /**
     * A device not in service (inService below 1) goes to the error screen; otherwise ownership is
     * checked by prefix, so a user org "A1" accepts a device org "A1B2" but not "A2", and with no
     * user the check passes.
     */
    private void checkDeviceOwnership(QueryBindDeviceEntity entity) {
        if (entity.inService < 1) {
            this.showErrorMessage(getString(R.string.hint_error_device_not_in_service));
            return;
        }
        LoginUserEntity user = SessionHelper.getCurrentUser();
        if (user == null || entity.getDeviceOrgCode().startsWith(user.getOrgCode())) {
            this.showDeviceInfo(entity);
        } else { // 所有权不匹配
            this.showErrorMessage(getString(R.string.hint_error_device_own_by_others));
        }
    }

    /**
     * hideUnbind true leaves the unbind button as the layout defines it; false makes it visible.
     */
    private void showBoundDevice(@NonNull QueryBindDeviceEntity entity, boolean hideUnbind) {
        mContainerHasBindDevice.setVisibility(View.VISIBLE);
        mContainerUnbind.setVisibility(View.GONE);
        if (!hideUnbind) {
            mUnbind.setVisibility(View.VISIBLE);
        }
        // If carNums is null or empty, the plate text is cleared, because the unbind dialog reads
        // that text as the plate.
        try {
            String carNum = entity.carNums.get(0);
            mTvCarNum.setText(carNum);
        } catch (RuntimeException e) {
            mTvCarNum.setText(null);
        }

    }

    /**
     * Replaces any earlier adapter, so a new query starts with no selection.
     */
    private void showCarNumList(@NonNull QueryBindDeviceEntity entity) {
        mContainerUnbind.setVisibility(View.VISIBLE);
        mContainerHasBindDevice.setVisibility(View.GONE);
        carNumAdapter = new CarNumAdapter(entity.carNums);
        mGvCarnumContent.setAdapter(carNumAdapter);
    }

    /**
     * Keeps the plates in its own array so an edited plate can overwrite its entry;
     * selectedPosition -1 means nothing is selected.
     */
    private class CarNumAdapter extends BaseAdapter {
        private String[] carNums;
        private int selectedPosition = -1;
        private LayoutInflater inflater;
        private int editPosition;

        CarNumAdapter(List<String> list) {
            // A null list becomes an empty array, giving a count of zero.
            this.carNums = list == null ? new String[0] : list.toArray(new String[list.size()]);
            this.inflater = getLayoutInflater();
        }

        @Override
        public int getCount() {
            return carNums.length;
        }

        /**
         * Returns null for -1 or any index outside the array.
         */
        private String getSelectedCarNum() {
            int position = selectedPosition;
            if (position >= 0 && position < getCount()) {
                return getItem(position);
            }
            return null;
        }

        @Override
        public String getItem(int position) {
            return carNums[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a fresh row on every call without reusing convertView; the selected row is
         * marked through the select icon state and the text colour.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final String carNum = getItem(position);
            if (carNum == null) {
                return null;
            }
            boolean selected = selectedPosition == position;
            View view = inflater.inflate(R.layout.item_device_car, parent, false);
            view.findViewById(R.id.iv_select).setSelected(selected);
            view.findViewById(R.id.iv_edit_car_num).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    final QueryBindDeviceEntity entity = deviceEntity;
                    if (entity != null) {
                        // Remembers which row is being edited so updateCarNum overwrites that
                        // entry when the edit returns.
                        editPosition = position;
                        EditCarNumActivity.startForResult(DeviceScanInfoActivity.this, REQUEST_EDIT_CAR_NUM,
                                carNum, orgCode, entity.deviceNo);
                    }
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    // Tapping a row enables Bind and records the selection; the data change
                    // redraws every row so only the new row shows as selected.
                    mBtnBind.setEnabled(true);
                    selectedPosition = position;
                    notifyDataSetChanged();
                }
            });
            TextView tvCarNum = (TextView) view.findViewById(R.id.tv_car_name);
            tvCarNum.setTextColor(getResources().getColor(selected ? R.color.NC1 : R.color.NC3));
            tvCarNum.setText(carNum);
            return view;
        }

        /**
         * Overwrites the entry at editPosition, which is 0 when no edit button was pressed yet.
         */
        void updateCarNum(@NonNull String carNum) {
            this.carNums[this.editPosition] = carNum;
            notifyDataSetChanged();
        }
    }

    /**
     * A null response is ignored; on success the user is told, and after acknowledging, the entity
     * is marked unbound and the plate input layout replaces the bound view so a new plate can be
     * bound.
     */
    private void handleUnbindResponse(int errorCode, CodeResultResponse response) {
        if (response == null) {
            return;
        }
        if (response.isSuccess()) {
            final SimpleMessageDialog dialog = new SimpleMessageDialog();
            dialog.setMessage(getString(R.string.label_unbind_car_number_success));
            dialog.setPositiveText(getString(R.string.label_known));
            dialog.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    dialog.dismissAllowingStateLoss();
                    // Hidden before showGpsUnboundInfo swaps the layout.
                    mUnbind.setVisibility(View.GONE);
                    QueryBindDeviceEntity entity = deviceEntity;
                    if (entity != null) {
                        entity.isBind = false;
                        showGpsUnboundInfo(entity);
                    }
                }
            });
            ComponentUtils.showDialog(dialog, getSupportFragmentManager(), "Unbind success");
        } else {
            this.showResponseError(errorCode, response);
        }
    }

    /**
     * Success shows the closing dialog; a plate clash leads to a force-bind confirmation for
     * legacy devices and to the service dialog for others; other failures show a toast.
     */
    private void handleBindResponse(int errorCode, CodeResultResponse response) {
        if (response == null) {
            return;
        }
        if (response.isSuccess()) {
            BindSuccessDialog.showBindSuccess(this);
        } else if (response.isCarNumBind()) {
            if (this.isLegacyDevice) {
                // The prompt joins the server message with a hint built from the scan result,
                // which on this path holds the device number.
                String vehicle = getString(R.string.hint_confirm_force_bind, this.scanResult);
                final String msg = response.getMessage() + vehicle;
                this.confirmForceBind(this.scanResult, msg);
            } else {
                CallServiceDialog.show(getSupportFragmentManager(), "Call Service After bind");
            }
        } else {
            this.showResponseError(errorCode, response);
        }
    }

    /**
     * carNum is only checked for null here; the request sends the device number with
     * pendingCarNum.
     */
    private void confirmForceBind(final String carNum, String message) {
        if (carNum == null) {
            return;
        }
        final SimpleMessageDialog dialog = new SimpleMessageDialog();
        dialog.setMessage(message);
        dialog.setPositiveText(getString(R.string.confirm));
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                dialog.dismissAllowingStateLoss();
                final QueryBindDeviceEntity entity = deviceEntity;
                if (entity == null) {
                    return;
                }
                // Recorded as a bind so its reply goes through handleBindResponse again.
                requestType = TYPE_BIND;
                showProgress(false);
                DeviceBindingApi.forceBind(DeviceScanInfoActivity.this, entity.deviceNo, pendingCarNum,
                        new ResponseCallback<>(DeviceScanInfoActivity.this));
            }
        });
        dialog.setNegativeText(getString(R.string.cancel));
        dialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                dialog.dismissAllowingStateLoss();
            }
        });
        ComponentUtils.showDialog(dialog, getSupportFragmentManager(), "ForceBind");
    }

    /**
     * Shows the error layout with the empty view; a server message is also toasted, and the flag
     * passed below is true only when no message exists; the empty view's button retries through
     * onButtonClick.
     */
    private void showLoadError(int errorCode, String message) {
        showErrorLayout();
        mEmptyView.setVisibility(View.VISIBLE);
        mReScanContent.setVisibility(View.GONE);
        if (message != null) {
            ToastUtils.showMessage(this, message);
        }
        mEmptyView.showErrorWithLog(this, errorCode, message == null, this);
    }

    /**
     * Shows the re-scan section; a null or empty message falls back to the default re-scan hint.
     */
    private void showErrorMessage(String message) {
        showErrorLayout();
        mEmptyView.setVisibility(View.GONE);
        mReScanContent.setVisibility(View.VISIBLE);
        TextView tv = (TextView) mReScanContent.findViewById(R.id.device_error_msg);
        if (!TextUtils.isEmpty(message)) {
            tv.setText(message);
        } else {
            tv.setText(R.string.label_ems_rescan_hint);
        }
    }

    /**
     * Swapping the content and rebinding means fields from the earlier layout become null or point
     * to the new views.
     */
    private void showErrorLayout() {
        setContentView(R.layout.activity_device_error);
        ButterKnife.bind(this);
    }

    /**
     * The device name keeps the layout's text when empty, and the number falls back to a
     * placeholder string.
     */
    private void bindDeviceBasicInfo(@NonNull QueryBindDeviceEntity entity) {
        ImageLoadHelper.displayImageSafe(mIvDeviceImg, entity.img, ImageLoadHelper.createPlaceholderConfig(R.drawable.img_ems));
        if (!TextUtils.isEmpty(entity.name)) {
            mTvDeviceName.setText(entity.name);
        }
        mTvDeviceNum.setText(getString(R.string.label_device_num, TextUtils.isEmpty(entity.deviceNo) ? getString(R.string.label_empty_placeholder) : entity.deviceNo));
    }

    /**
     * Each non-empty part adds " | ", so a non-empty builder always ends with those 3 characters,
     * which are cut: brand "B" and engine "E" give "B | E | " and then "B | E".
     */
    private void bindEmsInfo(@NonNull QueryBindDeviceEntity entity) {
        this.bindDeviceBasicInfo(entity);
        EmsInfoEntity ems = entity.emsInfo;
        if (ems != null) {
            if (!TextUtils.isEmpty(ems.lineColor)) {
                mTvLineName.setText(getString(R.string.label_line_color_desc, ems.lineColor));
            }
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(ems.brand)) {
                sb.append(ems.brand).append(" | ");
            }
            if (!TextUtils.isEmpty(ems.motorcycleType)) {
                sb.append(ems.motorcycleType).append(" | ");
            }
            if (!TextUtils.isEmpty(ems.engine)) {
                sb.append(ems.engine).append(" | ");
            }
            if (!TextUtils.isEmpty(ems.factoryYear)) {
                // The month is added after a dot only when a year exists; a month alone is
                // dropped.
                sb.append(ems.factoryYear);
                if (!TextUtils.isEmpty(ems.factoryMonth)) {
                    sb.append(".").append(ems.factoryMonth);
                }
                sb.append(" | ");
            }
            String desc = null;
            if (sb.length() > 0) {
                desc = sb.subSequence(0, sb.length() - 3).toString();
            }
            if (!TextUtils.isEmpty(desc)) {
                mTvCompatCarType.setText(desc);
            }
        }
    }

    @Override
    public void onServerResponse(int errorCode, ServerResponse response) {
        // Loading is hidden first for every reply; the response is cast by requestType, and a
        // value matching no case, such as the initial 0, is ignored.
        hideLoading();
        switch (this.requestType) {
            case TYPE_QUERY:
                this.handleQueryResponse(errorCode, (QueryBindDeviceResponse) response);
                break;
            case TYPE_BIND:
                this.handleBindResponse(errorCode, (CodeResultResponse) response);
                break;
            case TYPE_UNBIND:
                this.handleUnbindResponse(errorCode, (CodeResultResponse) response);
                break;
        }
    }

    @Override
    public void onError2(int errorCode, Throwable throwable) {
        hideLoading();
        switch (this.requestType) {
            case TYPE_QUERY:
                this.showLoadError(errorCode, null);
                break;
            case TYPE_BIND:
            case TYPE_UNBIND:
                ToastUtils.showErrorByCode(this, errorCode);
                break;
        }
    }

    /**
     * Prefers the server message and otherwise shows text chosen by the error code.
     */
    private void showResponseError(int errorCode, CodeResultResponse response) {
        String message = response.getMessage();
        if (TextUtils.isEmpty(message)) {
            ToastUtils.showErrorByCode(this, errorCode);
        } else {
            ToastUtils.showMessage(this, message);
        }
    }

    @Override
    public void onButtonClick(View v, int errorCode) {
        // Runs the whole query again, which also resets deviceEntity and the request type.
        this.requestBindInfo();
    }

    /**
     * Only RESULT_OK with a non-null plate extra updates the list, so a cancelled edit leaves the
     * row as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_EDIT_CAR_NUM:
                    if (data != null) {
                        String carNum = data.getStringExtra("extra.ems_truck");
                        if (carNum != null && carNumAdapter != null) {
                            carNumAdapter.updateCarNum(carNum);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the current values, which for the legacy path means the device number in place of
        // the original scan result.
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_ORG_CODE, this.orgCode);
        outState.putString(EXTRA_SCAN_RESULT, this.scanResult);
    }

    @Override
    public void onBackPressed() {
        // The back press is reported before the default handling closes the screen.
        Analytics.reportBackPressed();
        super.onBackPressed();
    }
}
