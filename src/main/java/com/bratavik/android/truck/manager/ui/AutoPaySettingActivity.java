/*
 * Screen for turning automatic repayment on or off. If the launching intent's "auto_pay_available"
 * flag is false, the settings container is hidden. Otherwise the switch listener is installed, and
 * the current entrust state is queried, saved through AccountUtils and shown. onResume redraws
 * from those saved values, so the screen first shows the last stored state until the query
 * answers. Tapping the switch checks for a bound bank account, then either offers the agreement to
 * sign or opens the terminate screen. Any BusEvent this screen receives also finishes it.
 */
package com.bratavik.android.truck.manager.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.event.BusEvent;
import com.bratavik.android.truck.manager.net.entity.BankAccountInfoResponse;
import com.bratavik.android.truck.manager.net.entity.EntrustPayEntity;
import com.bratavik.android.truck.manager.net.entity.EntrustPayResponse;
import com.bratavik.android.truck.manager.net.request.ApiCallbacks;
import com.bratavik.android.truck.manager.net.request.BillApi;
import com.bratavik.android.truck.manager.net.request.EntrustPayApi;
import com.bratavik.android.truck.manager.utils.AccountUtils;
import com.bratavik.android.truck.manager.utils.ToastUtils;
import com.bratavik.android.truck.manager.utils.AppUtils;
import com.bratavik.android.truck.manager.view.AgreementDialog;
import com.bratavik.android.truck.manager.view.MessageDialog;
import com.bratavik.android.truck.manager.view.TitleBar;

import java.util.List;

public class AutoPaySettingActivity extends BaseActivity {

    @InjectView(R.id.switch_entrust_pay)
    CheckBox mEntrustPay;

    @InjectView(R.id.webank_relative)
    RelativeLayout mAccountRelative;

    @InjectView(R.id.value_webank_account)
    TextView mAccount;

    @InjectView(R.id.payment_record)
    TextView mRepayment;

    @InjectView(R.id.lable_webank)
    TextView mBankName;

    @InjectView(R.id.auto_pay_setting_container)
    ViewGroup mSettingContainer;

    @InjectView(R.id.account_button_separate_line)
    View mButtonSeparateLine;

