/*
 * Lets the user create or edit a driver's name, phone number and RFID card number. The phone and
 * card fields are checked as they are typed, and the save button is enabled only while the name is
 * non-blank and both fields pass. Save sends the values through DriverApi.saveDriver. When the
 * response reports a bound card, the driver is written to the local ORM database and the screen is
 * closed through its host activity, unless a rename confirmation takes over and hands the result
 * to RenameDriverCallback. The text watchers share the phoneValid and cardValid flags with
 * updateSaveButtonState, and a system contact picker can fill the name and phone.
 */
package com.bratavik.android.truck.manager.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.monitor.Analytics;

import com.bratavik.android.fragment.SimpleMessageDialog;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.DriverApi;
import com.bratavik.android.truck.manager.api2.SupplementarySignatureApi;
import com.bratavik.android.truck.manager.database.MyDriver;
import com.bratavik.android.truck.manager.database.OrmDBHelper;
import com.bratavik.android.truck.manager.database.OrmDBUtils;
import com.bratavik.android.truck.manager.driverlite.CmtDriverListActivity;
import com.bratavik.android.truck.manager.entity.ContactEntity;
import com.bratavik.android.truck.manager.net.entity.LoginDataEntity;
import com.bratavik.android.truck.manager.net.entity.SaveDriverEntity;
import com.bratavik.android.truck.manager.net.entity.SaveDriverResponse;
import com.bratavik.android.truck.manager.net.entity.driverlite.GetVisibilityDriversEntity;
import com.bratavik.android.truck.manager.ui.BaseFragment;
import com.bratavik.android.truck.manager.ui.DriverInfoMainActivity;
import com.bratavik.android.truck.manager.ui.ServerResponseFragment;
import com.bratavik.android.truck.manager.util.ContactPicker;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.util.KeyboardUtils;
import com.bratavik.android.truck.manager.util.SessionStore;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.RfidCardHelpDialog;
import com.bratavik.android.utils.ComponentUtils;
import com.bratavik.android.utils.SystemUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements OnClickListener for the card help icon, the contact row and the save button, and
 * ContactCallback so that a picked contact fills the form.
 */
public class EditDriverInfoFragment extends BaseFragment implements View.OnClickListener, ContactPicker.ContactCallback {

    public static final String TAG = "EditDriverInfoFragment";

    private static final int REQUEST_CODE_SAVE = 103;
    /**
     * The watchers remove typed or pasted spaces from phone and card input; replaceAll treats this
     * value as a regex, which matches a literal space.
     */
    private static final String SPACE = " ";

    /**
     * The minimum lengths apply only to non-empty input, so phone and card may both be left empty.
     * For example, phone "12" fails (2 < 3) and card "1234567" fails (7 < 8).
     */
    private static final int PHONE_MIN_LENGTH = 3;
    private static final int CARD_MIN_LENGTH = 8;

    private EditText driverNameEdit;
    private EditText phoneEdit;

    private EditText cardEdit;
    private ImageView cardHelpIcon;

    /**
     * Assigned only when driver_create is false; it stays null for a new driver.
     */
    private MyDriver driver;

    private Button saveButton;
    private View rootView;

    /**
     * Taken from the driver_data argument when present, and sent to DriverApi.saveDriver. After a
     * save whose card binding failed, it holds the id the server returned.
     */
    private String driverId;

    private boolean fromWaitArrange;
    private boolean driverCreate;
    private boolean fromCmtDriverList;

    private RelativeLayout gotoContactLayout;

    private static final int REQUEST_PICK_CONTACT = 1;

    /**
     * Both flags start true, so an untouched form is judged only by its name; each watcher
     * rewrites its own flag on every edit.
     */
    private boolean phoneValid = true;
    private boolean cardValid = true;

    private TextView phoneCheckTip;
    private TextView cardCheckTip;

