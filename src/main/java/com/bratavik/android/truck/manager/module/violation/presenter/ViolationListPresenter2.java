/*
 * Drives the violation list screen by running two requests side by side, the statistics summary
 * and one page of violations. Each callback sets its own loaded and loading flags and then calls
 * renderState, which builds the list only once both flags show the requests have finished. The
 * shared items list is rebuilt on refresh from the banner, the summary and the records, and
 * loadMore extends it in place using the page counter. All view work goes through the Activity set
 * by setActivity, cast to ViolationMainActivity, so setActivity must come before refresh, loadMore
 * or loadDetail, or those calls return without requesting anything. Detail dialogs, payment and
 * navigation are passed to the ViolationActions service.
 */
package com.bratavik.android.truck.manager.module.violation.presenter;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.bratavik.android.truck.manager.ServiceLocator;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.RequestHelper;
import com.bratavik.android.truck.manager.database.AppImageResource;
import com.bratavik.android.truck.manager.module.violation.R;
import com.bratavik.android.truck.manager.module.violation.ViolationMainActivity;
import com.bratavik.android.truck.manager.module.violation.api.ViolationApi;
import com.bratavik.android.truck.manager.module.violation.item.AddActionBinder;
import com.bratavik.android.truck.manager.module.violation.item.CompleteActionBinder;
import com.bratavik.android.truck.manager.module.violation.item.RecheckBinder;
import com.bratavik.android.truck.manager.module.violation.model.ShareInfo;
import com.bratavik.android.truck.manager.module.violation.model.ViolationPage;
import com.bratavik.android.truck.manager.module.violation.model.ViolationRecord2;
import com.bratavik.android.truck.manager.module.violation.model.ViolationStatistics;
import com.bratavik.android.truck.manager.net.entity.CustomImageResponse;
import com.bratavik.android.truck.manager.violation.ViolationActions;
import com.bratavik.android.utils.HttpStatus;

import java.util.ArrayList;
import java.util.List;

public class ViolationListPresenter2 extends BasePresenter {
    /**
     * Number of records loadList asks for on each page.
     */
    private static final int PAGE_SIZE = 20;
    private static final int FIRST_PAGE = 1;
    private Activity activity;

    /**
     * Result of the overview request; summaryLoaded means it succeeded, and summaryLoading means a
     * request is still out.
     */
    private ViolationStatistics summary;
    private boolean summaryLoaded;
    private boolean summaryLoading;

    /**
     * Last page returned by queryViolationList, set to null by either failure callback;
     * renderState and appendViolations read its records.
     */
    private ViolationPage pageResult;
    /**
     * Set by loadMore so renderState appends the page to items instead of rebuilding them; the
     * first callback that sees it clears it.
     */
    private boolean loadingMore;
    private boolean listLoaded;
    private boolean listLoading;

    private CustomImageResponse imageResponse;
    /**
     * Mixed rows handed to showList: the banner response, action binders, the summary and
     * ViolationRecord2 records.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Number of the last page shown; loadMore asks for page + 1, and renderState increments page
     * only when that page arrives.
     */
    private int page = FIRST_PAGE;
    private List<ViolationRecord2> violations = new ArrayList<>();

    /**
     * Both loading flags start true so renderState neither hides the loading view nor draws rows
     * until each request of the first refresh has answered.
     */
    public ViolationListPresenter2(){
        summaryLoading = true;
        listLoading = true;
    }

