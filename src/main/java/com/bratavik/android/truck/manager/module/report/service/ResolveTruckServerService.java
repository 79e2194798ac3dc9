package com.bratavik.android.truck.manager.module.report.service;

import com.bratavik.android.truck.manager.module.report.data.ReportsListHolder;
import com.bratavik.android.truck.manager.module.report.entity.TruckReportsRankingEntity;
import com.bratavik.android.truck.manager.net.entity.TruckServiceOutOfDateEntity;
import com.bratavik.android.truck.manager.service.BaseResolveQueenTaskService;
import com.bratavik.android.truck.manager.util.OutOfDateServiceLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks up the service (expiry) state of the trucks shown in the fleet statistics list, a batch
 * at a time. Each answer is posted on the event bus as a ReportsListHolder holding the batch and
 * its out-of-date entries; a failed lookup leaves the batch waiting for another try.
 */
public class ResolveTruckServerService extends BaseResolveQueenTaskService<TruckReportsRankingEntity, String> {

    @Override
    public String getTaskId(TruckReportsRankingEntity item) {
        return item.getTruckId();
    }

    @Override
    protected void onItemsReady(final List<TruckReportsRankingEntity> items) {
        List<String> truckIds = new ArrayList<>();
        for (TruckReportsRankingEntity item : items) {
            truckIds.add(item.getTruckId());
        }
        OutOfDateServiceLoader.loadOutOfDateServices(this, truckIds, false,
                new OutOfDateServiceLoader.OutOfDateCallback() {
                    @Override
                    public void onSuccess(List<TruckServiceOutOfDateEntity> data) {
                        if (destroyed) {
                            return;
                        }
                        ReportsListHolder holder = new ReportsListHolder();
                        holder.setRankingList(items);
                        holder.setOutOfDateList(data);
                        de.greenrobot.event.EventBus.getDefault().post(holder);
                        updateItems(items, STATE_RESOLVED);
                    }

                    @Override
                    public void onError(int errorCode) {
                        if (!destroyed) {
                            updateItems(items, STATE_PENDING);
                        }
                    }
                });
    }
}
