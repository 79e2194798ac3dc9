/*
 * Loads the team's trucks page by page through TruckListHelper and holds each page until its
 * service info arrives. It then merges new trucks into a list with no repeated truck id and
 * requests mobile state, mileage, electric, trial-end, capability, cold-chain and address data for
 * them. Request and parsing steps (codes 1 to 104) run through messageBus.handler. Results (codes
 * 200 to 206) go to the activity through MainHandler, and handleMessage serves both groups. Once a
 * page is shown, a MSG_POLL loop re-requests the trucks around the visible position. Failures are
 * kept in flags under lock and read back by handleRetry.
 */
package com.bratavik.android.truck.manager.module.myteam.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.MapRequestHelper;
import com.bratavik.android.truck.manager.api2.TruckApi;
import com.bratavik.android.truck.manager.database.Truck;
import com.bratavik.android.truck.manager.map.fence.TruckCapabilityHelper;
import com.bratavik.android.truck.manager.module.myteam.MyTeamActivity;
import com.bratavik.android.truck.manager.module.myteam.model.TeamMileageResponse;
import com.bratavik.android.truck.manager.module.myteam.model.TeamTruck;
import com.bratavik.android.truck.manager.module.myteam.util.MyTeamUtils;
import com.bratavik.android.truck.manager.net.entity.CurrentMobileStateEntity;
import com.bratavik.android.truck.manager.net.entity.CurrentMobileStateResponse;
import com.bratavik.android.truck.manager.net.entity.ElectricTruckEntity;
import com.bratavik.android.truck.manager.net.entity.ElectricTruckResponse;
import com.bratavik.android.truck.manager.net.entity.GeoInfoEntity;
import com.bratavik.android.truck.manager.net.entity.GeoInfoListResponse;
import com.bratavik.android.truck.manager.net.entity.GpsEntity;
import com.bratavik.android.truck.manager.net.entity.OrgSummaryEntity;
import com.bratavik.android.truck.manager.net.entity.OrgSummaryResponse;
import com.bratavik.android.truck.manager.net.entity.TruckServiceInfoEntity;
import com.bratavik.android.truck.manager.net.entity.TruckSummaryEntity;
import com.bratavik.android.truck.manager.net.entity.TruckSummaryResponse;
import com.bratavik.android.truck.manager.net.entity.coldchain.ColdChainEntity;
import com.bratavik.android.truck.manager.net.entity.coldchain.ColdChainResponse;
import com.bratavik.android.truck.manager.net.entity.gps.GspTrialEndTimeEntity;
import com.bratavik.android.truck.manager.net.entity.gps.GspTrialEndTimeListResponse;
import com.bratavik.android.truck.manager.util.AppLog;
import com.bratavik.android.truck.manager.util.TruckListHelper;
import com.bratavik.android.utils.StringUtils;

import app.cache.AddressResolver;
import app.thread.MainHandler;
import app.thread.ThreadLooper;
import app.thread.ThreadPoolManager;

import app.base.core.limit.Throttle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 网络请求控制
 */
