/*
 * Base screen for a paged list with pull-to-refresh and load-more. onCreate builds the view from
 * createContentView and checks that the empty view sits in a RelativeLayout. It then wires the
 * list, the optional header and the refresh layout, shows a loading dialog and asks the subclass
 * for the first page through requestData. Pull-down resets pageNo to FIRST_PAGE and pull-up
 * advances it, each only while the loading flag says no request is running. Only beginLoading,
 * called directly or through updatePageCount, sets that flag back, so a subclass calls it after
 * each response or later gestures are ignored; onDataLoaded decides which gestures stay enabled
 * and which toast appears.
 */
package com.bratavik.android.truck.manager.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.adapter.ListAdapter;
import com.bratavik.android.truck.manager.util.ViewUtils;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.truck.manager.view.refresh.PullRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

/**
 * list 显示基类。这个仅仅作为一个粗框架，子类一般还需要做额外的工作。
 */
public abstract class BaseListFragment<E> extends ServerResponseFragment implements com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener {

    /**
     * Number of items per page used by onCreate and reload, which always pass this value instead
     * of pageSize.
     */
    protected static final int DEFAULT_PAGE_SIZE = 10;
    /**
     * Pages are numbered from 1; a pageNo above this marks a load-more result in onDataLoaded and
     * updatePageCount.
     */
    protected static final int FIRST_PAGE = 1;
    protected static final long NO_ID = 0;
    protected PullRefreshLayout refreshLayout;
    protected ListView listView;
    protected EmptyView emptyView;
    protected int pageNo = FIRST_PAGE;
    protected int pageSize = DEFAULT_PAGE_SIZE;
    /**
     * Placeholder added as the list's first header; the subclass header view, if any, is placed
     * inside it.
     */
    private FrameLayout headerContainer;
    /**
     * Header height last applied as the empty view's top margin; it stays zero until the header
     * has been laid out with a nonzero height.
     */
    private int emptyTopMargin = 0;
    protected View rootView;
    /**
     * Despite the name, true means idle: a new request may start. onRefresh and onLoadMore only act when it is
     * true and clear it, and beginLoading sets it back once a response is handled.
     */
    private boolean loading;
    private View separateLine;
    /**
     * MODE_LOAD_MORE by default; with MODE_REFRESH, reload and first-page results keep load-more
     * disabled.
     */
    private int listMode = MODE_LOAD_MORE;
    protected static final int MODE_REFRESH = 1;
    protected static final int MODE_LOAD_MORE = 2;
    private View headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The refresh layout and list are later looked up inside this view by their ids, so the
        // layout must contain both.
        rootView = createContentView();
        setContentView(rootView);
        emptyView = (EmptyView) findViewById(getEmptyViewId());
        // The default id chain (getEmptyViewId, then getEmptyViewId2, then getEmptyId) ends at 0,
        // so a subclass overrides one of them to supply a real id.
        if (emptyView == null) {
            throw new RuntimeException("you must init empty with getEmptyViewId()");
        }
        // The RelativeLayout parent is required because adjustEmptyViewPosition casts the empty
        // view's layout params to RelativeLayout.LayoutParams.
        if (!(emptyView.getParent() instanceof RelativeLayout)) {
            throw new RuntimeException("the parent of emptyView is must be a RelativeLayout");
        }
        // Runs before the first request so refreshLayout and the adapter are set before any
        // response handling touches them.
        initViews();
        showLoadingDialog(this);
        // The loading flag starts false, so pull gestures are ignored until the response to this
        // first request reaches beginLoading.
        requestData(DEFAULT_PAGE_SIZE, FIRST_PAGE, false);
    }

    /**
     * 调整emptyview的位置，居中，但是在headerview的下面。
     */
    private void adjustEmptyViewPosition() {
        //居中，但是在header的下面。
        emptyView.setPositionMode(true, 1);
        // headerView comes from getHeaderView and is used here without a null check, so this is
        // only called when a header exists.
        ViewTreeObserver vto = headerView.getViewTreeObserver();
        // The header has no height until it is laid out, so the height is read in a global layout
        // listener. Each pass copies it into the empty view's top margin and initial position, and
        // the listener removes itself once the height is nonzero: a 120px header gives topMargin
        // 120 and no further callbacks.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @SuppressWarnings("deprecation")
            public void onGlobalLayout() {
                if (emptyView != null) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)emptyView.getLayoutParams();
                    int headerHeight = headerView.getHeight();
                    params.topMargin = headerHeight;
                    emptyTopMargin = headerHeight;
                    emptyView.setLayoutParams(params);
                    emptyView.setViewInitTopPosition(headerHeight);
                    // 如果高度已经初始化，则不需要监听layout。
                    if (emptyTopMargin != 0) {
                        ViewTreeObserver vto = headerView.getViewTreeObserver();
                        // removeOnGlobalLayoutListener exists from API 16 (Jelly Bean); older
                        // versions only have the deprecated removeGlobalOnLayoutListener.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            vto.removeGlobalOnLayoutListener(this);
                        } else {
                            vto.removeOnGlobalLayoutListener(this);
                        }
                    }
                }
            }
        });
    }

    /**
     * 生成视图结构。
     */
    protected abstract View createContentView();

    /**
     * 初始化视图。一般要进行listview的适配器设置。
     * 除此以外，还需要初始化一些视图元素。
     */
    private void initViews() {
        refreshLayout = (PullRefreshLayout) rootView.findViewById(getRefreshLayoutId());
        listView = (ListView) rootView.findViewById(getListViewId());
        listView.setAdapter(getAdapter());
        // Both gestures start enabled; onRefresh, onLoadMore, onDataLoaded and reload then toggle
        // them for each request.
        refreshLayout.setRefreshAndLoadMoreEnabled(true, true);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        if (headerContainer == null) {
            headerContainer = new FrameLayout(this);
            // AbsListView.LayoutParams are used because the container is added as a ListView
            // header.
            headerContainer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        }
        //添加一个占位元素。
        listView.addHeaderView(headerContainer);
        // getHeaderView may return null; the container then stays empty and the empty view keeps
        // its default position.
        headerView = getHeaderView();
        if (headerView != null) {
            headerContainer.addView(headerView);
            adjustEmptyViewPosition();
        }
        //获取子类实现的线条id.
        int separateLineId = getSeparateLineId();
        // The divider is searched inside the header view, so it must be part of the subclass
        // header; separateLine stays null when the id is 0.
        if (separateLineId != 0) {
            separateLine = ViewUtils.findView(headerView, separateLineId);
        }
    }

    /**
     * 为列表设置头部view
     */
    protected abstract View getHeaderView();

    /**
     * 得到下拉view的id
     */
    protected abstract int getRefreshLayoutId();

    /**
     * 得到listview的id
     */
    protected int getListViewId() {
        // The default chain ends at getListId, which returns 0, so a subclass overrides one of
        // these to name its ListView.
        return getListId();
    }

    protected int getListId() {
        return 0;
    }

    /**
     * 得到EmptyView的id
     */
    protected int getEmptyViewId() {
        return getEmptyViewId2();
    }

    protected int getEmptyViewId2() {
        return getEmptyId();
    }

    protected int getEmptyId() {
        return 0;
    }

    /**
     * 得到当前的页面 pageNo
     */
    protected int getPageNo() {
        return pageNo;
    }

    /**
     * 得到下拉刷新的view。
     */
    public PullRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    /**
     * 下拉刷新。
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Ignored while a request is running, that is, while isLoading returns false.
        if (isLoading()) {
            loading = false;
            // Load-more is disabled during the refresh; onDataLoaded enables it again according to
            // listMode.
            this.refreshLayout.setRefreshAndLoadMoreEnabled(true, false);
            // Called before pageNo is reset and before requestData, so the subclass hook still
            // sees the previous page number.
            requestFirstPage();
            pageNo = FIRST_PAGE;
            // Uses pageSize and passes true as the loadMore argument, the same as onLoadMore; only
            // onCreate and reload pass false.
            requestData(pageSize, FIRST_PAGE, true);
        }
    }

    /**
     * 得到分割线的视图
     */
    protected View getSeparateLine() {
        return separateLine;
    }

    /**
     * 是否可以发起新的请求。
     */
    protected boolean isLoading() {
        return loading;
    }

    /**
     * 刷新第一页之前的事件调用。
     */
    protected abstract void requestFirstPage();

    /**
     * 更新页数。
     */
    protected void updatePageCount() {
        // Reopens requests and updates the empty state before the page number is recomputed.
        beginLoading();
        updateEmptyState();
        // After a load-more, pageNo is recomputed from the adapter count, rounding up. With
        // pageSize 10, 25 items give page 3 and 30 items also give page 3, so an empty page 4
        // moves pageNo back to 3.
        if (pageNo > FIRST_PAGE) {
            int count = getAdapter().getCount();
            if (count % pageSize == 0) {
                setPageNo(count / pageSize);
            } else {
                setPageNo(count / pageSize + 1);
            }
        }
    }

    /**
     * 请求结束，恢复可请求状态。
     */
    protected void beginLoading() {
        // Marks the fragment idle again, closes the loading dialog and finishes any pending
        // refresh animation; later gestures only work after this runs.
        loading = true;
        dismissLoadingDialog();
        refreshLayout.finishPendingRefresh();
    }

    /**
     * 数据请求结束之后调用。
     */
    @SuppressWarnings("unchecked")
    protected void onDataLoaded(boolean refresh, List<E> result) {
        //列表更新
        if (result != null) {
            //分页加载的时候，如果结果是空，不进行更新。
            if (pageNo > FIRST_PAGE) {
                // An empty later page disables load-more and shows the no-more-data toast; a
                // non-empty one keeps load-more enabled.
                if (result.size() == 0) {
                    refreshLayout.setRefreshAndLoadMoreEnabled(true, false);
                    showToast(getString(R.string.label_no_more_data));
                } else {
                    refreshLayout.setRefreshAndLoadMoreEnabled(true, true);
                }
            } else {
                //第一页需要检查下显示的第一条数据
                if (listMode == MODE_REFRESH) {
                    // On the first page load-more stays off in MODE_REFRESH and on otherwise, the
                    // same setup reload uses.
                    refreshLayout.setRefreshAndLoadMoreEnabled(true, false);
                } else {
                    refreshLayout.setRefreshAndLoadMoreEnabled(true, true);
                }
                // The adapter's current first item is the baseline for comparison, so the adapter
                // must still hold the old data when this is called; an empty list on either side
                // skips the check.
                if (refresh) {
                    int count = getAdapter().getCount();
                    if (result.size() > 0 && count > 0) {
                        E firstItem = result.get(0);
                        E oldFirstItem = (E) getAdapter().getItem(0);
                        if (isSameItem(firstItem, oldFirstItem)) {
                            //第一条相同，那么就是已经是最新的数据了。
                            showToast(getString(R.string.msg_already_latest_notification));
                        }
                    }
                }
            }
        } else {
            // A null result disables load-more on every page, but the no-more-data toast appears
            // only past the first page.
            refreshLayout.setRefreshAndLoadMoreEnabled(true, false);
            //第一页不提示没有更多数据
            if (pageNo > FIRST_PAGE) {
                showToast(getString(R.string.label_no_more_data));
            }
        }
    }

    /**
     * 判断两个元素是一样的。判断是否是同一个，用于判定是否有刷新到最新数据项。
     */
    public abstract boolean isSameItem(E item1, E item2);

    /**
     * 请求指定页的数据。
     */
    protected abstract void requestData(int pageSize, int pageNo, boolean loadMore);


    /**
     * 设置页码。
     */
    protected void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    /**
     * 设置页面大小。
     */
    protected void setPageSize(int pageSize) {
        // Affects onRefresh, onLoadMore and the arithmetic in updatePageCount, but not onCreate or
        // reload, which use DEFAULT_PAGE_SIZE.
        this.pageSize = pageSize;
    }

    /**
     * 上拉加载更多。
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Allows one request at a time: the flag is cleared first, and refresh is disabled until
        // the response is handled.
        if (isLoading()) {
            loading = false;
            this.refreshLayout.setRefreshAndLoadMoreEnabled(false, true);
            // Advanced before the request; updatePageCount later corrects it from the adapter
            // count if the page came back short or empty.
            pageNo++;
            requestData(pageSize, pageNo, true);
        }
    }

    /**
     * 重新加载
     */
    protected void reload() {
        // Sets up the gestures the same way onDataLoaded does for a first-page result.
        if (listMode == MODE_REFRESH) {
            refreshLayout.setRefreshAndLoadMoreEnabled(true, false);
        } else {
            refreshLayout.setRefreshAndLoadMoreEnabled(true, true);
        }
        startLoading(this, true);
        // Clears the idle flag even if a request is already running, then restarts from the first
        // page with DEFAULT_PAGE_SIZE.
        loading = false;
        pageNo = FIRST_PAGE;
        requestData(DEFAULT_PAGE_SIZE, FIRST_PAGE, false);
    }

    /**
     * 设置页面的适用模式，是上拉还是下拉模式。
     */
    protected void setListMode(int listMode) {
        // Takes MODE_REFRESH or MODE_LOAD_MORE; reload and onDataLoaded treat any other value like
        // MODE_LOAD_MORE.
        this.listMode = listMode;
    }

    protected abstract ListAdapter getAdapter();

    /**
     * 配置空状态的提示信息
     */
    protected void configEmptyView(Context context, int type, EmptyView.ButtonClickListener clickListener) {
        emptyView.showError(context, type, clickListener);
    }

    /**
     * 更新空页面的状态，有需要的话是展示，没有需要的话设置为不可见状态。
     */
    protected void updateEmptyState() {
        //子类必须实现getSeparateLineId，否则抛出异常
        if (getSeparateLineId() == 0) {
            throw new RuntimeException("you must init separateLine view with getSeparateLineId");
        }
        emptyView.showNoData();
        // An empty adapter shows the empty view and hides the header divider with INVISIBLE, which
        // keeps its space; otherwise the divider shows and the empty view is GONE.
        if (getAdapter().getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            separateLine.setVisibility(View.INVISIBLE);
        } else {
            separateLine.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Falls back through getSeparatorId to getDividerId, which returns 0; updateEmptyState
     * requires a nonzero result.
     */
    protected int getSeparateLineId() {
        return getSeparatorId();
    }

    protected int getSeparatorId() {
        return getDividerId();
    }

    protected int getDividerId() {
        return 0;
    }

    /**
     * getPageTitle delegates here and this returns the superclass title by default, so subclasses
     * override this method to change the title.
     */
    protected String getTitleText() {
        return super.getPageTitle();
    }

    @Override
    protected String getPageTitle() {
        return getTitleText();
    }

    @Override
    public void onBackPressed() {
        // Reports the back press before the default handling runs.
        app.monitor.Analytics.reportBackPressed();
        super.onBackPressed();
    }
}
