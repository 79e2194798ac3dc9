/*
 * Shows a paged list of per-vehicle oil summaries from the server, with pull-to-refresh and two
 * load-more triggers: the list's scroll helper and the refresh layout. onCreate binds the views,
 * installs the adapter and asks for page 1. requestOilInfo marks the screen busy and issues the
 * call; its callback replaces the rows on page 1 or appends them otherwise, and sets hasMore and
 * the load-more switch from whether the page came back short. The fields currentPage, idle,
 * hasMore and canLoad are shared by every callback: the page is advanced before a load-more
 * request and rolled back or recomputed from the row count when it fails.
 */
package com.bratavik.android.truck.manager.smart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api2.AppApi;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.smart.entity.OilInfoEntity;
import com.bratavik.android.truck.manager.smart.entity.OilInfoItemEntity;
import com.bratavik.android.truck.manager.smart.entity.OilInfoResponse;
import com.bratavik.android.truck.manager.ui.ServerResponseFragment;
import com.bratavik.android.truck.manager.util.ListScrollListener;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.util.ViewUtils;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.bratavik.android.truck.manager.view.refresh.PullRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import app.monitor.Analytics;

import java.util.ArrayList;
import java.util.List;

public class OilInfoActivity extends ServerResponseFragment implements ListScrollListener.LoadMoreListener, com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener {

    /**
     * Passed to the scroll helper as its load-more offset.
     */
    private static final int PRELOAD_COUNT = 10;
    /**
     * Rows asked for per page; a page returning fewer rows than this counts as the last one, and
     * resetPageAfterFailure also uses it to turn a row count back into a page number.
     */
    private static final int PAGE_SIZE = 20;
    private static final int FIRST_PAGE = 1;

    @BindView(R.id.empty)
    EmptyView mEmptyView;

    @BindView(R.id.refresh_layout)
    PullRefreshLayout mRefreshLayout;

    @BindView(R.id.listview)
    ListView mListView;

    private OilInfoAdapter adapter;

    /**
     * 1-based page counter; both load-more paths increment it before sending the request, and the
     * failure paths undo that.
     */
    private int currentPage = FIRST_PAGE;
    /**
     * Sent to the server as the page size, while the short-page check compares against PAGE_SIZE,
     * so the two must stay equal.
     */
    private int pageSize = PAGE_SIZE;

    /**
     * Starts false and is set true by any successful response that carries data, then back to
     * false when its rows number fewer than PAGE_SIZE; the scroll-triggered onLoadMore does
     * nothing while it is false.
     */
    private boolean hasMore = false;
    /**
     * Cleared just before each request and set again in both callbacks, so scroll, refresh and
     * load-more cannot start a second request while one is running.
     */
    private boolean idle = true;
    private ListScrollListener pagingHelper;

    /**
     * Set by finishRefresh once a response arrives; onRefresh clears it, so repeated refresh callbacks
     * start only one request.
     */
    private boolean canLoad;

    /**
     * Owns its own row list: setItems replaces the contents and addItems appends to them.
     */
    private static class OilInfoAdapter extends BaseAdapter {

        /**
         * A field equal to this string is shown as "--", just like an empty one, instead of being
         * formatted.
         */
        private static final String EMPTY_VALUE = "-1";
        private List<OilInfoItemEntity> items = new ArrayList<>();
        private Context context;

        OilInfoAdapter(Context context) {
            this.context = context;
        }

        /**
         * A null or empty page is ignored without a change notification, so the rows already shown
         * stay.
         */
        public void addItems(List<OilInfoItemEntity> items) {
            if (items != null && items.size() > 0) {
                this.items.addAll(items);
                notifyDataSetChanged();
            }
        }

        /**
         * Clears first, so passing null leaves the list empty; it notifies in every case, which
         * lets updateEmptyState show the empty view.
         */
        public void setItems(List<OilInfoItemEntity> items) {
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public OilInfoItemEntity getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids shift whenever setItems replaces the rows.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are; the four text views are looked up again on
            // every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.oil_info_list_item_layout, parent, false);
            }
            TextView carNumberView = (TextView) ViewUtils.findView(convertView, R.id.car_number);
            TextView averageOilValueView = (TextView) ViewUtils.findView(convertView, R.id.average_oil_value);
            TextView addOilCountValueView = (TextView) ViewUtils.findView(convertView, R.id.add_oil_count_value);
            TextView lessOilExceptionValueView = (TextView) ViewUtils.findView(convertView, R.id.exception_less_oil_value);

