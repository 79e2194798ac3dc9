/*
 * Wraps the remote camera endpoints: triggering a capture on truck channels, polling capture
 * progress, searching stored pictures, and listing or fetching event photos. The request map holds
 * only strings, so each method turns its list arguments into JSON strings with
 * JsonUtils.toJsonOrNull. It then posts them to a truck.remotecamera. method URL through
 * BaseApi.request, with the final flag set to true. The class keeps no state, so each call stands
 * alone.
 */
package com.bratavik.android.truck.manager.api2;

import android.content.Context;
import android.text.TextUtils;

import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.entity.SearchPhotoInfoEntity;
import com.bratavik.android.truck.manager.net.entity.EventPhotoResponse;
import com.bratavik.android.truck.manager.net.entity.smarteye.EventParamEntity;
import com.bratavik.android.truck.manager.net.entity.smarteye.EventPhotoTypeListResponse;
import com.bratavik.android.truck.manager.net.entity.smarteye.SmartEyePhotoListResponse;
import com.bratavik.android.truck.manager.net.entity.smarteye.TruckChannelListResponse;
import com.bratavik.android.truck.manager.net.entity.smarteye.TruckProgressChannelListResponse;
import com.bratavik.android.truck.manager.util.AppUtils;
import com.bratavik.android.truck.manager.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 远程摄像机相关接口
 *
 */
public class RemoteCameraApi extends BaseApi {

    private static final String REMOTE_CAMERA_PREFIX = "truck.remotecamera.";

    private static final String PHOTOGRAPH_METHOD = REMOTE_CAMERA_PREFIX + "photograph";
    private static final String GET_PROGRESS_METHOD = REMOTE_CAMERA_PREFIX + "getProgress";
    private static final String SEARCH_PICTURE_METHOD = REMOTE_CAMERA_PREFIX + "searchPicture";
    private static final String GET_EVENT_PHOTO_TYPE_LIST_METHOD = REMOTE_CAMERA_PREFIX + "getEventPhotoTypeList";
    private static final String GET_DATA_BY_EVENT_TYPE_METHOD = REMOTE_CAMERA_PREFIX + "getDataByEventType";

    private static final String CHANNEL_ID_KEY = "channelId";
    private static final String IS_EVENT_TYPE_KEY = "isEventType";
    private static final String EVENT_TYPE_ID_KEY = "eventTypeId";
    private static final String MSG_ID_KEY = "msgId";
    private static final String TRUCK_ID_KEY = "truckId";
    private static final String EVENT_LIST_KEY = "eventList";

    public static RequestHandle getDataByEventType(Context context, List<EventParamEntity> eventList, ResponseCallback<EventPhotoResponse> callback){
        // The whole event list travels as a single JSON string under eventList.
        String eventListJson  = JsonUtils.toJsonOrNull(eventList);
        Map<String,String> params = new HashMap<>();
        params.put(EVENT_LIST_KEY, eventListJson);
        return BaseApi.request(context, BaseApi.buildMethodUrl(GET_DATA_BY_EVENT_TYPE_METHOD, context), params, EventPhotoResponse.class, callback, true);
    }


    public static RequestHandle getProgress(Context context, List<Long> msgIdList, ResponseCallback<TruckProgressChannelListResponse> callback) {
        Map<String, String> params = new HashMap<>();
        // A null id list leaves msgId out, so the request goes with an empty map; an empty but
        // non-null list is still serialized and sent.
        if(msgIdList != null){
            String msgIds = JsonUtils.toJsonOrNull(msgIdList);
            params.put(MSG_ID_KEY, msgIds);
        }
        return BaseApi.request(context, BaseApi.buildMethodUrl(GET_PROGRESS_METHOD, context), params, TruckProgressChannelListResponse.class, callback, true);
    }

