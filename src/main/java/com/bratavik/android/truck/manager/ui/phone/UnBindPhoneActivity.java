/*
 * Runs a three-step phone number change: verify the current phone by auth code, enter a new phone,
 * verify the new phone, then show a success dialog and return RESULT_OK with
 * EXTRA_UPDATE_PHONE_SUCCESS. Each fragment calls navigate with its own tag as from, and the
 * activity chooses and adds the next step through showFragment. Each step's back stack entry is
 * named after its tag, so the name of the top entry identifies the current fragment for back
 * handling and state saving. Save bundles travel two ways: the first step's bundle goes to and
 * from the caller through intents, and the new-phone step's bundle is kept in saveBundles between
 * visits.
 */
package com.bratavik.android.truck.manager.ui.phone;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.monitor.Analytics;

import com.bratavik.android.fragment.SimpleMessageDialog;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.ui.BaseActivity;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.bratavik.android.utils.ComponentUtils;

import java.util.HashMap;
import java.util.Map;

public class UnBindPhoneActivity extends BaseActivity implements PhoneFlowHost {
    public static final String EXTRA_PHONE = "phone";

    public static final String EXTRA_SAVE_DATA = "save_data";

    public static final String EXTRA_UPDATE_PHONE_SUCCESS = "update_phone_success";

    public static final String EXTRA_SEND_AUTH_CODE = "send_auth_code";

    private static final String KEY_FROM_SAVE_INSTANCE = "from_save_instance";

    private static final String KEY_CURRENT_FRAGMENT = "current_fragment";

    public static final int COUNTDOWN_SECONDS = 60;

    public static final int PHONE_NUMBER_LENGTH = 11;

    /**
     * Set in onCreate when the saved state carries KEY_FROM_SAVE_INSTANCE; it stops showFragment
     * from popping the back stack for fragments the system has already restored.
     */
    private boolean restoredFromSaveState = false;

    /**
     * Bundles keyed by fragment tag; only VerifyNewPhoneFragment.TAG is written here, on back from
     * that step, and the map is emptied in onDestroy and not written to outState.
     */
    Map<String, InputAuthCodeFragment.SaveBundle> saveBundles = new HashMap<>();

    @Override
    public InputAuthCodeFragment.SaveBundle getSaveData(String tag) {
        return saveBundles.get(tag);
    }

    /**
     * Adds the fragment under tag and records the tag as the back stack entry name, which
     * findCurrentFragment relies on. If a fragment with that tag already exists and the activity
     * was not restored, the stack is popped back to that tag.
     */
    public void showFragment(Fragment fragment, String tag) {
        FragmentManager mgr = getSupportFragmentManager();
        Fragment existed = mgr.findFragmentByTag(tag);
        if (existed == null) {
            // commitAllowingStateLoss lets the transaction run even after onSaveInstanceState,
            // where commit would throw; the change may then be lost if the activity is later
            // restored.
            mgr.beginTransaction().addToBackStack(tag).add(R.id.fragment_container, fragment, tag).commitAllowingStateLoss();
        } else if (!restoredFromSaveState) {
            // Flag 0 keeps the entry named tag and pops only the entries above it, so returning to
            // an earlier step reuses the existing fragment.
            mgr.popBackStack(tag, 0);
        }
    }

