/*
 * Base class for fragments that shows loading dialogs and toasts, reports lifecycle events to
 * analytics, and notifies a hosting activity when it becomes visible. viewDestroyed is set false
 * in onViewCreated and true in onDestroy. The dialog helpers and WeakFragmentCallback check it, so
 * after onDestroy no dialog is created or dismissed and no request result is delivered.
 * WeakFragmentCallback holds the fragment weakly and forwards results to the onRequestSuccess and
 * onRequestError hooks that subclasses override. The host link is captured in onCreate, only when
 * the activity implements FragmentHost.
 */
package com.bratavik.android.truck.manager.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bratavik.android.truck.manager.api2.ResponseCallback;
import com.bratavik.android.truck.manager.common.R;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.util.DialogUtils;
import com.bratavik.android.truck.manager.util.SessionStore;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.net.entity.BaseResponse;
import com.bratavik.android.truck.manager.net.entity.LoginDataEntity;

import app.monitor.Analytics;

import java.lang.ref.WeakReference;

/**
 * 定义Fragment基类
 */
public abstract class BaseFragment<S extends BaseResponse> extends Fragment {

    /**
     * Stays null when the activity does not implement FragmentHost, so every use checks for null.
     */
    protected FragmentHost parentCallback;
    /**
     * Assigned only when wrapWithDemoLayout wraps a view in demo mode.
     */
    protected TextView demoButton;

    private static final boolean DEBUG = false;
    private ProgressDialog progressDialog;
    /**
     * False after onViewCreated and true after onDestroy; guards the dialog helpers and the
     * request callbacks.
     */
    private boolean viewDestroyed;

    protected ProgressDialog showProgressDialog(Activity activity) {
        // By default the dialog can be cancelled by touching outside it.
        return showCancelableProgressDialog(activity, true);
    }

    protected ProgressDialog showCancelableProgressDialog(Activity activity, boolean canceledOnTouchOutside) {
        // Any earlier dialog is dismissed first, so only one is tracked at a time.
        dismissProgressDialog();
        // Returns null once the fragment is destroyed, so callers must handle null.
        if (!viewDestroyed) {
            progressDialog = DialogUtils.createLoadingDialog(activity, canceledOnTouchOutside);
            return progressDialog;
        }
        return null;
    }

    public void showToast(String msg) {
        // Skipped when the fragment is not attached, because getActivity has no host then.
        if (isAdded()) {
            ToastUtils.showMessageDedup(getActivity(), msg, Toast.LENGTH_SHORT);
        }
    }

    public void showErrorToast(String msg, int code) {
        // Errors with code 196 produce no toast, and nothing is shown when the fragment is not
        // attached.
        if (isAdded() && code != 196) {
            ToastUtils.showMessage(getActivity(), msg);
        }
    }

    public void showNetworkError() {
        if (isAdded()) {
            ToastUtils.showShortRes(getActivity(), R.string.msg_network_error);
        }
    }

    /**
     * Empty hook called by WeakFragmentCallback; subclasses override it to handle failures.
     */
    public void onRequestError(int requestId, Throwable error) {
        
    }

    public void onRequestSuccess(int requestId, S data) {
        
    }

    /**
     * Holds the fragment through a weak reference so a pending request does not keep it reachable;
     * results are dropped if it has been collected or destroyed.
     */
    public static class WeakFragmentCallback<T extends BaseResponse> implements
            ResponseCallback<T> {

        protected WeakReference<BaseFragment> fragmentRef;
        private final String fragmentName;

        public WeakFragmentCallback(BaseFragment fragment) {
            fragmentRef = new WeakReference<BaseFragment>(fragment);
            fragmentName = fragment.getClass().getSimpleName();
        }

        @Override
        public void onError2(int requestId, Throwable error) {
            BaseFragment fragment = fragmentRef.get();
            if (null != fragment) {

                // Results arriving after onDestroy are dropped, so subclass handlers never run on
                // a destroyed fragment.
                if (!fragment.isViewDestroyed()) {
                    fragment.onRequestError(requestId, error);
                }
            }
        }

        @Override
        public void onResult(int requestId, T data) {
            BaseFragment fragment = fragmentRef.get();
            if (null != fragment) {

                if (!fragment.isViewDestroyed()) {
                    fragment.onRequestSuccess(requestId, data);
                }
            }
        }
    }

    protected abstract String getPageName();

    protected void dismissProgressDialog() {
        // When viewDestroyed is already true the dialog is left alone, which is why onDestroy
        // calls this before setting the flag.
        if (!viewDestroyed && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public String getFragmentName() {
        // Returns Fragment.toString, not the class simple name.
        return toString();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof FragmentHost) {
            parentCallback = (FragmentHost) getActivity();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must come before setting viewDestroyed, or dismissProgressDialog would skip the dialog.
        dismissProgressDialog();
        viewDestroyed = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Analytics.onFragmentHidden2(this, hidden);
        super.onHiddenChanged(hidden);
        // The host is told only when the fragment becomes shown, not when it is hidden.
        if (!hidden && parentCallback != null) {
            parentCallback.onFragmentVisible(this);
        }
    }

    /**
     * Workaround for bug 19917.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Puts a fixed key and value into the bundle before the superclass saves its own state.
        if (outState != null)
            outState.putString("WORKAROUND_FOR_BUG_19917_KEY",
                    "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {

        super.onStart();
        // Both onStart and onHiddenChanged(false) notify the host, so it can be told more than
        // once for one showing.
        if (parentCallback != null) {
            parentCallback.onFragmentVisible(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Re-enables the dialog helpers and request callbacks whenever a view is created.
        viewDestroyed = false;
    }

    protected boolean isViewDestroyed() {
        return viewDestroyed;
    }

    protected boolean isProgressShowing() {
        return !viewDestroyed && progressDialog != null && progressDialog.isShowing();
    }

    protected boolean isEnterpriseAccount() {
        LoginDataEntity loginData = SessionStore.getLoginData();
        // An account counts as enterprise when its login data reports account type "2"; with no
        // login data the result is false.
        return loginData != null && "2".equals(loginData.getAccountType());
    }

    protected View wrapWithDemoLayout(View contentView) {
        // In demo mode a wrapper layout is inflated, its button is wired to onDemoClick, and the
        // content view is added as its last child; otherwise the view is returned unchanged.
        if (isDemoMode()) {
            LinearLayout parentLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.demo_activity, null);

            demoButton = (TextView) parentLayout.findViewById(R.id.go_to_mall);
            demoButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Analytics.onViewClicked(view);
                    onDemoClick(view);
                }
            });


            parentLayout.addView(contentView);
            return parentLayout;
        } else {
            return contentView;
        }
    }

    protected void onDemoClick(View view) {

    }


    /**
     * Defaults to false, so wrapWithDemoLayout returns views unwrapped unless a subclass overrides
     * this.
     */
    protected boolean isDemoMode() {
        return false;
    }

    // placeholder handler, subclasses may override it

    public void onEventMainThread(TitleHolder titleHolder) {

    }

    public boolean isRefreshable() {
        return false;
    }

    @Override
    public void onPause() {
        // Analytics are reported before the superclass call in pause, resume and the visibility
        // hint.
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

    /**
     * Implemented by hosting activities that want visibility notices from onStart and
     * onHiddenChanged.
     */
    public interface FragmentHost {

        void onFragmentVisible(BaseFragment fragment);


        BaseFragment getFragment();
    }
}
