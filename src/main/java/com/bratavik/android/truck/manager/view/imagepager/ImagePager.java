/*
 * Shows images given as URLs in the close-button pager through a private adapter that loads each
 * page with an image loader. Loaded bitmaps are cropped to a height/width ratio of 1.2 when needed
 * and have their corners rounded. onMeasure ignores the parent's constraints and sizes the view
 * from the screen width plus the close icon size. The adapter offers at most one page and tags
 * each page view with the URL count at creation, so that after a removal or replacement
 * getItemPosition returns POSITION_NONE and the pager rebuilds the page. Taps on a page go to the
 * item click listener with that page's position.
 */
package com.bratavik.android.truck.manager.view.imagepager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bratavik.android.truck.manager.util.AppUtils;
import com.bratavik.android.truck.manager.util.ImageLoadHelper;
import com.bratavik.android.utils.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import app.monitor.Analytics;

import java.util.ArrayList;
import java.util.List;

public class ImagePager extends BasePageCloseablePager {
    
    /**
     * Fraction of the screen width the image takes, and the height/width ratio used for both the
     * view height and the crop target.
     */
    private static final float WIDTH_RATIO = 0.8f;
    private static final float HEIGHT_RATIO = 1.2f;
    /**
     * Corner radius before density scaling, and the bitmap width in pixels that radius is defined
     * against.
     */
    private static final int BITMAP_SCALE = 5;
    private static final int TARGET_WIDTH = 600;

    /**
     * Stays 1 until the constructor reads the display density.
     */
    private float density = 1;
    private OnItemClickListener itemClickListener;
    /**
     * Field initializers run before the constructor body, so this adapter exists when the
     * constructor passes it to setAdapter.
     */
    private ImagePagerAdapter adapter = new ImagePagerAdapter();
    
    public ImagePager(Context context) {
        this(context, null);
    }

    public ImagePager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
        density = getContext().getResources().getDisplayMetrics().density;
    }
    
    /**
     * Get the amount of pages
     */
    public int getPageCount() {
        // Returns 1 whenever any URL is set and 0 otherwise, because the adapter exposes at most
        // one page, not one per URL.
        if (adapter != null) {
            return adapter.getCount();
        }
        
        return 0;
    }
    
    /**
     * An index at or beyond the URL count is ignored by removeAt; the notify call still runs.
     */
    public void removeItem(int index) {
        if(adapter != null) {
            // The adapter is notified so the pager sees the new count at once.
            adapter.removeAt(index);
            adapter.notifyDataSetChanged();
        }
    }
    
    /**
     * A null or empty list clears all URLs; the URLs are copied into the adapter's own list, which
     * then notifies the pager itself.
     */
    public void setImageUrls(List<String> urls) {
        if (adapter != null) {
            adapter.replaceUrls(urls);
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Resources resources = getContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Example: a 1080px wide screen gives imageWidth 864; with a 48x48 close icon the view
        // becomes 912 wide and (int)(864*1.2)=1036, plus 48, giving 1084 high.
        int imageWidth = (int) (metrics.widthPixels * WIDTH_RATIO);
        int width = imageWidth + getDecorationRect().width();
        int height = (int) (imageWidth * HEIGHT_RATIO);
        height += getDecorationRect().height();
        // Both specs are EXACTLY, so the size the parent offers has no effect.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
    
    /**
     * Unlike the base class setters this accepts null, so the item listener can be cleared.
     */
    public void setOnItemClickListener(BasePageCloseablePager.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    private class ImagePagerAdapter extends PagerAdapter {

        private List<String> imageUrls = new ArrayList<String>();

        /**
         * Minimum size follows the container's measured size, which is 0 before the container has
         * been measured.
         */
        private ImageView createImageView(ViewGroup container) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setMinimumWidth(container.getMeasuredWidth());
            imageView.setMinimumHeight(container.getMeasuredHeight());
            return imageView;
        }

        private void removeAt(int index) {
            if (index < imageUrls.size()) {
                imageUrls.remove(index);
            }
        }

        /**
         * Replace image urls with new URLs.
         * @param urls the new image URLs.
         */
        private void replaceUrls(List<String> urls) {
            this.imageUrls.clear();
            if (urls != null && urls.size() > 0) {
                imageUrls.addAll(urls);
            }
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // So the ViewPager only asks for position 0 and only the first URL is ever displayed.
            return !imageUrls.isEmpty() ? 1 : 0;  // A single page is shown while there are image urls.
        }

        /**
         * Returns POSITION_NONE when the url count has changed since the view was created.
         */
        @Override
        public int getItemPosition(Object object) {
            // Example: a page built when there were 3 URLs has tag 3; after removeItem leaves 2, 3
            // != 2 gives POSITION_NONE and the pager destroys and rebuilds the page. Otherwise the
            // default POSITION_UNCHANGED keeps it.
            if (((Integer) ((ImageView) object).getTag()).intValue() != imageUrls.size()) {
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = createImageView(container);
            // Must stay an Integer, since getItemPosition casts the tag back without a check.
            imageView.setTag(Integer.valueOf(imageUrls.size()));
            container.addView(imageView);
            // The captured position is the one this page was built for, which is what the listener
            // receives.
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }

                }
            });
            
            // The post-processor below runs on each loaded bitmap before it is shown.
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().cacheInMemory(false);
            builder.postProcessor(new BitmapProcessor() {

                @Override
                public Bitmap process(Bitmap bitmap) {
                    if (bitmap != null) {
                        // The radius passed in is BITMAP_SCALE times density, e.g. 5 * 3.0 = 15 on
                        // a density-3 screen.
                        return processBitmap(bitmap, TARGET_WIDTH, HEIGHT_RATIO, BITMAP_SCALE * density);
                    } else {
                        return null;
                    }
                }
            });
            ImageLoadHelper.displayNinePatchImage(imageView, builder, imageUrls.get(position));
            return imageView;
        }

        /*
         * Crops the bitmap to the aspect ratio when needed and rounds its corners.
         */
        private Bitmap processBitmap(Bitmap bitmap, int target_width, double aspectRatio, float corner) {
            Bitmap result = null;
            if (bitmap != null) {
                result = bitmap;
                // Height over width, matching HEIGHT_RATIO's orientation; a 600x900 bitmap gives
                // 1.5, which is outside 1.2 +/- 0.03 and so gets cropped, while 600x720 gives
                // exactly 1.2 and is left as is.
                double originAspectRatio = result.getHeight() / (double) result.getWidth();
                
                // Crop the image
                if (!AppUtils.isWithinTolerance(originAspectRatio, aspectRatio, 0.03)) {
                    result = ImageUtils.cropToAspectRatioAndRecycle(result, (float) aspectRatio, true);
                }
                
                // Round the corner
                result = ImageUtils.roundCornersAndRecycle(result, (int) corner * result.getWidth() / target_width, true);
            }

            // The rounding step casts corner to int before multiplying, then scales by width over
            // TARGET_WIDTH with integer division: corner 15 and width 1200 give 30px, width 300
            // gives 4500/600 = 7px. A null input returns null.
            return result;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the ImageView itself, as returned by instantiateItem.
            return view == object;
        }

    }

}
