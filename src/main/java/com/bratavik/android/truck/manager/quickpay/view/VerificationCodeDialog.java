/*
 * Runs a non-cancelable dialog in which the user types the code shown in a server-supplied picture
 * before an SMS is sent to a phone number. `newInstance` puts the phone and request id into the
 * arguments. `onCreateDialog` binds the views through ButterKnife and calls `initData`, which
 * loads the picture for the request id. When the code layout reports complete input, `submitCode`
 * posts phone, request id and code. A success result notifies the listener; two specific error
 * codes reload the picture and clear the input. The `loadingPic` flag keeps picture requests from
 * overlapping, and the unbinder is released in `onDestroyView`.
 */
package com.bratavik.android.truck.manager.quickpay.view;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bratavik.android.fragment.SafeDialogFragment;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.cashdesk.net.PayApi;
import com.bratavik.android.truck.manager.quickpay.net.proxy.ProxyCallback;
import com.bratavik.android.truck.manager.quickpay.pay.PayUtils;
import com.bratavik.android.truck.manager.util.DialogUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.quickpay.net.entity.ShortMsgVerificationCodeResponse;
import com.bratavik.android.truck.manager.quickpay.net.entity.VerificationCodePicResponse;
import com.bratavik.android.truck.manager.view.VerificationCodeLayout;
import com.bratavik.android.utils.ComponentUtils;
import com.bratavik.android.utils.ImageUtils;

import app.monitor.Analytics;

public class VerificationCodeDialog extends SafeDialogFragment {

    private static final String PHONE_KEY = "phone";
    private static final String REQUEST_ID_KEY = "requestId";

    /**
     * Called only when the submission's request code counts as success; there is a single listener
     * and it may be null.
     */
    public interface VerificationSuccessListener {

        void onSuccess();
    }

    @BindView(R.id.verification_layout)
    VerificationCodeLayout mVerificationLayout;
    @BindView(R.id.message)
    TextView mErrorMessage;
    @BindView(R.id.verification_tip)
    TextView mVerificationTip;
    @BindView(R.id.image_verification)
    ImageView mImageVerification;

    private String phone;
    private String requestId;
    /**
     * True while a picture request is in flight; both callbacks reset it, so a failed request does
     * not block later retries.
     */
    private boolean loadingPic = false;
    private Unbinder unbinder;
    private VerificationSuccessListener successListener;

    /**
     * Must run after ButterKnife binding because it touches the bound views; `onCreateDialog`
     * calls it right after `bind`.
     */
    private void initData() {
        Bundle bundle = ComponentUtils.getArguments(this);
        phone = bundle.getString(PHONE_KEY);
        requestId = bundle.getString(REQUEST_ID_KEY);
        mVerificationLayout.setInputCompleteListener(new VerificationCodeLayout.InputCompleteListener() {
            @Override
            public void onInputComplete(String code) {
                submitCode(phone, code);
            }
        });

        // A null or empty request id means there is no picture to fetch, so the dialog closes at
        // once.
        if (!TextUtils.isEmpty(requestId)) {
            loadVerificationPic(requestId);
        } else {
            dismissAllowingStateLoss();
        }
    }

