package com.bratavik.android.truck.manager.ui.etc;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.adapter.BaseListAdapter;
import com.bratavik.android.truck.manager.ui.BackPressHandler;
import com.bratavik.android.truck.manager.util.DialogUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * Paged list page of the ETC main screen's tabs: a PullToRefreshListView with a header, a
 * separator and an EmptyView, inside a fragment. Page 1 is requested once the views exist;
 * pulling down asks for page 1 again and pulling up for the next page.
 */
public abstract class BaseEtcListFragment<E> extends BackPressHandler implements
        PullToRefreshBase.OnRefreshListener2<ListView> {

    protected static final int DEFAULT_PAGE_SIZE = 10;
    protected static final int FIRST_PAGE = 1;
    /** Pull down to refresh only. */
    protected static final int MODE_REFRESH = 1;
    /** Pull down to refresh and pull up for the next page. */
    protected static final int MODE_LOAD_MORE = 2;

    protected View rootView;
    /** The list area, hidden while an error fills the empty view. */
    protected View contentView;
    protected EmptyView mEmptyView;
    protected View mSeparator;
    private PullToRefreshListView refreshListView;
    private BaseListAdapter adapter;

    protected int pageSize = DEFAULT_PAGE_SIZE;
    private int pageIndex = FIRST_PAGE;
    private int listMode = MODE_LOAD_MORE;
    private boolean loading;
    private boolean loadingMore;
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = createContentView();
        refreshListView = (PullToRefreshListView) rootView.findViewById(getListId());
        contentView = refreshListView;
        mEmptyView = (EmptyView) rootView.findViewById(getEmptyId());
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
        // The adapter exists before the header is made, since header code may use it.
        adapter = createAdapter();
        View headerView = createHeaderView();
        if (headerView != null) {
            refreshListView.getRefreshableView().addHeaderView(headerView, null, false);
        }
        int separatorId = getSeparatorId();
        if (separatorId != 0) {
            mSeparator = rootView.findViewById(separatorId);
            if (mSeparator == null && headerView != null) {
                mSeparator = headerView.findViewById(separatorId);
            }
        }
        refreshListView.setAdapter(adapter);
        refreshListView.setOnRefreshListener(this);
        applyListMode();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showLoading();
        request(FIRST_PAGE, false);
    }

    @Override
    public void onDestroyView() {
        hideLoading();
        super.onDestroyView();
    }

    private void applyListMode() {
        if (refreshListView != null) {
            refreshListView.setMode(listMode == MODE_REFRESH ? PullToRefreshBase.Mode.PULL_FROM_START
                    : PullToRefreshBase.Mode.BOTH);
        }
    }

    // ---------------------------------------------------------------- hooks of the subclasses

    protected abstract View createContentView();

    protected abstract View createHeaderView();

    protected abstract BaseListAdapter createAdapter();

    public abstract boolean isSameItem(E item1, E item2);

    protected int getListId() {
        return R.id.list_view;
    }

    protected int getEmptyId() {
        return R.id.empty;
    }

    protected int getSeparatorId() {
        return 0;
    }

    @Override
    protected String getTitle() {
        return getTitleText();
    }

    protected String getTitleText() {
        return null;
    }

    /**
     * Runs before each page request.
     */
    protected void onPreLoad() {
    }

    /**
     * Runs when the list is pulled down, before page 1 is asked for again.
     */
    protected void onRefresh() {
    }

    /**
     * Asks for one page; loadMore is set for a pull, not for the first load.
     */
    protected void loadPage(int pageSize, int pageIndex, boolean loadMore) {
        onLoadMore(pageIndex, pageSize, loadMore);
    }

    protected void onLoadMore(int pageIndex, int pageSize, boolean loadMore) {
    }

    // ---------------------------------------------------------------- loading

    private void request(int page, boolean loadMore) {
        loading = true;
        loadingMore = loadMore;
        pageIndex = page;
        onPreLoad();
        loadPage(pageSize, page, loadMore);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (loading) {
            refreshView.onRefreshComplete();
            return;
        }
        onRefresh();
        request(FIRST_PAGE, true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (loading) {
            refreshView.onRefreshComplete();
            return;
        }
        request(pageIndex + 1, true);
    }

    /**
     * Shows the loading dialog and asks for page 1 again.
     */
    protected void reloadList() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
        showLoading();
        request(FIRST_PAGE, false);
    }

    /**
     * A page arrived: the loading state ends, a short page turns pulling up off until the next
     * refresh, and an empty next page is told.
     */
    protected void onDataLoaded(boolean loadMore, List<E> data) {
        loading = false;
        int size = data == null ? 0 : data.size();
        if (loadingMore && pageIndex > FIRST_PAGE && size == 0) {
            showToast(getString(R.string.label_no_more_data));
        }
        if (refreshListView != null && listMode != MODE_REFRESH) {
            refreshListView.setMode(size < pageSize ? PullToRefreshBase.Mode.PULL_FROM_START
                    : PullToRefreshBase.Mode.BOTH);
        }
    }

    protected void onListLoaded(boolean loadMore, List<E> data) {
        onDataLoaded(loadMore, data);
    }

    /**
     * The request is over: the pull spinner stops.
     */
    protected void onRefreshComplete() {
        loading = false;
        if (refreshListView != null) {
            refreshListView.onRefreshComplete();
        }
    }

    protected void stopRefreshing() {
        onRefreshComplete();
    }

    /**
     * The empty view shows when the adapter has no row; the separator shows when it has some.
     */
    protected void updateEmptyState() {
        onRefreshComplete();
        boolean empty = adapter == null || adapter.getCount() == 0;
        if (mEmptyView != null) {
            if (empty) {
                mEmptyView.showNoData();
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                mEmptyView.setVisibility(View.GONE);
            }
        }
        if (mSeparator != null) {
            mSeparator.setVisibility(empty ? View.INVISIBLE : View.VISIBLE);
        }
    }

    protected void refreshEmptyState() {
        updateEmptyState();
    }

    /**
     * Shows the error for the code in the empty view; its button calls the listener.
     */
    protected void showErrorView(Context context, int code, final EmptyView.EmptyViewListener listener) {
        onRefreshComplete();
        if (mEmptyView == null) {
            return;
        }
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showError(context, code, listener == null ? null : new EmptyView.ButtonClickListener() {
            @Override
            public void onButtonClick(View view, int type) {
                listener.onEmptyViewClick(view, type);
            }
        });
    }

    protected void showEmptyView(Context context, int code, EmptyView.EmptyViewListener listener) {
        showErrorView(context, code, listener);
    }

    // ---------------------------------------------------------------- state and helpers

    protected void setPageIndex(int page) {
        pageIndex = page;
    }

    protected int getPageIndex() {
        return pageIndex;
    }

    /**
     * MODE_REFRESH or MODE_LOAD_MORE.
     */
    protected void setListMode(int mode) {
        listMode = mode;
        applyListMode();
    }

    public PullToRefreshListView getListView() {
        return refreshListView;
    }

    protected PullToRefreshListView createListView() {
        return refreshListView;
    }

    /**
     * Callbacks that arrive once the page left its activity must not touch it.
     */
    protected boolean isFragmentDetached() {
        return !isAdded() || getActivity() == null || getView() == null;
    }

    protected void startPage(Intent intent) {
        if (isAdded()) {
            startActivity(intent);
        }
    }

    public void showLoading() {
        hideLoading();
        if (isAdded()) {
            progressDialog = DialogUtils.createLoadingDialog(getActivity(), true);
        }
    }

    public void hideLoading() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    public void showProgress() {
        showLoading();
    }

    public void hideProgress() {
        hideLoading();
    }

    public void showToast(String message) {
        if (isAdded()) {
            ToastUtils.showMessage(getActivity(), message);
        }
    }

    /**
     * A server message with its code; code 196 shows nothing.
     */
    public void showErrorMessage(String message, int code) {
        if (code != 196) {
            showToast(message);
        }
    }

    public void showResponseError(String message, int code) {
        showErrorMessage(message, code);
    }
}
