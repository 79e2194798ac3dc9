/*
 * Mutable holder pairing a list of TruckReportsRankingEntity with a list of
 * TruckServiceOutOfDateEntity; each list is set and read on its own, with no ordering between
 * calls.
 */
package com.bratavik.android.truck.manager.module.report.data;

import com.bratavik.android.truck.manager.module.report.entity.TruckReportsRankingEntity;
import com.bratavik.android.truck.manager.net.entity.TruckServiceOutOfDateEntity;

import java.util.List;

public class ReportsListHolder {

    /**
     * Both fields stay null until their setter runs; setters store the given reference, so getters
     * hand back that same list instance.
     */
    private List<TruckReportsRankingEntity> rankingList;
    private List<TruckServiceOutOfDateEntity> outOfDateList;

    public List<TruckReportsRankingEntity> getRankingList() {
        return rankingList;
    }

    public List<TruckServiceOutOfDateEntity> getOutOfDateList() {
        return outOfDateList;
    }

    public void setRankingList(List<TruckReportsRankingEntity> rankingList) {
        this.rankingList = rankingList;
    }

    public void setOutOfDateList(List<TruckServiceOutOfDateEntity> outOfDateList) {
        this.outOfDateList = outOfDateList;
    }
}
