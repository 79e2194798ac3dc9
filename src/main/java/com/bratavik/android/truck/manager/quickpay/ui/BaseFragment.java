/*
 * Base fragment that tracks one loading dialog and a destroyed flag, and reports hide, pause,
 * resume and visibility-hint changes to Analytics before passing them to the framework. The flag
 * turns false in onActivityCreated and true in onDestroy; while it is true, the dialog methods do
 * nothing.
 */
package com.bratavik.android.truck.manager.quickpay.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.monitor.Analytics;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.util.DialogUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;

public class BaseFragment extends Fragment {

    /**
     * Holds the one dialog this fragment knows about; a new one is stored only after the old one
     * has been dismissed.
     */
    private ProgressDialog progressDialog;

    protected boolean isDestroyedFlag() {
        return destroyed;
    }

    private boolean destroyed = false;

    /**
     * 关闭正在显示的加载对话框
     */
    protected void dismissProgressDialog() {
        // Once destroyed is set, the reference is left untouched; a dialog that is not showing is
        // also kept.
        if (!destroyed) {
            if (null != progressDialog && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.destroyed = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must run before destroyed becomes true, since dismissProgressDialog does nothing
        // afterwards.
        dismissProgressDialog();
        this.destroyed = true;
        this.progressDialog = null;
    }

    protected ProgressDialog showProgressDialog(Activity activity, boolean indeterminate) {
        // Dismissing first keeps at most one tracked dialog; after onDestroy this returns null
        // instead of creating one.
        dismissProgressDialog();
        if (!destroyed) {
            progressDialog = DialogUtils.createLoadingDialog(activity, indeterminate);
            return progressDialog;
        }
        return null;
    }

    public void showToast(final String msg) {
        ToastUtils.showMessage(getActivity(), msg);

    }

    protected void showNetworkError() {
        ToastUtils.showShortRes(getActivity(), R.string.message_net_error_and_try_again);
    }

    protected void onFirstVisible() {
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
