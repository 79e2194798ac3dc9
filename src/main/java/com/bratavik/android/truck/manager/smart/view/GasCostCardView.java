/*
 * A LinearLayout card that lists fuel-use rows, one per vehicle, from a GasCostTypeCardEntity,
 * with a "check more" link. The constructor inflates the layout straight into this view and binds
 * the item container and the link. setData clears the container and adds a GasCostItemView for
 * each non-null item, hiding the divider on the final index. It then points the link at the card's
 * URL through SmartRouter.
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
import com.bratavik.android.truck.manager.smart.entity.GasCostTypeCardEntity;
import com.bratavik.android.truck.manager.smart.entity.GasCostTypeContentEntity;
import com.bratavik.android.truck.manager.smart.entity.GasCostTypeItemEntity;

import app.monitor.Analytics;

import java.util.List;

public class GasCostCardView extends LinearLayout {


  @BindView(R.id.gas_cost_state_container)
  LinearLayout mContainer;

  @BindView(R.id.check_more)
  View mCheckMore;

  private Context mContext;

  public GasCostCardView(Context context) {
    this(context, null);
  }



  /**
   * A null card binds nothing, not even the click listener. Each call clears the previous items
   * before adding the new ones.
   */
  public void setData(final GasCostTypeCardEntity data) {
    // If data is null, nothing changes, so any earlier rows and listener stay in place.
    if (data != null) {
      mContainer.removeAllViews();
      final String url = data.getUrl();
      GasCostTypeContentEntity gasCostTypeContent = data.getContent();
      if (gasCostTypeContent != null) {
        List<GasCostTypeItemEntity> items = gasCostTypeContent.getItems();
        if (items != null) {
          for (int i = 0; i < items.size(); i++) {
            GasCostTypeItemEntity item = items.get(i);
            if (item != null) {
              // Each row is a new view built with the card's context.
              GasCostItemView view = new GasCostItemView(mContext);
              // The last position counts null entries too, so the check compares against the full
              // list size.
              if (i == items.size() - 1) {
                view.setDividerVisibility(GONE);
              }
              // isLast is also passed so that an expired-info row can style itself as the final
              // one.
              view.bindItem(item, i == items.size() - 1);
              mContainer.addView(view);
            }
          }
        }
      }

      // The listener is set even when the content or items are null, and it uses the url captured
      // above.
      mCheckMore.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Analytics.onViewClicked(v);
          SmartRouter.route((Activity) mContext, url);
        }
      });
    }
  }

  public GasCostCardView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    mContext = context;
    View contentView = LayoutInflater.from(context)
        .inflate(R.layout.gas_cost_state_card_view, this);
    ButterKnife.bind(this, contentView);
  }
}
