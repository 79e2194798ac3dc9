/*
 * Builds the combined-service card. The constructor inflates the card layout into this view and
 * binds the row container. setData rebuilds one CarServiceCombineItemView per list entry, hides
 * the divider of the last row and marks it as the bottom row. It then attaches a check-more
 * handler that routes to the entity's url.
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
import com.bratavik.android.truck.manager.smart.status.SmartRouter;
import com.bratavik.android.truck.manager.smart.entity.CombinedServiceCardEntity;
import com.bratavik.android.truck.manager.smart.entity.CombinedServiceContentEntity;
import com.bratavik.android.truck.manager.smart.entity.CombinedServiceItemEntity;

import java.util.List;

/**
 * 整车服务套餐卡片
 */
public class CarServiceCombineCardView extends LinearLayout {

    @BindView(R.id.car_service_combine_container)
    LinearLayout mContainer;
    private Context context;

    public CarServiceCombineCardView(Context context) {
        this(context, null);
    }

    public CarServiceCombineCardView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.car_service_combine_card_view, this));
    }

    /**
     * Unlike the security card, there is no null check here: a null entity, content or item list
     * throws. Each call clears the previous rows before adding the new ones.
     */
    public void setData(final CombinedServiceCardEntity entity) {
        CombinedServiceContentEntity content = entity.getContent();
        List<CombinedServiceItemEntity> itemList = content.getItems();
        // Old rows are removed only after content and items were read, so a null in either throws
        // before the card is touched.
        mContainer.removeAllViews();

        for (int i = 0; i < itemList.size(); i++) {
            CombinedServiceItemEntity item = itemList.get(i);
            CarServiceCombineItemView view = new CarServiceCombineItemView(context);
            // For a list of two, index 1 is last: its divider is hidden and paddingBottom is true;
            // index 0 keeps both defaults.
            if (i == itemList.size() - 1) {
                view.setDividerVisibility(GONE);
            }
            view.bindData(item, i == itemList.size() -1);

            mContainer.addView(view);
        }

        // check_more is looked up on each call rather than bound; the handler reads
        // entity.getUrl() at click time, not at bind time.
        findViewById(R.id.check_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                app.monitor.Analytics.onViewClicked(v);
                SmartRouter.route((Activity) context, entity.getUrl());
            }
        });
    }


}
