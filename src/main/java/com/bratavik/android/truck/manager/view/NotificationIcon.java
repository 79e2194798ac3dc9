/*
 * Draws a notification type icon with a count badge. updateNotification sets only local resources.
 * bindNotification can also load the icon from an image request and, once the bitmap has loaded,
 * records the resource configuration for that type in the notice-center group through the given
 * database helper. Both paths share the same count rules: counts of 1 to 99 are shown as numbers,
 * larger counts as a fixed label, and zero or less hides the badge.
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
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.database.OrmDBHelper;
import com.bratavik.android.truck.manager.database.OrmDBUtils;
import com.bratavik.android.truck.manager.database.ResourceConfigure;
import com.bratavik.android.truck.manager.util.AppUrls;
import com.bratavik.android.truck.manager.util.ImageLoadHelper;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class NotificationIcon extends RelativeLayout {
    /**
     * Highest count shown as a number; for example 99 shows "99" while 100 shows the max-size
     * label.
     */
    private static final int MAX_COUNT = 99;
    private TextView countView;
    private ImageView typeIcon;

    public NotificationIcon(Context context) {
        this(context, null);
    }

    public NotificationIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotificationIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The views are found once here and reused by both update methods; the layout must contain
     * both ids.
     */
    private void initView() {
        final View root = LayoutInflater.from(getContext()).inflate(R.layout.notification_item_icon_layout, this);
        countView = (TextView) root.findViewById(R.id.cnt_notification);
        typeIcon = (ImageView) root.findViewById(R.id.type_notification);
    }

    public void updateNotification(int type, int count) {
        if (count > 0) {
            countView.setVisibility(VISIBLE);
            if (count > MAX_COUNT) {
                countView.setText(R.string.label_max_notification_size);
            } else {
                countView.setText(String.valueOf(count));
            }
            typeIcon.setBackgroundResource(AppUrls.getNotificationBackground(type));
        } else {
            // INVISIBLE keeps the badge's space, so the icon does not shift when the count drops
            // to zero.
            countView.setVisibility(INVISIBLE);
            typeIcon.setBackgroundResource(R.drawable.grey_rounded_rectangle);
        }

        // The type icon is set whatever the count; only the background depends on it.
        typeIcon.setImageResource(AppUrls.getNotificationIcon(type));
    }

    /**
     * dbHelper is used only inside the load callback, so it must be non-null whenever imageRequest
     * is non-null.
     */
    public void bindNotification(final int type, ImageLoadHelper.ImageRequest imageRequest, final OrmDBHelper dbHelper,
                                 int count) {
        if (count > 0) {
            countView.setVisibility(VISIBLE);
            if (count > MAX_COUNT) {
                countView.setText(R.string.label_max_notification_size);
            } else {
                countView.setText(String.valueOf(count));
            }
        } else {
            // Unlike updateNotification, this path does not change the icon's background for
            // either count.
            countView.setVisibility(INVISIBLE);
        }

        if (imageRequest != null) {
            // The local type icon also serves as the request's empty and error image.
            imageRequest.setEmptyRes(AppUrls.getNotificationIcon(type));
            imageRequest.setErrorRes(AppUrls.getNotificationIcon(type));
            // Shows the local icon at once when there is no URL or the image is not yet cached, so
            // the view is not left blank while loading.
            if (TextUtils.isEmpty(imageRequest.getUrl()) || !ImageLoadHelper.isCached(imageRequest.getUrl())) {
                typeIcon.setImageResource(AppUrls.getNotificationIcon(type));
            }
            ImageLoadHelper.displayNonNetworkImage(typeIcon, imageRequest);
            ImageLoadHelper.loadBitmap(imageRequest, new ImageLoadHelper.BitmapLoadCallback() {
                @Override
                public void onBitmapLoaded(String imageUrl, Bitmap loadedImage, ImageAware imageAware, LoadedFrom
                        imageLoadingInfo) {
                    // Runs only after a successful bitmap load and writes the type under the
                    // notice-center group through the helper's DAO.
                    OrmDBUtils.updateResourceConfigure(dbHelper.getResourceConfigureDao(), type, ResourceConfigure
                            .Group.NOTICE_CENTER.getGroup());
                }
            });
        } else {
            typeIcon.setImageResource(AppUrls.getNotificationIcon(type));
        }
    }
}
