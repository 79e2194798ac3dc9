/*
 * Fills the @BindView fields of a MileageStatisticsView. The constructor looks up each child by
 * resource id in the source view, checks its class and assigns it; unbind nulls the same fields
 * and may run only once. No click listeners are attached here, so unbind has nothing to detach,
 * and the view sets its own listeners through its public methods.
 */
package com.bratavik.android.truck.manager.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;

public class MileageStatisticsView_ViewBinding implements Unbinder {
  /**
   * Set while the binding is live and null after unbind; unbind uses it to detect a second call.
   */
  private MileageStatisticsView target;

  @UiThread
  public MileageStatisticsView_ViewBinding(MileageStatisticsView target) {
    // Uses the view itself as the root to search, so every id must be inside its inflated
    // hierarchy.
    this(target, target);
  }

  @UiThread
  public MileageStatisticsView_ViewBinding(MileageStatisticsView target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class, and the quoted
    // text names the field in that error. The lookups do not depend on each other, so their order
    // does not matter.
    target.mFirstPoint = Utils.findRequiredViewAsType(source, R.id.mileage_first_point, "field 'mFirstPoint'", ImageView.class);
    target.mSecondPoint = Utils.findRequiredViewAsType(source, R.id.mileage_second_point, "field 'mSecondPoint'", ImageView.class);
    target.mChoosePoint = Utils.findRequiredViewAsType(source, R.id.mileage_path_choose_point, "field 'mChoosePoint'", ImageView.class);
    target.mResultLayout = Utils.findRequiredViewAsType(source, R.id.statistics_result_layout, "field 'mResultLayout'", LinearLayout.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.path_indicator, "field 'mIndicator'", ImageView.class);
    target.mTotalMileage = Utils.findRequiredViewAsType(source, R.id.total_mileage, "field 'mTotalMileage'", TextView.class);
    target.mTotalMileageTime = Utils.findRequiredViewAsType(source, R.id.total_mileage_time, "field 'mTotalMileageTime'", TextView.class);
    target.mStartTime = Utils.findRequiredViewAsType(source, R.id.first_point_time, "field 'mStartTime'", TextView.class);
    target.mEndTime = Utils.findRequiredViewAsType(source, R.id.second_point_time, "field 'mEndTime'", TextView.class);
    target.mIndicatorHint = Utils.findRequiredViewAsType(source, R.id.hint_choose_point, "field 'mIndicatorHint'", TextView.class);
    target.mPlay = Utils.findRequiredViewAsType(source, R.id.path_play, "field 'mPlay'", TextView.class);
    target.mEndDate = Utils.findRequiredViewAsType(source, R.id.second_point_date, "field 'mEndDate'", TextView.class);
    target.mStartDate = Utils.findRequiredViewAsType(source, R.id.first_point_date, "field 'mStartDate'", TextView.class);
    target.mOilConsumptionLayout = Utils.findRequiredViewAsType(source, R.id.oil_consumption_layout, "field 'mOilConsumptionLayout'", LinearLayout.class);
    target.mAvgOilConsumption = Utils.findRequiredViewAsType(source, R.id.avg_oil_consumption, "field 'mAvgOilConsumption'", TextView.class);
    target.mAllOilConsumption = Utils.findRequiredViewAsType(source, R.id.all_oil_consumption, "field 'mAllOilConsumption'", TextView.class);
    target.mPromptContent = Utils.findRequiredViewAsType(source, R.id.prompt_content, "field 'mPromptContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MileageStatisticsView target = this.target;
    // A second unbind throws rather than quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding counts as spent from this point on.
    this.target = null;

    // After these resets, any MileageStatisticsView method that touches these children, such as
    // reset or showResult, fails with a NullPointerException, so unbind must come after the view's
    // last use.
    target.mFirstPoint = null;
    target.mSecondPoint = null;
    target.mChoosePoint = null;
    target.mResultLayout = null;
    target.mIndicator = null;
    target.mTotalMileage = null;
    target.mTotalMileageTime = null;
    target.mStartTime = null;
    target.mEndTime = null;
    target.mIndicatorHint = null;
    target.mPlay = null;
    target.mEndDate = null;
    target.mStartDate = null;
    target.mOilConsumptionLayout = null;
    target.mAvgOilConsumption = null;
    target.mAllOilConsumption = null;
    target.mPromptContent = null;
  }
}
