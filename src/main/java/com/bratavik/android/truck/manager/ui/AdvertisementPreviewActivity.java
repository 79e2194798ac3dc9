/*
 * Shows a full-screen advertisement for an image type passed in the launching intent. onCreate
 * binds the pager and indicator views, then loadImageType reads the type and asks
 * AdvertisementHelper for a valid advertisement. showAdvertisement parses that record's JSON
 * content, saves a new show time back through OrmDBUtils, fills the pager with the ad's image URLs
 * and builds one radio-button dot per page. Page changes move the checked dot, and a tap on the
 * last page routes the ad's link. Deleting a page or receiving a CloseActivityEvent finishes the
 * screen without a transition animation.
 */
package com.bratavik.android.truck.manager.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.bratavik.android.fragment.SimpleMessageDialog;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.adapter.WebPageNavigator;
import com.bratavik.android.truck.manager.database.AdvertisementImageByType;
import com.bratavik.android.truck.manager.database.OrmDBUtils;
import com.bratavik.android.truck.manager.event.CloseActivityEvent;
import com.bratavik.android.truck.manager.net.entity.AdvertisementEntity;
import com.bratavik.android.truck.manager.util.AdvertisementHelper;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.util.JsonUtils;
import com.bratavik.android.truck.manager.util.RouteManager;
import com.bratavik.android.truck.manager.util.ThemeUtils;
import com.bratavik.android.truck.manager.util.UiUtility;
import com.bratavik.android.truck.manager.util.UrlRouter;
import com.bratavik.android.truck.manager.view.imagepager.BasePageCloseablePager;
import com.bratavik.android.truck.manager.view.imagepager.ImagePager;
import com.bratavik.android.utils.ComponentUtils;
import app.monitor.Analytics;

