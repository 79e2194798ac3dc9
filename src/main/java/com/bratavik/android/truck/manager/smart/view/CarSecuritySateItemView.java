/*
 * Shows one vehicle's safety row, built like the running-state row: the constructor inflates the
 * row, binds the divider field through ButterKnife against that inflated view and appends it to
 * the base card. bindData either hands an entity with expiry info to bindExpiredItem or fills the
 * car number, an event line and a risk badge chosen from the entity status.
 */
package com.bratavik.android.truck.manager.smart.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.util.DateTimeUtils;
import com.bratavik.android.truck.manager.smart.status.RiskStyle;
import com.bratavik.android.truck.manager.smart.status.RiskStyles;
import com.bratavik.android.truck.manager.smart.entity.CarSecurityTypeItemEntity;

/**
 * 车安全的item View
 */
public class CarSecuritySateItemView extends BaseCardView {

    @BindView(R.id.divider)
    View mDivider;
    private Context context;
    private View itemView;

    public CarSecuritySateItemView(Context context) {
        this(context, null);
    }

    public CarSecuritySateItemView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        itemView = LayoutInflater.from(context).inflate(R.layout.car_security_state_item, null);
        // Binding against itemView rather than this makes ButterKnife search the inflated row,
        // where the divider is; mDivider is usable only after this call.
        ButterKnife.bind(this, itemView);
        appendContent(itemView);
    }

    public void bindData(CarSecurityTypeItemEntity entity, boolean paddingBottom) {
        if (entity.getExpiredInfo() == null) {
            TextView carNumView = (TextView) itemView.findViewById(R.id.car_num);
            TextView statusView = (TextView) itemView.findViewById(R.id.status_info);
            TextView secInfoView = (TextView) itemView.findViewById(R.id.security_info);
            carNumView.setText(entity.getCarNumber());
            long timeStamp = entity.getTimestamp();
            String title = entity.getTitle();
            // An empty title shows the no-event string whatever the timestamp; a title with a
            // positive timestamp becomes title, full-width colon and yyyy-MM-dd date; a zero or
            // negative timestamp shows the title alone.
            if (!TextUtils.isEmpty(title)) {
                if (timeStamp > 0) {
                    // The stored value is multiplied by 1000 before formatting, so it is read as
                    // seconds: 1500000000 becomes 1500000000000.
                    String timeStampString = DateTimeUtils.formatUsLocale(timeStamp * 1000L, "yyyy-MM-dd");
                    secInfoView.setText(title + "：" + timeStampString);
                } else {
                    secInfoView.setText(title);
                }
            } else {
                secInfoView.setText(R.string.label_smart_security_no_event);
            }

            // The status code selects the badge text, color and background as one style.
            RiskStyle riskStyle = RiskStyles.getStyle(entity.getStatus());
            statusView.setText(riskStyle.getText());
            statusView.setTextColor(getResources().getColor(riskStyle.getColor()));
            statusView.setBackgroundResource(riskStyle.getBackground());
        } else {
            bindExpiredItem(entity.getExpiredInfo(), paddingBottom, true);
        }
    }

    public void setDividerVisibility(int visible) {
        mDivider.setVisibility(visible);
    }
}
