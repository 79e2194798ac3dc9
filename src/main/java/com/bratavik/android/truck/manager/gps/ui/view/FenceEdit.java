/*
 * Drives the bottom form for creating or editing a circular fence on a Baidu map. show() attaches
 * the form, enters fence-edit mode, hides the other overlays and pins a marker image at the map's
 * screen target, then fills the form from the given fence or resets it for a new one. Each radius
 * choice records the radius and asks FenceHelper to draw a circle at the map's current target.
 * Save builds an entity from the map target, name, radius and privacy box; delete runs after a
 * confirm dialog. A successful request, or confirming exit, calls detach(), which resets the form
 * and undoes the map changes made by show().
 */
package com.bratavik.android.truck.manager.gps.ui.view;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.model.LatLng;
import com.bratavik.android.fragment.SimpleMessageDialog;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.gps.entity.FenceInfoEntity;
import com.bratavik.android.truck.manager.map.fence.FenceHelper;
import com.bratavik.android.truck.manager.net.entity.SimpleResponse;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.InputDialog;
import com.bratavik.android.utils.ComponentUtils;
import com.bratavik.android.utils.DimensionUtils;
import app.monitor.Analytics;

/**
 * Use Case: 编辑围栏
 */

public class FenceEdit extends MapOverlayView {
    /**
     * Used as the tag for both the delete-confirm and the exit dialogs. Because confirmExit looks
     * fragments up by this tag, an open delete dialog also stops a second exit dialog from
     * appearing.
     */
    private static final String TAG = "FenceEdit";

    /**
     * These are the four radii offered by the radio buttons. selectRadius maps any other stored
     * value to 100.
     */
    private static final int RADIUS_100 = 100;
    private static final int RADIUS_200 = 200;
    private static final int RADIUS_500 = 500;
    private static final int RADIUS_1000 = 1000;

    /**
     * Passed to InputDialog as the limit on the fence name's length.
     */
    private static final int MAX_NAME_LENGTH = 25;

    @BindView(R.id.input_content)
    TextView mInput;
    @BindView(R.id.check_privacy)
    CheckBox mPrivate;
    @BindView(R.id.radius_100)
    RadioButton mRadius100;
    @BindView(R.id.radius_200)
    RadioButton mRadius200;
    @BindView(R.id.radius_500)
    RadioButton mRadius500;
    @BindView(R.id.radius_1000)
    RadioButton mRadius1000;
    @BindView(R.id.radius_group)
    RadioGroup mRadiusGroup;
    @BindView(R.id.delete_fence)
    TextView mDeleteFence;
    @BindView(R.id.save_fence)
    TextView mSaveFence;
    @BindView(R.id.cancel)
    TextView mCancel;
    /**
     * These ids are read once from the bound buttons so that checkRadioById can map a RadioGroup
     * checked id back to a radius.
     */
    private int radius100Id;
    private int radius200Id;
    private int radius500Id;
    private int radius1000Id;

    private BaiduMap map;
    /**
     * Computed once in initMarker and reused each time show() adds fenceMarker to the map
     * container.
     */
    private FrameLayout.LayoutParams markerParams;
    private ImageView fenceMarker;
    private FenceHelper callback;
    /**
     * Holds the currently selected radius. It is 0 after resetForm until a radio button is checked
     * through checkRadioById.
     */
    private int radius;

    public FenceEdit(Context context, BaiduMap map, FenceHelper callback) {
        super(context);

        // map must be assigned before initMarker, which reads the map status to place the marker.
        this.map = map;
        this.callback = callback;

        contentView = LayoutInflater.from(activity).inflate(R.layout.gps_fence_edit_view, null);
        // Binding must happen before initRadiusIds, which reads ids from the bound buttons.
        ButterKnife.bind(this, contentView);
        initMarker();
        initRadiusIds();
    }

