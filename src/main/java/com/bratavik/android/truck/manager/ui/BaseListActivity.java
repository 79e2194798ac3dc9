package com.bratavik.android.truck.manager.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.adapter.BaseListAdapter;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * Paged list screen of the ETC bill and order details: a PullToRefreshListView with an optional
 * header, a separator under the header and an EmptyView. The first page is requested from
 * onCreate; pulling down reloads page 1 and pulling up asks for the next page.
 * The detail screens name the same hooks and calls differently; each alias passes on to the one
 * that does the work.
 */
public abstract class BaseListActivity<E> extends BaseActivity4 implements
        PullToRefreshBase.OnRefreshListener2<ListView> {

    protected static final int DEFAULT_PAGE_SIZE = 10;
    protected static final int FIRST_PAGE = 1;
    /** Pull down to refresh only: the whole list comes in one response. */
    protected static final int MODE_REFRESH = 1;
    /** Pull down to refresh and pull up for the next page. */
    protected static final int MODE_LOAD_MORE = 2;

    protected View contentView;
    protected PullToRefreshListView refreshListView;
    protected PullToRefreshListView listView;
    protected View listContainer;
    protected EmptyView emptyView;
    protected View headerView;
    private View separator;

    protected int pageSize = DEFAULT_PAGE_SIZE;
    private int pageIndex = FIRST_PAGE;
    private int pullMode = MODE_LOAD_MORE;
    private int titleStyle;
    private boolean loading;
    private boolean loadingMore;
    private EmptyView.EmptyViewListener emptyViewListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = createContentView();
        setContentView(contentView);
        initListView();
        initHeaderState();
        initialize();
    }

    private void initListView() {
        refreshListView = (PullToRefreshListView) contentView.findViewById(getListViewId());
        listView = refreshListView;
        listContainer = refreshListView;
        emptyView = (EmptyView) contentView.findViewById(getEmptyViewId());
        headerView = createHeaderView();
        if (headerView != null) {
            refreshListView.getRefreshableView().addHeaderView(headerView, null, false);
        }
        int separatorId = getSeparatorId();
        if (separatorId != 0) {
            separator = contentView.findViewById(separatorId);
            if (separator == null && headerView != null) {
                separator = headerView.findViewById(separatorId);
            }
        }
        refreshListView.setAdapter(getAdapter());
        refreshListView.setOnRefreshListener(this);
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getAdapter().getItem(position);
                if (item != null) {
                    BaseListActivity.this.onItemClick(item, position);
                }
            }
        });
        applyPullMode();
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void applyPullMode() {
        if (refreshListView != null) {
            refreshListView.setMode(pullMode == MODE_REFRESH ? PullToRefreshBase.Mode.PULL_FROM_START
                    : PullToRefreshBase.Mode.BOTH);
        }
    }

    // ---------------------------------------------------------------- hooks of the subclasses

    protected abstract View createHeaderView();

    public abstract boolean isSameItem(E item1, E item2);

    protected View createContentView() {
        return createListView();
    }

    protected View createListView() {
        throw new IllegalStateException("createContentView must give the page layout");
    }

    protected BaseListAdapter getAdapter() {
        return createAdapter();
    }

    /**
     * By default the rows come from getItemView.
     */
    protected BaseListAdapter createAdapter() {
        return new BaseListAdapter<E>(this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return getItemView(position, convertView);
            }
        };
    }

    protected View getItemView(int position, View convertView) {
        return convertView;
    }

    protected int getListViewId() {
        return getListId();
    }

    protected int getListId() {
        return R.id.list_view;
    }

    protected int getEmptyViewId() {
        return R.id.empty;
    }

    protected int getSeparatorId() {
        return 0;
    }

    /**
     * Runs once the list, header and empty view are set up, before the first request.
     */
    protected void initHeaderState() {
        setupEmptyView();
    }

    protected void setupEmptyView() {
        prepareViews();
    }

    protected void prepareViews() {
    }

    /**
     * Runs last in the setup; by default it asks for the first page.
     */
    protected void initialize() {
        loadData(false);
    }

    /**
     * Runs before each page request.
     */
    protected void onBeforeLoad() {
    }

    /**
     * Asks for one page; startIndex is the offset of its first row.
     */
    protected void loadData(int pageIndex, int startIndex, boolean loadMore) {
        requestPage(pageSize, pageIndex, loadMore);
    }

    protected void requestPage(int pageSize, int pageIndex, boolean loadMore) {
        loadBills(pageIndex, pageSize, loadMore);
    }

    protected void loadBills(int pageIndex, int pageSize, boolean loadMore) {
    }

    /**
     * A row was clicked; the header row is not passed on.
     */
    protected void onItemClick(Object item, int position) {
    }

    // ---------------------------------------------------------------- loading

    private void requestPage(int page, boolean loadMore) {
        loading = true;
        loadingMore = loadMore;
        pageIndex = page;
        onBeforeLoad();
        loadData(page, (page - 1) * pageSize, loadMore);
    }

    /**
     * Loads page 1 again; with refresh the list's own spinner shows instead of the dialog.
     */
    protected void loadData(boolean refresh) {
        if (!refresh) {
            showLoadingDialog(this);
        }
        requestPage(FIRST_PAGE, false);
    }

    /**
     * Shows the loading dialog and asks for page 1 again, e.g. from the retry of the error view.
     */
    protected void reload() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        loadData(false);
    }

    protected void reloadList() {
        reload();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (loading) {
            refreshView.onRefreshComplete();
            return;
        }
        requestPage(FIRST_PAGE, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (loading) {
            refreshView.onRefreshComplete();
            return;
        }
        requestPage(pageIndex + 1, true);
    }

    /**
     * The request answered: the loading state ends, whatever the response holds.
     */
    protected void onRequestSucceeded() {
        loading = false;
        dismissLoadingDialog();
    }

    protected void onRequestSuccess() {
        onRequestSucceeded();
    }

    protected void onLoadSucceeded() {
        onRequestSucceeded();
    }

    protected void onLoadComplete() {
        onRequestSucceeded();
    }

    /**
     * The request failed: a failed next page is asked for again by the next pull.
     */
    protected void onRequestFailed() {
        loading = false;
        dismissLoadingDialog();
        if (loadingMore && pageIndex > FIRST_PAGE) {
            pageIndex--;
        }
        if (refreshListView != null) {
            refreshListView.onRefreshComplete();
        }
    }

    protected void onLoadFailed() {
        onRequestFailed();
    }

    /**
     * A page arrived: a short page means there is no next one, so pulling up is turned off until
     * the next refresh; an empty next page is told.
     */
    protected void updatePaging(boolean loadMore, List<E> data) {
        int size = data == null ? 0 : data.size();
        if (loadMore && size == 0) {
            showToast(getString(R.string.label_no_more_data));
        }
        if (refreshListView != null && pullMode != MODE_REFRESH) {
            refreshListView.setMode(size < pageSize ? PullToRefreshBase.Mode.PULL_FROM_START
                    : PullToRefreshBase.Mode.BOTH);
        }
    }

    protected void setListData(boolean loadMore, List<E> data) {
        updatePaging(loadMore, data);
    }

    protected void handleLoadedData(boolean loadMore, List<E> data) {
        updatePaging(loadMore, data);
    }

    protected void onPageLoaded(boolean loadMore, List<E> data) {
        updatePaging(loadMore, data);
    }

    /**
     * The response is handled: the pull spinner stops and the empty view and separator follow
     * the row count.
     */
    protected void completeRefresh() {
        if (refreshListView != null) {
            refreshListView.onRefreshComplete();
        }
        refreshEmptyState();
    }

    protected void onRefreshComplete() {
        completeRefresh();
    }

    protected void updateLoadState() {
        completeRefresh();
    }

    protected void onLoadFinished() {
        completeRefresh();
    }

    protected void refreshEmptyState() {
        BaseListAdapter adapter = getAdapter();
        boolean empty = adapter == null || adapter.getCount() == 0;
        if (emptyView != null) {
            if (empty) {
                emptyView.showNoData();
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
        if (separator != null) {
            separator.setVisibility(empty ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Shows the error for the code in the empty view; its button calls the listener.
     */
    protected void showErrorView(Context context, int code, final EmptyView.EmptyViewListener listener) {
        if (emptyView == null) {
            return;
        }
        if (separator != null) {
            separator.setVisibility(View.INVISIBLE);
        }
        emptyView.setVisibility(View.VISIBLE);
        final EmptyView.EmptyViewListener target = listener != null ? listener : emptyViewListener;
        emptyView.showError(context, code, target == null ? null : new EmptyView.ButtonClickListener() {
            @Override
            public void onButtonClick(View view, int type) {
                target.onEmptyViewClick(view, type);
            }
        });
    }

    protected void showErrorEmptyView(Context context, int code, EmptyView.EmptyViewListener listener) {
        showErrorView(context, code, listener);
    }

    protected void showEmptyView(Context context, int code, EmptyView.EmptyViewListener listener) {
        showErrorView(context, code, listener);
    }

    protected void setEmptyViewListener(EmptyView.EmptyViewListener listener) {
        emptyViewListener = listener;
    }

    // ---------------------------------------------------------------- state

    protected int getCurrentPageIndex() {
        return pageIndex;
    }

    protected int getCurrentPage() {
        return pageIndex;
    }

    protected void setCurrentPage(int page) {
        pageIndex = page;
    }

    protected void setPageIndex(int page) {
        pageIndex = page;
    }

    /**
     * MODE_REFRESH or MODE_LOAD_MORE; may be set before onCreate.
     */
    protected void setPullMode(int mode) {
        pullMode = mode;
        applyPullMode();
    }

    protected void setTitleStyle(int style) {
        titleStyle = style;
    }

    protected int getTitleStyle() {
        return titleStyle;
    }

    public PullToRefreshListView getPullListView() {
        return refreshListView;
    }

    public PullToRefreshListView getPullToRefreshListView() {
        return refreshListView;
    }

    public PullToRefreshListView getListView() {
        return refreshListView;
    }

    public boolean isActivityDestroyed() {
        return isPageDestroyed();
    }

    public void dismissProgress() {
        dismissLoadingDialog();
    }
}
