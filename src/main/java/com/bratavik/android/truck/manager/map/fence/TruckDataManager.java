/*
 * Keeps the map screen's truck data in one process-wide instance. It loads GPS cluster data and
 * the full truck list, first from the on-device cache and then from the network, and repeats both
 * requests every 30 seconds through a handler message loop. Each request keeps its own state (1
 * loaded, 0 in flight, -1 failed), and notifyResult combines the two states, the cluster flag and
 * the retry counter to decide whether the bound view gets cluster data or a retry prompt. Group,
 * fence, card, detail and cold-chain calls pass straight to the API helpers, with their callbacks
 * adapted. release stops the refresh loop, clears held data and drops the instance.
 */
package com.bratavik.android.truck.manager.map.fence;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.common.WeakHandler;

import com.baidu.mapapi.model.LatLng;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.TruckApi;
import com.bratavik.android.truck.manager.api2.TruckRequests;
import com.bratavik.android.truck.manager.gps.entity.ClusterSizeEntity;
import com.bratavik.android.truck.manager.gps.entity.ColdChainInfoResponse;
import com.bratavik.android.truck.manager.gps.entity.FenceDataResponse;
import com.bratavik.android.truck.manager.gps.entity.FenceInfoEntity;
import com.bratavik.android.truck.manager.gps.entity.GpsClusterListEntity;
import com.bratavik.android.truck.manager.gps.entity.GpsTruckBaseEntity;
import com.bratavik.android.truck.manager.gps.entity.GpsTruckListResponse;
import com.bratavik.android.truck.manager.gps.entity.PolygonResponse;
import com.bratavik.android.truck.manager.gps.entity.ProvinceTrucksEntity;
import com.bratavik.android.truck.manager.gps.entity.TruckCardEntity;
import com.bratavik.android.truck.manager.gps.entity.TruckCardResponse;
import com.bratavik.android.truck.manager.gps.entity.TruckDetailEntity;
import com.bratavik.android.truck.manager.gps.entity.TruckDetailResponse;
import com.bratavik.android.truck.manager.gps.entity.TruckFullInfoEntity;
import com.bratavik.android.truck.manager.gps.entity.TruckListDataEntity;
import com.bratavik.android.truck.manager.gps.entity.TruckListDataResponse;
import com.bratavik.android.truck.manager.map.TruckMarker;
import com.bratavik.android.truck.manager.net.entity.BaseResponse;
import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;
import com.bratavik.android.truck.manager.net.entity.SimpleResponse;
import com.bratavik.android.truck.manager.net.entity.gps.GspTrialEndTimeEntity;
import com.bratavik.android.truck.manager.net.entity.gps.GspTrialEndTimeListResponse;
import com.bratavik.android.truck.manager.net.entity.gps.TruckAddFavoriteResponse;
import com.bratavik.android.truck.manager.net.entity.gps.TruckGroupEntity;
import com.bratavik.android.truck.manager.net.entity.gps.TruckGroupListResponse;
import com.bratavik.android.truck.manager.util.RomCacheUtils;
import com.bratavik.android.truck.manager.util.SessionStore;
import com.bratavik.android.truck.manager.util.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class TruckDataManager {
    private static final String TAG = "TruckDataManager_3_14";

    /**
     * Sent in place of the server's code when the travel-count or detail-assembly requests fail,
     * so callers see one code for every failure of those two paths.
     */
    public static final int ERROR_CODE_NETWORK = 60001;
    /**
     * With retry on, shouldRetry compares the count after incrementing it with this value, so it
     * returns false for the first counted failure and true from the second on.
     */
    public static final int DEFAULT_RETRY_COUNT = 2;

    private TruckGroupEntity selectedGroup;
    private List<String> truckIds;
    private List<TruckFullInfoEntity> truckFullInfoList;
    /**
     * Latest truck list. loadCachedTruckList seeds it from the cache and each successful
     * refreshTruckList replaces it. While it is non-null, getTruckList answers from it without a
     * request.
     */
    private TruckListDataEntity truckListData;

    /**
     * Handed to the view through onClusterDataReady, so the view reads the same object that the
     * manager keeps updating.
     */
    ClusterState clusterState = new ClusterState();
    /**
     * Counts automatic failures for shouldRetry. It is reset to zero when both loads succeed and
     * on release.
     */
    private int retryCount;
    /**
     * Both references point at the same object, the context given to getInstance; the view
     * reference is that context cast to TruckDataView.
     */
    private WeakReference<Context> contextRef;
    private WeakReference<TruckDataView> viewRef;
    /**
     * Built once, with the application context from the first getInstance call, and kept when
     * later calls rebind to a new context.
     */
    private RefreshHandler handler;

    /**
     * Load states for the GPS cluster request and the truck-list request: 1 loaded, 0 in flight,
     * -1 failed. Both start at 1.
     */
    private int gpsState = 1;
    private int listState = 1;
    /**
     * Set the first time a GPS error toast is shown and never reset in this class, so each
     * instance shows at most one such toast.
     */
    private boolean errorNotified;
    /**
     * Incremented on every GPS response, success or error, and zeroed by loadCachedGpsClusters. A
     * value of 1 in notifyResult therefore marks the first GPS response after the cached load.
     */
    private int gpsFailCount;

    private static TruckDataManager instance;

    private static final boolean DEBUG = false;
    private static final int MSG_REFRESH_GPS = 0x01;
    private static final int MSG_REFRESH_LIST = 0x02;
    /**
     * 30 seconds between automatic refreshes of each data set.
     */
    private static final long REFRESH_INTERVAL_MS = 30000;
    private static final int STATE_FAILED = -1 * 2;
    /**
     * Reported as the code when getTruckList answers from memory.
     */
    private static final int HTTP_OK_CODE = 200;

    /**
     * Creates the instance on the first call. Later calls return the same instance and rebind it
     * to the given context only when the stored context or view has been cleared; while both are
     * still live, the argument is ignored.
     */
    public static TruckDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new TruckDataManager(context);
        }
        else if (!instance.isContextValid()) {
            instance.bindContext(context);
        }
        return instance;
    }

    private TruckDataManager(Context context) {
        // Uses the application context, so the handler is tied to the application rather than to
        // the calling component.
        handler = new RefreshHandler(context.getApplicationContext());
        truckIds = new ArrayList<>();
        truckFullInfoList = new ArrayList<>();
        bindContext(context);
    }

    private void bindContext(Context context) {
        contextRef = new WeakReference<>(context);
        // The context must implement TruckDataView; otherwise this cast throws ClassCastException.
        viewRef = new WeakReference<>((TruckDataView) context);
    }

    private boolean isContextValid() {
        // Rebinding is needed once either reference has been collected or cleared, as release
        // does.
        return contextRef.get() != null && viewRef.get() != null;
    }

    public void release() {
        if (contextRef != null) {
            contextRef.clear();
        }
        if (viewRef != null) {
            viewRef.clear();
        }
        if (handler != null) {
            // Removing both message types stops the refresh loop, because each handled message
            // schedules the next one.
            handler.removeMessages(MSG_REFRESH_GPS);
            handler.removeMessages(MSG_REFRESH_LIST);
        }
        if (truckIds != null) {
            truckIds.clear();
        }
        selectedGroup = null;
        retryCount = 0;
        if (clusterState.trucks != null) {
            clusterState.trucks.clear();
        }
        truckFullInfoList.clear();
        truckListData = null;
        // Dropping the singleton makes the next getInstance build a new manager with fresh states,
        // counters and toast flag.
        instance = null;
    }

    public void createTruckGroup(TruckGroupEntity group, FavoriteCallback callback) {
        Context context = contextRef.get();
        TruckApi.addFavorite(context, group.getGroupId(), group.getGroupName(), group.getTruckIds(),
                new BaseApi.ResponseCallback<TruckAddFavoriteResponse>() {
                    @Override
                    public void onError2(int code, Throwable t) {
                        callback.onFailure(code);
                    }

                    @Override
                    public void onResult(int errorCode, TruckAddFavoriteResponse data) {
                        // A null or unsuccessful body is reported as a failure with the
                        // transport's code.
                        if (data != null && data.isSuccess()) {
                            callback.onSuccess(errorCode, data);
                        } else {
                            callback.onFailure(errorCode);
                        }
                    }
                });
    }

    public void loadFenceData(FenceDataCallback callback) {
        Context context = contextRef.get();
        GpsRequestHelper.getFenceData(context, new BaseApi.ResponseCallback<FenceDataResponse>() {
            @Override
            public void onError2(int code, Throwable t) {
                callback.onFailure(code);
            }

            @Override
            public void onResult(final int errorCode, FenceDataResponse response) {
                // Only a successful body is passed on; onFailure is reached only from onError2.
                if (response != null && response.isSuccess()) {
                    callback.onSuccess(errorCode, response);
                }
            }
        });
    }

    public void refreshTruckList(boolean retry) {
        // Marks the list request as in flight, which keeps notifyResult's last branch from
        // deciding until this request returns.
        listState = 0;
        Context context = contextRef.get();
        GpsRequestHelper.getTruckListFull(context, new BaseApi.ResponseCallback<TruckListDataResponse>() {
            @Override
            public void onError2(int code, Throwable t) {
                // Clearing the cluster flag before notifyResult keeps the decision off the
                // cached-data branch, so it rests on the two load states.
                clusterState.clusterLoaded = false;
                listState = -1;
                notifyResult(code, retry);
            }

            @Override
            public void onResult(int errorCode, TruckListDataResponse response) {
                clusterState.clusterLoaded = false;
                if (response != null && response.isSuccess() && response.getData() != null) {
                    listState = 1;
                    truckListData = response.getData();
                    // The response and its time are cached so that a later loadCachedTruckList can
                    // show data before the network answers.
                    RomCacheUtils.setTruckListData(response);
                    long lastUpdateTime = System.currentTimeMillis();
                    RomCacheUtils.setNetTimestamp1Store1(lastUpdateTime);
                } else {
                    listState = -1;
                }
                notifyResult(errorCode, retry);
            }
        });
    }

    public void loadCachedTruckList() {
        // Cached data is applied first and the state set to loaded; then a fresh request and the
        // 30-second loop start. With no cache, the states are left as they were.
        BaseSingleEntityResponse cached = RomCacheUtils.getTruckListData();
        if (cached != null && cached.getData() != null) {
            listState = 1;
            truckListData = (TruckListDataEntity) cached.getData();
        }
        refreshTruckList(false);
        sendDelayedMessage(MSG_REFRESH_LIST, REFRESH_INTERVAL_MS);
    }

    public void loadTruckGroups(TruckGroupListCallback callback) {
        Context context = contextRef.get();
        TruckApi.getFavorites(context, new BaseApi.ResponseCallback<TruckGroupListResponse>() {
            @Override
            public void onError2(int code, Throwable t) {
                callback.onFailure(code);
            }

            @Override
            public void onResult(int errorCode, TruckGroupListResponse response) {
                // The response is forwarded unchecked, so onSuccess may receive a null or
                // unsuccessful response.
                callback.onSuccess(errorCode, response);
            }
        });
    }

    public void refreshGpsTrucks(boolean retry) {
        // Marks the GPS request as in flight until one of the handlers below sets 1 or -1.
        gpsState = 0;
        Context context = contextRef.get();
        GpsRequestHelper.getTruckListByAggregate(context, new BaseApi.ResponseCallback<GpsTruckListResponse>() {
            @Override
            public void onError2(int code, Throwable t) {
                // Counts this response for notifyResult's first-response check; the success path
                // counts too. notifyResult runs before the toast is shown.
                gpsFailCount++;
                gpsState = -1;
                clusterState.clusterLoaded = false;
                notifyResult(code, retry);
                if (!errorNotified) {
                    errorNotified = true;
                    Context context = contextRef.get();
                    if (context != null) {
                        ToastUtils.showErrorByCode(context, code);
                    }
                }
            }

            @Override
            public void onResult(int errorCode, GpsTruckListResponse response) {
                // Counting happens before applyClusterData, so the notifyResult call inside it
                // already sees the count for this response.
                gpsFailCount++;
                clusterState.clusterLoaded = false;
                if (response != null && response.isSuccess() && response.getData() != null) {
                    gpsState = 1;
                    // When the data has a truck list, applyClusterData calls notifyResult itself,
                    // before the response is cached below. On a first run with an empty cache,
                    // notifyResult therefore still sees no cache and takes its first branch.
                    // Example: empty cache and first GPS success give gpsFailCount 1 and gpsState
                    // 1, so the view gets onClusterDataReady without waiting for the list.
                    applyClusterData(response.getData(), retry);
                    RomCacheUtils.setGpsTruckList(response);
                    long lastUpdateTime = System.currentTimeMillis();
                    SessionStore.saveGpsDataClusterRefreshTime(lastUpdateTime);
                } else {
                    // Shows the failure toast at most once per instance; the view then hears of
                    // the failure through notifyResult.
                    if (!errorNotified) {
                        errorNotified = true;
                        Context context = contextRef.get();
                        ToastUtils.showErrorByCode(context, errorCode);
                    }
                    gpsState = -1;
                    notifyResult(errorCode, retry);
                }
            }
        });
    }

    public void loadCachedGpsClusters() {
        BaseSingleEntityResponse cached = RomCacheUtils.getGpsTruckList();
        // On a cache hit, clusterLoaded is set before the data is applied, so the notifyResult
        // inside applyClusterData takes the cluster branch and the view gets the cached clusters
        // at once. The network refresh that follows clears the flag.
        if (cached != null && cached.getData() != null) {
            gpsState = 1;
            clusterState.clusterLoaded = true;
            applyClusterData((GpsClusterListEntity) cached.getData(), false);
        } else {
            // With no cache, the view is told that there is nothing to show yet and waits for the
            // request below.
            TruckDataView view = viewRef.get();
            if (view != null) {
                view.onDataEmpty();
            }
        }
        // Zeroed before the request so that the next GPS response counts as 1, the first-response
        // case in notifyResult.
        gpsFailCount = 0;
        refreshGpsTrucks(false);
        sendDelayedMessage(MSG_REFRESH_GPS, REFRESH_INTERVAL_MS);
    }

    public void createFence(FenceInfoEntity fence, BaseApi.ResponseCallback<SimpleResponse> callback) {
        Context context = contextRef.get();
        // Fences are saved through saveMarker.
        GpsRequestHelper.saveMarker(context, fence, callback);
    }

    public void setSelectedGroup(TruckGroupEntity group) {
        selectedGroup = group;
    }

    public void addTrucksToGroup(String groupId, List<String> truckIds, BaseApi.ResponseCallback<SimpleResponse> callback) {
        Context context = contextRef.get();
        TruckRequests.addFavoriteTruck(context, groupId, truckIds, callback);
    }

    public void removeTrucksFromGroup(String groupId, List<String> truckIds, BaseApi.ResponseCallback<SimpleResponse> callback) {
        Context context = contextRef.get();
        TruckRequests.removeFavoriteTrucks(context, groupId, truckIds, callback);
    }

    public void deleteTruckGroup(String groupId, BaseApi.ResponseCallback<SimpleResponse> callback) {
        Context context = contextRef.get();
        // Uses the same delete request as requestDeleteFence, with the group id as the marker id.
        GpsRequestHelper.deleteMarker(context, groupId, callback);
    }

    public void loadColdChainInfo(String truckId, ColdChainCallback callback) {
        Context context = contextRef.get();
        GpsRequestHelper.getColdChainInfo(context, truckId, new BaseApi.ResponseCallback<ColdChainInfoResponse>() {
            @Override
            public void onError2(int code, Throwable t) {
                callback.onFailure(code);
            }

            @Override
            public void onResult(int errorCode, ColdChainInfoResponse response) {
                // Unlike loadTruckGroups, an unsuccessful or null body goes to onFailure.
                if (response != null && response.isSuccess()) {
                    callback.onSuccess(errorCode, response);
                } else {
                    callback.onFailure(errorCode);
                }
            }
        });
    }

    public void loadPolygon(String truckId, BaseApi.ResponseCallback<PolygonResponse> callback) {
        Context context = contextRef.get();
        GpsRequestHelper.getMarkerInfo(context, truckId, callback);
    }

    public void requestSaveFence(FenceInfoEntity fence, BaseApi.ResponseCallback<SimpleResponse> callback) {
        // Same request as createFence.
        createFence(fence, callback);
    }

    public void requestDeleteFence(String fenceId, BaseApi.ResponseCallback<SimpleResponse> callback) {
        Context context = contextRef.get();
        GpsRequestHelper.deleteMarker(context, fenceId, callback);
    }

    public void requestTruckCard(String truckId, TruckCardCallback callback) {
        loadTruckCardInfo(truckId, callback);
    }

    public void requestTruckList(TruckListCallback callback) {
        getTruckList(callback);
    }

    public TruckGroupEntity getSelectedGroup() {
        return selectedGroup;
    }

    public List<String> getTruckIds() {
        // Returns the live list, not a copy, so changes made by callers show up here and are
        // cleared by release.
        return truckIds;
    }

    public List<TruckFullInfoEntity> getTruckFullInfoList() {
        return truckFullInfoList;
    }

    public void loadTruckCardInfo(String truckId, TruckCardCallback callback) {
        loadTruckCard(truckId, callback);
    }

    public void loadTruckDetailInfo(String truckId, TruckDetailCallback callback) {
        loadTruckDetail(truckId, callback);
    }

    public void getTruckList(TruckListCallback callback) {
        // A held list is answered at once, wrapped in a new response with code 0 and status
        // HTTP_OK_CODE. Only when no list is held does the call go to the network, and that
        // fetched result is not stored in truckListData.
        if (truckListData == null) {
            loadTruckList(callback);
        } else {
            TruckListDataResponse response = new TruckListDataResponse();
            response.setCode(0);
            response.setData(truckListData);
            callback.onSuccess(HTTP_OK_CODE, response);
        }
    }

    @Nullable
    private TruckFullInfoEntity findTruckInList(String truckId) {
        if (truckListData != null) {
            List<TruckFullInfoEntity> list = truckListData.getTruckListItem();
            if (list != null) {
                for (TruckFullInfoEntity entity : list) {
                    if (entity == null || TextUtils.isEmpty(entity.getTruckId()) || TextUtils.isEmpty(truckId)) {
                        continue;
                    }
                    if (truckId.equals(entity.getTruckId())) {
                        return entity;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Non-static inner class, so it calls the manager's refresh methods directly. Each message
     * refreshes with retry on and schedules the same message again, so one posted message keeps a
     * 30-second loop going until release removes it.
     */
    private class RefreshHandler extends WeakHandler<Context> {
        RefreshHandler(Context context) {
            super(context);
        }

        @Override
        protected void dispatchMessage(Context context, Message msg) {
            switch (msg.what) {
                case MSG_REFRESH_GPS:
                    refreshGpsTrucks(true);
                    sendDelayedMessage(MSG_REFRESH_GPS, REFRESH_INTERVAL_MS);
                    break;
                case MSG_REFRESH_LIST:
                    refreshTruckList(true);
                    sendDelayedMessage(MSG_REFRESH_LIST, REFRESH_INTERVAL_MS);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * With retry off, returns true at once. With retry on, each call adds one: the first failure
     * gives 1 >= 2, false; the second gives 2, true; every later call stays true until a full
     * success resets the count. The result becomes onLoadRetry's auto flag.
     */
    private boolean shouldRetry(boolean retry) {
        if (retry) {
            retryCount++;
            return retryCount >= DEFAULT_RETRY_COUNT;
        }
        return true;
    }

    /**
     * Second stage of loadTruckList: looks up trial end times for every truck id in the list and
     * passes them to updateGspTrialEndTimeInfo. It returns silently on a failed response, missing
     * data or no ids, and ignores request errors. It calls onSuccess again with the same response
     * object only when that update returns true.
     */
    private void loadGspTrialEndTime(final TruckListCallback callback, final TruckListDataResponse response) {
        Context context;
        if (response == null || !response.isSuccess()) {
            return;
        }
        final TruckListDataEntity listData = response.getData();
        if (listData == null) {
            return;
        }
        List<String> ids = listData.getTruckIdList();
        if (ids.isEmpty()) {
            return;
        }
        context = contextRef.get();
        TruckApi.getGspTrialEndTimes(context, ids, new BaseApi.ResponseCallback<GspTrialEndTimeListResponse>() {
            @Override
            public void onError2(int code, Throwable e) {
            }

            @Override
            public void onResult(int errorCode, GspTrialEndTimeListResponse trialResponse) {
                if (trialResponse != null && trialResponse.isSuccess()) {
                    List<GspTrialEndTimeEntity> data = trialResponse.getData();
                    if (!data.isEmpty() && listData.updateGspTrialEndTimeInfo(data)) {
                        callback.onSuccess(errorCode, response);
                    }
                }
            }
        });
    }

    private void loadTruckCard(String truckId, final TruckCardCallback callback) {
        Context context = contextRef.get();
        GpsRequestHelper.getTruckInfoForCard(context, truckId, new BaseApi.ResponseCallback<TruckCardResponse>() {
            @Override
            public void onError2(int code, Throwable t) {
                callback.onFailure(code);
            }

            @Override
            public void onResult(int errorCode, TruckCardResponse response) {
                // The response is passed on unchecked, including null or unsuccessful bodies.
                callback.onSuccess(errorCode, response);
            }
        });
    }

    /**
     * Fetches the card only for its travel count, copies that into the given entity and returns
     * the entity inside the response in place of the server's data. A success without data still
     * returns the entity, with its travel count unchanged.
     */
    private void loadTruckCardWithTravel(String truckId, final TruckCardEntity entity, final TruckCardCallback callback) {
        Context context = contextRef.get();
        GpsRequestHelper.getTruckCard(context, truckId, new BaseApi.ResponseCallback<TruckCardResponse>() {
            @Override
            public void onError2(int code, Throwable t) {
                callback.onFailure(ERROR_CODE_NETWORK);
            }

            @Override
            public void onResult(int errorCode, TruckCardResponse response) {
                if (response != null && response.isSuccess()) {
                    if (response.getData() != null) {
                        int travelCount = response.getData().getTravelCount();
                        entity.setTravelCount(travelCount);
                    }
                    response.setData(entity);
                    callback.onSuccess(errorCode, response);
                } else {
                    callback.onFailure(ERROR_CODE_NETWORK);
                }
            }
        });
    }

    private void loadTruckDetail(String truckId, final TruckDetailCallback callback) {
        Context context = contextRef.get();
        GpsRequestHelper.getTruckDetailForGps(context, truckId, new BaseApi.ResponseCallback<TruckDetailResponse>() {
            @Override
            public void onError2(int code, Throwable t) {
                callback.onFailure(code);
            }

            @Override
            public void onResult(int errorCode, TruckDetailResponse response) {
                callback.onSuccess(errorCode, response);
            }
        });
    }

    /**
     * Requests the detail part by truck id and GPS number, and replaces the response data with
     * detailEntity.assembleEntity applied to that part. A failed or empty reply is reported as
     * ERROR_CODE_NETWORK.
     */
    private void loadTruckDetailAssembled(final TruckDetailEntity detailEntity, final TruckDetailCallback callback) {
        Context context = contextRef.get();
        GpsRequestHelper.getTruckDetailPart(context, detailEntity.getTruckId(), detailEntity.getGpsNumber(),
                new BaseApi.ResponseCallback<TruckDetailResponse>() {
                    @Override
                    public void onError2(int code, Throwable t) {
                        callback.onFailure(ERROR_CODE_NETWORK);
                    }

                    @Override
                    public void onResult(int errorCode, TruckDetailResponse response) {
                        if (response == null || !response.isSuccess() || response.getData() == null) {
                            callback.onFailure(ERROR_CODE_NETWORK);
                            return;
                        }
                        TruckDetailEntity assembly = response.getData();
                        response.setData(detailEntity.assembleEntity(assembly));
                        callback.onSuccess(errorCode, response);
                    }
                });
    }

    private void loadTruckList(final TruckListCallback callback) {
        Context context = contextRef.get();
        GpsRequestHelper.getTruckListForGps(context, new BaseApi.ResponseCallback<TruckListDataResponse>() {
            @Override
            public void onError2(int code, Throwable t) {
                callback.onFailure(code);
            }

            @Override
            public void onResult(int errorCode, TruckListDataResponse response) {
                // onSuccess first gets the raw response, unchecked; loadGspTrialEndTime may then
                // call onSuccess a second time, so a caller can receive two success calls for one
                // request.
                callback.onSuccess(errorCode, response);
                loadGspTrialEndTime(callback, response);
            }
        });
    }

    /**
     * Decides what the view hears after any load result, trying three branches in order; it does
     * nothing if the view is gone.
     */
    private void notifyResult(int code, boolean retry) {
        TruckDataView view = viewRef.get();
        if (view == null) {
            return;
        }
        // 初次进入，Cache 为空时，gps 失败则调用 retry 回调，listState，不关心
        if (RomCacheUtils.getGpsTruckList() == null && gpsFailCount == 1) {
            // Example: with an empty cache and the first GPS response a success, gpsState is 1 and
            // clusters are shown; had that response failed, the view would get a retry prompt
            // instead.
            if (gpsState == 1) {
                view.onClusterDataReady(clusterState);
            } else {
                view.onLoadRetry(code, shouldRetry(retry));
            }
        }
        else if (clusterState.clusterLoaded) {
            // Within this class, clusterLoaded is set true only by loadCachedGpsClusters, and
            // every response handler clears it before notifying, so this branch serves the cached
            // clusters.
            view.onClusterDataReady(clusterState);
        } else if (listState != 0 && gpsState != 0) {
            // Reached only when neither request is in flight. If both loaded, clusters are shown
            // and retryCount resets; any -1 asks the view to retry. Example: list 1 and GPS -1
            // give onLoadRetry.
            if (listState == 1 && gpsState == 1) {
                view.onClusterDataReady(clusterState);
                retryCount = 0;
            } else {
                view.onLoadRetry(code, shouldRetry(retry));
            }
        }
    }

    private void sendDelayedMessage(int what, long delay) {
        // Message.obtain reuses a pooled message; nothing is sent if the handler is null.
        Message msg = Message.obtain();
        msg.what = what;
        if (handler != null) {
            handler.sendMessageDelayed(msg, delay);
        }
    }

    /**
     * Copies the cluster settings, rebuilds the marker list from the province groups and then
     * calls notifyResult with code 0. androidConf keeps its previous value when no size entity is
     * present. Without a province list, neither the markers nor the view are updated, and
     * notifyResult is not called.
     */
    private void applyClusterData(GpsClusterListEntity data, boolean retry) {
        clusterState.threshold = data.getThreshold();
        clusterState.spreadZoom = data.getSpreadZoom();
        ClusterSizeEntity sizeEntity = data.getClusterSize();
        if (sizeEntity != null) {
            clusterState.androidConf = sizeEntity.getAndroidConf();
        }

        List<ProvinceTrucksEntity> provinceList = data.getTruckList();
        if (provinceList != null) {
            List<TruckMarker> markers = new ArrayList<>();
            for (ProvinceTrucksEntity entity : provinceList) {
                if (entity == null) {
                    continue;
                }
                List<GpsTruckBaseEntity> truckList = entity.getTruckList();
                if (truckList == null) {
                    continue;
                }
                for (GpsTruckBaseEntity truck : truckList) {
                    // Every truck in a province is placed at the province's coordinates, not at
                    // its own, and tagged with the province name.
                    TruckMarker marker = new TruckMarker(contextRef.get(), truck);
                    marker.setTag(entity.getProvince());
                    marker.setPosition(new LatLng(entity.getLatitude(), entity.getLongitude()));
                    markers.add(marker);

                    TruckDataView view = viewRef.get();
                    if (view != null) {
                        // The view hears of each truck as it is added, before the full list is
                        // stored and notifyResult runs.
                        view.onTruckAdded(truck);
                    }
                }
            }
            // The new list replaces the old one, so trucks missing from this response no longer
            // appear in clusterState.
            clusterState.trucks = markers;
            notifyResult(0, retry);
        }
    }

    public interface ColdChainCallback {
        void onSuccess(int code, BaseResponse response);

        void onFailure(int errorCode);
    }

    public interface FavoriteCallback {
        void onSuccess(int code, TruckAddFavoriteResponse response);

        void onFailure(int code);
    }

    public interface FenceDataCallback {
        void onSuccess(int code, FenceDataResponse body);

        void onFailure(int code);
    }

    public interface TruckGroupListCallback {
        void onSuccess(int code, TruckGroupListResponse response);

        void onFailure(int code);
    }

    public interface TruckCardCallback {
        void onSuccess(int code, TruckCardResponse response);

        void onFailure(int code);
    }

    public interface TruckDetailCallback {
        void onSuccess(int code, TruckDetailResponse response);

        void onFailure(int code);
    }

    public interface TruckListCallback {
        void onSuccess(int code, TruckListDataResponse response);

        void onFailure(int code);
    }

    /**
     * Non-static inner class, so each ClusterState holds a reference to its manager. Its fields
     * are public and are read directly by the view.
     */
    public class ClusterState {
        public boolean clusterLoaded;
        public List<TruckMarker> trucks;
        public int threshold;
        public int spreadZoom;
        public int androidConf;
    }

    /**
     * Implemented by the context given to getInstance. The auto flag of onLoadRetry carries the
     * result of shouldRetry.
     */
    public interface TruckDataView {
        void onClusterDataReady(ClusterState clusterState);

        void onTruckAdded(GpsTruckBaseEntity truck);

        void onDataEmpty();

        void onLoadRetry(int code, boolean auto);
    }
}
