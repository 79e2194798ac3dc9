/*
 * Shows one feature module: it is launched with a module id and name, loads the module detail,
 * builds one tab per returned tab entry, and labels how many drivers may use the module. A row
 * opens driver configuration for a result, and the returned visibility replaces the stored values
 * and the label. Once the tab container has a width, a bar one tab wide is inserted at child index
 * 1 and slides under the selected tab. Any failed or empty load shows an empty view whose button
 * retries the load.
 */
package com.bratavik.android.truck.manager.driverlite;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.adapter.TabFragmentPagerAdapter;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.ModuleApi;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.net.entity.driverlite.CmtChangeModuleVisibleEntity;
import com.bratavik.android.truck.manager.net.entity.driverlite.CmtGetModuleDetailEntity;
import com.bratavik.android.truck.manager.net.entity.driverlite.CmtGetModuleDetailResponse;
import com.bratavik.android.truck.manager.net.entity.driverlite.CmtModuleTabEntity;
import com.bratavik.android.truck.manager.ui.BaseActivity;
import com.bratavik.android.truck.manager.util.DialogUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.truck.manager.view.TabItemView;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.bratavik.android.view.CustomViewPager;

import app.monitor.Analytics;

import java.util.List;

/**
 * 云营司机版特色功能模块TabActivity.
 */
public class CmtFeatureModuleMainActivity extends BaseActivity implements TabFragmentPagerAdapter.OnTabPageSelectedListener {

    /**
     * Both extra keys are written by start and read back in onCreate.
     */
    public static final String EXTRA_MODULE_ID = "module_id";

    public static final String EXTRA_MODULE_NAME = "module_name";

    /**
     * Height in pixels of the sliding tab indicator, because RelativeLayout.LayoutParams takes raw
     * pixels.
     */
    private static final int TAB_DIVIDER_HEIGHT = 6;

    private static final long ANIMATION_DURATION = 100;

    /**
     * ObjectAnimator resolves this name to the view's setTranslationX setter.
     */
    private static final String PROPERTY_TRANSLATION_X = "TranslationX";

    /**
     * The request code that onActivityResult checks before accepting a result from the driver
     * configuration screen.
     */
    private static final int REQUEST_CODE_CHANGE_VISIBLE = 1;

    @BindView(R.id.tab_container)
    RelativeLayout mTabContainer;

    @BindView(R.id.view_pager)
    CustomViewPager mViewPager;

    @BindView(R.id.label_driver_num)
    TextView mDriverNum;

    @BindView(android.R.id.tabhost)
    TabHost mTabHost;

    @BindView(R.id.driver_configuration)
    LinearLayout mDriverConfiguration;

    @BindView(R.id.empty_view)
    EmptyView mEmptyView;

    private TabFragmentPagerAdapter tabManager;

    private int moduleId;

    private String moduleName;

    /**
     * Index of the tab the indicator currently sits under; each slide animation starts from this
     * position.
     */
    private int lastScrollIndex = 0;

    /**
     * 1表示全部司机可见
     */
    private int visibility;

    /**
     * 当isAllVisible为1时，visibleNumber无作用；
     * 当isAllVisible为0时，visibleNumber表示允许使用的司机数量
     */
    private int visibilityCount;

