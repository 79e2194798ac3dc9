/*
 * Handles the server reply to a quick-pay payment request made from QuickPayCheckStandFragment. A
 * success status hands off to the fragment's transaction-status query. A reply whose code PayUtils
 * flags as a forgotten-password error opens a dialog offering either the password reset web page
 * or a fresh password entry. Any other reply shows its own message, or a generic server error when
 * it has none. Both dialog buttons start screens for a result through the fragment, so their
 * results come back to the fragment under request codes 400 and 300.
 */
package com.bratavik.android.truck.manager.quickpay.ui;

import android.text.TextUtils;
import android.view.View;

import app.monitor.Analytics;

import com.bratavik.android.fragment.SimpleMessageDialog;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.quickpay.net.proxy.ProxyCallback;
import com.bratavik.android.truck.manager.quickpay.pay.PayUtils;
import com.bratavik.android.truck.manager.quickpay.net.entity.BaseResponse;
import com.bratavik.android.truck.manager.quickpay.net.entity.PabWitnessUserEntity;
import com.bratavik.android.utils.ComponentUtils;

class PayResultCallback implements ProxyCallback<BaseResponse> {

    /**
     * Passed on to the password input screen on retry, which shows its account name and balance
     * again.
     */
    final PabWitnessUserEntity witnessUser;

    final QuickPayCheckStandFragment fragment;

    PayResultCallback(QuickPayCheckStandFragment fragment, PabWitnessUserEntity witnessUser) {
        this.fragment = fragment;
        this.witnessUser = witnessUser;
    }

    private void showPasswordErrorDialog() {

        if (fragment.getActivity() == null) {
            return;
        }
        final SimpleMessageDialog dialog = new SimpleMessageDialog();
        // Needs the fragment still attached; nothing is shown once it has no activity.
        dialog.setMessage(fragment.getActivity().getString(R.string.label_quick_pay_error_password_prompt));
        dialog.setPositiveText(fragment.getActivity().getString(R.string.label_forget_password));
        dialog.setPositiveTextColor(fragment.getResources().getColor(R.color.C1));
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);

                //startForgetPassword
                PayUtils.startWebViewForResult(fragment, PayUtils.buildUrl("forget-pwd"), 400);
                // dismissAllowingStateLoss avoids the exception a plain dismiss throws if the
                // fragment manager has already saved its state once the new screen has started.
                dialog.dismissAllowingStateLoss();
            }
        });
        dialog.setNegativeText(fragment.getActivity().getString(R.string.label_try_again));
        dialog.setNegativeTextColor(fragment.getResources().getColor(R.color.C1));
        dialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);

                // Reopens password entry for the same amount; the result returns to the fragment
                // with request code 300.
                QuickPayPasswordInputActivity.start(fragment, witnessUser, fragment.payMoney, 300);
                dialog.dismissAllowingStateLoss();
            }
        });
        ComponentUtils.show(dialog, fragment.getFragmentManager(), "PasswordError");
    }

    @Override
    public void onError(int statusCode, Throwable error) {
        // Network or transport failures go straight to PayUtils with the status code; the response
        // body is not available here.
        PayUtils.showPayError(fragment.getActivity(), statusCode);
    }

    @Override
    public void onResponse(int statusCode, BaseResponse response) {
        // The status code is checked first, so the response's own code is inspected only when the
        // status is not a success.
        if (PayUtils.isSuccessCode(statusCode)) {
            fragment.queryTransStatus(3, true, false);
        } else if (PayUtils.isForgetPwdError(response.getCode())) {
            showPasswordErrorDialog();
        } else {
            // With no server message, a generic server error is shown instead of an empty toast.
            if (TextUtils.isEmpty(response.getMessage())) {
                PayUtils.showServerError(fragment.getActivity());
            } else {
                fragment.showToast(response.getMessage());
            }
        }
    }
}
