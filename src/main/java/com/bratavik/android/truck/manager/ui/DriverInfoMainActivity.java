/*
 * Hosts three driver pages as fragments in one container: a driver list, a list of drivers waiting
 * to be arranged, and an edit page. An intent page code picks the first page. Each page is added
 * under a class-name tag that is also the name of its back-stack entry, so the top entry's name
 * finds the visible fragment. A back-stack listener rebuilds the title bar whenever the top
 * changes, and onBackPressed clears a list's search before it closes the screen. When the screen
 * is started from a bridge call, the event id and callback travel in the intent, and returnResult
 * hands the callback back as the result.
 */
package com.bratavik.android.truck.manager.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.ui.fragment.DriverInfoListFragment;
import com.bratavik.android.truck.manager.ui.fragment.EditDriverInfoFragment;
import com.bratavik.android.truck.manager.ui.fragment.WaitArrangeDriverListFragment;
import com.bratavik.android.truck.manager.view.TitleBar;

import app.bridge.js.core.BridgeCall;
import app.monitor.Analytics;

/**
 * The tags passed to replaceFragment double as back-stack names, and getCurrentFragmentName,
 * onBackPressed and the pop methods compare against these literal strings, so a new page must use
 * one matching string in every place.
 */
public class DriverInfoMainActivity extends ServerResponseFragment implements DriverInfoListFragment.OnDriverPickListener {
    private static final String TAG = "DriverInfoMainActivity";
    private static final boolean DEBUG = false;
    public static final int REQUEST_CODE = 101;
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_EVENT_ID = "eventId";
    public static final String KEY_H5_CALLBACK = "h5callback";
    public static final String KEY_PAGE_CODE = "page_code";
    public static final String KEY_DRIVER_DATA = "driver_data";
    /**
     * Arguments for the edit page: which list opened it, and a create flag that the title bar's
     * add button always sets to true.
     */
    public static final String KEY_FROM_WAIT_ARRANGE = "from_wait_arrange";
    public static final String KEY_DRIVER_CREATE = "driver_create";
    /**
     * Read from the launching intent and forwarded unchanged to the wait-arrange list as its
     * argument.
     */
    public static final String KEY_DRIVER_INFO = "driver_info";
    /**
     * Values for KEY_PAGE_CODE; showPage maps each one to its first fragment, and any other value
     * adds no fragment at all.
     */
    public static final int PAGE_DRIVER_LIST = 0;
    public static final int PAGE_EDIT_DRIVER = 1;
    public static final int PAGE_WAIT_ARRANGE = 2;
    private static final String KEY_CURRENT_FRAGMENT = "current_fragment";
    /**
     * Written into every saved bundle, so its presence in onCreate means the activity is being
     * recreated rather than started fresh.
     */
    private static final String KEY_FROM_SAVE_INSTANCE = "from_save_instance";
    /**
     * Both are filled from the intent in onCreate and stay null when the screen was opened through
     * start().
     */
    public String eventId = null;
    public String h5Callback = null;
    private TitleBar titleBar;
    private String driverInfo;
    /**
     * When true, replaceFragment leaves an existing tagged fragment where it is instead of popping
     * back to it, so the restored stack is kept as it was saved.
     */
    private boolean restoredFromSaveInstance = false;

