/*
 * Holds one page of a per-truck oil consumption ranking: the page number, page size and total
 * count sent with it, plus the trucks on that page as nested TruckOilInfo items. Jackson binds
 * only the annotated private fields, since getter and setter detection is off. Renaming a Java
 * field therefore leaves the mapping intact, but changing a @JsonProperty value breaks it. Null
 * fields are omitted when written, and the three int paging fields stay 0 when the JSON lacks
 * them.
 */
package com.bratavik.android.truck.manager.module.report.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class FleetOilRankDataEntity {

    /**
     * The paging values are stored as sent and nothing here checks them against each other or
     * against the list size. A caller can derive a page count as totalCount divided by pageSize,
     * rounded up: 45 and 20 give 3 pages, the last holding 5. A pageSize of 0 would divide by
     * zero.
     */
    @JsonProperty(value = "pageNumber")
    private int mPageNumber;

    @JsonProperty(value = "pageSize")
    private int mPageSize;

    @JsonProperty(value = "totalCount")
    private int mTotalCount;

    @JsonProperty(value = "result")
    private List<TruckOilInfo> mTruckOilInfoList;

    public int getPageNumber() {
        return mPageNumber;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public List<TruckOilInfo> getTruckOilInfoList() {
        return mTruckOilInfoList;
    }

    public void setPageNumber(int pageNumber) {
        mPageNumber = pageNumber;
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    public void setTotalCount(int totalCount) {
        mTotalCount = totalCount;
    }

    public void setTruckOilInfoList(List<TruckOilInfo> truckOilInfoList) {
        mTruckOilInfoList = truckOilInfoList;
    }

    /**
     * One ranked truck. Its plate key is the lower-case "carnum", unlike the "carNumber" key used
     * by NotSignedTruck and TruckNotSignEntity.
     */
    public static class TruckOilInfo {

        @JsonProperty(value = "oilConsumption")
        private String mAllOil;

        @JsonProperty(value = "avgOilConsumption")
        private String mAvgOil;

        @JsonProperty(value = "carnum")
        private String mCarNum;

        @JsonProperty(value = "truckId")
        private String mTruckId;

        @JsonProperty(value = "vehicleBrandModel")
        private String mTruckModel;

        public String getAllOil() {
            return mAllOil;
        }

        public String getAvgOil() {
            return mAvgOil;
        }

        public String getCarNum() {
            return mCarNum;
        }

        public String getTruckId() {
            return mTruckId;
        }

        public String getTruckModel() {
            return mTruckModel;
        }

        public void setAllOil(String allOil) {
            mAllOil = allOil;
        }

        public void setAvgOil(String avgOil) {
            mAvgOil = avgOil;
        }

        public void setCarNum(String carNum) {
            mCarNum = carNum;
        }

        public void setTruckId(String truckId) {
            mTruckId = truckId;
        }

        public void setTruckModel(String truckModel) {
            mTruckModel = truckModel;
        }
    }
}
