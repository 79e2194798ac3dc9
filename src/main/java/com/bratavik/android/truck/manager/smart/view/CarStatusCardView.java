/*
 * Shows one vehicle's status card from a CarStatusTypeCardEntity inside the frame that
 * BaseCardView supplies. The constructor inflates the card layout, binds the fields through
 * ButterKnife and appends the result, so it must finish before setData is called. setData either
 * passes expired info to bindExpiredItem or fills in mileage, fuel use, plate, GPS status,
 * address, the security-event row and the expiry rows. Any row that has a URL gets a click
 * listener that logs through Analytics and routes through SmartRouter. A row without a URL has its
 * arrow hidden.
 */
package com.bratavik.android.truck.manager.smart.view;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.smart.status.ExpireStatusInfo;
import com.bratavik.android.truck.manager.smart.status.ExpiryStyles;
import com.bratavik.android.truck.manager.smart.status.GpsStatusStyle;
import com.bratavik.android.truck.manager.smart.status.GpsStatusStyles;
import com.bratavik.android.truck.manager.smart.status.SmartRouter;
import com.bratavik.android.truck.manager.smart.entity.CarStatusTypeCardEntity;
import com.bratavik.android.truck.manager.smart.entity.CarStatusTypeContentEntity;
import com.bratavik.android.truck.manager.smart.entity.CarStatusTypeExpireItemEntity;

import app.monitor.Analytics;

import java.util.List;

public class CarStatusCardView extends BaseCardView {

  @BindView(R.id.car_num)
  TextView mCarNum;
  @BindView(R.id.status_info)
  TextView mCarStatus;
  @BindView(R.id.gas_cost)
  TextView mGasCost;

  @BindView(R.id.security_event_row)
  View mSecurityEventRow;

  @BindView(R.id.security_event_content)
  TextView mSecurityContent;
  @BindView(R.id.security_event_arrow)
  View mSecurityEventArrow;

  @BindView(R.id.expire_info_container)
  LinearLayout mExpireInfoContainer;

  @BindView(R.id.mileage)
  TextView mMileage;

  @BindView(R.id.location_info)
  TextView mLocationInfo;

  @BindView(R.id.basic_status_arrow)
  View mBasicInfoArrow;

  @BindView(R.id.basic_info_row)
  View mBasicInfoRow;

  private Context mContext;

  /**
   * Marker for "no value": when todayMileage or avgOil equals this string, or is empty, a
   * placeholder is shown instead of the number.
   */
  private static final String NO_VALUE = "-1";

  /**
   * Passes null attrs on to the two-argument constructor, which does all inflation and binding.
   */
  public CarStatusCardView(Context context) {
    this(context, null);
  }

