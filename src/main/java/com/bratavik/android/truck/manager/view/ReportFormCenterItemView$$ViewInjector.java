/*
 * Binds the two child views of a ReportFormCenterItemView by id. inject looks up each required
 * view in source and casts it into the target's package-private fields, and reset sets them to
 * null again so the target no longer holds those views.
 */
package com.bratavik.android.truck.manager.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratavik.android.truck.manager.R;

public class ReportFormCenterItemView$$ViewInjector<T extends ReportFormCenterItemView>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // The quoted field description goes into the error raised when the id is absent.
        target.mImageView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.report_form_item_image,
                "field 'mImageView'"), R.id.report_form_item_image, "field 'mImageView'");
        target.mTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.report_form_item_text,
                "field 'mTextView'"), R.id.report_form_item_text, "field 'mTextView'");
    }

    @Override
    public void reset(T target) {
        target.mImageView = null;
        target.mTextView = null;
    }
}
