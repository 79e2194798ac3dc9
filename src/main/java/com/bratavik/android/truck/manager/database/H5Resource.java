/*
 * Describes one cached HTML5 resource row: an online address, a URL matching rule, the local
 * folder holding the cached files, an md5 string standing for its version, and a cache group. The
 * public column-name constants let queries name the same columns the field annotations use.
 */
package com.bratavik.android.truck.manager.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * HTML5缓存地址
 */
@DatabaseTable(tableName = H5Resource.TABLE_NAME)
public class H5Resource extends BaseTable {

    /**
     * 表名
     */
    public static final String TABLE_NAME = "h5_resource_white_list";

    /**
     * Column-name constants shared with the field annotations below, so a query built from them
     * stays in step with the schema.
     */
    public static final String URL_REGULAR = "host_regular";

    public static final String FILE_MD5 = "file_md5";

    public static final String FOLD_NAME = "fold_name";

    public static final String GROUP_TYPE = "group_type";

    /**
     * H5网页文件的线上地址
     */
    @DatabaseField(columnName = "url")
    private String mCellUrl;

    /**
     * H5的资源文件版本号：md5
     */
    @DatabaseField(columnName = FILE_MD5)
    private String mFileMd5;

    /**
     * 本地缓存文件地址
     */
    @DatabaseField(columnName = FOLD_NAME)
    private String mFoldName;

    /**
     * 缓存方式的分组：1-仅缓存；2-总是做缓存更新
     */
    @DatabaseField(columnName = GROUP_TYPE)
    private int mGroupType;

    /**
     * 配置的匹配地址规则
     */
    @DatabaseField(columnName = URL_REGULAR)
    private String mUrlRegular;

    /**
     * 仅缓存的数据类型
     */
    public static final int TYPE_CACHE_ONLY = 0x0001;
    /**
     * 总是做缓存更新的数据类型
     */
    public static final int TYPE_CACHE_ALWAYS = 0x0002;
    /**
     * 无效的类型
     */
    public static final int TYPE_CACHE_INVALID = -1;

    /**
     * No-argument constructor for ORMLite to create rows before filling their fields.
     */
    public H5Resource() {
    }

    public String getCellUrl() {
        return mCellUrl;
    }

    public String getFileMd5() {
        return mFileMd5;
    }

    public String getFoldName() {
        return mFoldName;
    }

    public int getGroupType() {
        return mGroupType;
    }

    public String getUrlRegular() {
        return mUrlRegular;
    }

    public void setCellUrl(String cellUrl) {
        this.mCellUrl = cellUrl;
    }

    public void setFileMd5(String fileMd5) {
        this.mFileMd5 = fileMd5;
    }

    public void setFoldName(String foldName) {
        this.mFoldName = foldName;
    }

    public void setGroupType(int groupType) {
        this.mGroupType = groupType;
    }

    public void setUrlRegular(String urlRegular) {
        this.mUrlRegular = urlRegular;
    }

}
