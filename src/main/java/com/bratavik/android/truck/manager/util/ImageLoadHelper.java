/*
 * Wraps the Universal Image Loader singleton to build DisplayImageOptions, show images in views,
 * preload them, load a fallback URL, and query or trim the loader's caches. Option builders either
 * start fresh with memory and disk caching on, or come from an ImageRequest, whose non-zero
 * resource ids become the loading, empty-URI and failure images. Several display paths install
 * their own BitmapDisplayer, which decides for each loaded bitmap whether and how it reaches the
 * view: by a request flag, by the load source, or by nine-patch decoding. Most entry points skip a
 * null or empty URL, so the empty-URI placeholders they configure are never reached through them.
 */
package com.bratavik.android.truck.manager.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bratavik.android.utils.FileUtils;

import app.common.core.image.ninepatch.NinePatchHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

import java.io.File;

/**
 * 图片加载辅助类
 */
public final class ImageLoadHelper {

    /**
     * isNinePatch compares the end of the URL against this suffix.
     */
    private static final String NINE_PATCH_SUFFIX = ".9.png";

    /**
     * 预取图默认的宽和高
     */
    public static final int DEFAULT_SIZE = 20;

    /**
     * The constructor is private, so the class cannot be instantiated and is used only through its
     * static members.
     */
    private ImageLoadHelper() {

    }

    /**
     * 清除内存缓存
     *
     * @param url 图片的url
     * @param size 图片尺寸
     */
    public static void removeMemoryCache(String url, com.nostra13.universalimageloader.core.assist.ImageSize size) {
        // The memory-cache key combines the URL with the size. Only the entry for that exact size
        // is removed, so the same URL cached at another size stays in memory.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().getMemoryCache().remove(com.nostra13.universalimageloader.utils.MemoryCacheUtils.generateKey(url, size));
    }

