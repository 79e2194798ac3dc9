/*
 * Lets the user search truck brands by keyword, with paged results, and returns the chosen one to
 * the caller as JSON. A search-button tap resets paging and requests page 1. BrandSearchCallback
 * hands each outcome back through a weak reference. handleSearchResponse advances pageIndex,
 * replaces or appends adapter rows depending on loadingMore, and re-arms pendingRefresh through
 * refreshList. The load-more gesture issues at most one request per handled response, because it
 * consumes pendingRefresh. Tapping a row opens a confirm dialog whose confirm click finishes with
 * RESULT_OK.
 */
package com.bratavik.android.truck.manager.ui.traffic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.TruckRequests;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.net.entity.TruckBandSearchEntity;
import com.bratavik.android.truck.manager.net.entity.TruckBandSearchResponse;
import com.bratavik.android.truck.manager.ui.BaseActivity;
import com.bratavik.android.truck.manager.util.JsonUtils;
import com.bratavik.android.truck.manager.util.KeyboardUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.ConfirmDialog;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.bratavik.android.truck.manager.view.refresh.PullRefreshLayout;
import com.bratavik.android.utils.ComponentUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import app.monitor.Analytics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NewTrafficBrandSearchActivity extends BaseActivity {

    private static final String TAG = "TrafficBrandSearchActivity";

    public static final String EXTRA_BRAND_ITEM = "brand_item";

    private static final int FIRST_PAGE = 1;
    private static final int DEFAULT_PAGE_SIZE = 20;
    private static final int PAGE_SIZE_LIMIT = 6;

    @BindView(R.id.search_edit)
    EditText mSearchEdit;

    @BindView(R.id.content_error)
    TextView mContentError;

    @BindView(R.id.search_btn)
    Button mSearchBtn;

    @BindView(R.id.help_layout)
    RelativeLayout mHelpLayout;

    @BindView(R.id.search_result_layout)
    LinearLayout mSearchResultLayout;

    @BindView(R.id.list_view)
    ListView mResultListView;

    @BindView(R.id.refresh_layout)
    PullRefreshLayout mRefreshLayout;

    @BindView(R.id.llEmpty)
    View mEmptyView;

    @BindView(R.id.manual_search_text)
    TextView mAnualText;

    private BrandResultAdapter resultAdapter;

    /**
     * Every path here keeps this at DEFAULT_PAGE_SIZE, 20.
     */
    private int pageSize = DEFAULT_PAGE_SIZE;

    /**
     * Next page to request. It is bumped only after a page returns items. On an error it stays
     * put, so the next load-more asks for the same page.
     */
    private int pageIndex = FIRST_PAGE;


    /**
     * Set by refreshList once a response or error has been handled, and cleared when the listener
     * consumes it. While it is false, load-more gestures send nothing; that includes the time
     * before the first search.
     */
    private boolean pendingRefresh = false;


    /**
     * False for a button-started search and true for requests started by the listener. It decides
     * whether results replace or append rows, and whether an empty page shows the no-more-data
     * toast.
     */
    private boolean loadingMore = false;


    /**
     * Static and holding only a weak reference, so a pending request does not keep the activity
     * alive. Both outcomes dismiss the loading indicator and then hand off to the activity.
     */
    private static class BrandSearchCallback implements BaseApi.ResponseCallback<TruckBandSearchResponse> {

        private WeakReference<NewTrafficBrandSearchActivity> activityRef;

        BrandSearchCallback(NewTrafficBrandSearchActivity activity)
        {
            activityRef = new WeakReference<NewTrafficBrandSearchActivity>(activity);
        }

        @Override
        public void onResult(int errorCode, TruckBandSearchResponse response) {
            final NewTrafficBrandSearchActivity activity = activityRef.get();
            // The request can finish after the activity was destroyed or collected. In that case
            // nothing is touched, not even the loading indicator.
            if (null == activity || activity.isActivityDestroyed()) {
                return;
            }

            activity.dismissLoading();
            activity.handleSearchResponse(response);
        }

        @Override
        public void onError2(int statusCode, Throwable error) {
            final NewTrafficBrandSearchActivity activity = activityRef.get();
            if (null == activity || activity.isActivityDestroyed()) {
                return;
            }

            activity.dismissLoading();
            activity.handleSearchError(statusCode);
        }
    }

    private static class BrandResultAdapter extends BaseAdapter {

        private List<TruckBandSearchEntity> items = new ArrayList<>();

        private Context context;

        BrandResultAdapter(Context context)
        {
            this.context = context;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public TruckBandSearchEntity getItem(int position) {
            return items != null ? items.get(position) : null;
        }

        /**
         * With update true the list is cleared first, so a fresh search replaces the rows; with
         * false the new page is appended. Null or empty input adds nothing, so updateItems(true,
         * null) just empties the list. Listeners are notified in every case, so the ListView and
         * its empty view refresh.
         */
        public void updateItems(boolean update, List<TruckBandSearchEntity> items)
        {
            if (update) {
                this.items.clear();
            }

            if (items != null && !items.isEmpty()) {
                this.items.addAll(items);
            }

            this.notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when one is given and inflates only for a new row. It then fills in
         * the brand name and a detail line formatted from series, power, type and drive type.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (null == convertView) {
                convertView = LayoutInflater.from(context).inflate(R.layout.traffic_brand_search_result_item, null);
            }

            TextView brand = (TextView) convertView.findViewById(R.id.brand_name);
            TextView detail = (TextView) convertView.findViewById(R.id.detail);

            TruckBandSearchEntity item = items.get(position);
            brand.setText(item.getBand());

            detail.setText(context.getString(R.string.label_truck_brand_item_detail,
                    item.getSeries(), item.getPower(), item.getType(), item.getDriveType()));

            return convertView;
        }
    }


    /**
     * Pull-to-refresh stays off and only load-more is on. The list shows mEmptyView whenever the
     * adapter has no rows.
     */
    private void initResultList() {
        mRefreshLayout.setRefreshAndLoadMoreEnabled(false, true);
        mResultListView.setAdapter(resultAdapter);
        mResultListView.setEmptyView(mEmptyView);

        mRefreshLayout.setOnRefreshLoadMoreListener(refreshListener);

        mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Analytics.onItemViewClicked(parent, view, position, id);
                // The row is read from the list's own adapter; a null item opens no dialog.
                final TruckBandSearchEntity item = (TruckBandSearchEntity) parent.getAdapter().getItem(position);
                if (null != item) {
                    // The dialog title is band and type joined with no separator, and its message
                    // is the model. Only the dialog's click listener returns the item and closes
                    // this screen.
                    ComponentUtils.showDialog(ConfirmDialog.newInstance(item.getBand()+item.getType(), item.getModel(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Analytics.onViewClicked(v);
                            returnBrand(item);
                        }
                    }), getSupportFragmentManager(), "TrafficBrandConfirmDialog");
                }
            }
        });
    }

    /**
     * Re-arms the load-more gate before calling finishPendingRefresh on the layout, so the next
     * load-more gesture will request the current pageIndex.
     */
    private void refreshList() {
        pendingRefresh = true;
        mRefreshLayout.finishPendingRefresh();
    }

    private void handleSearchError(int statusCode) {
        // Paging keeps its current values here, so a retry through load-more asks for the same
        // page. The result area is not made visible on this path.
        ToastUtils.showErrorCode(this, statusCode);

        setPaging(pageIndex, pageSize);
        refreshList();
    }

    /**
     * Example: a first search gets 20 rows, so pageIndex goes from 1 to 2 and the rows replace the
     * list. A load-more then asks for page 2, gets 20 rows, pageIndex becomes 3 and the rows are
     * appended. A null body or null data list takes the paths below without throwing.
     */
    private void handleSearchResponse(TruckBandSearchResponse response) {
        if (response == null) {
            ToastUtils.showNetworkError(this);
        } else if (response.isSuccess()) {
            final List<TruckBandSearchEntity> entityList = response.getData();
            final boolean hasItems = entityList != null && !entityList.isEmpty();
            // 是否搜索到数据
            if (hasItems) {
                // Pre-increment, so the stored index already names the next page to fetch.
                setPaging(++pageIndex, pageSize);
                resultAdapter.updateItems(!loadingMore, entityList);
            } else {
                // 设置是否可以加载更多
                if (loadingMore) {
                    showToast(getString(R.string.label_no_more_data));
                } else if (!resultAdapter.isEmpty()) {
                    resultAdapter.updateItems(true, null);
                }
                // Load-more is turned off after any empty page, whether from a fresh search or a
                // load-more. The next button search turns it back on.
                mRefreshLayout.setRefreshAndLoadMoreEnabled(false, false);
            }
        } else {
            // The server reported a failure: its message is shown, and paging and rows stay as
            // they were.
            showToast(response.getMessage());
        }

        // Runs for every outcome in this method. It reveals the result area that search hid, and
        // re-arms the load-more gate.
        mSearchResultLayout.setVisibility(View.VISIBLE);
        refreshList();
    }

    private void searchBrands(int size, int pageIndex) {
        // The field is read at call time, so a load-more uses whatever text is in the box then,
        // together with the stored page index.
        final String query = mSearchEdit.getText().toString();
        requestBrands(query, size, pageIndex);
    }

    private void setPaging(int pageIndex, int pageSize) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    private void finishWithResult(Intent result) {
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any non-empty text enables the button, whitespace included, because the text is not
            // trimmed.
            if (!TextUtils.isEmpty(s)) {
                mSearchBtn.setEnabled(true);
            } else {
                mSearchBtn.setEnabled(false);
            }
        }
    };

    private OnRefreshLoadMoreListener refreshListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // Consumes the gate so one handled response allows only one new request.
            if (pendingRefresh) {
                pendingRefresh = false;
                // Every request started by the listener counts as a load-more, so its rows are
                // appended.
                loadingMore = true;
                searchBrands(pageSize, pageIndex);
            }
        }

        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            // Load-more and refresh share one path.
            onRefresh(refreshLayout);
        }
    };

    private void returnBrand(TruckBandSearchEntity item) {
        // The caller receives the item serialized by JsonUtils under EXTRA_BRAND_ITEM, with
        // RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_BRAND_ITEM, JsonUtils.toJsonOrNull(item));
        finishWithResult(intent);
    }

    private void requestBrands(String query, int limit, int pageIndex) {
        TruckRequests.searchBrandByKeyword(this, query, limit, pageIndex,
                new BrandSearchCallback(this));
    }

    /**
     * The result comes back to the caller's onActivityResult with the given requestCode. Leaving
     * by back press sets no result, so the caller sees RESULT_CANCELED.
     */
    public static void start(Activity activity, int requestCode)
    {
        activity.startActivityForResult(new Intent(activity, NewTrafficBrandSearchActivity.class), requestCode);
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.traffic_band_search_layout);
        // Binding has to follow setContentView so the ids resolve against this layout.
        ButterKnife.bind(this);

        final TitleBar title = TitleBar.createThemed(this);
        title.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                // The keyboard is hidden before the screen goes back.
                KeyboardUtils.hideKeyboard(v);
                onBackPressed();
            }
        });

        title.setTitle(getString(R.string.label_truck_brand), 1);

        mAnualText.setVisibility(View.GONE);

        mSearchEdit.addTextChangedListener(searchTextWatcher);
        // The adapter must exist before initResultList attaches it to the list.
        resultAdapter = new BrandResultAdapter(this);
        initResultList();
    }

    @OnClick(R.id.search_btn)
    public void search(View view) {
        KeyboardUtils.hideKeyboard(mSearchEdit);

        mHelpLayout.setVisibility(View.GONE);
        mSearchResultLayout.setVisibility(View.INVISIBLE);

        loadingMore = false;
        setPaging(FIRST_PAGE, DEFAULT_PAGE_SIZE);
        mRefreshLayout.setRefreshAndLoadMoreEnabled(false, true);

        // The callback dismisses this on either outcome, provided the activity is still alive.
        showLoading(this);
        searchBrands(DEFAULT_PAGE_SIZE, FIRST_PAGE);
        Analytics.onViewClicked(view);
    }

    @Override
    public void onEventMainThread(TitleHolder titleHolder)
    {
        // The screen closes after handleEvent, whatever the event holds.
        handleEvent(titleHolder);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Reports the back press to analytics before the default handling.
        Analytics.reportBackPressed();
        super.onBackPressed();
    }

}
