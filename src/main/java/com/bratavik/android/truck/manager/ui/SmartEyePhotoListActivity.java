/*
 * Shows a truck camera photo list with two tabs, manual and event photos, each backed by one
 * fragment in the content area. The starting tab comes from the intent's picture type. Switching
 * tabs hides every fragment the activity holds, then shows or creates the one tagged with the
 * chosen class name, so each tab fragment is created once and keeps its state. Callback methods
 * add or hide drop-down and date-picker fragments in their own containers, hand out the shared
 * condition bar, and show or hide the condition bar and bottom layout when photos load or fail.
 */
package com.bratavik.android.truck.manager.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.adapter.TabFragmentPagerAdapter;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.view.SimpleConditionBar;
import com.bratavik.android.truck.manager.view.TitleBar;
import app.monitor.Analytics;

import java.util.List;

public class SmartEyePhotoListActivity extends BaseActivity implements TabFragmentPagerAdapter.OnTabPageSelectedListener,
    ManualPhotoListFragment.HostCallbacks, ManualPhotoListFragment.PhotoLoadListener {

    private static final String TAG = "SmartEyePhotoListActivity";

    /**
     * Values of pictureType and of the EXTRA_PICTURE_TYPE extra; any extra value other than
     * TYPE_MANUAL opens the event tab.
     */
    public static final int TYPE_MANUAL = 0;
    public static final int TYPE_EVENT = 1;

    private SimpleConditionBar  conditionBar;
    private LinearLayout        bottomLayout;

    private TitleBar            truckCameraHelper;

    public static final String EXTRA_PICTURE_TYPE = "extra_str_picture_type";

    private TextView manualPhotoTab;
    private TextView eventPhotoTab;
    private ViewGroup manualPhotoTabLayout;
    private ViewGroup eventPhotoTabLayout;
    /**
     * Tab currently shown; set by showManualPhotos and showEventPhotos and compared by the tab
     * click handlers.
     */
    private int pictureType;

    /**
     * Only adds hide operations to the caller's transaction, which takes effect when the caller
     * commits. It hides every fragment the manager holds, including any in the drop-down or date
     * containers, not just the tab fragments.
     */
    private void removeAllFragments(FragmentTransaction transaction) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    transaction.hide(fragment);
                }
            }
        }
    }

    private void initHelper() {
        truckCameraHelper = TitleBar.attach(this);
        truckCameraHelper.setup(getPageTitle(), 1);
    }

    private void initViews() {
        bottomLayout = findViewById(R.id.bottom_layout);
        manualPhotoTabLayout = findViewById(R.id.tab_manual_photo_layout);
        manualPhotoTab = findViewById(R.id.tab_manual_photo);
        manualPhotoTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                // Clicking the tab already shown does nothing, so its fragment is not hidden and
                // shown again.
                if (pictureType != TYPE_MANUAL) {
                    showManualPhotos();
                }
            }
        });
        eventPhotoTabLayout = findViewById(R.id.tab_event_photo_layout);
        eventPhotoTab = findViewById(R.id.tab_event_photo);
        eventPhotoTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                if (pictureType != TYPE_EVENT) {
                    showEventPhotos();
                }
            }
        });
        conditionBar = findViewById(R.id.condition_bar);

        // A missing extra defaults to the manual tab; a value of 1 or 7 falls to the else branch
        // below and opens event photos.
        pictureType = getIntent().getIntExtra(EXTRA_PICTURE_TYPE, TYPE_MANUAL);

        // Runs after the tab views are found, because showing a tab changes their selected state.
        if (pictureType == TYPE_MANUAL) {
            showManualPhotos();
        } else {
            showEventPhotos();
        }
    }

    private void showEventPhotos() {
        pictureType = TYPE_EVENT;
        manualPhotoTab.setSelected(false);
        eventPhotoTab.setSelected(true);
        // The intent extras become the fragment's arguments only when it is first created; a
        // fragment found again by tag keeps its original arguments.
        switchFragment(this, EventPhotoListFragment.class.getName(), getIntent().getExtras());
    }

    private void showManualPhotos() {
        pictureType = TYPE_MANUAL;
        manualPhotoTab.setSelected(true);
        eventPhotoTab.setSelected(false);
        switchFragment(this, ManualPhotoListFragment.class.getName(), getIntent().getExtras());
    }

    @Override
    public void onTabPageSelected(int position) {

    }

    @Override
    public boolean toggleFragment(Fragment fragment, boolean animation) {
        // Returns true only if the fragment was non-null and visible and a hide was committed; a
        // null or already hidden fragment leaves it false and changes nothing.
        boolean ret = false;
        if (fragment != null && !fragment.isHidden()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (animation) {
                transaction.setCustomAnimations(R.anim.pop_push_enter, R.anim.pop_push_exit);
            } else {
                // Zero resources clear any animation, so the hide happens without a transition.
                transaction.setCustomAnimations(0, 0);
            }
            transaction.hide(fragment);
            transaction.commitAllowingStateLoss();
            ret = true;
        }
        return ret;
    }

    @Override
    public SimpleConditionBar getConditionBar() {
        return conditionBar;
    }

    public void switchFragment(Context context, String name, Bundle args) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        removeAllFragments(transaction);
        // The class name doubles as the tag, so one instance per class is kept; returning to the
        // manual tab finds the ManualPhotoListFragment added earlier and only shows it.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(name);
        if(fragment == null) {
            fragment = Fragment.instantiate(context, name, args);
            transaction.add(R.id.content_fragment, fragment, name);
        } else {
            transaction.show(fragment);
        }
        // commitAllowingStateLoss does not throw when the activity's state was already saved, but
        // the change can then be lost when the state is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void showFragment(Fragment fragment, boolean animation) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (animation) {
            transaction.setCustomAnimations(R.anim.pop_push_enter, R.anim.pop_push_exit);
        } else {
            transaction.setCustomAnimations(0, 0);
        }
        // fragment must be non-null here; the first call adds it to the drop-down container
        // without a tag, later calls only show it.
        if (!fragment.isAdded()) {
            transaction.add(R.id.drop_down_layout, fragment);
        } else {
            transaction.show(fragment);
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onPhotosLoaded() {
        // Shown after a successful load and hidden on error, so these two views follow the latest
        // load result.
        conditionBar.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.label_truck_camera);
    }

    @Override
    public TitleBar getTitleBar() {
        return truckCameraHelper;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initHelper and initViews, which look up views in it.
        setContentView(R.layout.smart_eye_photo_list_activity);
        initHelper();
        initViews();
    }

    @Override
    public void onEventMainThread(TitleHolder event) {
        // Every TitleHolder event is passed to handleEventOnce and then closes this screen.
        handleEventOnce(event);
        finish();
    }

    @Override
    public void onPhotosError() {
        conditionBar.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
    }

    @Override
    public void attachDatePicker(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!fragment.isAdded()) {
            // Added without a tag to the date container on the first call and only shown after
            // that; removeAllFragments also hides it on the next tab switch.
            transaction.add(R.id.date_time_layout, fragment);
        } else {
            transaction.show(fragment);
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        Analytics.reportBackPressed();
        super.onBackPressed();
    }

}
