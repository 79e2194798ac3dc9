/*
 * Binds HomePageFragment's view fields with ButterKnife. The constructor looks up each required
 * view under the given root and assigns it to the matching fragment field, and unbind sets them
 * all back to null. findRequiredView and findRequiredViewAsType throw when an id is absent or has
 * the wrong type, naming the field, so the layout and these lookups must change together.
 */
package com.bratavik.android.truck.manager.ui.fragment.homepage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.smart.SmartBar;
import com.bratavik.android.truck.manager.view.TruckPageDefaultView;
import com.bratavik.android.view.AutoFitTable;
import com.bratavik.android.view.BannerView;

public class HomePageFragment_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until unbind, which clears it so a second unbind can be detected.
     */
    private HomePageFragment fragment;

    @UiThread
    public HomePageFragment_ViewBinding(HomePageFragment fragment, View file) {
        this.fragment = fragment;

        // The quoted description only feeds the exception message. A new fragment field needs a
        // lookup here and a matching null assignment in unbind.
        fragment.mTopTabs = Utils.findRequiredViewAsType(file, R.id.ll_head_grid_view, "field 'mTopTabs'", AutoFitTable.class);
        fragment.mMsgHintBanner = Utils.findRequiredViewAsType(file, R.id.bv_msg_hint_banner, "field 'mMsgHintBanner'", BannerView.class);
        fragment.mCenterTabs = Utils.findRequiredViewAsType(file, R.id.gv_center_grid_view, "field 'mCenterTabs'", AutoFitTable.class);
        // mBanner and mBannerDivider are the views HomePageBannerTask shows or hides.
        fragment.mBanner = Utils.findRequiredViewAsType(file, R.id.bv_banner, "field 'mBanner'", BannerView.class);
        fragment.mBannerDivider = Utils.findRequiredView(file, R.id.bv_banner_divider, "field 'mBannerDivider'");
        fragment.mBottomTabs = Utils.findRequiredViewAsType(file, R.id.gv_bottom_grid_view, "field 'mBottomTabs'", AutoFitTable.class);
        fragment.mHomePageView = Utils.findRequiredView(file, R.id.home_page_container, "field 'mHomePageView'");
        fragment.mDefaultView = Utils.findRequiredViewAsType(file, R.id.default_view, "field 'mDefaultView'",
                                                                           TruckPageDefaultView.class);
        fragment.mSmartBar = Utils.findRequiredViewAsType(file, R.id.smart_bar, "field 'mSmartBar'", SmartBar.class);
        fragment.mConsultBanner = Utils.findRequiredViewAsType(file, R.id.bv_consult_banner, "field 'mConsultBanner'", BannerView.class);
        fragment.mRlConsultContainer = Utils.findRequiredView(file, R.id.rl_consult, "field 'mRlConsultContainer'");
        fragment.mRlConsultLogistics = Utils.findRequiredView(file, R.id.rl_consult_logistics, "field 'mRlConsultLogistics'");
        fragment.mRlConsultRoad = Utils.findRequiredView(file, R.id.rl_consult_road, "field 'mRlConsultRoad'");
        fragment.mMsgContent = Utils.findRequiredViewAsType(file, R.id.rl_msg_content, "field 'mMsgContent'", RelativeLayout.class);
        fragment.mShopEntryContainer = Utils.findRequiredViewAsType(file, R.id.shop_entry, "field 'mShopEntryContainer'", LinearLayout.class);
        fragment.mShopEntryDivider = Utils.findRequiredView(file, R.id.shop_entry_divider, "field 'mShopEntryDivider'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is copied and cleared first, so a repeated call throws instead of clearing
        // twice.
        HomePageFragment frag = fragment;
        if (frag == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        fragment = null;

        // Code reading these fragment fields after unbind sees null.
        frag.mTopTabs = null;
        frag.mMsgHintBanner = null;
        frag.mCenterTabs = null;
        frag.mBanner = null;
        frag.mBannerDivider = null;
        frag.mBottomTabs = null;
        frag.mHomePageView = null;
        frag.mDefaultView = null;
        frag.mSmartBar = null;
        frag.mConsultBanner = null;
        frag.mRlConsultContainer = null;
        frag.mRlConsultLogistics = null;
        frag.mRlConsultRoad = null;
        frag.mMsgContent = null;
        frag.mShopEntryContainer = null;
        frag.mShopEntryDivider = null;
    }

}
