/*
 * Collects a member's name, phone, sex and birthday, then submits them through ScoreApi.bindCard
 * together with the union id from the launching intent. The text watchers on name and phone and
 * both birthday picker buttons call updateConfirmButton, so confirm is enabled only while all
 * three texts are non-empty. Submitting first requires the trimmed phone to be 11 characters, then
 * fills the shared leaguerInfo entity and shows a progress dialog until a callback arrives. A
 * result dialog reports success or failure; only on success does its button set RESULT_OK, open
 * the score center page given by PAGE_URL_EXTRA and finish this screen.
 */
package com.bratavik.android.truck.manager.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.bratavik.android.fragment.SimpleMessageDialog;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.ScoreApi;
import com.bratavik.android.truck.manager.entity.LeaguerInfoEntity;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.net.entity.SimpleResponse;
import com.bratavik.android.truck.manager.ui.fragment.DatePickerFragment;
import com.bratavik.android.truck.manager.util.DateTimeUtils;
import com.bratavik.android.truck.manager.util.DialogUtils;
import com.bratavik.android.truck.manager.util.KeyboardUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.bratavik.android.truck.manager.web.InnerWebViewActivity;
import com.bratavik.android.utils.ComponentUtils;
import app.monitor.Analytics;

import java.util.Calendar;

public class EditLeaguerInfoActivity extends BaseActivity {
    /**
     * Intent extra keys read in onCreate; the union id goes into leaguerInfo for every submission,
     * and the page url is opened only after a successful one.
     */
    public final static String UNION_ID_EXTRA = "unionId";
    public final static String PAGE_URL_EXTRA = "PAGE_URL";

    /**
     * Sex codes written to leaguerInfo; any state other than the female radio being checked sends
     * SEX_MALE.
     */
    private static final int SEX_MALE = 1;
    private static final int SEX_FEMALE = 2;
    private static final int MIN_YEAR = 1900;
    private static final int MAX_MONTH_INDEX = 11;

    private TextView confirmButton;
    private TextView birthdayText;
    private EditText nameEdit;
    private EditText phoneEdit;
    private TextView wrongPhoneText;
    private RadioButton femaleRadio;
    /**
     * Last picked birthday, used only to preset the picker when it is reopened.
     */
    private long birthdaySeconds;

    /**
     * One entity reused across submissions; submitRegistration overwrites every field it sends
     * except the union id set in onCreate.
     */
    private LeaguerInfoEntity leaguerInfo;
    private String pageUrl;

    @Override
    protected String getPageTitle() {
        return getString(R.string.label_leaguer_info);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.leaguer_info_activity);
        confirmButton = (TextView) findViewById(R.id.btn_confirm);
        birthdayText = (TextView) findViewById(R.id.btn_select_birth_day);
        nameEdit = (EditText) findViewById(R.id.edit_text_name);
        phoneEdit = (EditText) findViewById(R.id.edit_phone_num);
        wrongPhoneText = (TextView) findViewById(R.id.wrong_phone_num);
        femaleRadio = (RadioButton) findViewById(R.id.female);

        leaguerInfo = new LeaguerInfoEntity();
        leaguerInfo.setUnionId(getIntent().getStringExtra(UNION_ID_EXTRA));
        pageUrl = getIntent().getStringExtra(PAGE_URL_EXTRA);