    /**
     * Called from every summary and list callback; code is the HTTP or error code that
     * showErrorState receives when the list failed. Being synchronized, two callbacks cannot
     * update items at the same time.
     */
    private synchronized void renderState(int code) {
        if (activity == null) return;
        if (!summaryLoading && !listLoading) {
            ((ViolationMainActivity)activity).hideLoading();
        }

        // Load-more path: the page is appended only when the list request finished successfully,
        // and the summary flags are not consulted.
        if (loadingMore) {
            loadingMore = false;
            if (listLoaded && !listLoading) {
                ((ViolationMainActivity)activity).finishRefresh();
                if (pageResult != null) {
                    // Example: refresh leaves page at 1, loadMore requests page 2, and a
                    // successful reply moves page to 2 here.
                    page++;
                    items.addAll(pageResult.records);
                    // An empty page tells the user by toast that there are no more records.
                    if (pageResult.records.isEmpty()) {
                        ((ViolationMainActivity)activity).showToast2(activity.getString(R.string.label_no_more_data));
                        ((ViolationMainActivity)activity).setHasMore(true);
                    }
                    ((ViolationMainActivity)activity).showList(items);
                }
            }
        } else if (!summaryLoading && !listLoading){
            ((ViolationMainActivity)activity).finishRefresh();
            // A list failure outweighs any summary result: the method returns before showList, so
            // the earlier items stay as they were.
            if (!listLoaded) { //页面显示错误状态
                ((ViolationMainActivity)activity).showErrorState(code);
                return;
            } else if (summaryLoaded) {
                // A successful call can still deliver null data; then items are left untouched and
                // shown again as they are.
                if (summary != null) {
                    ((ViolationMainActivity)activity).setErrorBarVisible(false);
                    items.clear();
                    if (imageResponse != null) items.add(imageResponse); //不管统计接口成功还是失败，banner都要显示的
                    // With truckCount 0 or less, only the add prompt follows the banner. Otherwise
                    // the summary row comes next, then the complete prompt when truckCount equals
                    // needCompleteCount (for example both 3), or else the first-page records.
                    if (summary.truckCount <= 0) {
                        items.add(new AddActionBinder());
                    } else {
                        items.add(summary);
                        if (summary.truckCount == summary.needCompleteCount) {
                            items.add(new CompleteActionBinder());
                        } else {
                            appendViolations();
                        }
                    }
                }
            } else if (!summaryLoaded) { //统计接口失败，但查询违章列表接口成功时，底部显示一条提示语
                items.clear();
                if (imageResponse != null) items.add(imageResponse); //不管统计接口成功还是失败，banner都要显示的
                // Builds a new ViolationStatistics with only complete set, which also replaces
                // summary, and adds it as the summary row.
                summary = new ViolationStatistics();
                summary.complete = true;
                ((ViolationMainActivity)activity).setErrorBarVisible(true); //底部显示错误条
                items.add(summary);
                // appendViolations dereferences pageResult, so it runs only when a page is
                // present.
                if (pageResult != null) appendViolations();
            }
            ((ViolationMainActivity)activity).showList(items);
        }
    }

    /**
     * Copies the page's records into violations and appends them. An empty page adds a
     * RecheckBinder carrying the page's lastModifierTime instead, so an empty result still gets a
     * row after the summary.
     */
    private void appendViolations() {
        violations.clear();
        violations.addAll(pageResult.records);
        if (violations.isEmpty()) {
            RecheckBinder recheckBinder = new RecheckBinder();
            recheckBinder.setLastModifierTime(pageResult.lastModifierTime);
            items.add(recheckBinder);
        } else {
            items.addAll(violations);
        }
    }

    /**
     * Requests page p with PAGE_SIZE records, resetting both flags first so renderState treats the
     * list as outstanding. A failure during load-more is only shown as a toast and the refresh
     * indicator is closed, so the existing items stay; other failures go to renderState.
     */
    private void loadList(final int p) {
        if (activity == null) return;
        listLoading = true;
        listLoaded = false;
        ViolationApi.queryViolationList(p, PAGE_SIZE, new RequestHelper.ResultCallback<ViolationPage>() {
            @Override
            public void onError2(int errorCode, Throwable error) {
                listLoaded = false;
                listLoading = false;
                pageResult = null;
                if (loadingMore) {
                    loadingMore = false;
                    ((ViolationMainActivity)activity).showToast2(activity.getString(R.string.label_violation_net_error));
                    ((ViolationMainActivity)activity).finishRefresh();
                } else {
                    renderState(errorCode);
                }
            }

            @Override
            public void onSuccess(ViolationPage data) {
                listLoaded = true;
                listLoading = false;
                pageResult = data;
                renderState(HttpStatus.OK.getCode());
            }

            @Override
            public void onFailure(int httpStatus, int errorCode, String errorMessage, boolean showToast) {
                listLoaded = false;
                listLoading = false;
                pageResult = null;
                if (loadingMore) {
                    loadingMore = false;
                    ((ViolationMainActivity)activity).showToast2(errorMessage);
                    ((ViolationMainActivity)activity).finishRefresh();
                } else {
                    renderState(httpStatus);
                }
            }
        });
    }

