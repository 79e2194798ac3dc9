/*
 * ButterKnife binding for EnterpriseMyFragment. The constructor first lets
 * MyTruckManagerFragment_ViewBinding bind the inherited fields. It then looks up the enterprise
 * views, stores three of them in the fragment's fields, and gives seven setting rows a debounced
 * listener that calls onSettingItemClick. The row views are kept in fields so unbind can detach
 * each listener, clear the fragment fields and finally hand off to the parent binding's unbind.
 */
package com.bratavik.android.truck.manager.enterprise;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.ui.MyTruckManagerFragment_ViewBinding;
import com.bratavik.android.truck.manager.view.MyTruckManagerItemView;
import com.bratavik.android.view.CustomActionBar;

public class EnterpriseMyFragment_ViewBinding extends MyTruckManagerFragment_ViewBinding {
    /**
     * Held until unbind. Null afterwards marks the binding as cleared.
     */
    private EnterpriseMyFragment target;

    /**
     * Kept only so unbind can remove the listeners attached here.
     */
    private View notifySettingView;
    private View accountSettingsView;
    private View clearCacheView;
    private View resetH5View;
    private View aboutSettingsView;
    private View upgradeSettingsView;
    private View enterpriseUpgradeView;

    @UiThread
    public EnterpriseMyFragment_ViewBinding(final EnterpriseMyFragment target, View source) {
        super(target, source);
        this.target = target;

        // findRequiredView throws IllegalStateException naming the field when the id is missing
        // from source, and castView checks the view's type. A layout lacking these views therefore
        // fails at bind time.
        target.mCustomActionBar = Utils.findRequiredViewAsType(source, R.id.custom_actionbar, "field 'mCustomActionBar'", CustomActionBar.class);
        // notify_setting and enterprise_upgrade_settings are both a field and a click target. Each
        // is found once and reused for the cast and the listener.
        notifySettingView = Utils.findRequiredView(source, R.id.notify_setting, "field 'mNotifySetting' and method 'onSettingItemClick'");
        target.mNotifySetting = Utils.castView(notifySettingView, R.id.notify_setting, "field 'mNotifySetting'", MyTruckManagerItemView.class);
        // DebouncingOnClickListener suppresses repeated clicks in quick succession, so a rapid
        // double tap reaches onSettingItemClick once.
        notifySettingView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onSettingItemClick(clickedView);
            }
        });
        enterpriseUpgradeView = Utils.findRequiredView(source, R.id.enterprise_upgrade_settings, "field 'mEnterpriseUpgrade' and method 'onSettingItemClick'");
        target.mEnterpriseUpgrade = Utils.castView(enterpriseUpgradeView, R.id.enterprise_upgrade_settings, "field 'mEnterpriseUpgrade'", MyTruckManagerItemView.class);
        enterpriseUpgradeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onSettingItemClick(clickedView);
            }
        });

        // These rows are click targets only, and no fragment field receives them.
        this.accountSettingsView = Utils.findRequiredView(source, R.id.account_settings, "method 'onSettingItemClick'");
        accountSettingsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onSettingItemClick(clickedView);
            }
        });
        this.clearCacheView = Utils.findRequiredView(source, R.id.clear_cache, "method 'onSettingItemClick'");
        clearCacheView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onSettingItemClick(clickedView);
            }
        });
        this.resetH5View = Utils.findRequiredView(source, R.id.reset_h5_resource, "method 'onSettingItemClick'");
        resetH5View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onSettingItemClick(clickedView);
            }
        });
        this.aboutSettingsView = Utils.findRequiredView(source, R.id.about_settings, "method 'onSettingItemClick'");
        aboutSettingsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onSettingItemClick(clickedView);
            }
        });
        this.upgradeSettingsView = Utils.findRequiredView(source, R.id.upgrade_settings, "method 'onSettingItemClick'");
        upgradeSettingsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onSettingItemClick(clickedView);
            }
        });
    }

    /**
     * This may be called only once. A second call throws because target is already null.
     */
    @Override
    public void unbind() {
        // Copied to a local so the fragment fields can still be cleared after this.target is
        // nulled.
        EnterpriseMyFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulled before anything else, so a second call fails at the check above.
        this.target = null;

        target.mCustomActionBar = null;
        target.mNotifySetting = null;
        target.mEnterpriseUpgrade = null;

        // Removing the listeners drops the anonymous classes that captured target, so the row
        // views no longer reference the fragment.
        notifySettingView.setOnClickListener(null);
        notifySettingView = null;
        enterpriseUpgradeView.setOnClickListener(null);
        enterpriseUpgradeView = null;
        accountSettingsView.setOnClickListener(null);
        accountSettingsView = null;
        clearCacheView.setOnClickListener(null);
        clearCacheView = null;
        resetH5View.setOnClickListener(null);
        resetH5View = null;
        aboutSettingsView.setOnClickListener(null);
        aboutSettingsView = null;
        upgradeSettingsView.setOnClickListener(null);
        upgradeSettingsView = null;
        // The parent binding is released last, after this class's own fields and listeners.
        super.unbind();
    }
}
