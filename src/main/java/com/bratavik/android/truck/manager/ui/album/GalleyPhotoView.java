/*
 * Shows a list of image paths as swipeable, zoomable pages, with an optional selection box laid
 * over the pager. Paths enter through setPhotos and are copied into the inner adapter's own list.
 * The adapter builds each page on demand and loads its image asynchronously with Universal Image
 * Loader, fading it in once it arrives. removeItem deletes a path from that list and, when a
 * listener is set, reports the new total and the removed position. The select box starts hidden,
 * and callers control its visibility and click handling.
 */
package com.bratavik.android.truck.manager.ui.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bratavik.android.truck.manager.build.ResourceIds;
import com.bratavik.android.truck.manager.util.ImageLoadHelper;
import com.bratavik.android.view.CustomViewPager;
import com.bratavik.android.view.ZoomPhotoView;

import app.monitor.Analytics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义画廊选择器
 * 定义滑动等监听逻辑
 */

public class GalleyPhotoView extends RelativeLayout {

    /**
     * Holds the only copy of the path list; every count, lookup and removal in this view goes
     * through it.
     */
    private PhotoPagerAdapter adapter;
    private CustomViewPager pager;
    private TextView selectBox;
    private OnItemRemoveListener onItemRemoveListener;

    public GalleyPhotoView(Context context) {
        this(context, null);
    }

    public GalleyPhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalleyPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, inflate returns this layout itself, so the lookups below search
        // the inflated children.
        View view = inflater.inflate(ResourceIds.LayoutRes.grally_view, this,true);
        selectBox = (TextView) view.findViewById(ResourceIds.IdRes.photo_select);
        pager = (CustomViewPager) view.findViewById(ResourceIds.IdRes.pager);
        pager.setEnableSwitch(true);
        // Every page gets both scaling and panning enabled.
        adapter = new PhotoPagerAdapter(true, true);
        pager.setAdapter(adapter);

