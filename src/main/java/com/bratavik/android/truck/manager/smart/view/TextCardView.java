package com.bratavik.android.truck.manager.smart.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.monitor.Analytics;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.smart.status.SmartRouter;
import com.bratavik.android.truck.manager.smart.entity.TextTypeItemEntity;

import java.util.List;

public class TextCardView extends LinearLayout {

    private Context context;

    @BindView(R.id.container)
    LinearLayout mContainer;

    private List<TextTypeItemEntity> items;

    public TextCardView(Context context) {
        this(context, null);
    }

    public TextCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.text_card_view_container, this);
        ButterKnife.bind(this, view);
    }

    /**
     * Items are added to the container. Each call to setData removes earlier rows before adding the
     * new ones.
     */
    private void populateItems(List<TextTypeItemEntity> items) {
        mContainer.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final TextTypeItemEntity item = items.get(i);
            View itemView = LayoutInflater.from(context).inflate(R.layout.text_card_view_item, null);
            TextView content = itemView.findViewById(R.id.content);
            content.setText(item.getText());
            if (!TextUtils.isEmpty(item.getUrl())) {
                // Only items with a URL get the link color; the others keep the layout's default
                // color.
                content.setTextColor(getResources().getColor(R.color.smart_user_msg_bg_color));
            }
            // The tag holds the index into the items list. The click handler uses the item
            // captured in the closure, so replacing the list does not affect it.
            itemView.setTag(i);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    if (!TextUtils.isEmpty(item.getUrl())) {
                        // The check and the route both use the item captured in the closure.
                        // context must be an Activity for the cast.
                        SmartRouter.route((Activity) context, item.getUrl());
                    }
                }
            });
            mContainer.addView(itemView);
        }
    }

    public void setData(List<TextTypeItemEntity> items) {
        this.items = items;
        populateItems(items);
    }

}
