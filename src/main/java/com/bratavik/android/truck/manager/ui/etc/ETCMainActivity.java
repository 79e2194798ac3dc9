/*
 * Hosts three tab fragments (repayment, credit card management and statistics report) in a
 * ViewPager linked to a TabHost through TabPagerAdapter, and keeps the middle title text in step
 * with the selected tab. onCreate builds the title bar before the tabs, so titleBar already exists
 * if the adapter reports a selection to onTabSelected while the tabs are being set up. The back
 * key is first passed to the current tab's fragment. The right title button opens the auto-pay
 * settings screen, with a flag derived from the cached bank account info.
 */
package com.bratavik.android.truck.manager.ui.etc;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.TabHost;

import butterknife.ButterKnife;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.event.BusEvent;
import com.bratavik.android.truck.manager.adapter.TabPagerAdapter;
import com.bratavik.android.truck.manager.net.entity.BankAccountInfoEntity;
import com.bratavik.android.truck.manager.net.entity.BankAccountInfoResponse;
import com.bratavik.android.truck.manager.ui.AutoPaySettingActivity;
import com.bratavik.android.truck.manager.ui.BackPressHandler;
import com.bratavik.android.truck.manager.ui.BaseTabActivity;
import com.bratavik.android.truck.manager.utils.AccountUtils;
import com.bratavik.android.truck.manager.view.TabItemView;
import com.bratavik.android.truck.manager.view.TitleBar;

/**
 * 包含三个Tab的主界面
 */
public class ETCMainActivity extends BaseTabActivity
    implements TabPagerAdapter.TabSelectListener {

    private TabHost tabHost;

    private ViewPager viewPager;

    private TabPagerAdapter tabAdapter;

    private TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.etc_summary_activity);
        ButterKnife.inject(this);
        initTitleBar();
        initTabs();
    }

    /**
     * 获取当前的Fragment
     */
    @Override
    protected Fragment getCurrentFragment() {
        // Reads the pager's visible page index and asks the adapter for the fragment at that
        // position; onBackPressed relies on this result.
        int index = viewPager.getCurrentItem();
        return tabAdapter.getFragment(index);
    }

    @Override
    public void onBackPressed() {
        // The cast assumes every tab fragment extends BackPressHandler; a tab of another type
        // would throw here.
        notifyBackPressed((BackPressHandler) getCurrentFragment());
        // The default back handling still runs after the fragment has been notified, in every
        // case.
        super.onBackPressed();
    }

    private void initTabs() {
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // A TabHost found by id rather than hosted by a TabActivity needs setup() before any tab
        // is added, and tabAdapter.addTab below depends on it.
        tabHost.setup();
        tabHost.getTabWidget().setBackgroundColor(getResources().getColor(R.color.C0));
        // no divider between tabs
        tabHost.getTabWidget().setDividerDrawable(null);
        viewPager = (ViewPager) findViewById(R.id.fragments_pager);
        // There are three pages and the limit keeps two pages on each side, so all three tab
        // fragments stay alive while the user switches tabs and are not rebuilt.
        viewPager.setOffscreenPageLimit(2);
        tabAdapter = new TabPagerAdapter(this, tabHost, viewPager);
        tabAdapter.setOnTabSelectListener(this);
        viewPager.setAdapter(tabAdapter);

        // The order of these addTab calls fixes the indices: repayment is 0, credit card is 1 and
        // report is 2, matching the cases in onTabSelected. Reordering the calls means changing
        // that switch too. The last argument draws a right divider, so only the final tab has
        // none.
        addTab(RepaymentFragment.class, R.drawable.bg_tab_etc_payment,
            R.string.label_etc_summary_repayment,
            true);

        addTab(EtcCreditCardFragment.class, R.drawable.bg_tab_etc_cost_record,
            R.string.label_etc_credit_card_manager,
            true);

        addTab(ETCStatisticsReportFragment.class, R.drawable.bg_tab_etc_report,
            R.string.label_etc_summary_report,
            false);
        // Opens on tab 0, whose label is the title text that initTitleBar already set.
        viewPager.setCurrentItem(0);
    }

    private void initTitleBar() {
        titleBar = TitleBar.create(this);
        titleBar.setItemText(getString(R.string.label_etc_summary_repayment), TitleBar.POS_MIDDLE);
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left button finishes the activity directly instead of calling onBackPressed,
                // so the current fragment's back handler is not notified.
                finish();
            }
        });
        // 右侧按钮打开自动代扣设置界面
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAutoPaySettings();
            }
        });
    }

    @Override
    public void onEventMainThread(BusEvent event) {
        // Any bus event delivered here is passed to the base class and then closes this screen.
        handleBusEvent(event);
        finish();
    }

    @Override
    protected String getPageName() {
        return getString(R.string.title_etc_card);
    }

    @Override
    public void onTabSelected(int index) {
        // Each case uses the same string resource that initTabs gave that tab as its label; an
        // unknown index leaves the title unchanged.
        switch (index) {
            case 0: // 还款
                updateTitle(getString(R.string.label_etc_summary_repayment));
                break;

            case 1: // 信用卡
                updateTitle(getString(R.string.label_etc_credit_card_manager));
                break;

            case 2: // 报表
                updateTitle(getString(R.string.label_etc_summary_report));
                break;
            default:
                break;
        }
    }

    private void openAutoPaySettings() {
        // With cached data whose type equals 1, "auto_pay_available" is set to true. Any other
        // type, or null data, gives false. When no response is cached, the extra is not added at
        // all. The settings screen opens in every case.
        BankAccountInfoResponse response = AccountUtils.getBankAccountInfo(this);
        final Intent intent = new Intent(this, AutoPaySettingActivity.class);
        if (response != null) {
            BankAccountInfoEntity account = response.getData();
            if (account != null && account.getType() == 1) {
                intent.putExtra("auto_pay_available", true);
            } else {
                intent.putExtra("auto_pay_available", false);
            }
        }
        startActivity(intent);
    }


    private void addTab(Class tabClass, int iconResId, int labelResId,
                        boolean separated) {
        TabItemView indicator = new TabItemView(this);
        indicator.setTabName(labelResId);
        // An icon id of 0 skips setIcon, which leaves a text-only indicator.
        if (iconResId != 0) {
            indicator.setIcon(iconResId, 101);
        }
        indicator.setTextSize(getResources().getDimension(R.dimen.textsize_etc_main_item));
        indicator.setBackgroundColor(getResources().getColor(R.color.C0));
        indicator.setDrawablePadding(15);
        indicator.setTextColor(getResources().getColorStateList(R.color.bg_etc_tab_text));
        // GONE rather than INVISIBLE also gives up the divider's space, so the last tab has no gap
        // on its right.
        if (separated) {
            indicator.setRightDividerVisibility(View.VISIBLE);
        } else {
            indicator.setRightDividerVisibility(View.GONE);
        }

        // Registers the indicator, the label text and the fragment class with the adapter, passing
        // null as the final argument.
        tabAdapter.addTab(indicator, getString(labelResId), tabClass, null);
    }

    private void updateTitle(final String title) {
        titleBar.setItemText(title, TitleBar.POS_MIDDLE);
        // Also makes the middle item visible, so every tab switch leaves a visible title.
        titleBar.setItemVisibility(View.VISIBLE, TitleBar.POS_MIDDLE);
    }
}
