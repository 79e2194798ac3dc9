/*
 * Base view for a row of three notification data cells and a background container; subclasses must
 * assign the public view fields, because this class never sets them. Each setXData call hands one
 * cell and one entity to bindEntity. bindEntity clears the cell's texts, then shows a date and
 * time, a plain value with an optional unit, or an empty placeholder.
 */
package com.bratavik.android.truck.manager.view;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.net.entity.NotificationContentItemEntity;
import com.bratavik.android.truck.manager.util.AppUrls;
import com.bratavik.android.truck.manager.util.DateTimeUtils;

public class TypeItem extends LinearLayout {
    /**
     * Each cell must be a LinearLayout holding data_label, data_prefix, data_content,
     * measurement_unit and content_empty views, because bindEntity casts the cell and looks these
     * up.
     */
    public View leftView;
    public View middleView;
    public View rightView;
    public LinearLayout container;

    public TypeItem(Context context) {
        this(context, null);
    }

    public TypeItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TypeItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Texts are cleared first so a second bind on the same cell does not keep an earlier entity's
     * label, prefix or unit when the new entity lacks them.
     */
    private void bindEntity(View view, NotificationContentItemEntity entity) {
        LinearLayout layout = (LinearLayout)view;
        TextView dataLabel = (TextView)view.findViewById(R.id.data_label);
        dataLabel.setText("");
        TextView dataPrefixValue = (TextView)view.findViewById(R.id.data_prefix);
        dataPrefixValue.setText("");
        TextView dataValue = (TextView)view.findViewById(R.id.data_content);
        dataValue.setText("");
        TextView measurementUnit = (TextView)view.findViewById(R.id.measurement_unit);
        measurementUnit.setText("");
        TextView contentEmptyValue = (TextView)view.findViewById(R.id.content_empty);
        if (!TextUtils.isEmpty(entity.getLabel())) {
            dataLabel.setText(entity.getLabel());
        }
        // The timestamp is in Unix seconds and is multiplied by 1000 because isToday takes
        // milliseconds. A time from today shows only HH:mm; any other day also fills the prefix
        // with yyyy/MM/dd.
        if (entity.getTimestamp() > 0) {
            if (!DateUtils.isToday(entity.getTimestamp() * 1000)) {
                dataPrefixValue.setText(DateTimeUtils.formatUnixSeconds(entity.getTimestamp(), "yyyy/MM/dd"));
            }

            dataValue.setText(DateTimeUtils.formatUnixSeconds(entity.getTimestamp(), "HH:mm"));
        } else {
            dataValue.setText(entity.getValue());
        }
        // The placeholder appears only when the timestamp is exactly 0 and the value is empty; the
        // label is then hidden even if it is set. A negative timestamp with an empty value takes
        // the else branch and shows an empty value cell.
        if (entity.getTimestamp() == 0 && TextUtils.isEmpty(entity.getValue())) {
            layout.setGravity(Gravity.CENTER);
            dataLabel.setVisibility(View.GONE);
            dataPrefixValue.setVisibility(View.GONE);
            measurementUnit.setVisibility(View.GONE);
            dataValue.setVisibility(View.GONE);
            contentEmptyValue.setVisibility(View.VISIBLE);
        } else {
            contentEmptyValue.setVisibility(View.GONE);
            dataValue.setVisibility(View.VISIBLE);
            dataLabel.setVisibility(View.VISIBLE);
            dataPrefixValue.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(entity.getUnit())) {
                measurementUnit.setText(entity.getUnit());
                measurementUnit.setVisibility(View.VISIBLE);
            } else {
                measurementUnit.setVisibility(View.GONE);
            }
            // The middle cell is centered; the side cells are left-aligned and vertically
            // centered.
            if(view == middleView){
                layout.setGravity(Gravity.CENTER);
            }else{
                layout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            }
        }
    }

    @Override
    public void setBackgroundResource(int resId) {
        // Maps the id through AppUrls.getTypeBackground and applies it to container rather than to
        // this view. A subclass must have assigned container before this is called.
        container.setBackgroundResource(AppUrls.getTypeBackground(resId));
    }

    public void setLeftData(NotificationContentItemEntity detail) {
        bindEntity(leftView, detail);
    }

    public void setMiddleData(NotificationContentItemEntity detail) {
        bindEntity(middleView, detail);
    }

    public void setRightData(NotificationContentItemEntity detail) {
        bindEntity(rightView, detail);
    }
}
