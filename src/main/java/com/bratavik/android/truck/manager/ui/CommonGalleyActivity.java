/*
 * Full-screen image viewer. start packs zoom and pan flags, a starting index and a URL list into
 * the intent. onCreate reads them back and finishes at once when the list is missing or empty.
 * Otherwise it fills a pager whose adapter builds one ZoomPhotoView per page and loads that page's
 * URL into it. Tapping an image closes the viewer, and explicit closes skip the exit animation.
 */
package com.bratavik.android.truck.manager.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.util.ImageLoadHelper;
import com.bratavik.android.view.CustomViewPager;
import com.bratavik.android.view.ZoomPhotoView;
import app.monitor.Analytics;

import java.util.ArrayList;
import java.util.List;

public class CommonGalleyActivity extends BaseActivity {

    public static final String EXTRA_URL_LIST = "extra_url_list";
    public static final String EXTRA_TRANSLATE = "extra_translate";
    public static final String EXTRA_SCALE = "extra_scale";

    /**
     * This key is private, so the starting index can only be supplied through start.
     */
    private static final String EXTRA_INDEX = "extra_index";

    private CustomViewPager viewPager;
    private ImagePagerAdapter adapter;

    public static void start(Context context, boolean canScale, boolean canTranslate, int index, ArrayList<String> uriList) {
        Intent intent = new Intent(context, CommonGalleyActivity.class);

        intent.putExtra(EXTRA_TRANSLATE, canTranslate);
        intent.putExtra(EXTRA_SCALE, canScale);
        intent.putExtra(EXTRA_INDEX, index);
        intent.putStringArrayListExtra(EXTRA_URL_LIST, uriList);

        context.startActivity(intent);
    }

    /**
     * overridePendingTransition(0, 0) must follow super.finish() to suppress the exit animation.
     * The tap-to-close path calls finish() and so gets the same behaviour.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        defaultSetupEnabled = false;
        setContentView(R.layout.galley_main);

        boolean canTranslate = getIntent().getBooleanExtra(EXTRA_TRANSLATE, false);
        boolean canScale = getIntent().getBooleanExtra(EXTRA_SCALE, false);
        // The index is not range-checked here. ViewPager clamps it, so index 5 with three URLs
        // opens the last image and -1 opens the first.
        int index = getIntent().getIntExtra(EXTRA_INDEX, 0);

        List<String> uriList = getIntent().getStringArrayListExtra(EXTRA_URL_LIST);
        // Returning after finish() skips view setup, so the adapter and pager are never created
        // for an empty list.
        if (uriList == null || uriList.size() == 0) {
            finish();
            return;
        }

        viewPager = (CustomViewPager) findViewById(R.id.galley);
        adapter = new ImagePagerAdapter(this, canScale, canTranslate);
        viewPager.setAdapter(adapter);
        // The images are set after the adapter is attached. notifyDataSetChanged then updates the
        // pager's count, which setCurrentItem needs in order to land on the requested page.
        adapter.setImages(uriList);
        viewPager.setCurrentItem(index, false);
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    public void onEventMainThread(TitleHolder event) {
        handleEventOnce(event);
        finish();
    }

    @Override
    public void onBackPressed() {
        Analytics.reportBackPressed();
        super.onBackPressed();
    }

    private static class ImagePagerAdapter extends PagerAdapter {
        private Activity activity;
        private List<String> images;
        private boolean canTranslate;
        private boolean canScale;

        ImagePagerAdapter(Activity activity, boolean canScale, boolean canTranslate) {
            images = new ArrayList<>();
            this.activity = activity;
            this.canScale = canScale;
            this.canTranslate = canTranslate;
        }

        /**
         * Caps each photo at the container's measured size at the moment the page is created. Each
         * view gets the zoom and pan flags captured when the adapter was built.
         */
        private ZoomPhotoView createPhotoView(ViewGroup container) {
            ZoomPhotoView photoView = new ZoomPhotoView(activity);
            photoView.setCanTranslate(canTranslate);
            photoView.setCanScale(canScale);
            photoView.setMaxHeight(container.getMeasuredHeight());
            photoView.setMaxWidth(container.getMeasuredWidth());
            return photoView;
        }

        /**
         * Copies the list into the adapter's own list. A null or empty argument leaves it empty,
         * so getCount returns 0.
         */
        private void setImages(List<String> images) {
            this.images.clear();
            if (images != null && images.size() > 0) {
                this.images.addAll(images);
            }

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ZoomPhotoView view = createPhotoView(container);
            // The placeholder drawable is passed as the display option for the image while the URL
            // loads.
            ImageLoadHelper.displayImageSafe(view, images.get(position), ImageLoadHelper.buildDisplayOptions(R.drawable.icon_real_sight_occupied_pic).build());
            container.addView(view);
            view.setOnSingleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    activity.finish();
                }
            });

            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view itself is the key object, so destroyItem can remove it directly. A
            // revisited page gets a freshly created view.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
