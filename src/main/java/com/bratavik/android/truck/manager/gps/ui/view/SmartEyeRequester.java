/*
 * Runs a subclass's main request alongside a product-type lookup and a device lookup for one
 * truck. It then reports through onComplete whether smart eye can be used, which requires both the
 * professional-edition flag and the device flag. A shared counter of outstanding requests decides
 * when all of them have reported. A finished flag lets the first fatal error or request error end
 * the run, cancel the tracked requests and suppress later completion. Subclasses call
 * onRequestFinished, onFatalError or onRequestError from their own callbacks.
 */
package com.bratavik.android.truck.manager.gps.ui.view;

import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.TruckRequests;
import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.gps.entity.StopSummaryEntity;
import com.bratavik.android.truck.manager.gps.entity.StopSummaryResponse;
import com.bratavik.android.truck.manager.map.fence.GpsRequestHelper;
import com.bratavik.android.truck.manager.net.entity.GSPTruckProduceTypeResponse;
import com.bratavik.android.truck.manager.net.entity.GSPTruckProductTypeEntity;
import com.bratavik.android.truck.manager.net.entity.TruckDeviceInfoEntity;
import com.bratavik.android.truck.manager.net.entity.TruckDeviceResponse;
import com.bratavik.android.truck.manager.net.entity.TruckProductTypeEntity;
import com.bratavik.android.truck.manager.ui.ServerResponseFragment;
import com.bratavik.android.truck.manager.ui.BaseActivity;
import com.bratavik.android.truck.manager.util.AppLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 连续请求gsp套餐类型、是否智能眼等信息的基类 <br />
 */
abstract class SmartEyeRequester {

    private static final String LOG_TAG = "_Imps_CompoundSmartEyeRequester";

    private static final boolean debugEnabled = false;

    String truckId;

    StopSummaryEntity stopSummary;

    private ServerResponseFragment<?> activity;

    /** 正在执行的异步请求 */
    private List<RequestHandle> pendingTasks;

    /**
     * Number of requests that have not yet reported; it is set in start and decremented by
     * onRequestFinished.
     */
    private AtomicInteger pendingCount;

    /**
     * Set by the first onFatalError or onRequestError that gets through; after that,
     * onRequestFinished, onFatalError and onRequestError return without effect.
     */
    private boolean finished;

    private boolean professionalEdition;

    private boolean hasSmartEye;

    SmartEyeRequester(String truckId, ServerResponseFragment<?> activity) {
        this.truckId = truckId;
        pendingTasks = new ArrayList<>();
        pendingCount = new AtomicInteger();
        this.activity = activity;
    }

    /**
     * 取消正在进行的请求
     */
    private void cancelTasks() {
        // Each cancel is wrapped separately, so a handle that throws does not stop the remaining
        // handles from being cancelled.
        for (RequestHandle task : pendingTasks) {
            try {
                task.cancel();
            } catch (Throwable throwable) {
                AppLog.logException(LOG_TAG, throwable);
            }
        }
    }

    /**
     * 查询停驶信息
     */
    private void loadStopSummary() {
        GpsRequestHelper.getStopSummary(activity, truckId, new BaseApi.ResponseCallback<StopSummaryResponse>() {

            @Override
            public void onError2(int code, Throwable throwable) {

                if (isActivityDestroyed()) {
                    return;
                }
                onRequestFinished();
            }

            @Override
            public void onResult(int code, StopSummaryResponse response) {

                if (isActivityDestroyed()) {
                    return;
                }

                if (null != response) {
                    stopSummary = response.getData();
                }
                onRequestFinished();
            }
        });
    }

    /**
     * 获取车辆关联设备信息(判断是否智能眼)
     */
    private void loadDeviceInfo() {
        pendingTasks.add(TruckRequests.getDeviceByTruck(activity, truckId, new BaseApi.ResponseCallback<TruckDeviceResponse>() {

            private void finishAssumingSmartEye() {
                // A failed or empty device lookup sets hasSmartEye to true, so an error leaves smart
                // eye usable, matching the note in onRequestFinished.
                hasSmartEye = true;
                onRequestFinished();
            }

            @Override
            public void onError2(int code, Throwable throwable) {
                // Like onResult, this checks isActivityDestroyed before finishing.
                if (isActivityDestroyed()) {
                    return;
                }
                finishAssumingSmartEye();
            }

            @Override
            public void onResult(int code, TruckDeviceResponse response) {

                if (isActivityDestroyed()) {
                    return;
                }

                if (null != response && response.isSuccess()) {
                    List<TruckDeviceInfoEntity> entities = response.getData();
                    // Only the first device entry is used; an empty list falls through to
                    // finishAssumingSmartEye.
                    if (entities.size() > 0) {
                        TruckDeviceInfoEntity info = entities.get(0);
                        hasSmartEye = info.hasSmartEye();
                        onRequestFinished();
                        return;
                    }
                }
                finishAssumingSmartEye();
            }
        }));
    }

