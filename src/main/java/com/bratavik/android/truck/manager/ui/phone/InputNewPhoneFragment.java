/*
 * Collects a new phone number and, after two server requests, moves the flow on to code entry.
 * Input is reduced to digits and capped at 11 characters, and Next is enabled only at exactly 11.
 * On Next, submitNewPhone refuses the old number, skips the network when the host already holds
 * saved state for the same number, and otherwise runs checkNewNumber, then getNewCaptcha, then
 * openAuthCodeStep, with one progress dialog open across both requests. Static callbacks hold the
 * fragment weakly and ignore results once its view is gone; every error path dismisses the dialog
 * and re-enables Next.
 */
package com.bratavik.android.truck.manager.ui.phone;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.monitor.Analytics;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.api2.AppApi;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.net.entity.SimpleResponse;
import com.bratavik.android.truck.manager.ui.BaseFragment;
import com.bratavik.android.truck.manager.util.DialogUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;

import java.lang.ref.WeakReference;

public class InputNewPhoneFragment extends BaseFragment  implements DialogInterface.OnCancelListener{

    public static final String fragmentName = InputNewPhoneFragment.class.getName();
    @BindView(R.id.phone_label)
    TextView mPhoneLabel;
    @BindView(R.id.input_phone)
    EditText mInputPhone;
    @BindView(R.id.next)
    TextView mNext;

    /**
     * The current number from the "phone" argument; submitting it again is refused with a toast.
     */
    private String oldPhone;
    /**
     * Opened by checkPhoneNumber and left showing through the bind request, so both requests share
     * one dialog.
     */
    private ProgressDialog progressDialog3;

    /**
     * A WeakReference keeps a pending request from holding the fragment; results are dropped if it
     * was collected or its view destroyed.
     */
    private static class CheckPhoneCallback implements BaseApi.ResponseCallback<SimpleResponse> {

        private WeakReference<InputNewPhoneFragment> fragmentRef;

        CheckPhoneCallback(InputNewPhoneFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onError2(int statusCode, Throwable error) {
            InputNewPhoneFragment fragment = fragmentRef.get();
            if (null != fragment && !fragment.isViewDestroyed()) {
                fragment.dismissProgressDialog();
                ToastUtils.showErrorByCode(fragment.getActivity(), statusCode);
                fragment.mNext.setEnabled(true);
            }
        }

        @Override
        public void onResult(int statusCode, SimpleResponse res) {
            InputNewPhoneFragment fragment = fragmentRef.get();
            if (null != fragment && !fragment.isViewDestroyed()) {
                // No dismissal here: handleCheckResponse closes the dialog itself on failure and
                // leaves it open on success for the bind request.
                fragment.handleCheckResponse(res);
            }
        }
    }



    /**
     * Same weak-reference guard as CheckPhoneCallback, for the captcha request.
     */
    private static class BindPhoneCallback implements BaseApi.ResponseCallback<SimpleResponse> {

        private WeakReference<InputNewPhoneFragment> fragmentRef;

        BindPhoneCallback(InputNewPhoneFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onError2(int statusCode, Throwable error) {
            InputNewPhoneFragment fragment = fragmentRef.get();
            if (null != fragment && !fragment.isViewDestroyed()) {
                fragment.dismissProgressDialog();
                fragment.mNext.setEnabled(true);
                ToastUtils.showErrorByCode(fragment.getActivity(), statusCode);
            }
        }

        @Override
        public void onResult(int statusCode, SimpleResponse res) {
            InputNewPhoneFragment fragment = fragmentRef.get();
            if (null != fragment && !fragment.isViewDestroyed()) {
                // Unlike the check step, the dialog is closed and Next re-enabled before the
                // response is examined, whatever its outcome.
                fragment.mNext.setEnabled(true);
                fragment.dismissProgressDialog();
                fragment.handleBindResponse(res);
            }
        }
    }


    /**
     * Opens the code step only when both the outer response and its data report success; a missing
     * response or data shows a no-data error, and an outer failure shows the server message.
     */
    private void handleBindResponse(SimpleResponse response) {
        if (null == response) {
            ToastUtils.showNoDataError(getActivity());
            return;
        }
        if (response.isSuccess()) {
            if (null != response.getData()) {
                if (response.getData().isSuccess()) {
                    // Rereads the number from the field and passes send_auth_code as true.
                    openAuthCodeStep(mInputPhone.getEditableText().toString(), true);
                }else {
                    ToastUtils.showNoDataError(getActivity());
                }
            }else {
                ToastUtils.showNoDataError(getActivity());
            }
        }else {
            showToast(response.getMessage());
        }
    }

