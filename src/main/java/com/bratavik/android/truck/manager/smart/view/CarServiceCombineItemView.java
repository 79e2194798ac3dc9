/*
 * Shows one vehicle in the combined-service card. The constructor inflates the row against the
 * base card's container and appends it. bindData either passes expiry info to bindExpiredItem or
 * shows the car number, a status label styled by ExpiryStyles and, for non-zero status, a title
 * and value line.
 */
package com.bratavik.android.truck.manager.smart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.smart.status.ExpireStatusInfo;
import com.bratavik.android.truck.manager.smart.status.ExpiryStyles;
import com.bratavik.android.truck.manager.smart.entity.CombinedServiceItemEntity;

/**
 * 整车服务套餐的单个车辆item
 */
public class CarServiceCombineItemView extends BaseCardView {

    private View contentView;
    private View dividerView;

    public CarServiceCombineItemView(Context context) {
        this(context, null);
    }

    public CarServiceCombineItemView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        // Passing getContainer() with attach false resolves the root's layout params against that
        // container without adding it yet; appendContent does the adding.
        contentView = LayoutInflater.from(context).inflate(R.layout.car_service_combine_item, getContainer(), false);
        dividerView = contentView.findViewById(R.id.divider);
        appendContent(contentView);
    }

    public void bindData(CombinedServiceItemEntity entity, boolean paddingBottom) {
        if (entity.getExpiredInfo() == null) {
            TextView carNumberView = (TextView) contentView.findViewById(R.id.car_num);
            TextView statusInfoView = (TextView) contentView.findViewById(R.id.status_info);
            TextView timeInfoView = (TextView) contentView.findViewById(R.id.time);

            carNumberView.setText(entity.getCarNumber());
            // getStatusStyle maps the status code to label text and color; no background is set
            // for this row.
            ExpireStatusInfo expireStatusInfo = ExpiryStyles.getStatusStyle(entity.getStatus());
            statusInfoView.setText(expireStatusInfo.getText());
            statusInfoView.setTextColor(getResources().getColor(expireStatusInfo.getColor()));

            // Status 0 hides the time line entirely; any other status shows title, colon and
            // value, e.g. title "Due" and value "30" give "Due: 30".
            if (entity.getStatus() == 0) {
                timeInfoView.setVisibility(GONE);
            } else {
                timeInfoView.setText(entity.getTitle() + ": " + entity.getValue());
            }
        } else {
            bindExpiredItem(entity.getExpiredInfo(), paddingBottom, true);
        }
    }

    public void setDividerVisibility(int visible) {
        dividerView.setVisibility(visible);
    }
}