    public static void start(Context context, int moduleId, String moduleName) {
        Intent intent = new Intent(context, CmtFeatureModuleMainActivity.class);
        intent.putExtra(EXTRA_MODULE_ID, moduleId);
        intent.putExtra(EXTRA_MODULE_NAME, moduleName);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is read only when it is OK, belongs to the configuration request and carries
        // data; any other result leaves the stored visibility and label unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CHANGE_VISIBLE && data != null) {
            CmtChangeModuleVisibleEntity changedData = data.getParcelableExtra("driver_visible_change_result");
            if(changedData != null){
                visibility = changedData.getVisible();
                visibilityCount = changedData.getVisibleNumber();
                // Here the all-visible flag comes from the returned entity itself, while
                // handleModuleDetail derives it from visibility being 1.
                updateDriverNum(changedData.isAllVisible(), visibilityCount);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmt_module_main);
        ButterKnife.bind(this);
        // TabHost.setup must run before tabs are added, and tabs are added only later through the
        // adapter created below.
        setupTabHost();
        // Falls back to 0 when the extra is missing.
        moduleId = getIntent().getIntExtra(EXTRA_MODULE_ID, 0);
        moduleName = getIntent().getStringExtra(EXTRA_MODULE_NAME);
        initTitleBar();

        // Passes the current visibility and count so the configuration screen starts from the
        // values last loaded or returned.
        mDriverConfiguration.setOnClickListener(v -> {
            Analytics.onViewClicked(v);
            CmtDriverConfigActivity.start(CmtFeatureModuleMainActivity.this, moduleId, moduleName, visibility, visibilityCount, REQUEST_CODE_CHANGE_VISIBLE);
        });
        tabManager = new TabFragmentPagerAdapter(this, mTabHost, mViewPager);
        mViewPager.setAdapter(tabManager);

        loadModuleDetail(moduleId);
    }

