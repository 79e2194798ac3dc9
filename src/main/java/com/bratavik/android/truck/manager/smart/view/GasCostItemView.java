/*
 * One fuel-use row of the gas-cost card, built on BaseCardView. The constructor inflates the row
 * layout against the base container without attaching it, keeps the root and divider views, and
 * appends the root. bindItem either passes expired info to bindExpiredItem along with isLast, or
 * fills in average fuel, plate, abnormal-fuel count and refuel count through HTML-formatted
 * strings. setDividerVisibility lets GasCostCardView hide the divider on the last row.
 */
package com.bratavik.android.truck.manager.smart.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.smart.entity.GasCostTypeItemEntity;

public class GasCostItemView extends BaseCardView {


    private Context mContext;

    private View mDividerView;

    private View mRootView;

    /**
     * The same "-1" marker as in the status card: it, or an empty string, shows "--" instead of a
     * fuel figure.
     */
    private static final String NO_VALUE = "-1";


    public GasCostItemView(Context context) {
        this(context, null);
    }

    /**
     * data must be non-null, since its expired info is read first.
     */
    public void bindItem(GasCostTypeItemEntity data, boolean isLast) {
        if (data.getExpiredInfo() != null) {
            bindExpiredItem(data.getExpiredInfo(), isLast, true);
        } else {
          TextView gasCOst = mRootView.findViewById(R.id.gas_cost);
            // For example, avgOil "-1" fills gas_cost_without_unit with "--", while "8.5" fills
            // gas_cost_with_color with "8.5".
            if (TextUtils.isEmpty(data.getAvgOil()) || data.getAvgOil().equals(NO_VALUE)) {
              gasCOst.setText(Html.fromHtml(mContext.getString(R.string.gas_cost_without_unit, "--")));
            } else {
              gasCOst.setText(Html.fromHtml(mContext.getString(R.string.gas_cost_with_color, data.getAvgOil())));
            }
          TextView carNum = mRootView.findViewById(R.id.car_num);
          carNum.setText(data.getCarNumber());
          TextView unusual = mRootView.findViewById(R.id.unusual_gas_cost);
          // Both counts are passed as format arguments, and the result is parsed as HTML so the
          // string resources can carry markup.
          unusual.setText(Html.fromHtml(mContext.getString(R.string.unusual_gas_cost_time, data.getLostOilTimes())));
          TextView charging = mRootView.findViewById(R.id.gas_charging);
          charging.setText(Html.fromHtml(mContext.getString(R.string.fuel_charging_time, data.getAddOilTimes())));
        }
    }

    public void setDividerVisibility(int visibility) {
        mDividerView.setVisibility(visibility);
    }

    public GasCostItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mRootView = LayoutInflater.from(context)
          .inflate(R.layout.car_gas_state_card_item, this.getContainer(), false);
        mDividerView = mRootView.findViewById(R.id.divider);
        appendContent(mRootView);
    }
}