            OilInfoItemEntity itemEntity = getItem(position);
            if (null != itemEntity) {
                carNumberView.setText(itemEntity.getCarNum());

                // Example: "" or "-1" gives "--", while "47" is passed into the average-oil format
                // string.
                if (TextUtils.isEmpty(itemEntity.getAverageValue()) || EMPTY_VALUE.equals(itemEntity.getAverageValue())) {
                    averageOilValueView.setText("--");
                } else {
                    averageOilValueView.setText(context.getString(R.string.label_smart_oil_info_avg_oil, itemEntity.getAverageValue()));
                }
                if (TextUtils.isEmpty(itemEntity.getAddValue()) || EMPTY_VALUE.equals(itemEntity.getAddValue())) {
                    addOilCountValueView.setText("--");
                } else {
                    // The refuel count and the low-oil exception count both use the same count
                    // format string.
                    addOilCountValueView.setText(context.getString(R.string.label_reports_event_count_formatter, itemEntity.getAddValue()));
                }
                if (TextUtils.isEmpty(itemEntity.getExceptionValue()) || EMPTY_VALUE.equals(itemEntity.getExceptionValue())) {
                    lessOilExceptionValueView.setText("--");
                } else {
                    lessOilExceptionValueView.setText(context.getString(R.string.label_reports_event_count_formatter, itemEntity.getExceptionValue()));
                }
            }

