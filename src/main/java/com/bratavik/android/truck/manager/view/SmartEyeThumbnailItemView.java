/*
 * Shows a thumbnail tile with an unread marker. ButterKnife binds the views after inflation, and
 * images load through ImageLoadHelper using placeholder options built once for each view.
 * loadImage and setDefaultImage are aliases of loadThumbnail and setThumbnailResource.
 */
package com.bratavik.android.truck.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.util.ImageLoadHelper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class SmartEyeThumbnailItemView extends LinearLayout {

    private DisplayImageOptions displayOptions;
    @BindView(R.id.thumbnail)
    ImageView mThumbnail;

    @BindView(R.id.read_tag)
    ImageView mReadTag;

    public SmartEyeThumbnailItemView(Context context) {
        this(context, null);
    }

    /**
     * The views are bound before any setter can run; the display options use the default thumbnail
     * as their placeholder.
     */
    public SmartEyeThumbnailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        displayOptions = ImageLoadHelper.createPlaceholderConfig(R.drawable.icon_default_thumbnail);
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with this as the root attaches the children, so binding finds them within this
        // view.
        View rootView = inflater.inflate(R.layout.smart_eye_thumbnail_item, this);
        ButterKnife.bind(this, rootView);
    }

    public void setThumbnailResource(int resId) {
        mThumbnail.setImageResource(resId);
    }

    /**
     * Uses the options from the constructor, so every load on this view shares the
     * default-thumbnail placeholder.
     */
    public void loadThumbnail(String uri) {
        ImageLoadHelper.displayImage(uri, mThumbnail, displayOptions);
    }

    /**
     * An unread item shows the marker; a read item hides it with GONE, which frees its space.
     */
    public void setRead(boolean isRead) {
        if (isRead) {
            mReadTag.setVisibility(View.GONE);
        } else {
            mReadTag.setVisibility(View.VISIBLE);
        }
    }

    public void loadImage(String uri) {
        loadThumbnail(uri);
    }

    public void setDefaultImage(int resId) {
        setThumbnailResource(resId);
    }
}
