/*
 * Enterprise variant of the settings page. It inflates its own layout, binds views through
 * ButterKnife, shows a notification-setting item and an upgrade item, and hides the inherited
 * items it does not use. Clicks on seven rows reach onSettingItemClick, which runs the base
 * handling and then reports the click to Analytics. handleSettingClick serves the two new ids
 * after the base class has had its turn.
 */
package com.bratavik.android.truck.manager.enterprise;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.ui.MyTruckManagerFragment;
import com.bratavik.android.truck.manager.ui.NoticeSettingWebViewActivity;
import com.bratavik.android.truck.manager.util.AppUrls;
import com.bratavik.android.truck.manager.view.MyTruckManagerItemView;
import com.bratavik.android.view.CustomActionBar;

import app.monitor.Analytics;

public class EnterpriseMyFragment extends MyTruckManagerFragment {
    @BindView(R.id.custom_actionbar)
    CustomActionBar mCustomActionBar;
    @BindView(R.id.notify_setting)
    MyTruckManagerItemView mNotifySetting;
    @BindView(R.id.enterprise_upgrade_settings)
    MyTruckManagerItemView mEnterpriseUpgrade;
    private Unbinder mEnterpriseUnbinder;

    /**
     * Supplies mEnterpriseUpgrade as the upgrade item, since the inherited mVersionUpgrade is
     * hidden in setupItems.
     */
    @Override
    protected MyTruckManagerItemView getVersionUpgradeItem() {
        return mEnterpriseUpgrade;
    }

    /**
     * Needs bound views. onCreateView calls it only after ButterKnife.bind, because every field
     * used here is filled by the binding.
     */
    @Override
    protected void setupItems() {
        super.setupItems();
        // custom-actionbar init
        mCustomActionBar.setText(getString(R.string.title_my_truck_manager_page_label), 1);
        mCustomActionBar.setTextColor(getResources().getColor(R.color.textcolor_white_btn), 1);
        // normal-items init
        setItemOptions(mNotifySetting, true, true, R.string.label_settings_notification, R.drawable.enterprise_notify_setting);
        setItemOptions(mEnterpriseUpgrade, true, false, R.string.label_settings_version_upgrade, R.drawable.icn_upgrade_settings);

        // hide several settings
        mSetting.setVisibility(View.GONE);
        mMyWallet.setVisibility(View.GONE);
        mMyDrivers.setVisibility(View.GONE);
        mBuyAgain.setVisibility(View.GONE);
        mVersionUpgrade.setVisibility(View.GONE);
        mFeedback.setVisibility(View.GONE);
        mQuestion.setVisibility(View.GONE);
        mMyDriverLite.setVisibility(View.GONE);
    }

    @Override
    protected boolean handleSettingClick(View view) {
        // The base class gets the first chance. Ids it does not handle fall through to the two
        // enterprise items, and any other id returns false.
        if (super.handleSettingClick(view)) return true;
        switch (view.getId()) {
            case R.id.enterprise_upgrade_settings:
                checkVersionUpgrade();
                break;
            case R.id.notify_setting:
                NoticeSettingWebViewActivity.launch(getActivity(), AppUrls.getNotifySettingUrl(getActivity()));
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the enterprise layout without calling super.onCreateView.
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.enterprise_my_truck_manager, container, false);
        // ButterKnife.bind uses EnterpriseMyFragment_ViewBinding, whose constructor also runs the
        // parent binding for the inherited fields.
        mEnterpriseUnbinder = ButterKnife.bind(this, root);
        setupItems();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binder is nulled after unbinding because its unbind throws on a second call. The
        // null check keeps repeated onDestroyView calls from reaching it.
        if (mEnterpriseUnbinder != null) {
            mEnterpriseUnbinder.unbind();
            mEnterpriseUnbinder = null;
        }
    }

    /**
     * The ButterKnife binding wires each listed id to this method.
     */
    @OnClick({R.id.account_settings, R.id.about_settings, R.id.clear_cache, R.id.notify_setting, R.id.enterprise_upgrade_settings, R.id.upgrade_settings, R.id.reset_h5_resource})
    @Override
    public void onSettingItemClick(View view) {
        super.onSettingItemClick(view);
        Analytics.onViewClicked(view);
    }
}
