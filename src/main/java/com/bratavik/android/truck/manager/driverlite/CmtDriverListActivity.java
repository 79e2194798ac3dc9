/*
 * Hosts the driver list and the add-driver form as fragments in one container. Each fragment goes
 * onto the back stack under a name equal to its tag, so the name of the top entry tells which
 * screen is showing. The title bar's right button opens the form. A back stack listener keeps the
 * title and the right button in step with the top screen, and when the list returns to the top it
 * hands the list any driver stored through setVisibilityEntity. Back pops the form but finishes
 * the activity when the list is on top, and a visible count reported by the list is returned as
 * RESULT_OK before closing.
 */
package com.bratavik.android.truck.manager.driverlite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.net.entity.driverlite.GetVisibilityDriversEntity;
import com.bratavik.android.truck.manager.ui.BaseActivity;
import com.bratavik.android.truck.manager.ui.fragment.EditDriverInfoFragment;
import com.bratavik.android.truck.manager.view.TitleBar;

/**
 * 可视设置司机列表
 */
public class CmtDriverListActivity extends BaseActivity implements CmtDriverListFragment.VisibleNumberListener {

    /**
     * Key for both the intent extra and the fragment argument that carry the module id;
     * initContent reads it with a default of 0 and passes it unchanged to the list fragment.
     */
    public static final String MODULE_ID_KEY = "module_id";
    /**
     * Argument flag set on the add-driver form when this screen opens it.
     */
    public static final String FROM_CMT_DRIVER_LIST_KEY = "from_cmt_driver_list";
    /**
     * Request code for the driver search screen; onActivityResult passes OK results with this code
     * on to the list fragment.
     */
    public static final int RESULT_REQUEST_CODE = 0x1;
    /**
     * Saved-state key marking that the activity is being recreated; onCreate reads it before any
     * fragment is shown.
     */
    private static final String FROM_SAVE_INSTANCE_KEY = "from_save_instance";

