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
     * Items are appended to the container. Each call to setData adds rows without removing earlier
     * ones.
     */
    private void populateItems(List<TextTypeItemEntity> items) {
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
            // The tag holds the index into the current items list. Because the list is read at
            // click time, replacing it can make the index point to another item or go out of
            // range.
            itemView.setTag(i);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    int position = (int) v.getTag();
                    if (!TextUtils.isEmpty(TextCardView.this.items.get(position).getUrl())) {
                        // The check uses the item found through the tag, while the route uses the
                        // item captured in the closure; these match only while the list is
                        // unchanged. context must be an Activity for the cast.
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