    /**
     * Requests the statistics summary, showing a progress dialog when touched is true. A failure
     * clears summary, which sends renderState to the fallback summary row if the list succeeds.
     */
    private void loadSummary(boolean touched) {
        if (activity == null) return;
        if (touched) {
            ((ViolationMainActivity)activity).showProgressDialog(activity);
        }
        summaryLoading = true;
        summaryLoaded = false;
        ViolationApi.queryViolationOverview(new RequestHelper.ResultCallback<ViolationStatistics>() {
            @Override
            public void onError2(int errorCode, Throwable error) {
                summaryLoaded = false;
                summaryLoading = false;
                summary = null;
                renderState(errorCode);
            }

            @Override
            public void onSuccess(ViolationStatistics data) {
                summaryLoaded = true;
                summaryLoading = false;
                summary = data;
                renderState(HttpStatus.OK.getCode());
            }

            @Override
            public void onFailure(int httpStatus, int businessCode, String errorMessage, boolean showToast) {
                summaryLoaded = false;
                summaryLoading = false;
                summary = null;
                renderState(httpStatus);
            }
        });
    }

    /**
     * Sets loadingMore before the request so the callbacks take the append path; the summary is
     * not reloaded.
     */
    public void loadMore() {
        loadingMore = true;
        loadList(page + 1);
    }

    /**
     * Starts both requests together; page is reset before loadList so a later loadMore asks for
     * page 2.
     */
    public void refresh(boolean touched) {
        loadSummary(touched);
        page = FIRST_PAGE;
        loadList(FIRST_PAGE);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void openDialog(Context context, FragmentManager fm, ViolationRecord2 record){
        ServiceLocator.get(ViolationActions.class).showViolationDialog(context,fm,record);
    }

    /**
     * Fetches the violation banner images. A successful, non-empty response is kept for later
     * rebuilds and inserted at the head of the current items without calling showList; errors and
     * empty responses add no banner.
     */
    public void loadBanner() {
        BaseApi.getImagesByType(activity, AppImageResource.ResourceGroup.VIOLATION_IMAGE.getType(), new BaseApi.ResponseCallback<CustomImageResponse>() {
            @Override
            public void onResult(int httpStatus, CustomImageResponse data) {
                if (activity == null) return;
                if (data == null || !data.isSuccess() || data.getList().isEmpty()) return;
                imageResponse = data;
                items.add(0, data);
            }

            @Override
            public void onError2(int code, Throwable error) {
                // ignore
            }
        });
    }

    public interface ShareInfoCallback {
        void onShareInfo(ShareInfo shareInfo);
    }

    /**
     * Hides the progress dialog opened by loadDetail and passes the result, null on any failure,
     * to the callback.
     */
    private void notifyDetail(ShareInfo info, ShareInfoCallback callback) {
        ((ViolationMainActivity)activity).hideLoading();
        if (callback != null) {
            callback.onShareInfo(info);
        }
    }

    /**
     * Resolves the address into a ShareInfo; returns without calling back when no activity is set.
     */
    public void loadDetail(String address, final ShareInfoCallback callback) {
        if (activity == null) return;
        ((ViolationMainActivity)activity).showProgressDialog(activity);
        ViolationApi.addressToLocation(activity, address, new RequestHelper.ResultCallback<ShareInfo>() {
            @Override
            public void onError2(int errorCode, Throwable error) {
                notifyDetail(null, callback);
            }

            @Override
            public void onSuccess(ShareInfo data) {
                notifyDetail(data, callback);
            }

            @Override
            public void onFailure(int httpStatus, int businessCode, String errorMessage, boolean showToast) {
                notifyDetail(null, callback);
            }
        });
    }

    /**
     * Payment, first-page and detail navigation are passed to ViolationActions along with the
     * bound activity.
     */
    public void startPayment(String plateNumber, String violationNo, int isShowTargetCarBottom) {
        ServiceLocator.get(ViolationActions.class).startPayment(activity, plateNumber, violationNo, isShowTargetCarBottom);
    }

    public void openFirst(){
        ServiceLocator.get(ViolationActions.class).openFirst(activity);
    }

    public void openDetailPage(ViolationRecord2 violationRecord2) {
        ServiceLocator.get(ViolationActions.class).openDetail(activity,violationRecord2);
    }
}
