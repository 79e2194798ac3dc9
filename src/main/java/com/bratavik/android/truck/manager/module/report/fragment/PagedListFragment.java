/*
 * Base for a paged ListView screen with pull-to-refresh and load-more, where subclasses supply the
 * layout ids, adapter, header view and the actual request. onCreateView checks the empty view,
 * wires the list and refresh layout, shows the loading state and asks requestData for the first
 * page. When a response arrives the subclass is expected to call beginLoading, which re-arms the
 * loading flag and ends the refresh animation, then handleLoadedData, which switches the gestures
 * and shows toasts. The loading flag is shared by the two gestures: each starts a request only
 * while it is true and clears it at once. pageIndex is advanced by load-more, reset by refresh and
 * reload, and recomputed from the adapter's row count by the refresh helpers.
 */
package com.bratavik.android.truck.manager.module.report.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.bratavik.android.truck.manager.adapter.ListAdapter;
import com.bratavik.android.truck.manager.module.report.ReportResources.StringRes;
import com.bratavik.android.truck.manager.ui.BaseLoadingFragment;
import com.bratavik.android.truck.manager.util.ViewUtils;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.truck.manager.view.refresh.PullRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public abstract class PagedListFragment<E> extends BaseLoadingFragment implements OnRefreshLoadMoreListener {

    /**
     * PAGE_SIZE is the starting value of pageSize and also the fixed divisor in
     * reloadAndRefreshCount and refreshWithEmptyCheck, even after setPageSize has changed
     * pageSize.
     */
    protected static final int PAGE_SIZE = 10;
    protected static final int FIRST_PAGE = 1;
    protected int pageIndex = FIRST_PAGE;
    protected int pageSize = PAGE_SIZE;
    /**
     * These are the values setRefreshMode expects; with REFRESH_ONLY a first-page result leaves
     * load-more disabled.
     */
    protected static final int REFRESH_ONLY = 1;
    protected static final int REFRESH_AND_LOAD = 2;
    protected static final long NO_ID = 0;

    /**
     * 加载中状态flag
     */
    private boolean loading;
    protected PullRefreshLayout refreshLayout;
    protected ListView listView;
    protected EmptyView emptyView;
    private FrameLayout headerContainer;
    private View headerView;
    /**
     * Caches the header's last measured height, which is applied as the empty view's top offset.
     */
    private int headerHeight = 0;
    private View separateLine;
    private int refreshMode = REFRESH_AND_LOAD;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The superclass builds the view; the empty view must exist in it and sit directly in a
        // RelativeLayout, because adjustEmptyViewTopMargin casts its layout params to
        // RelativeLayout.LayoutParams.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        emptyView = (EmptyView) view.findViewById(getEmptyViewId());
        if (emptyView == null) {
            throw new RuntimeException("you must init empty with getEmptyViewId()");
        } else {
            if (!(emptyView.getParent() instanceof RelativeLayout)) {
                throw new RuntimeException("the parent of emptyView is must be a RelativeLayout");
            }
        }
        // Views are wired before the first request so a response can reach refreshLayout and the
        // adapter; page 1 is requested as a non-load-more call.
        initViews(view);
        showLoading();
        requestData(pageSize, FIRST_PAGE, false);
        return view;
    }

    /**
     * Pushes the empty view down by the header's height so it appears below the header rather than
     * under it. The height is zero until the header has been laid out, so it is read in a global
     * layout listener.
     */
    private void adjustEmptyViewTopMargin() {
        // 重置emptyView位置
        emptyView.setPositionMode(true, 1);
        if (headerView != null) {
            // 需要兼容一下，之前的view的layout创建完才能获取height
            headerView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (emptyView != null) {
                                RelativeLayout.LayoutParams params
                                        = (RelativeLayout.LayoutParams) emptyView
                                        .getLayoutParams();
                                // e.g. a header laid out at 120 px gives topMargin 120 and
                                // headerHeight 120.
                                int newHeaderHeight = headerView.getHeight();
                                // 设置 emptyView 在自己的顶部外边距 margin
                                params.topMargin = newHeaderHeight;
                                headerHeight = newHeaderHeight;
                                emptyView.setLayoutParams(params);
                                emptyView.setViewInitTopPosition(headerHeight);
                                // While the height is still 0 the listener stays, so later layout
                                // passes retry; it is removed only once a nonzero height has been
                                // applied, using the older method name below Jelly Bean.
                                if (headerHeight != 0) {
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                        headerView.getViewTreeObserver().
                                                removeGlobalOnLayoutListener(this);
                                    } else {
                                        headerView.getViewTreeObserver().
                                                removeOnGlobalLayoutListener(this);
                                    }
                                }
                            }
                        }
                    });
        }
    }

    private void initViews(View view) {
        refreshLayout = (PullRefreshLayout) view.findViewById(getRefreshLayoutId());
        listView = (ListView) view.findViewById(getListViewId());
        // getAdapter is called here and again in the refresh helpers, so it has to return the same
        // adapter instance each time for the row counts to match the list.
        listView.setAdapter(getAdapter());
        // Both gestures start enabled; onRefresh, onLoadMore and handleLoadedData then switch them
        // for each request.
        refreshLayout.setRefreshAndLoadMoreEnabled(true, true);
        refreshLayout.setOnRefreshLoadMoreListener(this);


        // set up list view
        headerContainer = new FrameLayout(getActivity());
        headerContainer.setLayoutParams(
                new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.WRAP_CONTENT));
        // The container is added as a header even when createHeaderView returns null, so the list
        // always has this header row at position 0.
        listView.addHeaderView(headerContainer);

        headerView = createHeaderView();
        if (headerView != null) {
            headerContainer.addView(headerView);
        }
        // 重置emptyView位置
        adjustEmptyViewTopMargin();

        // A separator id of 0 means none; otherwise it is looked up inside the header view, and
        // refreshSeparatorVisibility depends on it.
        int separateLineId = getSeparateLineId();
        if (separateLineId != 0) {
            separateLine = ViewUtils.findView(headerView, separateLineId);
        }
    }

    protected abstract ListAdapter getAdapter();

    protected abstract View createHeaderView();

    protected abstract int getEmptyViewId();

    protected abstract int getRefreshLayoutId();

    protected abstract int getListViewId();

    /**
     * 当前页面的获取第一页数据的方法
     */
    protected abstract void loadFirstPage();

    protected abstract int getSeparateLineId();

    protected void setEmptyViewState(Context context, int type,
                                     EmptyView.ButtonClickListener buttonClickListener) {
        emptyView.showError(context, type, buttonClickListener);

    }

    /**
     * Shows the separator only when the adapter has rows and the empty view only when it has none;
     * screens whose getSeparateLineId returns 0 get a RuntimeException here and use
     * refreshEmptyVisibility instead.
     */
    protected void refreshSeparatorVisibility() {
        if (getSeparateLineId() == 0) {
            throw new RuntimeException("you must init separateLine view with getSeparateLineId");
        }
        emptyView.showNoData();
        if (getAdapter().getCount() == 0) {
            separateLine.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            separateLine.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    protected void refreshEmptyVisibility() {
        emptyView.showNoData();
        if (getAdapter().getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    protected int getPageIndex() {
        return pageIndex;
    }

    /**
     * Acts only when beginLoading has run since the last request; clearing the flag at once stops
     * repeated pulls from sending duplicate requests. Load-more stays disabled until
     * handleLoadedData enables it again.
     */
    @Override
    public void onRefresh(RefreshLayout layout) {
        if (isLoading()) {
            loading = false;
            // loadFirstPage runs before pageIndex is reset, so it still sees the previous page
            // index.
            loadFirstPage();
            pageIndex = FIRST_PAGE;
            refreshLayout.setRefreshAndLoadMoreEnabled(true, false);
            requestData(pageSize, pageIndex, false);
        }
    }

    public PullRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    /**
     * True from the moment beginLoading handles a response until the next refresh or load-more
     * clears it; it starts false, so no gesture sends a request before the first response.
     */
    protected boolean isLoading() {
        return loading;
    }

    /**
     * After a reload from the newest data, sets pageIndex to the number of pages the adapter's
     * rows fill. e.g. 25 rows with PAGE_SIZE 10 give 2 full pages plus a remainder, so pageIndex
     * becomes 3. On the first page nothing changes.
     */
    protected void reloadAndRefreshCount() {
        //从最新刷新
        beginLoading();
        refreshSeparatorVisibility();
        if (pageIndex > FIRST_PAGE) {
            int count = getAdapter().getCount();
            int currRefreshPage = count / PAGE_SIZE;
            if (count % PAGE_SIZE != 0) {
                currRefreshPage += 1;
            }
            setPageIndex(currRefreshPage);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout layout) {
        // Refresh is disabled during load-more so the two requests do not overlap; pageIndex is
        // advanced before the request and is what handleLoadedData later compares with FIRST_PAGE.
        if (isLoading()) {
            loading = false;
            refreshLayout.setRefreshAndLoadMoreEnabled(false, true);
            pageIndex += 1;
            requestData(pageSize, pageIndex, true);
        }
    }

    protected abstract void requestData(int pageSize, int pageIndex, boolean isLoadMore);

    /**
     * Same page recount as reloadAndRefreshCount, but it toggles only the empty view, for screens
     * without a separator.
     */
    protected void refreshWithEmptyCheck() {
        //从最新刷新
        beginLoading();
        refreshEmptyVisibility();
        if (pageIndex > FIRST_PAGE) {
            int count = getAdapter().getCount();
            int currRefreshPage = count / PAGE_SIZE;
            if (count % PAGE_SIZE != 0) {
                currRefreshPage += 1;
            }
            setPageIndex(currRefreshPage);
        }
    }

    /**
     * Called when a response arrives: re-arms the flag for the next gesture, hides the loading
     * indicator and ends any running refresh animation.
     */
    protected void beginLoading() {
        loading = true;
        hideLoading();
        refreshLayout.finishPendingRefresh();
    }


    /**
     * Only updates the refresh layout and shows toasts; putting values into the adapter is left to
     * the subclass. On later pages an empty list ends load-more with a no-more-data toast; on the
     * first page refreshMode decides whether load-more stays available.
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
                // Compares the first new item with the current first row, so it has to run before
                // the adapter receives the new values; a match shows the already-latest message.
                if (needRepeatCheck) {
                    int count = getAdapter().getCount();
                    if (values.size() > 0 && count > 0) {
                        E newDataEntity = values.get(0);
                        E oldDataEntity = (E) getAdapter().getItem(0);
                        if (isSameItem(newDataEntity, oldDataEntity)) {
                            showToast(getString(StringRes.msg_already_latest_notification));
                        }
                    }
                }
            }
        } else {
            // A null result disables load-more on any page; the toast appears only beyond the
            // first page.
            refreshLayout.setRefreshAndLoadMoreEnabled(true, false);
            if (pageIndex > FIRST_PAGE) {
                showToast(getString(StringRes.label_no_more_data));
            }
        }
    }

    public abstract boolean isSameItem(E newData, E oldData);

    protected void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    protected void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Restores the gestures for refreshMode and shows the loading indicator before the request
     * goes out.
     */
    protected void reloadData() {
        if (refreshMode == REFRESH_ONLY) {
            refreshLayout.setRefreshAndLoadMoreEnabled(true, false);
        } else {
            refreshLayout.setRefreshAndLoadMoreEnabled(true, true);
        }
        showLoading();
        // Always restarts at page 1 and resets pageIndex to match.
        pageIndex = FIRST_PAGE;
        requestData(pageSize, pageIndex, false);
    }

    protected void setRefreshMode(int mode) {
        this.refreshMode = mode;
    }
}
