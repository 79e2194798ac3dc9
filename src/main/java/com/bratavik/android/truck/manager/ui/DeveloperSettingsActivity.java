/*
 * Debug settings page with three tools: a check box that toggles the debug flag kept by
 * SessionStore, a link to the file explorer page, and a payment test that launches the cash desk
 * with a typed value. ButterKnife fills the four @BindView fields in onCreate, and listeners are
 * attached after that. The payment callback's onError posts a TitleHolder on the EventBus, and
 * this page, like CommonListViewActivity, finishes when such an event arrives.
 */
package com.bratavik.android.truck.manager.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.cashdesk.CashDeskCallback;
import com.bratavik.android.truck.manager.cashdesk.CashDeskParams;
import com.bratavik.android.truck.manager.cashdesk.CheckStandLauncher;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.util.SessionStore;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.ConfirmableCheckBox;
import com.bratavik.android.truck.manager.view.TitleBar;

public class DeveloperSettingsActivity extends BaseActivity
{

    /**
     * ButterKnife.bind fills these fields in onCreate; they are package-private so the binding
     * class in the same package can assign them.
     */
    @BindView(R.id.setting_page_start_time)
    ConfirmableCheckBox mPageStartTime;

    @BindView(R.id.files_explorer)
    TextView mFilesExplorer;

    @BindView(R.id.input_transid)
    EditText mInputTransId;

    @BindView(R.id.pay_test)
    TextView mPayTestBtn;
    
    private void initToolbar()
    {
        TitleBar titleBar = TitleBar.attach(this);
        titleBar.setTitle(getPageTitle(), TitleBar.POS_MIDDLE);
        titleBar.setOnBackClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                app.monitor.Analytics.onViewClicked(v);
                onBackPressed();
            }
        });
    }

    /**
     * Launcher for the page; it needs no extras.
     */
    public static void start(Activity activity)
    {
        Intent intent = new Intent(activity, DeveloperSettingsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected String getPageTitle()
    {
        return getString(R.string.label_settings_developer);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_developer_settings);

        initToolbar();
        // Must come before any use of the bound fields below, which stay null until this call.
        ButterKnife.bind(this);

        // The box starts out matching the stored flag.
        mPageStartTime.setChecked(SessionStore.isDebugFlag());
        // The stored flag is flipped only when isChecked equals its current value: false with a
        // false flag stores true, true with a true flag stores false, and mismatched pairs leave
        // it unchanged. The listener always returns true.
        mPageStartTime.setConfirmationListener(new ConfirmableCheckBox.ConfirmationListener() {
            @Override
            public boolean confirm(boolean isChecked)
            {
                boolean lastFlag = SessionStore.isDebugFlag();
                if (!isChecked && !lastFlag)
                    SessionStore.saveDebugFlag(true);
                else if (isChecked && lastFlag)
                    SessionStore.saveDebugFlag(false);
                return true;
            }
        });

        mFilesExplorer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                app.monitor.Analytics.onViewClicked(v);
                startActivity(new Intent(DeveloperSettingsActivity.this, FilesExplorerActivity.class));
            }
        });

        mPayTestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                app.monitor.Analytics.onViewClicked(v);
                // The trimmed text is passed to the builder as the cashier name; empty or blank
                // input stops here with a toast.
                String cashierName = mInputTransId.getText().toString().trim();
                if(TextUtils.isEmpty(cashierName))
                {
                    ToastUtils.showMessage(DeveloperSettingsActivity.this, "Please input transId");
                    return;
                }
                CashDeskParams params = new CashDeskParams.Builder()
                        .setCallback(new CashDeskCallback() {
                            @Override
                            public void onSuccess(String s, String s1)
                            {
                                ToastUtils.showMessage(DeveloperSettingsActivity.this, "Pay Failed:" + s);
                            }

                            @Override
                            public void onError(String s)
                            {
                                // The error text travels as the TitleHolder's title to every
                                // EventBus subscriber for that type; onEventMainThread below
                                // closes this page when it arrives.
                                TitleHolder holder = new TitleHolder();
                                holder.setTitle(s);
                                de.greenrobot.event.EventBus.getDefault().post(holder);
                            }

                            @Override
                            public void onVerify(boolean b, String s, String s1)
                            {
                                ToastUtils.showMessage(DeveloperSettingsActivity.this, "Pay Success");
                            }

                            @Override
                            public void onCancel()
                            {
                                ToastUtils.showMessage(DeveloperSettingsActivity.this, "Pay Cancel");
                            }
                        })
                        .setOrderId(EnvUtils.getToken())
                        .setCashierName(cashierName)
                        .setAuthToken("1")
                        .build();
                // Hands the built params to the shared CheckStandLauncher instance; outcomes come
                // back through the callback above.
                CheckStandLauncher.getInstance().launch(DeveloperSettingsActivity.this, params);
            }
        });
    }

    /**
     * Handles any delivered TitleHolder, including the one posted by the payment test's onError,
     * by finishing after BaseActivity's handleEventOnce.
     */
    @Override
    public void onEventMainThread(TitleHolder event)
    {
        handleEventOnce(event);
        finish();
    }


    
    /**
     * The title bar's back button also reaches this method through initToolbar.
     */
    @Override
    public void onBackPressed()
    {
        app.monitor.Analytics.reportBackPressed();
        super.onBackPressed();
    }
}
