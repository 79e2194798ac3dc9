/*
 * Builds the real-time video guide pages, chosen by the intent's GUIDE_WHICH_KEY extra.
 * WHICH_GUIDE gives four pages filled from three parallel resource arrays, and only the last of
 * them shows a hotline button. WHICH_EXPIRED gives one expired-service page with a clickable
 * hotline area. A missing intent or any other value gives no pages. Both hotline entries open
 * showServerPhoneDialog, which confirms and then dials through the PhoneDialer from
 * ServiceLocator, and onCreate sets the action bar title and reports page entry to Analytics.
 */
package com.bratavik.android.truck.manager.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratavik.android.fragment.SimpleMessageDialog;
import com.bratavik.android.truck.manager.PhoneDialer;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.ServiceLocator;
import com.bratavik.android.truck.manager.ui.GuidePageActivity;
import com.bratavik.android.utils.ComponentUtils;

import java.util.ArrayList;
import java.util.List;

import app.monitor.Analytics;

public class VideoGuideActivity extends GuidePageActivity {
    /** 当前引导页面是——初始引导/过期引导 */
    public static final String GUIDE_WHICH_KEY = "guide_which";
    /**
     * Values for GUIDE_WHICH_KEY; an absent extra reads as 0, which matches neither of them.
     */
    public static final int WHICH_GUIDE = 1;
    public static final int WHICH_EXPIRED = 2;

    /**
     * The loop indexes the three arrays below in step, so this must not exceed their length.
     */
    private static final int PAGE_COUNT = 4;
    private int[] guideImages = {R.drawable.video_guide_one, R.drawable.video_guide_two, R.drawable.video_guide_three, R.drawable.video_guide_four};
    private int[] guideTitles = {R.string.video_guide_title_one, R.string.video_guide_title_two, R.string.video_guide_title_three, R.string.video_guide_title_four};
    private int[] guideMessages = {R.string.video_guide_message_one, R.string.video_guide_message_two, R.string.video_guide_message_three, R.string.video_guide_message_four};

    /**
     * Cancel only dismisses, while call dials first and then dismisses; each button is reported to
     * Analytics with its label.
     */
    private void showServerPhoneDialog() {
        final SimpleMessageDialog dialog = new SimpleMessageDialog();
        dialog.setMessage(getString(R.string.video_server_phone));
        dialog.setNegativeText(getString(R.string.label_cancel));
        dialog.setPositiveText(getString(R.string.label_call));
        dialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                Analytics.reportClick(v,getString(R.string.label_cancel),null,"button");
                dialog.dismissAllowingStateLoss();
            }
        });
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                Analytics.reportClick(v,getString(R.string.label_call),null,"button");
                ServiceLocator.get(PhoneDialer.class).dialHotline(VideoGuideActivity.this);
                dialog.dismissAllowingStateLoss();
            }
        });
        ComponentUtils.showDialog(dialog, getSupportFragmentManager(), null);
    }

    @Override
    protected List<View> createPages() {
        List<View> pages = new ArrayList<>();
        if (getIntent() != null && getIntent().getIntExtra(GUIDE_WHICH_KEY, 0) == WHICH_GUIDE) {
            for (int index = 0; index < PAGE_COUNT; index++) {
                // With a null parent, the root's layout attributes are not applied at inflation.
                View view = LayoutInflater.from(VideoGuideActivity.this).inflate(R.layout.activity_video_guide, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.guide_image_view);
                TextView titleView = (TextView) view.findViewById(R.id.guide_title);
                TextView messageView = (TextView) view.findViewById(R.id.guide_message);
                LinearLayout hotlineLayout = view.findViewById(R.id.server_hot_line);
                View blackView = view.findViewById(R.id.guide_black);


                // Page index 0 to PAGE_COUNT - 1 picks the image, title and message from the same
                // position in each array.
                imageView.setImageResource(guideImages[index]);
                titleView.setText(getString(guideTitles[index]));
                messageView.setText(getString(guideMessages[index]));

                // The last page shows the hotline button and hides guide_black, and every earlier
                // page does the reverse.
                if(index == PAGE_COUNT - 1){
                    hotlineLayout.setVisibility(View.VISIBLE);
                    blackView.setVisibility(View.GONE);
                    TextView textView = view.findViewById(R.id.btn_server_hot_line);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Analytics.onViewClicked(v);
                            showServerPhoneDialog();
                        }
                    });
                }else {
                    hotlineLayout.setVisibility(View.GONE);
                    blackView.setVisibility(View.VISIBLE);
                }
                pages.add(view);
            }
        } else if (getIntent() != null && getIntent().getIntExtra(GUIDE_WHICH_KEY, 0) == WHICH_EXPIRED) {
            View view = LayoutInflater.from(VideoGuideActivity.this)
                    .inflate(R.layout.layout_video_expired, null);
            LinearLayout hotlineLayout = view.findViewById(R.id.server_hot_line);
            // Here the whole hotline layout is the click target, not a separate button as on the
            // last guide page.
            hotlineLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    showServerPhoneDialog();
                }
            });
            pages.add(view);
        }
        return pages;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both guide variants get the same title, and that string is also the page name sent to
        // Analytics.
        setActionBarTitle(getString(R.string.video_real_time));
        Analytics.onPageEnter(this,getString(R.string.video_real_time));
    }

    @Override
    protected int getIndicatorResId() {
        return R.drawable.selector_guide_indicator;
    }
}
