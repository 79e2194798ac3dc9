/*
 * Shows the outcome of a payment from intent extras set by startPayResult: the amount, the order
 * number shown as the transaction id, and a status with an optional message. The status chooses
 * the icon, result text and title. The go-back button and the system back key both navigate up
 * rather than just finishing.
 */
package com.bratavik.android.truck.manager.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.NavUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.monitor.Analytics;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.view.TitleBar;

public class WeBankPayResultActivity extends BaseActivity {

    @BindView(R.id.pay_icon_result)
    ImageView mIconResult;

    @BindView(R.id.pay_amount)
    TextView mPayAmount;

    @BindView(R.id.pay_trans_id)
    TextView mPayTransId;

    @BindView(R.id.pay_result)
    TextView mPayResult;

    /**
     * Keys shared by startPayResult and showResult, which must stay in step.
     */
    public static final String EXTRA_PAY_AMOUNT = "pay_amount";

    public static final String EXTRA_PAY_TRANS_ID = "pay_trans_id";

    public static final String EXTRA_PAY_STATUS = "pay_status";

    public static final String EXTRA_PAY_MESSAGE = "pay_message";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_we_bank_pay_result);
        ButterKnife.bind(this);
        showResult();
    }

    /**
     * Fills the amount and transaction id first, then chooses icon, text and title from the
     * status.
     */
    private void showResult() {
        Intent intent = getIntent();
        if (intent != null) {
            mPayAmount.setText(intent.getStringExtra(EXTRA_PAY_AMOUNT));
            mPayTransId.setText(intent.getStringExtra(EXTRA_PAY_TRANS_ID));

            // A missing status defaults to 0 and is shown as a failure.
            int status = intent.getIntExtra(EXTRA_PAY_STATUS, 0);
            TitleBar titleBar = TitleBar.createThemed(this);
            // 0: failed, 1: succeeded, 2: still being processed
            switch (status) {
                case 0:
                    mIconResult.setImageResource(R.drawable.pay_icon_fail);
                    // The failure text is a format string that receives the server message; for
                    // example, a null message is formatted as "null".
                    mPayResult.setText(String.format(getString(R.string.label_pay_result_fail), intent.getStringExtra(EXTRA_PAY_MESSAGE)));
                    titleBar.setTitleText(getString(R.string.label_pay_status_fail), TitleBar.POS_MIDDLE);
                    break;
                case 1:
                    mIconResult.setImageResource(R.drawable.icon_success);
                    mPayResult.setText(getString(R.string.label_pay_result_success));
                    titleBar.setTitleText(getString(R.string.title_pay_success), TitleBar.POS_MIDDLE);
                    break;
                case 2:
                    mIconResult.setImageResource(R.drawable.icon_success);
                    mPayResult.setText(getString(R.string.label_pay_result_progressing));
                    titleBar.setTitleText(getString(R.string.label_repay_result), TitleBar.POS_MIDDLE);
                    break;
                // Any other status leaves the icon, result text and title at their layout
                // defaults.
                default:
                    break;
            }

        }
    }


    /**
     * WeBankPayActivity passes the order number as transId and status 0 for its own failures.
     */
    public static void startPayResult(Context context, String amount, String transId, int status, String msg) {
        Intent intent = new Intent(context, WeBankPayResultActivity.class);
        intent.putExtra(EXTRA_PAY_AMOUNT, amount);
        intent.putExtra(EXTRA_PAY_TRANS_ID, transId);
        intent.putExtra(EXTRA_PAY_STATUS, status);
        intent.putExtra(EXTRA_PAY_MESSAGE, msg);
        context.startActivity(intent);
    }

    @OnClick(R.id.btn_goback)
    public void goBackToETCSummary(View view) {
        // Navigates up to the parent screen instead of back to the payment screen.
        NavUtils.navigateUpFromSameTask(this);
        Analytics.onViewClicked(view);
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.title_payment_result);
    }

    @Override
    public void onEventMainThread(TitleHolder holder) {
        handleEvent(holder);
        finish();
    }

    @Override
    public void onBackPressed() {
        Analytics.reportBackPressed();
        // Replaces the default back so that this screen also navigates up.
        NavUtils.navigateUpFromSameTask(this);
    }
}
