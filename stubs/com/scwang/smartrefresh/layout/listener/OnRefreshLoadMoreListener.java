// Stand-in for com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener (SmartRefreshLayout 1.x, not on Maven Central).
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
