/*
 * Maps one pushed data point from JSON through Jackson property names and into the PushDataItem
 * ORMLite table. Each item holds a start time, an arrive time, a numeric value, a group name and a
 * help channel.
 */
package com.bratavik.android.truck.manager.database.pushdata;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.codehaus.jackson.annotate.JsonProperty;

@DatabaseTable(tableName = "PushDataItem")
public class PushDataItem {

    public static final String COLUMN_ID = "_id";

    /**
     * 开始时间
     */
    public static final String COLUMN_START_TIME = "start_time";

    /**
     * 到达时间
     */
    public static final String COLUMN_ARRIVE_TIME = "arrive_time";

    /**
     * 数值
     */
    public static final String COLUMN_VALUE = "value";

    /**
     * 分组
     */
    public static final String COLUMN_GROUP = "group";

    public static final String COLUMN_HELP_CHANNEL = "helpchannel";

    /**
     * The database assigns this on insert. It has no JSON property, so a parsed item keeps 0 until
     * it is stored.
     */
    @DatabaseField(columnName = COLUMN_ID, generatedId = true)
    public long rowId;

    @JsonProperty(value = "start_time")
    @DatabaseField(columnName = COLUMN_START_TIME)
    public long startTime;

    @JsonProperty(value = "arrive_time")
    @DatabaseField(columnName = COLUMN_ARRIVE_TIME)
    public long arriveTime;

    @JsonProperty(value = "value")
    @DatabaseField(columnName = COLUMN_VALUE)
    public long value;

    /**
     * The JSON key is "_group" while the column is "group". toString prints the JSON key.
     */
    @JsonProperty(value = "_group")
    @DatabaseField(columnName = COLUMN_GROUP)
    public String group;

    @JsonProperty(value = "helpchannel")
    @DatabaseField(columnName = COLUMN_HELP_CHANNEL)
    public int helpChannel = 0;

    /**
     * No-argument constructor used when ORMLite or Jackson creates an instance before setting its
     * fields.
     */
    public PushDataItem() {

    }

    /**
     * True only for strictly positive values, so 0 and any negative number give false.
     */
    public boolean hasValue() {
        return value > 0;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PushDataItem{");
        sb.append("start_time=").append(startTime);
        sb.append(", arrive_time=").append(arriveTime);
        sb.append(", value=").append(value);
        sb.append(", _group='").append(group).append('\'');
        sb.append(", helpchannel=").append(helpChannel);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Leaves rowId at 0 so the database can assign it on insert.
     */
    public PushDataItem(final long startTime, final long arriveTime, final long value, final String group,
                        final int helpChannel) {
        this.startTime = startTime;
        this.arriveTime = arriveTime;
        this.value = value;
        this.group = group;
        this.helpChannel = helpChannel;
    }
}
