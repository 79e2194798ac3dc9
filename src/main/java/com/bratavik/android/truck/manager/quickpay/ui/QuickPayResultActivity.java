/*
 * Shows the final outcome of a quick payment. start packs the result code and the display strings
 * into the intent and starts this activity for a result. onCreate reads the result code, sets the
 * title bar from it, and hands all values to a QuickPayResultFragment as arguments under the same
 * keys. The back key is swallowed, so system back does not close the screen.
 */
package com.bratavik.android.truck.manager.quickpay.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.monitor.Analytics;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.view.TitleBar;

public class QuickPayResultActivity extends BaseQuickPayFragment {

    /**
     * Result codes stored under EXTRA_PAY_RESULT; any other value, including the missing-extra
     * default 0, gives an empty title.
     */
    public static final int RESULT_SUCCEED = 1;

    public static final int RESULT_FAILED = 2;

    public static final int RESULT_RESOLVING = 3;

    public static final String EXTRA_PAY_RESULT = "pay_result";

    public static final String EXTRA_PAY_AMOUNT = "pay_amount";

    public static final String EXTRA_PAY_NAME = "pay_name";

    public static final String EXTRA_PAY_TIME = "pay_time";

    public static final String EXTRA_PAY_METHOD = "pay_method";

    public static final String EXTRA_PAY_RESULT_DESCRIPTION = "pay_result_description";

    /**
     * Request code used by start, so callers see 100 in onActivityResult.
     */
    public static final int REQUEST_CODE = 100;

    private TitleBar mTitleBar;
    private int mPayResult;

    /**
     * Name of the newest back-stack entry, or null when the stack is empty.
     */
    private String findTopFragmentTag() {

        int count = getSupportFragmentManager().getBackStackEntryCount();

        if (count > 0) {

            return getSupportFragmentManager().getBackStackEntryAt(count - 1).getName();

        } else {

            return null;

        }

    }

    private String getResultTitle(int payResult) {
        switch (payResult) {
            case RESULT_SUCCEED:
                return getString(R.string.quick_pay_succeed);
            case RESULT_FAILED:
                return getString(R.string.quick_pay_failed);
            case RESULT_RESOLVING:
                return getString(R.string.quick_pay_resolving);
        }
        return "";
    }

    private void setupTitleBar() {
        mTitleBar = TitleBar.attach(this);

        mTitleBar.setTitle(getResultTitle(mPayResult), TitleBar.POS_MIDDLE);
    }

    private void addResultFragment() {

        Intent intent = getIntent();

        if (null != intent) {

            Fragment resultFragment = new QuickPayResultFragment();

            Bundle data = new Bundle();

            // The result code comes from mPayResult, which onCreate has already read. The strings
            // are copied straight from the intent and are null for any extra the caller left out
            // or passed as null.
            data.putInt(EXTRA_PAY_RESULT, mPayResult);

            data.putString(EXTRA_PAY_RESULT_DESCRIPTION, getIntent().getStringExtra(EXTRA_PAY_RESULT_DESCRIPTION));

            data.putString(EXTRA_PAY_AMOUNT, getIntent().getStringExtra(EXTRA_PAY_AMOUNT));

            data.putString(EXTRA_PAY_NAME, getIntent().getStringExtra(EXTRA_PAY_NAME));

            data.putString(EXTRA_PAY_TIME, getIntent().getStringExtra(EXTRA_PAY_TIME));

            data.putString(EXTRA_PAY_METHOD, getIntent().getStringExtra(EXTRA_PAY_METHOD));

            resultFragment.setArguments(data);

            showFragment(resultFragment, QuickPayResultFragment.TAG);

        } else {

            setResult(RESULT_CANCELED);

            finish();

        }

    }

    @Override
    protected int getContainerId() {
        return R.id.fragment_container;
    }

    public static void start(Activity activity, int payResult, String payResultDescription, String payAmount, String payName,
                             String payTime, String payWay) {

        Intent intent = new Intent(activity, QuickPayResultActivity.class);

        intent.putExtra(EXTRA_PAY_RESULT, payResult);

        intent.putExtra(EXTRA_PAY_RESULT_DESCRIPTION, payResultDescription);

        intent.putExtra(EXTRA_PAY_AMOUNT, payAmount);

        intent.putExtra(EXTRA_PAY_NAME, payName);

        intent.putExtra(EXTRA_PAY_TIME, payTime);

        intent.putExtra(EXTRA_PAY_METHOD, payWay);

        activity.startActivityForResult(intent, REQUEST_CODE);

    }

    /**
     * Returns null when the back stack is empty or the top entry has no name; otherwise it returns
     * the fragment whose tag equals that name.
     */
    @Override
    protected Fragment getCurrentFragment() {

        FragmentManager supportFragmentManager = getSupportFragmentManager();

        String topTag = findTopFragmentTag();

        if (!TextUtils.isEmpty(topTag)) {

            return supportFragmentManager.findFragmentByTag(topTag);

        }

        return null;

  }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_pay_result);

        Intent intent = getIntent();
        if (intent == null) {
            setResult(RESULT_CANCELED);

            finish();
        }

        // Read before setupTitleBar and addResultFragment, which both depend on it.
        mPayResult = getIntent().getIntExtra(EXTRA_PAY_RESULT, 0);

        setupTitleBar();

        addResultFragment();
    }

    @Override
    public void onBackPressed() {
        // Only reports the back press; without the super call the activity stays open.
        Analytics.reportBackPressed();
    }

}
