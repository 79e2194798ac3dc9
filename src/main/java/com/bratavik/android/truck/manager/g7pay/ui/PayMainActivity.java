/*
 * Hosts the payment and bank-card screens as a stack of fragments and answers each page's listener
 * callbacks by pushing, popping or closing pages. Pages are added through addFragment, which uses
 * one string as both fragment tag and back-stack entry name, so getTopFragmentTag and
 * getTopFragment can read the current page from the back stack. A back-stack listener keeps the
 * title bar's title and back button in step with the top page, and onSaveInstanceState plus
 * setupFromBundle redo that after a restore. Each showPage call fetches the bank list once and
 * hands it to loader 1 as JSON. Leaving the flow is reported through broadcasts on the
 * "g7pay.payment.action" action.
 */
package com.bratavik.android.truck.manager.g7pay.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.g7pay.database.Bank;
import com.bratavik.android.truck.manager.g7pay.database.BindBank;
import com.bratavik.android.truck.manager.g7pay.net.BankDetailResponse;
import com.bratavik.android.truck.manager.g7pay.net.BaseHttpClientProxy;
import com.bratavik.android.truck.manager.g7pay.net.RequestHelper;
import com.bratavik.android.truck.manager.g7pay.net.entity.PayConfirmEntity;
import com.bratavik.android.truck.manager.g7pay.session.PaymentSession;
import com.bratavik.android.truck.manager.g7pay.ui.loader.BankLoader;
import com.bratavik.android.truck.manager.g7pay.ui.view.TitleBar;
import com.bratavik.android.truck.manager.utils.AppUtils;
import com.bratavik.android.truck.manager.utils.LogUtils;

import java.io.IOException;