public class MyTeamNetPresenter implements Handler.Callback,
        TruckListHelper.ServiceInfoCallback, TruckCapabilityHelper.CapabilityListener {

    private static final String TAG = "MyTeamNetPresenter";
    private static final boolean DEBUG = false;

    /**
     * Starting poll interval. adjustRefreshInterval replaces it once the first non-empty page
     * arrives.
     */
    private static final long DEFAULT_INTERVAL_MS = 30000L;
    private static final int DEFAULT_PAGE_SIZE = 50;

    /**
     * Codes below 200 are posted to messageBus.handler and drive requests and parsing. Codes from
     * 200 up go through MainHandler and carry results to the activity.
     */
    private static final int MSG_POLL = 1;
    private static final int MSG_GEO_LOOKUP = 2;

    private static final int MSG_MILEAGE_LOAD = 100;
    private static final int MSG_TRUCK_LIST = 101;
    private static final int MSG_TRIAL_END_REQUEST = 102;
    private static final int MSG_GEO_INFO = 103;
    private static final int MSG_TRIAL_END_LOAD = 104;

    /**
     * Each result case re-reads activityRef, because the activity may be gone by the time the
     * message is delivered.
     */
    private static final int MSG_MILEAGE_RESULT = 200;
    private static final int MSG_TRUCK_LIST_RESULT = 201;
    private static final int MSG_MOBILE_STATE_RESULT = 202;
    private static final int MSG_ADDRESS_RESULT = 203;
    private static final int MSG_TRIAL_END_RESULT = 204;
     private static final int MSG_ELECTRIC_RESULT = 205;
    private static final int MSG_COLD_CHAIN_RESULT = 206;
    private static final String MILEAGE_KEY = "mileage";

    /**
     * Bit set of the FLAG_ values. Callbacks add bits, and handleRetry reads and resets them.
     * Every access holds lock.
     */
    private int flags;
    private static final int FLAG_FAILURE = 0x01;//是否为请求失败
    private static final int FLAG_POLL_REQUEST = 0x02; // 空白刷新



    /**
     * Every truck accepted so far, in arrival order, with no truck id repeated. Only appendTrucks
     * adds to it; refreshTrucks and loadMore read it.
     */
    private List<Truck> trucks = new ArrayList<>();
    /**
     * The latest page, held back until onServiceInfo posts it for appending.
     */
    private List<Truck> pendingTrucks = new ArrayList<>();

    /**
     * True while the last page came back full. loadMore returns this value.
     */
    private boolean hasMore = true;

    /**
     * Index of the first visible truck, set through setStartIndex. refreshTrucks centres its
     * refresh window on it.
     */
    private int startIndex = 0;

    /**
     * Per-truck-id caches that grow across pages. The electric, mobile-state and cold-chain maps
     * are handed whole to the activity, so it sees entries from every page.
     */
    private Map<String, TruckServiceInfoEntity> serviceInfos = new HashMap<>();
    private Map<String, ElectricTruckEntity> electricTrucks = new HashMap<>();
    private Map<String, CurrentMobileStateEntity> mobileStates = new HashMap<>();

    private Map<String, ColdChainEntity> coldChains = new HashMap<>();
    /**
     * Guards only flags.
     */
    private final Object lock = new Object();

    /**
     * Cleared by pause and set by resume. A poll that runs while this is false skips the refresh
     * but still schedules the next poll.
     */
    private boolean attached = true;

    private long refreshIntervalMs = DEFAULT_INTERVAL_MS;

    private int pageSize = DEFAULT_PAGE_SIZE;

    /**
     * refreshThrottle drops poll-driven data refreshes that come within half the refresh interval
     * of the last accepted one.
     */
    private Throttle refreshThrottle;
    private Throttle loadMoreThrottle;
    /**
     * Gates scheduleRefresh. It is false while page 1 is being requested and true once a non-empty
     * page has arrived.
     */
    private boolean polling = false;
    private ThreadLooper messageBus;

    private WeakReference<MyTeamActivity> activityRef;
    /**
     * Synchronized because network callbacks add handles while cancelRequests iterates.
     * cancelRequests locks on the list while iterating, as a synchronized list requires.
     */
    private final List<RequestHandle> requests;
    /**
     * Set only by page-driven mobile-state requests. refreshTrucks does nothing while this handle
     * reports it has not timed out.
     */
    private RequestHandle currentRequest;
    /**
     * Maps a location key to the elapsedRealtime of its last lookup. collectGeoPairs uses it to
     * skip repeats within 5000 ms.
     */
    private final HashMap<Pair<Double, Double>, Long> locationCache;
    /**
     * Truck ids that have a cold-chain capability, filled by onCapabilitiesChanged. It stays null
     * until that callback runs.
     */
    List<String> coldChainNos;
    private TruckListHelper loader;

    private MyTeamNetPresenter(MyTeamActivity activity) {
        activityRef = new WeakReference<>(activity);

        // Passing this makes handleMessage the callback for messageBus.handler.
        messageBus = ThreadPoolManager.createLooper(this);

        requests = Collections.synchronizedList(new LinkedList<RequestHandle>());

        locationCache = new HashMap<>();

        // Set up to fetch from the network only: no fallback, no local cache, no local save.
        // Results come back through onTrucksPage and onServiceInfo.
        loader = new TruckListHelper(activity).setCallback(this)
                .setNoFallback(true)
                .setUseLocalCache(false)
                .disableSaveLocal();

        // throttle periodic refreshes to half of the refresh interval
        refreshThrottle = new Throttle(refreshIntervalMs >> 1);

        loadMoreThrottle = new Throttle(3000); // ignore duplicated load more requests in 3000ms
    }

    /**
     * Ends a load cycle. It cancels every tracked request, not only the one that failed, then lets
     * the activity refresh its loading state.
     */
    private void finishLoading() {
        cancelRequests();

        MyTeamActivity activity = activityRef.get();
        if (activity != null) {
            activity.updateLoadingState();
        }
    }

    /**
     * Only handles that are neither executed nor cancelled get cancel(). The list is emptied in
     * every case, so later requests are not mixed with old ones.
     */
    private void cancelRequests() {
        synchronized (requests) {
            for (RequestHandle request : requests) {
                if (request != null && !request.isExecuted() && !request.isCanceled()) {
                    request.cancel();
                }
            }
            requests.clear();
        }
    }


    /**
     * Merges cold-chain results into coldChains and sends the whole map. Errors are ignored, so
     * previously received cold-chain data stays as it was.
     */
    private void  requestColdChain(final List<String> coldChainNos, Activity activity) {
        RequestHandle request = TruckApi.getColdChain(activity, coldChainNos,
                new BaseApi.ResponseCallback<ColdChainResponse>() {
                    @Override
                    public void onError2(int requestCode, Throwable error) {
                    }

                    @Override
                    public void onResult(int requestCode, ColdChainResponse response) {
                        if (activityRef.get() == null) {
                            return;
                        }
                        boolean success = response != null && response.isSuccess();
                        if (success) {
                            Map<String, ColdChainEntity> resultData = response.getData();
                            // putAll throws on a null map. The catch keeps a success response
                            // without data from breaking the callback.
                            try {
                                coldChains.putAll(resultData);
                                sendColdChainResult();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

        if (request != null) {
            requests.add(request);
        } else {
            AppLog.logInfo(TAG, "requestCurrentState no valid gpsnos");
        }
    }

    /**
     * Fans one truck list out into mobile-state, mileage and cold-chain requests, and does nothing
     * for an empty list or a gone activity. The throttle is checked only when both flags are
     * false. So the first page and page changes always go through, while a poll is dropped when
     * tryAcquire refuses it. For example, with a 10000 ms interval the throttle drops a poll that
     * comes within 5000 ms of the last one.
     */
    private void requestData(final List<Truck> trucks, boolean isLogin, boolean truckListChange) {
        final Activity activity = activityRef.get();
        if (activity == null || trucks == null || trucks.isEmpty()) {
            return;
        }

        if (!truckListChange && !isLogin && !refreshThrottle.tryAcquire()) {
            return;
        }

        requestCurrentMobileState(trucks, isLogin, truckListChange, activity);
        requestMileageSummary(activity, trucks);
        requestColdChain(coldChainNos, activity);
    }

    /**
     * isPrimary decides how failures count. A primary failure calls clear and sets FLAG_FAILURE,
     * so handleRetry returns true. Otherwise a failure or empty data sets FLAG_POLL_REQUEST, so
     * handleRetry queues another poll. On success the data is merged into mobileStates and the
     * whole map is sent. A primary success with null data still sends the map as it is.
     */
    private void requestCurrentMobileState(final List<Truck> trucks, final boolean isPrimary,
                                           boolean setCurrent,
                                               Activity activity) {
        RequestHandle request = TruckApi.getCurrentMobileState(
                activity,
                trucks,
                new BaseApi.ResponseCallback<CurrentMobileStateResponse>() {
                    @Override
                    public void onError2(int requestCode, Throwable error) {
                        if (isPrimary) {
                            clear();
                        } else {
                            setFinishFlag();
                        }
                    }

                    @Override
                    public void onResult(int requestCode, CurrentMobileStateResponse response) {
                        if (activityRef.get() == null) {
                            return;
                        }
                        boolean success = response != null && response.isSuccess();
                        if (isPrimary) {
                            // first page should be cleared if error
                            if (!success) {
                                clear();
                            } else {
                                if (response.getData() != null) {
                                    mobileStates.putAll(response.getData());
                                }
                                sendMobileStates(mobileStates);
                            }
                        } else {
                            if (!success) {
                                setFinishFlag();
                            } else {
                                Map<String, CurrentMobileStateEntity> data = response.getData();
                                if (data == null || data.isEmpty()) {
                                    setFinishFlag();
                                } else {
                                    mobileStates.putAll(response.getData());
                                    sendMobileStates(mobileStates);
                                }
                            }
                        }
                    }

                    // Records a failed poll under lock, then cancels the tracked requests and
                    // updates the activity's loading state.
                    private void setFinishFlag() {
                        synchronized (lock) {
                            flags |= FLAG_POLL_REQUEST;
                        }
                        finishLoading();
                    }
                }
        );
        if(request!=null){
            requests.add(request);
        }else{
            AppLog.logInfo(TAG, "requestCurrentState no valid gpsnos");
        }

        // Only page-driven requests are recorded here, so a poll still in flight does not stop
        // refreshTrucks.
        if (setCurrent) {
            currentRequest = request;
        }
    }

    /**
     * Makes two independent requests: the organization summary gives the total truck count and the
     * truck summary gives the online count. Both handles are tracked, so finishLoading and release
     * cancel them. Errors leave the counts unchanged.
     */
    private void requestSummaries(MyTeamActivity activity) {

            // GET vehicle summary count
            final RequestHandle requestHandle = TruckApi.getOrgSummary(activity ,new BaseApi.ResponseCallback<OrgSummaryResponse>() {
                @Override
                public void onError2(int requestCode, Throwable error) {

                }

                @Override
                public void onResult(int requestCode, OrgSummaryResponse data) {

                    MyTeamActivity activity = activityRef.get();

                    if (data.isSuccess()) {
                        OrgSummaryEntity orgSummary =  data.getData();
                        if (orgSummary != null && activity != null) {
                            activity.setTotalTruckCount(orgSummary.truckCount);
                        }
                    }
                }
            });
            requests.add(requestHandle);

            final RequestHandle truckRequestHandle = TruckApi.getTruckSummary(activity ,new BaseApi.ResponseCallback<TruckSummaryResponse>() {
                @Override
                public void onError2(int requestCode, Throwable error) {

                }

                @Override
                public void onResult(int requestCode, TruckSummaryResponse data) {
                    MyTeamActivity activity = activityRef.get();

                    if (data.isSuccess()) {
                        TruckSummaryEntity truckSummaryEntity =  data.getData();
                        if (truckSummaryEntity != null && activity != null) {
                            activity.setOnlineTruckCount(truckSummaryEntity.onlineCount);
                        }
                    }
                }
            });
            requests.add(truckRequestHandle);

    }

    /**
     * Picks a poll interval from a count and sets the throttle to half of it. For example, 50
     * gives 10000 ms with a 5000 ms throttle, 500 gives 20000 ms and 2000 gives 30000 ms. A count
     * below 1 keeps the current interval. onTrucksPage passes pageSize here.
     */
    private void adjustRefreshInterval(int total) {
        if (total < 1) {
            return;
        }

        if (total <= 200) {
            refreshIntervalMs = 10000L; // 10s refresh interval when total <= 200
        } else if (total < 2000) {
            refreshIntervalMs = 20000L; // 20s refresh interval when total < 2000
        } else {
            refreshIntervalMs = 30000L; // 30s refresh interval when total >= 2000
        }

        refreshThrottle.setInterval(refreshIntervalMs >> 1);
    }

    /**
     * arg1 is the number of trucks held before this batch. The result case turns arg1 > 0 into the
     * activity's second argument, so the first batch passes false. A null result becomes an empty
     * list. The message is queued at the front so it arrives ahead of results already waiting.
     */
    private void sendTruckList(List<TeamTruck> result, int total) {
        Message msg = Message.obtain();
        msg.what = MSG_TRUCK_LIST_RESULT;
        msg.obj = (result == null) ? new ArrayList<>() : result;
        msg.arg1 = total;
        MainHandler.sendMessageAtFrontWithCallback(msg, this);
    }

    /**
     * Returns false without requesting anything when the context is gone or the view is paused.
     */
    private boolean refreshIfAttached(Context context) {
        if (context == null || !attached) {
            return false;
        }

        refreshTrucks(true);

        return true;
    }


    /**
     * The message carries no data. The result case passes the shared coldChains map as it is at
     * delivery time, so merges made after posting are included.
     */
    private void sendColdChainResult() {
        Message msg = Message.obtain();
        msg.what = MSG_COLD_CHAIN_RESULT;

        MainHandler.sendMessageWithCallback(msg, this);
    }


    /**
     * Like the cold-chain result, this sends no data. The handler passes electricTrucks as it is
     * at delivery time.
     */
    private void sendElectricResult() {
        Message msg = Message.obtain();
        msg.what = MSG_ELECTRIC_RESULT;

        MainHandler.sendMessageWithCallback(msg, this);
    }

    /**
     * Sends the page's truck ids to two lookups. Trial-end results are parsed on messageBus
     * through MSG_TRIAL_END_LOAD. Capability results come back through onCapabilitiesChanged,
     * which then starts the cold-chain request.
     */
    private void requestTrialEnd(List<Truck> list) {
        Context context = activityRef.get();
        if (context == null || list == null || list.isEmpty()) {
            return;
        }

        List<String> truckIds = new ArrayList<>();

        for (Truck truck : list) {
            truckIds.add(truck.getTruckId());
        }

        requests.add(TruckApi.getGspTrialEndTimes(context,
                truckIds, new BaseApi.ResponseCallback<GspTrialEndTimeListResponse>() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void onResult(int requestCode, GspTrialEndTimeListResponse response) {
                        if (response != null) {
                            List<GspTrialEndTimeEntity> data = response.getData();
                            // An empty data list posts nothing, so earlier trial-end times shown
                            // by the activity stay in place.
                            if (!data.isEmpty()) {
                                messageBus.handler
                                        .obtainMessage(MSG_TRIAL_END_LOAD, 0, 0, data)
                                        .sendToTarget();
                            }
                        }
                    }

                    @Override
                    public void onError2(int requestCode, Throwable error) {

                    }
                }
        ));

        TruckCapabilityHelper.getInstance().fetchCapabilities(this, truckIds);
    }

    /**
     * Turns each key pair into a GpsEntity, with first as latitude and second as longitude. No
     * request is made for an empty set. The request is not added to requests, so cancelRequests
     * does not cancel it.
     */
    private void requestGeoInfo(Set<Pair<Double, Double>> locations) {
        Context context = activityRef.get();
        if (context == null || locations == null) {
            return;
        }

        List<GpsEntity> gpsEntityList = new ArrayList<>();

        for (Pair<Double, Double> geo : locations) {
            GpsEntity gpsEntity = new GpsEntity();
            gpsEntity.setLatitude(geo.first);
            gpsEntity.setLongitude(geo.second);
            gpsEntityList.add(gpsEntity);
        }

        if (gpsEntityList.isEmpty()) {
            return;
        }

        MapRequestHelper.getGeoInfoList(context, gpsEntityList, 1, new BaseApi.ResponseCallback<GeoInfoListResponse>() {
            @Override
            public void onResult(int requestCode, GeoInfoListResponse response) {
                if (response != null) {
                    List<GeoInfoEntity> data = response.getData();
                    if (!data.isEmpty()) {
                        messageBus.handler
                                .obtainMessage(MSG_GEO_INFO, 0, 0, data)
                                .sendToTarget();
                    }
                }
            }

            @Override
            public void onError2(int requestCode, Throwable error) {

            }
        });
    }

    /**
     * Indexes trial-end entries by truck id. Entries with an empty id are dropped, and a repeated
     * id keeps its last entry.
     */
    private void sendTrialEndMap(List<GspTrialEndTimeEntity> list) {
        Map<String, GspTrialEndTimeEntity> ends = new HashMap<>();

        for (GspTrialEndTimeEntity entity : list) {
            if (TextUtils.isEmpty(entity.getTruckId())) {
                continue;
            }
            ends.put(entity.getTruckId(), entity);
        }

        Message msg = Message.obtain();
        msg.what = MSG_TRIAL_END_RESULT;
        msg.obj = ends;
        MainHandler.sendMessageWithCallback(msg, this);
    }


    /**
     * Merges a page into trucks, skipping ids already held or repeated within the page. For
     * example, with A and B held and a page of B, C, C, only C is added: total is 2 and one
     * TeamTruck is sent. When nothing is new, no list is sent and no poll is started. Each
     * TeamTruck gets a running index k in page order, plus the service info and electric data
     * cached so far.
     */
    private void appendTrucks(List<Truck> newTrucks) {
        int total = trucks.size();

        List<Truck> newResult = new ArrayList<>();
        Set<String> ids = new HashSet<>();

        for (Truck truck : trucks) {
            ids.add(truck.getTruckId());
        }

        for (Truck truck : newTrucks) {
            String id = truck.getTruckId();
            if (!ids.contains(id)) {
                ids.add(id);
                newResult.add(truck);
                trucks.add(truck);
            }
        }

        if (trucks.size() <= total) {
            return; // no new trucks
        }

        Map<String, ElectricTruckEntity> _electricTrucks = electricTrucks;
        final List<TeamTruck> result = new LinkedList<>();
        int k = 0;
        for (Truck truck : newResult) {
            if (truck == null) {
                continue;
            }
            TruckServiceInfoEntity _serviceInfo = this.serviceInfos.get(truck.getTruckId());

            // add truck data
            result.add(new TeamTruck(k++, truck, _serviceInfo,
                    _electricTrucks == null ? null : _electricTrucks.get(truck.getTruckId())));
        }

        // Sorted with MyTeamUtils.truckOrder after the indexes are given, so the activity receives
        // the batch in that order.
        Collections.sort(result, MyTeamUtils.truckOrder());

        sendTruckList(result, total);

        // An immediate poll follows each appended batch, because polling is already on at this
        // point.
        scheduleRefresh(false);
    }

   /**
    * Caches each non-empty address under its coordinates in AddressResolver, which collectGeoPairs
    * checks later. The activity is notified only when at least one address was stored.
    */
   private void storeAddresses(@NonNull List<GeoInfoEntity> entities) {
        int count = 0;
        for (GeoInfoEntity entity : entities) {
            if (!TextUtils.isEmpty(entity.getAddress())) {
                AddressResolver.getInstance().putAddress(entity.getLatitude(), entity.getLongitude(), entity.getAddress());
                ++count;
            }
        }
        if (count > 0) {
            Message msg = Message.obtain();
            msg.what = MSG_ADDRESS_RESULT;
            MainHandler.sendMessageWithCallback(msg, this);
        }
    }

    /**
     * Converts each truck's mileage string to a float, falling back to 0f. The total is included
     * only when the summary is marked checked, which happens when the request had no trucks.
     * Otherwise the total is null and the activity gets only per-truck values.
     */
    private void sendMileageSummary(TeamMileageResponse.MileageSummary summary) {
        Map<String, Float> mileageMap = new HashMap<>();
        for (TeamMileageResponse.TruckMileage tm : summary.getTruckMileages()) {
            mileageMap.put(tm.truckId, StringUtils.toFloat(tm.mileage, 0f));
        }
        Message msg = Message.obtain();
        msg.what = MSG_MILEAGE_RESULT;
        msg.obj = new Pair<>(summary.isChecked() ? summary.getTotalMileage() : null, mileageMap);
        MainHandler.sendMessageWithCallback(msg, this);
    }

    /**
     * A null activity still returns a presenter, but no request is started. pageSize is set before
     * requestPage because fetchTruckPage and onTrucksPage use it.
     */
    public static MyTeamNetPresenter create(MyTeamActivity activity, int pageSize) {
        MyTeamNetPresenter controller = new MyTeamNetPresenter(activity);
        if (activity != null) {
            controller.requestSummaries(activity);
            controller.pageSize = pageSize;
            // fetch remote trucks/gpsno info
            controller.requestPage(true, 1);
        }
        return controller;
    }

    // schedule trucks refresher
    private void scheduleRefresh(boolean force) {
        // Does nothing unless the activity is alive and polling is on. Any queued MSG_POLL is
        // removed first, so this method leaves at most one pending. force false polls at once;
        // force true waits refreshIntervalMs, which is what the poll loop uses after each refresh.
        if (activityRef.get() != null) {
            if (polling) {
                messageBus.handler.removeMessages(MSG_POLL);
                if (!force) {
                    messageBus.handler.sendEmptyMessage(MSG_POLL);
                } else {
                    messageBus.handler.sendEmptyMessageDelayed(MSG_POLL, refreshIntervalMs);
                }
            }
        }
    }

    /**
     * Sends the shared accumulated map, not a copy or only the newest entries.
     */
    private void sendMobileStates(Map<String, CurrentMobileStateEntity> states) {
        Message msg = Message.obtain();
        msg.what = MSG_MOBILE_STATE_RESULT;
        msg.obj = states;
        MainHandler.sendMessageWithCallback(msg, this);
    }

    public void resume() {
        // resume work when view has been attached
        attached = true;

// If a poll is already queued, active is false and the queued poll is replaced by an immediate
// one. Otherwise one poll is scheduled a full interval later.
boolean active = !messageBus.handler.hasMessages(MSG_POLL);

        scheduleRefresh(active);
    }

    public void release() {
        // Removes the queued messageBus codes, quits the looper, detaches the loader callback and
        // cancels tracked requests. Results already queued on MainHandler can still arrive; each
        // result case checks activityRef first.
        messageBus.removeMessages(MSG_POLL, MSG_GEO_LOOKUP,
                MSG_MILEAGE_LOAD, MSG_TRUCK_LIST, MSG_TRIAL_END_REQUEST, MSG_TRIAL_END_LOAD, MSG_GEO_INFO);
        messageBus.quit();
        loader.setCallback(null);
        cancelRequests();
    }

    @Override
    public void onServiceInfo(@Nullable List<TruckServiceInfoEntity> result) {
        // cache service info
        if (result != null && !result.isEmpty()) {
            // A repeated truck id overwrites its earlier entry. A null or empty result still posts
            // the page below, just without new service info.
            for (TruckServiceInfoEntity entity : result) {
                serviceInfos.put(entity.truckId, entity);
            }
        }

        // Trucks from a page wait in pendingTrucks until the service info lookup returns. When
        // service info is available, each TeamTruck is built with it already cached.
        Message msg = messageBus.handler.obtainMessage(MSG_TRUCK_LIST);
        // The list is copied because pendingTrucks may be replaced by the next page. It is
        // replaced, not cleared, as a queued trial-end request may still hold the page's list.
        msg.obj = new ArrayList<Truck>(pendingTrucks);
        msg.sendToTarget();
        pendingTrucks = new ArrayList<>();
    }

    /**
     * isLogin is inverted into requestData's truckListChange, so a poll (true) is throttled.
     * Nothing happens while currentRequest has not timed out or no trucks are held. The window
     * covers up to pageSize trucks centred on startIndex. For example, startIndex 120, pageSize 50
     * and 130 trucks give offset 95 and tail 130, so 35 trucks are refreshed.
     */
    public void refreshTrucks(boolean isLogin) {
        MyTeamActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        if (currentRequest != null && !currentRequest.isTimedOut()) {
            // ignore refresh request if already there's a pending request
            return;
        }

        if (trucks.isEmpty()) {
           return;
        }

        int offset = startIndex - pageSize / 2;
        if (offset < 0) {
            offset = 0;
        }
        int tailIndex = offset + pageSize;
        if (tailIndex > trucks.size()) {
            tailIndex = trucks.size();
        }
        final List<Truck> subList = trucks.subList(offset, tailIndex);
        // Passing false for isLogin makes every refresh non-primary, so its failures set
        // FLAG_POLL_REQUEST rather than FLAG_FAILURE.
        requestData(subList, false, !isLogin);
    }


    public void requestMileageSummary(Context context, List<Truck> trucks) {
        // True only when no trucks are given. onResult stores it on the summary so
        // sendMileageSummary knows whether to include the total.
        final boolean mileageChecked = (trucks == null || trucks.isEmpty());

        // The current epoch second, passed as both time arguments.
        String todayStartTimestamp = String.valueOf(System.currentTimeMillis() / 1000);

        requests.add(TruckApi.getSummaryMileage(context, trucks, todayStartTimestamp,
                todayStartTimestamp, new BaseApi.ResponseCallback<TeamMileageResponse>() {
                    @Override
                    public void onError2(int requestCode, Throwable error) {
                        // use empty mileage if check failed
                        MyTeamActivity activity = activityRef.get();
                        if (activity != null) {
                            activity.updateMileage(null, null);
                        }
                    }

                    @Override
                    public void onResult(int requestCode, TeamMileageResponse response) {
                        MyTeamActivity activity = activityRef.get();
                        if (activity == null) {
                            return;
                        }

                        // A success response is converted on messageBus. A failure response clears
                        // the activity's mileage the same way onError2 does.
                        if (response.isSuccess()) {
                            TeamMileageResponse.MileageSummary summary = response.getData();
                            summary.setChecked(mileageChecked);

                            messageBus.handler
                                    .obtainMessage(MSG_MILEAGE_LOAD, summary)
                                    .sendToTarget();

                        } else {
                            activity.updateMileage(null, null);
                        }
                    }
                }));
    }

        /**
         * Chooses the locations that still need an address. A state is skipped when its location
         * is invalid, was looked up less than 5000 ms ago, or already has a resolved address. For
         * example, a key looked up at elapsed 10000 is skipped again at 13000 but allowed at
         * 16000. The remaining keys are stamped and posted as one MSG_GEO_LOOKUP, either at once
         * or after 150 ms.
         */
        public void collectGeoPairs(List<CurrentMobileStateEntity> states, boolean imediate) {
        Set<Pair<Double, Double>> locations = new HashSet<>();

        // Locked because pause clears locationCache while this method may be iterating.
        synchronized (locationCache) {
            long now = SystemClock.elapsedRealtime();
            for (CurrentMobileStateEntity state : states) {
                if (state.isInvalidLocation()) {
                    continue;
                }

                Pair<Double, Double> pair = AddressResolver.toKey(state.lat, state.lng);

                // check if refreshed recently
                Long last = locationCache.get(pair);
                if (last != null && last > 0 && (now - last < 5000)) {
                    continue;
                }

                // remove first and keep at the tail
                locationCache.remove(pair);

                // check if the address is already resolved
                if (!TextUtils.isEmpty(AddressResolver.getInstance().getAddress(pair))) {
                    // A resolved location leaves the cache with no timestamp, because its entry
                    // was removed just above.
                    continue;
                }

                locationCache.put(pair, now);

                locations.add(pair);
            }
        }

        if (locations.isEmpty()) {
            return;
        }

        Message msg = Message.obtain();
        msg.what = MSG_GEO_LOOKUP;
        msg.obj = locations;

        if (imediate) {
            messageBus.handler.sendMessage(msg);
        } else {
            messageBus.handler.sendMessageDelayed(msg, 150);
        }
    }

    /**
     * The next page is worked out from how many trucks are held. For example, 100 trucks with
     * pageSize 50 gives page 3, but 99 trucks after dropping a duplicate gives page 2 again.
     * hasMore is returned even when the throttle refuses the request.
     */
    public boolean loadMore() {
        boolean more = hasMore;
        if (more && loadMoreThrottle.tryAcquire()) {
            // pull-to-load-more: ignore duplicated request in 3s
            int next = trucks.size() / pageSize + 1;
            requestPage(true, next);
        }

        return more;
    }


    public void requestPage(boolean shouldFetch, int page) {
        // A page below 1 is treated as the first page.
        if (page < 1) {
            page = 1;
        }
        // Requesting page 1 turns polling off until onTrucksPage turns it back on, so no poll runs
        // during the first load.
        polling = (page != 1);
        loader.fetchTruckPage(shouldFetch, page, pageSize);
    }

    /**
     * Reads and resets the flags under lock. FLAG_FAILURE wins and returns true, telling the
     * caller to request again. A poll failure queues an immediate poll. With no flag set, the
     * activity hides its loading prompt. Every case except FLAG_FAILURE returns false.
     */
    public boolean handleRetry() {
        int finishFlag;
        synchronized (lock) {
            finishFlag =  flags;
            flags = 0;
        }

        if ((finishFlag & FLAG_FAILURE) != 0) {
            return true; // should request
        } else if ((finishFlag & FLAG_POLL_REQUEST) != 0) {
            scheduleRefresh(false); // poll failure
        } else {
            MyTeamActivity activity = activityRef.get();
            if (activity != null) {
                activity.hideLoadingPrompt();
            }
        }
        return false;
    }

    public void setStartIndex(int index) {
        // Negative indexes are ignored and the previous start index is kept.
        if (index >= 0) {
            startIndex = index;
        }
    }

    /**
     * Lets the activity redraw with the new capabilities. It then collects the ids having either
     * cold-chain capability and requests their cold-chain data.
     */
    @Override
    public void onCapabilitiesChanged() {
        MyTeamActivity activity = activityRef.get();
        if (activity != null) {
            activity.notifyTeamListChanged();
        }
        coldChainNos = TruckCapabilityHelper.getInstance().findTruckIdsWithCapability(new String[] {"fixColdChain","portableColdChain"});
        requestColdChain(coldChainNos,activityRef.get());

    }

    /**
     * Marks a failed load that handleRetry will report as needing a new request, then ends the
     * load cycle.
     */
    @Override
    public void clear() {
        synchronized (lock) {
            flags |= FLAG_FAILURE;
        }

        finishLoading();
    }

    /**
     * Serves both message groups and returns true in every case, so no other handler logic runs
     * for these messages.
     */
    @SuppressWarnings("unchecked")
    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case MSG_POLL:
                Context context = activityRef.get();
                // Refreshes, then schedules the next poll a full interval away. The loop keeps
                // going while paused, but refreshIfAttached skips the request.
                if (context != null) {
                    refreshIfAttached(context);
                    scheduleRefresh(true); // poll next request after current one completed
                }
                break;
            case MSG_GEO_LOOKUP: {
                requestGeoInfo((Set) msg.obj);
                break;
            }

            case MSG_MILEAGE_LOAD: {
                sendMileageSummary((TeamMileageResponse.MileageSummary) msg.obj);
                break;
            }
            case MSG_TRUCK_LIST: {
                appendTrucks((List<Truck>) msg.obj);
                break;
            }
            case MSG_TRIAL_END_LOAD: {
                sendTrialEndMap((List<GspTrialEndTimeEntity>) msg.obj);
                break;
            }

            case MSG_GEO_INFO: {
                storeAddresses((List<GeoInfoEntity>) msg.obj);
                break;
            }
            case MSG_TRIAL_END_REQUEST: {
                requestTrialEnd((List<Truck>) msg.obj);
                break;
            }
            case MSG_MILEAGE_RESULT: {
                MyTeamActivity activity = activityRef.get();
                if (activity != null) {
                    Pair<Double, Map<String, Float>> pair = (Pair<Double, Map<String, Float>>) msg.obj;
                    activity.updateMileage(pair.first, pair.second);
                }
                break;
            }
            case MSG_TRUCK_LIST_RESULT: { // append trucks to list
                MyTeamActivity activity = activityRef.get();
                if (activity != null) {
                    activity.updateTruckList((List<TeamTruck>) msg.obj, msg.arg1 > 0);
                }
                break;
            }
            case MSG_MOBILE_STATE_RESULT: {
                MyTeamActivity activity = activityRef.get();
                if (activity != null) {
                    activity.addMobileStates((Map<String, CurrentMobileStateEntity>) msg.obj);
                }
                break;
            }

            case MSG_ADDRESS_RESULT: {
                MyTeamActivity activity = activityRef.get();
                if (activity != null) {
                    activity.notifyListChanged();
                }
                break;
            }
            case MSG_TRIAL_END_RESULT: {
                MyTeamActivity activity = activityRef.get();
                if (activity != null) {
                    activity.addTrialEndTimes((Map<String, GspTrialEndTimeEntity>) msg.obj);
                }
                break;
            }
            case MSG_ELECTRIC_RESULT: {
                MyTeamActivity activity = activityRef.get();
                if (activity != null) {
                    activity.addElectricTruckData(electricTrucks);
                }
                break;
            }

            case MSG_COLD_CHAIN_RESULT: {
                MyTeamActivity activity = activityRef.get();
                if (activity != null) {
                    activity.addColdChainData(coldChains);
                }
                break;
            }
        }

        return true;
    }

    @Override
    public void onTrucks(List<Truck> trucks) {

    }

    @Override
    public void onTrucksPage(List<Truck> trucks, int offset, int num, int total) {
        MyTeamActivity activity = activityRef.get();
        // hasMore is set before the activity check. A page is full when its size equals num, for
        // example 50 trucks for num 50.
        hasMore = trucks != null && trucks.size() == num;
        if (activity == null) {
            return;
        }

        if (trucks == null || trucks.isEmpty()) {
            // An empty page at offset 1 or below sends an empty list with total 0, so the activity
            // can show an empty team.
            if (offset <= 1) {
                sendTruckList(null, 0);
            }
            return;
        }

        // Polling starts here and the interval is chosen from pageSize. The page waits in
        // pendingTrucks for its service info.
        polling = true; // request trucks in periodical time interval
        pendingTrucks = trucks;
        adjustRefreshInterval(this.pageSize);


        final List<String> truckIds = new ArrayList<>();


        for (Truck truck : trucks) {
            truckIds.add(truck.getTruckId());
        }


        // The service info result reaches onServiceInfo, which posts this page to appendTrucks.
        loader.fetchServiceInfo(truckIds, null);

       // An electric-data failure calls clear and sets FLAG_FAILURE. On success the data is merged
       // and the whole map is sent.
       requests.add(TruckApi.getElectricTruck(activity, trucks,
                new BaseApi.ResponseCallback<ElectricTruckResponse>() {
                    @Override
                    public void onError2(int requestCode, Throwable error) {
                        clear();
                    }

                    @Override
                    public void onResult(int requestCode, ElectricTruckResponse response) {
                        boolean success = response != null && response.isSuccess();

                            if (!success) {
                                clear();
                            } else {
                                if (response.getData() != null) {
                                    electricTrucks.putAll(response.getData());
                                }
                                sendElectricResult();
                            }
                    }
                }));

        // isLogin is true while nothing has been appended yet, since appendTrucks runs only after
        // service info. So the first page's mobile-state failures count as primary.
        // truckListChange true skips the throttle and records currentRequest.
        requestData(trucks, this.trucks.size()==0,true);

        // Trial-end lookups are queued on messageBus with the same list object as pendingTrucks.
        messageBus.handler.obtainMessage(MSG_TRIAL_END_REQUEST, 0, 0, trucks).sendToTarget();
    }

    /**
     * Drops queued address lookups and forgets lookup times, so after resume the same locations
     * can be looked up again at once. A queued MSG_POLL stays, but its refresh is skipped while
     * attached is false.
     */
    public void pause() {
        attached = false;
        messageBus.handler.removeMessages(MSG_GEO_LOOKUP);
        locationCache.clear();
    }

}
