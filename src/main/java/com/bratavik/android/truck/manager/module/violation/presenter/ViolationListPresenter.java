/*
 * Loads the paged truck list plus an overview and pushes both to a ViolationListView. A forced
 * load resets paging and accumulated items and runs the overview and page 1 together, with
 * pendingRequests holding back hideLoading until both finish. A non-forced load fetches the next
 * page. init must run first, since it creates items and the counter.
 */
package com.bratavik.android.truck.manager.module.violation.presenter;

import android.app.ProgressDialog;
import android.content.Context;

import androidx.annotation.NonNull;

import com.bratavik.android.truck.manager.api2.RequestHelper;
import com.bratavik.android.truck.manager.module.violation.api.ViolationApi;
import com.bratavik.android.truck.manager.module.violation.model.TruckListPage;
import com.bratavik.android.truck.manager.module.violation.model.TruckOverview;
import com.bratavik.android.truck.manager.module.violation.model.ViolationItem;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 违章列表Presenter
 */
public class ViolationListPresenter {

    private static final int PAGE_SIZE = 20;

    private int page = 1;

    /**
     * Every loaded page in order; showList gets a fresh copy each time.
     */
    private LinkedList<ViolationItem> items;

    private int flaggedCount;

    private AtomicInteger pendingRequests;  // 未完成的请求数量

    private ViolationListView view;

    private Context context;

    /**
     * totalCount of the previous list response, -1 until the first one arrives.
     */
    private int lastVersion = -1;

    public void init(@NonNull Context context, @NonNull ViolationListView view) {
        this.view = view;
        this.context = context;
        items = new LinkedList<>();
        pendingRequests = new AtomicInteger();
        loadPage(true);
    }

    public void loadPage(boolean force) {
        view.showProgress(true);
        if (force) {
            page = 1;
            items.clear();
            flaggedCount = 0;
            // Set, not added, so the count covers only this load's requests.
            pendingRequests.set(2); // 概览与列表两个请求
            ViolationApi.queryTruckOverview(context, new DetailLoadCallback());
        } else {
            page++;
            pendingRequests.set(1);
        }
        ViolationApi.queryTruckList(context, page, PAGE_SIZE, new ListLoadCallback());
    }

    private void finishRequest() {
        // Example: a forced load sets 2, the overview reply leaves 1, and the list reply reaches
        // 0, which hides loading.
        if (pendingRequests.decrementAndGet() <= 0) {
            view.hideLoading();
        }
    }

    private class DetailLoadCallback implements RequestHelper.ResultCallback<TruckOverview> {

        @Override
        public void onSuccess(TruckOverview data) {
            finishRequest();
            view.showOverview(data);
        }

        @Override
        public void onError2(int requestType, Throwable t) {
            finishRequest();
            view.showOverview(null);
        }

        @Override
        public void onFailure(int requestType, int errorCode, String errorMsg, boolean isNetworkError) {
            finishRequest();
            view.showOverview(null);
        }
    }

    private class ListLoadCallback implements RequestHelper.ResultCallback<TruckListPage> {

        private void handleError(int requestType, boolean isException) {
            view.hideLoading();
            // Rolls page back so the next non-forced load retries the same page; a first-page
            // failure shows the full error instead.
            if (page > 1) {
                page--;
                view.showPageError(requestType);
            } else {
                view.showError(requestType, isException);
            }
        }

        @Override
        public void onSuccess(TruckListPage data) {
            boolean noMore = true;

            final int last = lastVersion;
            lastVersion = data.totalCount;
            // Example: page 1 reported 45 and page 2 reports 46, so this page is dropped and
            // loading restarts at page 1; with lastVersion now 46, the reload passes this check.
            if (last != -1 && last != data.totalCount) {
                loadPage(true);
                return;
            }
            finishRequest();
            if (data.list != null) {
                for (ViolationItem item : data.list) {
                    if (item.isFlagged()) {
                        flaggedCount++;
                    }
                }
                items.addAll(data.list);
                // A short page ends the list: 45 items arrive as 20, 20 and 5, and the third page
                // sets noMore. A null list also counts as the end.
                noMore = data.list.size() < PAGE_SIZE;
            }
            // Example: totalCount 45 with 5 flagged items loaded gives 40.
            int unflagged = data.totalCount - flaggedCount;
            if (unflagged < 0) {
                unflagged = 0;
            }
            view.showList(new ArrayList<>(items), data.totalCount, unflagged);
            if (noMore/*最后一页*/) {
                view.showNoMore();
            }
        }

        @Override
        public void onError2(int requestType, Throwable t) {
            handleError(requestType, true);
        }

        @Override
        public void onFailure(int requestType, int errorCode, String errorMsg, boolean isNetworkError) {
            handleError(requestType, false);
        }
    }

    public interface ViolationListView {

        ProgressDialog showProgress(boolean force);

        void hideLoading();

        /**
         * count is the response's totalCount and newCount the unflagged figure computed in
         * onSuccess.
         */
        void showList(List<ViolationItem> list, int count, int newCount);

        void showNoMore();

        void showError(int code, boolean netError);

        void showPageError(int code);

        void showOverview(TruckOverview overview);
    }

}