        initListeners();
    }

    private void initListeners() {
        TitleBar titleBar = TitleBar.attach(this);
        titleBar.setTitle(getString(R.string.label_leaguer_info), TitleBar.POS_MIDDLE);
        titleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.onViewClicked(view);
                onBackPressed();
                setResult(RESULT_CANCELED);
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.onViewClicked(view);
                submitRegistration();
            }
        });

        birthdayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.onViewClicked(view);
                showBirthdayPicker();
            }
        });

        // The watchers are field initialisers, so they already exist when onCreate attaches them
        // here.
        nameEdit.addTextChangedListener(nameWatcher);
        phoneEdit.addTextChangedListener(phoneWatcher);
    }


    private void submitRegistration() {
        // An invalid phone stops here after showing the wrong-number hint, and no request is made.
        if (!validatePhoneNumber()) {
            return;
        }

        // The birthday is sent as the displayed formatted text, not as birthdaySeconds.
        leaguerInfo.setBirthday(birthdayText.getText().toString().trim());
        leaguerInfo.setName(nameEdit.getText().toString().trim());
        leaguerInfo.setPhoneNum(phoneEdit.getText().toString().trim());
        if (femaleRadio.isChecked()) {
            leaguerInfo.setSex(SEX_FEMALE);
        } else {
            leaguerInfo.setSex(SEX_MALE);
        }

        // Both the error and the result callback dismiss the progress dialog first, so it closes
        // whichever way the request ends.
        DialogUtils.bindCancelListener(showProgressDialog(this, true), ScoreApi.bindCard(EditLeaguerInfoActivity.this, new BaseApi.ResponseCallback<SimpleResponse>() {
            @Override
            public void onError2(int errorCode, Throwable ex) {
                dismissProgressDialog();
                ToastUtils.showRes(getApplicationContext(), R.string.msg_network_error, Toast.LENGTH_LONG);
            }

            @Override
            public void onResult(int statusCode, final SimpleResponse response) {
                dismissProgressDialog();
                String msg;
                // Only response.isSuccess chooses the message; statusCode is not consulted.
                if (response.isSuccess()) {
                    msg = getString(R.string.msg_leaguer_register_success);
                } else {
                    msg = getString(R.string.msg_leaguer_register_failure);
                }

                SimpleMessageDialog dialog = new SimpleMessageDialog();
                dialog.horizontalLine(false);
                dialog.setMessage(msg);
                dialog.setPositiveText(getString(R.string.label_dialog_positive_confirm));
                // isSuccess is checked again on click: after a failure no result is set and the
                // form stays open, so the user can edit and submit again.
                dialog.setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.onViewClicked(v);
                        if (response.isSuccess()) {
                            setResult(RESULT_OK);
                            openScoreCenter(pageUrl);
                        }
                    }
                });

                ComponentUtils.showDialog(dialog, getSupportFragmentManager(), logTag);
            }
        }, leaguerInfo), null);
    }

    private boolean validatePhoneNumber() {
        // Only the length is checked, so any 11 characters after trimming pass, e.g.
        // "12345678901", while a 10- or 12-character entry shows the hint.
        boolean valid = phoneEdit.getText().toString().trim().length() == 11;
        // INVISIBLE rather than GONE keeps the hint's space in the layout, so showing it later
        // does not move the other views.
        if (valid) {
            wrongPhoneText.setVisibility(View.INVISIBLE);
        } else{
            wrongPhoneText.setVisibility(View.VISIBLE);
        }

        return valid;
    }

    private void openScoreCenter(String pageUrl) {
        InnerWebViewActivity.startWithTitle(EditLeaguerInfoActivity.this, pageUrl, getString(R.string.label_score_center), false);
        // Finishing after starting the web page means back from the score center does not return
        // to the completed form.
        finish();
    }


    private TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateConfirmButton();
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
            updateConfirmButton();
        }
    };

    @Override
    public void onEventMainThread(final TitleHolder titleHolder) {
        // Any TitleHolder event delivered here closes the screen once handleEventOnce has
        // processed it.
        handleEventOnce(titleHolder);
        finish();
    }

    private void updateConfirmButton() {
        // The birthday counts as filled once birthdayText has any text, which the picker's confirm
        // sets.
        boolean enable = !TextUtils.isEmpty(nameEdit.getText()) && !TextUtils.isEmpty(phoneEdit.getText())
                && !TextUtils.isEmpty(birthdayText.getText());
        confirmButton.setEnabled(enable);
    }

    private void showBirthdayPicker() {
        // Hides the keyboard so it does not cover the picker added below.
        KeyboardUtils.hideSoftInput(phoneEdit);

        final DatePickerFragment datePicker = new DatePickerFragment();
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The picker works in Unix seconds, for example 1700000000. birthdaySeconds therefore
        // stores seconds, and 0 means no date has been picked yet.
        long birth =  System.currentTimeMillis() / 1000;
        // Reopening the picker starts from the last chosen date instead of today.
        if (this.birthdaySeconds != 0) {
            birth = this.birthdaySeconds;
        }
        datePicker.setMinYear(MIN_YEAR);
        // The latest selectable time is now in seconds, so a future birthday cannot be picked; the
        // earliest allowed year is MIN_YEAR.
        datePicker.setMaxTime2(calendar.getTimeInMillis() / 1000);
        datePicker.setTitle(getString(R.string.label_select_date));
        datePicker.setTimeAndStyle(birth, 2);
        datePicker.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.onViewClicked(view);
                long time = datePicker.getSelectedTime();
                birthdaySeconds = time;
                // The formatted text set here is what submitRegistration later sends as the
                // birthday.
                birthdayText.setTextColor(getResources().getColor(R.color.C0));
                birthdayText.setText(DateTimeUtils.formatUnixSeconds(time, getString(R.string.regular_expression_birthday)));

                updateConfirmButton();

                // This pops the picker fragment off the back stack entry added below instead of
                // leaving the activity.
                onBackPressed();
            }
        });

        datePicker.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.onViewClicked(view);
                // Cancel leaves birthdaySeconds and birthdayText unchanged.
                updateConfirmButton();
                onBackPressed();
            }
        });

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.time_select_layout, datePicker);
        transaction.addToBackStack(null);
        // commitAllowingStateLoss lets the picker be shown even after the activity's state was
        // saved, at the cost of not restoring it with that state.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        Analytics.reportBackPressed();
        super.onBackPressed();
    }
}
