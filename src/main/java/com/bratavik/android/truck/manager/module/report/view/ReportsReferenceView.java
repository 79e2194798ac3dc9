package com.bratavik.android.truck.manager.module.report.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bratavik.android.truck.manager.module.report.ReportResources;
import com.bratavik.android.truck.manager.module.report.entity.IndustryBriefingEntity;

/**
 * Industry reference card of the summary page: per-truck mileage, per-100-km fuel and high-risk
 * events of the fleet beside the industry averages, plus a guide button for unpaid accounts.
 * Missing values show the default placeholder.
 */
public class ReportsReferenceView extends LinearLayout {

    private TextView mileageView;
    private TextView energyView;
    private TextView highRiskView;
    private TextView guideButton;

    public ReportsReferenceView(Context context) {
        this(context, null);
    }

    public ReportsReferenceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReportsReferenceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        mileageView = addRow();
        energyView = addRow();
        highRiskView = addRow();
        guideButton = addRow();
        guideButton.setGravity(Gravity.CENTER);
        guideButton.setText(ReportResources.StringRes.label_ref_guide);
        guideButton.setVisibility(GONE);
        setDataInfo(null);
    }

    private TextView addRow() {
        TextView view = new TextView(getContext());
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    /**
     * Null shows placeholders in every row.
     */
    public void setDataInfo(@Nullable IndustryBriefingEntity data) {
        mileageView.setText(formatRow(ReportResources.StringRes.label_average_mileage,
                data == null ? null : data.mileage, data == null ? null : data.industryMileage));
        energyView.setText(formatRow(ReportResources.StringRes.label_average_oil_per_100_km,
                data == null ? null : data.energy, data == null ? null : data.industryEnergy));
        highRiskView.setText(formatRow(ReportResources.StringRes.label_high_risk_event,
                data == null ? null : data.highRisk, data == null ? null : data.industryHighRisk));
    }

    private String formatRow(int labelRes, String own, String industry) {
        String placeholder = getResources().getString(ReportResources.StringRes.label_default_value);
        return getResources().getString(labelRes) + "  "
                + (TextUtils.isEmpty(own) ? placeholder : own) + " / "
                + (TextUtils.isEmpty(industry) ? placeholder : industry);
    }

    public void setGuideVisibility(int visibility) {
        guideButton.setVisibility(visibility);
    }

    public void setGuideBtnClickListener(OnClickListener listener) {
        guideButton.setOnClickListener(listener);
    }
}
