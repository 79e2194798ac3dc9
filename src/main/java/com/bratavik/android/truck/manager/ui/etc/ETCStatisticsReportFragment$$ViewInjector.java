/*
 * Binds the report fragment's header views from the finder's source into its fields and routes
 * clicks on the date container to chooseDate; reset clears the bound fields again.
 */
package com.bratavik.android.truck.manager.ui.etc;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratavik.android.truck.manager.R;

public class ETCStatisticsReportFragment$$ViewInjector<T extends com.bratavik.android.truck.manager.ui.etc.ETCStatisticsReportFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails when the id is absent from the source, and the quoted text names
        // the field in that failure; castView then converts the view to the field's declared type.
        target.mYear = finder.castView((View) finder.findRequiredView(source, R.id.report_year, "field 'mYear'"), R.id.report_year, "field 'mYear'");
        target.mQuater = finder.castView((View) finder.findRequiredView(source, R.id.report_quater, "field 'mQuater'"), R.id.report_quater, "field 'mQuater'");
        target.mMonth = finder.castView((View) finder.findRequiredView(source, R.id.report_month, "field 'mMonth'"), R.id.report_month, "field 'mMonth'");
        target.mTitleGroup = finder.castView((View) finder.findRequiredView(source, R.id.top_layout, "field 'mTitleGroup'"), R.id.top_layout, "field 'mTitleGroup'");
        View view;
        view = (View) finder.findRequiredView(source, R.id.date_container, "method 'chooseDate'");
        ((View) view).setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View clicked
                    ) {
                        target.chooseDate(clicked);
                    }
                });
    }

    @Override
    public void reset(T target) {
        // Only the four fields are cleared; the click listener set in inject stays attached to the
        // date container.
        target.mYear = null;
        target.mQuater = null;
        target.mMonth = null;
        target.mTitleGroup = null;
    }
}
