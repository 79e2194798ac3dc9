package com.bratavik.android.truck.manager.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.util.ToastUtils;

/**
 * Pays an ETC order with a WeBank loan (IOU). The loan is drawn through the WeBank service, which
 * the build does not have: the user is told the service is busy and the order stays unpaid.
 */
public class WebankIOUActivity extends BaseActivity {

    public static final String EXTRA_AMOUNT = "amount";

    public static final String EXTRA_ORDER_NUM = "order_num";

    /**
     * @param amount   order amount in fen
     * @param orderNum number of the order to pay
     */
    public static Intent createIntent(Context context, long amount, String orderNum) {
        Intent intent = new Intent(context, WebankIOUActivity.class);
        intent.putExtra(EXTRA_AMOUNT, amount);
        intent.putExtra(EXTRA_ORDER_NUM, orderNum);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToastUtils.showShortRes(this, R.string.msg_server_busy);
        finish();
    }
}
