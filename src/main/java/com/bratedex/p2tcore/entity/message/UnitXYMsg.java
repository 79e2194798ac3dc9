/*
 * Unit coordinate message with a name, latitude and longitude, all kept as strings.
 * getFormatContent writes "$file|UnitXY|name|lat|lng", and setContent reads fields 2, 3 and 4
 * back. Unlike LocationMsg, the coordinates pass through with no numeric conversion or scaling.
 * copyTo moves the three strings before the base class copies the shared fields.
 */
package com.bratedex.p2tcore.entity.message;

import app.util2.Utils2;
import com.bratedex.p2tcore.entity.Message2;

/**
 * 集群坐标消息
 */
public class UnitXYMsg extends Message2 {

    protected String name;

    /**
     * Stored as text exactly as received; nothing checks that lat or lng is a number.
     */
    protected String lat;
    protected String lng;

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getName() {
        return name;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public Message2 copyTo(Message2 msg) {
        UnitXYMsg des = (UnitXYMsg) msg;
        des.setName(getName());
        des.setLat(getLat());
        des.setLng(getLng());
        return super.copyTo(des);
    }

    @Override
    public String getFormatContent() {
        return "$file|UnitXY|" + name + "|" + lat + "|" + lng;
    }

    @Override
    public boolean isReadable() {
        return true;
    }

    @Override
    public void setContent(String content) {
        // A null content leaves all three fields unchanged. A content with fewer than five fields
        // throws ArrayIndexOutOfBoundsException.
        if (content != null) {
            String[] array = Utils2.splitFields(content);
            name = array[2];
            lat = array[3];
            lng = array[4];
        }
    }

    @Override
    public String toString() {
        return "UnitXYMsg{" +
                "name='" + name + '\'' +
                ", lat='" + lat + '\'' +
                ", lng='" + lng + '\'' +
                ", id=" + id +
                ", fromId='" + fromId + '\'' +
                ", fromName='" + fromName + '\'' +
                ", toId='" + toId + '\'' +
                ", toName='" + toName + '\'' +
                ", sendTime=" + sendTime +
                ", recTime=" + recTime +
                ", createTime=" + createTime +
                ", createBy='" + createBy + '\'' +
                ", type=" + type +
                ", sendState=" + sendState +
                ", readState=" + readState +
                '}';
    }
}
