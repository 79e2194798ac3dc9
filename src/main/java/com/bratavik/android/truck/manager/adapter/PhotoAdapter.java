/*
 * Shows photo URLs as ImageViews created in code, sizing each view from the dimensions of the
 * image's disk-cached file. Binding puts up a placeholder first. If the URL is already in the
 * ImageLoader disk cache, the width is computed and the image is displayed at once. Otherwise a
 * download starts, and each callback first checks that the holder still shows that URL, then
 * retries through loadImage. Each view's tag holds the parent RecyclerView, so computeWidth can
 * read its measured size.
 */
package com.bratavik.android.truck.manager.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.util.ImageLoadHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ImageViewHolder> {

    private static final float MAX_RATIO = 0.9f;
    private static final float MIN_RATIO = 0.75f;
    public static final float MAX_SCALE = 1.1f;
    public static final float MIN_SCALE = 0.5f;
    private static final int THUMB_WIDTH = 320;

    private List<PhotoItem> photos = new ArrayList<>();
    private Context context;
    private OnItemClickListener itemClickListener;

    public PhotoAdapter(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Existing params are reused; width is reset to THUMB_WIDTH each time, and new params get a
     * height matching the parent.
     */
    private RecyclerView.LayoutParams getOrCreateLayoutParams(ImageView view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)view.getLayoutParams();
        if (params == null) {
            params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                   ViewGroup.LayoutParams.MATCH_PARENT);
        }
        params.width = THUMB_WIDTH;
        return params;
    }

    private int computeWidth(ImageView view, String photo) {
        File file = com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiskCache().get(photo);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded, so no pixel memory is allocated just to measure the image.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int width = options.outWidth;
        int height = options.outHeight;
        ViewGroup parent = (ViewGroup)view.getTag();
        if (width > height) {

            // Landscape images are clamped to between 75% and 90% of the parent's width: with a
            // 1000 px parent, a 600 px wide image becomes 750 and a 2000 px one 900, while an 800
            // px one keeps 800.
            float maxWidth = parent.getMeasuredWidth();
            float ratio = width / maxWidth;
            if (ratio < MIN_RATIO) {
                width = (int)(maxWidth * MIN_RATIO);
            } else if (ratio > MAX_RATIO) {
                width = (int)(maxWidth * MAX_RATIO);
            }
        } else {
            // Portrait or square images taller than the parent are narrowed in proportion: a
            // 600x1000 image in a 500 px tall parent gets width 600*500/1000 = 300, and shorter
            // images keep their pixel width.
            int maxHeight = parent.getMeasuredHeight();
            if (maxHeight < height) {
                width = (int)((float)width * maxHeight / height);
            }
        }
        return width;
    }

    private void loadScaledImage(ImageView view, String url) {
        ViewGroup.MarginLayoutParams params = getOrCreateLayoutParams(view);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The width comes from the cached file, and both callers reach this only after
        // ImageLoadHelper.isCached returned true.
        int width = computeWidth(view, url);
        params.width = width;
        view.setLayoutParams(params);
        ImageLoadHelper.displayImageSafe(view, url, ImageLoadHelper.createPlaceholderConfig(R.drawable.icon_pic));
    }

    private void loadImage(ImageView view, String url) {
        if (ImageLoadHelper.isCached(url)) {
            loadScaledImage(view, url);
        } else {
            // Not cached, for instance after a failed download, so the placeholder is shown
            // centered instead of a sized image.
            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            view.setImageResource(R.drawable.icon_pic);
        }
    }

    /**
     * 根据index获取对应的照片
     */
    @Nullable
    public PhotoItem getPhoto(int index) {
        // Indexes at or past the end return null; negative ones throw.
        return index < photos.size() ? photos.get(index) : null;
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder viewHolder, final int position) {
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app.monitor.Analytics.onViewClicked(view);
                if (itemClickListener != null) {
                    // The position reported is the one captured at bind time, not the holder's
                    // current adapter position.
                    itemClickListener.onItemClick(position);
                }
            }
        });

        final ImageView imageView = (ImageView)viewHolder.itemView;
        // The placeholder is set first so a recycled view does not keep the previous photo while
        // the new one loads.
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setImageResource(R.drawable.icon_pic);
        String photo = photos.get(position).url;
        if (ImageLoadHelper.isCached(photo)) {
            loadScaledImage(imageView, photo);
        } else {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(photo, ImageLoadHelper.createPlaceholderConfig(R.drawable.icon_pic), new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    if (isBoundTo(viewHolder, imageUri)) {
                        loadImage(imageView, imageUri);
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                    if (isBoundTo(viewHolder, imageUri)) {
                        loadImage(imageView, imageUri);
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage != null) {
                        // The decoded bitmap is released here; the view is filled by loadImage,
                        // which reads the file through the disk cache and falls back to the
                        // placeholder when it is not cached.
                        loadedImage.recycle();
                    }
                    if (isBoundTo(viewHolder, imageUri)) {
                        loadImage(imageView, imageUri);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
    }

    private boolean isBoundTo(ImageViewHolder holder, String url) {
        // NO_POSITION, a shrunken list or a different URL at the holder's position means the
        // holder was rebound or removed while loading, so the callback leaves the view alone.
        int pos = holder.getAdapterPosition();
        return pos != RecyclerView.NO_POSITION && pos < photos.size() && url != null
                && url.equals(photos.get(pos).url);
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(context);
        view.setLayoutParams(getOrCreateLayoutParams(view));
        view.setTag(parent);
        return new ImageViewHolder(view);
    }

    public void setPhotos(List<PhotoItem> photos) {
        this.photos.clear();
        if (photos != null && photos.size() > 0) {
            this.photos.addAll(photos);
        }
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class PhotoItem {
        public String url;
    }

    public void updatePhotos(List<PhotoItem> photos) {
        // Unlike setPhotos, this sends no change notification, so the caller must notify the
        // adapter itself.
        this.photos.clear();
        if (photos != null && photos.size() > 0) {
            this.photos.addAll(photos);
        }
    }
}
