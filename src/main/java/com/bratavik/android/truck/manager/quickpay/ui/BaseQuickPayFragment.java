/*
 * FragmentActivity base that stacks fragments by tag in a container the subclass names, and
 * remembers across state saves which fragment was on top. onSaveInstanceState stores a marker and
 * the tag of getCurrentFragment; onCreate reads the marker into fromSaveInstance, and
 * onRestoreInstanceState, which the framework calls later, reads the tag and hands the matching
 * fragment to onFragmentRestored. showFragment checks the same marker so a restored back stack is
 * not popped. It also keeps a loading dialog and destroyed flag like the fragment base.
 */
package com.bratavik.android.truck.manager.quickpay.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.monitor.Analytics;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.util.DialogUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;

public abstract class BaseQuickPayFragment extends FragmentActivity {

    /**
     * Bundle keys written in onSaveInstanceState and read in onCreate and onRestoreInstanceState.
     */
    private static final String CURRENT_FRAGMENT_TAG_KEY = "current_fragment_tag";
    private static final String FROM_SAVE_INSTANCE_KEY = "from_save_instance";

    private String currentFragmentTag;
    /**
     * True only when onCreate got a bundle holding the marker; nothing resets it for the rest of
     * this instance's life.
     */
    private boolean fromSaveInstance = false;
    private ProgressDialog progressDialog;
    private boolean destroyed = false;

    /**
     * 关闭正在显示的加载对话框
     */
    protected void dismissProgressDialog() {
        if (!destroyed) {
            if (null != progressDialog && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    /**
     * 获取当前Activity显示的顶层Fragment
     */
    protected abstract Fragment getCurrentFragment();

    /**
     * 获取显示Fragment的容器View的id
     */
    protected abstract int getContainerId();

    /**
     * 获取恢复时记录的当前Fragment的tag
     */
    protected String getCurrentFragmentTag() {
        return currentFragmentTag;
    }

    /**
     * 从保存的状态中恢复过来
     */
    protected void onFragmentRestored(Fragment fragment) {
    }

    /**
     * 未添加过该tag的Fragment时加入并压入返回栈，否则（非状态恢复时）按Fragment的id弹出返回栈
     */
    protected void showFragment(Fragment fragment, String tag) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment f = fm.findFragmentByTag(tag);

        if (f == null) {
            // The tag names both the fragment and its back-stack entry, which lets
            // popBackStack(tag, 0) find it later; flag 0 pops only the entries above it, leaving
            // it on top.
            ft.add(getContainerId(), fragment, tag)
                    .addToBackStack(tag)
                    .commit();
        } else if (!fromSaveInstance) {
            // An existing tag pops back to that tag's entry; skipped after a state restore so the
            // restored stack is kept.
            fm.popBackStack(tag, 0);
        }
    }

    protected ProgressDialog showProgressDialog(Activity activity, boolean indeterminate) {
        dismissProgressDialog();
        if (!destroyed) {
            progressDialog = DialogUtils.createLoadingDialog(activity, indeterminate);
            return progressDialog;
        }
        return null;
    }

    public void showToast(final String msg) {
        ToastUtils.showMessage(this.getApplicationContext(), msg);
    }

    protected void showNetworkError() {
        ToastUtils.showShortRes(this.getApplicationContext(), R.string.message_net_error_and_try_again);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.destroyed = false;
        if (null != savedInstanceState) {
            fromSaveInstance = savedInstanceState.getBoolean(FROM_SAVE_INSTANCE_KEY);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only flags and drops the reference; from here both dialog methods return without
        // touching any dialog.
        this.destroyed = true;
        this.progressDialog = null;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The tag lookup runs only when onCreate saw the marker; an empty tag, stored when no
        // fragment was current, skips the callback, while a tag with no matching fragment passes
        // null.
        if (null != savedInstanceState && fromSaveInstance) {
            currentFragmentTag = savedInstanceState.getString(CURRENT_FRAGMENT_TAG_KEY);
            if (!TextUtils.isEmpty(currentFragmentTag)) {
                onFragmentRestored(getSupportFragmentManager().findFragmentByTag(currentFragmentTag));
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != outState) {
            outState.putBoolean(FROM_SAVE_INSTANCE_KEY, true);
            Fragment fragment = getCurrentFragment();
            // An empty string stands for no current fragment; getTag() may also be null for an
            // untagged fragment, which TextUtils.isEmpty treats the same way.
            outState.putString(CURRENT_FRAGMENT_TAG_KEY, null == fragment ? "" : fragment.getTag());
        }
    }

    @Override
    public void onBackPressed() {
        Analytics.reportBackPressed();
        super.onBackPressed();
    }
}
