/*
 * Holds list response data: search labels and full-info truck entries, both bound by Jackson
 * through annotated fields only. It implements Externalizable and writes and reads the two lists
 * in a fixed order. getTruckIdList gathers the truck IDs from the entries.
 * updateGspTrialEndTimeInfo takes trial results from a separate list, keyed by truck ID, and
 * merges them into those same entries in place.
 */
package com.bratavik.android.truck.manager.gps.entity;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.collection.SimpleArrayMap;

import com.bratavik.android.truck.manager.net.entity.gps.GspTrialEndTimeEntity;
import com.bratavik.android.utils.StreamUtils;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Externalizable creates the object through its public no-arg constructor before readExternal
 * runs, so the implicit default constructor must stay available.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
		setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TruckListDataEntity  implements Externalizable {

    private static final long serialVersionUID = 1L;

    public static class SearchLabel implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * The label's JSON id is stored as a status code and its name as the status name.
         */
        @JsonProperty("id")
        private int mStatus;

        @JsonProperty("name")
        private String mStatusName;

        public int getStatus() {
            return mStatus;
        }

        public String getStatusName() {
            return mStatusName;
        }
    }

	@JsonProperty("searchLabel")
	private List<SearchLabel> mSearchLabels;

    @JsonProperty("lists")
    private List<TruckFullInfoEntity> mTruckListItem;

	public List<SearchLabel> getSearchLabels() {
		return mSearchLabels;
	}

    public List<TruckFullInfoEntity> getTruckListItem() {
        return mTruckListItem;
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        StreamUtils.writeList(out, mSearchLabels);
        StreamUtils.writeList(out, mTruckListItem);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Reads in the same order that writeExternal writes, labels first and then trucks.
        // Changing one order without the other mixes up the two lists.
        mSearchLabels = (List<SearchLabel>) in.readObject();
        mTruckListItem = (List<TruckFullInfoEntity>) in.readObject();
    }

    /**
     * 获取车辆 ID 列表
     */
    @NonNull
    public List<String> getTruckIdList() {
    	// Never returns null. A null list gives an empty list, null entries and empty IDs are
    	// skipped, and duplicates are kept in order. For example, IDs a, empty, a yield [a, a].
    	List<String> truckIdList = new ArrayList<String>();
        List<TruckFullInfoEntity> truckListItem = mTruckListItem;
        if (truckListItem != null) {
            for (TruckFullInfoEntity entity : truckListItem) {
                if (entity != null) {
                    String truckId = entity.getTruckId();
                    if (!TextUtils.isEmpty(truckId)) {
                        truckIdList.add(truckId);
                    }
                }
            }
        }
    	return truckIdList;
    }

    /**
     * 更新服务试用结束时间信息
     * @return  true 至少更新了一辆车，false 未更新
     */
    public boolean updateGspTrialEndTimeInfo(@Nullable List<GspTrialEndTimeEntity> trialEndTimeEntityList) {
        List<TruckFullInfoEntity> truckListItem = mTruckListItem;
        // Null or empty input on either side returns false without touching any truck.
        if (trialEndTimeEntityList != null && !trialEndTimeEntityList.isEmpty()
                && truckListItem != null && !truckListItem.isEmpty()) {
            SimpleArrayMap<String, GspTrialEndTimeEntity> temp = new SimpleArrayMap<>();
            for (GspTrialEndTimeEntity entity : trialEndTimeEntityList) {
                if (entity != null) {
                    String truckId = entity.getTruckId();
                    if (TextUtils.isEmpty(truckId)) {
                        continue;
                    }

                    // A later entry with the same truck ID overwrites an earlier one, so the last
                    // one wins.
                    temp.put(truckId, entity);
                }
            }

            int successCount = 0;
            for (TruckFullInfoEntity item : truckListItem) {
                String truckId = item.getTruckId();
                if (TextUtils.isEmpty(truckId)) {
                    continue;
                }

                GspTrialEndTimeEntity gspTrialEndTimeEntity = temp.get(truckId);
                if (gspTrialEndTimeEntity != null) {
                    // Counted on every match, even when the values were already equal. For
                    // example, trial IDs A and B against trucks A and C update only A and return
                    // true.
                    successCount ++;
                    item.setServiceType(gspTrialEndTimeEntity.getServiceType());
                    item.setProjectType(gspTrialEndTimeEntity.getProjectType());
                    item.setTrialSurplusDay(gspTrialEndTimeEntity.getSurplusDay());
                }
            }

            return successCount > 0;
        }

        return false;
    }
}
