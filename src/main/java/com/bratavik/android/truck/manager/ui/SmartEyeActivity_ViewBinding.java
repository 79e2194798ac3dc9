/*
 * Binds the views of SmartEyeActivity's layout to its fields and routes clicks on four of them to
 * the activity's onClick, then undoes both in unbind. The constructor looks up each id under a
 * root view, checks its type and assigns it to the activity. The four clickable views are also
 * kept in this object's own fields, because unbind nulls the activity's fields first and still
 * needs those views to detach their listeners. The object holds the activity until unbind, which
 * may run once per binding.
 */
package com.bratavik.android.truck.manager.ui;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;

public class SmartEyeActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as released and makes a further unbind
     * throw.
     */
    private SmartEyeActivity target;

    /**
     * Views that received click listeners, kept so unbind can detach the listeners without reading
     * the activity's fields.
     */
    private View takePictureView;
    private View gotoBuyTipView;
    private View viewPicturesView;
    private View eventViewPicturesView;

    @UiThread
    public SmartEyeActivity_ViewBinding(SmartEyeActivity target) {
        // Uses the window's decor view as the search root, so any id inflated into the activity's
        // window can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SmartEyeActivity_ViewBinding(final SmartEyeActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent under source; the quoted description is
        // only used in that error message, naming the field and method that needed the view.
        view = Utils.findRequiredView(source, R.id.btn_take_picture, "field 'mTakePictureBtn' and method 'onClick'");
        // castView checks the found view against ImageView and fails with a message naming the
        // field if the layout declares a different type.
        target.mTakePictureBtn = Utils.castView(view, R.id.btn_take_picture, "field 'mTakePictureBtn'", ImageView.class);
        takePictureView = view;
        // The debouncing listener drops a click that arrives while an earlier one is still
        // pending, so a fast double tap reaches onClick once; all four listeners forward to the
        // same onClick, which has to tell them apart by the id of v.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // findRequiredViewAsType does the lookup and the cast in one call for views that need no
        // listener, so nothing for them is stored in this object.
        target.mSimpleTip = Utils.findRequiredViewAsType(source, R.id.simple_text_tip, "field 'mSimpleTip'", TextView.class);
        view = Utils.findRequiredView(source, R.id.goto_buy_text_tip, "field 'mGotoBuyTip' and method 'onClick'");
        target.mGotoBuyTip = Utils.castView(view, R.id.goto_buy_text_tip, "field 'mGotoBuyTip'", TextView.class);
        gotoBuyTipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mRoadIconStatus = Utils.findRequiredViewAsType(source, R.id.road_status_icon, "field 'mRoadIconStatus'", ImageView.class);
        target.mCabIconStatus = Utils.findRequiredViewAsType(source, R.id.cab_status_icon, "field 'mCabIconStatus'", ImageView.class);
        target.mTakingLayout = Utils.findRequiredViewAsType(source, R.id.taking_picture_layout, "field 'mTakingLayout'", LinearLayout.class);
        target.mRoadAnimationLayout = Utils.findRequiredViewAsType(source, R.id.road_animation_tip_layout, "field 'mRoadAnimationLayout'", RelativeLayout.class);
        target.mCabAnimationLayout = Utils.findRequiredViewAsType(source, R.id.cab_animation_tip_layout, "field 'mCabAnimationLayout'", RelativeLayout.class);
        target.mNoThumbnailLayout = Utils.findRequiredViewAsType(source, R.id.no_thumbnail_layout, "field 'mNoThumbnailLayout'", LinearLayout.class);
        target.mEventNoThumbnailLayout = Utils.findRequiredViewAsType(source, R.id.event_no_thumbnail_layout, "field 'mEventNoThumbnailLayout'", LinearLayout.class);
        target.mThumbnailGridView = Utils.findRequiredViewAsType(source, R.id.show_thumbnail_layout, "field 'mThumbnailGridView'", GridView.class);
        target.mEventThumbnailGridView = Utils.findRequiredViewAsType(source, R.id.show_event_thumbnail_layout, "field 'mEventThumbnailGridView'", GridView.class);
        view = Utils.findRequiredView(source, R.id.btn_view_pictures, "field 'mViewPictureBtn' and method 'onClick'");
        target.mViewPictureBtn = Utils.castView(view, R.id.btn_view_pictures, "field 'mViewPictureBtn'", TextView.class);
        viewPicturesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.event_btn_view_pictures, "field 'mEventViewPictureBtn' and method 'onClick'");
        target.mEventViewPictureBtn = Utils.castView(view, R.id.event_btn_view_pictures, "field 'mEventViewPictureBtn'", TextView.class);
        eventViewPicturesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mRoadStatusTip = Utils.findRequiredViewAsType(source, R.id.road_status_tip, "field 'mRoadStatusTip'", TextView.class);
        target.mCabStatusTip = Utils.findRequiredViewAsType(source, R.id.cab_status_tip, "field 'mCabStatusTip'", TextView.class);
        target.mTakingPhotoTip = Utils.findRequiredViewAsType(source, R.id.taking_tip, "field 'mTakingPhotoTip'", TextView.class);

        target.mNormalView = Utils.findRequiredViewAsType(source, R.id.normal_view, "field 'mNormalView'", ScrollView.class);

        target.mNoSmartEyeView = Utils.findRequiredViewAsType(source, R.id.no_smart_eye_view, "field 'mNoSmartEyeView'", RelativeLayout.class);
        target.mGotoMall = Utils.findRequiredViewAsType(source, R.id.btn_goto_mall, "field 'mGotoMall'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SmartEyeActivity target = this.target;
        // A second call finds target already null and throws, so unbind must run exactly once per
        // binding.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The local copy keeps the activity reachable for the nulling below while this object
        // drops its own reference.
        this.target = null;

        // After this the activity no longer holds views of the bound layout; any later use of
        // these fields meets null.
        target.mTakePictureBtn = null;
        target.mSimpleTip = null;
        target.mGotoBuyTip = null;
        target.mRoadIconStatus = null;
        target.mCabIconStatus = null;
        target.mTakingLayout = null;
        target.mRoadAnimationLayout = null;
        target.mCabAnimationLayout = null;
        target.mNoThumbnailLayout = null;
        target.mEventNoThumbnailLayout = null;
        target.mThumbnailGridView = null;
        target.mEventThumbnailGridView = null;
        target.mViewPictureBtn = null;
        target.mEventViewPictureBtn = null;
        target.mRoadStatusTip = null;
        target.mCabStatusTip = null;
        target.mTakingPhotoTip = null;
        target.mNormalView = null;
        target.mNoSmartEyeView = null;
        target.mGotoMall = null;

        // Removing the listener drops the view's reference to the anonymous listener, which
        // captures the activity as target.
        takePictureView.setOnClickListener(null);
        takePictureView = null;
        gotoBuyTipView.setOnClickListener(null);
        gotoBuyTipView = null;
        viewPicturesView.setOnClickListener(null);
        viewPicturesView = null;
        eventViewPicturesView.setOnClickListener(null);
        eventViewPicturesView = null;
    }
}