    /**
     * Both extras are forwarded by showPhoneFragment as arguments of the first step, and the
     * result comes back to the caller under requestCode.
     */
    public static void start(Activity context, String originPhone, InputAuthCodeFragment.SaveBundle saveBundle, int requestCode) {
        Intent intent = new Intent(context, UnBindPhoneActivity.class);
        intent.putExtra(EXTRA_PHONE, originPhone);
        intent.putExtra(EXTRA_SAVE_DATA, saveBundle);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onBackPressed() {
        Analytics.reportBackPressed();

        // Back depends on the top step: the first step and the input-new-phone step close the
        // activity, the new-phone verification step keeps its bundle and pops back to the input
        // step, and anything else uses default handling.
        Fragment fragment = findCurrentFragment();
        if (fragment instanceof VerifyCurrentPhoneFragment) {
            InputAuthCodeFragment.SaveBundle state = ((VerifyCurrentPhoneFragment) fragment).saveState();
            // Without a state no result is set, so the caller gets the default cancelled result
            // with no data.
            if(state != null) {
                Intent data = new Intent();
                data.putExtra(UnBindPhoneActivity.EXTRA_SAVE_DATA, state);
                setResult(RESULT_OK, data);
            }
            finish();
        } else if (fragment instanceof InputNewPhoneFragment) {
            finish();
        } else if (fragment instanceof VerifyNewPhoneFragment) {
            InputAuthCodeFragment.SaveBundle state = ((VerifyNewPhoneFragment) fragment).saveState();
            // Stored so that navigate hands it to the next VerifyNewPhoneFragment created from the
            // input step.
            saveBundles.put(VerifyNewPhoneFragment.TAG, state);
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.unbind_phone_activity);

        setupTitleBar();

        // 判断是否是从系统恢复的Activity 还是新建的Activity
        if (savedInstanceState != null && savedInstanceState.getBoolean(KEY_FROM_SAVE_INSTANCE)) {
            restoredFromSaveState = true;
        }

        // Called on every creation; after a restore the fragment with this tag already exists and
        // restoredFromSaveState is true, so showFragment leaves the stack unchanged.
        showPhoneFragment();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        saveBundles.clear();
    }

    @Override
    public void onEventMainThread(TitleHolder holder) {
        // Any TitleHolder event delivered here closes the screen after handleEventOnce.
        handleEventOnce(holder);

        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a bundle written here carries this flag, which is how onCreate tells a restore from
        // a fresh start.
        outState.putBoolean(KEY_FROM_SAVE_INSTANCE, true);

        String currentTag = "";
        Fragment fragment = findCurrentFragment();
        if (fragment != null) {
            currentTag = fragment.getTag();
        }
        // An empty string is stored when there is no current fragment.
        outState.putString(KEY_CURRENT_FRAGMENT, currentTag);
    }

    private void setupTitleBar() {
        TitleBar titleBar = TitleBar.from(this);
        titleBar.setTitle(getString(R.string.label_update_bind_phone), TitleBar.POS_MIDDLE);
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                // Routing the title bar's back button through onBackPressed gives it the same
                // per-step behaviour as the system back key.
                onBackPressed();
            }
        });
    }


    private void showPhoneFragment() {
        VerifyCurrentPhoneFragment fragment = (VerifyCurrentPhoneFragment) Fragment.instantiate(this, VerifyCurrentPhoneFragment.class.getName());
        Bundle bundle = new Bundle();
        // Passes on the phone and save bundle given to start; the bundle is null when the caller
        // passed none.
        bundle.putString(EXTRA_PHONE, getIntent().getStringExtra(EXTRA_PHONE));
        bundle.putParcelable(EXTRA_SAVE_DATA, getIntent().getParcelableExtra(EXTRA_SAVE_DATA));
        fragment.setArguments(bundle);
        showFragment(fragment, VerifyCurrentPhoneFragment.TAG);
    }

    private Fragment findCurrentFragment() {
        // Works only because showFragment names each back stack entry after the fragment tag;
        // returns null on an empty stack.
        return getCurrentFragmentTag() != null ? getSupportFragmentManager().findFragmentByTag(getCurrentFragmentTag()) : null;
    }

    private String getCurrentFragmentTag() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int backStackEntryCount = fragmentManager.getBackStackEntryCount();
        // The last entry is the top: with all three steps pushed the count is 3 and entry 2 is
        // named VerifyNewPhoneFragment.TAG.
        return backStackEntryCount != 0 ? fragmentManager.getBackStackEntryAt(backStackEntryCount - 1).getName() : null;
    }

    @Override
    public void navigate(String from, Bundle bundle) {
        // Transitions are keyed by the caller's tag; an unknown from does nothing.
        if (VerifyCurrentPhoneFragment.TAG.equals(from)) {
            InputNewPhoneFragment fragment = (InputNewPhoneFragment) Fragment.instantiate(this, InputNewPhoneFragment.class.getName(), bundle);
            showFragment(fragment, InputNewPhoneFragment.fragmentName);
        } else if (InputNewPhoneFragment.fragmentName.equals(from)) {
            // bundle must be non-null on this path; on the first visit nothing is stored, so the
            // new step receives null save data.
            bundle.putParcelable(EXTRA_SAVE_DATA, saveBundles.get(VerifyNewPhoneFragment.TAG));
            VerifyNewPhoneFragment fragment = (VerifyNewPhoneFragment) Fragment.instantiate(this, VerifyNewPhoneFragment.class.getName(), bundle);
            showFragment(fragment, VerifyNewPhoneFragment.TAG);
        } else if (VerifyNewPhoneFragment.TAG.equals(from)) {
            showUpdateSuccessDialog();
        }
    }

    private void showUpdateSuccessDialog() {
        SimpleMessageDialog dialog = new SimpleMessageDialog();
        dialog.setMessage(getString(R.string.message_update_phone_success));
        dialog.setPositiveText(getString(R.string.label_dialog_positive_confirm));
        dialog.setCancelableOnTouchOutside(false);
        // The success result is set on dismissal rather than on the button, and outside touches
        // are turned off so a stray tap does not end the flow.
        dialog.setOnDismissListener2(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Intent data = new Intent();
                data.putExtra(EXTRA_UPDATE_PHONE_SUCCESS, true);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        ComponentUtils.showDialogFragment(dialog, getSupportFragmentManager(), logTag);
    }
}