        // The select box stays hidden until a caller sets its visibility.
        setPagerSelectBoxVisibility(GONE);
    }

    /**
     * 添加ViewPager监听事件
     *
     * @param listener ViewPager监听事件
     */
    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pager.addOnPageChangeListener(listener);
    }

    /**
     * 移除图片
     *
     * @param position 所在位置
     */
    public void removeItem(int position) {
        // The listener fires only when a path was actually removed, and it receives the count
        // after removal. Example: with 3 photos, removeItem(1) calls onItemRemoved(2, 1). A
        // position at or past the count leaves the list unchanged and sends no callback.
        if (adapter.removeAt(position) && onItemRemoveListener != null) {
            onItemRemoveListener.onItemRemoved(adapter.getCount(), position);
        }
    }

    /**
     * 设置图片地址列表
     *
     * @param photoPaths 图片地址列表
     */
    public void setPhotos(List<String> photoPaths) {
        // A null or empty list clears the pager.
        adapter.setPhotos(photoPaths);
    }

    /**
     * 设置当前页
     *
     * @param item        当前页索引
     * @param smoothScroll 是否平滑过度
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        pager.setCurrentItem(item, smoothScroll);
    }

    /**
     * 获取当前页
     *
     * @return 当前页索引
     */
    public int getCurrentItem() {
        return pager.getCurrentItem();
    }

    /**
     * 获取总数
     *
     * @return 总数
     */
    public int getTotalCount() {
        return adapter.getCount();
    }

    /**
     * 设置移除图片的监听
     *
     * @param onItemRemoveListener 事件监听
     */
    public void setOnItemRemoveListener(OnItemRemoveListener onItemRemoveListener) {
        this.onItemRemoveListener = onItemRemoveListener;
    }

    /**
     * 设置选择框点击事件
     *
     * @param clickListener 事件监听
     */
    public void setPageCheckedClickListener(OnClickListener clickListener) {
        selectBox.setOnClickListener(clickListener);
    }

    /**
     * 设置选择框是否显示
     *
     * @param visibility 是否可见
     */
    public void setPagerSelectBoxVisibility(int visibility) {
        selectBox.setVisibility(visibility);
    }

    public interface OnItemRemoveListener {
        /**
         * total is the page count left after the removal; position is the index that was removed.
         */
        void onItemRemoved(int total, int position);
    }

    /**
     * Builds a new ZoomPhotoView for each page rather than reusing views. Because getItemPosition
     * returns POSITION_NONE, every notifyDataSetChanged makes the pager destroy and rebuild its
     * pages.
     */
    private class PhotoPagerAdapter extends PagerAdapter {
        private List<String> photoPaths = new ArrayList<>();
        private boolean canScale;
        private boolean canTranslate;

        /**
         * One builder is shared by all pages. instantiateItem sets a new displayer on it before
         * each build. RGB_565 stores 2 bytes per pixel instead of 4, and the same gallery drawable
         * stands in for empty, loading and failed images.
         */
        private DisplayImageOptions.Builder displayOptions = ImageLoadHelper.createDefaultOptions()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(ResourceIds.DrawableRes.ocr_gallery)
                .showImageOnLoading(ResourceIds.DrawableRes.ocr_gallery)
                .showImageOnFail(ResourceIds.DrawableRes.ocr_gallery);

        PhotoPagerAdapter(boolean canScale, boolean canTranslate) {
            this.canScale = canScale;
            this.canTranslate = canTranslate;
        }

        private ZoomPhotoView createPhotoView(ViewGroup container) {
            ZoomPhotoView photoView = new ZoomPhotoView(getContext());
            photoView.setCanTranslate(canTranslate);
            photoView.setCanScale(canScale);
            photoView.setMaxHeight(container.getMeasuredHeight());
            photoView.setMaxWidth(container.getMeasuredWidth());
            return photoView;
        }

        private boolean removeAt(int position) {
            // Positions at or beyond the size return false and change nothing.
            if (position < photoPaths.size()) {
                photoPaths.remove(position);
                notifyDataSetChanged();
                return true;
            }
            return false;
        }

        private void setPhotos(List<String> photoPaths) {
            // Clearing first drops the previous paths, and copying the elements means later
            // changes to the caller's list do not reach the pager.
            this.photoPaths.clear();
            if (photoPaths != null && !photoPaths.isEmpty()) {
                this.photoPaths.addAll(photoPaths);
            }
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added; the object is that view itself.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return photoPaths.size();
        }

        /**
         * Animates once from 20% to full opacity, and fillAfter keeps the view opaque when the
         * animation ends.
         */
        private void fadeIn(View view, long duration) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.2f, 1.0f);
            alphaAnimation.setDuration(duration);
            alphaAnimation.setRepeatCount(0);
            alphaAnimation.setFillAfter(true);
            view.startAnimation(alphaAnimation);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ZoomPhotoView photoView = createPhotoView(container);
            final String path = photoPaths.get(position);
            // The tag records which path this view is meant to show, so the display callback can
            // check it before setting a bitmap.
            photoView.setTag(path);
            photoView.setScaleType(ImageView.ScaleType.CENTER);
            // For a null or empty path no load is started, so the view gets no image at all.
            if (!TextUtils.isEmpty(path)) {
                ImageLoader.getInstance().displayImage(path, photoView, displayOptions.displayer(new com.nostra13.universalimageloader.core.display.BitmapDisplayer() {

                    @Override
                    public void display(Bitmap loadedImage, com.nostra13.universalimageloader.core.imageaware.ImageAware imageAware, LoadedFrom imageLoadingInfo) {
                        // The wrapped view can be null if it is no longer available by the time
                        // loading finishes.
                        ZoomPhotoView userThatMightBeReallyDifferent = (ZoomPhotoView) imageAware.getWrappedView();
                        // Applies the bitmap only if the view's tag still equals this page's path.
                        // Example: a bitmap loaded for "a.jpg" is ignored if that view is now
                        // tagged "b.jpg".
                        if (userThatMightBeReallyDifferent != null && path.equals(userThatMightBeReallyDifferent.getTag())) {
                            userThatMightBeReallyDifferent.setImageBitmap(loadedImage);
                            // The fade runs for 500 ms, and only when the bitmap is actually
                            // applied.
                            fadeIn(userThatMightBeReallyDifferent, 500);
                        }
                    }

                }).build());
            }
            // A single tap only reports the click to Analytics.
            photoView.setOnSingleClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Analytics.onViewClicked(view);
                }
            });
            // The returned view serves as the page key, and isViewFromObject matches keys by
            // identity.
            container.addView(photoView);
            return photoView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every page as gone, which forces a full rebuild after setPhotos or removeAt.
            return POSITION_NONE;
        }
    }
}
