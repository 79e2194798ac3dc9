/*
 * Drives a vehicle entry form with plate number, plate type, frame number and engine number, and
 * turns a valid entry into a TruckInfo for the ConfirmListener. bind must run first: it looks up
 * the views from the ViewHost and attaches this object as click listener, text watcher and focus
 * listener. Each edit or focus change reruns isValid to enable or disable the confirm button. A
 * changed plate asks the TypeProvider for per-region options, which set the required frame and
 * engine lengths and their hints. Plate types come from ViolationListCache through refresh and are
 * picked by name with selectCarType.
 */
package com.bratavik.android.truck.manager.module.violation.item;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import androidx.core.util.Pair;

import com.bratavik.android.fragment.SingleSelectDialog;
import com.bratavik.android.truck.manager.module.violation.BaseViolationActivity;
import com.bratavik.android.truck.manager.module.violation.CarNumHintDialog;
import com.bratavik.android.truck.manager.module.violation.R;
import com.bratavik.android.truck.manager.module.violation.util.ViolationListCache;
import com.bratavik.android.truck.manager.module.violation.verifier.MinLength;
import com.bratavik.android.truck.manager.module.violation.verifier.Verifier;
import com.bratavik.android.truck.manager.module.violation.model.CityOptionsEntity;
import com.bratavik.android.truck.manager.module.violation.model.TruckInfo;
import com.bratavik.android.truck.manager.module.violation.model.VehicleInfo;
import com.bratavik.android.truck.manager.module.violation.model.ViolationRecord;
import com.bratavik.android.truck.manager.ui.BaseDialogFragment;
import com.bratavik.android.truck.manager.util.KeyboardUtils;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.truck.manager.view.EmptyViewController;
import com.bratavik.android.utils.ComponentUtils;

import app.monitor.Analytics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Car info edit
 */
@SuppressWarnings("unused")
public class CarInfoEditor extends FormModel implements View.OnClickListener, TextWatcher {

    /**
     * LengthFieldVerifier finds this field by reflection; with the default value 0, it must be
     * non-empty for the form to be valid.
     */
    @MinLength
    private TextView plateNumberView;

    /**
     * LengthFieldVerifier also requires this field to be non-empty, but the field is not part of
     * fieldRules, so those rules never recolor it.
     */
    @MinLength
    private TextView plateTypeView;
    private EditText carIdView;
    private EditText engineNoView;
    private View takenView;
    private Button confirmButton;


    private ConfirmListener confirmListener;
    private TypeProvider typeProvider;
    private View hintView;
    private ViewHost host;
    private EmptyViewController emptyView;
    /**
     * Last trimmed, upper-cased plate seen by onPlateChanged; starting at null makes the first
     * plate text always count as a change.
     */
    private String lastPlateNumber = null;
    private CarNumHintDialog scanDialog;
    private TextView subTitleView;
    private String subTitle;
    private static final String TAG = "CarInfoEditModel";
    private static final boolean DEBUG = false;
    /**
     * Passed through unchanged as truckId in the TruckInfo built on confirm.
     */
    private String source;
    private List<ViolationRecord> carTypes;
    /**
     * Code of the selected plate type, set by loadCarTypes, fillForm and selectCarType, and sent
     * as carnoType on confirm.
     */
    private String carTypeCode;

    /**
     * Pairs of minimum length and field, rebuilt by applyRules each time region options arrive and
     * read by the verifier created there.
     */
    private List<Pair<Integer, TextView>> fieldRules = new ArrayList<>();
    private Verifier verifier;

    /**
     * One CarNumHintDialog instance is created lazily and reused, with its mode switched on each
     * call.
     */
    private void showScanDialog(boolean isCjh) {
        if (scanDialog == null) {
            scanDialog = new CarNumHintDialog();
        }
        scanDialog.setCjhMode(isCjh);
        showFragment(scanDialog);
    }