    public static DisplayImageOptions.Builder buildDisplayOptions(int defaultDrawableResId) {
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
        // EXACTLY makes the library scale the decoded bitmap to the target view size rather than
        // keep the source size.
        options.cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY);
        // A resource id of 0 is never a valid Android resource, so 0 means no placeholder or
        // failure image and leaves the library defaults in place.
        if (defaultDrawableResId != 0) {
            options.showImageOnLoading(defaultDrawableResId).showImageOnFail(defaultDrawableResId);
        }
        return options;
    }


    /**
     * 获取本地缓存的图片，这种方式没有考虑内存管理，可能会导致OutOfMemoryError，建议使用图片精确大小
     *
     * @param url 图片 URL
     * @return 对应的Bitmap，如果本地没有(或没有缓存)，则返回null
     */
    public static Bitmap getCachedBitmap(String url) {
        // This looks only in the disk cache, not the memory cache, and decodes the whole file at
        // full resolution with no sampling.
        File localFile = com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiskCache().get(url);
        // A URL with no disk entry, or an entry whose file has since been deleted, returns null
        // without decoding.
        if (localFile != null && localFile.exists()) {
            return BitmapFactory.decodeFile(localFile.getAbsolutePath());
        }
        return null;
    }

    /**
     * It returns the builder unbuilt, so callers can add display settings before calling build().
     */
    public static DisplayImageOptions.Builder createDefaultOptions() {
        DisplayImageOptions.Builder defaultUniversalImageLoaderOptionsBuilder = new DisplayImageOptions
                .Builder();
        defaultUniversalImageLoaderOptionsBuilder.cacheInMemory(true).cacheOnDisk(true);
        return defaultUniversalImageLoaderOptionsBuilder;
    }

    public static DisplayImageOptions createDefaultConfig() {
        // Each call starts from a new builder, so turning memory caching off here affects only
        // this config and not other users of createDefaultOptions.
        return createDefaultOptions().cacheInMemory(false).build();
    }

    /**
     * It maps each non-zero resource id of the request onto its library slot. For example,
     * emptyRes 0, errorRes R1 and placeholderRes R2 set only the failure and loading images.
     */
    private static DisplayImageOptions.Builder buildOptions(ImageRequest imageRequest) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true).cacheOnDisk(true);

        if (imageRequest.getEmptyRes() != 0) {
            builder.showImageForEmptyUri(imageRequest.getEmptyRes());
        }

        if (imageRequest.getErrorRes() != 0) {
            builder.showImageOnFail(imageRequest.getErrorRes());
        }

        if (imageRequest.getPlaceholderRes() != 0) {
            builder.showImageOnLoading(imageRequest.getPlaceholderRes());
        }

        return builder;
    }

    /**
     * Uses one drawable for loading, empty-URI and failure, and returns the builder still open for
     * more settings.
     */
    public static DisplayImageOptions.Builder createPlaceholderOptions(int defaultImageRedId) {
        return new DisplayImageOptions
                .Builder().cacheOnDisk(true).cacheInMemory(true)
                .showImageOnLoading(defaultImageRedId).showImageForEmptyUri(defaultImageRedId).showImageOnFail(defaultImageRedId);
    }

    /**
     * Same options as createPlaceholderOptions, already built.
     */
    public static DisplayImageOptions createPlaceholderConfig(int defaultImageRedId) {
        DisplayImageOptions config = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
                .showImageOnLoading(defaultImageRedId).showImageForEmptyUri(defaultImageRedId).showImageOnFail(defaultImageRedId)
                .build();
        return config;
    }

    public static DisplayImageOptions createRoundedConfig(int defaultImageResId, int radius) {
        // RoundedBitmapDisplayer takes the corner radius in pixels. Setting it as the displayer
        // replaces how every loaded bitmap is drawn into the view.
        com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer displayer = new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(radius);
        DisplayImageOptions config = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
                .displayer(displayer)
                .showImageOnLoading(defaultImageResId).showImageForEmptyUri(defaultImageResId).showImageOnFail(defaultImageResId)
                .build();
        return config;
    }

    /**
     * A null or empty URL returns false without touching the cache. Only the disk cache is
     * checked, so an image held only in memory reports false.
     */
    public static boolean isCached(String url) {
        if (!TextUtils.isEmpty(url)) {
            File cacheFile = com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiskCache().get(url);
            if (cacheFile != null && cacheFile.exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNinePatch(String url) {
        return FileUtils.endsWith(url, NINE_PATCH_SUFFIX);
    }

    /**
     * 按请求显示图片，只有 request 允许时才把加载到的 bitmap 设置到视图上
     *
     * @param view    ImageView图片容器
     * @param request 图片请求参数
     */
    public static void displayAndCache(ImageView view, ImageRequest request) {
        // The custom displayer sets the bitmap only when the request's allowDiskCache flag is
        // true. Otherwise the view keeps whatever the loading image left there.
        DisplayImageOptions.Builder builder = buildOptions(request)
                .displayer(new BitmapDisplayer() {
                    @Override
                    public void display(Bitmap bitmap, com.nostra13.universalimageloader.core.imageaware.ImageAware imageAware, com.nostra13.universalimageloader.core.assist.LoadedFrom info) {
                        if (request.isAllowDiskCache()) {
                            imageAware.setImageBitmap(bitmap);
                        }
                    }
                });

        // This goes through displayImageSafe, so an empty request URL never starts a load and the
        // request's emptyRes is not shown.
        displayRequest(view, request, builder.build());
    }

    /**
     * 预取图片
     *
     * @param url 要显示的图片地址
     * @param config ImageLoader 显示配置
     */
    public static void preloadImage(String url, DisplayImageOptions config) {
       // With no callback, the loaded bitmap is left to the library's caches and is not recycled.
       preloadImageWithCallback(url, config, null);
    }

    /**
     * 预取图片，并给出加载完成时的回调
     *
     * --NOTICE--有回调时会回收加载到的 bitmap，回调中不再传递 bitmap
     *
     * @param url 要显示的图片地址
     * @param config ImageLoader 显示配置
     * @param callback 图片加载回调
     */
    public static void preloadImageWithCallback(final String url, DisplayImageOptions config, final BitmapLoadCallback callback) {
        // An empty URL does nothing, and the callback is never invoked.
        if (!TextUtils.isEmpty(url)) {
            // The 20x20 target lets the library decode a small bitmap, while the file still goes
            // into the caches that config enables.
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(url, new com.nostra13.universalimageloader.core.assist.ImageSize(DEFAULT_SIZE, DEFAULT_SIZE), config, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
            	@Override
            	public void onLoadingCancelled(String imageUri, View view) {}

            	@Override
            	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            		// The bitmap is recycled only when a callback exists, so the callback always
            		// receives a null bitmap and null ImageAware, and NETWORK whatever the real
            		// source was. Failed and cancelled loads never reach the callback.
            		if (callback != null) {
            			// --NOTICE--: 清理bitmap对象，避免内存积压
            			if (loadedImage != null && !loadedImage.isRecycled()) {
            				loadedImage.recycle();
            			}
            			callback.onBitmapLoaded(imageUri, null, null, com.nostra13.universalimageloader.core.assist.LoadedFrom.NETWORK);
            		}
            	}

            	@Override
            	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}

            	@Override
            	public void onLoadingStarted(String imageUri, View view) {}
            });
        }
    }

    /**
     * <p>
     * 加载9图
     * </p>
     *
     * @param view    ImageView
     * @param builder DisplayImageOptions.Builder
     * @param url     9图 url
     */
    public static void displayNinePatchImage(@androidx.annotation.NonNull final ImageView view, @androidx.annotation.NonNull final DisplayImageOptions.Builder builder, final String url) {
        // For each loaded bitmap, this displayer chooses between drawing a decoded nine-patch as
        // the view background and setting the plain bitmap.
        BitmapDisplayer listener = new BitmapDisplayer() {
            @Override
            public void display(Bitmap bitmap, com.nostra13.universalimageloader.core.imageaware.ImageAware imageAware, com.nostra13.universalimageloader.core.assist.LoadedFrom info) {
                // 判断是否是九图
                if (isNinePatch(url)) {
                    // If the prefix from FileUtils.getPrefix is empty, or the bitmap is not a
                    // valid nine-patch, control falls through to the plain-bitmap path below.
                    String prefix = FileUtils.getPrefix(url);
                    if (!TextUtils.isEmpty(prefix) && NinePatchHelper.isNinePatchBitmap(bitmap)) { // 是否是合法可用的 9图
                        // 解析九图
                        Drawable drawable = NinePatchHelper.createDrawable(view.getContext(), bitmap, prefix);
                        // On success the drawable becomes the background and the image is cleared,
                        // so only the stretched background shows. The early return skips the plain
                        // path.
                        if (drawable != null && imageAware.getWrappedView() != null) {
                            imageAware.getWrappedView().setBackground(drawable);
                            imageAware.setImageBitmap(null);
                            return;
                        }
                    }
                }

                // The background is reset before the bitmap is set, so a background left by an
                // earlier nine-patch load on the same view does not stay under the new image.
                View aView = imageAware.getWrappedView();
                // A wrapped view that is not an ImageView gets nothing.
                if (aView instanceof ImageView) {
                    aView.setBackground(null);
                    ((ImageView) aView).setImageBitmap(bitmap);
                }
            }
        };

        // 加载图片
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, view, builder.displayer(listener).build());
    }

    /**
     * Unlike displayImageSafe, this passes an empty URL on to the loader, so the options'
     * empty-URI image can appear.
     */
    public static void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    public static void displayRequest(final ImageView imageView, ImageRequest request, DisplayImageOptions options) {
        displayImageSafe(imageView, request.getUrl(), options);
    }

    /**
     * The placeholder covers loading and empty URI only. There is no failure image, and caching is
     * left at the library defaults.
     */
    public static void displayWithPlaceholder(@androidx.annotation.NonNull ImageView view, String url, @androidx.annotation.DrawableRes int placeholder, int borderPx) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(placeholder);
        builder.showImageForEmptyUri(placeholder);
        displayImageSafe(view, url, builder.build());
    }

    /**
     * A null or empty URL returns without calling the loader, so the view keeps whatever it
     * already showed.
     */
    public static void displayImageSafe(ImageView imageView, String url, DisplayImageOptions options) {
        if (!TextUtils.isEmpty(url)) {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView, options);
        }
    }

    /**
     * 加载非网络图片，如果图片来自网络，则不设置
     */
    public static void displayNonNetworkImage(ImageView view, final ImageRequest request) {
        // An empty request URL does nothing.
        if (!TextUtils.isEmpty(request.getUrl())) {
            DisplayImageOptions.Builder builder = buildOptions(request)
                    .displayer(new BitmapDisplayer() {
                        @Override
                        public void display(Bitmap bitmap, com.nostra13.universalimageloader.core.imageaware.ImageAware imageAware, com.nostra13.universalimageloader.core.assist.LoadedFrom info) {
                            // Only bitmaps served from the memory or disk cache are set. A first
                            // download is cached but not shown, so the image appears on a later
                            // call that finds it cached.
                            if (info != com.nostra13.universalimageloader.core.assist.LoadedFrom.NETWORK) {
                                imageAware.setImageBitmap(bitmap);
                            }
                        }
                    });
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(request.getUrl(), view, builder.build());
        }
    }

    /**
     * 加载备用地址的图片，备用地址为空或与 url 相同时不加载
     */
    public static void loadBitmap(final ImageRequest request, final BitmapLoadCallback callback) {
        // Nothing loads, and the callback is never called, when the fallback URL is empty or
        // equals the main URL. For example, fallback "a.png" with url "a.png" is skipped.
        if (!TextUtils.isEmpty(request.getFallbackUrl())
                && !request.getFallbackUrl().equals(request.getUrl())) {
            DisplayImageOptions.Builder builder = createDefaultOptions();
            // No target size is passed, so the library picks the decode size itself.
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(request.getFallbackUrl(), builder.build(), new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (callback != null) {
                        // The callback gets the request's fallback URL rather than imageUri, a
                        // null ImageAware, and NETWORK whatever the real source was. Failures
                        // never reach it.
                        callback.onBitmapLoaded(request.getFallbackUrl(), loadedImage, null, com.nostra13.universalimageloader.core.assist.LoadedFrom.NETWORK);
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }
            });
        }
    }

    /**
     * Carries the parameters for one display. A resource id of 0 means unset, and buildOptions
     * then leaves that slot at the library default.
     */
    public static class ImageRequest {
        private String url;
        private int errorRes;
        private int emptyRes;
        private int width;
        private int placeholderRes;
        private String fallbackUrl;
        /**
         * This defaults to false, so displayAndCache shows no bitmap until setAllowDiskCache(true)
         * is called.
         */
        private boolean allowDiskCache;

        public String getUrl() {
            return url;
        }

        public int getErrorRes() {
            return errorRes;
        }

        public int getEmptyRes() {
            return emptyRes;
        }

        public int getWidth() {
            return width;
        }

        public int getPlaceholderRes() {
            return placeholderRes;
        }

        public String getFallbackUrl() {
            return fallbackUrl;
        }

        public void setAllowDiskCache(boolean allowDiskCache) {
            this.allowDiskCache = allowDiskCache;
        }

        public boolean isAllowDiskCache() {
            return allowDiskCache;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setErrorRes(int errorRes) {
            this.errorRes = errorRes;
        }

        public void setEmptyRes(int emptyRes) {
            this.emptyRes = emptyRes;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setPlaceholderRes(int placeholderRes) {
            this.placeholderRes = placeholderRes;
        }

        public void setFallbackUrl(String fallbackUrl) {
            this.fallbackUrl = fallbackUrl;
        }
    }

    /**
     * Receives the result of preloadImageWithCallback and loadBitmap. Both always pass NETWORK as
     * the source, and the first always passes a null bitmap.
     */
    public interface BitmapLoadCallback {
        /**
         * 错误图片不会走这里
         */
        void onBitmapLoaded(String url, Bitmap bitmap, com.nostra13.universalimageloader.core.imageaware.ImageAware imageAware, com.nostra13.universalimageloader.core.assist.LoadedFrom info);
    }

    /**
     * This alias and defaultOptionsBuilder each return a new builder from createDefaultOptions, so
     * callers never share one instance.
     */
    public static DisplayImageOptions.Builder createOptionsBuilder() {
        return createDefaultOptions();
    }

    public static DisplayImageOptions.Builder defaultOptionsBuilder() {
        return createDefaultOptions();
    }
}
