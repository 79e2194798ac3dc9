/*
 * Maps one row of the ORMLite table "area" to a region node that points to its parent through a
 * parent code and carries a level string from the LEVEL_ constants. It also lets lists of areas be
 * sorted and grouped by name. The numeric code is the primary key, so it must be unique per row.
 * Sorting code reads getSortKey for order and getGroupKey for section headers. The group-sort flag
 * is not a column, so every object built by ORMLite starts with it set to true.
 */
package com.bratavik.android.truck.manager.database;

import com.bratavik.android.truck.manager.util.NameSortUtil;
import com.bratavik.android.truck.manager.util.SortLetterUtils;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "area")
public class Area implements NameSortUtil.Sortable, Serializable {

    private static final long serialVersionUID = 1L;

    public static final String TABLE_NAME = "area";

    public static final String COLUMN_AREA_CODE = "code";

    public static final String COLUMN_AREA_NAME = "name";

    /**
     * The parent code is stored as a String while the code is a long, so matching a child to its
     * parent needs a conversion, for example String.valueOf(110000) to compare with a parentCode
     * of "110000".
     */
    public static final String COLUMN_AREA_PARENT_CODE = "parentCode";

    public static final String COLUMN_AREA_ADDRESS = "address";

    public static final String COLUMN_LEVEL = "level";

    public static final String COLUMN_CHILD_UPDATE_TIME = "childUpdateTime";

    /**
     * Levels are compared as text: a row counts as LEVEL_CITY only if its level column holds
     * exactly "3".
     */
    public static final String LEVEL_CHINA = "1";

    public static final String LEVEL_PROVINCE = "2";

    public static final String LEVEL_CITY = "3";

    public static final String LEVEL_DISTRICT = "4";

    /**
     * 编码
     */
    @DatabaseField(columnName = COLUMN_AREA_CODE, id = true)
    private long mCode;

    /**
     * 名称
     */
    @DatabaseField(columnName = COLUMN_AREA_NAME)
    private String mName;

    /**
     * 父级编码
     */
    @DatabaseField(columnName = COLUMN_AREA_PARENT_CODE)
    private String mParentCode;

    /**
     * 全路径
     */
    @DatabaseField(columnName = COLUMN_AREA_ADDRESS)
    private String mAddress;

    /**
     * 级别
     */
    @DatabaseField(columnName = COLUMN_LEVEL)
    private String mLevel;

    /**
     * 该区域子节点更新时间
     */
    @DatabaseField(columnName = COLUMN_CHILD_UPDATE_TIME)
    private long mChildUpdateTime;

    /**
     * 是否支持通讯录分组排序
     */
    private boolean mEnableGroupSort = true;

    /**
     * 获取地址全路径名称
     * 
     * @return
     */
    public String getAddress() {
        return mAddress;
    }

    /**
     * 获取子节点更新时间
     * 
     * @return long
     */
    public long getChildUpdateTime() {
        return mChildUpdateTime;
    }

    /**
     * 获取Code
     * 
     * @return long
     */
    public long getCode() {
        return mCode;
    }

    /**
     * The index letter is worked out from the name by SortLetterUtils and is returned whether or
     * not group sorting is enabled.
     */
    public String getFirstSpelt() {
        return SortLetterUtils.getIndexLetter(mName);
    }

    @Override
    public String getGroupKey() {
        // Returns null when group sorting is turned off, so callers that build groups must accept
        // a null key.
        return mEnableGroupSort ? getFirstSpelt() : null;
    }

    /**
     * 获取级别
     * 
     * @see #LEVEL_CITY
     * @see #LEVEL_CHINA
     * @see #LEVEL_DISTRICT
     * @see #LEVEL_PROVINCE
     * @return
     */
    public String getLevel() {
        return mLevel;
    }

    /**
     * 获取地址名称
     * 
     * @return
     */
    public String getName() {
        return mName;
    }

    /**
     * 获取父级编码
     */
    public String getParentCode() {
        return mParentCode;
    }

    @Override
    public String getSortKey() {
        // Items are ordered by the full raw name while groups use only its index letter, so within
        // one group the order follows the name.
        return mName;
    }

    /**
     * 是否可用通信录分组排序模式
     * 
     * @return
     */
    public boolean isEnableGroupSort() {
        return mEnableGroupSort;
    }

    /**
     * 设置地址全路径名称
     * 
     * @param address 字符串
     */
    public void setAddress(final String address) {
        mAddress = address;
    }

    /**
     * 设置子节点更新时间
     * 
     * @param childUpdateTime
     */
    public void setChildUpdateTime(final long childUpdateTime) {
        mChildUpdateTime = childUpdateTime;
    }

    /*
     * 设置Code
     * 
     * @param code
     */
    public void setCode(final long code) {
        mCode = code;
    }

    /*
     * 设置是否可用通讯录分组排序模式
     * 
     * @param enableGroupSort 是否可用
     */
    public void setEnableGroupSort(final boolean enableGroupSort) {
        // This flag is kept only in memory and in Java serialization; saving and reloading through
        // ORMLite resets it to true.
        mEnableGroupSort = enableGroupSort;
    }

    /*
     * 设置地址级别信息
     * 
     * @param level
     */
    public void setLevel(final String level) {
        mLevel = level;
    }

    /**
     * 设置地址名称
     * 
     * @param name 字符串
     */
    public void setName(final String name) {
        mName = name;
    }

    /**
     * 设置父级编码
     * 
     * @param parentCode
     */
    public void setParentCode(final String parentCode) {
        mParentCode = parentCode;
    }
}
