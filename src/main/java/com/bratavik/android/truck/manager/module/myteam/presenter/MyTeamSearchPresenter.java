/*
 * Searches a team's trucks by keyword, first against the locally held trucks and driver states and
 * then, when too few local matches are found and the team has more trucks than are loaded, against
 * the server. requestSearch posts the pattern to the private looper thread `client`, where
 * searchTrucks runs. Local and remote results are both posted through MainHandler, with this
 * presenter as callback, back to handleMessage, which passes them to the weakly held activity.
 * pendingRequest and cancelled are shared by the search thread, the network callbacks and
 * cancel(), which lock on the presenter. Without a data source a search does nothing, and with a
 * truck count of zero no remote search is started.
 */
package com.bratavik.android.truck.manager.module.myteam.presenter;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.TruckApi;
import com.bratavik.android.truck.manager.module.myteam.MyTeamActivity;
import com.bratavik.android.truck.manager.module.myteam.model.EmptyTeamTruck;
import com.bratavik.android.truck.manager.module.myteam.model.TeamTruck;
import com.bratavik.android.truck.manager.net.entity.CurrentMobileStateEntity;
import com.bratavik.android.truck.manager.net.entity.SearchedTruckEntity;
import com.bratavik.android.truck.manager.net.entity.SearchedTruckResponse;
import com.bratavik.android.utils.StringUtils;

import app.thread.MainHandler;
import app.thread.ThreadLooper;
import app.thread.ThreadPoolManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Presenter for search view of MyTeamActivity.
 */

public class MyTeamSearchPresenter implements Handler.Callback, BaseApi.ResponseCallback<SearchedTruckResponse> {
    private static final String TAG = "MyTeamSearchPresenter";
    private static final boolean DEBUG = false;
    
    /**
     * Supplies the locally loaded trucks and the driver states, which are looked up by each
     * truck's getGpsn() value.
     */
    public interface TeamDataSource {
        List<TeamTruck> getTrucks();
        Map<String, CurrentMobileStateEntity> getDriverStates();
    }

    /**
     * A remote search is started when the local search returns fewer results than
     * {@code loadFactor} and not all trucks are loaded locally.
     */
    private double loadFactor = 1;
    /**
     * Total number of trucks in the team, set only through setTruckCount. A remote search is worth
     * starting only while this exceeds the number of trucks loaded locally.
     */
    private int truckCount;
    private TeamDataSource dataSource;
    /**
     * When true, a truck also matches on the driver name in its state entry.
     */
    private boolean includeDriver;
    private WeakReference<MyTeamActivity> activityRef;
    /**
     * Handle of the remote search in flight. It is cleared when that search ends or is cancelled,
     * so that at most one is live at a time.
     */
    private RequestHandle pendingRequest;
    /**
     * Set by cancel(). From then on startRemoteSearch issues no request.
     */
    private boolean cancelled;
    /**
     * Looper thread on which MSG_SEARCH is handled, so the local scan runs off the caller's
     * thread.
     */
    private ThreadLooper client;

    private static final int MSG_SEARCH = 1;
    private static final int MSG_TRUCK_LIST = 10;
    private static final int MSG_OPEN_TRUCK = 11;

