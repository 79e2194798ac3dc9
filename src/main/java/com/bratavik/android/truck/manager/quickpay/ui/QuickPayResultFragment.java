/*
 * Payment result screen: once the activity exists it reads a result code and detail strings from
 * the fragment arguments, picks icon, title and which sections to hide, and fills four label/value
 * rows. The complete button closes the host activity with RESULT_OK. Views are injected by
 * ButterKnife through the generated binding class.
 */
package com.bratavik.android.truck.manager.quickpay.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.monitor.Analytics;
import android.compat.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratavik.android.truck.manager.R;

public class QuickPayResultFragment extends BaseFragment {

    public static final String TAG = QuickPayResultFragment.class.getSimpleName();

    @BindView(R.id.pay_result_icon)
    ImageView mPayResultIcon;

    @BindView(R.id.pay_result_text)
    TextView mPayResultText;

    @BindView(R.id.pay_result_text_description)
    TextView mPayResultTextDescription;

    @BindView(R.id.pay_result_options)
    LinearLayout mPayResultOptions;

    @BindView(R.id.pay_result_amount)
    View mPayResultAmount;

    @BindView(R.id.pay_result_name)
    View mPayResultName;

    @BindView(R.id.pay_result_time)
    View mPayResultTime;

    @BindView(R.id.pay_result_method)
    View mPayResultMethod;

    @BindView(R.id.pay_result_complete)
    TextView mPayResultComplete;

    /**
     * Result code from the "pay_result" argument; 0 when the key is missing, which falls through
     * to default.
     */
    private int payResult;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's own layout_ attributes are not
        // applied against the container.
        View v = inflater.inflate(R.layout.fragment_quick_pay_we_bank_result, null);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the bound views exist when showResult writes to them.
        showResult();
    }

    private void showResult() {
        if (null != getArguments()) {
            payResult = getArguments().getInt("pay_result");
            // 1 (success) hides the description, 2 (failure) hides the options block, 3 (pending)
            // keeps both; any other code keeps the layout's default icon, title and visibility.
            switch (payResult) {
                case 1:
                    mPayResultIcon.setImageResource(R.drawable.we_bank_pay_succeed);
                    mPayResultText.setText(R.string.quick_pay_succeed);
                    mPayResultTextDescription.setVisibility(View.GONE);
                    break;
                case 2:
                    mPayResultIcon.setImageResource(R.drawable.pay_icon_fail);
                    mPayResultText.setText(R.string.quick_pay_failed);
                    mPayResultOptions.setVisibility(View.GONE);
                    break;
                case 3:
                    mPayResultIcon.setImageResource(R.drawable.we_bank_pay_resolving);
                    mPayResultText.setText(R.string.quick_pay_resolving);
                    break;
                default:
                    break;
            }
            // Set for every code, including 1, where the view has just been hidden.
            mPayResultTextDescription.setText(getArguments().getString("pay_result_description"));
            bindResultItem(mPayResultAmount, getString(R.string.quick_pay_amount), getArguments().getString("pay_amount"));
            bindResultItem(mPayResultName, getString(R.string.quick_pay_name), getArguments().getString("pay_name"));
            bindResultItem(mPayResultTime, getString(R.string.quick_pay_time), getArguments().getString("pay_time"));
            bindResultItem(mPayResultMethod, getString(R.string.quick_pay_method), getArguments().getString("pay_method"));
        }

        // The listener is attached even when there are no arguments, so the button still closes
        // the screen.
        mPayResultComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                // Reports RESULT_OK for every outcome code, not only success.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        });
    }

    /**
     * Each row view must contain the two item TextViews; a null from findViewById would fail at
     * setText.
     */
    private void bindResultItem(View item, String name, String data) {
        TextView nameText = (TextView) item.findViewById(R.id.pay_result_item_name);
        TextView dataText = (TextView) item.findViewById(R.id.pay_result_item_value);
        nameText.setText(name);
        dataText.setText(data);
        // The amount row is recognised by its label text, compared with the same string resource
        // the caller passed, and its value is coloured C1.
        if (name.equals(getString(R.string.quick_pay_amount))) {
            ViewCompat.setTextColorSafely(dataText, R.color.C1);
        }

    }

}
