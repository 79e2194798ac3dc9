/*
 * A payment result screen that adds an underlined button opening AutoPaySettingActivity with
 * auto_pay_available set to true. onCreate lets the base class build the screen, then sets the
 * repayment result title and the underline.
 */
package com.bratavik.android.truck.manager.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.view.TitleBarController;

/**
 * Description:用于微众银行支付的结果,继承自BasePayResultAcitivity
 * 加入一个自动支付设置按钮
 */
public class WeBankPaymentResultActivity extends BasePayResultAcitivity {

    @InjectView(R.id.btn_go_auto_pay_setting)
    TextView mGoToAutoPaySetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBarController.attach(this).setTitle(getString(R.string.label_repay_result), 1);
        // The underline makes the button read as a link. Note that setFlags replaces the paint's
        // flags rather than adding to them.
        mGoToAutoPaySetting.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @OnClick(R.id.btn_go_auto_pay_setting)
    public void goToAutoPaySetting(View v) {
        Intent intent = new Intent();
        // The receiving screen reads this extra; here it is always true.
        intent.putExtra("auto_pay_available", true);
        intent.setClass(this, AutoPaySettingActivity.class);
        startActivity(intent);
    }
}
