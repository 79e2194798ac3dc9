package com.bratavik.android.truck.manager.g7pay.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.g7pay.database.BindBank;
import com.bratavik.android.truck.manager.g7pay.net.BankUnbindResultResponse;
import com.bratavik.android.truck.manager.g7pay.net.BaseHttpClientProxy;
import com.bratavik.android.truck.manager.g7pay.net.RequestHelper;
import com.bratavik.android.truck.manager.g7pay.net.entity.UnbindResultEntity;
import com.bratavik.android.truck.manager.utils.AppUtils;
import com.bratavik.android.truck.manager.utils.ToastUtils;

/**
 * Unbinding of one bound card ("bank_entity"; the organization in "org_code"). Once the server
 * has taken the unbinding, the host goes back to the card list.
 */
public class BankUnbindFragment extends BaseFragment {

    /**
     * Implemented by the host activity.
     */
    public interface BankUnbindListener {
        void backToCardList();
    }

    private BankUnbindListener listener;
    private BindBank bank;
    private String orgCode;
    private View unbindButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.g7pay_bank_unbind, container, false);
        bank = getArguments().getParcelable("bank_entity");
        orgCode = getArguments().getString("org_code");
        ((TextView) view.findViewById(R.id.g7pay_unbind_bank_name)).setText(bank == null ? "" : bank.getBankName());
        ((TextView) view.findViewById(R.id.g7pay_unbind_card_no)).setText(
                bank == null ? "" : AppUtils.formatCardNo(bank.getBankNo(), 4));
        unbindButton = view.findViewById(R.id.g7pay_unbind_button);
        unbindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unbind();
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof BankUnbindListener) {
            listener = (BankUnbindListener) getActivity();
        }
    }

    private void unbind() {
        if (bank == null) {
            return;
        }
        unbindButton.setEnabled(false);
        showLoadingDialog(getActivity(), false);
        RequestHelper.unBindBank(getActivity(), bank.getBankSn(), orgCode, bank.getUserId(),
                new BaseHttpClientProxy.PayLoaderCallBack<BankUnbindResultResponse>() {
                    @Override
                    public void onSuccess(int responseCode, BankUnbindResultResponse response) {
                        if (isFinishing()) {
                            return;
                        }
                        hideLoading();
                        unbindButton.setEnabled(true);
                        if (response == null) {
                            return;
                        }
                        if (!response.isSuccess()) {
                            showMessage(response.getMessage());
                            return;
                        }
                        UnbindResultEntity result = response.getData();
                        if (result == null) {
                            AppUtils.showDataError(getActivity());
                            return;
                        }
                        ToastUtils.show(getActivity(), result.getStatus() == UnbindResultEntity.CODE_UNBIND_SUCCESS
                                ? R.string.msg_g7pay_unbind_success : R.string.msg_g7pay_unbind_in_progress);
                        if (listener != null) {
                            listener.backToCardList();
                        }
                    }

                    @Override
                    public void onError(int responseCode, Throwable throwable) {
                        if (isFinishing()) {
                            return;
                        }
                        hideLoading();
                        unbindButton.setEnabled(true);
                        showNetworkError();
                    }

                    @Override
                    public void onSignatureError() {
                        if (isFinishing()) {
                            return;
                        }
                        hideLoading();
                        showSignatureError();
                        getActivity().finish();
                    }
                });
    }

    @Override
    public String getTitle() {
        return getString(R.string.title_g7pay_unbind);
    }
}