    /**
     * Any edit of the name re-evaluates the save button, which needs a non-blank trimmed name.
     */
    private TextWatcher nameWatcher = new TextWatcher() {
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

    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Calling setText below re-enters this watcher with the stripped text, so the nested
            // call validates the final value and this outer call then repeats the checks on it.
            // For example, "138 0013" becomes "1380013" with the cursor at the end.
            String phone = phoneEdit.getText().toString();

            if (phone.contains(SPACE)) {
                phone = phone.replaceAll(SPACE, "");
                phoneEdit.setText(phone);
                phoneEdit.setSelection(phone.length());
            }

            // Any character other than a digit, '+' or '-' marks the phone invalid and returns
            // early; "+86-138" passes this check.
            Pattern p = Pattern.compile("[^0-9\\+\\-]");
            Matcher m = p.matcher(phone);
            if (m.find()) {
                // 存在非法字符
                phoneCheckTip.setText(getResources().getString(R.string.driver_info_add_phone_format_error_tip));
                phoneCheckTip.setVisibility(View.VISIBLE);
                phoneValid = false;
                updateSaveButtonState();
                return;
            }

            phoneCheckTip.setVisibility(View.GONE);
            phoneValid = true;

            // Re-read after the possible setText, so the length check sees the stripped value.
            phone = phoneEdit.getText().toString();

            // An empty phone is accepted; only a non-empty value shorter than PHONE_MIN_LENGTH
            // shows the tip and blocks saving.
            if (!TextUtils.isEmpty(phone) && phone.length() < PHONE_MIN_LENGTH) {
                phoneCheckTip.setText(getResources().getString(R.string.driver_info_add_phone_check_tip));
                phoneCheckTip.setVisibility(View.VISIBLE);
                phoneValid = false;
            } else {
                phoneCheckTip.setVisibility(View.GONE);
                phoneValid = true;
            }

            updateSaveButtonState();
        }
    };

    private TextWatcher cardWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Same flow as phoneWatcher: strip spaces (which re-enters this watcher), reject bad
            // characters, then enforce CARD_MIN_LENGTH on non-empty input.
            String rfid = cardEdit.getText().toString();

            if (rfid.contains(SPACE)) {
                rfid = rfid.replaceAll(SPACE, "");
                cardEdit.setText(rfid);
                cardEdit.setSelection(rfid.length());
            }

            // Card numbers accept digits only, so "1234-5678" is rejected here while "12345678"
            // passes.
            Pattern p = Pattern.compile("[^0-9]");
            Matcher m = p.matcher(rfid);
            if (m.find()) {
                // 存在非法字符
                cardCheckTip.setText(getResources().getString(R.string.driver_info_add_card_format_error_tip));
                cardCheckTip.setVisibility(View.VISIBLE);
                cardValid = false;
                updateSaveButtonState();
                return;
            }

            cardCheckTip.setVisibility(View.GONE);
            cardValid = true;

            rfid = cardEdit.getText().toString();

            // For example, "1234567" (7 digits) shows the length tip and disables save, while an
            // empty card is allowed.
            if (!TextUtils.isEmpty(rfid) && rfid.length() < CARD_MIN_LENGTH) {
                cardCheckTip.setText(getResources().getString(R.string.driver_info_add_card_check_tip));
                cardCheckTip.setVisibility(View.VISIBLE);
                cardValid = false;
            } else {
                cardCheckTip.setVisibility(View.GONE);
                cardValid = true;
            }

            updateSaveButtonState();
        }
    };

    /**
     * The isAdded check keeps the picker from starting while the fragment is detached; the result
     * comes back in onActivityResult under REQUEST_PICK_CONTACT.
     */
    private void pickContact() {
        if (isAdded()) {
            ContactPicker.pickContactFromFragment(this, REQUEST_PICK_CONTACT);
        }
    }

    /**
     * Builds an ACTION_PICK intent for contacts and caches it in the contact row's tag, so
     * repeated calls return the same instance. In this class it is used only to test whether any
     * activity can handle the pick.
     */
    @NonNull
    private Intent createPickContactIntent() {
        Intent intent = null;

        final RelativeLayout view = this.gotoContactLayout;
        if (view != null) {
            final Object tag = view.getTag();
            if (tag != null && Intent.class.isInstance(tag)) {
                intent = (Intent) tag;
            }
        }

        if (intent == null) {
            intent = new Intent(Intent.ACTION_PICK);
            intent.setType(ContactsContract.Contacts.CONTENT_TYPE);

            if (view != null) {
                view.setTag(intent);
            }
        }

        return intent;
    }

    /**
     * The one place where the three save conditions are combined; each watcher calls it after
     * updating its flag.
     */
    private void updateSaveButtonState() {
        final String name = driverNameEdit.getText().toString().trim();
        saveButton.setEnabled(!TextUtils.isEmpty(name) && phoneValid && cardValid);
    }

    /**
     * @return true 已显示变更司机名称弹窗；false 不需要重命名
     */
    final boolean showRenameConfirmDialog(MyDriver driver) {

        // Rename confirmation applies only when the host is a DriverInfoMainActivity that has an
        // event id. Otherwise this returns false and the caller closes the screen itself.
        FragmentActivity activity = getActivity();
        if (activity == null || !(activity instanceof DriverInfoMainActivity)) {
            return false;
        }

        DriverInfoMainActivity mainActivity = (DriverInfoMainActivity) activity;
        if (!mainActivity.hasEventId()) {
            return false;
        }

        // The positive button dismisses this dialog, shows a loading dialog and submits the driver
        // id for the activity's eventId. RenameDriverCallback then either returns the activity's
        // result or offers a retry.
        SimpleMessageDialog dialog = showMessageDialog("是否确认将当前司机名称变更为" + driver.getDriverName() + "?");
        dialog.setNegativeListener(v -> dialog.dismissAllowingStateLoss());
        dialog.setPositiveText(getString(R.string.confirm));
        dialog.setPositiveListener(v -> {
            dialog.dismissAllowingStateLoss();
            mainActivity.showLoadingDialog(false);

            SupplementarySignatureApi.INSTANCE.submitSignature(activity, mainActivity.eventId, driver.getDriverId(),
                    new RenameDriverCallback(this, mainActivity, driver));
        });
        return true;
    }
    
    /**
     * Sends the trimmed form values. onClick disabled the save button before this call, and both
     * callbacks below re-enable it.
     */
    private void saveDriver() {
        showProgressDialog(getActivity());

        final String driverName = driverNameEdit.getText().toString().trim();
        final String phone = phoneEdit.getText().toString().trim(); // 手机号
        final String card = cardEdit.getText().toString().trim();

        DriverApi.saveDriver(getActivity(), driverId, driverName, phone, card, new BaseApi.ResponseCallback<SaveDriverResponse>() {
            @Override
            public void onResult(int statusCode, SaveDriverResponse response) {

                // The response can arrive after the view is gone; in that case nothing here
                // touches views or the activity.
                if (isViewDestroyed()) {
                    return;
                }

                dismissProgressDialog();
                saveButton.setEnabled(true);

                if (response != null) {
                    if (response.isSuccess()) {
                        final SaveDriverEntity saveDriver = response.getData();
                        if (saveDriver != null) {

                            final String driverId = saveDriver.getDriverId();
                            if (!TextUtils.isEmpty(driverId)) {
                                // The driver is stored locally only when the database is open and
                                // a token is available. Otherwise the save is not persisted here
                                // and the screen stays open.
                                final OrmDBHelper dbHelper = ((ServerResponseFragment) getActivity()).getDbHelper();
                                final String token = EnvUtils.getReversedToken();
                                if (dbHelper != null && dbHelper.isOpen() && token != null) {

                                    MyDriver driver = new MyDriver();
                                    driver.setDriverId(driverId);
                                    driver.setDriverName(driverName);
                                    driver.setPhoneNum(phone);

                                    // 判断RFID是否绑定成功
                                    if (saveDriver.isCardBind()) {
                                        // A bound card is stored with the driver; the
                                        // failed-binding branch below stores the driver without
                                        // RFID.
                                        driver.setRFID(card);

                                        OrmDBUtils.createOrUpdateSimpleDriver(dbHelper.getMyDriverDao(), token, driver);

                                        showToast(getString(R.string.driver_info_add_success));

                                        // When the host is not a DriverInfoMainActivity,
                                        // showRenameConfirmDialog returns false. The visibility
                                        // entity is then handed to CmtDriverListActivity before
                                        // the edit fragment is popped.
                                        if (fromCmtDriverList) {
                                            GetVisibilityDriversEntity visibilityEntity = new GetVisibilityDriversEntity();
                                            visibilityEntity.setDriverId(driverId);
                                            visibilityEntity.setVisible(true);
                                            visibilityEntity.setDriverName(driverName);
                                            visibilityEntity.setDriverPhone(phone);

                                            if (!showRenameConfirmDialog(driver)) {
                                                ((CmtDriverListActivity) getActivity()).setVisibilityEntity(visibilityEntity);
                                                ((CmtDriverListActivity) getActivity()).popEditFragment();
                                            }
                                        } else {

                                            // If a rename dialog is shown, the screen stays open
                                            // for RenameDriverCallback. Otherwise it is popped,
                                            // with popEditFragmentSafely used unless the screen
                                            // was opened from the wait-arrange flow.
                                            if (!showRenameConfirmDialog(driver)) {

                                                if (!fromWaitArrange) {
                                                    ((DriverInfoMainActivity) getActivity()).popEditFragmentSafely();
                                                } else {
                                                    ((DriverInfoMainActivity) getActivity()).popEditFragment();
                                                }
                                            }
                                        }
                                    } else {
                                        // 绑定失败
                                        EditDriverInfoFragment.this.driverId = driverId;
                                        // The next saveDriver call sends the id kept in the field
                                        // just above. The driver is stored without RFID, and an
                                        // error dialog reports the failed card binding.
                                        OrmDBUtils.createOrUpdateSimpleDriver(dbHelper.getMyDriverDao(), token, driver);
                                        showErrorDialog(getString(R.string.message_card_save_fail));
                                    }
                                }
                            }

                        } else {
                            // A successful response without data only shows a no-data toast.
                            ToastUtils.showNoDataError(getActivity());
                        }
                    } else if (response.getCode() != 196) {
                        // code 196 gets no error dialog
                        showErrorDialog(response.getMessage());
                    }
                }
            }

            @Override
            public void onError2(int statusCode, Throwable error) {
                // On a network failure the button is restored and a toast is chosen by status
                // code.
                if (isViewDestroyed()) {
                    return;
                }
                dismissProgressDialog();
                saveButton.setEnabled(true);
                ToastUtils.showErrorByCode(getActivity(), statusCode);
            }
        });
    }

    /**
     * Also used by RenameDriverCallback. Callers attach their own buttons to the returned dialog,
     * which is shown on the child fragment manager under TAG.
     */
    final SimpleMessageDialog showMessageDialog(String message) {

        SimpleMessageDialog fragment = new SimpleMessageDialog();
        fragment.setMessage(message);

        ComponentUtils.showDialog(fragment, getChildFragmentManager(), TAG);
        return fragment;
    }

    /**
     * Error dialog with a single acknowledge button and no custom listener.
     */
    private SimpleMessageDialog showErrorDialog(String message) {

        SimpleMessageDialog fragment = new SimpleMessageDialog();
        fragment.setMessage(message);
        fragment.setPositiveText(getString(R.string.label_known));

        ComponentUtils.showDialog(fragment, getChildFragmentManager(), TAG);
        return fragment;
    }

    @Override
    protected String getPageName() {
        return getString(R.string.driver_info_add_title);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // rootView was inflated in onCreateView, which runs before this callback.
        driverNameEdit = (EditText) rootView.findViewById(R.id.edt_driver_name);
        phoneEdit = (EditText) rootView.findViewById(R.id.edt_driver_phone);

        cardEdit = (EditText) rootView.findViewById(R.id.edt_driver_card);
        cardHelpIcon = (ImageView) rootView.findViewById(R.id.card_help_icon);

        saveButton = (Button) rootView.findViewById(R.id.btn_save);

        cardHelpIcon.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        // The watchers are attached before the fields are pre-filled below, so loaded driver data
        // is validated and the save button state is set at once.
        driverNameEdit.addTextChangedListener(nameWatcher);
        phoneEdit.addTextChangedListener(phoneWatcher);
        cardEdit.addTextChangedListener(cardWatcher);

        phoneCheckTip = (TextView) rootView.findViewById(R.id.phone_check_tip);
        cardCheckTip = (TextView) rootView.findViewById(R.id.card_check_tip);

        // from_wait_arrange and from_cmt_driver_list choose how a successful save closes the
        // screen, driver_create marks a new driver, and driver_data is an optional MyDriver used
        // to pre-fill the form.
        Bundle args = ComponentUtils.getArguments(this);

        fromWaitArrange = args.getBoolean("from_wait_arrange", false);
        driverCreate = args.getBoolean("driver_create", false);
        fromCmtDriverList = args.getBoolean("from_cmt_driver_list", false);

        final MyDriver driver = (MyDriver) args.getParcelable("driver_data");
        if (driver != null) {
            driverId = driver.getDriverId();
            driverNameEdit.setText(driver.getDriverName());
            phoneEdit.setText(driver.getPhoneNum());
            cardEdit.setText(driver.getRFID());
        }

        if (!this.driverCreate) {
            this.driver = driver;
        }

        KeyboardUtils.showSoftInput(driverNameEdit);

        gotoContactLayout = (RelativeLayout) rootView.findViewById(R.id.goto_contact);
        // The contact row stays visible and clickable only if the package manager resolves the
        // contacts pick intent.
        final PackageManager pm = SystemUtils.getPackageManager(getActivity());
        if (pm == null || createPickContactIntent().resolveActivity(pm) == null) {
            // no system contact picker
            gotoContactLayout.setVisibility(View.GONE);
        } else {
            gotoContactLayout.setOnClickListener(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick is silent, a missing result intent shows a failure toast, and any error
        // while reading the chosen contact is swallowed.
        if (requestCode == REQUEST_PICK_CONTACT) {

            if (resultCode == Activity.RESULT_CANCELED) {
                return;
            } else if (data == null) {
                ToastUtils.showShortRes(getActivity(), R.string.select_contact_failure);
            } else {
                try {
                    final Pair<String, String> nameAndPhoneNum = ContactPicker.readContactNameAndNumber(getActivity(), data.getData());
                    if (nameAndPhoneNum != null) {
                        // The contact's name and number go through onContactSelected, with an
                        // empty type.
                        final ContactEntity contact = new ContactEntity();
                        contact.setPhoneNum(nameAndPhoneNum.second);
                        contact.setType("");

                        onContactSelected(nameAndPhoneNum.first, contact);
                    }
                } catch (Throwable ignored) {

                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        Analytics.onViewClicked(v);
        int id = v.getId();

        if (id == R.id.card_help_icon) {
            final RfidCardHelpDialog dialog = RfidCardHelpDialog.newInstance();
            dialog.setMessage(getString(R.string.driver_info_add_help_message));
            dialog.show(getFragmentManager(), dialog.toString());
        } else if (id == R.id.goto_contact) {
            pickContact();
        } else if (id == R.id.btn_save) {
            // Demo accounts cannot save. Otherwise the button is disabled first, so repeated taps
            // do not send duplicate requests while one is pending.
            LoginDataEntity login = SessionStore.getLoginData();

            if (login != null && login.isDemoAccount()) {
                ToastUtils.showShortRes(getActivity(), R.string.msg_forbidden_save_driver_info);
            } else {
                saveButton.setEnabled(false);
                saveDriver();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container does not supply layout params for the root
        // view.
        rootView = LayoutInflater.from(getActivity())
                .inflate(R.layout.add_driver_info_fragment, null);
        return rootView;
    }

    @Override
    public void onContactSelected(String name, ContactEntity contact) {
        // Setting these fields fires nameWatcher and phoneWatcher, so a picked number with spaces
        // is stripped and validated like typed input.
        if (contact != null) {
            driverNameEdit.setText(name);
            phoneEdit.setText(contact.getPhoneNum());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each of these lifecycle hooks reports to Analytics before calling super.
        Analytics.onFragmentHidden2(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        Analytics.onFragmentPaused2(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        Analytics.onFragmentResumed2(this);
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        Analytics.onFragmentVisibleHint2(this, visible);
        super.setUserVisibleHint(visible);
    }
}