    @Override
    protected String getPageTitle() {
        // The title is set per page by setupTitleBar and by the back-stack listener, not from this
        // value.
        return null;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, DriverInfoMainActivity.class);
        context.startActivity(intent);
    }

    /**
     * The request code comes from the bridge call itself, so the result returns under the code
     * that call carries.
     */
    public static void startForResult(Activity activity, BridgeCall call) {
        Intent intent = new Intent(activity, DriverInfoMainActivity.class);
        intent.putExtra(KEY_EVENT_ID, call.params.get(KEY_EVENT_ID)).putExtra(KEY_H5_CALLBACK, call.callback);
        activity.startActivityForResult(intent, call.requestCode);
    }

    /**
     * Null when the back stack is empty. This relies on the top entry's name equalling the
     * fragment's tag, which replaceFragment guarantees by passing one string for both.
     */
    private Fragment getCurrentFragment() {
        if (getCurrentFragmentName() != null) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(getCurrentFragmentName());
            return fragment;
        }
        return null;
    }

    private String getCurrentFragmentName() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() != 0) {
            // The top entry is the last index. For example, with the list and then the edit page
            // on the stack, the count is 2, so index 1 gives "EditDriverInfoFragment".
            String fragmentName = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName();
            return fragmentName;
        }
        return null;
    }

    /**
     * The stored callback goes back under "json_call_back" with RESULT_OK. It is null when the
     * screen was started without a bridge call.
     */
    public void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("json_call_back", h5Callback);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Behaves like popEditFragment but swallows the IllegalStateException that popBackStack can
     * throw, for instance when it is called after the activity's state has been saved.
     */
    public void popEditFragmentSafely() {
        if (getCurrentFragment() != null && "EditDriverInfoFragment".equals(getCurrentFragmentName())) {
            try {
                getSupportFragmentManager().popBackStack();
            } catch (IllegalStateException e) {
                // ignored
            }
        }
    }

    /**
     * Pops only when the edit page is on top, so a call made while a list is showing does nothing.
     */
    public void popEditFragment() {
        if (getCurrentFragment() != null && "EditDriverInfoFragment".equals(getCurrentFragmentName())) {
            getSupportFragmentManager().popBackStack();
        }
    }

    public boolean hasEventId() {
        return eventId != null;
    }

    @Override
    public void onBackPressed() {
        Analytics.reportBackPressed();
        String tag = null;
        Fragment fragment = getCurrentFragment();
        if (fragment != null) {
            tag = getCurrentFragmentName();
            // Pops only the edit page, returning to whichever list opened it; as the only page it
            // closes the screen.
            if ("EditDriverInfoFragment".equals(tag)) {
                if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                    getSupportFragmentManager().popBackStack();
                } else {
                    finish();
                }
                return;
            } else if ("DriverInfoListFragment".equals(tag)) {
                DriverInfoListFragment driverInfoListFragment = (DriverInfoListFragment) fragment;
                if (driverInfoListFragment.isSearchShown()) {
                    driverInfoListFragment.clearSearch();
                }else{
                    finish();
                }
                return;
            } else if ("WaitArrangeDriverListFragment".equals(tag)) {
                WaitArrangeDriverListFragment waitArrangeDriverListFragment = (WaitArrangeDriverListFragment) fragment;
                if (waitArrangeDriverListFragment.hasSearchText()) {
                    waitArrangeDriverListFragment.resetSearch();
                } else {
                    finish();
                }
                return;
            }
        }
        // Reached with an empty back stack or with a top tag that none of the branches above
        // handles.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.driver_info_main_activity);

        int pageCode;

        // Without a page code the driver list is shown.
        pageCode = getIntent().getIntExtra(KEY_PAGE_CODE, PAGE_DRIVER_LIST);
        driverInfo = getIntent().getStringExtra(KEY_DRIVER_INFO);
        eventId = getIntent().getStringExtra(KEY_EVENT_ID);
        h5Callback = getIntent().getStringExtra(KEY_H5_CALLBACK);

        titleBar = TitleBar.from(this);

        // After recreation the fragment manager has already restored the fragments. The title bar
        // is rebuilt here for the saved top one, because showPage only registers the back-stack
        // listener afterwards.
        if (savedInstanceState != null) {
            if (savedInstanceState.getBoolean(KEY_FROM_SAVE_INSTANCE)) {
                restoredFromSaveInstance = true;
            }
            String savedCurrentFragment = savedInstanceState.getString(KEY_CURRENT_FRAGMENT);
            if (!TextUtils.isEmpty(savedCurrentFragment)) {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(savedCurrentFragment);
                if (fragment != null) {
                    setupTitleBar(fragment);
                }
            }
        }

        // Runs on every create, recreation included; the tag check in replaceFragment keeps a
        // restored page from being added a second time.
        showPage(pageCode);
    }

    @Override
    public void onEventMainThread(TitleHolder event) {
        // Any TitleHolder event closes this screen after handleEventOnce receives it.
        handleEventOnce(event);
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The saved tag lets onCreate find the top fragment again and set up the title bar for it.
        outState.putBoolean(KEY_FROM_SAVE_INSTANCE, true);
        Fragment fragment = getCurrentFragment();
        if (fragment != null) {
            outState.putString(KEY_CURRENT_FRAGMENT, fragment.getTag());
        }
    }

    /**
     * Gives the same title-bar layout as the back-stack listener in showPage, but is applied once,
     * from onCreate during recreation. Any fragment other than the two lists gets the edit layout,
     * with the right item hidden.
     */
    private void setupTitleBar(Fragment fragment) {
        if (fragment instanceof DriverInfoListFragment) {
            titleBar.setItemText(getString(R.string.driver_info_list_title), TitleBar.POS_MIDDLE);
            titleBar.setItemVisibility(View.VISIBLE, TitleBar.POS_LEFT);
            titleBar.setItemVisibility(View.VISIBLE, TitleBar.POS_RIGHT);
            titleBar.setItemText(getString(R.string.driver_info_add_right_title), TitleBar.POS_RIGHT);
            titleBar.setRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Analytics.onViewClicked(view);
                    Fragment fragment = new EditDriverInfoFragment();
                    Bundle data = new Bundle();
                    // The two list layouts differ only in their title and in this flag, which
                    // tells the edit page which list opened it.
                    data.putBoolean(KEY_FROM_WAIT_ARRANGE, false);
                    data.putBoolean(KEY_DRIVER_CREATE, true);
                    fragment.setArguments(data);
                    replaceFragment(fragment, "EditDriverInfoFragment");
                }
            });

            titleBar.setLeftListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Analytics.onViewClicked(view);
                    onBackPressed();
                }
            });
        } else if (fragment instanceof WaitArrangeDriverListFragment) {
            titleBar.setItemText(getString(R.string.wait_arrange_driver_list_title), TitleBar.POS_MIDDLE);
            titleBar.setItemVisibility(View.VISIBLE, TitleBar.POS_LEFT);
            titleBar.setItemVisibility(View.VISIBLE, TitleBar.POS_RIGHT);
            titleBar.setItemText(getString(R.string.driver_info_add_right_title), TitleBar.POS_RIGHT);

            titleBar.setRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Analytics.onViewClicked(view);
                    Fragment fragment = new EditDriverInfoFragment();
                    Bundle data = new Bundle();
                    data.putBoolean(KEY_FROM_WAIT_ARRANGE, true);
                    data.putBoolean(KEY_DRIVER_CREATE, true);
                    fragment.setArguments(data);
                    replaceFragment(fragment, "EditDriverInfoFragment");
                }
            });

            titleBar.setLeftListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Analytics.onViewClicked(view);
                    onBackPressed();
                }
            });
        } else {
            titleBar.setItemText(getString(R.string.driver_info_add_title), TitleBar.POS_MIDDLE);
            titleBar.setItemVisibility(View.GONE, TitleBar.POS_RIGHT);
            titleBar.setItemVisibility(View.VISIBLE, TitleBar.POS_LEFT);
            titleBar.setLeftListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Analytics.onViewClicked(view);
                    onBackPressed();
                }
            });
        }
    }

    /**
     * The listener is registered before the first fragment is committed, so the back-stack change
     * from that commit also sets up the title bar. Each call registers another listener.
     */
    private void showPage(int pageCode) {
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                Fragment currentFragment = getCurrentFragment();
                if (currentFragment != null) {
                    if (currentFragment instanceof DriverInfoListFragment) {
                        titleBar.setItemText(getString(R.string.driver_info_list_title), TitleBar.POS_MIDDLE);
                        titleBar.setItemVisibility(View.VISIBLE, TitleBar.POS_LEFT);
                        titleBar.setItemVisibility(View.VISIBLE, TitleBar.POS_RIGHT);
                        titleBar.setItemText(getString(R.string.driver_info_add_right_title), TitleBar.POS_RIGHT);
                        titleBar.setRightListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Analytics.onViewClicked(view);
                                Fragment fragment = new EditDriverInfoFragment();
                                Bundle data = new Bundle();
                                data.putBoolean(KEY_FROM_WAIT_ARRANGE, false);
                                data.putBoolean(KEY_DRIVER_CREATE, true);
                                fragment.setArguments(data);
                                replaceFragment(fragment, "EditDriverInfoFragment");
                            }
                        });
                        titleBar.setLeftListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Analytics.onViewClicked(view);
                                onBackPressed();
                            }
                        });
                        ((DriverInfoListFragment) currentFragment).restoreState();
                    } else if (currentFragment instanceof WaitArrangeDriverListFragment) {
                        titleBar.setItemText(getString(R.string.wait_arrange_driver_list_title), TitleBar.POS_MIDDLE);
                        titleBar.setItemVisibility(View.VISIBLE, TitleBar.POS_LEFT);
                        titleBar.setItemVisibility(View.VISIBLE, TitleBar.POS_RIGHT);
                        titleBar.setItemText(getString(R.string.driver_info_add_right_title), TitleBar.POS_RIGHT);

                        titleBar.setRightListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Analytics.onViewClicked(view);
                                Fragment fragment = new EditDriverInfoFragment();
                                Bundle data = new Bundle();
                                data.putBoolean(KEY_FROM_WAIT_ARRANGE, true);
                                data.putBoolean(KEY_DRIVER_CREATE, true);
                                fragment.setArguments(data);
                                replaceFragment(fragment, "EditDriverInfoFragment");
                            }
                        });

                        titleBar.setLeftListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Analytics.onViewClicked(view);
                                onBackPressed();
                            }
                        });
                        ((WaitArrangeDriverListFragment)currentFragment).refreshDrivers();
                    } else {
                        titleBar.setItemText(getString(R.string.driver_info_add_title), TitleBar.POS_MIDDLE);
                        titleBar.setItemVisibility(View.GONE, TitleBar.POS_RIGHT);
                        titleBar.setItemVisibility(View.VISIBLE, TitleBar.POS_LEFT);
                        titleBar.setLeftListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Analytics.onViewClicked(view);
                                onBackPressed();
                            }
                        });
                    }
                }
            }
        });

        // An unknown code adds nothing, which leaves the container empty and getCurrentFragment
        // returning null.
        switch (pageCode) {
            case PAGE_EDIT_DRIVER: {
                replaceFragment(new EditDriverInfoFragment(), "EditDriverInfoFragment");
                break;
            }

            case PAGE_DRIVER_LIST: {
                replaceFragment(new DriverInfoListFragment(), "DriverInfoListFragment");
                break;
            }

            case PAGE_WAIT_ARRANGE:
                Fragment fragment = new WaitArrangeDriverListFragment();
                Bundle bundle = new Bundle();
                // driverInfo comes straight from the intent and may be null here.
                bundle.putString(KEY_DRIVER_INFO, driverInfo);
                fragment.setArguments(bundle);
                replaceFragment(fragment, "WaitArrangeDriverListFragment");
                break;
            default:
                break;
        }
        restoreState();
    }

    /**
     * Adds the fragment above the current one rather than removing it, and records a back-stack
     * entry named after the tag so that back can return to the page below.
     */
    private void replaceFragment(Fragment fragment, String fragmentTag) {
        FragmentManager fm = getSupportFragmentManager();
        // A tag that is already present means that page is on the stack. popBackStack(tag, 0)
        // removes every entry above it so it is on top again, and the new instance passed in is
        // discarded.
        if (fm.findFragmentByTag(fragmentTag) == null) {
            fm.beginTransaction()
                    .addToBackStack(fragmentTag)
                    .add(R.id.driver_info_fragment, fragment, fragmentTag)
                    .commitAllowingStateLoss();
        } else if (!restoredFromSaveInstance) {
            // Reached when a fragment with this tag already exists and the activity was not
            // rebuilt from saved state.
            fm.popBackStack(fragmentTag, 0);
        }
    }

    /**
     * If an edit page is already on the stack, these arguments are dropped, because
     * replaceFragment reuses the existing instance.
     */
    @Override
    public void openEditFragment(Bundle data) {
        Fragment fragment = new EditDriverInfoFragment();
        fragment.setArguments(data);
        replaceFragment(fragment, "EditDriverInfoFragment");
    }

    private void restoreState() {

    }
}
