// Stand-in for com.chinawayltd.android.database.Event of the maker's non-public tracking SDK: one UI event row (ORMLite) kept until it is uploaded.
package com.chinawayltd.android.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "event")
public class Event {

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = "type")
    private int type;
    @DatabaseField(columnName = "className")
    private String className;
    @DatabaseField(columnName = "pageId")
    private String pageId;
    @DatabaseField(columnName = "pageTitle")
    private String pageTitle;
    @DatabaseField(columnName = "pageShowElements")
    private String pageShowElements;
    @DatabaseField(columnName = "sid")
    private String sid;
    @DatabaseField(columnName = "event_order")
    private int order;
    @DatabaseField(columnName = "uuid")
    private String uuid;
    @DatabaseField(columnName = "account")
    private String account;
    @DatabaseField(columnName = "channel")
    private String channel;
    @DatabaseField(columnName = "version")
    private String version;
    @DatabaseField(columnName = "latitude")
    private double latitude;
    @DatabaseField(columnName = "longitude")
    private double longitude;
    @DatabaseField(columnName = "timestamp")
    private long timestamp;
    @DatabaseField(columnName = "viewType")
    private String viewType;
    @DatabaseField(columnName = "viewId")
    private String viewId;
    @DatabaseField(columnName = "viewParentId")
    private String viewParentId;
    @DatabaseField(columnName = "viewLabel")
    private String viewLabel;
    @DatabaseField(columnName = "viewUrl")
    private String viewUrl;
    @DatabaseField(columnName = "viewPath")
    private String viewPath;
    @DatabaseField(columnName = "viewParentPath")
    private String viewParentPath;
    @DatabaseField(columnName = "h5Info")
    private String h5Info;

    public Event() {
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public String getPageShowElements() {
        return pageShowElements;
    }

    public void setPageShowElements(String pageShowElements) {
        this.pageShowElements = pageShowElements;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public String getViewId() {
        return viewId;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    public String getViewParentId() {
        return viewParentId;
    }

    public void setViewParentId(String viewParentId) {
        this.viewParentId = viewParentId;
    }

    public String getViewLabel() {
        return viewLabel;
    }

    public void setViewLabel(String viewLabel) {
        this.viewLabel = viewLabel;
    }

    public String getViewUrl() {
        return viewUrl;
    }

    public void setViewUrl(String viewUrl) {
        this.viewUrl = viewUrl;
    }

    public String getViewPath() {
        return viewPath;
    }

    public void setViewPath(String viewPath) {
        this.viewPath = viewPath;
    }

    public String getViewParentPath() {
        return viewParentPath;
    }

    public void setViewParentPath(String viewParentPath) {
        this.viewParentPath = viewParentPath;
    }

    public String getH5Info() {
        return h5Info;
    }

    public void setH5Info(String h5Info) {
        this.h5Info = h5Info;
    }
}
