/*
 * Lets the user type a search of at least three characters, fetch card cost records page by page
 * through BillApi.searchCardCosts, and open a chosen card's monthly summary. The search button
 * clears the list, resets the page and calls searchCards for page 1. Pulling up from the end of
 * the list calls the same method for the next page. The click handlers and the response callback
 * share the page, searchCondition and loadingMore fields, and the callback reads the page field,
 * not its argument, to decide whether to replace or append results. Tapping a row with a non-zero
 * amount passes its card and car numbers to SingleEtcCardCostSummaryByMonthActivity.
 */
package com.bratavik.android.truck.manager.ui.etc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.event.BusEvent;
import com.bratavik.android.truck.manager.adapter.BaseListAdapter;
import com.bratavik.android.truck.manager.net.request.BillApi;
import com.bratavik.android.truck.manager.net.request.ApiCallbacks;
import com.bratavik.android.truck.manager.net.entity.EtcSingleCardTotalCostEntity;
import com.bratavik.android.truck.manager.net.entity.EtcSingleCardTotalCostResponse;
import com.bratavik.android.truck.manager.ui.BaseActivity4;
import com.bratavik.android.truck.manager.utils.ToastUtils;
import com.bratavik.android.truck.manager.utils.AppUtils;
import com.bratavik.android.truck.manager.utils.ViewUtils;
import com.bratavik.android.truck.manager.view.MessageDialog;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * Searches ETC cards and opens the monthly cost summary of a chosen card.
 */

public class EtcCardSearchActivity extends BaseActivity4 {