    private String entrustType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webank_auto_pay_setting);

        // Injection has to come before initTitleBar and before any use of the bound views below.
        ButterKnife.inject(this);
        initTitleBar();

        if (!isAutoPayAvailable()) {
            // auto repayment not available, hide the settings
            mSettingContainer.setVisibility(View.GONE);
        } else {
            setupSwitchListener();
            // query the current entrust pay state from the server
            showLoading(this);
            // The loading indicator shown above is dismissed in both callbacks, unless the
            // activity has already been destroyed.
            EntrustPayApi.queryEntrustPay(this, 1, new ApiCallbacks.ResponseCallback<EntrustPayResponse>() {

                @Override
                public void onSuccess(int requestId, EntrustPayResponse response) {
                    // The response can arrive after the screen is gone, so the callback returns
                    // before touching any views.
                    if (isActivityDestroyed()) {
                        return;
                    }
                    dismissLoading();
                    if (response == null) {
                        return;
                    }
                    if (response.isSuccess()) {

                        List<EntrustPayEntity> data = response.getData();
                        // Maps the first entity's type: 1 becomes 1 and 0 stays 0. Any other value
                        // falls back to the initial 0; for example, a type of 3 is saved and shown
                        // as 0.
                        int entrustType = 0;
                        if (data.size() > 0) {
                            EntrustPayEntity entrustPayEntity = data.get(0);
                            if (entrustPayEntity.getType() == 1) {
                                entrustType = 1;
                            } else if (entrustPayEntity.getType() == 0) {
                                entrustType = 0;
                            }

                            // The entity and the type are saved here so that onResume can redraw
                            // the same state later.
                            AccountUtils.saveEntrustPay(AutoPaySettingActivity.this, entrustPayEntity);
                            AccountUtils.saveEntrustType(AutoPaySettingActivity.this, entrustType);

                            updateAutoPayUi(entrustPayEntity, entrustType);
                        } else {
                            // An empty list means no agreement. Type 0 with no entity gives an
                            // enabled, unchecked switch and hides the account row.
                            AccountUtils.saveEntrustType(AutoPaySettingActivity.this, 0);
                            updateAutoPayUi(null, 0);
                        }
                    } else {
                        // A server-side error stores -1, which disables the switch until a later
                        // query succeeds.
                        AccountUtils.saveEntrustType(AutoPaySettingActivity.this, -1);
                        updateAutoPayUi(null, -1);
                        handleErrorResponse(response.getMessage(), response.getCode());
                    }
                }

                @Override
                public void onFailure(int requestId, Throwable error) {
                    if (isActivityDestroyed()) {
                        return;
                    }
                    // A network failure changes neither the saved state nor the UI; it only shows
                    // a toast.
                    ToastUtils.show(AutoPaySettingActivity.this, R.string.msg_network_error);
                    dismissLoading();
                }
            });

        }
    }

    /**
     * The flag defaults to false, so a launch without this extra hides the settings.
     */
    private boolean isAutoPayAvailable() {
        return getIntent().getBooleanExtra("auto_pay_available", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs on return from the sign or terminate screens, redrawing from whatever state is
        // currently saved.
        int entrustType = AccountUtils.getEntrustType(this);
        EntrustPayEntity entrustPay = AccountUtils.getEntrustPay(this);
        updateAutoPayUi(entrustPay, entrustType);
    }

    private void initTitleBar() {
        final TitleBar titleBar = TitleBar.attach(this);
        titleBar.setTitle(getString(R.string.title_repayment_setting), TitleBar.POS_MIDDLE);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @OnClick(R.id.payment_record)
    public void onPaymentRecord(View view) {
    }

    /**
     * The state maps to the UI as follows. Type 1 with an entity gives a checked, enabled switch
     * with the bank name and formatted card number shown. Type 1 with no entity, or type 0, hides
     * the account row and leaves the switch enabled, checked only for type 1. Any other value,
     * such as -1, gives an unchecked, disabled switch with the row hidden.
     */
    private void updateAutoPayUi(EntrustPayEntity entrustPayEntity, int entrustType) {

        mEntrustPay.setChecked((entrustType == 1));
        if(entrustType == 1 || entrustType == 0){
            if (entrustPayEntity != null && entrustType == 1) {

                mBankName.setText(entrustPayEntity.getTypeName());
                mAccount.setText(AppUtils.formatCardNum(entrustPayEntity.getCardNum()));
                this.entrustType = String.valueOf(entrustPayEntity.getType());

                mAccountRelative.setVisibility(View.VISIBLE);
                mButtonSeparateLine.setVisibility(View.VISIBLE);
            } else {
                mAccountRelative.setVisibility(View.GONE);
                mButtonSeparateLine.setVisibility(View.GONE);
            }
            mEntrustPay.setEnabled(true);

        }else{
            mEntrustPay.setEnabled(false);
            mAccountRelative.setVisibility(View.GONE);
            mButtonSeparateLine.setVisibility(View.GONE);
        }
    }

    /**
     * The switch has already toggled when this runs, so isChecked gives the new state. Checked
     * with a saved type of 0 shows the agreement dialog. Checked with any other saved type does
     * nothing. Unchecked opens the terminate screen.
     */
    private void showAgreementDialog() {
        boolean entrustPayEnable = mEntrustPay.isChecked();
        int entrustType = AccountUtils.getEntrustType(this);
        if (entrustPayEnable) {
            if (entrustType == 0) {
                AgreementDialog agreementDialog = AgreementDialog
                        .newInstance(
                                getResources().getString(R.string.title_dialog_auto_pay_lable),
                                "http://portal.example/mobile/#modules/truck/protocol.html",
                                entrustType
                        );
                // Cancelling the dialog undoes the toggle. Confirming leaves it checked and opens
                // the sign screen.
                agreementDialog.setOnCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mEntrustPay.setChecked(false);
                    }
                });
                agreementDialog.setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openSignAgreement();
                    }
                });
                agreementDialog.show(getSupportFragmentManager(), "AutoPayDialog");
            }
        } else {
            openTerminateAgreement();
        }
    }

    /**
     * Each tap queries the bank account first. On success, showAgreementDialog decides what
     * happens next. Code 104 shows a message dialog and unchecks the switch. Any other error code
     * goes to handleErrorResponse, and a network failure shows an error; in both cases the switch
     * stays as toggled.
     */
    private void setupSwitchListener() {
        mEntrustPay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                BillApi.queryBankAccount(AutoPaySettingActivity.this,
                        new ApiCallbacks.ResponseCallback<BankAccountInfoResponse>() {
                            @Override
                            public void onSuccess(int requestId, BankAccountInfoResponse response) {
                                if (isActivityDestroyed()) {
                                    return;
                                }
                                if (response != null) {
                                    if (response.isSuccess()) {
                                        showAgreementDialog();
                                    } else if (response.getCode() == 104) {
                                        // 弹窗提示
                                        MessageDialog.newInstance(getString(R.string.label_no_bind_bank_card),
                                                getString(R.string.label_default_dialog_title)).show(
                                                getSupportFragmentManager(), "ContactServiceDialog");
                                        mEntrustPay.setChecked(false);
                                    } else {
                                        handleErrorResponse(response.getMessage(), response.getCode());
                                    }

                                }
                            }

                            @Override
                            public void onFailure(int requestId, Throwable error) {
                                if (isActivityDestroyed()) {
                                    return;
                                }
                                showNetworkError();
                            }
                        });

            }
        });
    }

    private void openSignAgreement() {
        Intent intent = new Intent();
        intent.setClass(this, SignAgreementActivity.class);
        startActivity(intent);
    }

    private void openTerminateAgreement() {
        Intent intent = new Intent();
        intent.setClass(this, TerminateAgreementActivity.class);
        startActivity(intent);
    }

    @Override
    public void onEventMainThread(BusEvent event) {
        // Whatever the event, it is handled first and then this screen closes.
        handleEvent(event);
        finish();
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.label_repayment_setting);
    }

}
