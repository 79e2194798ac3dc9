/*
 * Builds the service-expiry card by inflating one row layout per item directly into the container.
 * Each row shows car number, service version, an expiry status from ExpiryStyles.getDurationStyle
 * and the formatted expiry date. AppUtils.isVehicleTypeAllowed picks whether the row shows a renew
 * label or becomes clickable. The last row's divider is hidden and check-more routes to the card
 * url.
 */
package com.bratavik.android.truck.manager.smart.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.util.DateTimeUtils;
import com.bratavik.android.truck.manager.util.AppUtils;
import com.bratavik.android.truck.manager.smart.status.SmartRouter;
import com.bratavik.android.truck.manager.smart.status.ExpireStatusInfo;
import com.bratavik.android.truck.manager.smart.status.ExpiryStyles;
import com.bratavik.android.truck.manager.smart.entity.CarServiceExpiredContentEntity;
import com.bratavik.android.truck.manager.smart.entity.CarServiceExpiredItemEntity;
import com.bratavik.android.truck.manager.smart.entity.ServiceExpiredCardEntity;

import java.util.List;

/**
 * 服务到期状况卡片
 */
public class CarServiceExpirationCardView extends LinearLayout {

    @BindView(R.id.car_service_expiration_container)
    LinearLayout mContainer;
    @BindView(R.id.check_more)
    View mCheckMore;
    private Context context;

    public CarServiceExpirationCardView(Context context) {
        this(context, null);
    }

    public CarServiceExpirationCardView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.car_service_expiration_card_view, this));
    }

    /**
     * There are no null checks on the entity, content, list or items. Each call clears earlier
     * rows before adding the new ones.
     */
    public void setData(ServiceExpiredCardEntity entity) {
       // The card url is captured before the loop so the check-more handler keeps this call's
       // value.
       final String url = entity.getUrl();
       CarServiceExpiredContentEntity content = entity.getContent();
       List<CarServiceExpiredItemEntity> itemList = content.getItems();
       mContainer.removeAllViews();
       for (int i = 0; i < itemList.size(); i++) {
           final CarServiceExpiredItemEntity item = itemList.get(i);
           // Rows are plain inflated layouts, not item views, so there is no expired-item path and
           // every item is drawn with the same fields.
           View itemView = LayoutInflater.from(context).inflate(R.layout.car_service_expiration_item, null);
           TextView carNumberView = (TextView) itemView.findViewById(R.id.car_num);
           TextView serviceTypeView = (TextView) itemView.findViewById(R.id.service_type);
           TextView statusView = (TextView) itemView.findViewById(R.id.status_info);
           TextView timeView = (TextView) itemView.findViewById(R.id.service_expiration_time);
           TextView reNewBtnView = (TextView) itemView.findViewById(R.id.renew_btn);
           carNumberView.setText(item.getCarNumber());
           serviceTypeView.setText(item.getVersion());

           // The expire status picks the label text and color through the duration style table,
           // which differs from the status table used by the combined-service rows.
           ExpireStatusInfo statusInfo = ExpiryStyles.getDurationStyle(item.getExpireStatus());
           statusView.setText(statusInfo.getText());
           statusView.setTextColor(getResources().getColor(statusInfo.getColor()));

           // The expiry timestamp is multiplied by 1000L, so it is read as seconds, formatted as
           // yyyy-MM-dd and inserted into the expired_time_format string.
           timeView.setText(context.getString(R.string.expired_time_format,
                   DateTimeUtils.formatUsLocale(item.getExpiredTimeStamp() * 1000L, "yyyy-MM-dd")));


           // When the project and service type pass the check, the button gets the renew text and
           // all four compound drawables are removed, and no row handler is added; otherwise the
           // row routes to the item's own url on click.
           if (AppUtils.isVehicleTypeAllowed(item.getProjectType(), item.getServiceType())) {
                reNewBtnView.setText(R.string.label_smart_renew_msg);
               reNewBtnView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
           } else {
               itemView.setOnClickListener(new OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       app.monitor.Analytics.onViewClicked(v);
                       SmartRouter.route((Activity) context, item.getUrl());
                   }
               });
           }

           // Only the row at the final index loses its divider; e.g. with four items, index 3.
           if (i == itemList.size() - 1) {
               itemView.findViewById(R.id.divider).setVisibility(GONE);
           }


           mContainer.addView(itemView);
       }

       // The check-more handler is set once per call, after all rows, and routes to the card url
       // rather than any item url.
       mCheckMore.setOnClickListener(new OnClickListener() {
           @Override
           public void onClick(View v) {
               app.monitor.Analytics.onViewClicked(v);
               SmartRouter.route((Activity) context, url);
           }
       });
    }
}