    private TitleBar titleBar;
    private int moduleId;
    private GetVisibilityDriversEntity visibilityEntity;
    /**
     * When true, showFragment leaves the back stack alone for a tag that already exists, because
     * the fragment manager has already restored that fragment.
     */
    private boolean fromSaveInstance = false;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(FROM_SAVE_INSTANCE_KEY, true);
    }

    /**
     * Returns null when the back stack is empty or when no fragment carries the top entry's name.
     */
    private Fragment getCurrentFragment() {
        return getCurrentFragmentTag() != null ? getSupportFragmentManager().findFragmentByTag(getCurrentFragmentTag()) : null;
    }

    private String getCurrentFragmentTag() {
        FragmentManager manager = getSupportFragmentManager();
        int backStackEntryCount = manager.getBackStackEntryCount();
        // The top entry sits at count - 1; with the list and the form pushed the count is 2, so
        // entry 1 (the form) is returned.
        return backStackEntryCount != 0 ? manager.getBackStackEntryAt(backStackEntryCount - 1).getName() : null;
    }

    private void initContent() {
        titleBar = TitleBar.from(this);
        // POS_MIDDLE holds the title text and POS_RIGHT the right-hand button text; the back
        // stack listener switches these same positions.
        titleBar.setText(getString(R.string.cmt_driver_list), TitleBar.POS_MIDDLE);
        titleBar.setText(getString(R.string.driver_info_add_right_title), TitleBar.POS_RIGHT);
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app.monitor.Analytics.onViewClicked(view);
                Fragment fragment = new EditDriverInfoFragment();
                Bundle args = new Bundle();
                args.putBoolean("driver_create", true);
                args.putBoolean(FROM_CMT_DRIVER_LIST_KEY, true);
                fragment.setArguments(args);
                showFragment(fragment, "EditDriverInfoFragment");
            }
        });
        titleBar.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app.monitor.Analytics.onViewClicked(view);
                onBackPressed();
            }
        });

        // With no extra, moduleId stays 0 and the list loads for module 0.
        if (getIntent() != null) {
            moduleId = getIntent().getIntExtra(MODULE_ID_KEY, 0);
        }
        Bundle arguments = new Bundle();
        arguments.putInt(MODULE_ID_KEY, moduleId);
        Fragment fragment = new CmtDriverListFragment();
        fragment.setArguments(arguments);
        // The list is always the first back stack entry, so onBackPressed can treat it as the
        // bottom screen.
        showFragment(fragment, CmtDriverListFragment.FRAGMENT_TAG);

        // Runs after every push and pop, including the pop that closes the form.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                String tag = getCurrentFragmentTag();
                if (CmtDriverListFragment.FRAGMENT_TAG.equals(tag)) {
                    // A driver stored through setVisibilityEntity is passed to the list, which
                    // appends it and sorts the whole list again.
                    if (visibilityEntity != null) {
                        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
                        if (fragment != null && fragment instanceof CmtDriverListFragment) {
                            ((CmtDriverListFragment) fragment).addDriver(visibilityEntity);
                        }
                    }
                    // The list shows the add button and the form hides it, so the form cannot be
                    // pushed a second time from its own screen.
                    titleBar.setItemVisibility(View.VISIBLE, TitleBar.POS_RIGHT);
                    titleBar.setText(getString(R.string.cmt_driver_list), TitleBar.POS_MIDDLE);
                } else if ("EditDriverInfoFragment".equals(tag)) {
                    titleBar.setItemVisibility(View.GONE, TitleBar.POS_RIGHT);
                    titleBar.setText(getString(R.string.driver_info_add_title), TitleBar.POS_MIDDLE);
                }
            }
        });
    }

    private void showFragment(Fragment fragment, String tag) {
        FragmentManager manager = getSupportFragmentManager();
        // A new tag is added and pushed with the tag as the back stack name, which
        // getCurrentFragmentTag relies on; commitAllowingStateLoss lets the commit go through even
        // after state has been saved.
        if (manager.findFragmentByTag(tag) == null) {
            manager.beginTransaction()
                    .add(R.id.fragment_container, fragment, tag)
                    .addToBackStack(tag)
                    .commitAllowingStateLoss();
        } else {
            // 已存在时回退回退栈（恢复实例状态时除外）
            if (!fromSaveInstance) {
                // Flag 0 pops every entry above the named one and keeps the named one, which
                // brings it back to the top.
                manager.popBackStack(tag, 0);
            }
        }
    }

    /**
     * The caller gets the new visible count as the "visible_num" extra in its onActivityResult,
     * under the requestCode it passed in.
     */
    public static void start(Activity activity, int moduleEnum, int requestCode) {
        Intent intent = new Intent(activity, CmtDriverListActivity.class);
        intent.putExtra(MODULE_ID_KEY, moduleEnum);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onVisibleNumberChanged(int visibleNumber) {
        Intent intent = new Intent();
        intent.putExtra("visible_num", visibleNumber);
        // Closes the screen straight after a successful submit, so the caller sees the count the
        // server returned.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public void popEditFragment() {
        // Pops only when the form is on top, so a call while the list is showing does nothing.
        if (getCurrentFragment() != null && "EditDriverInfoFragment".equals(getCurrentFragmentTag())) {
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Held until the next back stack change that puts the list on top, where it is added to the
     * list.
     */
    public void setVisibilityEntity(GetVisibilityDriversEntity visibilityEntity) {
        this.visibilityEntity = visibilityEntity;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to the list fragment found by tag, whatever screen is on top; results
        // with any other code or status go only to super.
        if (resultCode == Activity.RESULT_OK && requestCode == RESULT_REQUEST_CODE) {
            Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(CmtDriverListFragment.FRAGMENT_TAG);
            if (currentFragment != null && currentFragment instanceof CmtDriverListFragment) {
                currentFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        app.monitor.Analytics.reportBackPressed();
        // Any top entry other than the list, including an empty stack whose tag is null, is
        // popped; with the list on top the activity finishes, so the container is never left
        // empty.
        if (!CmtDriverListFragment.FRAGMENT_TAG.equals(getCurrentFragmentTag())) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmt_driver_main);
        // This must be read before initContent, because showFragment checks it; on recreation the
        // list fragment already exists, so no pop happens.
        if (savedInstanceState != null) {
            fromSaveInstance = savedInstanceState.getBoolean(FROM_SAVE_INSTANCE_KEY, false);
        }
        initContent();
    }

    @Override
    public void onEventMainThread(TitleHolder event) {
        // Any TitleHolder event closes this screen after handleEventOnce has run.
        handleEventOnce(event);
        finish();
    }

    @Override
    protected String getPageTitle() {
        return null;
    }
}
