package com.bratavik.android.truck.manager.ui.settings;

import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.api2.RequestHelper;
import com.bratavik.android.truck.manager.net.entity.v4.SelectCarEntityV4;
import com.bratavik.android.truck.manager.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Loads, page by page, the account's trucks with whether the events of each are pushed, for the
 * truck choice of the push subscription. refresh starts again at the first page, loadMore asks for
 * the next one; each page goes to the data listener (with whether it is the first page), and a page
 * shorter than a full one tells the no-more-data listener.
 */
public final class SubscribeCarDataEngine {

    public static final int PAGE_SIZE = 20;

    private static final String PATH_SUBSCRIBE_TRUCKS = "/v1/truck-mobile-api/push/subscribe_trucks";

    @NotNull
    private final BaseActivity activity;
    /**
     * The page loadMore asks for; 1-based.
     */
    private int nextPage = 1;
    @Nullable
    private RequestHandle request;
    @Nullable
    private Function2<? super Boolean, ? super List<? extends SelectCarEntityV4>, Unit> onDataLoadedListener;
    @Nullable
    private Function0<Unit> onNoMoreDataListener;

    public SubscribeCarDataEngine(@NotNull BaseActivity activity) {
        this.activity = activity;
    }

    public final void setOnDataLoadedListener(@Nullable Function2<? super Boolean, ? super List<? extends SelectCarEntityV4>, Unit> listener) {
        this.onDataLoadedListener = listener;
    }

    public final void setOnNoMoreDataListener(@Nullable Function0<Unit> listener) {
        this.onNoMoreDataListener = listener;
    }

    public final void refresh() {
        load(1);
    }

    public final void loadMore() {
        load(nextPage);
    }

    private void load(final int page) {
        // A new load replaces one still running, so pages never arrive out of order (cancelling a
        // finished one does nothing).
        if (request != null) {
            request.cancel();
        }
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", String.valueOf(page));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        request = RequestHelper.getSigned(activity, PATH_SUBSCRIBE_TRUCKS, params, new RequestHelper.ResultCallback<List<SelectCarEntityV4>>() {
            @Override
            public void onSuccess(List<SelectCarEntityV4> result) {
                List<SelectCarEntityV4> list = result != null ? result : new ArrayList<SelectCarEntityV4>();
                nextPage = page + 1;
                if (onDataLoadedListener != null) {
                    onDataLoadedListener.invoke(page == 1, list);
                }
                if (list.size() < PAGE_SIZE && onNoMoreDataListener != null) {
                    onNoMoreDataListener.invoke();
                }
            }

            @Override
            public void onFailure(int code, int resultCode, String resultMsg, boolean isSystemNeedFinished) {
                activity.showErrorToast(resultMsg, resultCode);
            }

            @Override
            public void onError2(int errorCode, Throwable error) {
                activity.showNetworkError();
            }
        });
    }
}
