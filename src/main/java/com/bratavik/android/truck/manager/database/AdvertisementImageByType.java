/*
 * Maps one row of the advertisement_image_by_type table through ORMLite. Each row holds an image's
 * content string, its last show time, how many times it was shown, an integer type and a
 * download-state flag. The public column-name constants let queries use the same image_type and
 * last_show_time strings that the annotations use.
 */
package com.bratavik.android.truck.manager.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = AdvertisementImageByType.ADVERTISMENT_IMAGE_BY_TYPE)
public class AdvertisementImageByType extends BaseTable {

    public static final String ADVERTISMENT_IMAGE_BY_TYPE = "advertisement_image_by_type";

    public static final String IMAGE_TYPE = "image_type";

    public static final String LAST_SHOW_TIME = "last_show_time";

    public static final int DOWN_COMPLETE = 1;

    public static final int DOWN_UN_COMPLETE = 0;

    @DatabaseField(columnName = "content")
    private String mContent;

    @DatabaseField(columnName = LAST_SHOW_TIME)
    private long mLastShowTime;

    @DatabaseField(columnName = "show_count")
    private int mShowCount;

    @DatabaseField(columnName = IMAGE_TYPE)
    private int mType;

    /**
     * ORMLite takes defaultValue as a String, so DOWN_UN_COMPLETE + "" turns 0 into "0". New rows
     * therefore start as not downloaded until setDownComplete stores DOWN_COMPLETE (1).
     */
    @DatabaseField(columnName = "down_state", defaultValue = DOWN_UN_COMPLETE + "")
    private int mDownComplete;

    public String getContent() {
        return mContent;
    }

    public int getDownComplete() {
        return mDownComplete;
    }

    public long getLastShowTime() {
        return mLastShowTime;
    }

    public int getShowCount() {
        return mShowCount;
    }

    public int getType() {
        return mType;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public void setDownComplete(int downComplete) {
        mDownComplete = downComplete;
    }

    public void setLastShowTime(long lastShowTime) {
        this.mLastShowTime = lastShowTime;
    }

    public void setShowCount(int showCount) {
        this.mShowCount = showCount;
    }

    public void setType(int type) {
        this.mType = type;
    }

    /**
     * Each constant carries the int code from its declaration, 1 for TRUCK_IMAGE and 2 for
     * REGISTER_WALLET_IMAGE, and getType returns that code.
     */
    public enum ImageGroup {
        TRUCK_IMAGE(1),
        REGISTER_WALLET_IMAGE(2);

        private int mType;

        ImageGroup(int type) {
            mType = type;
        }

        public int getType() {
            return mType;
        }


    }

}
