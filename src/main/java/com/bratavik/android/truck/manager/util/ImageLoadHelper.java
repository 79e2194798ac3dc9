package com.bratavik.android.truck.manager.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bratavik.android.utils.FileUtils;

import f.d.a.i.c.NinePatchUtils;
import f.m.a.c.c_2;
import f.m.a.c.j.b_2;
import f.m.a.c.l.a;

import java.io.File;

/**
 * 图片加载辅助类
 */
public final class ImageLoadHelper {

    private static final String NINE_PATCH_SUFFIX = ".9.png";

    /**
     * 预取图默认的宽和高
     */
    public static final int DEFAULT_SIZE = 20;

    private ImageLoadHelper() {

    }

    /**
     * 清除内存缓存
     *
     * @param url 图片的url
     * @param size 图片尺寸
     */
    public static void removeMemoryCache(String url, f.m.a.c.j.e_2 size) {
        f.m.a.c.d_2.x().A().remove(f.m.a.d.e_2.d(url, size));
    }

    public static c_2.b_2 buildDisplayOptions(int defaultDrawableResId) {
        c_2.b_2 options = new c_2.b_2();
        options.w(true).z(true)
                .H(f.m.a.c.j.d_2.EXACTLY);
        if (defaultDrawableResId != 0) {
            options.O(defaultDrawableResId).M(defaultDrawableResId);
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
        File localFile = f.m.a.c.d_2.x().w().get(url);
        if (localFile != null && localFile.exists()) {
            return BitmapFactory.decodeFile(localFile.getAbsolutePath());
        }
        return null;
    }

    public static c_2.b_2 createDefaultOptions() {
        c_2.b_2 defaultUniversalImageLoaderOptionsBuilder = new c_2
                .b_2();
        defaultUniversalImageLoaderOptionsBuilder.w(true).z(true);
        return defaultUniversalImageLoaderOptionsBuilder;
    }

    public static c_2 createDefaultConfig() {
        return createDefaultOptions().w(false).u();
    }

    private static c_2.b_2 buildOptions(ImageRequest imageRequest) {
        c_2.b_2 builder = new c_2.b_2();
        builder.w(true).z(true);

        if (imageRequest.getEmptyRes() != 0) {
            builder.Q(imageRequest.getEmptyRes());
        }

        if (imageRequest.getErrorRes() != 0) {
            builder.M(imageRequest.getErrorRes());
        }

        if (imageRequest.getPlaceholderRes() != 0) {
            builder.O(imageRequest.getPlaceholderRes());
        }

        return builder;
    }

    public static c_2.b_2 createPlaceholderOptions(int defaultImageRedId) {
        return new c_2
                .b_2().z(true).w(true)
                .O(defaultImageRedId).Q(defaultImageRedId).M(defaultImageRedId);
    }

    public static c_2 createPlaceholderConfig(int defaultImageRedId) {
        c_2 config = new c_2.b_2().z(true).w(true)
                .O(defaultImageRedId).Q(defaultImageRedId).M(defaultImageRedId)
                .u();
        return config;
    }

    public static c_2 createRoundedConfig(int defaultImageResId, int radius) {
        f.m.a.c.l.d_2 displayer = new f.m.a.c.l.d_2(radius);
        c_2 config = new c_2.b_2().z(true).w(true)
                .E(displayer)
                .O(defaultImageResId).Q(defaultImageResId).M(defaultImageResId)
                .u();
        return config;
    }

    public static boolean isCached(String url) {
        if (!TextUtils.isEmpty(url)) {
            File cacheFile = f.m.a.c.d_2.x().w().get(url);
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
        c_2.b_2 builder = buildOptions(request)
                .E(new a() {
                    @Override
                    public void a(Bitmap bitmap, f.m.a.c.n.a imageAware, f.m.a.c.j.f_2 info) {
                        if (request.isAllowDiskCache()) {
                            imageAware.e(bitmap);
                        }
                    }
                });

        displayRequest(view, request, builder.u());
    }

    /**
     * 预取图片
     *
     * @param url 要显示的图片地址
     * @param config ImageLoader 显示配置
     */
    public static void preloadImage(String url, c_2 config) {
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
    public static void preloadImageWithCallback(final String url, c_2 config, final BitmapLoadCallback callback) {
        if (!TextUtils.isEmpty(url)) {
            f.m.a.c.d_2.x().F(url, new f.m.a.c.j.e_2(DEFAULT_SIZE, DEFAULT_SIZE), config, new f.m.a.c.o.a() {
            	@Override
            	public void a(String imageUri, View view) {}

            	@Override
            	public void b(String imageUri, View view, Bitmap loadedImage) {
            		if (callback != null) {
            			// --NOTICE--: 清理bitmap对象，避免内存积压
            			if (loadedImage != null && !loadedImage.isRecycled()) {
            				loadedImage.recycle();
            			}
            			callback.onBitmapLoaded(imageUri, null, null, f.m.a.c.j.f_2.NETWORK);
            		}
            	}

            	@Override
            	public void c(String imageUri, View view, b_2 failReason) {}

            	@Override
            	public void d(String imageUri, View view) {}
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
    public static void displayNinePatchImage(@androidx.annotation.j0 final ImageView view, @androidx.annotation.j0 final c_2.b_2 builder, final String url) {
        a listener = new a() {
            @Override
            public void a(Bitmap bitmap, f.m.a.c.n.a imageAware, f.m.a.c.j.f_2 info) {
                // 判断是否是九图
                if (isNinePatch(url)) {
                    String prefix = FileUtils.getPrefix(url);
                    if (!TextUtils.isEmpty(prefix) && NinePatchUtils.isValidNinePatch(bitmap)) { // 是否是合法可用的 9图
                        // 解析九图
                        Drawable drawable = NinePatchUtils.createDrawable(view.getContext(), bitmap, prefix);
                        if (drawable != null && imageAware.b() != null) {
                            imageAware.b().setBackground(drawable);
                            imageAware.e(null);
                            return;
                        }
                    }
                }

                View aView = imageAware.b();
                if (aView instanceof ImageView) {
                    aView.setBackground(null);
                    ((ImageView) aView).setImageBitmap(bitmap);
                }
            }
        };

        // 加载图片
        f.m.a.c.d_2.x().k(url, view, builder.E(listener).u());
    }

    public static void displayImage(String url, ImageView imageView, c_2 options) {
        f.m.a.c.d_2.x().k(url, imageView, options);
    }

    public static void displayRequest(final ImageView imageView, ImageRequest request, c_2 options) {
        displayImageSafe(imageView, request.getUrl(), options);
    }

    public static void displayWithPlaceholder(@androidx.annotation.j0 ImageView view, String url, @androidx.annotation.s int placeholder, int borderPx) {
        c_2.b_2 builder = new c_2.b_2();
        builder.O(placeholder);
        builder.Q(placeholder);
        displayImageSafe(view, url, builder.u());
    }

    public static void displayImageSafe(ImageView imageView, String url, c_2 options) {
        if (!TextUtils.isEmpty(url)) {
            f.m.a.c.d_2.x().k(url, imageView, options);
        }
    }

    /**
     * 加载非网络图片，如果图片来自网络，则不设置
     */
    public static void displayNonNetworkImage(ImageView view, final ImageRequest request) {
        if (!TextUtils.isEmpty(request.getUrl())) {
            c_2.b_2 builder = buildOptions(request)
                    .E(new a() {
                        @Override
                        public void a(Bitmap bitmap, f.m.a.c.n.a imageAware, f.m.a.c.j.f_2 info) {
                            if (info != f.m.a.c.j.f_2.NETWORK) {
                                imageAware.e(bitmap);
                            }
                        }
                    });
            f.m.a.c.d_2.x().k(request.getUrl(), view, builder.u());
        }
    }

    /**
     * 加载备用地址的图片，备用地址为空或与 url 相同时不加载
     */
    public static void loadBitmap(final ImageRequest request, final BitmapLoadCallback callback) {
        if (!TextUtils.isEmpty(request.getFallbackUrl())
                && !request.getFallbackUrl().equals(request.getUrl())) {
            c_2.b_2 builder = createDefaultOptions();
            f.m.a.c.d_2.x().E(request.getFallbackUrl(), builder.u(), new f.m.a.c.o.a() {
                @Override
                public void a(String imageUri, View view) {

                }

                @Override
                public void b(String imageUri, View view, Bitmap loadedImage) {
                    if (callback != null) {
                        callback.onBitmapLoaded(request.getFallbackUrl(), loadedImage, null, f.m.a.c.j.f_2.NETWORK);
                    }
                }

                @Override
                public void c(String imageUri, View view, b_2 failReason) {
                }

                @Override
                public void d(String imageUri, View view) {

                }
            });
        }
    }

    public static class ImageRequest {
        private String url;
        private int errorRes;
        private int emptyRes;
        private int width;
        private int placeholderRes;
        private String fallbackUrl;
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

    public interface BitmapLoadCallback {
        /**
         * 错误图片不会走这里
         */
        void onBitmapLoaded(String url, Bitmap bitmap, f.m.a.c.n.a imageAware, f.m.a.c.j.f_2 info);
    }
}
