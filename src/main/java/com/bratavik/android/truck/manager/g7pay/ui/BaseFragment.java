package com.bratavik.android.truck.manager.g7pay.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.database.OrmDBHelper;
import com.bratavik.android.truck.manager.util.DialogUtils;
import com.bratavik.android.truck.manager.utils.ToastUtils;

/**
 * Base of the pages of the pay flow hosted by PayMainActivity: each names its page (shown in the
 * host's title bar) and can show one loading dialog.
 */
public abstract class BaseFragment extends Fragment {

    private ProgressDialog progressDialog;

    /**
     * The page title shown in the host's title bar while this page is on top.
     */
    public abstract String getTitle();

    protected ProgressDialog showLoadingDialog(Activity activity, boolean cancelable) {
        hideLoading();
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        progressDialog = DialogUtils.createLoadingDialog(activity, cancelable);
        return progressDialog;
    }

    protected ProgressDialog showLoading(Activity activity) {
        return showLoadingDialog(activity, false);
    }

    protected void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    protected void dismissLoadingDialog() {
        hideLoading();
    }

    protected void showMessage(String message) {
        if (getActivity() != null) {
            ToastUtils.show(getActivity(), message);
        }
    }

    protected void showNetworkError() {
        if (getActivity() != null) {
            ToastUtils.show(getActivity(), R.string.msg_network_error);
        }
    }

    protected void showSignatureError() {
        if (getActivity() != null) {
            ToastUtils.show(getActivity(), R.string.msg_bank_signature_error);
        }
    }

    /**
     * True once the page is no longer attached to a live activity.
     */
    protected boolean isFinishing() {
        return getActivity() == null || getActivity().isFinishing() || isDetached();
    }

    protected OrmDBHelper getDbHelper() {
        return ((com.bratavik.android.truck.manager.ui.BaseActivity) getActivity()).getDbHelper();
    }

    @Override
    public void onDestroy() {
        hideLoading();
        super.onDestroy();
    }
}