    public static RequestHandle searchPicture(Context context, SearchPhotoInfoEntity searchEntity, PageParams pageParams, ResponseCallback<SmartEyePhotoListResponse> callback) {
        // Without search criteria no request is made, and the caller gets null instead of a
        // handle.
        if (searchEntity == null) return null;
        // The single truck id is wrapped in a list so that it is serialized as a JSON array, the
        // same shape photograph sends under truckId.
        ArrayList<Object> truckIdList = new ArrayList<>();
        truckIdList.add(searchEntity.getTruckId());
        ArrayList<Object> channelIdList = new ArrayList<>();
        // The channel list stays empty when no channel is set, and the check further down then
        // leaves channelId out of the request.
        if (searchEntity.getChannelId() != null) {
            channelIdList.add(searchEntity.getChannelId());
        }
        Map<String, String> params = new HashMap<>();
        if (!AppUtils.isCollectionEmpty(truckIdList)) {
            String truckIds = JsonUtils.toJsonOrNull(truckIdList);
            params.put(TRUCK_ID_KEY, truckIds);
        }
        // A time of zero or less means no bound: from and to are each sent only when positive,
        // e.g. from 100 with to 0 sends only from.
        if (searchEntity.getFromTime() > 0) {
            params.put("from", String.valueOf(searchEntity.getFromTime()));
        }
        if (searchEntity.getToTime() > 0) {
            params.put("to", String.valueOf(searchEntity.getToTime()));
        }
        if (!AppUtils.isCollectionEmpty(channelIdList)) {
            String channelIds = JsonUtils.toJsonOrNull(channelIdList);
            params.put(CHANNEL_ID_KEY, channelIds);
        }
        // Event filtering is sent only when the flag equals exactly 1, and the event type id only
        // in that case and when it is non-empty; any other flag value sends neither key.
        if (searchEntity.getIsEventType() == 1) {
            params.put(IS_EVENT_TYPE_KEY, String.valueOf(searchEntity.getIsEventType()));
            if (!TextUtils.isEmpty(searchEntity.getEventTypeId())) {
                params.put(EVENT_TYPE_ID_KEY, searchEntity.getEventTypeId());
            }
        }
        // pageParams must not be null because its fields are read without a check; page number and
        // page size are always sent.
        params.put("pageNo", String.valueOf(pageParams.pageNo));
        params.put("pageSize", String.valueOf(pageParams.pageSize));

        return BaseApi.request(context, BaseApi.buildMethodUrl(SEARCH_PICTURE_METHOD, context), params, SmartEyePhotoListResponse.class, callback, true);
    }

    public static RequestHandle photograph(Context context, String truckId, List<Integer> channelIds, ResponseCallback<TruckChannelListResponse> callback) {
        ArrayList<String> list = new ArrayList<>();
        // An empty or null truckId leaves the list empty, yet truckId is still sent as the
        // serialized empty list.
        if (!TextUtils.isEmpty(truckId)) {
            list.add(truckId);
        }
        Map<String, String> params = new HashMap<>();
        String truckIds = JsonUtils.toJsonOrNull(list);
        params.put(TRUCK_ID_KEY, truckIds);
        // channelId is added only when the list is non-null; an empty list is still serialized and
        // sent.
        if (channelIds != null) {
            String ids = JsonUtils.toJsonOrNull(channelIds);
            params.put(CHANNEL_ID_KEY, ids);
        }
        return BaseApi.request(context, BaseApi.buildMethodUrl(PHOTOGRAPH_METHOD, context), params, TruckChannelListResponse.class, callback, true);
    }

    public static RequestHandle getEventPhotoTypeList(Context context, ResponseCallback<EventPhotoTypeListResponse> callback) {
        // Fetches the list of event photo types with no parameters.
        String url = BaseApi.buildMethodUrl(GET_EVENT_PHOTO_TYPE_LIST_METHOD, context);
        return BaseApi.request(context, url, null, EventPhotoTypeListResponse.class, callback, true);
    }
}