  /**
   * Replaces the expire container's rows with one row per entity. A null list throws.
   */
  private void setExpireEvent(List<CarStatusTypeExpireItemEntity> entities) {
    // Clearing first means each setData call replaces the rows rather than adding to the old ones.
    mExpireInfoContainer.removeAllViews();
    for (int i = 0; i < entities.size(); i++) {
      final CarStatusTypeExpireItemEntity expireItem = entities.get(i);
      // With a null parent, the row root's own layout_* attributes are ignored, and the container
      // gives default params on addView.
      View containView = LayoutInflater.from(mContext)
          .inflate(R.layout.car_status_expire_event_item, null);
      TextView content = containView.findViewById(R.id.content);
      content.setText(expireItem.getName());
      TextView value = containView.findViewById(R.id.value);
      // A null or empty value shows "--".
      if (!TextUtils.isEmpty(expireItem.getValue())) {
        value.setText(expireItem.getValue());
      } else {
        value.setText("--");
      }
      containView.setTag(i);
      // Only rows with a URL are clickable; a row without one keeps no arrow.
      if (!TextUtils.isEmpty(expireItem.getUrl())) {
        containView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Analytics.onViewClicked(v);
            // The click casts mContext to Activity, so this view must be built with an Activity
            // context.
            SmartRouter.route((Activity) mContext, expireItem.getUrl());
          }
        });
      } else {
        containView.findViewById(R.id.arrow).setVisibility(GONE);
      }
      // ExpiryStyles maps the item's expire status to the text and color resource of the status
      // label.
      ExpireStatusInfo expireStatusInfo = ExpiryStyles.getStatusStyle(expireItem.getExpireStatus());
      TextView status = containView.findViewById(R.id.status);
      status.setText(expireStatusInfo.getText());
      status.setTextColor(mContext.getResources().getColor(expireStatusInfo.getColor()));
      mExpireInfoContainer.addView(containView);
    }
  }

  public void setData(final CarStatusTypeCardEntity data) {
    // There is no null check here, so data and its content must be non-null.
    final CarStatusTypeContentEntity carStatusTypeContentEntity = data.getContent();
    // When expired info is present, it takes over the whole card and none of the fields below are
    // updated.
    if (carStatusTypeContentEntity.getExpiredInfo() != null) {
      bindExpiredItem(carStatusTypeContentEntity.getExpiredInfo(), true, false);
    } else {
      // For example, todayMileage "-1" or "" formats today_miles with "--", while "120" formats it
      // with "120".
      if (TextUtils.isEmpty((carStatusTypeContentEntity.getCarStatus().getTodayMileage()))
          || carStatusTypeContentEntity.getCarStatus().getTodayMileage().equals(NO_VALUE)) {
        mMileage.setText(mContext.getString(R.string.today_miles, "--"));
      } else {
        mMileage.setText(
            mContext.getString(R.string.today_miles, carStatusTypeContentEntity.getCarStatus()
                .getTodayMileage()));
      }
      // Average fuel follows the same rule, but with no value it uses a separate string that takes
      // no argument.
      if (TextUtils.isEmpty(carStatusTypeContentEntity.getCarStatus().getAvgOil()) || carStatusTypeContentEntity
              .getCarStatus().getAvgOil().equals(NO_VALUE)) {
        mGasCost.setText(mContext.getString(R.string.gas_cost_no_value));
      } else {
        mGasCost.setText(
            mContext.getString(R.string.gas_cost, carStatusTypeContentEntity.getCarStatus()
                .getAvgOil()));
      }

      mCarNum.setText(carStatusTypeContentEntity.getCarStatus().getCarNumber());
      // The style object supplies the background drawable, label text and text color for this GPS
      // status.
      GpsStatusStyle gpsStatusInfo = GpsStatusStyles
          .getStyle(carStatusTypeContentEntity.getCarStatus().getCarStatus());
      mCarStatus.setBackground(mContext.getResources().getDrawable(gpsStatusInfo.getBackground()));
      mCarStatus.setText(gpsStatusInfo.getText());
      mCarStatus.setTextColor(mContext.getResources().getColor(gpsStatusInfo.getColor()));
      // This is the fallback text when the address is empty or null.
      String defaultValue = getResources().getString(R.string.label_gps_map_no_gps_address);
      String location = !TextUtils
          .isEmpty(carStatusTypeContentEntity.getCarStatus().getAddress()) ? carStatusTypeContentEntity
          .getCarStatus().getAddress() : defaultValue;
      mLocationInfo.setText(location);
      if (!TextUtils.isEmpty(carStatusTypeContentEntity.getCarStatus().getUrl())) {
        mBasicInfoRow.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Analytics.onViewClicked(v);
            SmartRouter.route((Activity) mContext,
                carStatusTypeContentEntity.getCarStatus().getUrl());
          }
        });
      } else {
        mBasicInfoArrow.setVisibility(GONE);
      }
      // The security row is hidden when fms is missing or reports zero events; otherwise the count
      // is put into an HTML-formatted string.
      if (carStatusTypeContentEntity.getFms() == null || carStatusTypeContentEntity.getFms()
          .getHappenTimes() == 0) {
        mSecurityEventRow.setVisibility(GONE);
      } else {
        mSecurityContent.setText(Html.fromHtml(mContext.getString(R.string.security_event_times,
            carStatusTypeContentEntity.getFms().getHappenTimes())));
        // With no URL, the row shows its count but hides the arrow.
        if (!TextUtils.isEmpty(carStatusTypeContentEntity.getFms().getUrl())) {
          mSecurityEventRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              Analytics.onViewClicked(v);
              SmartRouter.route((Activity) mContext,
                  carStatusTypeContentEntity.getFms().getUrl());
            }
          });
        } else {
          mSecurityEventArrow.setVisibility(GONE);
        }
      }
      // getExpireEvents must return a non-null list, because setExpireEvent reads its size
      // directly.
      setExpireEvent(carStatusTypeContentEntity.getExpireEvents());
    }
  }

  /**
   * The layout is inflated against getContainer() only for layout params, bound while detached,
   * then attached through appendContent.
   */
  public CarStatusCardView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    mContext = context;
    View view = LayoutInflater.from(context)
        .inflate(R.layout.car_status_card_view, this.getContainer(), false);
    ButterKnife.bind(this, view);
    appendContent(view);
  }
}
