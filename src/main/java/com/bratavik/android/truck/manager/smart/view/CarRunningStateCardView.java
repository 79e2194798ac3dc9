/*
 * Card listing a vehicle's running-state items. It inflates its layout into itself and lets
 * ButterKnife fill the container and check-more fields. On setData it rebuilds one item view per
 * entry and points the check-more link at the card's URL.
 */
package com.bratavik.android.truck.manager.smart.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.smart.entity.CarRunningTypeCardEntity;
import com.bratavik.android.truck.manager.smart.entity.CarRunningTypeContentEntity;
import com.bratavik.android.truck.manager.smart.entity.CarRunningTypeItemEntity;
import com.bratavik.android.truck.manager.smart.status.SmartRouter;

import java.util.List;

import app.monitor.Analytics;

public class CarRunningStateCardView extends LinearLayout {

    private Context context;

    @BindView(R.id.car_running_state_container)
    LinearLayout mContainer;
    @BindView(R.id.check_more)
    View mCheckMore;

    public CarRunningStateCardView(Context context) {
        this(context, null);
    }

    public CarRunningStateCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        bindViews();
    }

    private void bindViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.car_running_state_card_view, this);
        // Binding runs from the constructor, so mContainer and mCheckMore are set before setData
        // can be called.
        ButterKnife.bind(this, view);
    }

    /**
     * Each call clears the previous item views before adding the new ones.
     */
    public void setData(CarRunningTypeCardEntity carRunningTypeCardEntity) {
        // A null entity leaves the earlier rows and listener in place. A null content or item list
        // still clears the rows and wires check-more.
        if (carRunningTypeCardEntity != null) {
            mContainer.removeAllViews();
            final String url = carRunningTypeCardEntity.getUrl();
            CarRunningTypeContentEntity content = carRunningTypeCardEntity.getContent();
            if (content != null) {
                List<CarRunningTypeItemEntity> items = content.getItems();
                if (items != null) {
                    for (int i = 0; i < items.size(); i++) {

                        CarRunningTypeItemEntity item = items.get(i);
                        CarRunningStateItemView view = new CarRunningStateItemView(context);
                        boolean hideDivider = false;
                        // Only the final entry hides its divider: with three items, index 2 gets
                        // GONE and bindData receives true, while the others receive false.
                        if (i == items.size() - 1) {
                            view.setDividerVisibility(GONE);
                            hideDivider = true;
                        }
                        view.bindData(item,hideDivider);
                        mContainer.addView(view);
                    }
                }
            }

            // Each call replaces the previous listener, and the captured URL may be null. The cast
            // requires an Activity context.
            mCheckMore.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    SmartRouter.route((Activity) context,url);
                }
            });
        }
    }

}
