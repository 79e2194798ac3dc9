/*
 * ButterKnife binding for the fragment: it finds each of the twelve item views by id, stores it in
 * the fragment's field as a MyTruckManagerItemView, and gives it a DebouncingOnClickListener that
 * calls onSettingItemClick. A second, private reference to each view is kept here so unbind can
 * remove those listeners later. unbind clears target first, so a second call throws
 * IllegalStateException, and then sets every fragment field and view reference back to null.
 */
package com.bratavik.android.truck.manager.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.view.MyTruckManagerItemView;

/**
 * Created by ButterKnife.bind(this, view) in the fragment's onCreateView; the instance is the
 * Unbinder the fragment keeps and calls in onDestroyView.
 */
public class MyTruckManagerFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; a null value marks the bindings as already cleared.
     */
    private MyTruckManagerFragment target;
    /**
     * Used only so unbind can detach the click listeners. The names follow the view ids, so
     * "account" holds the account_settings view.
     */
    private View account;
    private View my_wallet;
    private View my_drivers;
    private View setting;
    private View clear_cache;
    private View reset_h5_resource;
    private View my_cmt;
    private View buy_again;
    private View upgrade_settings;
    private View feedback_settings;
    private View helper_settings;
    private View about_settings;

    @UiThread
    public MyTruckManagerFragment_ViewBinding(final MyTruckManagerFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.account_settings, "field 'mAccount' and method 'onSettingItemClick'");
        target.mAccount = Utils.castView(view, R.id.account_settings, "field 'mAccount'", MyTruckManagerItemView.class);
        account = view;
        // DebouncingOnClickListener drops a click on any debounced view until the main thread runs
        // its next post, so a fast double tap calls onSettingItemClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSettingItemClick(v);
            }
        }
        );
        view = Utils.findRequiredView(source, R.id.my_wallet, "field 'mMyWallet' and method 'onSettingItemClick'");
        target.mMyWallet = Utils.castView(view, R.id.my_wallet, "field 'mMyWallet'", MyTruckManagerItemView.class);
        my_wallet = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSettingItemClick(v);
            }
        }
        );
        view = Utils.findRequiredView(source, R.id.my_drivers, "field 'mMyDrivers' and method 'onSettingItemClick'");
        target.mMyDrivers = Utils.castView(view, R.id.my_drivers, "field 'mMyDrivers'", MyTruckManagerItemView.class);
        my_drivers = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSettingItemClick(v);
            }
        }
        );
        view = Utils.findRequiredView(source, R.id.setting, "field 'mSetting' and method 'onSettingItemClick'");
        target.mSetting = Utils.castView(view, R.id.setting, "field 'mSetting'", MyTruckManagerItemView.class);
        setting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSettingItemClick(v);
            }
        }
        );
        view = Utils.findRequiredView(source, R.id.clear_cache, "field 'mClearCache' and method 'onSettingItemClick'");
        target.mClearCache = Utils.castView(view, R.id.clear_cache, "field 'mClearCache'", MyTruckManagerItemView.class);
        clear_cache = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSettingItemClick(v);
            }
        }
        );
        view = Utils.findRequiredView(source, R.id.my_cmt, "field 'mMyDriverLite' and method 'onSettingItemClick'");
        target.mMyDriverLite = Utils.castView(view, R.id.my_cmt, "field 'mMyDriverLite'", MyTruckManagerItemView.class);
        my_cmt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSettingItemClick(v);
            }
        }
        );
        view = Utils.findRequiredView(source, R.id.buy_again, "field 'mBuyAgain' and method 'onSettingItemClick'");
        target.mBuyAgain = Utils.castView(view, R.id.buy_again, "field 'mBuyAgain'", MyTruckManagerItemView.class);
        buy_again = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSettingItemClick(v);
            }
        }
        );
        view = Utils.findRequiredView(source, R.id.upgrade_settings, "field 'mVersionUpgrade' and method 'onSettingItemClick'");
        target.mVersionUpgrade = Utils.castView(view, R.id.upgrade_settings, "field 'mVersionUpgrade'", MyTruckManagerItemView.class);
        upgrade_settings = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSettingItemClick(v);
            }
        }
        );
        view = Utils.findRequiredView(source, R.id.feedback_settings, "field 'mFeedback' and method 'onSettingItemClick'");
        target.mFeedback = Utils.castView(view, R.id.feedback_settings, "field 'mFeedback'", MyTruckManagerItemView.class);
        feedback_settings = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSettingItemClick(v);
            }
        }
        );
        view = Utils.findRequiredView(source, R.id.helper_settings, "field 'mQuestion' and method 'onSettingItemClick'");
        target.mQuestion = Utils.castView(view, R.id.helper_settings, "field 'mQuestion'", MyTruckManagerItemView.class);
        helper_settings = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSettingItemClick(v);
            }
        }
        );
        view = Utils.findRequiredView(source, R.id.about_settings, "field 'mAbout' and method 'onSettingItemClick'");
        target.mAbout = Utils.castView(view, R.id.about_settings, "field 'mAbout'", MyTruckManagerItemView.class);
        about_settings = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSettingItemClick(v);
            }
        }
        );

        // The reset item is bound last; its listener sends clicks to the same method as all the
        // others.
        view = Utils.findRequiredView(source, R.id.reset_h5_resource, "field 'mResetH5Resource' and method 'onSettingItemClick'");
        target.mResetH5Resource = Utils.castView(view, R.id.reset_h5_resource, "field 'mResetH5Resource'", MyTruckManagerItemView.class);
        reset_h5_resource = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSettingItemClick(v);
            }
        }
        );

    }

    @Override
    @CallSuper
    public void unbind() {
        MyTruckManagerFragment fragment = target;
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        // Nulling the fragment fields stops the fragment from holding views of a destroyed layout;
        // the null check in setUserVisibleHint depends on this.
        fragment.mAccount = null;
        fragment.mMyWallet = null;
        fragment.mMyDrivers = null;
        fragment.mSetting = null;
        fragment.mClearCache = null;
        fragment.mMyDriverLite = null;
        fragment.mBuyAgain = null;
        fragment.mVersionUpgrade = null;
        fragment.mFeedback = null;
        fragment.mQuestion = null;
        fragment.mAbout = null;
        fragment.mResetH5Resource = null;

        // Each listener is removed before its reference is dropped, so the views no longer call
        // back into the fragment.
        account.setOnClickListener(null);
        account = null;
        my_wallet.setOnClickListener(null);
        my_wallet = null;
        my_drivers.setOnClickListener(null);
        my_drivers = null;
        setting.setOnClickListener(null);
        setting = null;
        clear_cache.setOnClickListener(null);
        clear_cache = null;
        my_cmt.setOnClickListener(null);
        my_cmt = null;
        buy_again.setOnClickListener(null);
        buy_again = null;
        upgrade_settings.setOnClickListener(null);
        upgrade_settings = null;
        feedback_settings.setOnClickListener(null);
        feedback_settings = null;
        helper_settings.setOnClickListener(null);
        helper_settings = null;
        about_settings.setOnClickListener(null);
        about_settings = null;
        reset_h5_resource.setOnClickListener(null);
        reset_h5_resource = null;
    }
}
