/*
 * Base for paged report list screens. onCreate inflates the content view, finds the refresh layout
 * and list view by ids that subclasses supply, and then lets the subclass start loading. Paging
 * runs from onRefresh or onLoadMore into the subclass's requestData; when a response arrives the
 * subclass calls beginLoading (or reload) and hands the rows to onDataLoaded, which replaces or
 * appends adapter rows and switches load-more on or off. The ready flag is cleared when a pull
 * starts and set again only in beginLoading, so a pull made while a request is pending is ignored.
 * A FrameLayout header container goes into the list at setup, and the subclass's header view is
 * put into it either then or on the first beginLoading.
 */
package com.bratavik.android.truck.manager.module.report;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.bratavik.android.truck.manager.adapter.ListAdapter;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.ui.BaseActivity;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.truck.manager.view.refresh.PullRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import app.monitor.Analytics;

/**
 * 报表的列表展示
 */
abstract class BaseReportListActivity<E> extends BaseActivity implements OnRefreshLoadMoreListener, AdapterView.OnItemClickListener {
    /**
     * MODE_LOAD_DISABLED has the same value as MODE_REFRESH_ONLY, so either one turns load-more
     * off after a first-page result in onDataLoaded.
     */
    protected static final int MODE_REFRESH_ONLY = 1;
    protected static final int MODE_LOAD_ENABLED = 2;
    protected static final int MODE_LOAD_DISABLED = MODE_REFRESH_ONLY;

    protected static final int DEFAULT_PAGE_SIZE = 10;

    private View contentView;

    protected PullRefreshLayout refreshLayout;

    protected EmptyView emptyView;

    protected ListView listView;
    private FrameLayout headerContainer;

    /**
     * Load-more stays on by default; subclasses change this with setRefreshMode before the first
     * response arrives.
     */
    private int refreshMode = MODE_LOAD_ENABLED;

    private boolean headerShown = true;

    private ReportAdapter adapter;

    /**
     * Starts false, so pulls made before the first beginLoading do nothing.
     */
    private boolean ready;

    /**
     * Page numbers start at 1; at page 1 onDataLoaded replaces the rows, and above 1 it appends
     * them.
     */
    protected int page = 1;

    protected int pageSize = DEFAULT_PAGE_SIZE;

    private View headerView;

    /**
     * Set by addHeader; beginLoading checks it so that a header deferred to load time is added
     * only once.
     */
    private boolean headerAdded = false;

    protected View createContentView() {
        return View.inflate(this, ReportResources.LayoutRes.base_report_list_activity, null);
    }

    protected abstract int getRefreshLayoutId();

    protected int getPage() {
        return page;
    }


    protected int getEmptyViewId() {
        return ReportResources.IdRes.empty_view;
    }

    /**
     * Creates the single adapter lazily, and both the list view and onDataLoaded share it.
     */
    protected ListAdapter getAdapter() {
        if (adapter == null) {
            adapter = new ReportAdapter(this);
        }
        return adapter;
    }

    protected abstract int getListViewId();

    protected abstract void initContent();

