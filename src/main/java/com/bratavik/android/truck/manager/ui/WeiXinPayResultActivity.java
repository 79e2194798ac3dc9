/*
 * A payment result screen for WeiXin pay. It sets the success title and hides mPayComplete with
 * INVISIBLE, which unlike GONE still keeps the view's space in the layout.
 */
package com.bratavik.android.truck.manager.ui;

import android.os.Bundle;
import android.view.View;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.view.TitleBarController;

public class WeiXinPayResultActivity extends BasePayResultAcitivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBarController.attach(this).setTitle(getString(R.string.label_weixin_pay_result_success), 1);
        mPayComplete.setVisibility(View.INVISIBLE);
    }
}
