package com.bratavik.android.truck.manager.ui.message;

import android.content.Context;

import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.error.BaseException;
import com.bratavik.android.truck.manager.exception.KtBusinessException;
import com.bratavik.android.truck.manager.net.entity.NotificationSummaryEntity;
import com.bratavik.android.truck.manager.net.request.VegaReqHelper;
import com.bratavik.android.truck.manager.util.JsonUtils;

import org.codehaus.jackson.map.ObjectMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the drive-event list of DriveEventActivity page by page: one summary per truck, the pinned
 * trucks first. It counts the pinned rows loaded, which the list keeps up to date as rows are
 * pinned and unpinned.
 */
public class NotificationPresenter {
    private static final String PATH_DRIVE_EVENT_LIST = "/v1/truck-mobile-api/drive_event/list";
    private static final int FIRST_PAGE = 1;
    private static final int PAGE_SIZE = 20;

    private final Context context;
    private DriveEventActivity.DataCallback callback;
    private int pageNo = FIRST_PAGE;
    private int followedCount;
    private RequestHandle request;

    public NotificationPresenter(Context context) {
        this.context = context;
    }

    public void setCallback(DriveEventActivity.DataCallback callback) {
        this.callback = callback;
    }

    public int getFollowedCount() {
        return followedCount;
    }

    public void setFollowedCount(int followedCount) {
        this.followedCount = followedCount;
    }

    /** Loads the first page again; its rows replace the list. */
    public void refresh() {
        load(FIRST_PAGE, true);
    }

    /** Loads the page after the last one loaded; its rows are appended. */
    public void loadMore() {
        load(pageNo + 1, false);
    }

    private void load(final int page, final boolean clear) {
        // Only the latest request reports: a refresh started while a page loads replaces it.
        if (request != null && !request.isFinished()) {
            request.cancel();
        }
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", String.valueOf(page));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        request = VegaReqHelper.getSigned(context, PATH_DRIVE_EVENT_LIST, params, new VegaReqHelper.VegaNetCallback<Object>() {
            @Override
            public void onSuccess(Object content) {
                List<NotificationSummaryEntity> entities = toEntities(content);
                pageNo = page;
                int followed = 0;
                for (NotificationSummaryEntity entity : entities) {
                    if (entity.isFollowed()) {
                        followed++;
                    }
                }
                followedCount = clear ? followed : followedCount + followed;
                if (callback != null) {
                    callback.onLoaded(entities, clear);
                }
            }

            @Override
            public void onFailure(int httpCode, int gatewayCode, String error, boolean isSlaError) {
                if (callback != null) {
                    callback.onError(new KtBusinessException(gatewayCode, error));
                }
            }

            @Override
            public void onError(int errorType, Throwable error) {
                if (callback != null) {
                    callback.onError(new BaseException(error));
                }
            }
        });
    }

    private static List<NotificationSummaryEntity> toEntities(Object content) {
        if (content == null) {
            return new ArrayList<>();
        }
        ObjectMapper mapper = JsonUtils.createMapper();
        List<NotificationSummaryEntity> list = mapper.convertValue(content, mapper.getTypeFactory()
                .constructCollectionType(ArrayList.class, NotificationSummaryEntity.class));
        return list == null ? new ArrayList<NotificationSummaryEntity>() : list;
    }
}