    public static VerificationCodeDialog newInstance(String phone, String requestId) {
        Bundle bundle = new Bundle();
        bundle.putString(PHONE_KEY, phone);
        bundle.putString(REQUEST_ID_KEY, requestId);

        VerificationCodeDialog dialog = new VerificationCodeDialog();
        // Not cancelable, so back and outside taps do nothing; only the close button dismisses it.
        dialog.setCancelable(false);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * The message text is replaced and the failure image takes the captcha's place; tapping the
     * message view retries via `onMessageClick`.
     */
    private void showLoadPicFailed(String message) {
        mErrorMessage.setText(message);
        mVerificationTip.setVisibility(View.INVISIBLE);
        mImageVerification.setVisibility(View.VISIBLE);
        mImageVerification.setImageResource(R.drawable.ic_verification_code_failed);
    }

    private void showVerificationPic(String base64Code) {
        // A null bitmap means the Base64 data could not be decoded, and that case falls through to
        // the failure state.
        Bitmap bitmap = ImageUtils.decodeBase64ToBitmap(base64Code);
        if (bitmap != null) {
            mVerificationTip.setVisibility(View.INVISIBLE);
            mImageVerification.setVisibility(View.VISIBLE);
            mImageVerification.setImageBitmap(bitmap);
            // A new picture invalidates any typed code, so the input is cleared. The message then
            // shows the "not clear" label, which doubles as the tap-to-reload link.
            mVerificationLayout.resetInput();
            mErrorMessage.setText(getString(R.string.label_verification_code_not_clear));
        } else {
            showLoadPicFailed(getString(R.string.label_load_pic_failed));
        }
    }

    private void submitCode(String phone, String code) {
        // Each callback path dismisses this loading dialog before doing anything else.
        final Dialog loadingDialog = DialogUtils.createLoadingDialog(getActivity(), true);
        PayApi.sendVerificationCode(getActivity(), phone, requestId, code, new ProxyCallback<ShortMsgVerificationCodeResponse>() {
            @Override
            public void onError(int requestCode, Throwable error) {
                loadingDialog.dismiss();
                PayUtils.showPayError(getActivity(), requestCode);
            }

            @Override
            public void onResponse(int requestCode, ShortMsgVerificationCodeResponse response) {
                loadingDialog.dismiss();
                // Success is decided by the request code alone, not by the response body.
                if (PayUtils.isSuccessCode(requestCode)) {
                    if (successListener != null) {
                        successListener.onSuccess();
                    }
                } else {
                    // A null response on failure gets a generic network-error toast. A non-null
                    // response always toasts its message, and only the two codes below also
                    // refresh the picture and input.
                    if(null != response){
                        if(response.getCode()== 403023008){
                            // reload the picture for the current request id
                            loadVerificationPic(requestId);
                            mVerificationLayout.refresh();
                            ToastUtils.showMessage(getActivity(),response.getMessage());
                        }else if(response.getCode() == 403023009){
                            // the server issued a new request id
                            requestId = response.getId();
                            loadVerificationPic(requestId);
                            mVerificationLayout.refresh();
                            ToastUtils.showMessage(getActivity(),response.getMessage());
                        }else{
                            ToastUtils.showMessage(getActivity(),response.getMessage());
                        }
                    }else{
                        ToastUtils.showShortRes(getActivity(),R.string.message_net_error_and_try_again);
                    }
                }
            }
        });
    }

    private void loadVerificationPic(String requestId) {
        // Calls made while a request is pending are silently dropped; for example, two quick taps
        // on the message send one request. The parameter shadows the field, so callers pass the id
        // explicitly.
        if (!loadingPic) {
            // While loading, the picture is hidden and the tip text is shown in its place.
            mImageVerification.setVisibility(View.INVISIBLE);
            mVerificationTip.setVisibility(View.VISIBLE);
            loadingPic = true;
            PayApi.requestVerificationPic(getActivity(), requestId, new ProxyCallback<VerificationCodePicResponse>() {
                @Override
                public void onError(int requestCode, Throwable error) {
                    loadingPic = false;
                    showLoadPicFailed(getString(R.string.label_load_pic_failed));
                }

                @Override
                public void onResponse(int requestCode, VerificationCodePicResponse response) {
                    loadingPic = false;
                    // A null response and a missing Base64 string are treated the same as a
                    // network error.
                    if (response == null || TextUtils.isEmpty(response.getBase64Code())) {
                        showLoadPicFailed(getString(R.string.label_load_pic_failed));
                    } else {
                        showVerificationPic(response.getBase64Code());
                    }
                }
            });
        }
    }


    public void setSuccessListener(VerificationSuccessListener successListener) {
        this.successListener = successListener;
    }

    @OnClick(R.id.close_dialog)
    public void onCloseDialogBtnClick(View v) {
        // The input is cleared before dismissing, so no partial code remains.
        mVerificationLayout.clearInput();
        this.dismissAllowingStateLoss();
        Analytics.onViewClicked(v);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbinder is null if `onCreateDialog` never ran, for example when the fragment is
        // destroyed early.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick(R.id.message)
    public void onMessageClick(View v) {
        mVerificationLayout.refresh();
        loadVerificationPic(requestId);
        Analytics.onViewClicked(v);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated without a parent; the dialog attaches it below with match-parent width and
        // wrap-content height.
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_verification_code, null, false);
        unbinder = ButterKnife.bind(this, view);
        initData();
        Dialog dialog = new Dialog(getActivity(), R.style.BaseDialog);
        dialog.addContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return dialog;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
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
