package com.bratavik.android.truck.manager.ui.reports;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.adapter.BaseListAdapter;
import com.bratavik.android.truck.manager.database.OrmDBHelper;
import com.bratavik.android.truck.manager.ui.ServerResponseFragment;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * Paged ranking page of the report center (ReportActivity): the condition bar and its panels of
 * {@link BaseReportFragment}, a PullToRefreshListView with a header view, and an EmptyView.
 * Pulling down asks for page 1 again, pulling up for the next page. The ranking pages name the
 * same hooks and calls differently; each alias passes on to the one that does the work.
 */
public abstract class ReportListFragment<E> extends BaseReportFragment implements
        PullToRefreshBase.OnRefreshListener2<ListView> {

    protected static final int DEFAULT_PAGE_SIZE = 30;
    protected static final int FIRST_PAGE = 1;

    /** The page layout (createContentView). */
    protected View rootView;

    protected EmptyView emptyView;

    /** Range start and end under the names of the driver ranking; see BaseReportFragment. */
    protected long beginDate;

    protected long endDate;

    /** Date type of the range under the name of the truck statistics page. */
    protected int timeType;

    /** Whether the condition bar has been set up to be used (kept by the page). */
    protected boolean conditionBarShown;

    protected int pageSize = DEFAULT_PAGE_SIZE;

    protected int pageIndex = FIRST_PAGE;

    private PullToRefreshListView refreshListView;

    private View headView;

    private boolean headShown;

    private BaseListAdapter<E> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = createContentView();
        refreshListView = (PullToRefreshListView) rootView.findViewById(getListViewId());
        headView = createHeadView();
        if (headView != null) {
            refreshListView.getRefreshableView().addHeaderView(headView, null, false);
            headShown = true;
        }
        emptyView = createEmptyView();
        refreshListView.setAdapter(getAdapter());
        refreshListView.setOnRefreshListener(this);
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        onInitListView();
        initViews();
        return rootView;
    }

    @Override
    protected void readTimeArguments() {
        super.readTimeArguments();
        syncDates();
    }

    @Override
    public void onTimeRangeChanged(int dateType, long startTime, long endTime, boolean reset) {
        super.onTimeRangeChanged(dateType, startTime, endTime, reset);
        syncDates();
        onDateChanged(dateType, startTime, endTime, reset);
    }

    private void syncDates() {
        beginDate = startTime;
        endDate = endTime;
        timeType = dateType;
    }

    /** The range was changed on the condition bar (after the fields are set). */
    public void onDateChanged(int dateType, long beginDate, long endDate, boolean byUser) {
        onTimeChanged(dateType, beginDate, endDate, byUser);
    }

    public void onTimeChanged(int type, long start, long end, boolean apply) {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onVisibilityChanged(hidden);
    }

    /** The page was hidden (true) or shown again (false). */
    public void onVisibilityChanged(boolean hidden) {
    }

    /** Runs after the views are made: injection, title bar, condition bar, first request. */
    protected abstract void initViews();

    protected abstract int getListViewId();

    protected View createContentView() {
        return getContentView();
    }

    protected View getContentView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.base_report_list_activity, null);
    }

    /** The header row above the list, or null. */
    protected View createHeadView() {
        return null;
    }

    protected EmptyView createEmptyView() {
        return (EmptyView) rootView.findViewById(R.id.empty_view);
    }

    protected void onInitListView() {
    }

    /** The list (made with the content view). */
    protected PullToRefreshListView createListView() {
        return refreshListView;
    }

    protected BaseListAdapter<E> getAdapter() {
        if (adapter == null) {
            adapter = new BaseListAdapter<E>(getActivity()) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    return getItemView(position, convertView);
                }
            };
        }
        return adapter;
    }

    protected View getItemView(int position, View convertView) {
        return convertView;
    }

    public boolean isSameItem(E item1, E item2) {
        return isSameDriver(item1, item2);
    }

    public boolean isSameDriver(E item1, E item2) {
        return false;
    }

    // ---- paging ----

    /** Asks for one page; paged is true for a page after the first. */
    protected void loadRankingData(int page, int pageSize, boolean paged) {
        requestRanking(page, pageSize, paged);
    }

    protected void requestRanking(int page, int pageSize, boolean paged) {
    }

    /** Asks for the current page. */
    protected void requestPage() {
        loadListData();
        loadRankingData(pageIndex, pageSize, pageIndex > FIRST_PAGE);
    }

    /** Runs before each page request (e.g. the page's other requests). */
    protected void loadListData() {
    }

    protected void setPage(int page) {
        pageIndex = page;
    }

    protected void setPageIndex(int page) {
        pageIndex = page;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        setPage(FIRST_PAGE);
        requestPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        setPage(pageIndex + 1);
        requestPage();
    }

    /**
     * A page arrived: page 1 replaces the rows, a later page is appended; a short page turns
     * pulling up off until the next refresh. A page 1 that starts with the row already shown
     * first is told to be the latest.
     */
    protected void updateList(boolean paged, List<E> data) {
        int size = data == null ? 0 : data.size();
        if (pageIndex == FIRST_PAGE && size > 0 && getAdapter().getCount() > 0
                && isSameItem(data.get(0), (E) getAdapter().getItem(0))) {
            showToast(getString(R.string.label_already_latest_data));
        }
        if (pageIndex > FIRST_PAGE) {
            if (size == 0) {
                showToast(getString(R.string.label_no_more_data));
            } else {
                getAdapter().addData(data);
            }
        } else {
            getAdapter().setData(data);
        }
        refreshListView.setMode(size < pageSize ? PullToRefreshBase.Mode.PULL_FROM_START
                : PullToRefreshBase.Mode.BOTH);
        updateEmptyState();
    }

    protected void bindRankingData(boolean paged, List<E> data) {
        updateList(paged, data);
    }

    /** Removes the rows (before a new range or item is loaded). */
    protected void clearData() {
        getAdapter().setData(null);
    }

    private void updateEmptyState() {
        if (emptyView != null) {
            emptyView.setVisibility(getAdapter().getCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    public void showEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    // ---- loading state ----

    /** The request answered: the loading dialog and the pull spinner stop. */
    protected void stopLoading() {
        dismissLoading();
        onRefreshComplete();
    }

    protected void onRefreshComplete() {
        refreshListView.onRefreshComplete();
    }

    protected void stopRefreshing() {
        stopLoading();
    }

    protected void stopPullRefresh() {
        onRefreshComplete();
    }

    protected void hideLoadingView() {
        dismissLoading();
    }

    public void showError(String message, int code) {
        showErrorMessage(message, code);
    }

    // ---- header ----

    protected void setHeadVisible(boolean visible) {
        if (headView == null || visible == headShown) {
            return;
        }
        if (visible) {
            refreshListView.getRefreshableView().addHeaderView(headView, null, false);
        } else {
            refreshListView.getRefreshableView().removeHeaderView(headView);
        }
        headShown = visible;
    }

    protected void setHeaderEnabled(boolean enabled) {
        setHeadVisible(enabled);
    }

    // ---- host ----

    public Activity getHostActivity() {
        return getActivity();
    }

    public boolean isAttached() {
        return isAdded();
    }

    public boolean isViewAlive() {
        return isAdded() && getView() != null;
    }

    protected OrmDBHelper getDbHelper() {
        return ((ServerResponseFragment) getActivity()).getDbHelper();
    }

    /** The list is not refreshed from the report menu; the option panel has nothing to reload. */
    @Override
    public void reloadData() {
        onNoDateRange();
    }

    public void onNoDateRange() {
        onLoadComplete();
    }

    public void onLoadComplete() {
    }
}
