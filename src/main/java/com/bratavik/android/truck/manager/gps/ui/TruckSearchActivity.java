/*
 * Searches trucks over the network on each edit of the search bar and opens a page for the truck
 * the user picks. The text watcher sends trimmed, non-empty text to searchTrucks and empty text to
 * showHistory. At most one request is kept live, because a new search and a return to history both
 * cancel the previous one. Picked plates go into HistoryAdapter and are saved through
 * RomCacheUtils. Tapping a result opens one of three destinations depending on whether the truck
 * has GPS and on its service status, and Back returns from results to history before it leaves the
 * screen.
 */
package com.bratavik.android.truck.manager.gps.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.adapter.HistoryAdapter;
import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.TruckApi;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.map.TruckMapUtils;
import com.bratavik.android.truck.manager.module.myteam.util.MyTeamUtils;
import com.bratavik.android.truck.manager.net.entity.SearchedTruckEntity;
import com.bratavik.android.truck.manager.net.entity.SearchedTruckResponse;
import com.bratavik.android.truck.manager.ui.BaseActivity;
import com.bratavik.android.truck.manager.util.AppUrls;
import com.bratavik.android.truck.manager.util.KeyboardUtils;
import com.bratavik.android.truck.manager.util.RomCacheUtils;
import com.bratavik.android.truck.manager.util.ViewUtils;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.bratavik.android.truck.manager.web.InnerWebViewActivity;
import com.bratavik.android.utils.ComponentUtils;
import com.bratavik.android.view.CustomSearchView;

import app.monitor.Analytics;

import java.util.ArrayList;
import java.util.List;

public class TruckSearchActivity extends BaseActivity implements CustomSearchView.SearchCallback {