    /**
     * Same success test as handleBindResponse, but success chains straight into bindNewPhone with
     * the dialog still showing; each failure branch closes the dialog and re-enables Next itself.
     */
    private void handleCheckResponse(SimpleResponse response) {
        if (null == response) {
            ToastUtils.showNoDataError(getActivity());
            dismissProgressDialog();
            mNext.setEnabled(true);
            return;
        }
        if (response.isSuccess()) {
            if (null != response.getData()) {
                if (response.getData().isSuccess()) {
                    bindNewPhone(mInputPhone.getEditableText().toString());
                }else {
                    ToastUtils.showNoDataError(getActivity());
                    dismissProgressDialog();
                    mNext.setEnabled(true);
                }
            }else {
                ToastUtils.showNoDataError(getActivity());
                dismissProgressDialog();
                mNext.setEnabled(true);
            }
        }else {
            showToast(response.getMessage());
            dismissProgressDialog();
            mNext.setEnabled(true);
        }
    }

    /**
     * Hands the dialog, the request handle and this fragment, which is the OnCancelListener, to
     * DialogUtils.bindCancelListener.
     */
    private void checkPhoneNumber(String phone) {
        progressDialog3 = showProgressDialog(getActivity());
        RequestHandle handler = AppApi.checkNewNumber(getActivity(),
                phone, new CheckPhoneCallback(this));
        DialogUtils.bindCancelListener(progressDialog3, handler, this);
    }

    /**
     * Empty input and the old number are refused before any network call or button change.
     */
    private void submitNewPhone() {
        final String phone = mInputPhone.getEditableText().toString();
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        if (phone.equals(oldPhone)) {
            showToast(getString(R.string.message_the_new_phone_not_equal_old_phone));
            return;
        }

        final FragmentActivity activity = getActivity();
        // If the host holds saved verify-step state for this same number, the flow jumps ahead
        // with send_auth_code false and sends no request.
        if (activity instanceof PhoneFlowHost) {
            InputAuthCodeFragment.SaveBundle saveData = ((PhoneFlowHost) activity).getSaveData(
                    VerifyNewPhoneFragment.TAG);
            if (null != saveData && phone.equals(saveData.getPhone())) {
                openAuthCodeStep(phone, false);
                return;
            }
        }
        // Disabled until a callback, a failed check or onCancel turns it back on, which blocks a
        // second submission while requests run.
        mNext.setEnabled(false);
        checkPhoneNumber(phone);
    }

    /**
     * 绑定新手机号.
     *
     * @param newNum 新手机号
     */
    private void bindNewPhone(String newNum) {
        // Reuses progressDialog3 from checkPhoneNumber and binds its cancel handling to the new
        // request handle.
        RequestHandle handler = AppApi.getNewCaptcha(getActivity(),
                newNum, new BindPhoneCallback(this));
        DialogUtils.bindCancelListener(progressDialog3, handler, this);
    }

    private void openAuthCodeStep(String newPhone, boolean send) {
        // Casts without checking, so the host activity must implement PhoneFlowHost; with no
        // activity attached nothing happens.
        PhoneFlowHost activity = (PhoneFlowHost) getActivity();
        if (null != activity) {
            Bundle args = new Bundle();
            args.putString("phone", newPhone);
            args.putBoolean("send_auth_code", send);
            activity.navigate(fragmentName, args);
        }
    }



    /**
     * Keeps only ASCII digits from the inserted range; for example, pasting "12-34 5" yields
     * "12345". Empty input returns null, which accepts the change unchanged.
     */
    private static class PhoneNumberFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start,
                                   int end, Spanned dest, int dstart, int dend) {
            if (!TextUtils.isEmpty(source)) {
                StringBuilder sb = new StringBuilder();
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (c >= '0' && c <= '9') {
                        sb.append(c);
                    }
                }
                return sb.toString();
            } else {
                return null;
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (null != getArguments()) {
            oldPhone = getArguments().getString("phone");
        }
        // Filters apply in array order, so non-digits are stripped before the 11-character cap
        // counts them.
        InputFilter[] filters = new InputFilter[]{new PhoneNumberFilter(),
                new InputFilter.LengthFilter(11)};
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                submitNewPhone();
            }
        });
        mInputPhone.setFilters(filters);
        mInputPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (null != s) {
                    String phone = s.toString();
                    // Exactly 11 characters enables Next; 10 or fewer disables it, and the length
                    // filter stops anything longer.
                    if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                        mNext.setEnabled(true);
                    } else {
                        mNext.setEnabled(false);
                    }
                }
            }
        });
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Re-enables Next after the progress dialog is cancelled so the user can retry; skipped
        // when the view field is null.
        if (null != mNext) {
            mNext.setEnabled(true);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.unbind_input_phone_fragment,
                container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Lifecycle overrides report to Analytics before calling super.
        Analytics.onFragmentHidden2(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        Analytics.onFragmentPaused2(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        Analytics.onFragmentResumed2(this);
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Analytics.onFragmentVisibleHint2(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }
}
