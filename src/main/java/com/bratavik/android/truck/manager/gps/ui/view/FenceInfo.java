/*
 * A read-only bottom panel for a selected fence, showing its name, privacy and, for circular
 * fences only, its radius. On first show it slides in and sets the map's bottom padding from its
 * measured height. The share button reverse-geocodes the fence position through MapRequestHelper
 * and then opens a share dialog with the fence's share URL and address. The sharing flag keeps one
 * share in flight at a time; a failure clears it, and dismissing the share dialog also clears it.
 */
package com.bratavik.android.truck.manager.gps.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.MapRequestHelper;
import com.bratavik.android.truck.manager.gps.entity.FenceInfoEntity;
import com.bratavik.android.truck.manager.map.TruckMapUtils;
import com.bratavik.android.truck.manager.map.fence.FenceHelper;
import com.bratavik.android.truck.manager.net.entity.GeoInfoEntity;
import com.bratavik.android.truck.manager.net.entity.GeoInfoListResponse;
import com.bratavik.android.truck.manager.net.entity.GpsEntity;
import com.bratavik.android.truck.manager.net.entity.ShareEntity;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.ShareDialog;
import com.bratavik.android.utils.DimensionUtils;
import app.monitor.Analytics;

import java.util.ArrayList;
import java.util.List;

public class FenceInfo extends MapOverlayView {

    @BindView(R.id.fence_name)
    TextView mFenceName;
    @BindView(R.id.privacy)
    TextView mPrivacy;
    @BindView(R.id.radius)
    TextView mRadius;
    @BindView(R.id.edit_btn)
    TextView mEditBtn;
    @BindView(R.id.line)
    View mSeparateLine;
    @BindView(R.id.poly_fence_prompt)
    TextView mPolyFencePrompt;
    @BindView(R.id.share_location)
    TextView mShareLocation;
    
    private FenceHelper controller;

    /**
     * Set when a share starts. It is cleared on geocode failure, on an empty result or when the
     * share dialog is dismissed, so taps in between are ignored.
     */
    private boolean sharing;

    public FenceInfo(Context context, FenceHelper callback) {
        super(context);

        contentView = LayoutInflater.from(activity).inflate(R.layout.gps_fence_info_view, null);
        this.controller = callback;
        ButterKnife.bind(this, contentView);
    }

    public void show(final FenceInfoEntity fence) {
        // The slide-in animation and padding adjustment run only on the first show. Later calls
        // just refresh the text and listeners.
        if (!isAttached()) {
            contentView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_bottom_in));
            mapContainer.addViewInBottom(contentView);
            adjustMapPadding();
        }
        attached = true;
        mFenceName.setText(fence.getName());
        // A polygon fence has no single radius, so the radius line is hidden for it.
        if (fence.isPolygon()) {
            mRadius.setVisibility(View.GONE);
        } else {
            mRadius.setVisibility(View.VISIBLE);
            mRadius.setText(activity.getString(R.string.label_gps_map_fence_radius_tip, Integer.valueOf(fence.getRadius())));
        }
        String privacy = fence.isPublic() ? activity.getString(R.string.label_fence_public)
                : activity.getString(R.string.label_fence_private);
        mPrivacy.setText(privacy);
        // Every show displays the polygon prompt and hides the edit button and separator, whatever
        // kind of fence is shown.
        mPolyFencePrompt.setVisibility(View.VISIBLE);
        mEditBtn.setVisibility(View.GONE);
        mSeparateLine.setVisibility(View.GONE);


        mEditBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                controller.editFence(fence);
            }
        });
        // The listener captures this show's fence, so a share always uses the fence most recently
        // passed to show().
        mShareLocation.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                if (!sharing) {
                    sharing = true;
                    loadAddressAndShare(fence);
                }
            }
        });
    }

    /**
     * Dismissing the dialog, by any route, is what clears sharing on the success path.
     */
    private void showShareDialog(String title, String url, String content) {
        ShareEntity share = new ShareEntity();
        share.setTitle(title);
        share.setUrl(url);
        share.setImageId(R.drawable.image_share_g7);
        share.setContent(content);
        ShareDialog dialog = ShareDialog.newInstance(share, activity.getString(R.string.share_dialog_title));
        dialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                sharing = false;
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "ShareDialog");
    }

    /**
     * Works the same way as FenceEdit's padding: the panel height plus 156dp plus the bottom
     * offset, measured once after the first layout.
     */
    private void adjustMapPadding() {
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                FenceInfo.this.mapContainer.setMapBottomPadding((int)(contentView.getHeight() + DimensionUtils.dpToPx(activity, 156.0f)
                                                         + FenceInfo.this.mapContainer.getBottomOffset()));
            }
        });
    }

    /**
     * Builds a one-point list from the fence's stored latitude and longitude for the
     * reverse-geocode request.
     */
    private void loadAddressAndShare(final FenceInfoEntity fence) {
        activity.showProgressDialog(activity, true);
        List<GpsEntity> poiList = new ArrayList<GpsEntity>();
        GpsEntity entity = new GpsEntity();
        entity.setLatitude(fence.getLat());
        entity.setLongitude(fence.getLng());
        poiList.add(entity);
        MapRequestHelper.queryGeoInfo(activity, poiList, new BaseApi.ResponseCallback<GeoInfoListResponse>() {
            @Override
            public void onError2(int statusCode, Throwable error) {
                // If the activity is gone, the callback returns without touching the UI; sharing
                // stays set and loading is not hidden.
                if (activity.isActivityDestroyed()) {
                    return;
                }
                resetLoading();
                ToastUtils.showErrorByCode(activity, statusCode);
            }

            private void resetLoading() {
                activity.hideLoading();
                sharing = false;
            }

            @Override
            public void onResult(int statusCode, GeoInfoListResponse response) {
                if (activity.isActivityDestroyed()) {
                    return;
                }
                if (response != null && response.isSuccess()) {
                    List<GeoInfoEntity> data = response.getData();
                    // Only the first result's address is used. An empty address is replaced by the
                    // "no address" label.
                    if (!data.isEmpty() && data.get(0) != null) {
                        String address = response.getData().get(0).getAddress();
                        if (TextUtils.isEmpty(address)) {
                            address = activity.getString(R.string.label_gps_map_no_gps_address);
                        }
                        // On this path loading is hidden here, and sharing is cleared only
                        // when the share dialog is dismissed.
                        activity.hideLoading();
                        showShareDialog(fence.getName(), TruckMapUtils.buildFenceShareUrl(fence), address);
                    } else {
                        // An empty result list ends the share silently, with no toast.
                        resetLoading();
                    }
                } else {
                    resetLoading();
                    ToastUtils.showErrorByCode(activity, statusCode);
                }
            }

        });
    }

    @Override
    protected void onRetry() {

    }

    @Override
    public void detach() {
        // The slide-out animation is started before the base class detaches the view.
        contentView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_bottom_out));
        super.detach();
    }
}
