/*
 * Hosts the phone-binding flow as fragments in main_container, keyed by tag, and treats the top
 * back-stack entry's name as the current fragment. showFragment adds a fragment the first time its
 * tag is seen and otherwise pops back to it; onCreate always shows BindPhoneInputFragment. A
 * back-stack listener updates the title bar's back button, which is hidden on the result fragment
 * and, for non-enterprise users, on the input fragment. The screen reports to its caller through
 * RESULT_CODE_BACK or RESULT_CODE_EXIT, and saved state records the current tag and a restore
 * marker.
 */
package com.bratavik.android.truck.manager.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.view.TitleBar;
import app.monitor.Analytics;

public class BindPhoneActivity extends BaseActivity {

    /**
     * Request code that launch passes to startActivityForResult.
     */
    public static final int REQUEST_CODE_BIND = 1;

    public static final int RESULT_CODE_FIRST = 101;

    public static final int RESULT_CODE_BACK = 102;

    public static final int RESULT_CODE_EXIT = 103;

    private static final String KEY_FROM_SAVE_INSTANCE = "from_save_instance";

    private static final String KEY_CURRENT_FRAGMENT = "current_fragment";

    private TitleBar titleBar;

    /**
     * Set in onCreate when the activity is rebuilt from saved state; it stops showFragment from
     * popping the restored back stack.
     */
    private boolean fromSaveInstance = false;

    private Fragment getCurrentFragment() {
        if (getCurrentFragmentTag() != null) {
            return getSupportFragmentManager().findFragmentByTag(getCurrentFragmentTag());
        }
        return null;
    }

    /**
     * Each entry is added with addToBackStack(tag), so the entry name equals the fragment tag.
     * Returns null when the stack is empty.
     */
    private String getCurrentFragmentTag() {
        FragmentManager fm = getSupportFragmentManager();

        if (fm.getBackStackEntryCount() != 0) {
            return fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName();
        }

        return null;
    }

    private void updateTitleBar(Fragment currentFrg) {
        if (currentFrg != null) {
            if (currentFrg instanceof BindPhoneResultFragment
                    || (currentFrg instanceof BindPhoneInputFragment && !EnvUtils.isEnterpriseUser())) {
                titleBar.setLeftVisibility(View.GONE, TitleBar.POS_LEFT);
            } else {
                titleBar.setLeftVisibility(View.VISIBLE, TitleBar.POS_LEFT);
            }
        }
    }

    private void addBackStackListener() {
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {

            @Override
            public void onBackStackChanged() {
                updateTitleBar(getCurrentFragment());
            }
        });
    }

    public static void launch(@NonNull Activity context) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        context.startActivityForResult(intent, REQUEST_CODE_BIND);
    }

    public void showFragment(Fragment fragment, String tag) {
        FragmentManager fm = getSupportFragmentManager();
        // On first show the fragment is added and pushed under its tag. If it is already present,
        // everything above that tag is popped and the tag itself is kept (flag 0). After a
        // restore, the restored stack is left as it is.
        if (fm.findFragmentByTag(tag) == null) {
            fm.beginTransaction().addToBackStack(tag).add(R.id.main_container, fragment, tag).commitAllowingStateLoss();
        } else if (!fromSaveInstance) {
            fm.popBackStack(tag, 0);
        }
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.title_bind_phone);
    }

    @Override
    public void onBackPressed() {
        Analytics.reportBackPressed();
        // Only two cases act. On the auth-code fragment the default back pops to the previous
        // fragment, and on the input fragment an enterprise user leaves with RESULT_CODE_BACK.
        // Every other case, including the result fragment and non-enterprise users on the input
        // fragment, ignores back.
        if (getCurrentFragment() != null) {
            String currentTag = getCurrentFragmentTag();

            if ("BindPhoneAuthCodeFragment".equals(currentTag)) {
                super.onBackPressed();

            } else if ("BindPhoneInputFragment".equals(currentTag) && EnvUtils.isEnterpriseUser()) {
                setResult(RESULT_CODE_BACK);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_phone_main);

        titleBar = TitleBar.from(this);
        titleBar.setTitle(getString(R.string.title_bind_phone), TitleBar.POS_MIDDLE);
        titleBar.setOnBackClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                onBackPressed();
            }
        });

        if (savedInstanceState != null) {
            if (savedInstanceState.getBoolean(KEY_FROM_SAVE_INSTANCE)) {
                fromSaveInstance = true;
            }

            // Restores the title bar for the fragment that was on top. An empty tag, saved when
            // there was none, skips this step.
            String fragmentTag = savedInstanceState.getString(KEY_CURRENT_FRAGMENT);
            if (!TextUtils.isEmpty(fragmentTag)) {
                updateTitleBar(getSupportFragmentManager().findFragmentByTag(fragmentTag));
            }
        }

        BindPhoneInputFragment bindPhoneInputFragment = (BindPhoneInputFragment) Fragment.instantiate(this,
                BindPhoneInputFragment.class.getName());
        // Registered before showFragment so the first back-stack change already updates the title
        // bar.
        addBackStackListener();

        showFragment(bindPhoneInputFragment, "BindPhoneInputFragment");
    }

    @Override
    public void onEventMainThread(TitleHolder event) {
        handleEventOnce(event);
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Marks the bundle so the next onCreate knows it is a restore.
        outState.putBoolean(KEY_FROM_SAVE_INSTANCE, true);
        outState.putString(KEY_CURRENT_FRAGMENT,
                (getCurrentFragment() == null ? "" : getCurrentFragment().getTag()));
    }

    @Override
    protected void navigateAndFinish() {
        // Sets the result before the base class finishes, so the caller receives RESULT_CODE_EXIT.
        setResult(RESULT_CODE_EXIT);
        super.navigateAndFinish();
    }

}
