/*
 * A RelativeLayout that inflates its own layout into itself and binds an icon and a message text
 * view. Its setters pass text, visibility and click listeners to those two children or to the bar
 * itself.
 */
package com.bratavik.android.truck.manager.smart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratavik.android.truck.manager.R;

public class SmartBar extends RelativeLayout {

    @BindView(R.id.smart_icon)
    ImageView mSmartIcon;

    @BindView(R.id.message)
    TextView mMessage;

    public SmartBar(Context context) {
        // The shorter constructors chain down to the three-argument one, so every construction
        // path inflates and binds the children.
        this(context, null);
    }

    public SmartBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    public void setMessage(String message){
        mMessage.setText(message);
    }

    public void setMessageVisibility(int visibility) {
        mMessage.setVisibility(visibility);
    }

    public void setSmartIconOnClickListener(OnClickListener onClickListener) {
        mSmartIcon.setOnClickListener(onClickListener);
    }

    public void setMessageOnClickListener(OnClickListener clickListener){
        mMessage.setOnClickListener(clickListener);
    }

    /**
     * Changes the visibility of the whole bar, while setMessageVisibility changes only the text.
     */
    public void setSmartBarVisibility(int visibility) {
        setVisibility(visibility);
    }

    private void initView(){
        // Inflating with this as the root attaches the layout's views to the bar; binding must
        // happen here, because every setter uses the bound fields.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.smartbar_layout, this);
        ButterKnife.bind(this, view);
    }

}
