/*
 * Supplies a four-page intro guide to CommonGuideActivity: one indicator drawable per page and the
 * page views themselves. Each page takes its title, description and image by index from two string
 * arrays and GUIDE_IMAGES. The first three pages use a smaller image and hide the start button,
 * while the last page uses a larger image and shows it. Pressing start records the guide as shown,
 * opens CmtMainActivity and finishes, while skipping or the title bar back button simply go back.
 */
package com.bratavik.android.truck.manager.driverlite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.ui.CommonGuideActivity;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.util.RomCacheUtils;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.bratavik.android.view.AutoFitImageView;

import app.monitor.Analytics;

import java.util.ArrayList;
import java.util.List;

public class CmtGuideActivity extends CommonGuideActivity {

    /**
     * createPages reads indexes 0 to PAGE_COUNT - 1 from GUIDE_IMAGES and both string arrays, so
     * none of them may be shorter than this count.
     */
    private static final int PAGE_COUNT = 4;

    /**
     * Width ratios are multiplied by the screen width and truncated. On a 1080 px screen the first
     * three images are 626 px wide (626.4 truncated), and the last is 777 px wide (777.6
     * truncated).
     */
    private static final float WIDTH_RATIO_NORMAL = 0.58f;

    /**
     * The height ratios are not multiplied by anything; each is passed to the image view's
     * setAspectRatio together with true.
     */
    private static final float HEIGHT_RATIO_NORMAL = 0.45f;

    private static final float WIDTH_RATIO_LAST = 0.72f;

    private static final float HEIGHT_RATIO_LAST = 0.70f;

    private static final int[] GUIDE_IMAGES = new int[]{R.drawable.ic_cmt_gude_first, R.drawable.ic_cmt_guide_second, R.drawable.ic_cmt_guide_third, R.drawable.ic_cmt_guide_fourth};

    @Override
    protected int[] getIndicatorIcons() {
        // The array has one entry per page, and every entry is the same selector drawable.
        int[] indicatorArray = new int[PAGE_COUNT];
        for (int i = 0; i < indicatorArray.length; i++) {
            indicatorArray[i] = R.drawable.bg_guide_rectangle_indicator_selector;
        }
        return indicatorArray;
    }

    @Override
    protected List<View> getGuidePages() {
        return createPages();
    }

    @Override
    protected void onSkipGuide() {
        onBackPressed();
    }

    /**
     * A freshly built GuidePage has no layout params, so each page falls back to filling its
     * parent in both directions.
     */
    private ViewGroup.LayoutParams ensureLayoutParams(GuidePage guidePage) {
        ViewGroup.LayoutParams layoutParams = guidePage.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return layoutParams;
    }

    private List<View> createPages() {
        final String[] titles = getResources().getStringArray(R.array.cmt_guide_title);
        final String[] descs = getResources().getStringArray(R.array.cmt_guide_desc);
        final List<View> list = new ArrayList<>();
        GuidePage guidePage;
        final int screenWidth = EnvUtils.getScreenWidth(this);
        for (int i = 0; i < PAGE_COUNT; i++) {
            guidePage = new GuidePage(this);
            guidePage.setLayoutParams(ensureLayoutParams(guidePage));
            guidePage.setDesc(descs[i]);
            guidePage.setTitle(titles[i]);
            // Only the last page gets the larger image ratios and a visible start button.
            if (i < PAGE_COUNT - 1) {
                guidePage.setImageSize((int) (screenWidth * WIDTH_RATIO_NORMAL), HEIGHT_RATIO_NORMAL);
                guidePage.setStartVisibility(View.GONE);
            } else {
                guidePage.setImageSize((int) (screenWidth * WIDTH_RATIO_LAST), HEIGHT_RATIO_LAST);
                guidePage.setStartVisibility(View.VISIBLE);
            }
            guidePage.setImage(GUIDE_IMAGES[i]);
            // Every page gets this listener, but the button can only be pressed on the last page,
            // where it is visible.
            guidePage.setStartClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    // The shown flag is stored before the main screen opens, and the guide
                    // finishes afterwards so that back does not return to it.
                    RomCacheUtils.setCmtGuideShown(true);
                    CmtMainActivity.start(CmtGuideActivity.this);
                    CmtGuideActivity.this.finish();
                }
            });
            list.add(guidePage);
        }
        return list;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, CmtGuideActivity.class);
        context.startActivity(intent);
    }

    /**
     * One guide page, inflated from cmt_guide_item, with setters for its title, description,
     * image, image size and start button.
     */
    private static class GuidePage extends LinearLayout {

        private TextView titleView;

        private TextView descView;

        private AutoFitImageView imageView;

        private TextView startView;

        GuidePage(Context context) {
            super(context);
            initView(context);
        }

        private void initView(Context context) {
            final LayoutInflater layoutInflater = LayoutInflater.from(context);
            // The layout is attached to this LinearLayout, so the returned view is the page itself
            // and the lookups search its children.
            final View view = layoutInflater.inflate(R.layout.cmt_guide_item, this, true);
            titleView = (TextView) view.findViewById(R.id.title_text);
            descView = (TextView) view.findViewById(R.id.desc_text);
            imageView = (AutoFitImageView) view.findViewById(R.id.desc_image);
            startView = (TextView) view.findViewById(R.id.start);
            // The start button is hidden by default, and createPages then sets its visibility for
            // each page.
            startView.setVisibility(GONE);
        }

        private void setDesc(String desc) {
            descView.setText(desc);
        }

        private void setImage(int resourceId) {
            imageView.setImageResource(resourceId);
        }

        private void setImageSize(int width, float heightRatio) {
            imageView.setWidth(width);
            imageView.setAspectRatio(true, heightRatio);
        }

        private void setStartVisibility(int visibility) {
            startView.setVisibility(visibility);
        }

        private void setTitle(String title) {
            titleView.setText(title);
        }

        public void setStartClickListener(OnClickListener listener) {
            startView.setOnClickListener(listener);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBar titleBar = TitleBar.from(this);
        titleBar.setTitle(getString(R.string.title_driver_lite), TitleBar.POS_MIDDLE);
        titleBar.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                onBackPressed();
            }
        });
        // Hides the base class's mJump view on this guide.
        mJump.setVisibility(View.GONE);
    }
}
