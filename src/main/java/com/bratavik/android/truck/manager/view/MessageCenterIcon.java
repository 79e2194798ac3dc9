/*
 * Shows a message-type icon with an unread-count badge, inside a RelativeLayout that inflates its
 * own child layout. updateNotification, and bind which calls it, set the badge text from a count.
 * They pick the icon from an image request when one is given, or from a per-type default drawable.
 * When the request's bitmap loads, a resource-configure row is updated in the database.
 * updateSystemNotification does the same for system messages, using a URL and the fixed
 * ic_message_system drawable.
 */
package com.bratavik.android.truck.manager.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.database.OrmDBHelper;
import com.bratavik.android.truck.manager.database.OrmDBUtils;
import com.bratavik.android.truck.manager.database.ResourceConfigure;
import com.bratavik.android.truck.manager.util.AppUrls;
import com.bratavik.android.truck.manager.util.ImageLoadHelper;
import com.bratavik.android.view.BadgeView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class MessageCenterIcon extends RelativeLayout {
    private BadgeView badgeView;

    private ImageView typeIcon;

    /**
     * Counts above this show the max-size string resource instead of the number: 42 shows "42",
     * 150 shows the label, and 0 or a negative count clears the badge text.
     */
    private static final int MAX_BADGE_COUNT = 99;

    public MessageCenterIcon(Context context) {
        this(context, null);
    }

    public MessageCenterIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageCenterIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflating with this as root attaches the layout to this view, so the returned view is
        // this and the lookups below search its children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.message_item_icon_layout,
                this);
        badgeView = (BadgeView) view.findViewById(R.id.cnt_notification);
        typeIcon = (ImageView) view.findViewById(R.id.type_notification);
    }

    /**
     * 设置给定类型消息的图标
     * 
     * @param type
     *            消息类型
     */
    public void setTypeIcon(int type) {
        typeIcon.setImageResource(AppUrls.START_CODE(type));
    }

    /**
     * When request is non-null, dbHelper must be non-null too, since the load callback calls
     * dbHelper.getResourceConfigureDao().
     */
    public void updateNotification(final int type, int cnt, ImageLoadHelper.ImageRequest request, final OrmDBHelper dbHelper) {
        if (cnt > 0) {
            if (cnt > MAX_BADGE_COUNT) {
                badgeView.setText(getResources().getString(R.string.label_max_notification_size));
            } else {
                badgeView.setText(String.valueOf(cnt));
            }
        } else {
            badgeView.setText(null);
        }
        // 更新图标信息
        if (request != null) {
            // Using the type's default drawable as the empty and error image means a missing or
            // failing URL still ends on the default icon.
            request.setEmptyRes(AppUrls.START_CODE(type));
            request.setErrorRes(AppUrls.START_CODE(type));
            // The default is set first so the icon is not blank or stale while
            // displayNonNetworkImage runs for an empty or uncached URL.
            if (TextUtils.isEmpty(request.getUrl()) || !ImageLoadHelper.isCached(request.getUrl())) {
                // 图标为空或没有缓存，显示默认图片
                typeIcon.setImageResource(AppUrls.START_CODE(type));
            }
            ImageLoadHelper.displayNonNetworkImage(typeIcon, request);
            // The callback writes to the database only after a bitmap has loaded, tagging the row
            // with this type and the MESSAGE_CENTER group.
            ImageLoadHelper.loadBitmap(request, new ImageLoadHelper.BitmapLoadCallback() {
                @Override
                public void onBitmapLoaded(String imageUri, Bitmap loadedImage, ImageAware imageAware,
                        LoadedFrom info) {
                    // 更新资源配置
                    OrmDBUtils.updateResourceConfigure(dbHelper.getResourceConfigureDao(), type,
                            ResourceConfigure.Group.MESSAGE_CENTER.getGroup());
                }
            });
        } else {
            // Without a request, only the per-type default drawable is used and nothing is written
            // to the database.
            typeIcon.setImageResource(AppUrls.START_CODE(type));
        }
    }

    public void updateSystemNotification(int cnt, String url) {
        if (cnt > 0) {
            if (cnt > MAX_BADGE_COUNT) {
                badgeView.setText(getResources().getString(R.string.label_max_notification_size));
            } else {
                badgeView.setText(String.valueOf(cnt));
            }
        } else {
            badgeView.setText(null);
        }
        // A non-empty url is loaded with ic_message_system as its placeholder; a null or empty url
        // shows that drawable directly.
        if (!TextUtils.isEmpty(url)) {
            DisplayImageOptions config = ImageLoadHelper.createPlaceholderConfig(R.drawable.ic_message_system);
            ImageLoadHelper.displayImageSafe(typeIcon, url, config);
        } else {
            typeIcon.setImageResource(R.drawable.ic_message_system);
        }
    }

    public void bind(int type, int count, ImageLoadHelper.ImageRequest request, OrmDBHelper dbHelper) {
        updateNotification(type, count, request, dbHelper);
    }
}