    @BindView(R.id.search_bar)
    protected CustomSearchView mSearchBar;
    @BindView(R.id.search_history_view)
    protected RelativeLayout mSearchHistoryView;
    @BindView(R.id.history_delete_btn)
    protected ImageView mHistoryDeleteBtn;
    @BindView(R.id.history_grid)
    protected GridView mHistoryGrid;
    @BindView(R.id.result_empty_view)
    protected EmptyView mResultEmptyView;
    @BindView(R.id.result_list_view)
    protected ListView mResultListView;
    /**
     * The in-memory history shown in the grid. Its contents are saved only when a result is picked
     * and cleared only through the delete button.
     */
    HistoryAdapter historyAdapter;
    TruckResultAdapter resultAdapter;
    /**
     * Handle of the latest search. searchTrucks and showHistory cancel it only while it has
     * neither timed out nor been cancelled.
     */
    RequestHandle searchTask;
    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Trimming makes text of only spaces count as empty, which shows the history instead
            // of searching.
            String searchText = s.toString().trim();
            if (!TextUtils.isEmpty(searchText)) {
                mSearchHistoryView.setVisibility(View.GONE);
                searchTrucks(searchText);
            } else {
                showHistory();
            }
        }
    };

    /**
     * Uses the bound fields, so it must run after ButterKnife.bind. Both adapters are created
     * before the closing showHistory call, which needs them.
     */
    private void setupViews() {
        TitleBar titleBar = TitleBar.from(this);
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleBar.setTitle(getPageTitle(), TitleBar.POS_MIDDLE);
        titleBar.setRightButtonVisible(false);

        // Typing reaches the search through the watcher, and the bar's clear and cancel actions
        // arrive through onActionClick.
        mSearchBar.addTextWatcher(searchTextWatcher);
        mSearchBar.setClickCallback(this);
        mSearchBar.setCancelVisible(false);
        mSearchBar.setSearchButtonVisible(false);
        mHistoryDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears both the saved history and the grid, but the history panel stays visible.
                RomCacheUtils.setHistoryStrings(null);
                historyAdapter.setHistory(null);
            }
        });

        mResultEmptyView.setLabel(getString(R.string.hint_truck_not_exist));
        mResultEmptyView.setDetail("");

        historyAdapter = new HistoryAdapter(this);
        mHistoryGrid.setAdapter(historyAdapter);
        mHistoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Setting the text fires the watcher, which starts a search for that entry.
                mSearchBar.setText(historyAdapter.getItem(position));
            }
        });

        resultAdapter = new TruckResultAdapter(this);
        mResultListView.setAdapter(resultAdapter);
        mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                KeyboardUtils.hideKeyboard(TruckSearchActivity.this);
                SearchedTruckEntity item = resultAdapter.getItem(position);
                if (item == null) {
                    return;
                }
                // The plate is added to the in-memory list, and then the whole list is saved.
                historyAdapter.addToHistory(item.carNumber);
                RomCacheUtils.setHistoryStrings(historyAdapter.getHistoryItems());
                // These are the same tests the result adapter uses for its status label. No GPS
                // number opens the feature page. A truck hidden by its service state opens the
                // renewal page when its expired flag is set, or the call-service dialog when it is
                // not. Any other truck opens its detail page.
                if (item.gpsNo <= 0) {
                    InnerWebViewActivity.startWithType(getActivity2(), AppUrls.getFeatureUrl(201), null, false, 2);
                } else if (MyTeamUtils.isHidden(item.isExpired, item.projectType, item.serviceType, item.restDays)) {
                    if (MyTeamUtils.isFlagSet(item.isExpired)) {
                        InnerWebViewActivity.startWithType(getActivity2(), AppUrls.getRenewServiceUrl(item.truckId, 10701), null, false, 3);
                    } else {
                        ComponentUtils.showDialog(TruckMapUtils.createCallServiceDialog(getActivity2()), getDialogFragmentManager(), "CallService");
                    }
                } else {
                    InnerWebViewActivity.start(getActivity2(), AppUrls.getTruckDetailUrl(getActivity2(), item.carNumber, String.valueOf(item.gpsNo), item.truckId), null, false);
                }
            }
        });

        showHistory();
    }

    private void showHistory() {
        // A running search is cancelled and its spinner hidden, so a late reply cannot cover the
        // history.
        if (searchTask != null && !searchTask.isTimedOut() && !searchTask.isCanceled()) {
            searchTask.cancel();
            hideLoading();
        }
        mSearchHistoryView.setVisibility(View.VISIBLE);
        mHistoryGrid.setVisibility(View.VISIBLE);
        // Empties the result list and hides the empty view, leaving only the history visible.
        resultAdapter.setItems(null);
        mResultEmptyView.setVisibility(View.GONE);
        historyAdapter.setHistory(RomCacheUtils.getHistoryStrings());
    }

    @Override
    public void onActionClick(int action) {
        // Clear returns to the history view and cancel only hides the keyboard; any other code is
        // ignored.
        switch (action) {
            case CustomSearchView.ACTION_CLEAR:
                showHistory();
                break;
            case CustomSearchView.ACTION_CANCEL:
                KeyboardUtils.hideKeyboard(getActivity2());
                break;
            default:
                break;
        }
    }

    protected void searchTrucks(String truckAlias) {
        // The spinner starts before any older request is cancelled, and only the new request's
        // result hides it through hideLoading.
        showProgress(true);
        mResultEmptyView.setVisibility(View.GONE);
        if (searchTask != null && !searchTask.isTimedOut() && !searchTask.isCanceled()) {
            searchTask.cancel();
        }

        searchTask = TruckApi.searchTruck(this, truckAlias, new BaseApi.ResponseCallback<SearchedTruckResponse>() {
            @Override
            public void onResult(int requestCode, SearchedTruckResponse data) {
                hideLoading();
                List<SearchedTruckEntity> resultItems = null;
                // A null response, a null payload, a null list and an empty list all end with an
                // empty adapter and the empty view showing.
                if (data != null && data.getData() != null) {
                    resultItems = data.getData().resultList;
                    if (resultItems != null) {
                        resultAdapter.setItems(resultItems);
                    }
                }
                if (resultItems == null || resultItems.isEmpty()) {
                    resultAdapter.setItems(null);
                    mResultEmptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError2(int requestCode, Throwable error) {
                // 4007: the search was cancelled, by a newer one or by showHistory.
                if (requestCode != 4007) {
                    showNetworkError();
                }
            }
        });
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.label_truck_search);
    }

    @Override
    public void onBackPressed() {
        Analytics.reportBackPressed();
        // From the results, Back returns to the history as long as there is saved history;
        // otherwise it leaves the screen.
        if (historyAdapter.getCount() > 0 && mSearchHistoryView.getVisibility() != View.VISIBLE) {
            showHistory();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_search);
        ButterKnife.bind(this);
        setupViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the soft keyboard if it is still open when the screen goes away.
        KeyboardUtils.hideKeyboard(this);
    }

    @Override
    public void onEventMainThread(TitleHolder event) {
        handleEventOnce(event);
        finish();
    }

    /**
     * Keeps its own list. setItems copies the given items into it, and null just clears it.
     */
    static class TruckResultAdapter extends BaseAdapter {
        private Context context;
        private List<SearchedTruckEntity> items = new ArrayList<SearchedTruckEntity>();

        TruckResultAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public SearchedTruckEntity getItem(int position) {
            // A position outside the list throws IndexOutOfBoundsException; the caller's null
            // check covers only null entries.
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setItems(List<SearchedTruckEntity> items) {
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Rows are reused, so each text view is set on every bind, empty strings included, so
            // a reused row never keeps another truck's status or alias.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.search_list_item, null);
            }
            final SearchedTruckEntity item = getItem(position);
            TextView truckNumView = (TextView) ViewUtils.findView(convertView, R.id.truck_num);
            TextView truckStatusView = (TextView) ViewUtils.findView(convertView, R.id.truck_status);
            TextView truckAlias = (TextView) ViewUtils.findView(convertView, R.id.truck_alias);

            truckNumView.setText(item.carNumber);
            // The status follows the same order as the click handler: no GPS shows unbound, a
            // hidden service state shows expired, and anything else shows no status.
            if (item.gpsNo <= 0) {
                truckStatusView.setText(R.string.label_gps_map_truck_status_unbind);
            } else if (MyTeamUtils.isHidden(item.isExpired, item.projectType, item.serviceType, item.restDays)) {
                truckStatusView.setText(R.string.label_service_is_out_of_date);
            } else {
                truckStatusView.setText("");
            }

            if (!TextUtils.isEmpty(item.alias)) {
                truckAlias.setText(item.alias);
            } else {
                truckAlias.setText("");

            }

            return convertView;
        }
    }

}