    /**
     * 查询车辆gsp套餐类型
     */
    private void loadProductType() {
        pendingTasks.add(TruckRequests.getGspTrialEndtime(activity, Collections.singletonList(truckId), new BaseApi.ResponseCallback<GSPTruckProduceTypeResponse>() {

            // As with the device lookup, a failed or empty product-type lookup sets
            // professionalEdition to true, so it can only become false through a successful
            // response whose first entry is not professional.
            private void finishWithoutProfessional() {
                professionalEdition = true;
                onRequestFinished();
            }

            @Override
            public void onError2(int code, Throwable throwable) {
                if (isActivityDestroyed()) {
                    return;
                }
                finishWithoutProfessional();
            }

            @Override
            public void onResult(int code, GSPTruckProduceTypeResponse response) {

                if (isActivityDestroyed()) {
                    return;
                }

                if (null != response && response.isSuccess()) {
                    List<GSPTruckProductTypeEntity> productTypeEntities = response.getData();
                    if (productTypeEntities.size() > 0) {
                        // Only the first entry is read, since the request names a single truck id.
                        TruckProductTypeEntity productTypeEntity = productTypeEntities.get(0);
                        professionalEdition = productTypeEntity.isProfessionalEdition();
                        onRequestFinished();
                        return;
                    }
                }
                finishWithoutProfessional();
            }

        }));
    }

    /**
     * 防止activity销毁回调空指针
     *
     * @return true表示Activity已不可用
     */
    boolean isActivityDestroyed() {

        BaseActivity activity = this.activity;

        if (activity == null) {
            return true;
        }
        return activity.isActive();
    }

    abstract void showFatalError(int errorCode);

    abstract void showRequestError(int errorCode);

    abstract void onComplete(boolean canUseSmartEye);

    /** 除了固定的2个请求外, 子类额外发起的请求数 */
    abstract int getRequestCount();

    /** 发起子类的主请求 */
    abstract void requestMain();

    /**
     * 请求全部完成
     */
    void onRequestFinished() {

        if (finished) {
            return;
        }

        // Each call lowers the counter, and the call that brings it to zero or below triggers
        // onComplete. For example, if getRequestCount returns 1, the counter starts at 3 and the
        // third report completes the run. If the product lookup failed (true) and the device
        // reported no smart eye (false), canUseSmartEye is false.
        if (pendingCount.decrementAndGet() <= 0) {
            // 当车型和设备任一请求出现异常时，我们假定都能使用智能眼
            boolean canUseSmartEye = professionalEdition && hasSmartEye;
            onComplete(canUseSmartEye);
        }
    }

    /**
     * 出现致命错误
     *
     * @param errorCode 错误代码
     */
    void onFatalError(int errorCode) {

        // The fatal error is shown only when nothing has ended the run yet; the run is then marked
        // finished so pending callbacks stop reporting, and the tracked requests are cancelled.
        if (finished) {
            return;
        }
        showFatalError(errorCode);
        finished = true;
        cancelTasks();
    }

    /**
     * 出现错误或异常, 错误码为60001时忽略
     *
     * @param errorCode 错误代码
     */
    void onRequestError(int errorCode) {
        // Unlike onFatalError, this method also returns early when isActivityDestroyed is true,
        // and it does so before it checks finished.
        if (isActivityDestroyed() || errorCode == 60001) {
            return;
        }

        if (!finished) {
            showRequestError(errorCode);
            finished = true;
            cancelTasks();
        }

    }

    void start() {
        // The counter is set before any request starts, so a callback that arrives early cannot
        // bring it to zero too soon; the 2 counts loadProductType and loadDeviceInfo.
        pendingCount.set(getRequestCount() + 2);
        requestMain();
        loadProductType();
        loadDeviceInfo();
    }

}