            return convertView;
        }
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.label_smart_oil_info_title);
    }

    /**
     * Starts this screen from the given activity with no extras.
     */
    public static void launch(Activity startFrom) {
        Intent intent = new Intent(startFrom, OilInfoActivity.class);
        startFrom.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oil_info_activity);
        ButterKnife.bind(this);
        TitleBar titleBar = TitleBar.create(this);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                onBackPressed();
            }
        });
        titleBar.setTitle(getString(R.string.label_smart_oil_info_title), TitleBar.POS_MIDDLE);
        initListView();
        // The helper is built after initListView, so it wraps a list that already has its adapter;
        // it reports near-end scrolling to onLoadMore(int).
        pagingHelper = new ListScrollListener(this, mListView);
        pagingHelper.setLoadMoreOffset(PRELOAD_COUNT);
        pagingHelper.setLoadMoreListener(this);
        // The first load shows the progress dialog and passes showNoMoreData false, so a short
        // first page leaves load-more on without a toast. Until it answers, canLoad stays false
        // and the refresh layout's callbacks do nothing.
        requestOilInfo(0L, 0L, false, currentPage, false);
    }

    /**
     * showNoMoreData decides whether a short page turns load-more off and shows a toast;
     * scrollToNextPage suppresses the progress dialog for scroll-triggered loads. The call sends
     * pageSize and requestPage.
     */
    private void requestOilInfo(long startTime, long endTime, final boolean showNoMoreData, final int requestPage, final boolean scrollToNextPage) {
        if (!scrollToNextPage) {
            showProgressDialog(this, true);
        }
        // Set before the call so the callbacks and the load triggers see a request in flight.
        idle = false;
        AppApi.getOilSummary(OilInfoActivity.this, pageSize, requestPage, 0L, 0L, new BaseApi.ResponseCallback<OilInfoResponse>() {
            @Override
            public void onError2(int statusCode, Throwable e) {
                hideLoading();
                idle = true;
                // Recomputes currentPage from the rows already shown, and through finishRefresh
                // sets canLoad back to true.
                resetPageAfterFailure();
                ToastUtils.showErrorByCode(OilInfoActivity.this, statusCode);
                updateEmptyState();
            }

            @Override
            public void onResult(int statusCode, OilInfoResponse response) {
                hideLoading();
                idle = true;
                finishRefresh();
                if (null != response) {
                    if (response.isSuccess()) {
                        OilInfoEntity oilInfoEntity = response.getData();
                        if (null != oilInfoEntity) {
                            List<OilInfoItemEntity> items = oilInfoEntity.getResult();
                            // Assumed true for any response with data; only a short row list below
                            // turns it off.
                            hasMore = true;
                            if (null != items) {
                                // Example: 12 rows is fewer than 20, so hasMore becomes false. On
                                // the refresh-layout paths load-more is then switched off and a
                                // toast is shown; on the scroll path it stays on.
                                if (items.size() < PAGE_SIZE) {
                                    hasMore = false;
                                    if (showNoMoreData) {
                                        mRefreshLayout.setRefreshAndLoadMoreEnabled(true, false);
                                        ToastUtils.showShortRes(OilInfoActivity.this, R.string.label_smart_oil_info_no_more_data);
                                    } else {
                                        mRefreshLayout.setRefreshAndLoadMoreEnabled(true, true);
                                    }
                                } else {
                                    mRefreshLayout.setRefreshAndLoadMoreEnabled(true, true);
                                }
                            }
                            // Chooses replace or append by currentPage, not requestPage: page 1
                            // replaces the rows and later pages append.
                            if (currentPage == FIRST_PAGE) {
                                adapter.setItems(items);
                            }else {
                                adapter.addItems(items);
                            }
                        }
                    } else {
                        ToastUtils.showMessageDedup(OilInfoActivity.this, response.getMessage(), Toast.LENGTH_SHORT);
                        // Undoes the increment made before a load-more request, so the same page
                        // is asked for again next time.
                        --currentPage;
                    }
                } else {
                    ToastUtils.showNoDataError(OilInfoActivity.this);
                    --currentPage;
                }
                // Runs after every result, so the empty view follows whatever rows the adapter now
                // holds.
                updateEmptyState();
            }
        });
    }

    /**
     * Replaces the list with two hard-coded sample rows without contacting the server.
     */
    private void fillSampleData(){
        List<OilInfoItemEntity> items = new ArrayList<>();
        OilInfoItemEntity sample = new OilInfoItemEntity();
        sample.setCarNum("川A12345");
        sample.setAverageValue("47L");
        sample.setAddValue("8次");
        sample.setExceptionValue("7次");
        OilInfoItemEntity sample2 = new OilInfoItemEntity();
        sample2.setCarNum("川A19765");
        sample2.setAverageValue("23L");
        sample2.setAddValue("3次");
        sample2.setExceptionValue("5次");
        items.add(sample);
        items.add(sample2);
        adapter.setItems(items);
    }

    private void initListView() {
        // Both gestures start enabled; the response handler narrows them afterward.
        mRefreshLayout.setRefreshAndLoadMoreEnabled(true, true);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        adapter = new OilInfoAdapter(OilInfoActivity.this);
        mListView.setAdapter(adapter);
    }

    /**
     * Example: 45 rows gives 45/20 = 2 remainder 5, so page 3. Exactly 40 rows gives page 2. On
     * page 1 nothing changes unless more than one page of rows is shown.
     */
    private void resetPageAfterFailure(){
        // Called first so canLoad is set again even though the error path skips the code in
        // onResult.
        finishRefresh();
        // Only recomputes when the page has moved past 1 or more than one page of rows is shown.
        if (currentPage > FIRST_PAGE || adapter.getCount() > PAGE_SIZE) {
            //恢复原来的页码
            int dataCount = adapter.getCount();
            int pageToReset = dataCount % PAGE_SIZE == 0 ? (dataCount / PAGE_SIZE) : (dataCount / PAGE_SIZE) + 1;
            setCurrentPage(pageToReset);
        }
    }

    /**
     * Re-arms the refresh-layout callbacks through canLoad and asks the layout to end its pending
     * refresh.
     */
    private void finishRefresh() {
        canLoad = true;
        mRefreshLayout.finishPendingRefresh();
    }

    private void setCurrentPage(int page) {
        this.currentPage = page;
    }

    /**
     * Scroll-driven load: nextPage is ignored and currentPage is advanced here instead. It runs
     * only when idle and hasMore, without the progress dialog and without the no-more-data toast.
     */
    @Override
    public void onLoadMore(int nextPage) {
        //onLoadMore由Listview的滚动事件触发，触发时当前页加1
        if (idle && hasMore) {
            ++currentPage;
            requestOilInfo(0L, 0L, false, currentPage, true);
        }
    }

    /**
     * Shows the no-data view with the no-data-in-selected-time label when the adapter has no rows,
     * and hides it otherwise.
     */
    private void updateEmptyState() {
        if (adapter.isEmpty()) {
            mEmptyView.showNoData();
            mEmptyView.setLabel(getString(R.string.label_no_data_in_select_time));
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Refresh callback: goes back to page 1 when idle and turns load-more off until the response turns it
     * back on. If a request is already running, canLoad stays false until it ends.
     */
    @Override
    public void onRefresh(RefreshLayout layout) {
        if (canLoad) {
            canLoad = false;
            mRefreshLayout.setRefreshAndLoadMoreEnabled(true, false);
            if (idle) {
                currentPage = FIRST_PAGE;
                requestOilInfo(0L, 0L, true, currentPage, false);
            }
        }
    }

    /**
     * Unlike onRefresh it leaves canLoad set, so idle alone blocks overlap here; refresh stays off
     * until a response that has rows switches it back on.
     */
    @Override
    public void onLoadMore(RefreshLayout layout) {
        if (canLoad) {
            mRefreshLayout.setRefreshAndLoadMoreEnabled(false, true);
            if (idle) {
                ++currentPage;
                requestOilInfo(0L, 0L, true, currentPage, false);
            }
        }
    }

    @Override
    public void onEventMainThread(TitleHolder titleHolder) {
        handleEventOnce(titleHolder);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Reports the back press to analytics before the default back handling.
        Analytics.reportBackPressed();
        super.onBackPressed();
    }
}
