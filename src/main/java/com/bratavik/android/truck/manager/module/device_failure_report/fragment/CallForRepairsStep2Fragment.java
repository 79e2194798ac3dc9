/*
 * Second step of a repair request. It collects a contact name, an 11-character phone number and an
 * address, and optionally a second "act" contact, then hands submission to the hosting
 * CallForRepairsActivity. A TextWatcherManager holds the text watchers. Any text change recomputes
 * whether every visible watched field has text, and onValidityChanged enables or disables the
 * submit button to match. Picked addresses and contacts return through onActivityResult, keyed by
 * request code. fillRepairForm later copies the fields and stored address codes into a
 * FailureReportForm.
 */
package com.bratavik.android.truck.manager.module.device_failure_report.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import common.ui.view.util.TextColorHelper;

import app.monitor.Analytics;

import com.bratavik.android.truck.manager.ContactPickerPage;
import com.bratavik.android.truck.manager.ServiceLocator;
import com.bratavik.android.truck.manager.module.device_failure_report.CallForRepairsActivity;
import com.bratavik.android.truck.manager.module.device_failure_report.InputAddressActivity;
import com.bratavik.android.truck.manager.module.device_failure_report.ResourceIds;
import com.bratavik.android.truck.manager.module.device_failure_report.h.FailureReportForm;
import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;
import com.bratavik.android.truck.manager.net.entity.UserInfoEntity;
import com.bratavik.android.truck.manager.permissionreq.G7CommonPersonalPrivacyCheckHelper;
import com.bratavik.android.truck.manager.ui.LayoutFragment;
import com.bratavik.android.truck.manager.util.SessionStore;

public class CallForRepairsStep2Fragment extends LayoutFragment implements View.OnClickListener, TextWatcherManager.OnValidityChangedListener {

    public static final String TAG = "CallForRepairsStep2Fragment";


    /**
     * Request codes for results. The two contact codes are also the values of pickTarget, so the
     * result tells onActivityResult which name and phone pair to fill.
     */
    private static final int REQUEST_ADDRESS = 1;
    private static final int REQUEST_PICK_CONTACT = 2;
    private static final int REQUEST_PICK_ACT_CONTACT = 3;
    private static final int RESERVED_REQUEST_CODE = 103;
    /**
     * A phone entry must have exactly this many characters. The check counts characters, so spaces
     * or a prefix make a number fail.
     */
    public static final int PHONE_LENGTH = 11;

    private CheckBox accountAuthCheckBox;


    private TextView accountAuthDetails;

    private EditText contactEdit;

    private EditText phoneEdit;

    private TextView addressView;

    private TextView contactMessageView;

    private TextView addContactView;

    private View phonePickView;

    private View actPhonePickView;

    private EditText actContactEdit;

    private EditText actPhoneEdit;

    private View contactRegion;

    private View submitButton;

    private TextWatcherManager watcherManager = new TextWatcherManager();

    private String userContact;

    private String userPhone;

    private String provinceCode;

    private String cityCode;

    private String detailAddress;

    private String areaCode;

    private String areaAddress;

    private String districtCode;

    /**
     * Set by toggleContactRegion to match the act region's visibility. fillRepairForm reads this
     * flag, while checkAllInputs reads the region's visibility directly.
     */
    private boolean contactAdded;

    private TextView phoneNoWarning;

    private TextView actPhoneNoWarning;

    /**
     * Request code of the field pair the next contact pick should fill. onClick sets it just
     * before pickContact runs.
     */
    private int pickTarget;

    /**
     * Registering the listener here, before any view exists, lets every watcher's afterTextChanged
     * report straight to onValidityChanged.
     */
    public CallForRepairsStep2Fragment() {
        watcherManager.setListener(this);
    }

    /**
     * Shows the warning when the length is not exactly PHONE_LENGTH and hides it otherwise. For
     * example, a 10-character entry gives VISIBLE and false, and an 11-character entry gives GONE
     * and true. A null field returns false and leaves the warning untouched.
     */
    private boolean checkPhoneLength(TextView tv, TextView show) {
        if (tv == null) {
            return false;
        }
        int length = tv.getText().toString().length();

        if (PHONE_LENGTH != length) {
            show.setVisibility(View.VISIBLE);
            return false;
        }
        show.setVisibility(View.GONE);
        return true;
    }

