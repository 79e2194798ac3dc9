/*
 * Draws one settings row: an icon, a label, optional top and bottom separator lines, a confirmable
 * status checkbox, a trailing "more" text with an arrow drawable, and a hint line. Construction
 * inflates the row layout into this view and binds the seven child fields. The setters then toggle
 * pieces on and off. Where a piece uses GONE, it also gets or loses its compound drawable with its
 * visibility. The separator lines use INVISIBLE, so they keep their space.
 */
package com.bratavik.android.truck.manager.view;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.utils.DimensionUtils;

public class MyTruckManagerItemView extends RelativeLayout {
    /**
     * Gap in dp between the label text and its right drawable, converted to pixels when used.
     */
    private static final int drawablePadding = 5;

    @BindView(R.id.icn_item_settings)
    ImageView mIcnItem;
    @BindView(R.id.label_item_settings)
    TextView mLabelItem;
    @BindView(R.id.separate_line_top)
    ImageView mTopLine;
    @BindView(R.id.separate_line_bottom)
    ImageView mBottomLine;
    @BindView(R.id.label_item_status)
    ConfirmableCheckBox mItemStatus;
    @BindView(R.id.icn_item_more_settings)
    TextView mIcnMoreSettings;
    @BindView(R.id.label_item_settings_hint)
    TextView mLabelItemHint;

    public MyTruckManagerItemView(Context context) {
        this(context, null);
    }

    public MyTruckManagerItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTruckManagerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both shorter constructors pass through here, so every instance binds its children before
        // use.
        bindViews();
    }

    private void bindViews() {
        final View root = LayoutInflater.from(getContext()).inflate(R.layout.item_settings_layout, this);
        ButterKnife.bind(this, root);
    }

    public void setItemIcon(int iconId) {
        // A resource id of 0 means no icon: the image view is collapsed with GONE and its drawable
        // released.
        if (0 != iconId) {
            mIcnItem.setImageResource(iconId);
        } else {
            mIcnItem.setVisibility(GONE);
            mIcnItem.setImageDrawable(null);
        }
    }

    public void setItemLabel(String label) {
        mLabelItem.setText(label);
    }

    public void setItemLabel(int labelId) {
        mLabelItem.setText(labelId);
    }

    public void setTopLineVisible(boolean visible) {
        if (visible) {
            mTopLine.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the line's space, so the row's height stays the
            // same whether or not the line is shown.
            mTopLine.setVisibility(INVISIBLE);
        }
    }

    public void setBottomLineVisible(boolean visible) {
        if (visible) {
            mBottomLine.setVisibility(VISIBLE);
        } else {
            mBottomLine.setVisibility(INVISIBLE);
        }
    }

    public void setItemStatusVisible(boolean visible) {
        if (visible) {
            // The int overload treats 0 as no drawable, so only the right side gets the indicator
            // image.
            mItemStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bg_entrust_pay_setting, 0);
            mItemStatus.setVisibility(VISIBLE);
        } else {
            // Hiding also removes the drawable, so a hidden checkbox holds no image; showing it
            // again puts the drawable back first.
            mItemStatus.setVisibility(GONE);
            mItemStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    public void setItemStatusChecked(boolean checked) {
        mItemStatus.setChecked(checked);
    }

    /**
     * The ConfirmableCheckBox uses this listener to handle a state change before applying it.
     */
    public void setItemStatusConfirmListener(ConfirmableCheckBox.ConfirmationListener listener) {
        mItemStatus.setConfirmationListener(listener);
    }

    public boolean getItemStatusChecked() {
        return mItemStatus.isChecked();
    }

    public void setMoreSettingsIconVisible(boolean visible) {
        if (visible) {
            // Same show and hide pattern as the status checkbox, with the list arrow as the right
            // drawable.
            mIcnMoreSettings.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_more_list, 0);
            mIcnMoreSettings.setVisibility(VISIBLE);
        } else {
            mIcnMoreSettings.setVisibility(GONE);
            mIcnMoreSettings.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    public void setMoreSettingText(String text) {
        mIcnMoreSettings.setText(text);
    }

    public void setLabelItemRightDrawable(int drawableRight) {
        // Zero ids leave the left, top and bottom sides empty; passing 0 as drawableRight clears
        // the right one as well.
        mLabelItem.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRight, 0);
        mLabelItem.setCompoundDrawablePadding(DimensionUtils.dpToPxSystem(drawablePadding));
    }

    public void setLabelItemHint(SpannableString hint) {
        // This only ever shows the hint view; no method in this class hides it again.
        if (mLabelItemHint.getVisibility() != VISIBLE) {
            mLabelItemHint.setVisibility(VISIBLE);
        }
        mLabelItemHint.setText(hint);
    }
}