public class AdvertisementPreviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Intent key for the image type; start writes it and loadImageType reads it.
     */
    private static final String IMAGE_TYPE_EXTRA = "image_type";

    private static final int MAX_INDICATOR_COUNT = 5;

    private ImagePager imagePager;

    private RadioGroup pageIndicator;

    /**
     * -1 means no type was supplied, and loadImageType finishes the screen in that case.
     */
    private int imageType = -1;

    private void loadImageType() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra falls back to -1, the same value a null intent leaves, so both cases
            // reach finish.
            imageType = intent.getIntExtra(IMAGE_TYPE_EXTRA, -1);
        }
        if (imageType != -1) {
            AdvertisementImageByType imageByType = AdvertisementHelper.getValidAdvertisement(this, imageType,
                    EnvUtils.getReversedToken());
            showAdvertisement(imageByType);
        } else {
            finish();
        }
    }

    /**
     * A null record finishes the screen. Only a record whose content parses fills the pager; if
     * parsing fails, the pager stays empty and the screen stays open.
     */
    private void showAdvertisement(final AdvertisementImageByType imageByType) {
        if (imageByType != null) {
            final AdvertisementEntity advertisementEntity = JsonUtils.fromJsonOrNull(imageByType.getContent(),
                    AdvertisementEntity.class);
            if (advertisementEntity != null) {
                // Stamps the show time and re-serialises the parsed entity into the record before
                // saving, so the stored content is the entity's JSON form.
                imageByType.setLastShowTime(System.currentTimeMillis());
                imageByType.setContent(JsonUtils.toJsonOrNull(advertisementEntity));
                OrmDBUtils.updateAdvertisementImageByType(this,
                        AdvertisementImageByType.ImageGroup.TRUCK_IMAGE.getType(),
                        EnvUtils.getReversedToken(), imageByType);
                // The URLs must be set before setupIndicators so that getPageCount already counts
                // the new pages.
                imagePager.setImageUrls(advertisementEntity.getUrlList());
                imagePager.setPageChangeListener(this);
                setupIndicators(imagePager.getPageCount(), 0);
                imagePager.setOnPageDeleteListener(new BasePageCloseablePager.OnPageDeleteListener() {
                    @Override
                    public boolean onPageDelete(int pagePosition) {
                        finish();
                        return false;
                    }
                });
                imagePager.setOnItemClickListener(new BasePageCloseablePager.OnItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        // Only a tap on the final page acts on the ad: with three URLs, index 2
                        // calls handleAdClick and taps on indexes 0 and 1 do nothing.
                        if (index == imagePager.getPageCount() - 1) {
                            handleAdClick(advertisementEntity);
                        }
                    }
                });
                // Reports that the ad was shown, keyed by the link URL with the extra URL
                // appended.
                Analytics.reportClick(imagePager, "", advertisementEntity.getLinkUrl() + advertisementEntity.getExtUrl(), "AdViewIsShow");
            }
        } else {
            finish();
        }
    }

    /**
     * Reports the click first. When requestLogin returns true for the pending action, the screen
     * finishes at once; otherwise UrlRouter opens the link and the screen finishes only when its
     * dialog is dismissed.
     */
    private void handleAdClick(final AdvertisementEntity advertisementEntity) {
        Analytics.reportClick(imagePager, "", advertisementEntity.getLinkUrl() + advertisementEntity.getExtUrl(), "fullScreenAd");
        if (RouteManager.getInstance().requestLogin(this, new RouteManager.PendingAction(advertisementEntity.getIsNeedLogin(),
                advertisementEntity.getLinkType(), advertisementEntity.getLinkUrl(), 1, advertisementEntity.getExtUrl()))) {
            finish();
        } else {
            UrlRouter.openUrlWithDialog(this, advertisementEntity.getLinkUrl(), advertisementEntity.getExtUrl(),
                    advertisementEntity.getLinkType(), getSupportFragmentManager(), new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
        }
    }

    /**
     * Clamps negative indexes to 0 and ignores any index at or past the dot count, which covers a
     * single page where no dots exist. Checking one RadioButton in the RadioGroup unchecks the one
     * checked before.
     */
    private void selectIndicator(int index) {
        if (index < 0) {
            index = 0;
        }
        if (index < pageIndicator.getChildCount()) {
            RadioButton radioButton = (RadioButton) pageIndicator.getChildAt(index);
            if (radioButton != null) {
                radioButton.setChecked(true);
            }
        }
    }

    private void setupIndicators(int newCount, int currentPosition) {
        // Old dots are removed first so repeated calls don't stack them; with zero or one page no
        // dots are added.
        pageIndicator.removeAllViews();
        if (newCount > 1) {
            for (int i = 0; i < newCount; i++) {
                RadioButton radioButton = new RadioButton(this);
                // Not clickable, so only page changes through onPageSelected move the selection.
                radioButton.setClickable(false);
                radioButton.setButtonDrawable(R.drawable.bg_pager_indicator_selector);
                RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // These margins are raw pixels, not dp.
                lp.leftMargin = 5;
                lp.rightMargin = 5;
                pageIndicator.addView(radioButton, lp);
            }
            selectIndicator(currentPosition);
        }
    }

    private void confirmOpenBrowser(final int linkType, final String url) {
        if (!TextUtils.isEmpty(url)) {
            final SimpleMessageDialog dialog = UiUtility.createConfirmDialog(getString(R.string.message_start_browser), false,
                    getString(R.string.label_confirm), getString(R.string.label_cancel));
            dialog.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    WebPageNavigator.openWebPage(5,
                            linkType, AdvertisementPreviewActivity.this, url, "");
                    finish();
                }
            });
            dialog.setNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    dialog.dismiss();
                }
            });
            ComponentUtils.showDialog(dialog, getSupportFragmentManager(), logTag);
        }
    }

    public static void start(Context context, int imageType) {
        Intent intent = new Intent(context, AdvertisementPreviewActivity.class);
        intent.putExtra(IMAGE_TYPE_EXTRA, imageType);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations closes the screen with no transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        defaultSetupEnabled = false;
        setContentView(R.layout.advertisment_preview);
        Analytics.onPageEnter(this, getString(R.string.label_advertisement_preview_page_title));
        // change status bar color
        ThemeUtils.setStatusBarColor(this, getResources().getColor(R.color.bg_app_module_status_bar));
        // Both views must be found before loadImageType, because showAdvertisement uses them
        // straight away.
        imagePager = (ImagePager) findViewById(R.id.image_pager);
        pageIndicator = (RadioGroup) findViewById(R.id.page_indicator);
        loadImageType();
    }

    @Override
    public void onEventMainThread(CloseActivityEvent event) {
        handleEventOnce(event);
        finish();
    }

    @Override
    public void onPageSelected(int position) {
        selectIndicator(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    /**
     * Without a super call, the back key only reports the press and leaves the preview open. The
     * screen closes through page deletion, the ad link flow or a CloseActivityEvent.
     */
    @Override
    public void onBackPressed() {
        Analytics.reportBackPressed();
    }
}
