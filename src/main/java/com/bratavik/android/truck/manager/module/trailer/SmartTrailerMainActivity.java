/*
 * Runs a screen with two tabs, operation and property, and a floating settings menu. Each tab
 * shows a fragment kept under its class name as tag: switchFragment hides every fragment and then
 * shows or adds the chosen one, recording it in currentFragment. The settings menu folds in and
 * out with one shared ValueAnimator that moves each menu child toward the float button and fades
 * it. Menu entries need trailerSettings, which is set from outside through setTrailerSettings. Two
 * of them open pages with REQUEST_SETTINGS, and the result sets needRefresh so the operation
 * fragment reloads the next time it is current.
 */
package com.bratavik.android.truck.manager.module.trailer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bratavik.android.truck.manager.ServiceLocator;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.database.AppImageResource;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.module.trailer.model.TrailerSubscriptionStatus;
import com.bratavik.android.truck.manager.module.trailer.operation.OperationFragment;
import com.bratavik.android.truck.manager.module.trailer.operation.PropertyFragment;
import com.bratavik.android.truck.manager.net.entity.CustomImageResponse;
import com.bratavik.android.truck.manager.ui.ServerResponseFragment;

import java.util.List;

public class SmartTrailerMainActivity extends ServerResponseFragment implements View.OnClickListener {

    public static final int TAB_OPERATION = 0;
    public static final int TAB_PROPERTY = 1;
    public static final String EXTRA_TRAILER_TAB = "extra_trailer_tab";
    public static final int ANIMATION_DURATION = 300;
    public static final int REQUEST_SETTINGS = 1112;

    private View backButton;
    private View searchButton;
    private LinearLayout operationTab;
    private LinearLayout propertyTab;
    private TextView operationText;
    private TextView propertyText;
    private View operationLine;
    private View propertyLine;
    private LinearLayout floatSettingLayout;
    /**
     * Target state of the menu, read when the animation ends to decide whether the layout stays
     * visible.
     */
    private boolean showFloatSettings;  //浮动设置是否展开
    private ImageView floatButton;
    private ImageView floatCloseButton;
    private TextView gotoSettingsView;
    private TextView focusTruckSettingsView;
    private TextView faqSettingsView;
    private TextView trailerRentSettingsView;
    private int currentTab;
    /**
     * Screen Y of each menu child, measured on the first animation frame; 0 means not measured
     * yet.
     */
    private float[] childOffsets;
    /**
     * Screen Y of the float button, measured once and then cached, with 0 meaning not measured.
     */
    private float floatButtonY;
    private ValueAnimator settingsAnimator;
    /**
     * Set by a result from REQUEST_SETTINGS and cleared only after the operation fragment has
     * reloaded.
     */
    public boolean needRefresh;

    private CustomImageResponse bannerResponse;

    private Fragment currentFragment;

    private TrailerSubscriptionStatus trailerSettings;

    /**
     * Reloads only when the operation fragment is current. If the property tab is showing, the
     * flag stays set and showOperationTab runs this again later.
     */
    private void notifyFragmentRefresh(){
        if (currentFragment != null && currentFragment instanceof OperationFragment && needRefresh){
            ((OperationFragment)currentFragment).reload();
            needRefresh = false;
        }
    }

    /**
     * Collapses the menu only when it is on screen, so calling it while the menu is already hidden
     * does not start an animation.
     */
    private void hideFloatSettings(){
        if (floatSettingLayout != null && floatSettingLayout.getVisibility() == View.VISIBLE){
            toggleFloatSettings(false);
        }
    }

