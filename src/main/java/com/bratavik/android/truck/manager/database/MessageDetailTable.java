/*
 * Maps one message to the message_detail table: its type, titles, images, creation time, read and
 * delete flags, a check string, the message id, and link type, URL and text. Integer codes for
 * read, delete and link kinds are defined as constants, and the column-name constants let queries
 * filter by type, time, id, read state, delete state and link type with the same names the
 * annotations use. The class only holds values; no method here interprets the codes.
 */
package com.bratavik.android.truck.manager.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = MessageDetailTable.TABLE_NAME)
public class MessageDetailTable extends BaseTable {

    public static final String TABLE_NAME = "message_detail";

    /**
     * 已读
     */
    public static final int MESSAGE_HAS_READ = 1;

    public static final String COLUMN_TYPE = "type";

    public static final String COLUMN_CREATE_TIME = "create_time";

    /**
     * Column for mTypeId, which is marked uniqueCombo; in this class it is the only field so
     * marked.
     */
    public static final String COLUMN_ID = "id";

    public static final String COLUMN_HAS_READ = "is_read";

    /**
     * Column name for mIsDelete, used like the COLUMN_* constants despite its prefix.
     */
    public static final String MESSAGE_DELETE = "delete";

    /**
     * Values for mIsDelete; an object whose flag is never set holds 0, which equals DELETE_STATE.
     */
    public static final int DELETE_STATE = 0x0000;

    public static final int UNDELETE_STATE = 0x0001;

    /**
     * Codes for mLinkType, running from 1 to 7, more than the four listed on the field.
     */
    public static final int LINK_EXTERNAL = 0x0001;

    public static final int LINK_THIRD_PARTY = 0x0002;

    public static final int LINK_PROTOCOL = 0x0003;

    public static final int LINK_PLUGIN = 0x0004;

    public static final int LINK_INTERNAL = 0x0005;

    public static final int LINK_ACTIVITY_EXTRANEL = 0x0006;

    public static final int LINK_ACTIVITY_BROWSER = 0x0007;

    public static final String COLUMN_LINK_TYPE = "link_type";

    /**
     * 消息类型
     */
    @DatabaseField(columnName = COLUMN_TYPE)
    private int mType;

    /**
     * 消息类型号name
     */
    @DatabaseField(columnName = "type_name")
    private String mTypeName;

    /**
     * 主标题
     */
    @DatabaseField(columnName = "title")
    private String mTitle;

    /**
     * 二级标题
     */
    @DatabaseField(columnName = "description")
    private String mDescription;

    /**
     * 图标
     */
    @DatabaseField(columnName = "image_url")
    private String mImageUrl;

    /**
     * 缩略图
     */
    @DatabaseField(columnName = "icon_thumb")
    private String mThumb;

    /**
     * 消息创建时间
     */
    @DatabaseField(columnName = COLUMN_CREATE_TIME)
    private long mCreateTime;

    /**
     * 是否删除
     */
    @DatabaseField(columnName = MESSAGE_DELETE)
    private int mIsDelete;

    /**
     * 是否已读
     */
    @DatabaseField(columnName = COLUMN_HAS_READ)
    private int mIsRead;

    /**
     * 校验串
     */
    @DatabaseField(columnName = "cc")
    private String mCheckCode;

    /**
     * 通知消息id
     */
    @DatabaseField(columnName = COLUMN_ID, uniqueCombo = true)
    private long mTypeId;

    /**
     * 链接类型：1-外部链接；2-第三方服务链接；3-协议解析；4-打开插件
     */
    @DatabaseField(columnName = COLUMN_LINK_TYPE)
    private int mLinkType;

    /**
     * url
     */
    @DatabaseField(columnName = "link_url")
    private String mLinkUrl;

    /**
     * 如果跳转请求，代表该请求的显示名称
     */
    @DatabaseField(columnName = "link_text")
    private String mLinkText;

    public String getCheckCode() {
        return mCheckCode;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public int getIsDelete() {
        return mIsDelete;
    }

    public int getIsRead() {
        return mIsRead;
    }

    public String getLinkText() {
        return mLinkText;
    }

    public int getLinkType() {
        return mLinkType;
    }

    public String getLinkUrl() {
        return mLinkUrl;
    }

    public String getThumb() {
        return mThumb;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getType() {
        return mType;
    }

    /**
     * Returns the message id kept in the id column, not the message type.
     */
    public long getTypeId() {
        return mTypeId;
    }

    public String getTypeName() {
        return mTypeName;
    }

    public void setCheckCode(String checkCode) {
        this.mCheckCode = checkCode;
    }

    public void setCreateTime(long createTime) {
        this.mCreateTime = createTime;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public void setImageUrl(String imageUrl) {
        this.mImageUrl = imageUrl;
    }

    /**
     * Accepts any int; only DELETE_STATE and UNDELETE_STATE are named values.
     */
    public void setIsDelete(int isDelete) {
        this.mIsDelete = isDelete;
    }

    /**
     * Accepts any int; MESSAGE_HAS_READ marks a read message and other values are left to callers.
     */
    public void setIsRead(int isRead) {
        this.mIsRead = isRead;
    }

    public void setLinkText(String linkText) {
        this.mLinkText = linkText;
    }

    public void setLinkType(int linkType) {
        this.mLinkType = linkType;
    }

    public void setLinkUrl(String linkUrl) {
        this.mLinkUrl = linkUrl;
    }

    public void setThumb(String thumb) {
        this.mThumb = thumb;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setType(int type) {
        this.mType = type;
    }

    /**
     * The value goes into the id column, the one marked uniqueCombo.
     */
    public void setTypeId(long typeId) {
        this.mTypeId = typeId;
    }

    public void setTypeName(String typeName) {
        this.mTypeName = typeName;
    }

}