    /**
     * Both phones must pass while the act region is visible. Because && short-circuits, a failing
     * main phone stops the check before the act phone's warning is updated.
     */
    private boolean checkAllInputs() {
        boolean contactAdded = (contactRegion.getVisibility() == View.VISIBLE);
        if (contactAdded) {
            return checkPhoneLength(phoneEdit, phoneNoWarning)
                    && checkPhoneLength(actPhoneEdit, actPhoneNoWarning);
        }
        return checkPhoneLength(phoneEdit, phoneNoWarning);
    }

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutIds.activity_call_for_repairs_step2;
    }

    @Override
    public void initView(View root, @Nullable Bundle savedInstanceState) {
        // Drops watchers from any earlier view, so isAllFilled inspects only this layout's fields
        // rather than fields of a discarded view.
        watcherManager.clearWatchers();
        //协议。
        accountAuthCheckBox = root.findViewById(ResourceIds.ViewIds.cb_account_auth);

        accountAuthDetails = root.findViewById(ResourceIds.ViewIds.tv_account_auth_show_details);
        accountAuthDetails.setOnClickListener(this);
        // The whole label is coloured NC8 through a span.
        accountAuthDetails.setText(createDetailsLinkText());

        contactEdit = root.findViewById(ResourceIds.ViewIds.call_for_repairs_contact);
        // Registers the contact field, with its clear button, as a required field for validity.
        contactEdit.addTextChangedListener(watcherManager.createWatcher(
                contactEdit, root.findViewById(ResourceIds.ViewIds.call_for_repairs_contact_delete)));

        actPhoneNoWarning = root.findViewById(ResourceIds.ViewIds.call_for_repairs_act_phone_no_warning);
        phoneNoWarning = root.findViewById(ResourceIds.ViewIds.call_for_repairs_phone_no_warning);

        phoneEdit = root.findViewById(ResourceIds.ViewIds.call_for_repairs_phone_no);
        // This watcher only hides the warning, once the entry reaches exactly 11 characters;
        // showing it is left to checkPhoneLength on submit. Calling super keeps the clear button
        // and the validity update working.
        phoneEdit.addTextChangedListener(watcherManager.register(new TextWatcherManager.ClearableTextWatcher(phoneEdit,
                root.findViewById(ResourceIds.ViewIds.call_for_repairs_phone_no_delete)) {

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (PHONE_LENGTH == s.toString().length()) {
                    phoneNoWarning.setVisibility(View.GONE);
                }
            }

        }));

        addressView = root.findViewById(ResourceIds.ViewIds.call_for_repairs_address);

        addressView.setOnClickListener(this);
        // The address field has no clear button but still counts toward validity. Its text changes
        // only through the address picker result.
        addressView.addTextChangedListener(watcherManager.bindWatcher(addressView));

        contactMessageView = root.findViewById(ResourceIds.ViewIds.call_for_repairs_act_contact_message);

        addContactView = root.findViewById(ResourceIds.ViewIds.call_for_repairs_act_contact_add);
        addContactView.setOnClickListener(this);

        actContactEdit = root.findViewById(ResourceIds.ViewIds.call_for_repairs_act_contact);
        actContactEdit.addTextChangedListener(watcherManager.createWatcher(
                actContactEdit, root.findViewById(ResourceIds.ViewIds.call_for_repairs_act_contact_delete)));

        actPhoneEdit = root.findViewById(ResourceIds.ViewIds.call_for_repairs_act_phone_no);
        actPhoneEdit.addTextChangedListener(watcherManager.register(new TextWatcherManager.ClearableTextWatcher(actPhoneEdit,
                root.findViewById(ResourceIds.ViewIds.call_for_repairs_act_phone_no_delete)) {

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (PHONE_LENGTH == s.toString().length()) {
                    actPhoneNoWarning.setVisibility(View.GONE);
                }
            }

        }));

        // Hiding this region hides the act fields inside it. isVisibleInWindow then skips their
        // watchers, and checkAllInputs skips the act phone.
        contactRegion = root.findViewById(ResourceIds.ViewIds.call_for_repairs_act_contact_region);

        phonePickView = root.findViewById(ResourceIds.ViewIds.call_for_repairs_phone_pick);
        phonePickView.setOnClickListener(this);

        actPhonePickView = root.findViewById(ResourceIds.ViewIds.call_for_repairs_act_phone_pick);
        actPhonePickView.setOnClickListener(this);

        submitButton = root.findViewById(ResourceIds.ViewIds.call_for_repairs_submit);
        submitButton.setOnClickListener(this);
        // Starts disabled. Only onValidityChanged enables it, once every visible watched field has
        // text.
        submitButton.setEnabled(false);

        // initialize with user info
        if (!TextUtils.isEmpty(userPhone)) {
            // Setting text fires the watchers, so the clear buttons and the validity state are
            // recomputed for the prefilled values.
            phoneEdit.setText(userPhone);
        }
        if (!TextUtils.isEmpty(userContact)) {
            contactEdit.setText(userContact);
        }

        checkPrivacy();
    }

    private SpannableString createDetailsLinkText() {
        String label = getString(ResourceIds.StringIds.label_show_details);
        SpannableString targetString = new SpannableString(label);
        targetString.setSpan(new ForegroundColorSpan(getResources().getColor(ResourceIds.ColorIds.NC8)), 0, label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return targetString;
    }

    /**
     * Takes the text currently in the views. The address codes stay null until an address result
     * arrives. The act-contact values are written only while the region is shown; otherwise the
     * form keeps its own values.
     */
    public void fillRepairForm(@NonNull FailureReportForm form) {
        form.provinceCode = provinceCode;
        form.cityCode = cityCode;
        form.districtCode = districtCode;
        form.customerName = contactEdit.getText().toString();
        form.customerPhone = phoneEdit.getText().toString();
        form.address = addressView.getText().toString();
        if (contactAdded) {
            form.hasActContact = contactAdded;
            form.implementName = actContactEdit.getText().toString();
            form.implementPhone = actPhoneEdit.getText().toString();
        }
    }

    @Override
    public void onValidityChanged(boolean allFilled) {
        submitButton.setEnabled(allFilled);
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // The display text goes to addressView, which fires its watcher. The codes are kept for
        // fillRepairForm and for reopening the picker with the last selection.
        if (requestCode == REQUEST_ADDRESS && resultCode == Activity.RESULT_OK && data != null) {
            if (addressView != null) {
                addressView.setText(data.getStringExtra("address"));
            }
            cityCode = data.getStringExtra("cityCode");
            provinceCode = data.getStringExtra("provinceCode");
            areaCode = data.getStringExtra("areaCode");
            districtCode = data.getStringExtra("districtCode");
            detailAddress = data.getStringExtra("detailAddress");
            areaAddress = data.getStringExtra("areaAddress");

        } else if ((requestCode == REQUEST_PICK_CONTACT || requestCode == REQUEST_PICK_ACT_CONTACT) && Activity.RESULT_OK == resultCode &&
                data != null) {

            // requestCode is final so the callback can branch on it. The picked name and phone
            // replace the pair that belongs to that request, and their watchers then update
            // validity and the phone warning.
            ServiceLocator.get(ContactPickerPage.class).resolveContact(getActivity(), getFragmentManager(), data.getData(), new OnContactPickedListener() {
                @Override
                public void onContactPicked(String name, String phone) {
                    switch (requestCode) {
                        case REQUEST_PICK_CONTACT:
                            contactEdit.setText(name);
                            phoneEdit.setText(phone);
                            break;
                        case REQUEST_PICK_ACT_CONTACT:
                            actContactEdit.setText(name);
                            actPhoneEdit.setText(phone);
                            break;
                    }
                }

            });
        }
    }

    @Override
    public void onClick(View v) {
        Analytics.onViewClicked(v);
        if (addContactView == v) {
            toggleContactRegion();
        } else if (submitButton == v) {
            // Submit needs every visible field to have text and valid phone lengths. Because of
            // short-circuiting, checkAllInputs, which shows any length warnings, runs only when
            // all fields are filled. The click is reported only after both checks pass.
            if (watcherManager.isAllFilled() && checkAllInputs()) {
                final CallForRepairsActivity activity = (CallForRepairsActivity) getActivity();
                if (activity != null) {
                    activity.submitFromDialog(accountAuthCheckBox.isChecked(), false);
                }
                final Button button = (Button) v;
                Analytics.reportClick(v, button.getText().toString(), null, "button");
            }
        } else if (addressView == v) {
            openAddressPicker();
        } else if ( actPhonePickView == v) {
            Analytics.reportClick(v, getString(ResourceIds.StringIds.label_click_contacts), null, "button");
            // pickTarget must be set before pickContact, which uses it as the request code.
            pickTarget = REQUEST_PICK_ACT_CONTACT;
            pickContact();
        } else if (phonePickView == v) {
            Analytics.reportClick(v, getString(ResourceIds.StringIds.label_click_contacts), null, "button");
            pickTarget = REQUEST_PICK_CONTACT;
            pickContact();
        } else if (accountAuthDetails == v) {
            ServiceLocator.get(ContactPickerPage.class).showAccountAuthDetails(getActivity());
        }
    }


    /**
     * Sends the previous area and detail selection to the picker. The province and city codes are
     * not sent, but they are read back from its result.
     */
    private void openAddressPicker() {
        Intent intent = new Intent(getActivity(), InputAddressActivity.class);
        intent.putExtra("areaAddress", areaAddress);
        intent.putExtra("areaCode", areaCode);
        intent.putExtra("districtCode", districtCode);
        intent.putExtra("detailAddress", detailAddress);
        startActivityForResult(intent, REQUEST_ADDRESS);
    }

    /**
     * Swaps the button style and prompt between the two states. notifyValidity is needed because
     * showing or hiding fields changes which watchers isAllFilled counts, with no text change to
     * trigger it. An INVISIBLE region falls to default and nothing happens.
     */
    private void toggleContactRegion() {
        switch (contactRegion.getVisibility()) {
            case View.VISIBLE:
                addContactView.setBackground(createPressedSelector());
                TextColorHelper.setTextColor(addContactView, ResourceIds.ColorIds.white);
                addContactView.setText(ResourceIds.StringIds.label_act_contact_add);
                contactMessageView.setText(ResourceIds.StringIds.label_act_contact_add_prompt);
                contactRegion.setVisibility(View.GONE);
                contactAdded = false;
                watcherManager.notifyValidity();
                break;

            case View.GONE:
                addContactView.setBackground(createOutlineDrawable());
                TextColorHelper.setTextColor(addContactView, ResourceIds.ColorIds.NC8);
                addContactView.setText(ResourceIds.StringIds.label_act_contact_no_need);
                contactMessageView.setText(ResourceIds.StringIds.label_act_contact_dismiss_prompt);
                contactRegion.setVisibility(View.VISIBLE);
                contactAdded = true;
                watcherManager.notifyValidity();
                break;

            default:
                break;
        }
    }

    /**
     * The second callback finishes the host activity. The first does nothing and leaves the page
     * open.
     */
    private void checkPrivacy() {
        G7CommonPersonalPrivacyCheckHelper.INSTANCE.checkByRepair(
                requireActivity(),
                () -> {

                },
                () -> {
                    requireActivity().finish();
                });
    }

    /**
     * Solid NC8 background normally and NC1 while pressed, applied when the act region is hidden.
     */
    private Drawable createPressedSelector() {
        ColorDrawable checked = new ColorDrawable();
        checked.setColor(getResources().getColor(ResourceIds.ColorIds.NC8));

        ColorDrawable pressed = new ColorDrawable();
        pressed.setColor(getResources().getColor(ResourceIds.ColorIds.NC1));

        StateListDrawable stateList = new StateListDrawable();
        stateList.addState(new int[]{-android.R.attr.state_pressed}, checked);
        stateList.addState(new int[]{android.R.attr.state_pressed}, pressed);

        return stateList;
    }


    /**
     * A rectangle outline with a 1-pixel NC8 stroke, applied while the act region is shown.
     */
    private Drawable createOutlineDrawable() {
        GradientDrawable outline = new GradientDrawable();
        outline.setStroke(1, getResources().getColor(ResourceIds.ColorIds.NC8));
        outline.setShape(GradientDrawable.RECTANGLE);
        return outline;
    }

    /**
     * Opens the system contact picker. The result comes back under pickTarget, so onActivityResult
     * knows which fields it belongs to.
     */
    private void pickContact() {

        Intent intent = new Intent();
        intent.setAction("android.intent.action.PICK");
        intent.setData(ContactsContract.Contacts.CONTENT_URI);
        intent.setType("vnd.android.cursor.dir/phone_v2");
        startActivityForResult(intent, pickTarget);
    }

    /**
     * Callback passed to resolveContact in onActivityResult. It receives the chosen name and
     * phone.
     */
    public interface OnContactPickedListener {
        void onContactPicked(String name, String phone);
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the view is built, caching the session user's contact and phone for initView
        // to prefill. If the response or its data is null, both stay null and the fields start
        // empty.
        BaseSingleEntityResponse response = SessionStore.getUserInfo();
        if (response != null) {
            UserInfoEntity userInfoEntity = (UserInfoEntity) response.getData();
            if (userInfoEntity != null) {
                userContact = userInfoEntity.getContact();
                userPhone = userInfoEntity.getPhoneNum();
            }
        }
    }
}
