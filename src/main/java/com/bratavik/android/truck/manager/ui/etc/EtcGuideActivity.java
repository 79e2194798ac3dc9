/*
 * Supplies the three pages of the ETC introduction guide to CommonGuideActivity, each inflated
 * from the same layout with its own icon, plus one indicator per page. The guide ends either
 * through the next button, which only the third page shows, or by skipping. Either way it records
 * the guide as shown through AccountUtils, opens ETCMainActivity and finishes this screen.
 */
package com.bratavik.android.truck.manager.ui.etc;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.ui.CommonGuideActivity;
import com.bratavik.android.truck.manager.utils.AccountUtils;
import com.bratavik.android.truck.manager.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * ETC版引导界面
 */

public class EtcGuideActivity extends CommonGuideActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected List<View> getGuidePages() {
        final List<View> pages = new ArrayList<View>();

        // Each page is a separate inflation of etc_guide_page with no parent, so the three views
        // share no state.
        final View firstPage = LayoutInflater.from(this).inflate(R.layout.etc_guide_page, null);
        final View secondPage = LayoutInflater.from(this).inflate(R.layout.etc_guide_page, null);
        final View thirdPage = LayoutInflater.from(this).inflate(R.layout.etc_guide_page, null);
        final TextView nextButton = (TextView)ViewUtils.findView(thirdPage, R.id.guide_next);
        // The next button belongs to the shared layout but is made visible only on the third page,
        // so only the last page can end the guide this way.
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is stored before the main screen starts, matching onSkipGuide, so the
                // guide counts as shown whichever way it ends.
                AccountUtils.setEtcGuideShown(EtcGuideActivity.this, true);
                Intent intent = new Intent(EtcGuideActivity.this, ETCMainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        setGuideIcon(firstPage, R.drawable.ic_guide_etc_repayment);
        setGuideIcon(secondPage, R.drawable.ic_guide_etc_cost);
        setGuideIcon(thirdPage, R.drawable.ic_guide_etc_report);

        pages.add(firstPage);
        pages.add(secondPage);
        pages.add(thirdPage);
        return pages;
    }

    @Override
    protected int[] getIndicatorIcons() {
        // Three entries, one for each page returned by getGuidePages; the two counts are kept
        // equal here.
        return new int[] {R.drawable.bg_guide_indicator, R.drawable.bg_guide_indicator,
                R.drawable.bg_guide_indicator};
    }

    /**
     * Skipping ends the guide the same way as the last page's next button.
     */
    @Override
    protected void onSkipGuide() {
        AccountUtils.setEtcGuideShown(this, true);
        startActivity(new Intent(this, ETCMainActivity.class));
        finish();
    }

    private void setGuideIcon(View page, int res) {
        ImageView guideicon = (ImageView)ViewUtils.findView(page, R.id.guide_icon);
        guideicon.setImageResource(res);
    }
}
