/*
 * Describes an available app upgrade read from JSON: version code, file size, download location,
 * checksum, description and two flags. Field initializers give defaults for keys the reply omits,
 * and the boolean methods turn the int flags into decisions.
 */
package com.bratavik.android.truck.manager.net.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class UpgradeInfoEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private static final int INVALID_APK_SIZE = -1;

    public static final int CODE_SHOW_UPGRADE_DIALOG = 1;

    public static final int FORCIBLE_UPGRADE = 1;

    public static final int UNFORCIBLE_UPGRADE = 0;

    @JsonProperty("versionCode")
    private int mVersionCode;

    /**
     * Starts at -1, so a reply without "fileSizeByte" can be told apart from a real size.
     */
    @JsonProperty("fileSizeByte")
    private long mFileSizeByte = INVALID_APK_SIZE;

    @JsonProperty("downloadUri")
    String mDownloadUrl;

    @JsonProperty("forcible")
    int mIsForcibleUpgrade;

    @JsonProperty("desc")
    String mDesc;

    @JsonProperty("md5str")
    private String mFileMd5;

    /**
     * Defaults to 1, so the dialog is shown unless the reply sends another value for "isShow".
     */
    @JsonProperty("isShow")
    private int mIsShowDialog = CODE_SHOW_UPGRADE_DIALOG;

    /**
     * Is need to show upgrade dialog.
     *
     * @return {@code true} for show it, {@code false} for not.
     */
    public boolean isNeedShowUpgradeDialog() {
        return mIsShowDialog == CODE_SHOW_UPGRADE_DIALOG;
    }


    public String getDesc() {
        return mDesc;
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public String getFileMd5() {
        return mFileMd5;
    }

    public long getFileSizeByte() {
        return mFileSizeByte;
    }

    public int getVersionCode() {
        return mVersionCode;
    }

    /**
     * Only 1 means forced; an absent key leaves 0, which is not forced.
     */
    public boolean isForcibleUpgrade() {
        return mIsForcibleUpgrade == FORCIBLE_UPGRADE;
    }

    public void setDesc(String desc) {
        mDesc = desc;
    }

    public void setDownloadUrl(String downloadUrl) {
        mDownloadUrl = downloadUrl;
    }

    /**
     * Stores the boolean as 1 or 0 so that isForcibleUpgrade reads it back.
     */
    public void setForcibleUpgrade(boolean forcibleUpgrade) {
        mIsForcibleUpgrade = forcibleUpgrade ? FORCIBLE_UPGRADE : UNFORCIBLE_UPGRADE;
    }
}
