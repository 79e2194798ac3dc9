/*
 * Builds the vehicle safety card. The constructor inflates the card layout into this LinearLayout
 * and binds the item container and check-more view. setData fills the container with one
 * CarSecuritySateItemView per non-null item and marks the row at the last list index as the bottom
 * row. The check-more view routes to the card-level url.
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
import com.bratavik.android.truck.manager.smart.entity.CarSecurityTypeCardEntity;
import com.bratavik.android.truck.manager.smart.entity.CarSecurityTypeContentEntity;
import com.bratavik.android.truck.manager.smart.entity.CarSecurityTypeItemEntity;

import java.util.List;

/**
 * 车安全状况卡片
 */
public class CarSecurityStateCardView extends LinearLayout {

    @BindView(R.id.car_security_state_container)
    LinearLayout mContainer;
    @BindView(R.id.check_more)
    View mCheckMore;
    private Context context;

    public CarSecurityStateCardView(Context context) {
        this(context, null);
    }

    public CarSecurityStateCardView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        // Inflating with this as root attaches the card layout and returns this, so ButterKnife
        // searches the card's own children.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.car_security_state_card_view, this));
    }

    /**
     * A null entity leaves the card empty and with no check-more handler. Each call clears the
     * previous items before adding the new ones.
     */
    public void setData(CarSecurityTypeCardEntity entity) {
        if (entity != null) {
            mContainer.removeAllViews();
            // The url is read once here, so the check-more handler routes to the value the entity
            // held at this call.
            final String url = entity.getUrl();
            CarSecurityTypeContentEntity content = entity.getContent();
            if (content != null) {
                List<CarSecurityTypeItemEntity> itemsList = content.getItems();
                if (itemsList != null) {
                    // With three items, indexes 0 and 1 keep their dividers and get paddingBottom
                    // false; index 2 hides its divider and gets paddingBottom true. A null item is
                    // skipped and its freshly built view is discarded.
                    for (int i = 0; i < itemsList.size(); i++) {
                        CarSecuritySateItemView view = new CarSecuritySateItemView(context);
                        CarSecurityTypeItemEntity item = itemsList.get(i);

                        if (item != null) {
                            if (i == itemsList.size() - 1) {
                                view.setDividerVisibility(GONE);
                            }
                            view.bindData(item, i == itemsList.size() - 1);

                            mContainer.addView(view);
                        }
                    }
                }
            }


            // The handler is attached even when content or items are missing, so a card with no
            // rows can still open the url.
            mCheckMore.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    app.monitor.Analytics.onViewClicked(v);
                    SmartRouter.route((Activity) context, url);
                }
            });

        }

    }


}
