/*
 * The same result screen as its parent, but it hides the auto-pay setting button after the parent
 * has set it up, so the button takes no space.
 */
package com.bratavik.android.truck.manager.ui;

import android.os.Bundle;
import android.view.View;

/**
 * Description:用于个人微众银行支付成功后的跳转，其中隐藏了自动缴费按钮
 */
public class WeBankPersonalPaymentResultActivity extends WeBankPaymentResultActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGoToAutoPaySetting.setVisibility(View.GONE);
    }
}