    private void initViews() {
        // The casts assume these ids name a PullRefreshLayout and a ListView inside the inflated
        // content view.
        refreshLayout = (PullRefreshLayout) contentView.findViewById(getRefreshLayoutId());
        listView = (ListView) contentView.findViewById(getListViewId());
        listView.setAdapter(getAdapter());
        refreshLayout.setRefreshAndLoadMoreEnabled(true,true);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        listView.setOnItemClickListener(this);
        if (headerContainer == null) {
            headerContainer = new FrameLayout(this);
            headerContainer.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT,
                    ListView.LayoutParams.WRAP_CONTENT));
        }

        listView.addHeaderView(headerContainer);
        // initEmptyView searches the activity's views, so setContentView must already have run,
        // which onCreate does before this call.
        initEmptyView();
    }

    protected void initEmptyView() {
        emptyView = findViewById(getEmptyViewId());
        if (emptyView == null) {
            throw new RuntimeException("you must init empty with getEmptyViewId()");
        }
        setViewVisible(emptyView, false);
        emptyView.setLabel(getString(ReportResources.StringRes.label_no_data_in_select_time));
        // When a subclass returns true, its header is built during setup; otherwise beginLoading
        // builds it on the first response.
        if (shouldAddHeader()) {
            addHeader();
        }
    }

    protected boolean shouldAddHeader() {
        return false;
    }

    private void addHeader() {
        headerView = createHeaderView();
        if (headerView != null) {
            headerContainer.addView(headerView);
        }
        headerAdded = true;
        // The empty view is attached to the list only here, so the list switches to it
        // automatically only after the header has been added.
        listView.setEmptyView(emptyView);
    }

    protected abstract View createHeaderView();


    @Override
    public void onRefresh(RefreshLayout l) {
        if (isReady()) {
            // Cleared before the request so that a second pull is ignored until beginLoading runs.
            ready = false;
            refreshLayout.setRefreshAndLoadMoreEnabled(true,
                    false);
            onRefreshStart();
            // The page is reset before the request so that onDataLoaded treats the result as a
            // first page and replaces the rows.
            setPage(1);
            requestData(pageSize, 1, true);
        }
    }

    protected void onRefreshStart() {

    }

    protected boolean isReady() {
        return ready;
    }

    /**
     * If either item is null, the two count as different; onDataLoaded uses this to spot an
     * unchanged first row.
     */
    public boolean isSameItem(E item1, E item2) {
        if (item1 == null || item2 == null) {
            return false;
        }
        return item1.equals(item2);
    }


    /**
     * Recomputes page from the rows held. Example with page size 10: 25 rows gives 3, 30 rows
     * gives 3. Both the remainder test and the division use pageSize.
     */
    protected void reload() {
        beginLoading();
        // Page 1 stays as it is. Above page 1, the page is derived from the adapter's row count,
        // so the next onLoadMore asks for the page after the rows already held. An empty adapter
        // gives page 0.
        if (page > 1) {
            int count = getAdapter().getCount();
            setPage(count % pageSize == 0 ? count / pageSize : count / pageSize + 1);
        }
    }

    /**
     * Call this when a response arrives. It re-arms ready, hides the loading state and ends the
     * pending pull.
     */
    protected void beginLoading() {
        if (!headerAdded && !shouldAddHeader()) {
            addHeader();
        }
        ready = true;
        hideLoading();
        refreshLayout.finishPendingRefresh();
    }

    protected void onDataLoaded(boolean refresh, List<E> entities) {

        if (entities != null) {
            // Above page 1 this is a load-more result: an empty list means there is nothing more,
            // so load-more is turned off and a toast is shown.
            if (page > 1) {
                if (entities.size() == 0) {
                    refreshLayout.setRefreshAndLoadMoreEnabled(true,false);
                    showToast(getString(ReportResources.StringRes.label_no_more_data));
                } else {
                    refreshLayout.setRefreshAndLoadMoreEnabled(true,true);
                }
            } else {
                if (refreshMode == MODE_REFRESH_ONLY) {
                    refreshLayout.setRefreshAndLoadMoreEnabled(true,false);
                } else {
                    refreshLayout.setRefreshAndLoadMoreEnabled(true,true);
                }
                if (refresh) {
                    int count = getAdapter().getCount();
                    // The new first row is compared with the current first row before replaceItems
                    // runs. A match on a pull refresh tells the user the data is already the
                    // latest.
                    if (entities.size() > 0 && count > 0 && isSameItem(entities.get(0), (E) getAdapter().getItem(0))) {
                        showToast(getString(ReportResources.StringRes.msg_already_latest_notification));
                    }
                }
            }
            if (page > 1) {
                getAdapter().addAll(entities);
            } else {
                getAdapter().replaceItems(entities);
            }
        } else {
            // A null list turns load-more off and leaves the adapter rows untouched; the toast
            // appears only for pages above 1.
            refreshLayout.setRefreshAndLoadMoreEnabled(true,false);
            if (page > 1) {
                showToast(getString(ReportResources.StringRes.label_no_more_data));
            }
        }
    }

    /**
     * Sends refresh=false, so onDataLoaded never shows the "already latest" toast for this load.
     */
    protected void loadData(boolean showLoading) {
        if (showLoading) {
            showProgressDialog(this);
        }
        requestFirstPage();
    }

    /**
     * Asks for page 1 with the page size chosen by setPageSize.
     */
    protected void requestFirstPage() {
        requestData(pageSize, 1, false);
    }

    protected void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    protected void setRefreshMode(int refreshMode) {
        this.refreshMode = refreshMode;
    }

    protected abstract void requestData(int pageSize, int page, boolean refresh);

    @Override
    public void onLoadMore(RefreshLayout l) {
        if (isReady()) {
            ready = false;
            // Refresh is disabled while the next page loads. Incrementing page before the request
            // means requestData gets the new page number and onDataLoaded sees page > 1.
            refreshLayout.setRefreshAndLoadMoreEnabled(false,true);
            setPage(page + 1);
            requestData(pageSize, page, true);
        }
    }

    /**
     * headerShown starts true because initViews adds the container. Hiding always calls
     * removeHeaderView, but showing re-adds the container only when it was hidden.
     */
    public void setHeaderVisible(boolean visible) {
        if (visible) {
            if (!headerShown) {
                listView.addHeaderView(headerContainer);
                headerShown = true;
            }
        } else {
            listView.removeHeaderView(headerContainer);
            headerShown = false;
        }
    }

    protected void setPage(int page) {
        this.page = page;
    }

    protected void setViewVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = createContentView();
        setContentView(contentView);
        initViews();
        initContent();
    }

    @Override
    public void onEventMainThread(TitleHolder event) {
        // Handles a TitleHolder event and then closes this screen.
        handleEventOnce(event);
        finish();
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Analytics.onItemViewClicked(parent, view, position, id);
        if (parent.getItemAtPosition(position) != null) {
            onItemSelected(parent.getItemAtPosition(position), position);
        }
    }

    protected void onItemSelected(Object item, int position) {

    }

    protected abstract View createItemView(int position, View convertView);

    /**
     * Only the row view comes from createItemView; the items themselves are stored by ListAdapter.
     */
    private class ReportAdapter<E> extends ListAdapter {
        ReportAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return createItemView(position, convertView);
        }
    }
}