    public void show(FenceInfoEntity entity) {
        // The form is attached, and the map padding adjusted, only on the first show. Later calls
        // refill the form.
        if (!isAttached()) {
            attachToBottom();
            mapContainer.enterFenceEditMode();
            adjustMapPadding();
        }

        callback.setOverlayVisible(false);
        mapContainer.addView(fenceMarker, markerParams);

        // A null entity means a new fence. resetForm disables Save until a non-empty name is
        // entered. An existing fence already has a name, so Save is enabled at once.
        if (entity == null) {
            resetForm();
        } else {
            mInput.setText(entity.getName());
            mPrivate.setChecked(!entity.isPublic());
            mDeleteFence.setVisibility(View.VISIBLE);
            mSaveFence.setEnabled(true);
            mSaveFence.setTextColor(activity.getResources().getColor(R.color.NC1));
        }
        
        // Also draws the initial circle, because checkRadioById calls setRadius.
        selectRadius(entity);
        // The listeners are rebound on every show so that they capture the current entity, which
        // is null for a new fence.
        bindNameInput();
        bindCancel();
        bindDelete(entity);
        bindSaveButton(entity);
        bindRadioGroup();
    }

    private void bindSaveButton(final FenceInfoEntity fence) {
        
        mSaveFence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                saveFence(fence);
            }
        });
    }

    /**
     * The circle is centered on the map target at the moment the radius is picked. saveFence reads
     * the target again when the user saves.
     */
    private void setRadius(int radius) {
        this.radius = radius;
        callback.drawCircle(map.getMapStatus().target, radius);
    }

    /**
     * fence is non-null here in practice, since resetForm hides the delete button for a new fence
     * and only an edit shows it.
     */
    private void showDeleteConfirm(final FenceInfoEntity fence) {
        SimpleMessageDialog dialog = new SimpleMessageDialog();
        dialog.setMessage(activity.getString(R.string.label_gps_map_delete_fence_dialog_message));
        dialog.setNegativeText(activity.getString(R.string.label_cancel));
        dialog.setPositiveText(activity.getString(R.string.label_action_confirm));
        dialog.setCancelableOnTouchOutside(false);

        dialog.setNegativeListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
            }
        });
        dialog.setPositiveListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                deleteFence(fence.getFenceId());
            }
        });
        ComponentUtils.showDialog(dialog, activity.getSupportFragmentManager(), TAG);
    }

    @Override
    protected void onRetry() {

    }

    /**
     * Both callbacks hide the progress dialog. Success requires the outer response and its data to
     * report success. Only then is the form detached and the fence list refreshed; any other
     * outcome shows a toast for the status code.
     */
    private void deleteFence(String fenceId) {
        activity.showProgressDialog(activity, true);
        mapController.requestDeleteFence(fenceId, new BaseApi.ResponseCallback<SimpleResponse>() {
            @Override
            public void onError2(int statusCode, Throwable error) {
                activity.hideLoading();
                ToastUtils.showErrorByCode(activity, statusCode);
            }

            @Override
            public void onResult(int statusCode, SimpleResponse response) {
                activity.hideLoading();
                if (response != null && response.isSuccess() && response.getData() != null
                        && response.getData().isSuccess()) {
                    String label = activity.getString(R.string.label_gps_map_fence_already_deleted);
                    ToastUtils.showMessage(activity, label);
                    detach();
                    callback.refreshFences();
                } else {
                    ToastUtils.showErrorByCode(activity, statusCode);
                }
            }
        });
    }

    /**
     * A fresh entity is built each time, and the fence id is copied only when editing, so a new
     * fence is sent without one. The position is the map target at save time, stored as strings. A
     * checked privacy box means private, matching show(), which checks it when the fence is not
     * public.
     */
    private void saveFence(FenceInfoEntity fence) {
        FenceInfoEntity newFence = new FenceInfoEntity();
        if (fence != null) {
            newFence.setFenceId(fence.getFenceId());
        }

        LatLng position = map.getMapStatus().target;
        newFence.setLat(String.valueOf(position.latitude));
        newFence.setLng(String.valueOf(position.longitude));
        newFence.setName(mInput.getText().toString());
        newFence.setRadius(radius);
        newFence.setPrivacy(mPrivate.isChecked());

        uploadFence(newFence);

    }

    /**
     * The marker image is positioned so that its bottom-center sits on the map's target screen
     * point. For example, a target at (540, 800) with a 60x80 bitmap gives leftMargin 510 and
     * topMargin 720. It uses the target point at construction time.
     */
    private void initMarker() {
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.icon_fence_selected);
        Point selectedPoint = map.getMapStatus().targetScreen;
        fenceMarker = new ImageView(activity);
        fenceMarker.setImageBitmap(icon.getBitmap());
        markerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        markerParams.leftMargin = selectedPoint.x - icon.getBitmap().getWidth() / 2;
        markerParams.topMargin = selectedPoint.y - icon.getBitmap().getHeight();
    }

    private void initRadiusIds() {
        radius100Id = mRadius100.getId();
        radius200Id = mRadius200.getId();
        radius500Id = mRadius500.getId();
        radius1000Id = mRadius1000.getId();
    }

    /**
     * A new fence and any radius outside the four offered values both fall back to 100.
     */
    private void selectRadius(FenceInfoEntity entity) {
        if (entity == null) {
            checkRadioById(radius100Id);
        } else {
            switch (entity.getRadius()) {
                case RADIUS_100:
                    checkRadioById(radius100Id);
                    break;

                case RADIUS_200:
                    checkRadioById(radius200Id);
                    break;

                case RADIUS_500:
                    checkRadioById(radius500Id);
                    break;

                case RADIUS_1000:
                    checkRadioById(radius1000Id);
                    break;

                default:
                    checkRadioById(radius100Id);
                    break;
            }
        }

    }

    /**
     * The height of contentView is known only after layout, so the padding is set in a one-shot
     * global-layout listener that removes itself first. The padding is the panel height plus 156dp
     * plus the container's bottom offset. For example, a 400px panel at density 3 with a 0 offset
     * gives 400 + 468 = 868.
     */
    private void adjustMapPadding() {
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                FenceEdit.this.mapContainer.setMapBottomPadding((int)(contentView.getHeight() + DimensionUtils.dpToPx(activity, 156.0f)
                        + FenceEdit.this.mapContainer.getBottomOffset()));
            }
        });
    }

    /**
     * Reverses what show() did: it leaves edit mode, shows the overlays again, removes the pinned
     * marker and has FenceHelper clear the circle, selection and editing flag.
     */
    private void clearMapState() {
        mapContainer.exitFenceEditMode();
        callback.setOverlayVisible(true);
        mapContainer.remove(fenceMarker);
        callback.resetMarkerIcon();
        callback.removeOverlay();
        callback.clearSelection();
        callback.setEditing(false);
    }

    /**
     * Defaults for a new fence: no name, the private box checked, 100 selected, the delete button
     * hidden and Save disabled and greyed.
     */
    private void resetForm() {
        radius = 0;
        mInput.setText("");
        mPrivate.setChecked(true);
        mRadius100.setChecked(true);
        mDeleteFence.setVisibility(View.GONE);
        mSaveFence.setEnabled(false);
        mSaveFence.setTextColor(activity.getResources().getColor(R.color.C6));
    }

    /**
     * Handled like a delete, except that when a response arrives without success, the server's own
     * message is shown. A null response falls back to a toast for the status code.
     */
    private void uploadFence(final FenceInfoEntity entity) {
        activity.showProgressDialog(activity, true);
        mapController.requestSaveFence(entity,
                        new BaseApi.ResponseCallback<SimpleResponse>() {
                            @Override
                            public void onError2(int statusCode, Throwable error) {
                                activity.hideLoading();
                                ToastUtils.showErrorByCode(activity, statusCode);
                            }

                            @Override
                            public void onResult(int statusCode, SimpleResponse response) {
                                activity.hideLoading();
                                if (response != null && response.isSuccess() && response.getData() != null
                                        && response.getData().isSuccess()) {
                                    String message = activity.getString(R.string.label_gps_map_fence_already_saved);
                                    ToastUtils.showMessage(activity, message);
                                    detach();
                                    callback.refreshFences();
                                } else if (response != null) {
                                    activity.showToast(response.getMessage());
                                } else {
                                    ToastUtils.showErrorByCode(activity, statusCode);
                                }
                            }
                        });
    }

    /**
     * Each id matches at most one of the four distinct button ids. Checking a button can fire the
     * group listener, which calls back here. That re-entry stops because checking an
     * already-checked button causes no change event.
     */
    private void checkRadioById(int id) {
        if (id == radius100Id) {
            mRadius100.setChecked(true);
            setRadius(RADIUS_100);
        }

        if (id == radius200Id) {
            mRadius200.setChecked(true);
            setRadius(RADIUS_200);
        }

        if (id == radius500Id) {
            mRadius500.setChecked(true);
            setRadius(RADIUS_500);
        }

        if (id == radius1000Id) {
            mRadius1000.setChecked(true);
            setRadius(RADIUS_1000);
        }
    }

    private void bindCancel() {
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	Analytics.onViewClicked(v);
                confirmExit();
            }

        });
    }

    private void bindDelete(final FenceInfoEntity fence) {
        mDeleteFence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	Analytics.onViewClicked(v);
                showDeleteConfirm(fence);
            }
        });
    }

    /**
     * The dialog is seeded with the current name. On confirm, Save is enabled only if the new name
     * is non-empty, and an empty name disables it again.
     */
    private void bindNameInput() {
        mInput.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                final InputDialog dialog = InputDialog.newInstance(mInput.getText().toString(),
                                                          activity.getString(R.string.label_gps_map_edit_fence_name_dialog_title),
                                                          activity.getString(R.string.label_gps_map_edit_fence_name_dialog_hint));
                dialog.setMaxLength(MAX_NAME_LENGTH);
                dialog.setSingleLine(true);
                dialog.setConfirmListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Analytics.onViewClicked(v);
                        String name = dialog.getInputText();
                        mInput.setText(name);
                        if (!TextUtils.isEmpty(name)) {
                            mSaveFence.setTextColor(activity.getResources().getColor(R.color.NC1));
                            mSaveFence.setEnabled(true);
                        } else {
                            mSaveFence.setTextColor(activity.getResources().getColor(R.color.C6));
                            mSaveFence.setEnabled(false);
                        }
                        dialog.dismissDialog();
                    }
                });
                dialog.setCancelListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Analytics.onViewClicked(v);
                        dialog.dismissDialog();
                    }
                });
                dialog.setPromptMessage(activity.getResources().getString(R.string.label_edit_fence_message));
                ComponentUtils.showDialog(dialog, activity.getSupportFragmentManager(), "InputDialog");
            }
        });
    }

    private void bindRadioGroup() {
        mRadiusGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                checkRadioById(checkedId);
            }
        });
    }

    /**
     * This method is public so that callers outside the form can ask to leave. If a dialog with
     * TAG is already showing, nothing happens. Choosing exit detaches without saving.
     */
    public void confirmExit() {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment == null || !fragment.isAdded()) {
            SimpleMessageDialog dialog = new SimpleMessageDialog();
            dialog.setMessage(activity.getString(R.string.label_gps_map_exit_edit_dialog_message));
            dialog.setNegativeText(activity.getString(R.string.label_gps_map_exit_edit_dialog_continue));
            dialog.setPositiveText(activity.getString(R.string.label_gps_map_exit_edit_dialog_exit));
            dialog.setCancelableOnTouchOutside(false);

            dialog.setNegativeListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                	Analytics.onViewClicked(v);
                }
            });
            dialog.setPositiveListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                	Analytics.onViewClicked(v);
                    detach();
                }
            });
            dialog.show(activity.getSupportFragmentManager(), TAG);
        }
    }

    /**
     * Runs the base detach first, then resets the form and restores the map. This path is shared
     * by exit, a successful save and a successful delete.
     */
    @Override
    public void detach() {
        super.detach();
        resetForm();
        clearMapState();
    }

    /**
     * Returns 0 after a reset until a radius is selected.
     */
    public int getRadius() {
        return radius;
    }
}
