/*
 * Shows one or two captured images (driver cab and road) in a tabbed pager and lets the user
 * download, share or locate the image on screen. initContent reads a SmartParamsEntity from the
 * intent. It builds two tabs when both URLs are present, otherwise one page with the tab strip
 * hidden. currentUrl tracks the visible image: initContent seeds it, onTabPageSelected updates it,
 * and the three button handlers read it. The hosted ImagePreviewFragment calls back through
 * onImageLoadResult to enable or disable the buttons, and through onModeChanged to slide the
 * title, tabs and buttons out of or into view. onCreate must bind views before initContent and
 * applyActionBarStyle, because both use the bound fields.
 */
package com.bratavik.android.truck.manager.ui;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.adapter.TabFragmentPagerAdapter;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.net.entity.ShareEntity;
import com.bratavik.android.truck.manager.net.entity.smarteye.SmartParamsEntity;
import com.bratavik.android.truck.manager.ui.fragment.ImagePreviewFragment;
import com.bratavik.android.truck.manager.util.AppUrls;
import com.bratavik.android.truck.manager.util.AppUtils;
import com.bratavik.android.truck.manager.util.SkinHelper;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.ShareDialog;
import com.bratavik.android.truck.manager.view.TabItemView;
import com.bratavik.android.truck.manager.web.InnerWebViewActivity;
import com.bratavik.android.view.CustomViewPager;
import com.umeng.socialize.UMShareAPI;
import app.monitor.Analytics;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class SmartEyePicturePreviewActivity extends BaseActivity implements ImagePreviewFragment.ImagePreviewHost, TabFragmentPagerAdapter.OnTabPageSelectedListener {

    public static final String TAG = "SmartEyePicturePreviewActivity";

    private static final boolean DEBUG = false;

    /**
     * ObjectAnimator resolves the setter from this name (setTranslationX), so it must match a View
     * property exactly.
     */
    private static final String TRANSLATION_X_PROPERTY = "TranslationX";
    /**
     * Duration in milliseconds of every slide animation started by startTranslateAnimation.
     */
    private static final int ANIMATION_DURATION = 200;

    /**
     * Height in pixels of the strip added under the tab container, since
     * RelativeLayout.LayoutParams takes raw pixels.
     */
    private static final int DIVIDER_HEIGHT = 6;//分割线高度

    /**
     * Index of the previously selected tab. onTabPageSelected writes it only after
     * animateIndicator has run, so the animation starts from the old page.
     */
    private int currentPage = 0;

    /**
     * URL of the image now shown. Download, share and locate all act on it; when it is null or
     * empty, share and locate do nothing and download reports failure.
     */
    private String currentUrl;

    @BindView(R.id.text_download)
    TextView mDownload;

    @BindView(R.id.text_share)
    TextView mShare;

    @BindView(R.id.text_locate)
    TextView mLocate;

    @BindView(R.id.layout_bottom)
    LinearLayout mButtonContainer;

    @BindView(android.R.id.tabhost)
    TabHost mTabHost;

    @BindView(R.id.image_pager)
    CustomViewPager mViewPager;

    @BindView(R.id.tab_container)
    RelativeLayout mTabContainer;

    @BindView(R.id.title)
    LinearLayout mTitle;

    @BindView(R.id.go_to_mall)
    TextView mGoToMall;

    @BindView(R.id.title_left)
    TextView mLeftTitle;

    @BindView(R.id.title_middle)
    TextView mMiddleTitle;

    @BindView(R.id.action_bar)
    RelativeLayout mActionBar;

    private TabFragmentPagerAdapter pagerAdapter;

    private TabWidget tabWidget;

    /**
     * Starts as an empty entity, so the getters in initContent and the handlers have an object to
     * call even when the intent carries no extra.
     */
    private SmartParamsEntity paramsEntity = new SmartParamsEntity();

    /**
     * Adds a strip half the container's width in the bottom-left corner, under the first of the
     * two tabs. For example, a 1080 px container gets a 540 x 6 px strip. It does nothing in
     * single-image mode, where the container is GONE. It must run after layout, because getWidth()
     * returns 0 before then.
     */
    private void addBottomDivider() {
        if (mTabContainer.getVisibility() == View.VISIBLE) {
            View divider = new View(SmartEyePicturePreviewActivity.this);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mTabContainer.getWidth() / 2, DIVIDER_HEIGHT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            divider.setBackgroundColor(getResources().getColor(R.color.C1));
            mTabContainer.addView(divider, lp);
        }
    }

    /**
     * Chooses the back icon, title colour and bar background depending on
     * SkinHelper.isEnterpriseUser(). It runs after initContent in onCreate.
     */
    private void applyActionBarStyle() {
        if (SkinHelper.isEnterpriseUser()) {
            mLeftTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_back, 0, 0, 0);
            mMiddleTitle.setTextColor(getResources().getColor(R.color.C9));
            mActionBar.setBackground(getResources().getDrawable(R.drawable.btn_back));
        } else {
            mLeftTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_back_black, 0, 0, 0);
            mMiddleTitle.setTextColor(getResources().getColor(R.color.NC3));
            mActionBar.setBackgroundColor(getResources().getColor(R.color.C9));
        }
    }

    private void initContent() {
        if (getIntent() != null) {
            try {
                // If unparcelling throws, the assignment never happens, so paramsEntity keeps its
                // empty default and only the failure toast appears.
                paramsEntity = getIntent().getParcelableExtra("extra_parcel_param");
                paramsEntity = (paramsEntity == null) ? new SmartParamsEntity() : paramsEntity;
            } catch (Exception e) {
                showLoadFailed();
            }
        }

        // setup() has to run before any tab is added, because the TabHost comes from the layout by
        // id and not from a TabActivity.
        mTabHost.setup();
        mViewPager.setEnableSwitch(false);

        pagerAdapter = new TabFragmentPagerAdapter( this, mTabHost, mViewPager);
        mViewPager.setOffscreenPageLimit(2); // two pages to maintain
        tabWidget = mTabHost.getTabWidget();
        // Removes the platform's dividers between tabs; each TabItemView draws its own right
        // divider instead.
        tabWidget.setDividerDrawable(null);
        // The listener is set before the adapter is attached, so page selections reach
        // onTabPageSelected from the start.
        pagerAdapter.setPageSelectedListener(this);
        mViewPager.setAdapter(pagerAdapter);

        // Two-tab mode needs both URLs. Cab is tab 0, with a right divider, and road is tab 1, and
        // currentUrl starts at cab to match tab 0.
        if (!TextUtils.isEmpty(paramsEntity.getCabUrl()) && !TextUtils.isEmpty(paramsEntity.getRoadUrl())) {
            tabWidget.setBackgroundColor(getResources().getColor(R.color.C9));
            Bundle args = new Bundle();
            args.putString("extra_string_url", paramsEntity.getCabUrl());
            addTab(ImagePreviewFragment.class, R.string.label_driver_cab, true, args);
            Bundle args2 = new Bundle();
            args2.putString("extra_string_url", paramsEntity.getRoadUrl());
            addTab(ImagePreviewFragment.class, R.string.label_road, false, args2);

            currentUrl = paramsEntity.getCabUrl();
        } else {
            // Single-image mode hides the tab strip and prefers the road URL, falling back to cab.
            // For example, road "" and cab "x" gives currentUrl "x". The tab label stays the cab
            // label, but the strip is not visible.
            mTabContainer.setVisibility(View.GONE);
            Bundle args = new Bundle();
            currentUrl = paramsEntity.getRoadUrl();
            currentUrl = TextUtils.isEmpty(currentUrl) ? paramsEntity.getCabUrl() : currentUrl;
            args.putString("extra_string_url", currentUrl);
            addTab(ImagePreviewFragment.class, R.string.label_driver_cab, true, args);
        }
        // Selects the first page so the pager and currentUrl start on the same image.
        mTabHost.setCurrentTab(0);

        // Defers the divider until the container has a real width. The listener removes itself on
        // the first layout with width > 0, so the divider is added once; while the width is 0 it
        // stays registered.
        mTabContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mTabContainer.getWidth() > 0) {
                    mTabContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    addBottomDivider();
                }
            }
        });

        // The mall link is shown only when isEnterpriseAccount() returns true.
        if (isEnterpriseAccount()) {
            mGoToMall.setVisibility(View.VISIBLE);
        } else {
            mGoToMall.setVisibility(View.GONE);
        }

        mGoToMall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                // Opens the service URL from AppUrls in the in-app web view.
                String mallUrl = AppUrls.getServiceUrl(208);
                InnerWebViewActivity.launch(SmartEyePicturePreviewActivity.this, mallUrl, null, false);
            }
        });
    }

    /**
     * Turns on all three actions together. onImageLoadResult calls it when the image loads.
     */
    private void enableActions() {
        mDownload.setEnabled(true);
        mShare.setEnabled(true);
        mLocate.setEnabled(true);
    }

    /**
     * Turns off all three actions together, so none can act on an image that failed to load.
     */
    private void disableActions() {
        mDownload.setEnabled(false);
        mShare.setEnabled(false);
        mLocate.setEnabled(false);
    }

    /**
     * Builds the tab view and registers it with the adapter together with the fragment class and
     * its arguments. The args bundle carries the image URL under "extra_string_url". hasDivider is
     * true only for the first tab, so the right divider falls only between the two tabs.
     */
    private void addTab(Class fragmentClass, int labelRes, boolean hasDivider,  Bundle args) {
        TabItemView tabItemView = new TabItemView(this);
        tabItemView.setTabName(labelRes);
        tabItemView.setDrawable(0, 105);
        tabItemView.setTextSize(getResources().getDimension(R.dimen.textsize_etc_main_item));
        tabItemView.setBackgroundColor(getResources().getColor(R.color.C9));
        tabItemView.setTextColor(getResources().getColorStateList(R.color.bg_smart_preview_tab));
        tabItemView.setRightDividerColor(R.color.C7);
        if (hasDivider) {
            tabItemView.setRightDividerVisibility(View.VISIBLE);
        } else {
            tabItemView.setRightDividerVisibility(View.GONE);
        }
        pagerAdapter.addTab(tabItemView, getString(labelRes), fragmentClass, args);
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.label_truck_real_sight);
    }

    private void showLoadFailed() {
        ToastUtils.showMessage(this, getString(R.string.message_image_load_failed));
    }

    @Override
    public void onImageLoadResult(boolean status) {
        if (status) {
            enableActions();
        } else {
            disableActions();
        }
    }

    /**
     * Starts a view animation that slides the view between the given offsets over
     * ANIMATION_DURATION. Visibility is already changed before it is called. setFillAfter keeps
     * the view drawn at the end offset once the animation finishes.
     */
    private TranslateAnimation startTranslateAnimation(View view, int fromXDelta, int toXDelta, int fromYDelta, int toYDelta) {
        TranslateAnimation animation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        animation.setDuration(ANIMATION_DURATION);
        animation.setInterpolator(new LinearInterpolator());
        animation.setFillAfter(true);
        view.startAnimation(animation);

        return animation;
    }

    private void animateIndicator(View indicator) {
        // Animates translationX from currentPage * width to width - offset, where offset is the
        // current translation. For example, with a 540 px indicator, going from page 0 at
        // translation 0 animates 0 → 540, and going back from page 1 at translation 540 animates
        // 540 → 0.
        int offset = (int) indicator.getTranslationX();

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(indicator, TRANSLATION_X_PROPERTY,
                currentPage * indicator.getWidth(), indicator.getWidth() - offset);
        objectAnimator.start();
    }

    // 1002 hides the title, tabs and buttons; 1001 shows them again
    private void toggleChrome(int mode) {
        switch(mode) {
            case 1002: {
                // Each part is hidden only if it is still visible, so a repeated 1002 starts no
                // second animation.
                if (mTitle.getVisibility() == View.VISIBLE) {
                    mTitle.setVisibility(View.GONE);
                    startTranslateAnimation(mTitle, 0, 0, 0, -mTitle.getHeight());
                }

                // The tab strip is animated only when there are two pages; in single-image mode it
                // stays GONE from initContent. It slides up by its own height plus the title's
                // height so that it clears the top edge.
                if (mTabContainer.getVisibility() == View.VISIBLE && pagerAdapter.getCount() > 1) {
                    mTabContainer.setVisibility(View.INVISIBLE);
                    startTranslateAnimation(mTabContainer, 0, 0, 0, -mTabContainer.getHeight()
                            - mTitle.getHeight());
                }

                if (mButtonContainer.getVisibility() == View.VISIBLE) {
                    mButtonContainer.setVisibility(View.INVISIBLE);
                    // The bottom buttons slide down by their own height, out of view.
                    startTranslateAnimation(mButtonContainer, 0, 0, 0, mButtonContainer.getHeight());
                }
                break;
            }
            case 1001: {
                // Showing mirrors hiding: each part animates back from its off-screen offset only
                // if it is currently hidden.
                if (mTitle.getVisibility() != View.VISIBLE) {
                    mTitle.setVisibility(View.VISIBLE);
                    startTranslateAnimation(mTitle, 0, 0, -mTitle.getHeight(), 0);
                }

                // The page-count check keeps the single-image tab strip GONE even when the chrome
                // is shown.
                if (mTabContainer.getVisibility() != View.VISIBLE && pagerAdapter.getCount() > 1) {
                    mTabContainer.setVisibility(View.VISIBLE);
                    startTranslateAnimation(mTabContainer, 0, 0, -mTabContainer.getHeight() - mTitle.getHeight(), 0);
                }

                if (mButtonContainer.getVisibility() != View.VISIBLE) {
                    mButtonContainer.setVisibility(View.VISIBLE);
                    startTranslateAnimation(mButtonContainer, 0, 0, mButtonContainer.getHeight(), 0);
                }
                break;
            }
        }
    }

    @OnClick(R.id.text_download)
    public void downloadPic(View v) {
        if (!TextUtils.isEmpty(currentUrl)) {
            // Looks up the file that the image loader cached on disk for currentUrl.
            // saveImageToGallery returns an empty result on failure, so a missing cache file and a
            // failed save both show the failure toast.
            File file = ImageLoader.getInstance().getDiskCache().get(currentUrl);

            if (file == null || TextUtils.isEmpty(AppUtils.saveImageToGallery(this, file))) {
                ToastUtils.showShortRes(this, R.string.msg_real_sight_download_failed);
                // This branch returns early, so it logs the click itself; every path through this
                // method logs it exactly once.
                Analytics.onViewClicked(v);
                return;
            }

            ToastUtils.showShortRes(this, R.string.msg_real_sight_download_successful);
        } else {
            ToastUtils.showShortRes(this, R.string.msg_real_sight_download_failed);
        }
        Analytics.onViewClicked(v);
    }

    @OnClick(R.id.text_share)
    public void sharePic(View v) {
        if (!TextUtils.isEmpty(currentUrl)) {
            // Shares the image by its URL, not the cached file, through a ShareDialog.
            ShareEntity entity = new ShareEntity();
            entity.setImage(currentUrl);

            ShareDialog shareDialog = ShareDialog.newInstance(entity,
                    getResources().getString(R.string.share_dialog_title));
            shareDialog.show(getSupportFragmentManager(), "ShareDialog");
        }
        Analytics.onViewClicked(v);
    }

    @OnClick(R.id.text_locate)
    public void locatePic(View v) {
        if (!TextUtils.isEmpty(currentUrl)) {
            // Opens a web page built from the picture's latitude and longitude and the current
            // URL. The coordinates come from paramsEntity whichever tab is selected.
            InnerWebViewActivity.launch(this, AppUrls.getPictureLocationUrl(this, paramsEntity.getPicLat(), paramsEntity.getPicLng(),  currentUrl), null, false);
        }
        Analytics.onViewClicked(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI so that share flows started from the dialog can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        Analytics.reportBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onEventMainThread(TitleHolder event) {
        // Handles the title event once and then closes the preview.
        handleEventOnce(event);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the share API's hold on this activity after the superclass teardown.
        UMShareAPI.get(this).release();
    }

    /**
     * Closes the screen without the back-press report that onBackPressed sends.
     */
    public void onBack(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, so this order is fixed.
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        setContentView(R.layout.activity_smart_eye_picture_preivew);
        // Binding must come before initContent and applyActionBarStyle, because both use the bound
        // views.
        ButterKnife.bind(this);

        initContent();

        applyActionBarStyle();

        Analytics.onPageEnter(this, getString(R.string.smart_eye_picture_detail_page_title));
    }

    @Override
    public void onModeChanged(int mode) {
        // Forwards the fragment's mode code (1001 or 1002) to toggleChrome.
        toggleChrome(mode);
    }

    @Override
    public void onTabPageSelected(int position) {
        // Position 0 maps to the cab URL and any other position to the road URL, matching the tab
        // order in initContent.
        if (position == 0) {
            currentUrl = paramsEntity.getCabUrl();
        } else {
            currentUrl = paramsEntity.getRoadUrl();
        }

        View indicator = mTabContainer.getChildAt(1);
        if (indicator != null) {
            animateIndicator(indicator);
        }

        // Updated last, so animateIndicator above still saw the previous page.
        currentPage = position;
    }

}
