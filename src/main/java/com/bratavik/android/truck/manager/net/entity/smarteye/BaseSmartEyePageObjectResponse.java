package com.bratavik.android.truck.manager.net.entity.smarteye;

import androidx.annotation.Nullable;

import com.bratavik.android.truck.manager.net.entity.BaseResponse;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Base page class response.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public abstract class BaseSmartEyePageObjectResponse<T> extends BaseResponse {

    /**
     * Jackson binds this field directly because getter and setter detection is turned off at class
     * level, so the JSON key "data" must stay on the field.
     */
    @JsonProperty("data") private PageObject<T> mData;

    /**
     * Get the current time.
     *
     * @return The current time.
     */
    public long getCurrentTime() {
        // Every accessor falls back when "data" is absent: 0 for numbers and null for the list, so
        // callers cannot tell a missing page object from a real zero.
        return mData != null ? mData.getCurrentTime() : 0;
    }
    
    /**
     * Get data list entity.
     *
     * @return Entity.
     */
    @Nullable
    public List<T> getData() {
        // Null when "data" is missing; when "data" is present this still returns whatever "result"
        // held, which may itself be null.
        return mData != null ? mData.getData() : null;
    }

    /**
     * Get page number.
     *
     * @return The page number.
     */
    public int getPageNumber() {
        return mData != null ? mData.getPageNumber() : 0;
    }

    /**
     * Get page size.
     *
     * @return The page size.
     */
    public int getPageSize() {
        return mData != null ? mData.getPageSize() : 0;
    }

    /**
     * Get total count.
     *
     * @return The total count.
     */
    public int getTotalCount() {
        return mData != null ? mData.getTotalCount() : 0;
    }

    /**
     * 分页对象.
     */
    public static class PageObject<T> {
        /**
         * The JSON keys here differ from the field names ("pageNo" and "result"), so renaming a
         * field is safe but changing a key breaks parsing.
         */
        @JsonProperty("currentTime")
        private long mCurrentTime;

        @JsonProperty("totalCount") 
        private int mTotalCount;

        @JsonProperty("pageSize") 
        private int mPageSize;

        @JsonProperty("pageNo") 
        private int mPageNumber;

        @JsonProperty("result")
        private List<T> mData;

        /**
         * Get the current time.
         *
         * @return The current time.
         */
        public long getCurrentTime() {
            return mCurrentTime;
        }

        /**
         * Get data list entity.
         *
         * @return Entity.
         */
        public List<T> getData() {
            return mData;
        }

        /**
         * Get page number.
         *
         * @return The page number.
         */
        public int getPageNumber() {
            return mPageNumber;
        }

        /**
         * Get page size.
         *
         * @return The page size.
         */
        public int getPageSize() {
            return mPageSize;
        }

        /**
         * Get total count.
         *
         * @return The total count.
         */
        public int getTotalCount() {
            return mTotalCount;
        }
    }
}
