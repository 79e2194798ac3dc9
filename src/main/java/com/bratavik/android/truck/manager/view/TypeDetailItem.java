/*
 * Fills TypeItem's three data slots and its background container from the notification detail item
 * layout. This gives the inherited setLeftData, setMiddleData, setRightData and
 * setBackgroundResource real views to work on.
 */
package com.bratavik.android.truck.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bratavik.android.truck.manager.R;

public class TypeDetailItem extends TypeItem {

    public TypeDetailItem(Context context) {
        this(context, null, 0);
    }

    public TypeDetailItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TypeDetailItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Runs from the constructor right after super, so the slots are set before any caller can bind
     * data. Inflating with this as root attaches the layout's children to this view.
     */
    private void initViews() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.notification_detail_item_content, this);
        leftView = v.findViewById(R.id.data_left);
        middleView = v.findViewById(R.id.data_middle);
        rightView = v.findViewById(R.id.data_right);
        container = (LinearLayout) v.findViewById(R.id.item_background);
    }
}