    /**
     * Splits the plate into its first character and the rest, so X123456 becomes X and 123456, and
     * passes the options the provider returns to applyTypeRules. Does nothing without a provider
     * or with empty text.
     */
    private void autoSetCityOptions(String rawPlate) {
        if (typeProvider == null) return;
        if (TextUtils.isEmpty(rawPlate) || rawPlate.length() <= 0) return;
        CityOptionsEntity options = typeProvider.provide(rawPlate.substring(0, 1), rawPlate.substring(1));
        applyTypeRules(options);
    }

    private void setTextIfNotNull(TextView subTitleView, String successText) {
        if (subTitleView != null) {
            subTitleView.setText(successText);
        }
    }

    private void bindFocusListeners() {
        View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Analytics.reportFocusChanged(v, hasFocus);
                // Recomputed on every focus change so the confirm button tracks the latest field
                // state.
                if (isValid()) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                }

                Context context = host.getHostContext();
                if (hasFocus && context != null) {  //获取焦点
                    if (v instanceof TextView) {
                        // A focused field goes back to the normal color, clearing the NC10 color
                        // the rules verifier may have set while the field was unfocused.
                        int color = context.getResources().getColor(R.color.C0);
                        ((TextView) v).setTextColor(color);
                    }
                    // The plate field also opens the soft keyboard when it gains focus.
                    if (v == plateNumberView) {
                        KeyboardUtils.showKeyboard(context, plateNumberView);
                        return;
                    }
                }
            }
        };
        plateNumberView.setOnFocusChangeListener(focusChangeListener);
        carIdView.setOnFocusChangeListener(focusChangeListener);
        engineNoView.setOnFocusChangeListener(focusChangeListener);
    }

    private void bindListeners() {
        // Applies region options for any plate text already in the view; this call does not update
        // lastPlateNumber, so the first text change runs the lookup again.
        autoSetCityOptions(plateNumberView.getText().toString());
        plateTypeView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // One watcher serves all four fields, so onPlateChanged runs on every edit but only acts
        // when the plate text itself has changed.
        plateNumberView.addTextChangedListener(this);
        carIdView.addTextChangedListener(this);
        engineNoView.addTextChangedListener(this);
        plateTypeView.addTextChangedListener(this);
        bindFocusListeners();
    }

    /**
     * Minimum length goes in first and the field in second, the order the verifier reads them.
     */
    private void addRule(TextView field, int minLength) {
        fieldRules.add(new Pair(minLength, field));
    }

    private void loadCarTypes() {
        carTypes = ViolationListCache.getViolationList();
        // Preselects the first cached type; with a null or empty cache, the previous text and code
        // stay.
        if (plateTypeView != null && carTypes != null && !carTypes.isEmpty()) {
            plateTypeView.setText(carTypes.get(0).name);
            carTypeCode = carTypes.get(0).code;
        }
    }

    private void clearRules() {
        fieldRules.clear();
    }

    private void onPlateChanged() {
        // Trimmed and upper-cased so that changes in case or spacing alone do not trigger another
        // lookup.
        String currentNumber = plateNumberView.getText().toString().trim().toUpperCase();
        if (!currentNumber.equals(lastPlateNumber)) {
            lastPlateNumber = currentNumber;
            autoSetCityOptions(currentNumber);
        }
    }





    private void applyRules(CityOptionsEntity options) {
        // The verifier is created once and kept, so addVerifier sees the same instance on later
        // calls and does not register it twice.
        if (verifier == null) {
            verifier = new Verifier() {
                @Override
                public boolean isValid() {
                    List<TextView> emptyList = new ArrayList<>();
                    for (Pair<Integer, TextView> pair : fieldRules) {
                        TextView field = pair.second;
                        int expectLength = pair.first;
                        // Example: with a frame count of 6, a five-character frame number gives 5
                        // < 6, so the field counts as short and turns NC10 unless it has focus;
                        // six or more characters turn it C0.
                        int length = field.getText().toString().length();
                        if (length < expectLength) {
                            emptyList.add(field);
                            if (!field.hasFocus()) {
                                int color = field.getContext().getResources().getColor(R.color.NC10);
                                field.setTextColor(color);
                            }
                        } else {
                            int color = field.getContext().getResources().getColor(R.color.C0);
                            field.setTextColor(color);
                        }
                    }
                    return emptyList.isEmpty();
                }
            };
        }
        addVerifier(verifier);
        clearRules();
        // The plate needs at least 7 characters; frame and engine minimums come from the region
        // options, and a count of 0 accepts any length here.
        addRule(plateNumberView, 7);
        addRule(carIdView, options.getFrameCount());
        addRule(engineNoView, options.getEngineCount());
    }

    private void showCarTypeDialog() {
        Context context = host.getHostContext();
        if (context instanceof FragmentActivity) {
            FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
            // With no cached types there is nothing to pick, so no dialog is shown; a host context
            // that is not a FragmentActivity also shows nothing.
            if (carTypes == null || carTypes.isEmpty()) {
                return;
            } else {
                List<SingleSelectDialog.DialogItem> items = new ArrayList<>();
                for (ViolationRecord record : carTypes) {
                    SingleSelectDialog.DialogItem item = new SingleSelectDialog.DialogItem(record.name);
                    items.add(item);
                }
                // The dialog lists type names in cache order with no title; selectCarType maps a
                // picked name back to its code.
                SingleSelectDialog dialog = SingleSelectDialog
                        .newInstance(null, items.toArray(new SingleSelectDialog.DialogItem[items.size()]));
                ComponentUtils.showDialog(dialog, manager, "CarTypeDialog");
            }

        }
    }

    @Override
    public void bind(@NonNull ViewHost host) {
        this.host = host;
        subTitleView = (TextView) host.findViewById(R.id.tv_car_num_sub_title);

        // A preset subtitle is shown instead of revealing the plate input container; setSubTitle
        // must be called before bind for this to take effect.
        if (!TextUtils.isEmpty(subTitle)) {
            subTitleView.setText(subTitle);
            subTitleView.setVisibility(View.VISIBLE);
        } else {
            View rl_input_car_num_container = host.findViewById(R.id.rl_input_car_num_container);
            if (rl_input_car_num_container != null) {
                rl_input_car_num_container.setVisibility(View.VISIBLE);
            }
        }
        plateNumberView = (TextView) host.findViewById(R.id.input_car_number);
        plateTypeView = (TextView) host.findViewById(R.id.car_no_type);
        carIdView = (EditText) host.findViewById(R.id.car_id);
        if (carIdView != null) {
            KeyboardUtils.configureInput(carIdView);
        }
        engineNoView = (EditText) host.findViewById(R.id.engine_no);
        if (engineNoView != null) {
            KeyboardUtils.configureInput(engineNoView);
        }
        takenView = host.findViewById(R.id.taken_to_recognize);
        confirmButton = (Button) host.findViewById(R.id.confirm);
        hintView = host.findViewById(R.id.tv_hint_scan_fail);

        View car_num_hint_icon = host.findViewById(R.id.iv_hint_car_num);
        if (car_num_hint_icon != null) {
            car_num_hint_icon.setOnClickListener(this);
        }
        View iv_hint_e_num = host.findViewById(R.id.iv_hint_e_num);
        if (iv_hint_e_num != null) {
            iv_hint_e_num.setOnClickListener(this);
        }
        // The content area is wrapped so that showEmpty and refresh can switch between an error
        // state and the form.
        emptyView = EmptyViewController.wrap((LinearLayout) host.findViewById(R.id.ll_content));
        plateNumberView.setOnClickListener(this);
        // Runs after every view is found, since the listeners and the first region lookup use
        // them.
        bindListeners();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit hides the scan-failure hint shown by showHint.
        hintView.setVisibility(View.GONE);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The enabled state follows validity after every change; onPlateChanged runs afterwards,
        // so new region rules take effect on the next check.
        if (isValid()) {
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }
        onPlateChanged();
    }

    @Override
    public void onClick(View v) {
        Analytics.onViewClicked(v);
        hintView.setVisibility(View.GONE);
        if (confirmButton == v) {
            // Confirm does nothing when the form is invalid or no listener is set.
            if (isValid()) {
                if (confirmListener != null) {
                    TruckInfo info = new TruckInfo();
                    info.truckId = this.source;
                    // Frame and engine numbers are upper-cased on submit; the plate and the type
                    // name are sent as displayed.
                    info.frame = carIdView.getText().toString().toUpperCase();
                    info.truckNo = plateNumberView.getText().toString();
                    info.carnoTypeName = plateTypeView.getText().toString();
                    info.carnoType = carTypeCode;
                    info.engine = engineNoView.getText().toString().toUpperCase();
                    confirmListener.onConfirm(info);
                }
            }
        } else if (R.id.iv_hint_car_num == v.getId()) {
            // The plate hint icon opens the scan dialog with the mode flag set to true, and the
            // engine hint icon with it set to false.
            showScanDialog(true);
        } else if (R.id.iv_hint_e_num == v.getId()) {
            showScanDialog(false);
        } else if (plateTypeView == v) {
            // validation refreshes the field colors; the dialog is shown either way
            isValid();
            showCarTypeDialog();
        } else if (R.id.input_car_number == v.getId()) {
            KeyboardUtils.showKeyboard(host.getHostContext(), plateNumberView);
        }
    }


    /**
     * Applies region options for the stored plate before the fields are filled. Setting the plate
     * text then fires the text watcher, which may run the lookup again. The final isValid
     * refreshes field colors when the MinLength check passes.
     */
    public void fillForm(TruckInfo info) {
        autoSetCityOptions(info.getTruckNoPrefix() + info.getTruckNoSuffix());
        setTextIfNotNull(plateTypeView, info.carnoTypeName);
        carTypeCode = info.carnoType;
        setTextIfNotNull(carIdView, info.frame);
        setTextIfNotNull(engineNoView, info.engine);
        // The subtitle shows the stored truckNo, while the plate field gets the prefix and suffix
        // joined together.
        setTextIfNotNull(subTitleView, info.truckNo);
        setTextIfNotNull(plateNumberView, info.getTruckNoPrefix() + info.getTruckNoSuffix());
        isValid();
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }


    /**
     * Each setText fires the text watcher, so validity and region options update as the fields are
     * filled.
     */
    public void fillFromRecord(VehicleInfo info) {
        plateNumberView.setText(info.getVehicleIdPrefix() + info.getVehicleIdSuffix());
        carIdView.setText(info.frame);
        engineNoView.setText(info.engine);
    }

    private void showFragment(BaseDialogFragment dialog) {
        // Requires the host context to be a BaseViolationActivity; otherwise the cast throws.
        dialog.showDialog(((BaseViolationActivity) host.getHostContext()).getSupportFragmentManager(), CarInfoEditor.class.getSimpleName());
    }

    public void showEmpty(EmptyView.ButtonClickListener listener) {
        emptyView.showError(4, false, listener);
    }


    public void showHint() {
        hintView.setVisibility(View.VISIBLE);
    }

    public void setTakenListener(View.OnClickListener listener) {
        takenView.setOnClickListener(listener);
    }

    public void setTypeProvider(TypeProvider provider) {
        this.typeProvider = provider;
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void applyTypeRules(CityOptionsEntity options) {
        // Null options leave the current rules and hints unchanged.
        if (options == null) return;
        // Uses the host stored by bind, so bind must have run first.
        Context context = host.getHostContext();
        applyRules(options);
        carIdView.setHint(options.getFrameText(context));
        engineNoView.setHint(options.getEngineText(context));
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void refresh() {
        // Shows the form content again before reloading plate types from the cache.
        emptyView.showContent();
        loadCarTypes();
    }

    public void selectCarType(String carType) {
        if (carTypes != null && !carTypes.isEmpty()) {
            for (ViolationRecord item : carTypes) {
                // carType must be non-null; the first entry with a matching name wins, and an
                // unknown name changes nothing.
                if (carType.equals(item.name)) {
                    plateTypeView.setText(item.name);
                    carTypeCode = item.code;
                    break;
                }
            }
        }
    }

    public interface TypeProvider {
        /**
         * Receives the plate's first character and the rest; returning null leaves the current
         * rules in place.
         */
        CityOptionsEntity provide(String plateHeader, String plateTail);
    }

    public interface ConfirmListener {
        void onConfirm(TruckInfo info);
    }
}