    public MyTeamSearchPresenter(MyTeamActivity activity, boolean includeDriver) {
        this.includeDriver = includeDriver;
        // The presenter is the callback for both this looper and MainHandler, so handleMessage
        // sees both kinds of message and tells them apart by the what code.
        client = ThreadPoolManager.createLooperWithPriority(this, -4);
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Copies a local truck into the same entity type the server search returns, so the activity
     * receives both kinds of result in one shape.
     */
    private SearchedTruckEntity toSearchedTruck(TeamTruck truck, CurrentMobileStateEntity state) {
        SearchedTruckEntity result = new SearchedTruckEntity();
        result.truckId = truck.getTruckId();
        result.alias = truck.getAlias();
        result.carNumber = truck.getCarNum();
        // An unparsable GPS number falls back to 0, which the driver state below may fill in.
        result.gpsNo = StringUtils.toInt(truck.getGpsn(), 0);
        result.restDays = truck.getRestDays();
        result.serviceType = truck.getServiceType();
        result.projectType = truck.getProjectType();
        result.projectName = truck.getProjectName();
        result.isExpired = truck.getExpiredFlag();
        result.serverEndTime = truck.getServiceEndTime();
        // State is null when the truck has no entry in the driver state map, and then driverName
        // stays unset.
        if (state != null) {
            result.driverName = state.driverName;
            if (result.gpsNo == 0) {
                result.gpsNo = state.gpsNo;
            }
        }
        return result;
    }

    /**
     * Runs on the looper thread. Any earlier remote search is cancelled first, so its results
     * cannot arrive after this search's results.
     */
    private void searchTrucks(String pattern) {
        cancelPendingRequest();
        // Reads the field once so the whole scan uses one source.
        TeamDataSource ds = dataSource;
        if (null == ds) {
            return;
        }
        List<SearchedTruckEntity> result = new ArrayList<>();
        List<TeamTruck> trucks = ds.getTrucks();
        Map<String, CurrentMobileStateEntity> driverStates = ds.getDriverStates();
        // Matching is a case-insensitive substring test, so an empty pattern matches every truck.
        String keyword = toLowerKey(pattern);
        for (TeamTruck truck : trucks) {
            // EmptyTeamTruck entries never appear in results.
            if (truck instanceof EmptyTeamTruck) {
                continue;
            }
            // Checks are tried in order: car number, alias, then driver name. The continue
            // statements add each truck at most once.
            String carNum = truck.getCarNum();
            if (null != carNum && toLowerKey(carNum).contains(keyword)) {
                result.add(toSearchedTruck(truck, driverStates.get(truck.getGpsn())));
                continue;
            }
            String alias = truck.getAlias();
            if (null != alias && toLowerKey(alias).contains(keyword)) {
                result.add(toSearchedTruck(truck, driverStates.get(truck.getGpsn())));
                continue;
            }
            if (includeDriver) {
                CurrentMobileStateEntity entity = driverStates.get(truck.getGpsn());
                if (entity != null) {
                    String driverName = entity.driverName;
                    if (null != driverName && toLowerKey(driverName).contains(keyword)) {
                        result.add(toSearchedTruck(truck, entity));
                    }
                }
            }
        }
        // Local results are always sent, even when empty, before any remote search is started.
        sendResult(result, true);
        // loadFactor is the fourth root of truckCount. With 81 trucks it is 3, so 0 to 2 local
        // matches start a remote search if fewer than 81 trucks are loaded. Before setTruckCount
        // it is 1, so only zero matches do.
        if (result.size() < loadFactor) {
            if (truckCount > trucks.size()) {
                startRemoteSearch(keyword);
            }
        }
    }

    /**
     * A null list tells the activity that the search failed. arg1 carries whether the results are
     * local.
     */
    private void sendResult(@Nullable List<SearchedTruckEntity> result, boolean isLocal) {
        Message message = Message.obtain();
        message.what = MSG_TRUCK_LIST;
        message.obj = result;
        message.arg1 = isLocal ? 1 : 0;
        MainHandler.sendMessageWithCallback(message, MyTeamSearchPresenter.this);
    }

    private String toLowerKey(String pattern) {
        if (pattern == null) {
            return null;
        } else {
            return pattern.toLowerCase();
        }
    }

    /**
     * Results are dropped once the activity has been collected.
     */
    private void notifyActivity(@Nullable List<SearchedTruckEntity> searchedTrucks, boolean showMore) {
        MyTeamActivity activity = activityRef.get();
        if (null == activity) {
            return;
        }
        activity.showSearchResult(searchedTrucks, showMore);
    }
    
    /**
     * Any other error clears the handle and sends a null, non-local result.
     */
    @Override
    public void onError2(int statusCode, Throwable cause) {
        // 4007: a request cancelled for a newer search, whose results it must not replace.
        if (statusCode == 4007) {
            return;
        }
        pendingRequest = null;
        sendResult(null, false);
    }

    /**
     * A result list is forwarded as is. A successful response without a list becomes an empty
     * list. A failed or missing response becomes null.
     */
    @Override
    public void onResult(int statusCode, SearchedTruckResponse searchedTruckResponse) {
        if (searchedTruckResponse != null) {
            SearchedTruckResponse.SearchListResult listResult = searchedTruckResponse.getData();
            List<SearchedTruckEntity> resultList;
            if (listResult != null && (resultList = listResult.resultList) != null) {
                sendResult(resultList, false);
            } else {
                sendResult(searchedTruckResponse.isSuccess() ? Collections.<SearchedTruckEntity>emptyList() : null,
                        false);
            }
        } else {
            sendResult(null, false);
        }
        pendingRequest = null;
    }

    /**
     * Callable from any thread; the search itself runs on the client looper.
     */
    public void requestSearch(String pattern) {
        client.handler.obtainMessage(MSG_SEARCH, 0, 0, pattern).sendToTarget();
    }

    /**
     * Synchronized with cancel(), so no request can be started after cancelled is set.
     */
    public synchronized void startRemoteSearch(String pattern) {
        if (cancelled) {
            return;
        }
        MyTeamActivity activity = activityRef.get();
        if (null == activity) {
            return;
        }
        cancelPendingRequest();
        // Keeping the handle lets the next search or cancel() abort this request.
        pendingRequest = TruckApi.searchTruck(activity, pattern, this);
    }

    private static final int MSG_DEFAULT = 1;

    /**
     * Always reports the message as handled, including unknown codes.
     */
    @Override
    public boolean handleMessage(@NonNull Message message) {
        boolean handled = true;
        switch (message.what) {
            case MSG_SEARCH:
                searchTrucks((String) message.obj);
                break;
            case MSG_TRUCK_LIST:
                // The local flag is passed on as showMore, so local results ask for the "search
                // more" option and remote ones do not.
                boolean isLocal = message.arg1 == 1;
                if (message.obj == null) {
                    notifyActivity(null, isLocal);
                } else {
                    notifyActivity((List<SearchedTruckEntity>) message.obj, isLocal);
                }
                break;
            case MSG_OPEN_TRUCK:
                MyTeamActivity activity = activityRef.get();
                if (null != activity) {
                    activity.showSearchMoreButton((String) message.obj);
                }
                break;
            default:
                break;
        }
        return handled;
    }

    /**
     * Quits the looper first, then under the lock marks the presenter cancelled and aborts any
     * remote request.
     */
    public void cancel() {
        client.quit();
        synchronized (this) {
            cancelled = true;
            cancelPendingRequest();
        }
    }

    private synchronized void cancelPendingRequest() {
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
    }

    public void setDataSource(TeamDataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * The count only grows unless refresh is true. For example, 16 trucks give a loadFactor of 2.
     */
    public void setTruckCount(int truckCount, boolean refresh) {
        if (truckCount > this.truckCount || refresh) {
            this.truckCount = truckCount;
            loadFactor = Math.sqrt(Math.sqrt(truckCount));
        }
    }
}