    private void initTitleBar() {
        TitleBar titleBar = TitleBar.from(this);
        titleBar.setTitle(moduleName, TitleBar.POS_MIDDLE);
        titleBar.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                onBackPressed();
            }
        });
    }

    @Override
    public void onEventMainThread(TitleHolder event) {
        handleEventOnce(event);
        finish();
    }

    @Override
    protected String getPageTitle() {
        // Returns null; the visible title is set by initTitleBar from the module name.
        return null;
    }

    @Override
    public void onTabPageSelected(int position) {
        View view = mTabContainer.getChildAt(1);
        if (view != null) {
            int translationWidth = view.getWidth();
            ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(
                    view,
                    PROPERTY_TRANSLATION_X,
                    lastScrollIndex * translationWidth,
                    position * translationWidth);
            // The index is stored before the animation runs, so the next selection starts from
            // this tab even if this slide has not finished.
            lastScrollIndex = position;
            translateAnimator.setDuration(ANIMATION_DURATION);
            translateAnimator.start();
        }
    }

    private void setupTabHost() {
        mTabHost.setup();
        TabWidget tabWidget = mTabHost.getTabWidget();
        // Removing the widget's dividers leaves separation to each TabItemView's own right
        // divider.
        tabWidget.setDividerDrawable(null);
        tabWidget.setBackground(getResources().getDrawable(R.color.C9));

    }

    private void loadModuleDetail(int moduleId) {

        // The loading dialog is shown for the request, and cancelling it leaves the screen through
        // onBackPressed.
        DialogUtils.bindCancelListener(showLoadingDialog(true), ModuleApi.getModuleDetail(this, moduleId, new BaseApi.ResponseCallback<CmtGetModuleDetailResponse>() {
            @Override
            public void onResult(int requestId, CmtGetModuleDetailResponse result) {
                // Callbacks can arrive after the activity is destroyed, and touching its views
                // then is skipped.
                if (!isDestroyed()) {
                    hideLoading();
                    handleModuleDetail(requestId, result);
                }
            }

            @Override
            public void onError2(int requestId, Throwable error) {
                if (!isDestroyed()) {
                    hideLoading();
                    showEmptyView(requestId);
                    ToastUtils.showErrorByCode(CmtFeatureModuleMainActivity.this, requestId);
                }
            }
        }), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                onBackPressed();
            }
        });
    }

    /**
     * A null response, a failed response or a missing data object each show the empty view with a
     * toast. Only a successful response with data hides the empty view, builds the tabs, updates
     * the label and stores the visibility, where a visibility of 1 means every driver may use the
     * module.
     */
    private void handleModuleDetail(int requestId, CmtGetModuleDetailResponse result) {
        if (result != null) {
            if (result.isSuccess()) {
                final CmtGetModuleDetailEntity data = result.getData();
                if (data != null) {
                    mEmptyView.setVisibility(View.GONE);
                    bindTabs(data.getTabList());
                    updateDriverNum(data.getVisibility() == 1, data.getVisibilityCount());
                    this.visibility = data.getVisibility();
                    this.visibilityCount = data.getVisibilityCount();
                } else {
                    showEmptyView(requestId);
                    ToastUtils.showNoDataError(this);
                }
            } else {
                showEmptyView(requestId);
                showToast(result.getMessage());
            }

        } else {
            showEmptyView(requestId);
            ToastUtils.showNoDataError(this);
        }
    }

    /**
     * With isAllVisible false and a count of 5, for example, the label is the partial-use string
     * formatted with 5.
     */
    private void updateDriverNum(boolean isAllVisible, int visibilityCount) {
        if (isAllVisible) {
            mDriverNum.setText(getString(R.string.label_all_people_can_use));
        } else {
            mDriverNum.setText(getString(R.string.label_part_of_people_can_use, visibilityCount));
        }
    }

    /**
     * Callers pass the request id here, and it goes only to showErrorView. The retry button
     * reloads with the activity's moduleId field.
     */
    private void showEmptyView(int moduleId) {
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showErrorView(moduleId, new EmptyView.ButtonClickListener() {
            @Override
            public void onButtonClick(View view, int viewId) {
                loadModuleDetail(CmtFeatureModuleMainActivity.this.moduleId);
            }
        });
    }

    /**
     * Every tab except the last shows a right divider, so 3 tabs give VISIBLE, VISIBLE and GONE.
     * An empty list adds no tabs, leaves the tab host visibility unchanged, registers no page
     * listener and adds no indicator.
     */
    private void bindTabs(List<CmtModuleTabEntity> tabEntities) {
        for (int i = 0; i < tabEntities.size(); i++) {
            CmtModuleTabEntity entity = tabEntities.get(i);
            final int dividerVisibility = i < tabEntities.size() - 1 ? View.VISIBLE : View.GONE;
            Bundle bundle = new Bundle();
            // These keys hand each tab's description and pictures to its FeatureDetailFragment
            // page.
            bundle.putString("extra_feature_desc", entity.getModuleDetail());
            bundle.putParcelableArrayList("extra_feature_pictures", entity.getPictures());
            addTab(entity.getTabName(), dividerVisibility, bundle);
        }
        if (tabEntities.size() > 0) {
            mTabHost.setVisibility(View.VISIBLE);
            // Page selection is listened to only once tabs exist, so onTabPageSelected never runs
            // for an empty module.
            tabManager.setPageSelectedListener(this);
            addDividerWhenLaidOut(tabEntities.size());
        }
    }

    private void addDividerWhenLaidOut(final int tabCount) {
        // The indicator width is the container width divided by the tab count, which is 0 before
        // layout. The listener therefore waits for a non-zero width and removes itself after
        // adding the indicator, so the indicator is added only once.
        mTabContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mTabContainer.getWidth() > 0) {
                    addTabDivider(tabCount);
                    mTabContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    private void addTab(String label, int dividerVisibility, Bundle bundle) {
        TabItemView tabItemView = new TabItemView(this);
        tabItemView.setDrawable(0, TabItemView.DRAWABLE_NONE);
        tabItemView.setTextSize(getResources().getDimension(R.dimen.font_size_A3));
        tabItemView.setTextColor(getResources().getColorStateList(R.color.bg_smart_preview_tab));
        tabItemView.setTabName(label);
        tabItemView.setRightDividerColor(R.color.C7);
        tabItemView.setRightDividerVisibility(dividerVisibility);
        tabManager.addTab(tabItemView, label, FeatureDetailFragment.class, bundle);
    }

    /**
     * Integer division drops any remainder: a 1080 px container gives 360 px for 3 tabs but 154 px
     * for 7. The bar is inserted at index 1 because onTabPageSelected looks it up there. It is
     * aligned to the bottom edge and starts with no translation, under the first tab.
     */
    private void addTabDivider(int tabCount) {
        View view = new View(this);
        int tabWidth = mTabContainer.getWidth() / tabCount;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(tabWidth, TAB_DIVIDER_HEIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        view.setBackgroundColor(getResources().getColor(R.color.C1));
        mTabContainer.addView(view, 1, layoutParams);
    }

    @Override
    public void onBackPressed() {
        Analytics.reportBackPressed();
        super.onBackPressed();
    }
}
