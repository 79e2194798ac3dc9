// Stand-in for com.scwang.smartrefresh.layout.api.RefreshLayout (SmartRefreshLayout 1.x, not on Maven Central): the
// pull-to-refresh / pull-up-to-load layout as its listeners and headers see it.
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public interface RefreshLayout {
    ViewGroup getLayout();

    RefreshState getState();

    RefreshLayout setRefreshHeader(RefreshHeader header);

    RefreshLayout setRefreshHeader(RefreshHeader header, int width, int height);

    RefreshLayout setRefreshFooter(RefreshFooter footer);

    RefreshLayout setRefreshFooter(RefreshFooter footer, int width, int height);

    RefreshHeader getRefreshHeader();

    RefreshFooter getRefreshFooter();

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);

    /** Starts refreshing as if the user had pulled down; false when refresh is disabled or busy. */
    boolean autoRefresh();

    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishRefresh(boolean success);

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMore(int delayed);

    RefreshLayout finishLoadMore(boolean success);

    /** Ends loading and marks that there is nothing more to load. */
    RefreshLayout finishLoadMoreWithNoMoreData();

    RefreshLayout setNoMoreData(boolean noMoreData);

    RefreshLayout resetNoMoreData();

    boolean isRefreshing();

    boolean isLoading();
}
