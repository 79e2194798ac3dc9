/*
 * Runs password recovery as a chain of fragments in one container: account confirmation, then auth
 * code, then new password, then a result page. Each step's listener callback builds the next
 * fragment with its arguments and passes it to showFragment. showFragment adds the fragment under
 * a tag that also names its back stack entry, so the top entry's name identifies the current step.
 * A back stack listener updates the title bar buttons, and back from the first or last step closes
 * the activity with RESULT_NONE.
 */
package com.bratavik.android.truck.manager.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.view.TitleBar;

public class ForgotPasswordActivity extends BaseActivity implements ConfirmAccountFragment.ConfirmListener,
        ConfirmAuthCodeFragment.AuthCodeListener, ConfirmPasswordFragment.ConfirmListener {

    public static final String KEY_MRT = "mrt";

    public static final String KEY_PHONE = "phone";

    public static final String KEY_ACCOUNT = "account";

    public static final int RESULT_NONE = RESULT_CANCELED;
    private static final String SPACE = " ";
    private static final String KEY_FROM_SAVE_INSTANCE = "from_save_instance";
    private static final String KEY_CURRENT_FRAGMENT = "current_fragment";
    private TitleBar titleBar;
    /**
     * Set when the activity is rebuilt from saved state. It stops showFragment from popping the
     * restored stack when onCreate adds the first step again.
     */
    private boolean restoredFromState = false;

    private Fragment getCurrentFragment() {
        return getCurrentFragmentTag() != null ? getSupportFragmentManager().findFragmentByTag(getCurrentFragmentTag()) : null;
    }

    private String getCurrentFragmentTag() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int entryCount = fragmentManager.getBackStackEntryCount();
        // Back stack entries are named with the fragment tag in showFragment, so the top entry's
        // name is the tag of the visible step. It returns null when the stack is empty.
        return entryCount != 0 ? fragmentManager.getBackStackEntryAt(entryCount - 1).getName() : null;
    }

    private void updateTitleBar(Fragment fragment) {
        if (fragment != null) {
            if (fragment instanceof ConfirmResultFragment) {
                // On the result page the first title bar button is hidden; every other step shows
                // both buttons.
                titleBar.setButtonsVisibility(View.GONE, View.VISIBLE);
            } else {
                titleBar.setButtonsVisibility(View.VISIBLE, View.VISIBLE);
            }
        }
    }

    private void addBackStackListener() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                updateTitleBar(getCurrentFragment());
            }
        });
    }

    @Override
    public void onConfirm(String mrt, String phoneNumber, String account) {
        Fragment fragment = new ConfirmAuthCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_MRT, mrt);
        bundle.putString(KEY_PHONE, phoneNumber);
        bundle.putString(KEY_ACCOUNT, account);
        fragment.setArguments(bundle);
        showFragment(fragment, "ConfirmAuthCodeFragment");
    }

    /**
     * Removes every space and puts the cursor at the end. The text is reset only when a space was
     * found, so input without spaces is left alone.
     */
    public void removeSpaces(CharSequence charSequence, EditText editText) {
        if (charSequence != null) {
            String html = charSequence.toString();
            if (html.contains(SPACE)) {
                html = html.replaceAll(SPACE, "");
                editText.setText(html);
                editText.setSelection(html.length());
            }
        }
    }

    public void showFragment(Fragment fragment, String fragmentTag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment currentFragment = fragmentManager.findFragmentByTag(fragmentTag);
        // A new step is added to the back stack under its tag. commitAllowingStateLoss lets this
        // run even after state was saved.
        if (currentFragment == null) {
            fragmentManager.beginTransaction().addToBackStack(fragmentTag).add(R.id.root_forget_layout, fragment, fragmentTag).commitAllowingStateLoss();
        } else if (!restoredFromState) {
            // An existing step is brought back by popping everything above its entry; flag 0 keeps
            // the entry itself.
            fragmentManager.popBackStack(fragmentTag, 0);
        }
    }

    @Override
    public void onMrtReceived(String mrt) {
        Fragment fragment = new ConfirmPasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_MRT, mrt);
        fragment.setArguments(bundle);
        showFragment(fragment, "ConfirmPasswordFragment");
    }

    @Override
    public void onPasswordConfirmed() {
        showFragment(new ConfirmResultFragment(), "ConfirmResultFragment");
    }

    @Override
    public void onBackPressed() {
        app.monitor.Analytics.reportBackPressed();
        boolean shouldCallSuper = true;
        if (getCurrentFragment() != null) {
            String tag = getCurrentFragmentTag();
            // The first step and the result page exit the flow directly instead of popping back to
            // an earlier step.
            if ("ConfirmResultFragment".equals(tag) || "ConfirmAccountFragment".equals(tag)) {
                shouldCallSuper = false;
                setResult(RESULT_NONE);
                finish();
            }
        }
        if (shouldCallSuper) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the flag inherited from BaseActivity before the title bar is built here by hand.
        defaultSetupEnabled = false;
        setContentView(R.layout.forget_psd_activity);
        titleBar = new TitleBar(this, true);
        titleBar.setTitle(getResources().getString(R.string
                .label_forgot_password), TitleBar.POS_MIDDLE);
        titleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.monitor.Analytics.onViewClicked(v);
                onBackPressed();
            }
        });
        if (savedInstanceState != null) {
            if (savedInstanceState.getBoolean(KEY_FROM_SAVE_INSTANCE)) {
                restoredFromState = true;
            }
            String currentTag = savedInstanceState.getString(KEY_CURRENT_FRAGMENT);
            if (!TextUtils.isEmpty(currentTag)) {
                // Restores the title bar buttons for the step that was visible when state was
                // saved. An empty tag, saved when no step existed, is skipped.
                updateTitleBar(getSupportFragmentManager().findFragmentByTag(currentTag));
            }
        }
        // The listener is attached before the first step is shown, so adding
        // ConfirmAccountFragment already updates the title bar.
        addBackStackListener();
        showFragment(new ConfirmAccountFragment(), "ConfirmAccountFragment");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_FROM_SAVE_INSTANCE, true);
        // Stores the visible step's tag, or "" when there is none, which onCreate's isEmpty check
        // skips.
        outState.putString(KEY_CURRENT_FRAGMENT, getCurrentFragment() == null ? "" : getCurrentFragment().getTag());
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    public void onEventMainThread(TitleHolder event) {
    }
}
