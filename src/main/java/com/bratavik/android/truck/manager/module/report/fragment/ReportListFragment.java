/*
 * Base for report list screens that also carry the report filter behaviour of
 * ReportFilterFragment. onCreateView inflates the content layout, finds the refresh layout and
 * list inside it, adds a header container and the empty view, then hands over to the subclass's
 * initViews. Rows are built by the subclass's createItemView through an internal adapter, and list
 * taps pass through the final onItemClick to onItemSelected. Requests go to the subclass's
 * requestData; each response is expected to pass through beginLoading and then handleLoadedData,
 * which also fills the adapter, appending later pages and replacing the list for the first page.
 * As in the paged list base, gestures are gated by a loading flag that responses set and requests
 * clear.
 */
package com.bratavik.android.truck.manager.module.report.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.bratavik.android.truck.manager.adapter.ListAdapter;
import com.bratavik.android.truck.manager.database.OrmDBHelper;
import com.bratavik.android.truck.manager.module.report.ReportResources.IdRes;
import com.bratavik.android.truck.manager.module.report.ReportResources.LayoutRes;
import com.bratavik.android.truck.manager.module.report.ReportResources.StringRes;
import com.bratavik.android.truck.manager.ui.ServerResponseFragment;
import com.bratavik.android.truck.manager.util.ViewUtils;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.truck.manager.view.refresh.PullRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import app.monitor.Analytics;

import java.util.List;