public class PayMainActivity extends BaseActivity2 implements LoaderManager.LoaderCallbacks, BankCardDetailEditFragment.OnDetailActionListener,
        BankSelectionFragment.BankSelectionListener, BankUnbindFragment.BankUnbindListener, OrderPayFragment.PayConfirmListener,
        PayResultFragment.PayResultListener, BankCardListFragment.BankCardListListener, PayBindResultFragment.PayBindResultListener {

    /**
     * Read from the launching intent in onCreate and copied into the arguments of the fragments
     * this activity creates; each may be null when its extra is absent.
     */
    private String userId, orgCode, payBatch;

    /**
     * Amount passed to OrderPayFragment; 0 when the pay_money extra is missing.
     */
    private long payMoney;

    private TitleBar titleBar;

    /**
     * Set only when a saved bundle carries from_save_instance; it stops addFragment from popping
     * the restored back stack when showPage re-adds the first page.
     */
    private boolean fromSavedState = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.g7pay_main_activity);
        userId = getIntent().getStringExtra("user_id");
        orgCode = getIntent().getStringExtra("org_code");
        payMoney = getIntent().getLongExtra("pay_money", 0L);
        payBatch = getIntent().getStringExtra("pay_batch");
        // This runs last because showPage reads userId, orgCode, payMoney and payBatch when it
        // builds fragment arguments.
        setupFromBundle(savedInstanceState);
    }

    private void setupFromBundle(Bundle savedInstanceState) {
        // The title bar is created on every call, fresh start or restore, before showPage
        // registers the listener that updates it.
        titleBar = TitleBar.create(this);
        if (savedInstanceState != null) {
            boolean fromSaved = savedInstanceState.getBoolean("from_save_instance");
            //record that the activity is being restored from a saved state
            if (fromSaved) {
                fromSavedState = true;
            }
            // The stored tag is "" when the stack was empty at save time; isEmpty skips that case
            // and leaves the title bar untouched.
            String latestFragmentTag = savedInstanceState.getString("current_fragment");
            if (!TextUtils.isEmpty(latestFragmentTag)) {
                Fragment fragment = getFragmentManager().findFragmentByTag(latestFragmentTag);
                if (fragment != null && fragment instanceof BaseFragment) {
                    titleBar.setTitle(((BaseFragment) fragment).getTitle(), TitleBar.POS_MIDDLE);
                }
                // Result pages hide the back arrow, matching onBackPressed, which ignores back on
                // PayResultFragment and routes PayBindResultFragment to backFromBindResult.
                if (!latestFragmentTag.equals("PayResultFragment") && !latestFragmentTag.equals("PayBindResultFragment")) {
                    titleBar.setBackVisibility(View.VISIBLE, TitleBar.POS_LEFT);
                    titleBar.setOnBackClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PayMainActivity.this.onBackPressed();
                        }
                    });
                } else {
                    //show no back button
                    titleBar.setBackVisibility(View.GONE, TitleBar.POS_LEFT);
                }
            }
        }
        // On restore showPage runs again with the same page code; the fragment manager has already
        // restored that page, so addFragment finds its tag and, with fromSavedState set, leaves
        // the stack as it was.
        int pageIndex = getIntent().getIntExtra("page_code", 0);
        showPage(pageIndex);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The top tag is both the back-stack name and the fragment tag, so setupFromBundle can
        // look the fragment up by it directly.
        outState.putBoolean("from_save_instance", true);
        String fragmentTag = getTopFragment() == null ? "" : getTopFragment().getTag();
        outState.putString("current_fragment", fragmentTag);
    }

    private void showPage(int pageCode) {
        // A new listener is registered on each showPage call; it only updates the title bar when
        // the top entry resolves to a BaseFragment.
        getFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                Fragment top = getTopFragment();
                if (top != null && top instanceof BaseFragment) {
                    titleBar.setTitle(((BaseFragment) top).getTitle(), TitleBar.POS_MIDDLE);
                    if (!(top instanceof PayResultFragment || top instanceof PayBindResultFragment)) {
                        titleBar.setBackVisibility(View.VISIBLE, TitleBar.POS_LEFT);
                        titleBar.setOnBackClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                PayMainActivity.this.onBackPressed();
                            }
                        });
                    } else {
                        //show no back button
                        titleBar.setBackVisibility(View.GONE, TitleBar.POS_LEFT);
                    }
                }
            }
        });
        // Page code 0 opens the card list and 1 the order payment; any other code adds no page but
        // still loads the bank list.
        switch (pageCode) {
            case 0:
                BankCardListFragment listFragment = new BankCardListFragment();
                Bundle b = new Bundle();
                b.putString("user_id", userId);
                listFragment.setArguments(b);
                addFragment(listFragment, "BankCardListFragment");
                break;
            case 1:
                OrderPayFragment payFragment = new OrderPayFragment();
                Bundle bun = new Bundle();
                bun.putString("user_id", userId);
                bun.putLong("pay_money", payMoney);
                bun.putString("pay_batch", payBatch);
                payFragment.setArguments(bun);
                addFragment(payFragment, OrderPayFragment.TAG);
                break;
        }
        //load bank info list
        loadBankList();
    }

    /**
     * Fetches the bank list over the network and passes the result to loader 1 as JSON in its
     * arguments bundle, from which onCreateLoader builds a BankLoader.
     */
    private void loadBankList() {
        RequestHelper.getBankInfoList(this, new BaseHttpClientProxy.PayLoaderCallBack() {

            @Override
            public void onSuccess(int requestId, Object data) {
                handleBankList(requestId, (BankDetailResponse) data);
            }

            public void handleBankList(int requestId, BankDetailResponse result) {
                // Each callback does nothing once the activity's state is saved, so no loader or
                // error UI is started after onSaveInstanceState.
                if (!PayMainActivity.this.isStateSaved()) {
                    try {
                        // If serialising throws, the error is only logged and the loader is not
                        // started.
                        String json = AppUtils.getMapper().writeValueAsString(result);
                        Bundle b = new Bundle();
                        b.putString("response", json);
                        // initLoader reuses an existing loader with id 1, so a later response in
                        // the same activity does not replace the first arguments.
                        getLoaderManager().initLoader(1, b, PayMainActivity.this);
                    } catch (IOException e) {
                        LogUtils.e("PayMainActivity", e);
                    }
                }
            }

            @Override
            public void onError(int requestId, Throwable error) {
                if (!PayMainActivity.this.isStateSaved()) {
                    showLoadError();
                }
            }

            @Override
            public void onSignatureError() {
                if (!PayMainActivity.this.isStateSaved()) {
                    onSignatureFailed();
                }
            }
        });
    }

    /**
     * Pushes a page unless one with the same tag exists; for an existing tag it pops back to that
     * entry, keeping it (flags 0) and dropping the fragment just built. E.g. with List, Edit,
     * Selection on the stack, adding "BankCardListFragment" pops Edit and Selection. After a
     * restore an existing page is left alone.
     */
    private void addFragment(Fragment fragment, String tag) {
        FragmentManager fm = getFragmentManager();
        if (fm.findFragmentByTag(tag) == null) {
            // addToBackStack(tag) names the entry after the fragment tag, which getTopFragmentTag
            // relies on.
            fm.beginTransaction().addToBackStack(tag).add(R.id.g7pay_fragment, fragment, tag).commit();
        } else if (!fromSavedState) {
            fm.popBackStack(tag, 0);
        }
    }

    /**
     * Returns the name of the newest back-stack entry, or null when the stack is empty.
     */
    private String getTopFragmentTag() {
        FragmentManager fm = getFragmentManager();
        if (fm.getBackStackEntryCount() == 0) {
            return null;
        } else {
            FragmentManager.BackStackEntry top = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1);
            return top.getName();
        }
    }

    @Override
    public void onBackPressed() {
        // Back depends on the top page: a card edit with input and the order payment ask first,
        // the card list closes the activity, the payment result ignores back, the bind result
        // returns to the list, and anything else uses the default pop.
        final Fragment fragment = getTopFragment();
        //bank card detail edit fragment should show confirm dialog while user click back.
        if (fragment != null) {
            String topTag = getTopFragmentTag();
            if ("BankCardDetailEditFragment".equals(topTag)) {
                // Without input the edit page falls through to the default back, which pops it.
                if (hasUnsavedCardEdits()) {
                    final BaseDialog dialog = showConfirmDialog(getString(R.string.label_add_bankcard_msg), getString(R.string.label_add_bankcard_continue), getString(R.string.label_add_bankcard_quit));
                    // This confirm action dismisses and pops one entry, the same action
                    // showConfirmDialog sets by default.
                    dialog.setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            getFragmentManager().popBackStack();
                        }
                    });
                    return;
                }
            } else if (OrderPayFragment.TAG.equals(topTag)) {
                final BaseDialog dialog = showConfirmDialog(getString(R.string.label_gpay_cancel),
                        getString(R.string.label_gpay_pay_continue), getString(R.string.label_add_bankcard_quit));
                // Confirming on the payment page tells listeners the payment was cancelled before
                // the activity closes.
                dialog.setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        broadcastCancelPayment();
                        finish();
                    }
                });
                return;
            } else if ("BankCardListFragment".equals(topTag)) {
                finish();
                return;
            } else if ("PayResultFragment".equals(topTag)) {
                return;
            } else if ("PayBindResultFragment".equals(topTag)) {
                backFromBindResult();
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * Receivers of g7pay.payment.action can tell this from the result broadcast in
     * onPayResultClosed by its cancel_payment extra instead of payment_type.
     */
    private void broadcastCancelPayment() {
        Intent i = new Intent("g7pay.payment.action");
        i.putExtra("cancel_payment", true);
        sendBroadcast(i);
    }

    /**
     * Null when the stack is empty or no fragment carries the top entry's name.
     */
    private Fragment getTopFragment() {
        String topFragmentTag = getTopFragmentTag();
        return topFragmentTag != null ? getFragmentManager().findFragmentByTag(topFragmentTag) : null;
    }


    /**
     * Shows a ConfirmDialog whose cancel button only dismisses and whose default confirm button
     * dismisses and pops one back-stack entry; callers set their own confirm action on the
     * returned dialog.
     */
    private BaseDialog showConfirmDialog(String message, String confirmLabel, String cancelLabel) {
        final ConfirmDialog dialog = new ConfirmDialog();
        dialog.setTitle(getString(R.string.label_default_dialog_title));
        dialog.setMessage(message);
        dialog.setCancelText(cancelLabel);
        dialog.setTitleColor(getResources().getColor(R.color.C1));
        dialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                getFragmentManager().popBackStack();
            }
        });
        dialog.setConfirmText(confirmLabel);
        dialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show(getFragmentManager(), "PayMainActivity");
        return dialog;
    }

    private boolean hasUnsavedCardEdits() {
        String topTag = getTopFragmentTag();
        if (!TextUtils.isEmpty(topTag)) {
            Fragment fragment = getFragmentManager().findFragmentByTag(topTag);
            // isAdded keeps a detached edit page from being asked for its input.
            if (fragment instanceof BankCardDetailEditFragment && fragment.isAdded()) {
                BankCardDetailEditFragment f = (BankCardDetailEditFragment) fragment;
                if (f.hasInput()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onBindSuccess(Bundle bundle) {
        PayBindResultFragment fragment = new PayBindResultFragment();
        // A null bundle shows nothing, so the bind result page is only ever added with arguments.
        if (bundle != null) {
            fragment.setArguments(bundle);
            addFragment(fragment, "PayBindResultFragment");
        }
    }

    @Override
    public void openDepositChooser() {
        BankSelectionFragment chooser = new BankSelectionFragment();
        addFragment(chooser, "BankSelectionFragment");
    }

    @Override
    public void onAddCardRequested() {
        BankCardDetailEditFragment detailFragment = new BankCardDetailEditFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        bundle.putString("org_code", orgCode);
        detailFragment.setArguments(bundle);
        addFragment(detailFragment, "BankCardDetailEditFragment");
    }

    @Override
    public void onUnbindRequested(BindBank entity, int positionToCall) {
        BankUnbindFragment unbindFragment = new BankUnbindFragment();
        Bundle bundle = new Bundle();
        bundle.putString("org_code", orgCode);
        // The bank entity travels as a Parcelable in the unbind page's arguments, together with
        // the org code.
        bundle.putParcelable("bank_entity", entity);
        unbindFragment.setArguments(bundle);
        addFragment(unbindFragment, "BankUnbindFragment");
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // Only id 1, started by loadBankList, gets a loader; any other id gets null.
        if (id == 1) {
            return new BankLoader(this, getLoaderKey(), args);
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    @Override
    public void onPayConfirmed(PayConfirmEntity entity, BindBank bank) {
        //show payment result page
        //add result fields to bundle
        if (entity != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("pay_status", entity);
            bundle.putString("bank_name", bank.getBankName());
            bundle.putString("bank_no", bank.getBankNo());
            bundle.putString("user_id", userId);
            bundle.putString("org_code", orgCode);
            PayResultFragment fragment = new PayResultFragment();
            fragment.setArguments(bundle);
            addFragment(fragment, "PayResultFragment");
        }
    }

    @Override
    public void onBankPicked(Bank bank) {
        //pass value to detail edit fragment.
        onBackPressed();
        String topTag = getTopFragmentTag();
        Fragment fragment = getFragmentManager().findFragmentByTag(topTag);
        if (fragment != null && fragment instanceof BankCardDetailEditFragment) {
            ((BankCardDetailEditFragment) fragment).setBank(bank);
        }
    }

    @Override
    public void onPayResultClosed(int status) {
        // Sends the final status (-1 when the result page had no entity) before finishing, so the
        // caller learns the outcome.
        Intent i = new Intent("g7pay.payment.action");
        Bundle bundle = new Bundle();
        bundle.putInt("payment_type", status);
        i.putExtras(bundle);
        sendBroadcast(i);
        finish();
    }

    @Override
    public void backFromBindResult() {
        //back to list fragment and refresh it
        if (getTopFragment() instanceof PayBindResultFragment) {
            FragmentManager manager = getFragmentManager();
            Fragment listFragment = manager.findFragmentByTag("BankCardListFragment");
            if (listFragment instanceof BankCardListFragment) {
                manager.popBackStack(listFragment.getTag(), 0);
                //refresh data.
                ((BankCardListFragment) listFragment).refreshList();
            }
        }
    }

    @Override
    public void backToCardList() {
        //back to list fragment
        FragmentManager manager = getFragmentManager();
        Fragment listFragment = manager.findFragmentByTag("BankCardListFragment");
        if (listFragment instanceof BankCardListFragment) {
            manager.popBackStack(listFragment.getTag(), 0);
            //refresh data.
            ((BankCardListFragment) listFragment).refreshList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, configuration changes included, not only when the payment flow
        // ends.
        PaymentSession.clear();
    }
}