    /**
     * Hides every fragment the manager holds, so only the one shown afterwards is visible.
     */
    private void hideFragments(FragmentTransaction ft) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (Fragment f : fragments) {
                if (f != null) {
                    ft.hide(f);
                }
            }
        }
    }

    private void initViews() {
        backButton = findViewById(TrailerResources.IdRes.fl_back);
        searchButton = findViewById(TrailerResources.IdRes.fl_search);
        operationTab = (LinearLayout) findViewById(TrailerResources.IdRes.ll_operation);
        propertyTab = (LinearLayout) findViewById(TrailerResources.IdRes.ll_property);
        operationText = (TextView) findViewById(TrailerResources.IdRes.operation_text);
        propertyText = (TextView) findViewById(TrailerResources.IdRes.property_text);
        operationLine = findViewById(TrailerResources.IdRes.operation_line);
        propertyLine = findViewById(TrailerResources.IdRes.property_line);

        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        operationTab.setOnClickListener(this);
        propertyTab.setOnClickListener(this);

        // Only an extra equal to TAB_OPERATION picks the operation tab, and an absent extra
        // defaults to it. Any other value, such as 5, opens the property tab.
        currentTab = (TAB_OPERATION == getIntent().getIntExtra(EXTRA_TRAILER_TAB, TAB_OPERATION))
                ? TAB_OPERATION : TAB_PROPERTY;

        if (currentTab == TAB_OPERATION){
            showOperationTab();
        } else {
            showPropertyTab();
        }

        //init float buttons
        floatSettingLayout = (LinearLayout) findViewById(TrailerResources.IdRes.float_setting_layout);
        floatCloseButton = (ImageView) findViewById(TrailerResources.IdRes.float_close_btn);
        floatButton = (ImageView) findViewById(TrailerResources.IdRes.float_btn);
        gotoSettingsView = (TextView) findViewById(TrailerResources.IdRes.goto_settings);
        focusTruckSettingsView = (TextView) findViewById(TrailerResources.IdRes.focus_truck_settings);
        faqSettingsView = (TextView) findViewById(TrailerResources.IdRes.faq_settings);
        trailerRentSettingsView = (TextView) findViewById(TrailerResources.IdRes.trailer_rent_settings);

        floatCloseButton.setOnClickListener(this);
        floatButton.setOnClickListener(this);
        gotoSettingsView.setOnClickListener(this);
        focusTruckSettingsView.setOnClickListener(this);
        faqSettingsView.setOnClickListener(this);
        trailerRentSettingsView.setOnClickListener(this);
    }

    /**
     * animatedValue is 0 when the menu is open and 1 when it is folded. Example: a child at Y 800
     * with the button at Y 1400 and value 0.5 moves down by 300 and has alpha 1 - 0.75 = 0.25.
     */
    private void updateSettingsAnimation(float animatedValue){
        if (floatButton == null || floatSettingLayout == null){
            return ;
        }

        // Positions are read on screen during the first frame, when nothing has been translated
        // yet, and are reused from then on, so offsets do not build up.
        if (floatButtonY == 0){
            int[] location = new int[2];
            floatButton.getLocationOnScreen(location);
            floatButtonY = location[1];
        }
        int childCount = floatSettingLayout.getChildCount();
        for (int i = 0; i < childCount; i++){
            View view = floatSettingLayout.getChildAt(i);
            if (childOffsets == null){
                // The array has one slot per child index and is created lazily on the first frame.
                childOffsets = new float[5];
            }
            if (0 == childOffsets[i]) {
                int[] location;
                location = new int[2];
                view.getLocationOnScreen(location);
                childOffsets[i] = location[1];
            }

            view.setTranslationY((floatButtonY - childOffsets[i]) * animatedValue);
            // The 1.5 factor makes the fade finish about two thirds of the way through the fold,
            // at value 0.667, before the children reach the button.
            view.setAlpha(1 - 1.5f * animatedValue);
        }
    }

    private void showOperationTab(){
        currentTab = TAB_OPERATION;
        // Highlights the active tab's text and underline and dims the other tab. The same fragment
        // is reused by its tag, not created again.
        android.compat.ViewCompat.setTextColorSafely(operationText, TrailerResources.ColorRes.NC1);
        operationLine.setVisibility(View.VISIBLE);
        android.compat.ViewCompat.setTextColorSafely(propertyText, TrailerResources.ColorRes.NC3);
        propertyLine.setVisibility(View.INVISIBLE);
        // Both tabs get the activity's intent extras as fragment arguments, and the arguments are
        // used only the first time that fragment is created.
        switchFragment(this, OperationFragment.class.getName(), getIntent().getExtras());
        notifyFragmentRefresh();
    }

    private void showPropertyTab(){
        currentTab = TAB_PROPERTY;
        android.compat.ViewCompat.setTextColorSafely(operationText, TrailerResources.ColorRes.NC3);
        operationLine.setVisibility(View.INVISIBLE);
        android.compat.ViewCompat.setTextColorSafely(propertyText, TrailerResources.ColorRes.NC1);
        propertyLine.setVisibility(View.VISIBLE);
        switchFragment(this, PropertyFragment.class.getName(), getIntent().getExtras());
    }

    /**
     * Calls made while the animator is running are dropped, so a quick double tap cannot reverse
     * the menu halfway through.
     */
    private void toggleFloatSettings(boolean openSettings){
        if (settingsAnimator != null && settingsAnimator.isRunning()){
            return;
        }

        showFloatSettings = openSettings;

        // The layout must be visible while it animates; the end listener hides it afterwards only
        // if the menu was closed.
        floatSettingLayout.setVisibility(View.VISIBLE);
        if (settingsAnimator == null){
            settingsAnimator = ValueAnimator.ofFloat(0, 1);
            settingsAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatedValue = (Float) animation.getAnimatedValue();
                    updateSettingsAnimation(animatedValue);
                }
            });
            settingsAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    floatSettingLayout.setVisibility(showFloatSettings ? View.VISIBLE : View.GONE);

                }
            });
            settingsAnimator.setDuration(ANIMATION_DURATION);
        }
        // The animator runs from 0 (open) to 1 (folded), so opening plays it backwards from 1 to 0
        // and closing plays it forwards.
        if (openSettings){
            settingsAnimator.reverse();
        } else {
            settingsAnimator.start();
        }
    }

    public static void start(Activity activity) {
        Intent i = new Intent(activity, SmartTrailerMainActivity.class);
        activity.startActivity(i);
    }

    /**
     * A cached banner is handed back at once with status 0. Only a successful response is stored
     * and passed on to the callback.
     */
    public void loadBanner(@NonNull final BaseApi.ResponseCallback<CustomImageResponse> callback){
        if (bannerResponse != null){
            callback.onResult(0, bannerResponse);
        } else {
            BaseApi.getImagesByType(SmartTrailerMainActivity.this, AppImageResource.ResourceGroup.TRUCK_TRAILER_BANNER.getType(), new BaseApi.ResponseCallback<CustomImageResponse>() {
                @Override
                public void onResult(int statusCode, CustomImageResponse response) {
                    if (response.isSuccess()){
                        bannerResponse = response;
                        callback.onResult(statusCode, response);
                    }
                }

                @Override
                public void onError2(int statusCode, Throwable error) {
                    callback.onError2(statusCode, error);
                }
            });
        }
    }

    /**
     * Hiding every fragment first leaves only the chosen one visible. A fragment that already
     * exists under its tag is shown again, keeping its state.
     */
    public void switchFragment(Context context, String fragmentTag, Bundle arguments) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        hideFragments(ft);

        currentFragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if (currentFragment == null) {
            currentFragment = Fragment.instantiate(context, fragmentTag, arguments);
            ft.add(TrailerResources.IdRes.content_fragment, currentFragment, fragmentTag);
        } else {
            ft.show(currentFragment);
        }
        // Allowing state loss lets the switch run even after the instance state has been saved, at
        // the risk that this change is not restored later.
        ft.commitAllowingStateLoss();
    }

    public void setTrailerSettings(TrailerSubscriptionStatus settings){
        this.trailerSettings = settings;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result for REQUEST_SETTINGS sets the flag, whatever the resultCode is.
        switch (requestCode){
            case REQUEST_SETTINGS:
                needRefresh = true;
                notifyFragmentRefresh();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        app.monitor.Analytics.reportBackPressed();
        // Back folds an open menu first, and the screen only closes on a back press while the menu
        // is hidden.
        if (floatSettingLayout != null && floatSettingLayout.getVisibility() == View.VISIBLE){
            toggleFloatSettings(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        app.monitor.Analytics.onViewClicked(v);
        int i = v.getId();
        if (i == TrailerResources.IdRes.fl_back) {
            onBackPressed();
        } else if (i == TrailerResources.IdRes.fl_search) {
            TruckNoSearchActivity.start(this);
        } else if (i == TrailerResources.IdRes.ll_operation) {
            if (currentTab != TAB_OPERATION) {
                showOperationTab();
            }

        } else if (i == TrailerResources.IdRes.ll_property) {
            if (currentTab != TAB_PROPERTY) {
                showPropertyTab();
            }
        } else if (i == TrailerResources.IdRes.float_btn) {
            // The float button opens the menu if its layout is not visible and closes it
            // otherwise.
            boolean isShow = floatSettingLayout.getVisibility() != View.VISIBLE;
            toggleFloatSettings(isShow);
        } else if (i == TrailerResources.IdRes.float_close_btn) {
            toggleFloatSettings(false);
        } else if (i == TrailerResources.IdRes.goto_settings) {
            // All four menu entries do nothing while trailerSettings is null. The first two expect
            // a result, so returning from them triggers the operation fragment's reload.
            if (trailerSettings != null) {
                ServiceLocator.getService(TrailerRouter.class).openTrailerBind(this, trailerSettings.urlSubscribe, REQUEST_SETTINGS);
                hideFloatSettings();
            }
        } else if (i == TrailerResources.IdRes.focus_truck_settings) {
            if (trailerSettings != null) {
                ServiceLocator.getService(TrailerRouter.class).openTrailerBind(this, trailerSettings.urlConcern, REQUEST_SETTINGS);
                hideFloatSettings();
            }
        } else if (i == TrailerResources.IdRes.faq_settings) {
            if (trailerSettings != null) {
                ServiceLocator.getService(TrailerRouter.class).openTruckNoResult(this, trailerSettings.urlQuestion);
                hideFloatSettings();
            }
        } else if (i == TrailerResources.IdRes.trailer_rent_settings) {
            if (trailerSettings != null) {
                ServiceLocator.getService(TrailerRouter.class).openTruckNoResult(this, trailerSettings.urlRent);
                hideFloatSettings();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(TrailerResources.LayoutRes.activity_smart_trailer_main);
        initViews();
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    public void onEventMainThread(TitleHolder event) {
        handleEventOnce(event);
        // The event is handed to handleEventOnce, then the screen closes.
        finish();
    }
}