public abstract class ReportListFragment<E> extends ReportFilterFragment implements OnRefreshLoadMoreListener,
        AdapterView.OnItemClickListener {

    protected static final int REFRESH_ONLY = 1;
    protected static final int REFRESH_AND_LOAD = 2;
    /**
     * Starting value of pageSize; refreshWithEmptyCheck divides by the current pageSize, so
     * setPageSize changes its page arithmetic too.
     */
    protected static final int DEFAULT_PAGE_SIZE = 30;
    protected static final int FIRST_PAGE = 1;

    protected int pageIndex = FIRST_PAGE;
    protected int pageSize = DEFAULT_PAGE_SIZE;
    protected ListView listView;
    protected PullRefreshLayout refreshLayout;
    /**
     * Holds the whole content view from createContentView, not a list header; the refresh layout,
     * list and empty view are all looked up inside it.
     */
    protected View headerView;
    protected EmptyView emptyView;
    private View emptyContainerView;
    private FrameLayout headerContainer;// 保存头部的容器


    /**
     * 加载中状态flag
     */
    private boolean loading;
    private int refreshMode = REFRESH_AND_LOAD;
    protected boolean headerShown = true;
    /**
     * Becomes true only after a non-null container from createHeaderView has been added, so while
     * it stays false addEmptyViewToList may run again on later beginLoading calls.
     */
    private boolean emptyViewAdded = false;

    protected abstract View createHeaderView();

    /**
     * 查找并返回emptyView
     */
    protected EmptyView findEmptyView() {
        // Looks the empty view up in the content view; subclasses can override this to supply a
        // different one.
        return (EmptyView) ViewUtils.findView(headerView, IdRes.empty_view);
    }

    /**
     * Requires an empty view and hides it at first. When isEmptyViewOnlyWhenNoHeader is true it is
     * attached here at creation; otherwise beginLoading attaches it on the first response.
     */
    private void initEmptyView() {
        emptyView = findEmptyView();
        if (emptyView == null) {
            throw new RuntimeException("you must init empty");
        } else {
            emptyView.setVisibility(View.GONE);
            if (!emptyViewAdded && shouldShowEmptyView() && isEmptyViewOnlyWhenNoHeader()) {
                addEmptyViewToList();
            }
        }
    }

    /**
     * Adds a fresh createHeaderView result to the header container only if it has no parent, then
     * makes emptyView the list's empty view so the list shows it when its adapter has no data.
     */
    private void addEmptyViewToList() {
        emptyContainerView = createHeaderView();
        if (emptyContainerView != null && emptyContainerView.getParent() == null) {
            headerContainer.addView(emptyContainerView);
            emptyViewAdded = true;
        }
        listView.setEmptyView(emptyView);
    }

    private class ReportListAdapter<E> extends ListAdapter {

        ReportListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row creation is handed to the subclass with the position and any recycled view.
            return createItemView(position, convertView);
        }

    }

    private ReportListAdapter adapter;

    /**
     * Creates one adapter lazily and returns that same instance on each call, which
     * handleLoadedData and the page recount rely on.
     */
    protected ListAdapter getAdapter() {
        if (adapter == null) {
            adapter = new ReportListAdapter(getActivity());
        }

        return adapter;
    }

    protected abstract View createItemView(int position, View convertView);

    protected abstract int getListViewId();

    protected abstract int getRefreshLayoutId();

    protected void setRefreshMode(int mode) {
        this.refreshMode = mode;
    }

    protected View createContentView() {
        return View.inflate(getActivity(), LayoutRes.base_report_list_activity, null);
    }

    private void initRefreshAndList() {
        // Both are looked up in the content view, so getRefreshLayoutId and getListViewId must
        // name ids inside the createContentView layout.
        refreshLayout = (PullRefreshLayout) headerView.findViewById(getRefreshLayoutId());
        listView = (ListView) headerView.findViewById(getListViewId());
        listView.setAdapter(getAdapter());
        refreshLayout.setRefreshAndLoadMoreEnabled(true, true);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        listView.setOnItemClickListener(this);

        // set up list view
        if (headerContainer == null) {
            // Created only once and reused if onCreateView runs again.
            headerContainer = new FrameLayout(getActivity());
            headerContainer.setLayoutParams(
                    new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                            AbsListView.LayoutParams.WRAP_CONTENT));
        }
        listView.addHeaderView(headerContainer);

        // createHeaderView is called here and again by addEmptyViewToList, so each call should
        // return a new view or null; a view that already has a parent is not added the second
        // time.
        emptyContainerView = createHeaderView();
        if (emptyContainerView != null) {
            headerContainer.addView(emptyContainerView);
        }
        initEmptyView();
    }

    /**
     * Hiding always removes the container; showing adds it only when it is currently removed, so
     * repeated true calls add no duplicates.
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

    protected void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    protected void setViewVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void setLoading(boolean loading) {
        this.loading = loading;
    }

    protected int getPageIndex() {
        return pageIndex;
    }

    /**
     * Casts the host activity, so this throws ClassCastException when the host is not a
     * ServerResponseFragment.
     */
    protected OrmDBHelper getDbHelper() {
        return ((ServerResponseFragment) getActivity()).getDbHelper();
    }

    protected void onBeginLoading() {
    }

    protected boolean isLoading() {
        return loading;
    }

    /**
     * Acts only after beginLoading has set the flag since the previous request, and clears it. It
     * resets to the first page and, like onLoadMore, passes true as the last argument; load-more
     * stays disabled until handleLoadedData runs.
     */
    @Override
    public void onRefresh(RefreshLayout layout) {
        if (isLoading()) {
            loading = false;
            refreshLayout.setRefreshAndLoadMoreEnabled(true, false);
            onBeginLoading();
            setPageIndex(FIRST_PAGE);
            requestData(pageSize, FIRST_PAGE, true);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout layout) {
        if (isLoading()) {
            loading = false;
            refreshLayout.setRefreshAndLoadMoreEnabled(false, true);
            setPageIndex(pageIndex + 1);
            requestData(pageSize, pageIndex, true);
        }
    }

    protected abstract void requestData(int pageSize, int pageIndex, boolean isLoadMore);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The content view must exist before the list is wired, and initViews runs last so
        // subclasses can use headerView, listView, refreshLayout and emptyView.
        headerView = createContentView();
        initRefreshAndList();
        initViews();
        return headerView;
    }

    /**
     * 该方法在onCreateView方法结尾调用
     */
    protected abstract void initViews();

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Analytics.onItemViewClicked(parent, view, position, id);
        // Header rows added with addHeaderView(View) carry null data, so taps on the header
        // container are not forwarded.
        if (parent.getItemAtPosition(position) != null) {
            Object itemSelected = parent.getItemAtPosition(position);
            onItemSelected(itemSelected);
        }
    }

    protected void onItemSelected(Object selectedItem) {

    }

    /**
     * Sets pageIndex to the number of pages the adapter's rows fill at the current pageSize. e.g.
     * 45 rows with pageSize 30 give 1 full page plus a remainder, so pageIndex becomes 2; an exact
     * 60 also gives 2.
     */
    protected void refreshWithEmptyCheck() {
        //从最新刷新
        beginLoading();
        if (pageIndex > FIRST_PAGE) {
            int count = getAdapter().getCount();
            int currRefreshPage = count / pageSize;
            if (count % pageSize != 0) {
                currRefreshPage += 1;
            }
            setPageIndex(currRefreshPage);
        }
    }

    /**
     * Called when a response arrives. With the default overrides, where shouldShowEmptyView is
     * true and isEmptyViewOnlyWhenNoHeader is false, the empty view is attached here on the first
     * response rather than at creation.
     */
    protected void beginLoading() {
        loading = true;
        if (!emptyViewAdded && shouldShowEmptyView() && !isEmptyViewOnlyWhenNoHeader()) {
            addEmptyViewToList();
        }
        // The response can come after the fragment is detached; getString and dismissProgressDialog need an
        // attached fragment.
        if (isAdded()) {
            dismissProgressDialog();
            emptyView.setLabel(getString(StringRes.label_no_data_in_select_time));
            refreshLayout.finishPendingRefresh();
        }
    }

    protected boolean shouldShowEmptyView() {
        return true;
    }

    protected boolean isEmptyViewOnlyWhenNoHeader() {
        return false;
    }

    /**
     * Call after beginLoading for each response; pageIndex, already set by the gesture or caller,
     * decides whether values are appended or replace the list.
     */
    protected void handleLoadedData(boolean needRepeatCheck, List<E> values) {
        if (values != null) {
            if (pageIndex > FIRST_PAGE) {
                if (values.size() == 0) {
                    refreshLayout.setRefreshAndLoadMoreEnabled(true, false);
                    showToast(getString(StringRes.label_no_more_data));
                } else {
                    refreshLayout.setRefreshAndLoadMoreEnabled(true, true);
                }
            } else {
                if (refreshMode == REFRESH_ONLY) {
                    refreshLayout.setRefreshAndLoadMoreEnabled(true, false);
                } else {
                    refreshLayout.setRefreshAndLoadMoreEnabled(true, true);
                }
                // The comparison uses the old first row, so it has to happen before replaceItems
                // below swaps the data.
                if (needRepeatCheck) {
                    int count = getAdapter().getCount();
                    if (values.size() > 0 && count > 0) {
                        E newDataEntity = values.get(0);
                        E oldDataEntity = (E) getAdapter().getItem(0);
                        if (isSameItem(newDataEntity, oldDataEntity)) {
                            showToast(getString(StringRes.label_already_latest_data));
                        }
                    }
                }
            }
            if (pageIndex > FIRST_PAGE) {
                getAdapter().addAll(values);
            } else {
                // A first-page result replaces all rows and scrolls back to the top.
                getAdapter().replaceItems(values);
                listView.setSelection(0);
            }
        } else {
            // A null result disables load-more on any page and leaves the adapter unchanged.
            refreshLayout.setRefreshAndLoadMoreEnabled(true, false);
            if (pageIndex > FIRST_PAGE) {
                showToast(getString(StringRes.label_no_more_data));
            }
        }
    }

    /**
     * The default never reports a repeat, so the already-latest toast appears only in subclasses
     * that override this.
     */
    public boolean isSameItem(E newDataEntity, E oldDataEntity) {
        return false;
    }

    // The list's own reload; reloadData of ReportsPageContract is the page's option reload, which
    // the subclasses implement.
    protected void reloadList() {
        // pageIndex is not reset here; callers such as SignInReportFragment.refreshData set it to
        // FIRST_PAGE first.
        requestData(pageSize, 1, false);
    }

    protected void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
