/*
 * Base layout for assistant cards, inflating a shared frame that holds a generic content container
 * and a dedicated expiration row. Callers either append views to the container or call
 * bindExpiredItem. That call hides the container and fills the expiration row from one
 * expired-service item: status text and color, expiry date, and either a renew label or a
 * whole-card click routed to the item's URL.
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

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.smart.entity.CarServiceExpiredItemEntity;
import com.bratavik.android.truck.manager.smart.status.ExpireStatusInfo;
import com.bratavik.android.truck.manager.smart.status.ExpiryStyles;
import com.bratavik.android.truck.manager.smart.status.SmartRouter;
import com.bratavik.android.truck.manager.util.AppUtils;
import com.bratavik.android.truck.manager.util.DateTimeUtils;

import app.monitor.Analytics;

/**
 * 智能助手卡片的基类，提供内容容器以及到期条目的展示。
 */
public abstract class BaseCardView extends LinearLayout {

    private Context context;
    private View rootView;
    private LinearLayout container;
    private View expirationRow;

    public BaseCardView(Context context) {
        this(context, null);
    }

    public BaseCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflating with this as the root attaches the layout to the card and returns the card
        // itself. So rootView is this view, and its click listener covers the whole card.
        rootView = LayoutInflater.from(context).inflate(R.layout.base_card_view, this);
        container = rootView.findViewById(R.id.container);
        expirationRow = rootView.findViewById(R.id.expiration_row);
    }

    /**
     * 添加view
     */
    public void appendContent(View view) {
        container.addView(view);
    }

    /**
     * 绑定过期项，需要增加一些特殊处理
     *
     * @param item                待展示的过期项
     * @param isServiceExpiredCard 服务到期卡片与其他卡片，常规样式上有所不同
     * @param isLastElement       最底下一个元素的样式需要去除
     */
    public void bindExpiredItem(final CarServiceExpiredItemEntity item, boolean isServiceExpiredCard,
            boolean isLastElement) {
        //先默认隐藏标准条目
        container.setVisibility(View.GONE);
        expirationRow.setVisibility(View.VISIBLE);
        ((TextView) rootView.findViewById(R.id.car_num)).setText(item.getCarNumber());
        ((TextView) rootView.findViewById(R.id.service_type)).setText(item.getVersion());
        TextView statusInfoView = rootView.findViewById(R.id.status_info);
        // The status info supplies both the label and a color resource id, which getColor resolves
        // to an actual color.
        ExpireStatusInfo expireStatusInfo = ExpiryStyles.getDurationStyle(item.getExpireStatus());
        statusInfoView.setText(expireStatusInfo.getText());

        // The expiry timestamp below is multiplied by 1000L, so the product is computed as a long.
        // An int value of 2,000,000,000 times 1000 would overflow int but fits in a long.
        statusInfoView.setTextColor(getResources().getColor(expireStatusInfo.getColorRes()));

        ((TextView) rootView.findViewById(R.id.service_expiration_time)).setText(
                context.getString(R.string.expired_time_format,
                        DateTimeUtils.formatUsLocale(item.getExpiredTimeStamp() * 1000L, "yyyy-MM-dd")));
        TextView renewButton = rootView.findViewById(R.id.renew_btn);
        // 满足条件时显示续费提示，否则整个卡片可点击跳转
        if (AppUtils.isVehicleTypeAllowed(item.getProjectType(),item.getServiceType())) {
            renewButton.setText(R.string.label_smart_renew_msg);
            renewButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            //外部整个卡片均可点
            rootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    SmartRouter.route((Activity) context, item.getUrl());
                }
            });
        }

        //如果是服务到期，最后一个元素隐藏分隔线
        if (isServiceExpiredCard) {
            // GONE removes the divider's space for the last item, while INVISIBLE keeps a blank
            // gap between items. Cards that are not service-expired leave the divider as the
            // layout defines it.
            if (isLastElement) {
                rootView.findViewById(R.id.divider).setVisibility(View.GONE);
            } else {
                //占位，显示空白
                rootView.findViewById(R.id.divider).setVisibility(View.INVISIBLE);
            }
        }
    }

    public LinearLayout getContainer() {
        return container;
    }

}
