package com.bratavik.android.truck.manager.g7pay.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.g7pay.database.BindBank;
import com.bratavik.android.truck.manager.utils.AppUtils;

/**
 * Row of a bound bank card in a single-choice list: bank and card tail, the limit of one payment,
 * a warning mark when that limit can't cover the payment, and the check of the chosen card.
 */
public class BankItemView extends LinearLayout implements Checkable {

    private final TextView nameView;
    private final TextView limitView;
    private final TextView warnView;
    private final CheckBox checkView;

    public BankItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.g7pay_bank_item, this, true);
        nameView = (TextView) findViewById(R.id.g7pay_bank_name);
        limitView = (TextView) findViewById(R.id.g7pay_bank_limit);
        warnView = (TextView) findViewById(R.id.g7pay_bank_warn);
        checkView = (CheckBox) findViewById(R.id.g7pay_bank_check);
    }

    public void setContent(BindBank bank) {
        String tail = bank.getBankNo() == null ? "" : AppUtils.formatCardNo(bank.getBankNo(), 4);
        nameView.setText(getContext().getString(R.string.label_quick_zhaoshang, bank.getBankName(), tail));
        limitView.setText(getContext().getString(R.string.label_g7pay_card_limit,
                AppUtils.formatMoney(bank.getBankLimit())));
    }

    public void setWarnMarkVisibility(int visibility) {
        warnView.setVisibility(visibility);
    }

    @Override
    public void setChecked(boolean checked) {
        checkView.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return checkView.isChecked();
    }

    @Override
    public void toggle() {
        checkView.toggle();
    }
}
