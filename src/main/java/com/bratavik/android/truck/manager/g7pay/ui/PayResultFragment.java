/*
 * Shows the outcome of a confirmed payment from the PayConfirmEntity in its arguments and reports
 * the close action to the hosting activity. onCreateView inflates the layout and injects the view
 * fields; onActivityCreated then reads the arguments, picks the icon, texts and title by status,
 * and wires the back button to PayResultListener.onPayResultClosed. The title returned by getTitle
 * is set only there, so it is "" before that and for status -1 or unknown codes.
 */
package com.bratavik.android.truck.manager.g7pay.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.g7pay.net.entity.PayConfirmEntity;
import com.bratavik.android.truck.manager.utils.AppUtils;

/**
 * show payment result to user.
 */
public class PayResultFragment extends BaseFragment {

    /**
     * Stays empty for status -1 and any code other than 0, 1 or 2.
     */
    private String title = "";

    @InjectView(R.id.icon_result)
    ImageView mResultIcon;
    @InjectView(R.id.label_pay_status)
    TextView mLabelStatus;
    @InjectView(R.id.label_pay_desc)
    TextView mLabelDesc;
    @InjectView(R.id.detail_container)
    LinearLayout mResultContainer;
    @InjectView(R.id.label_money)
    TextView mMoney;
    @InjectView(R.id.label_date)
    TextView mDate;
    @InjectView(R.id.label_type)
    TextView mPayType;
    @InjectView(R.id.pay_back)
    TextView mPayBack;

    private PayResultListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so no container's layout params are applied to the root.
        View v = inflater.inflate(R.layout.gpay_pay_result, null);
        ButterKnife.inject(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listener is set only when the activity implements PayResultListener; otherwise the
        // back button does nothing.
        if (getActivity() instanceof PayResultListener) {
            listener = (PayResultListener) getActivity();
        }
        // The arguments must be non-null here; onPayConfirmed in PayMainActivity fills pay_status,
        // bank_name, bank_no, user_id and org_code.
        Bundle bun = getArguments();
        PayConfirmEntity entity = bun.getParcelable("pay_status");
        mPayBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // -1 is reported when no entity was passed.
                int status = -1;
                if (entity != null) {
                    status = entity.getStatus();
                }
                if (listener != null) {
                    listener.onPayResultClosed(status);
                }
            }
        });
        if (entity != null) {
            int status = entity.getStatus();
            // Codes other than -1 to 2 leave the layout's defaults and the empty title.
            switch (status) {
                case -1:
                    mResultContainer.setVisibility(View.GONE);
                    break;
                case 0:
                    // Success shows the detail block and hides the status and description labels;
                    // amount, time and card line fill the block.
                    title = getString(R.string.title_pay_success);
                    mResultIcon.setImageResource(R.drawable.pay_icon_success);
                    mResultContainer.setVisibility(View.VISIBLE);
                    mLabelStatus.setVisibility(View.GONE);
                    mLabelDesc.setVisibility(View.GONE);
                    mMoney.setText(getString(R.string.label_loan_plan_money, AppUtils.formatAmount(entity.getAmount())));
                    //set time
                    mDate.setText(AppUtils.formatTime(entity.getTime() / 1000L, "yyyy/MM/dd HH:mm"));
                    String bankNo = bun.getString("bank_no");
                    // maskCardNumber gets the raw number and 4, and its result, not the raw
                    // number, goes into the pay type line.
                    bankNo = AppUtils.maskCardNumber(bankNo, 4);
                    String bankName = bun.getString("bank_name");
                    mPayType.setText(getString(R.string.label_pay_complete_type, bankName, bankNo));
                    break;
                case 1:
                    mResultContainer.setVisibility(View.GONE);
                    mResultIcon.setImageResource(R.drawable.pay_icon_failed);
                    title = getString(R.string.label_pay_status_fail);
                    mLabelStatus.setText(title);
                    // Message and code are joined with no separator, e.g. "Timeout" and 504 give
                    // "Timeout504".
                    mLabelDesc.setText(getString(R.string.label_pay_explain_fail, entity.getResponseMessage() + entity.getResponseCode()));
                    break;
                case 2:
                    //in progress
                    mResultContainer.setVisibility(View.GONE);
                    mResultIcon.setImageResource(R.drawable.pay_icon_in_processed);
                    title = getString(R.string.label_pay_status_in_progress);
                    mLabelStatus.setText(title);
                    mLabelDesc.setText(getString(R.string.label_pay_explain_in_progress));
                    break;
            }
        }
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * Called when the user leaves the payment result page, with the payment status.
     */
    public interface PayResultListener {
        void onPayResultClosed(int status);
    }
}
