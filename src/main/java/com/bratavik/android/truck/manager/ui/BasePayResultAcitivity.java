/*
 * Shows the result of a payment, taking the amount and the order id from the string extras
 * "payment_amount" and "payment_order_id". The go-back button and the back key both finish this
 * activity together with every activity below it in the same task affinity. A received BusEvent is
 * handled and then finishes only this activity.
 */
package com.bratavik.android.truck.manager.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.event.BusEvent;

public class BasePayResultAcitivity extends BaseActivity {

    @InjectView(R.id.payment_amount)
    TextView mPaymentAmount;

    @InjectView(R.id.deal_id)
    TextView mDealId;

    @InjectView(R.id.lable_pay_complete)
    public TextView mPayComplete;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_result_activity);
        ButterKnife.inject(this);
        Intent intent = getIntent();
        // A missing extra yields null, which the TextView shows as empty text.
        mPaymentAmount.setText(intent.getStringExtra("payment_amount"));
        mDealId.setText(intent.getStringExtra("payment_order_id"));
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.title_payment_result);
    }

    @OnClick(R.id.btn_goback)
    public void goBackToETCSummary(View view) {
        ActivityCompat.finishAffinity(this);
    }

    @Override
    public void onEventMainThread(BusEvent event) {
        handleEvent(event);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Overrides the default single-screen back behaviour, so the back key does the same as the
        // go-back button.
        ActivityCompat.finishAffinity(this);
    }

}
