/*
 * Shows the remote truck-camera screen for one truck: it checks whether the truck is entitled to
 * the camera, lets the user request road and/or cab photos, tracks each pending capture until the
 * server reports a result, and lists the latest captured and event photos as thumbnails. On
 * create, a request chain runs loadProductType, then loadDeviceInfo, then refreshView; refreshView
 * either shows the normal view and starts capture or polling, or shows the no-camera view. Capture
 * state lives in a local cache keyed by truck id: requestTakePhoto stores pending rows, progress
 * polling through PhotoHandler updates them every ten seconds, and refreshTakingStatus and
 * showThumbnails redraw the screen from those rows. Event photos are fetched from the server on
 * every resume and are shown without being cached.
 */
package com.bratavik.android.truck.manager.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.common.WeakHandler;
import app.monitor.Analytics;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.RemoteCameraApi;
import com.bratavik.android.truck.manager.api2.TruckRequests;
import com.bratavik.android.truck.manager.database.OrmDBHelper;
import com.bratavik.android.truck.manager.database.SmartEyeCacheHelper;
import com.bratavik.android.truck.manager.database.SmartEyeImage;
import com.bratavik.android.truck.manager.entity.SearchPhotoInfoEntity;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.util.AppNavigator;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.util.ViewUtils;
import com.bratavik.android.truck.manager.net.entity.GSPTruckProduceTypeResponse;
import com.bratavik.android.truck.manager.net.entity.GSPTruckProductTypeEntity;
import com.bratavik.android.truck.manager.net.entity.TruckDeviceInfoEntity;
import com.bratavik.android.truck.manager.net.entity.TruckDeviceResponse;
import com.bratavik.android.truck.manager.net.entity.TruckProductTypeEntity;
import com.bratavik.android.truck.manager.net.entity.smarteye.ChannelEntity;
import com.bratavik.android.truck.manager.net.entity.smarteye.PhotoProgressChannelEntity;
import com.bratavik.android.truck.manager.net.entity.smarteye.SmartEyePhotoEntity;
import com.bratavik.android.truck.manager.net.entity.smarteye.SmartEyePhotoListResponse;
import com.bratavik.android.truck.manager.net.entity.smarteye.SmartParamsEntity;
import com.bratavik.android.truck.manager.net.entity.smarteye.TruckChannelEntity;
import com.bratavik.android.truck.manager.net.entity.smarteye.TruckChannelListResponse;
import com.bratavik.android.truck.manager.net.entity.smarteye.TruckProgressChannelListResponse;
import com.bratavik.android.truck.manager.view.SmartEyeMenuDialog;
import com.bratavik.android.truck.manager.view.SmartEyeThumbnailItemView;
import com.bratavik.android.truck.manager.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class SmartEyeActivity extends BaseActivity {
    private final static String TAG = "SmartEyeActivity";
    /**
     * Channel ids used in capture requests, cached rows and the status views; any id other than
     * CHANNEL_CAB is drawn in the road area.
     */
    public static final int CHANNEL_CAB = 1;
    public static final int CHANNEL_ROAD = 2;
    public static final String EXTRA_TRUCK_ID = "truck_id";
    public static final String EXTRA_CHANNEL_ID = "channel_id";
    public static final String EXTRA_IS_FROM_WEB = "is_from_web";
    /**
     * Page request for event photos: first page, four items, matching the four cells
     * ThumbnailAdapter can show.
     */
    private static final int PAGE_NUMBER_FIRST = 1;
    private static final int PAGE_SIZE = 4; // 显示4个缩略图
    /**
     * Sent as the event-type flag when searching for event photos, so the search returns event
     * pictures rather than plain captures.
     */
    public static final int EVENT_CHANNEL_ID = 1;
    /**
     * Delay between progress polls, 10 * 1000 = 10,000 ms.
     */
    public static final long PROGRESS_POLL_DELAY_MILLIS = 10 * 1000;

    @BindView(R.id.taking_picture_layout)
    LinearLayout mTakingLayout;
    @BindView(R.id.normal_view)
    ScrollView mNormalView;
    @BindView(R.id.simple_text_tip)
    TextView mSimpleTip;
    @BindView(R.id.goto_buy_text_tip)
    TextView mGotoBuyTip;
    @BindView(R.id.cab_status_icon)
    ImageView mCabIconStatus;
    @BindView(R.id.road_status_icon)
    ImageView mRoadIconStatus;
    @BindView(R.id.cab_status_tip)
    TextView mCabStatusTip;
    @BindView(R.id.road_status_tip)
    TextView mRoadStatusTip;
    @BindView(R.id.show_thumbnail_layout)
    GridView mThumbnailGridView;
    @BindView(R.id.btn_view_pictures)
    TextView mViewPictureBtn;
    @BindView(R.id.btn_take_picture)
    ImageView mTakePictureBtn;
    @BindView(R.id.btn_goto_mall)
    TextView mGotoMall;
    @BindView(R.id.no_thumbnail_layout)
    LinearLayout mNoThumbnailLayout;
    @BindView(R.id.no_smart_eye_view)
    RelativeLayout mNoSmartEyeView;
    @BindView(R.id.taking_tip)
    TextView mTakingPhotoTip;
    @BindView(R.id.road_animation_tip_layout)
    RelativeLayout mRoadAnimationLayout;
    @BindView(R.id.cab_animation_tip_layout)
    RelativeLayout mCabAnimationLayout;
    @BindView(R.id.event_no_thumbnail_layout)
    LinearLayout mEventNoThumbnailLayout;
    @BindView(R.id.show_event_thumbnail_layout)
    GridView mEventThumbnailGridView;
    @BindView(R.id.event_btn_view_pictures)
    TextView mEventViewPictureBtn;

    private String mTruckId;
    private AnimationDrawable mRoadAnimation;
    private AnimationDrawable mCabAnimation;
    private ThumbnailAdapter mThumbnailAdapter;
    private ThumbnailAdapter mEventAdapter;
    /**
     * Both entitlement flags start true and are reset to true before each check, so a failed check
     * leaves the page usable; refreshView shows the normal view only when both are still true.
     */
    private boolean mHasProfessionalEdition = true; // 默认是专业版
    private boolean mHasSmartEye = true;// 判断是否有激活的智能眼
    /**
     * Channel to capture automatically; read from the intent only when mFromWeb is true, with
     * CHANNEL_ROAD as the default.
     */
    private int mChannelId;
    private boolean mFromWeb;

    private TitleBar mTitleBar;
    /**
     * Drives the progress poll loop; every scheduled poll is a delayed MSG_PHOTO_PROGRESS message
     * on this handler.
     */
    private PhotoHandler mHandler = new PhotoHandler(this);
    /**
     * Lets onResume skip reloading thumbnails on the first resume, because the onCreate request
     * chain reloads them through refreshView.
     */
    private boolean mFirstResume = true;

    /**
     * Turns a delayed MSG_PHOTO_PROGRESS into a progress request for the ids still marked as
     * capturing in the cache; the ids are read at delivery time, not when the message was sent.
     */
    private static class PhotoHandler extends WeakHandler<SmartEyeActivity> {
        public static final int MSG_PHOTO_PROGRESS = 0x01; // 拍照进度轮询

        PhotoHandler(SmartEyeActivity owner) {
            super(owner);
        }

        @Override
        protected void dispatchMessage(SmartEyeActivity owner, Message msg) {
            // Skips the poll when the owner is null and ignores any other message code.
            if (owner != null && msg.what == MSG_PHOTO_PROGRESS) {
                owner.requestProgress(owner.getPhotoGraphingMessageIds());
            }
        }
    }

    /**
     * Grid adapter over a copy of the given images that exposes at most four items, so the grid
     * shows only the first entries of the list.
     */
    private static class ThumbnailAdapter extends BaseAdapter {
        private static final int MAX_DISPLAY_COUNT = 4; // 显示4个缩略图
        private Context mContext;
        private List<SmartEyeImage> mImages = new ArrayList<>();

        ThumbnailAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public int getCount() {
            // Caps the count: 6 images give 4 cells, 3 images give 3 cells, an empty list gives 0.
            return mImages.size() <= MAX_DISPLAY_COUNT ? mImages.size() : MAX_DISPLAY_COUNT;
        }

        @Override
        public SmartEyeImage getItem(int position) {
            return mImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A recycled cell is reused as is; only a new one is inflated, and it is inflated
                // without a parent.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.smart_eye_thumbnail_grid_item, null);
            }
            SmartEyeThumbnailItemView itemView = ViewUtils.findView(convertView, R.id.thumbnail_view);
            SmartEyeImage image = getItem(position);
            // A null entry leaves the cell with whatever thumbnail it showed before.
            if (image != null) {
                itemView.loadThumbnail(image.getImageUrl());
                itemView.setRead(image.isHasRead());
            }
            return convertView;
        }

        /**
         * Replaces the contents rather than appending; a null list empties the grid.
         * notifyDataSetChanged makes the grid redraw.
         */
        public void setImages(List<SmartEyeImage> images) {
            mImages.clear();
            if (images != null) {
                mImages.addAll(images);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Routes the four bound buttons; the analytics call at the end runs for every click, including
     * the ones with no action.
     */
    @OnClick({R.id.btn_take_picture, R.id.btn_view_pictures, R.id.goto_buy_text_tip, R.id.event_btn_view_pictures})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_take_picture:
                // One list is made per tap on the take-picture button and handed to whichever
                // dialog option is chosen; the both option sends road first, then cab.
                final List<Integer> list = new ArrayList<>();
                SmartEyeMenuDialog dialog = new SmartEyeMenuDialog();
                dialog.setOnBothClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.onViewClicked(v);
                        list.add(CHANNEL_ROAD);
                        list.add(CHANNEL_CAB);
                        requestTakePhoto(list);
                    }
                });
                dialog.setOnRoadClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.onViewClicked(v);
                        list.add(CHANNEL_ROAD);
                        requestTakePhoto(list);
                    }
                });
                dialog.setOnCabClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.onViewClicked(v);
                        list.add(CHANNEL_CAB);
                        requestTakePhoto(list);
                    }
                });
                dialog.show(getFragmentManager(), TAG);
                break;
            case R.id.btn_view_pictures:
                // The trailing argument selects the photo list to open: 0 for captured photos, 1
                // for event photos.
                AppNavigator.openSmartEyePhotoList(this, mTruckId, 0);
                break;
            case R.id.event_btn_view_pictures:
                AppNavigator.openSmartEyePhotoList(this, mTruckId, 1);
                break;
            case R.id.goto_buy_text_tip:
                // The professional-edition check comes first, so when both entitlements are
                // missing only the first page opens; with both present the tap does nothing.
                if (!mHasProfessionalEdition) {
                    AppNavigator.openInnerWebPage(this, 308, 300);
                } else if (!mHasSmartEye) {
                    AppNavigator.openInnerWebPage(this, 353, 300);
                }
                break;
            default:
                break;
        }
        Analytics.onViewClicked(v);
    }

    @Override
    public void onBackPressed() {
        Analytics.reportBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onEventMainThread(TitleHolder titleHolder) {
        // Any TitleHolder event handled here closes this screen.
        handleEventOnce(titleHolder);
        finish();
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.label_truck_camera);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_eye_activity);
        // Views must be bound before initThumbnailGrids and the request chain below touch them.
        ButterKnife.bind(this);
        mTitleBar = TitleBar.from(this);
        mTitleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                SmartEyeActivity.this.onBackPressed();
            }
        });
        // 顶部title
        mTitleBar.setTitle(getString(R.string.label_truck_camera), TitleBar.POS_MIDDLE);

        initThumbnailGrids();

        // A missing or empty truck id leaves the screen as laid out: no loading dialog, no
        // entitlement check and no capture state.
        Intent intent = getIntent();
        if (intent != null) {
            try {
                //TODO:TruckId为空时应该做一些特殊处理
                mTruckId = intent.getStringExtra(EXTRA_TRUCK_ID);
                // channel_id根据mFromWeb字段调整逻辑，仅在mFromWeb字段为true时候，才获取channel_id字段的值，否则不获取
                mFromWeb = intent.getBooleanExtra(EXTRA_IS_FROM_WEB, false);
                if (mFromWeb) {
                    mChannelId = intent.getIntExtra(EXTRA_CHANNEL_ID, CHANNEL_ROAD);
                }
            } catch (Exception e) {
                // 处理智能眼时，mTruckId不可能为空，这里mTruckId为空，刷新页面时就有错
            }
        }
        if (!TextUtils.isEmpty(mTruckId)) {
            // The dialog stays up until refreshView calls hideLoading at the end of the
            // entitlement chain.
            showProgressDialog(this, true);
            loadProductType(mTruckId);
            // Draws the cached capture state at once, before the entitlement checks finish.
            refreshTakingStatus();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // 页面请求在每次onCreate中，即时的数据（如车辆是否有智能眼等权限数据）在onResume中，thumbnail重新获取
        if (!mFirstResume && mHasSmartEye && mHasProfessionalEdition) {
            showThumbnails();
        }
        mFirstResume = false;
        // Event photos are requested on every resume, including the first.
        requestEventPhotos();
    }

    @Override
    public void onDestroy() {
        // Drops any pending poll so no progress request is made after the screen is destroyed.
        mHandler.removeMessages(PhotoHandler.MSG_PHOTO_PROGRESS);
        super.onDestroy();
    }

    /**
     * Second step of the entitlement chain: takes hasSmartEye from the first device entry and then
     * calls refreshView. On error, or when the response fails or has no entries, the flag stays
     * true.
     */
    private void loadDeviceInfo(String truckId) {
        mHasSmartEye = true;
        TruckRequests.getDeviceByTruck(this, truckId, new BaseApi.ResponseCallback<TruckDeviceResponse>() {
            @Override
            public void onError2(int requestId, Throwable error) {
                // 检验失败，默认权限有效，跳转刷新页面
                refreshView();
            }

            @Override
            public void onResult(int requestId, TruckDeviceResponse response) {
                // Once the page is destroyed (isActive() is true), the result is dropped.
                if (isActive()) {
                    return;
                }
                if (response != null && response.isSuccess()) {
                    List<TruckDeviceInfoEntity> infoEntities = response.getData();
                    if (infoEntities.size() > 0) {
                        TruckDeviceInfoEntity infoEntity = infoEntities.get(0);
                        mHasSmartEye = infoEntity.hasSmartEye();
                    }
                }
                refreshView();
            }
        });
    }

    /**
     * First step of the entitlement chain: takes the edition from the first product-type entry,
     * then always moves on to loadDeviceInfo, on success, on failure and on error alike.
     */
    private void loadProductType(String truckId) {
        List<String> truckIds = new ArrayList<>();
        truckIds.add(truckId);
        mHasProfessionalEdition = true;
        TruckRequests.getGspTrialEndtime(this, truckIds, new BaseApi.ResponseCallback<GSPTruckProduceTypeResponse>() {
            @Override
            public void onError2(int requestId, Throwable error) {
                // 检验失败，默认权限有效，跳转刷新页面
                loadDeviceInfo(mTruckId);
            }

            @Override
            public void onResult(int requestId, GSPTruckProduceTypeResponse response) {
                // Once the page is destroyed (isActive() is true), the chain stops here and device
                // info is not loaded.
                if (isActive()) {
                    return;
                }
                if (response != null && response.isSuccess()) {
                    List<GSPTruckProductTypeEntity> typeEntities = response.getData();
                    if (typeEntities.size() > 0) {
                        TruckProductTypeEntity typeEntity = typeEntities.get(0);
                        mHasProfessionalEdition = typeEntity.isProfessionalEdition();
                    }
                }
                // Uses the stored truck id rather than the argument; onCreate passes the same
                // value.
                loadDeviceInfo(mTruckId);
            }
        });
    }

    /**
     * Rebuilds the capture-status area from the newest cached rows. Both channel areas are hidden
     * first, then only the channels present in the rows are shown again. If any row has status 0
     * the capturing tip shows and the take-picture button is disabled. Example: road status 1 and
     * cab status 0 show both areas, with road marked done, the tip visible and the button
     * disabled. With no rows the ready tip shows instead.
     */
    private void refreshTakingStatus() {
        List<SmartEyeImage> imageList = getNewestImages();
        if (imageList != null && imageList.size() != 0) {
            mSimpleTip.setVisibility(View.GONE);
            mTakingLayout.setVisibility(View.VISIBLE);
            setAnimationLayoutVisibility(CHANNEL_ROAD, View.GONE);
            setAnimationLayoutVisibility(CHANNEL_CAB, View.GONE);
            boolean isTaking = false;
            // 如果一个是拍照中的，把其他拍照成功的状态也同时刷新
            for (SmartEyeImage image : imageList) {
                setAnimationLayoutVisibility(image.getChannelId(), View.VISIBLE);
                updateChannelStatus(image.getChannelId(), image.getStatus());
                if (image.getStatus() == 0) {
                    isTaking = true;
                }
            }
            if (isTaking) {
                mTakingPhotoTip.setVisibility(View.VISIBLE);
                mTakePictureBtn.setEnabled(false);
                mTakePictureBtn.setClickable(false);
            } else {
                mTakingPhotoTip.setVisibility(View.GONE);
                mTakePictureBtn.setEnabled(true);
                mTakePictureBtn.setClickable(true);
            }
        } else {
            showReadyTip();
        }
    }

    @Nullable
    private List<SmartEyeImage> getNewestImages() {
        // Returns null instead of reading the cache while isActive() returns true;
        // refreshTakingStatus then shows the ready tip.
        return isActive() ? null : SmartEyeCacheHelper.getNewestSmartEyeImage(this, getDbHelper(), mTruckId);
    }

    /**
     * Creates both grid adapters and their tap handlers; must run before anything calls
     * showThumbnails or showEventThumbnails, which use the adapters.
     */
    private void initThumbnailGrids() {
        mThumbnailAdapter = new ThumbnailAdapter(this);
        mThumbnailGridView.setAdapter(mThumbnailAdapter);
        mThumbnailGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Analytics.onItemViewClicked(parent, view, position, id);

                SmartEyeImage image = (SmartEyeImage) parent.getAdapter().getItem(position);
                if (null == image) {
                    return;
                }
                // Marks the photo read both in the cache and on the tapped cell, so the cell
                // updates without waiting for the next reload.
                SmartEyeCacheHelper.updateReadStatus(getDbHelper(), image.getImageUrl(), true);
                SmartEyeThumbnailItemView eyeThumbnailItemView = ViewUtils.findView(view, R.id.thumbnail_view);
                eyeThumbnailItemView.setRead(true);
                int channelId = image.getChannelId();

                SmartParamsEntity smartEyeEntity = new SmartParamsEntity();
                // The preview receives one URL, in the cab or road slot chosen by the photo's
                // channel; any id other than CHANNEL_CAB goes to the road slot.
                if (channelId == CHANNEL_CAB) {
                    smartEyeEntity.setCabUrl(image.getImageUrl());
                } else {
                    smartEyeEntity.setRoadUrl(image.getImageUrl());
                }
                smartEyeEntity.setPicLat(image.getLatitude());
                smartEyeEntity.setPicLng(image.getLongitude());

                AppNavigator.openSmartEyePreview(SmartEyeActivity.this, smartEyeEntity);
            }
        });

        mEventAdapter = new ThumbnailAdapter(this);
        mEventThumbnailGridView.setAdapter(mEventAdapter);
        // Event photos are not kept in the cache, so tapping one only opens the preview and
        // records no read state.
        mEventThumbnailGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Analytics.onItemViewClicked(parent, view, position, id);

                SmartEyeImage image = (SmartEyeImage) parent.getAdapter().getItem(position);
                if (null == image) {
                    return;
                }
                int channelId = image.getChannelId();
                SmartParamsEntity smartEyeEntity = new SmartParamsEntity();
                if (channelId == CHANNEL_CAB) {
                    smartEyeEntity.setCabUrl(image.getImageUrl());
                } else {
                    smartEyeEntity.setRoadUrl(image.getImageUrl());
                }
                smartEyeEntity.setPicLng(image.getLongitude());
                smartEyeEntity.setPicLat(image.getLatitude());

                AppNavigator.openSmartEyePreview(SmartEyeActivity.this, smartEyeEntity);
            }
        });
    }

    /**
     * 响应拍照进度查询
     *
     * @param response 响应
     */
    private void handleProgressResponse(TruckProgressChannelListResponse response) {
        // Schedules the next poll before looking at the result. A failed or empty response
        // therefore keeps polling, and the remove call below cancels this poll again once no
        // channel is still capturing.
        scheduleProgressPoll();
        if (response != null && response.isSuccess()) {
            List<TruckChannelEntity<PhotoProgressChannelEntity>> entityList = response.getData();
            // Only the first truck entry is read.
            if (entityList.size() > 0) { // 目前只查一辆车
                TruckChannelEntity<PhotoProgressChannelEntity> entity = entityList.get(0);
                List<PhotoProgressChannelEntity> channelList = entity.getChannelInfoEntityList();
                boolean isTakingPicture = false;
                for (PhotoProgressChannelEntity channelEntity : channelList) {
                    SmartEyeImage image = new SmartEyeImage();
                    image.setMessageId(channelEntity.getMsgId());
                    image.setTruckId(mTruckId);
                    image.setChannelId(channelEntity.getChannelId());
                    image.setStatus(channelEntity.getStatus());
                    image.setLatitude(channelEntity.getLatitude());
                    image.setLongitude(channelEntity.getLongtidue());
                    image.setImageUrl(channelEntity.getPhotoUrl());
                    image.setHasRead(false);
                    image.setNewest(true);

                    int status = image.getStatus();
                    if (status == 0) {
                        isTakingPicture = true;
                    } else {
                        // Cache writes and redraws are skipped while isActive() returns true, but
                        // the status check still runs so the polling decision is made.
                        if (!isActive()) {
                            SmartEyeCacheHelper.createOrUpdateDB(this, getDbHelper(), image);
                            refreshTakingStatus();
                            if (status == 1) {
                                showThumbnails();
                            }
                        }
                    }
                }
                // Example: road reports 1 and cab reports 0, so polling goes on; once both report
                // 1 or -1, the pending poll is removed and the loop ends.
                if (!isTakingPicture) {
                    mHandler.removeMessages(PhotoHandler.MSG_PHOTO_PROGRESS);
                }
            }
        }
    }

    /**
     * Handles the reply to a capture request. A null reply, a failed reply, no truck entry, a
     * non-zero auth status or an empty channel list each shows a toast and returns before the
     * cache is touched. Otherwise each returned channel is stored as a newest row with status 0
     * and its message id, the screen is redrawn, and polling starts if any row is still capturing.
     */
    private void handleChannelResponse(TruckChannelListResponse response) {
        if (response == null) {
            ToastUtils.showNoDataError(this);
            return;
        }
        if (!response.isSuccess()) {
            showErrorToast(response.getMessage(), response.getCode());
            return;
        }
        List<TruckChannelEntity<ChannelEntity>> channelList = response.getData();
        if (channelList.size() <= 0) {
            ToastUtils.showNoDataError(this);
            return;
        }
        TruckChannelEntity<ChannelEntity> entity = channelList.get(0);
        if (entity.getAuthStatus() != 0) {
            showErrorToast(entity.getAuthMessage(), response.getCode());
            return;
        }
        // Request taking success
        if (entity.getChannelInfoEntityList().size() == 0) {
            ToastUtils.showNoDataError(this);
            return;
        }
        OrmDBHelper dbHelper = getDbHelper();
        if (!isActive()) {
            //重置当前车辆的所有是否最新和是否已读状态，以避免脏数据
            SmartEyeCacheHelper.resetAllNewestAndReadStatus(this, dbHelper.getSmartEyeDao(), mTruckId);
        }
        for (ChannelEntity channelEntity : entity.getChannelInfoEntityList()) {
            SmartEyeImage image = new SmartEyeImage();
            image.setMessageId(channelEntity.getMsgId());
            image.setTruckId(mTruckId);
            image.setChannelId(channelEntity.getChannelId());
            // Each new row starts at status 0; the progress poll later changes it to 1 or -1 by
            // message id.
            image.setStatus(0);
            image.setNewest(true);
            if (!isActive()) {
                SmartEyeCacheHelper.createOrUpdateDB(this, dbHelper, image);
            }
        }
        if (!isActive()) {
            showThumbnails();
            refreshTakingStatus();
            List<Long> ids = getPhotoGraphingMessageIds();
            if (ids.size() > 0) {
                scheduleProgressPoll();
            }
        }
    }

    /**
     * Returns the message ids of this truck's cached rows that are still capturing; the list is
     * empty, never null, when none are pending.
     */
    private List<Long> getPhotoGraphingMessageIds() {
        List<Long> messageIds = new ArrayList<>();
        List<SmartEyeImage> list = SmartEyeCacheHelper.getPhotoGraphingData(this, getDbHelper(), mTruckId);
        for (SmartEyeImage image : list) {
            messageIds.add(image.getMessageId());
        }
        return messageIds;
    }

    private List<SmartEyeImage> getSuccessfulPhotos() {
        return SmartEyeCacheHelper.getPhotoGraphSuccessfulData(this, getDbHelper(), mTruckId);
    }

    /**
     * 请求拍照进度
     */
    private void requestProgress(List<Long> ids) {
        // An empty id list stops here without scheduling another poll, which ends the loop when
        // nothing is pending.
        if (ids == null || ids.size() <= 0) {
            return;
        }
        RemoteCameraApi.getProgress(this, ids,
                new BaseApi.ResponseCallback<TruckProgressChannelListResponse>() {
                    @Override
                    public void onError2(int requestId, Throwable error) {
                        // A network error keeps the loop alive by retrying after the normal delay.
                        scheduleProgressPoll();
                    }

                    @Override
                    public void onResult(int requestId, TruckProgressChannelListResponse response) {
                        handleProgressResponse(response);
                    }
                });
    }

    /**
     * Last step of the entitlement chain; closes the loading dialog opened in onCreate. When both
     * flags are true it shows the normal view, reloads thumbnails and starts a capture or polling.
     * Otherwise it disables both view-pictures buttons and switches to the no-camera view.
     */
    private void refreshView() {
        hideLoading();
        // 判断是否过期，过期时底部灰显2个按键
        if (mHasProfessionalEdition && mHasSmartEye) {
            mNormalView.setVisibility(View.VISIBLE);
            showThumbnails();
            List<Long> ids = getPhotoGraphingMessageIds();
            // An entry from the web auto-captures on the requested channel, but only when nothing
            // is still pending. Otherwise polling resumes for the pending capture.
            if (mFromWeb) {
                // 从Web页跳转过来时，仅在没有拍照进度时才自动拍摄
                if (ids == null || ids.size() == 0){
                    List<Integer> list = new ArrayList<>();
                    list.add(mChannelId);
                    // 如果有mChannelId这个标识，代表是从web页跳转过来进行直接拍摄的，这里做自动拍摄
                    requestTakePhoto(list);
                } else {
                    // Pending captures found in the cache on open are polled instead of starting a
                    // new capture.
                    requestProgress(ids);
                }
            } else {
                requestProgress(ids);
            }
        } else {
            mViewPictureBtn.setEnabled(false);
            mEventViewPictureBtn.setEnabled(false);
            showNoSmartEyeView();
        }
    }

    /**
     * Disables the take-picture button while the request is in flight and shows a blocking loading
     * dialog.
     */
    private void requestTakePhoto(List<Integer> list) {
        showProgressDialog(this, true);
        mTakePictureBtn.setEnabled(false);
        RemoteCameraApi.photograph(this, mTruckId, list,
                new BaseApi.ResponseCallback<TruckChannelListResponse>() {
                    @Override
                    public void onError2(int requestId, Throwable error) {
                        mTakePictureBtn.setEnabled(true);
                        hideLoading();
                        ToastUtils.showErrorByCode(SmartEyeActivity.this, requestId);
                    }

                    @Override
                    public void onResult(int requestId, TruckChannelListResponse response) {
                        // The button is re-enabled before handleChannelResponse, so
                        // refreshTakingStatus inside it can disable it again when a capture is
                        // still pending.
                        mTakePictureBtn.setEnabled(true);
                        handleChannelResponse(response);
                        hideLoading();
                    }
                });
    }

    /**
     * Schedule to poll photo progress later.
     *
     * @see #PROGRESS_POLL_DELAY_MILLIS
     */
    private void scheduleProgressPoll() {
        // Poll again after 10 seconds
        Message message = mHandler.obtainMessage(PhotoHandler.MSG_PHOTO_PROGRESS);
        // Sending several times queues several polls. The remove call in handleProgressResponse
        // clears all of them at once.
        mHandler.sendMessageDelayed(message, PROGRESS_POLL_DELAY_MILLIS);
    }

    private void setTipText(String text, int colorId, int sizeId) {
        mSimpleTip.setText(text);
        mSimpleTip.setTextColor(getResources().getColor(colorId));
        // The dimension is applied in pixels, as returned by getDimensionPixelSize, so it is not
        // scaled again.
        mSimpleTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(sizeId));
    }

    /**
     * 更新车辆状态
     * @param channelId 1-车内，2-车外
     * @param status -1 失败，0-拍摄中，1-成功（车内车外主要是显示的文字区分）
     */
    private void updateChannelStatus(int channelId, int status) {
        // Both channels follow the same pattern. Status 0 restarts a stopped animation, or loads a
        // new animation drawable when there is none or one is already running. Statuses -1 and 1
        // stop and drop the animation before setting a fixed icon. Any other status leaves the
        // views unchanged.
        if (channelId == CHANNEL_CAB) {
            switch (status) {
                case 0:
                    if (mCabAnimation != null && !mCabAnimation.isRunning()) {
                        mCabAnimation.start();
                    } else {
                        mCabIconStatus.setImageResource(R.drawable.taking_picture_loading_animation);
                        // The cast assumes the loading resource inflates to an AnimationDrawable;
                        // the reference is kept so later calls can stop it.
                        mCabAnimation = (AnimationDrawable) mCabIconStatus.getDrawable();
                        mCabAnimation.start();
                    }
                    mCabStatusTip.setText(R.string.label_taking_cab_picture);
                    break;
                case -1:
                    if (mCabAnimation != null) {
                        mCabAnimation.stop();
                        mCabAnimation = null;
                    }
                    mCabIconStatus.setImageResource(R.drawable.take_photo_fail);
                    mCabStatusTip.setText(R.string.label_take_cab_picture_failed_tip);
                    break;
                case 1:
                    if (mCabAnimation != null) {
                        mCabAnimation.stop();
                        mCabAnimation = null;
                    }
                    mCabIconStatus.setImageResource(R.drawable.take_photo_success);
                    mCabStatusTip.setText(R.string.label_take_cab_picture_done_tip);
                    break;
            }
        } else { //CHANNEL_ROAD
            switch (status) {
                case 0:
                    if (mRoadAnimation != null && !mRoadAnimation.isRunning()) {
                        mRoadAnimation.start();
                    } else {
                        mRoadIconStatus.setImageResource(R.drawable.taking_picture_loading_animation);
                        mRoadAnimation = (AnimationDrawable) mRoadIconStatus.getDrawable();
                        mRoadAnimation.start();
                    }
                    mRoadStatusTip.setText(R.string.label_taking_road_picture);
                    break;
                case -1:
                    if (mRoadAnimation != null) {
                        mRoadAnimation.stop();
                        mRoadAnimation = null;
                    }
                    mRoadIconStatus.setImageResource(R.drawable.take_photo_fail);
                    mRoadStatusTip.setText(R.string.label_take_road_picture_failed_tip);
                    break;
                case 1:
                    if (mRoadAnimation != null) {
                        mRoadAnimation.stop();
                        mRoadAnimation = null;
                    }
                    mRoadIconStatus.setImageResource(R.drawable.take_photo_success);
                    mRoadStatusTip.setText(R.string.label_take_road_picture_done_tip);
                    break;
            }
        }
    }

    /**
     * Any channel id other than CHANNEL_CAB switches the road area.
     */
    private void setAnimationLayoutVisibility(int channelId, int visibility) {
        if (channelId == CHANNEL_CAB) {
            mCabAnimationLayout.setVisibility(visibility);
        } else {
            mRoadAnimationLayout.setVisibility(visibility);
        }
    }

    /**
     * Converts server event photos into uncached image objects for the event grid. They are marked
     * read so no unread mark appears. A null or empty list swaps the grid for the empty layout.
     */
    private void showEventThumbnails(List<SmartEyePhotoEntity> entityList) {
        if (entityList != null && entityList.size() > 0) {
            List<SmartEyeImage> images = new ArrayList<>();
            for (SmartEyePhotoEntity entity : entityList) {
                SmartEyeImage image = new SmartEyeImage();
                image.setTruckId(entity.getTruckId());
                image.setImageUrl(entity.getFilePath());
                image.setLatitude(entity.getLat());
                image.setLongitude(entity.getLng());
                image.setAddress(entity.getAddress());
                image.setHasRead(true);
                images.add(image);
            }
            mEventAdapter.setImages(images);
            mEventNoThumbnailLayout.setVisibility(View.GONE);
            mEventThumbnailGridView.setVisibility(View.VISIBLE);
        } else {
            mEventThumbnailGridView.setVisibility(View.GONE);
            mEventNoThumbnailLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switches to the no-camera view. It changes the title, hides the normal view, points the mall
     * button at an in-app page and disables capturing and both photo-list buttons. The go-to-buy
     * tip is shown so onClick can open the matching purchase page.
     */
    private void showNoSmartEyeView() {
        mTitleBar.setTitle(getString(R.string.label_product_off_loading), TitleBar.POS_MIDDLE);
        mNormalView.setVisibility(View.GONE);
        mNoSmartEyeView.setVisibility(View.VISIBLE);
        mGotoMall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                AppNavigator.openInnerWebPage(SmartEyeActivity.this, 1, 300);
            }
        });
        mTakePictureBtn.setEnabled(false);
        mTakePictureBtn.setClickable(false);
        // 隐藏原来的两个状态展示区
        mSimpleTip.setVisibility(View.VISIBLE);
        mGotoBuyTip.setVisibility(View.VISIBLE);
        mTakingLayout.setVisibility(View.GONE);
        setTipText(getString(R.string.label_goto_buy_smart_eye_tip), R.color.text_color_take_pictures_tip, R.dimen.font_size_A2);
        mViewPictureBtn.setEnabled(false);
        mEventViewPictureBtn.setEnabled(false);
    }

    /**
     * Idle state: capturing is allowed and the single tip line replaces the per-channel status
     * area.
     */
    private void showReadyTip() {
        mTakePictureBtn.setEnabled(true);
        mTakePictureBtn.setClickable(true);
        // 底部单个字
        mSimpleTip.setVisibility(View.VISIBLE);
        mGotoBuyTip.setVisibility(View.GONE);
        mTakingLayout.setVisibility(View.GONE);
        setTipText(getString(R.string.label_take_picture_ready_tip), R.color.text_color_take_pictures_tip, R.dimen.font_size_A3);
    }

    /**
     * Fills the main grid from the cached rows of this truck that ended in success, showing at
     * most four. With none it shows the empty layout instead.
     */
    private void showThumbnails() {
        List<SmartEyeImage> images = getSuccessfulPhotos();
        if (images.size() > 0) {
            mThumbnailAdapter.setImages(images);
            mNoThumbnailLayout.setVisibility(View.GONE);
            mThumbnailGridView.setVisibility(View.VISIBLE);
        } else {
            mThumbnailGridView.setVisibility(View.GONE);
            mNoThumbnailLayout.setVisibility(View.VISIBLE);
        }
    }

    private void requestEventPhotos() {
        // No request is sent while isActive() returns true.
        if (isActive()) {
            return;
        }
        SearchPhotoInfoEntity entity = new SearchPhotoInfoEntity();
        entity.setTruckId(mTruckId);
        // Zero is passed for both time bounds, and null for the channel and event type, so the
        // search is not narrowed by these fields; the page size is four.
        entity.setFromTime(0L);
        entity.setToTime(0L);
        entity.setChannelId(null);
        entity.setIsEventType(EVENT_CHANNEL_ID);
        entity.setEventTypeId(null);
        RemoteCameraApi.searchPicture(this, entity, new BaseApi.PageParams(PAGE_NUMBER_FIRST, PAGE_SIZE),
                new BaseApi.ResponseCallback<SmartEyePhotoListResponse>() {

                    @Override
                    public void onResult(int requestId, SmartEyePhotoListResponse response) {
                        // Only a successful response changes the grid; a failure or an error keeps
                        // what was shown before.
                        if (response != null && response.isSuccess()) {
                            showEventThumbnails(response.getData());
                        }
                    }

                    @Override
                    public void onError2(int requestId, Throwable error) {
                    }
                });
    }

    /**
     * 进入智能眼页面, 传EXTRA参数
     *
     * @param context   上下文
     * @param truckId   车辆ID
     * @param channelId 拍摄通道, 仅在fromWeb为true时使用, 具体看CHANNEL_CAB ,CHANNEL_ROAD参数
     * @param fromWeb   是否是Web页过来的
     */
    public static void start(Context context, String truckId, Integer channelId,
                                 boolean fromWeb) {
        // Every extra is written, but onCreate reads the channel back only when fromWeb is true.
        Intent intent = new Intent(context, SmartEyeActivity.class);
        intent.putExtra(EXTRA_TRUCK_ID, truckId);
        intent.putExtra(EXTRA_CHANNEL_ID, channelId);
        intent.putExtra(EXTRA_IS_FROM_WEB, fromWeb);
        context.startActivity(intent);
    }
}