    private PullToRefreshListView refreshListView;
    private TextView emptyView;
    private EditText searchInput;
    /**
     * Number of rows asked for per request; the first page and every later page use the same
     * value.
     */
    private int pageSize = 100;
    /**
     * One-based page last requested. A load-more request raises it first, and a failure or error
     * response lowers it by one, so the next pull asks for the same page again.
     */
    private int page = 1;
    private CardSearchAdapter adapter;
    /**
     * Set by onLoadFinished when a response or failure arrives and cleared when a pull-up starts a
     * request, so a pull-up made while a load-more request is pending does not start another.
     */
    private boolean loadingMore;
    private TextView searchButton;
    private ImageView clearIcon;
    private TextView searchTip;
    /**
     * Text of the last search, kept so load-more pages use the query that filled the list even if
     * the input has changed since.
     */
    private String searchCondition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.etc_card_search_activity);
        initViews();
        // Focus and the soft keyboard are requested right away so the user can type without
        // tapping the field.
        searchInput.requestFocus();
        showKeyboard();
    }

    private void initViews() {
        TitleBar titleBar = TitleBar.from(this);
        titleBar.setTitle(getString(R.string.label_etc_credit_card_manager), TitleBar.POS_MIDDLE);
        titleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // initial the list view
        refreshListView = (PullToRefreshListView)findViewById(R.id.list_view);
        // Only pulling up from the end is enabled because it drives paging; onPullDownToRefresh is
        // left empty.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull made before any request has finished only resets the indicator, because
                // loadingMore starts false and only onLoadFinished sets it.
                if (loadingMore) {
                    loadingMore = false;

                    // Pre-increments the page field so the callback sees the new page number and
                    // appends. Passing isLoadingMore as true skips the blocking loading dialog.
                    searchCards(pageSize, ++page, searchCondition, true);

                } else {
                    // Without this call the pull indicator would stay in its refreshing state.
                    refreshListView.onRefreshComplete();
                }
            }
        });

        adapter = new CardSearchAdapter(this);

        refreshListView.setAdapter(adapter);

        // The arguments (false, true) select the end loading layout, which matches the
        // PULL_FROM_END mode set above.
        ILoadingLayout headerLayout = refreshListView.getLoadingLayoutProxy(false, true);
        headerLayout.setPullLabel(getString(R.string.refresh_down_label));
        headerLayout.setReleaseLabel(getString(R.string.refresh_release_load_more_label));
        headerLayout.setRefreshingLabel(getString(R.string.refresh_refreshing_label));

        emptyView = (TextView)findViewById(R.id.empty_view);
        searchInput = (EditText)findViewById(R.id.edit_search);
        // The watcher uses clearIcon and searchButton, which are looked up further down in
        // initViews, so it relies on the text not changing before initViews returns.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty input hides the clear icon and disables search. Otherwise the icon shows,
                // and search is enabled only from three characters: "ab" keeps the button C5 and
                // disabled, while "abc" makes it C1 and enabled.
                if (TextUtils.isEmpty(editable.toString())) {
                    clearIcon.setVisibility(View.INVISIBLE);
                    searchButton.setTextColor(getResources().getColor(R.color.C5));
                    searchButton.setEnabled(false);
                } else {
                    clearIcon.setVisibility(View.VISIBLE);
                    if (editable.toString().length() >= 3) {
                        searchButton.setTextColor(getResources().getColor(R.color.C1));
                        searchButton.setEnabled(true);
                    } else {
                        searchButton.setTextColor(getResources().getColor(R.color.C5));
                        searchButton.setEnabled(false);
                    }
                }
            }
        });

        // initial the search button
        searchButton = (TextView)findViewById(R.id.search_btn);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //1.clear old result
                adapter.getItems().clear();
                adapter.notifyDataSetChanged();
                // The page is reset to 1 so the callback replaces the list instead of appending to
                // it.
                page = 1;
                //2.hide keyboard
                hideKeyboard();
                //3.hide search tip
                searchTip.setVisibility(View.GONE);
                //4.search
                String condition = searchInput.getText().toString();
                // Stored for later load-more pages; searchCards receives the same text directly
                // for this first request.
                searchCondition = condition;

                searchCards(pageSize, 1, condition, false);
            }
        });

        // initial the clear icon which is embed in search input
        clearIcon = (ImageView)findViewById(R.id.image_clear);
        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing goes through setText so the watcher above also hides the icon and
                // disables search.
                searchInput.setText("");
            }
        });

        searchTip = (TextView)findViewById(R.id.search_content_tip);


    }

    /**
     * Requests one page of results for condition. The pageSize and page arguments only shape the
     * request; the callback chooses replace or append from the page field, and isLoadingMore only
     * decides whether the blocking loading dialog is shown.
     */
    private void searchCards(int pageSize, int page, String condition, boolean isLoadingMore) {
        if (!isLoadingMore) {
            showLoadingDialog(this);
        }
        BillApi.searchCardCosts(this, pageSize, page, condition,
                new ApiCallbacks.ResponseCallback<EtcSingleCardTotalCostResponse>() {
            @Override
            public void onSuccess(int requestCode, EtcSingleCardTotalCostResponse response) {
                // Ignores responses that arrive after the activity is gone, so no views of a
                // destroyed page are touched.
                if (isPageDestroyed()) {
                    return;
                }
                // Called before the response is checked so the pull indicator stops and pull-up
                // paging is re-armed even for an error or null response.
                onLoadFinished();

                if (null != response) {
                    if (response.isSuccess()) {
                        dismissLoadingDialog();
                        List<EtcSingleCardTotalCostEntity> cards = response.getList();
                        // Later pages are always appended, and an empty later page only adds a
                        // no-more-data toast. On page 1 an empty result shows emptyView and a
                        // non-empty one replaces the items; for example, a search returning 0
                        // cards leaves the list the search button cleared and shows emptyView.
                        if (EtcCardSearchActivity.this.page > 1) {
                            if (cards.size() < 1) {
                                ToastUtils.showToast(EtcCardSearchActivity.this, R.string.label_no_more_data);
                            }
                            adapter.addItems(cards);
                        } else {
                            if (cards.size() < 1) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                                adapter.setItems(cards);
                            }

                        }
                    } else {
                        // An error on the first page shows the empty view. On any page the counter
                        // steps back so the next pull retries the same page.
                        if (EtcCardSearchActivity.this.page == 1) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        EtcCardSearchActivity.this.page--;
                        handleErrorResponse(response.getMessage(), response.getCode());
                        dismissLoadingDialog();
                    }
                }


            }

            @Override
            public void onFailure(int requestCode, Throwable cause) {
                if (isPageDestroyed()) {
                    return;
                }
                // Like an error response, a transport failure moves the page field back by one.
                EtcCardSearchActivity.this.page--;
                dismissLoadingDialog();
                onLoadFinished();
                // Reports the error by requestCode, because no response message exists for a
                // transport failure.
                AppUtils.showRequestError(EtcCardSearchActivity.this, requestCode);
            }
        });
    }

    /**
     * Marks that the last request has ended, which re-arms pull-up paging. It stops the refresh
     * indicator only if it is showing, since a first search never starts it.
     */
    private void onLoadFinished() {
        loadingMore = true;
        if (refreshListView.isRefreshing()) {
            refreshListView.onRefreshComplete();
        }

    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 asks the input method to show the keyboard without forcing it.
        imm.showSoftInput(searchInput, 0);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }


    @Override
    public void onEventMainThread(BusEvent event) {
        // Every bus event is passed to the base handling, and then this screen closes.
        handleBusEvent(event);
        finish();
    }

    @Override
    protected String getPageName() {
        return getString(R.string.label_etc_credit_card_manager);
    }


    /**
     * Binds each card into a recycled row layout. All listeners are set again on every bind, so a
     * recycled row always acts on its current entity.
     */
    private class CardSearchAdapter extends BaseListAdapter<EtcSingleCardTotalCostEntity> {

        CardSearchAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.etc_item_layout, parent, false);
            }

            final EtcSingleCardTotalCostEntity entity = getItems().get(position);
            ((TextView)ViewUtils.findView(convertView, R.id.label_car_number)).setText(getString(
                    R.string.label_car_num_mark, entity.getCarNum()));
            String formatFourNums = AppUtils.formatCardNumber(entity.getEtcCardNum());
            ((TextView)ViewUtils.findView(convertView, R.id.credit_card_num)).setText(getString(
                    R.string.label_etc_summary_credit_card, formatFourNums));
            ((TextView)ViewUtils.findView(convertView, R.id.debt_count)).setText(
                    AppUtils.formatAmount(entity.getAmount()));

            final TextView statusView = (TextView)ViewUtils.findView(convertView, R.id.credit_card_status);
            statusView.setText(getString(R.string.label_etc_credit_card_status, getStatusText(entity.getEtcStatus())));

            final ImageView helpIcon = (ImageView)ViewUtils.findView(convertView, R.id.status_help_icon);
            // The help dialog has a dismiss button and a positive button that passes a fixed phone
            // number to AppUtils.callPhone.
            helpIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MessageDialog dialog = MessageDialog.newInstance(
                            getString(R.string.label_etc_card_disabled_message),
                            getString(R.string.label_default_dialog_title)
                    );

                    dialog.setNegativeText(getString(R.string.label_known));
                    dialog.setPositiveText(getString(R.string.label_contact_custom_service));
                    dialog.setOnPositiveClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AppUtils.callPhone(EtcCardSearchActivity.this, "4000000000", false);
                        }
                    });
                    dialog.showDialog(getSupportFragmentManager(), "ContactServiceDialog");

                }
            });

            // Status 3 is the only value drawn in C2 with the help icon visible; every other
            // status uses C5 and hides the icon.
            if (3 == entity.getEtcStatus()) {
                statusView.setTextColor(getResources().getColor(R.color.C2));
                helpIcon.setVisibility(View.VISIBLE);
            } else {
                statusView.setTextColor(getResources().getColor(R.color.C5));
                helpIcon.setVisibility(View.GONE);
            }

            final TextView balanceDetail = (TextView)ViewUtils.findView(convertView, R.id.balance_detail);
            // A zero amount hides the balance detail marker, and the row click below checks that
            // marker. So a card with amount 0 cannot open its summary, while one with amount 1500
            // can.
            if (entity.getAmount() == 0) {
                balanceDetail.setVisibility(View.INVISIBLE);
            } else {
                balanceDetail.setVisibility(View.VISIBLE);
            }


            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (balanceDetail.getVisibility() == View.VISIBLE) {
                        openCostSummary(entity);
                    }
                }
            });

            return convertView;
        }

        private String getStatusText(int status) {
            // The status indexes directly into the etc_card_status array, so status 3 yields the
            // fourth entry; a negative status gives an empty string.
            return status >= 0 ? getResources().getStringArray(R.array.etc_card_status)[status] : "";
        }

    }

    /**
     * Passes only the card and car numbers, as the card_num and car_num extras.
     */
    private void openCostSummary(EtcSingleCardTotalCostEntity entity) {
        final Intent intent = new Intent(this, SingleEtcCardCostSummaryByMonthActivity.class);
        intent.putExtra("card_num", entity.getEtcCardNum());
        intent.putExtra("car_num", entity.getCarNum());
        startActivity(intent);
    }
}
