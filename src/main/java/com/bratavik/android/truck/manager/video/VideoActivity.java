/*
 * Shows live camera video for one truck, with a web page hosted below the players. Startup and
 * every reload run in this order: a device-service check, a fetch of the truck's camera list, a
 * flow-usage and play-duration check, and then playback of up to two cameras. One camera plays in
 * a single full-width view, while two play side by side in a grid. A delayed handler message stops
 * playback once the chosen duration has passed and offers to continue. selectedCameras,
 * truckVideoEntity, realTimeVideo, firstLoad, landscape and lifecyclePaused are shared by the
 * request callbacks, the lifecycle hooks and the player listeners, and each of them decides which
 * branch runs.
 */
package com.bratavik.android.truck.manager.video;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratavik.android.fragment.SimpleMessageDialog;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api2.request.ApiRequestHelper;
import com.bratavik.android.truck.manager.api2.AppApi;
import com.bratavik.android.truck.manager.api2.RequestHelper;
import com.bratavik.android.truck.manager.core.JsBridge;
import com.bratavik.android.truck.manager.entity.BackTypeEntity;
import com.bratavik.android.truck.manager.entity.CheckResultEvent;
import com.bratavik.android.truck.manager.entity.DeviceInfoEvent;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.net.entity.TruckVideoEntity;
import com.bratavik.android.truck.manager.net.entity.video.DeviceServiceStatusResV2;
import com.bratavik.android.truck.manager.net.entity.video.RealTimeVideoResponseV2;
import com.bratavik.android.truck.manager.net.request.base.TruckServiceRequest;
import com.bratavik.android.truck.manager.p2tvoice.P2TVoiceBridge;
import com.bratavik.android.truck.manager.push.PushManager;
import com.bratavik.android.truck.manager.ui.ServerResponseFragment;
import com.bratavik.android.truck.manager.util.AppPreferences;
import com.bratavik.android.truck.manager.util.AppUrls;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.util.JsonUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.NetErrorPage;
import com.bratavik.android.truck.manager.web.jsbridge.BaseJsHandler;
import com.bratavik.android.truck.manager.web.jsbridge.NativeJsHandler;
import com.bratavik.android.truck.manager.webview.CompatWebView;
import com.bratavik.android.utils.DimensionUtils;
import com.bratavik.android.utils.NetworkUtils;

import app.common.WeakHandler;
import app.monitor.Analytics;
import app.monitor.H5Bridge;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

/**
 * Works as an activity despite its base class name: it sets its own content view, reads its intent
 * and finishes itself. It also listens to its GVideoView players for full-screen toggles, play
 * status and play errors.
 */
public class VideoActivity extends ServerResponseFragment implements GVideoView.FullScreenListener, GVideoView.PlayStatusListener, GVideoView.PlayErrorListener {

    public static final String TRUCK_ID_KEY = "truckId";
    public static final String CAR_NUM_KEY = "carnum";
    public static final String GPS_NO_KEY = "gpsNo";

    private static final long ACTION_BAR_HIDE_DELAY = 3000;
    private static final int VIDEO_GAP_DP = 5;
    private static final int TOP_MARGIN_DP = 50;

    @BindView(R.id.recycle_view)
    RecyclerView mMultVideoView;
    @BindView(R.id.iv_30s)
    ImageView rb_30s;
    @BindView(R.id.iv_1m)
    ImageView rb_1m;
    @BindView(R.id.iv_3m)
    ImageView rb_3m;

    @BindView(R.id.ll_30s)
    LinearLayout ll_30s;
    @BindView(R.id.ll_1m)
    LinearLayout ll_1m;
    @BindView(R.id.ll_3m)
    LinearLayout ll_3m;

    @BindView(R.id.video_choose_recycle_view)
    RecyclerView mVideoChooseRecycleView;

    @BindView(R.id.currentChooseView)
    GVideoView mSingleVideoView;

    @BindView(R.id.video_container)
    RelativeLayout mVideoContainer;

    @BindView(R.id.actionbar)
    RelativeLayout mActionBar;

    @BindView(R.id.web_content)
    FrameLayout webContainer;

    @BindView(R.id.error_page)
    NetErrorPage mErrorPage;

    /**
     * playDurationMillis is static and public, so it keeps its value across instances.
     * checkPlayDuration overwrites it with the duration the dialog helper returns. A value of -1
     * means playback was declined, and onResume then does not restart the video.
     */
    public static long DEFAULT_PLAY_DURATION_MS = 60000;
    public static long playDurationMillis = DEFAULT_PLAY_DURATION_MS;

    /**
     * The single message type handled by PlayTimeoutHandler. sendTimeoutMessage removes any
     * pending message of this type before posting, so at most one timeout is queued at a time.
     */
    private static final int PLAY_TIMEOUT_MSG = 0x02;
    private static final long DEFAULT_TIMEOUT_MS = 30 * 1000L;

    private Runnable hideActionBarTask;
    private DisplayMetrics displayMetrics;
    private CompatWebView webViewHelper;
    private NativeJsHandler jsBridge;
    private View requestErrorView;

    private String truckId;
    private String carNumber; // 车辆编号
    private TruckVideoEntity truckVideoEntity;
    /**
     * Holds the cameras currently shown. A size of 1 means single-view mode, which is the test
     * used by onPlayRequested and onChannelSelected.
     */
    private List<TruckVideoEntity.CameraInfo> selectedCameras = new ArrayList<>();

    private ChannelAdapter channelAdapter;
    private GridVideoAdapter gridAdapter;
    private LayoutInflater inflater;

    private String callbackName;
    private String cameraUrl;

    private P2TVoiceBridge statsTracker;
    private boolean landscape = false;
    private boolean lifecyclePaused;
    /**
     * Posts the play-duration timeout. Every place that starts a new stream, or leaves the
     * foreground, removes its pending message.
     */
    private PlayTimeoutHandler timeoutHandler = new PlayTimeoutHandler(this);

    private static final float ASPECT_16_9 = 16f / 9f;
    private static final float ASPECT_4_3 = 4f / 3f;
    private static final int MAX_VIDEO_COUNT = 2;
    /**
     * Stays true until the first camera-list request succeeds. While true, errors use the
     * full-page error view instead of the in-container retry overlay, and reloadVideo checks the
     * network first. Its first success also loads the web page.
     */
    private boolean firstLoad = true;
    /**
     * 是否获取过实时视频信息
     */
    RealTimeVideoResponseV2 realTimeVideo = null;

    /**
     * 竖屏显示两个视频
     */
    private void layoutPortraitVideo() {
        // Sizes the container for one row of two grid tiles. Example: a 1080 px wide screen with a
        // 15 px gap gives (1080 - 15) / (4/3) / 2 ≈ 399 px, which equals the tile height that
        // bindVideoView computes for (1080 - 15) / 2 = 532 px wide tiles.
        int space = DimensionUtils.dpToPxSystem(VIDEO_GAP_DP);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mVideoContainer.getLayoutParams();

        params.width = displayMetrics.widthPixels;
        params.height = (int) (((params.width - space) / ASPECT_4_3) / 2);
        params.topMargin = DimensionUtils.dpToPxSystem(TOP_MARGIN_DP);
    }

    /**
     * displayMetrics is read once in onCreate. Swapping its sides therefore gives the landscape
     * size when it was read in portrait: a 1080 x 2340 portrait reading becomes a 2340 x 1080
     * container. In portrait the container is 16:9, so 1080 px wide gives 607 px tall.
     */
    private void updateVideoLayout(boolean landscape) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mVideoContainer.getLayoutParams();

        if (landscape) {
            params.width = displayMetrics.heightPixels;
            params.height = displayMetrics.widthPixels;
            params.topMargin = 0;
        } else {
            params.width = displayMetrics.widthPixels;
            params.height = (int) (params.width / ASPECT_16_9);
            params.topMargin = DimensionUtils.dpToPxSystem(TOP_MARGIN_DP);
        }
    }

    private void refreshPlayTimeButtons() {
        // Index 0, 1 and 2 stand for the 30 s, 1 min and 3 min buttons, and 1 is the default. Any
        // other stored value leaves the buttons' selected states as they were.
        int index = AppPreferences.INSTANCE.getInt("KEY_PLAY_TIME_INDEX", 1);
        switch (index) {
        case 0:
            rb_30s.setSelected(true);
            rb_1m.setSelected(false);
            rb_3m.setSelected(false);
            break;
        case 1:
            rb_30s.setSelected(false);
            rb_1m.setSelected(true);
            rb_3m.setSelected(false);
            break;
        case 2:
            rb_30s.setSelected(false);
            rb_1m.setSelected(false);
            rb_3m.setSelected(true);
            break;
        default:
            break;
        }
    }

    private void checkPlayDuration(final Runnable onReady) {
        // The dialog helper reports a duration in milliseconds. -1 stops all playback and skips
        // onReady. Any other value is stored for the timeout and then lets onReady run.
        VideoDialogHelper.instance.start(this, new Function1<Long, Unit>() {

            @Override
            public Unit invoke(Long durationMillis) {
                playDurationMillis = durationMillis;
                if (durationMillis == -1) {
                    toggleAllPlayback(false);
                } else {
                    if (onReady != null) {
                        onReady.run();
                    }
                }
                return null;
            }
        }, realTimeVideo);
    }

    /**
     * When auto is false, the posted runnable does nothing. The call then only cancels any earlier
     * pending hide, so the bar stays visible.
     */
    private void showActionBarAutoHide(boolean auto) {
        mActionBar.setVisibility(View.VISIBLE);
        scheduleHideActionBar(ACTION_BAR_HIDE_DELAY, true, auto);
    }

    private void showRequestErrorView() {
        // On first load, the whole-page error view (type 2) stands in for the player area. The
        // retry overlay is used only after a list has loaded once.
        if (firstLoad) {
            mErrorPage.setViewType(2);
            return;
        }

        // The overlay goes into a portrait 16:9 container, whatever the current layout.
        updateVideoLayout(false);
        // Any earlier overlay is removed before a new one is added, so loadTruckVideo removes the
        // only one.
        if (requestErrorView != null) {
            mVideoContainer.removeView(requestErrorView);
        }
        requestErrorView = LayoutInflater.from(this).inflate(R.layout.layout_video_request_error, null);
        ((TextView) requestErrorView.findViewById(R.id.try_again)).setOnClickListener((v) -> reloadVideo());
        mVideoContainer.addView(requestErrorView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Makes entity the only selection and plays its flvUrl in the single view. The grid is hidden
     * afterwards.
     */
    private void playSingleCamera(TruckVideoEntity.CameraInfo entity) {
        selectedCameras.clear();
        selectedCameras.add(entity);

        updateVideoLayout(landscape);

        // In portrait the channel label is hidden, the full-screen button is shown, and the action
        // bar is pinned visible. In landscape the existing full-screen chrome is left alone.
        if (!landscape) {
            mSingleVideoView.setTextViewChannelVisibility(View.GONE);
            mSingleVideoView.setFullScreenVisible(true);
            showActionBarAutoHide(false);
        }

        mSingleVideoView.setVisibility(View.INVISIBLE);
        mSingleVideoView.setFullScreenListener(this);
        mSingleVideoView.setOnPlayStatusListener(this);
        mSingleVideoView.setVideoPath(entity.flvUrl);
        mSingleVideoView.setBindEntity(entity);
        mSingleVideoView.setVisibility(View.VISIBLE);

        // A new stream is starting, so the old countdown is dropped. onPrepared starts a fresh one
        // once this stream is ready.
        timeoutHandler.removeMessages(PLAY_TIMEOUT_MSG);
        hideMultiVideoViews();
    }

    private void updateChannelList(List<TruckVideoEntity.CameraInfo> cameraInfoList) {
        channelAdapter.setItems(cameraInfoList);
    }

    private void playSelectedCameras() {
        selectedCameras.clear();
        // Takes at most MAX_VIDEO_COUNT cameras from the start of the list. Example: five cameras
        // give two grid tiles, one camera gives the single view, and an empty list falls to the
        // grid branch with no tiles.
        int totalCount = Math.min(truckVideoEntity.cameraInfoList.size(), MAX_VIDEO_COUNT);
        for (int i = 0; i < totalCount; i++) {
            TruckVideoEntity.CameraInfo entity = truckVideoEntity.cameraInfoList.get(i);
            entity.selected = true;
            selectedCameras.add(entity);
        }

        if (selectedCameras.size() == 1) {
            mMultVideoView.setVisibility(View.GONE);
            playSingleCamera(selectedCameras.get(0));
        } else {
            layoutPortraitVideo();
            mSingleVideoView.setVisibility(View.GONE);
            gridAdapter.setItems(selectedCameras);

            mMultVideoView.setVisibility(View.VISIBLE);

            // hideMultiVideoViews sets grid tiles to GONE when switching to single view. On later
            // loads they must be made visible again here.
            if (!firstLoad) {
                for (int i = 0; i < mMultVideoView.getChildCount(); i++) {
                    GVideoView videoView = (GVideoView) mMultVideoView.getChildAt(i);
                    if (videoView != null) {
                        videoView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // Refreshes the channel strip so it shows the selected flags set above.
        updateChannelList(truckVideoEntity.cameraInfoList);
    }

    private void onChannelSelected(TruckVideoEntity.CameraInfo entity) {
        int selectedCount = selectedCameras.size();
        // Tapping the channel that is already playing alone does nothing.
        if (selectedCount == 1 && entity.channel == selectedCameras.get(0).channel) {
            return; // Ignore current one.
        }

        // If selection changed, no matter multi-select or single-select, 
        // always make the selected one sole.
        for (TruckVideoEntity.CameraInfo info : truckVideoEntity.cameraInfoList) {
            info.selected = false;
        }
        entity.selected = true;

        updateChannelList(truckVideoEntity.cameraInfoList);

        // Checks whether the tapped channel is already streaming, to choose between reusing its
        // URL and requesting a new stream.
        boolean findInList = false;
        for (TruckVideoEntity.CameraInfo info : selectedCameras) {
            if (info.channel == entity.channel) {
                findInList = true;
            }
        }

        // Example: the grid shows channels 1 and 2. Tapping 2 plays channel 2 alone from its
        // existing flvUrl, while tapping 3 requests channel 3's stream through loadCameraVideo.
        if (findInList) {
            if (selectedCount > 1) {
                playSingleCamera(entity);
            }
        } else {
            loadCameraVideo(entity);
        }
    }

    /**
     * Only the truck id and number are passed. onCreate finishes immediately if either one is
     * empty.
     */
    public static void start(Context context, String truckId, String number) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra(TRUCK_ID_KEY, truckId);
        intent.putExtra(CAR_NUM_KEY, number);
        context.startActivity(intent);
    }

    private void toggleAllPlayback(boolean on) {
        // The current mode is taken from the single view's visibility: visible means one camera is
        // playing, otherwise the grid is in use.
        boolean singlePlaying = mSingleVideoView.getVisibility() == View.VISIBLE;
        if (on) {
            if (singlePlaying) {
                // Restarting a single camera requests a new stream for it. This needs
                // selectedCameras to hold that camera.
                loadCameraVideo(selectedCameras.get(0));
            } else {
                for (int i = 0; i < mMultVideoView.getChildCount(); i++) {
                    GVideoView videoView = (GVideoView) mMultVideoView.getChildAt(i);
                    if (videoView != null) {
                        videoView.setLoading(true);
                    }
                }
                // Restarting the grid reloads the whole camera list without the flow and duration
                // check. This is the path used after the user chooses to continue and on resume.
                loadTruckVideo(false);
            }
        } else {
            if (singlePlaying) {
                mSingleVideoView.stopPlayer();
            } else {
                for (int i = 0; i < mMultVideoView.getChildCount(); i++) {
                    GVideoView videoView = (GVideoView) mMultVideoView.getChildAt(i);
                    if (videoView != null) {
                        videoView.stopPlayer();
                    }
                }
            }
        }
    }

    private void applyOrientation() {
        updateVideoLayout(landscape);
        // Landscape hides the action bar after ACTION_BAR_HIDE_DELAY with a fade and makes the
        // window full screen. Portrait pins the bar, resets the full-screen icon and leaves full
        // screen.
        if (landscape) {
            scheduleHideActionBar(ACTION_BAR_HIDE_DELAY, true, true);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            showActionBarAutoHide(false);
            mSingleVideoView.setFullScreenImage(R.drawable.ic_full_screen);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * hide decides whether the posted runnable acts at all, and animate adds the fade_out
     * animation to the hiding. Only the most recently scheduled runnable can fire, because the
     * previous one is cancelled before the new one is posted.
     */
    private void scheduleHideActionBar(long delay, final boolean animate, final boolean hide) {
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                Animation animation = AnimationUtils.loadAnimation(VideoActivity.this, R.anim.fade_out);
                if (hide) {
                    mActionBar.setVisibility(View.GONE);
                    if (animate) {
                        mActionBar.setAnimation(animation);
                    }
                }
            }
        };
        cancelHideActionBar();
        mActionBar.postDelayed(runnable, delay);
        // Kept so that cancelHideActionBar and onDestroy can remove the runnable before it fires.
        hideActionBarTask = runnable;
    }

    /**
     * Hides each tile as well as the RecyclerView. This lets playSelectedCameras tell which tiles
     * it must re-show on later loads.
     */
    private void hideMultiVideoViews() {
        for (int i = 0; i < mMultVideoView.getChildCount(); i++) {
            GVideoView videoView = (GVideoView) mMultVideoView.getChildAt(i);
            if (videoView != null) {
                videoView.setVisibility(View.GONE);
            }
        }
        mMultVideoView.setVisibility(View.GONE);
    }

    private void cancelHideActionBar() {
        // The field is not cleared. Removing a runnable that has already run does no harm.
        if (hideActionBarTask != null) {
            mActionBar.removeCallbacks(hideActionBarTask);
        }
    }

    /**
     * Reuses the cached realTimeVideo so the flow-usage query runs at most once per activity
     * instance; later callers go straight to the duration check. On query failure onReady is never
     * run; an error message and the retry view are shown instead.
     */
    private void ensureRealTimeVideo(final Runnable onReady) {
        if (realTimeVideo != null) {
            checkPlayDuration(onReady);
            return;
        }

        showProgress(false);
        // Only this truck's id is sent, so the first element of the result list is taken as its
        // usage.
        TruckServiceRequest.INSTANCE.queryTruckFlowUsage(this, new String[] {truckId},
                new ApiRequestHelper.ResultCallback<List<RealTimeVideoResponseV2>>() {

                    @Override
                    public void onSuccess(List<RealTimeVideoResponseV2> result) {
                        hideLoading();
                        realTimeVideo = result.get(0);
                        checkPlayDuration(onReady);
                    }

                    @Override
                    public void onFailure(int requestCode, Throwable throwable) {
                        hideLoading();
                        handleRequestError(requestCode);
                        showRequestErrorView();
                    }

                    @Override
                    public void onResponseError(int requestCode, int errorCode, String errorMessage, boolean requestAgain) {
                        hideLoading();
                        handleRequestError(requestCode);
                        showRequestErrorView();
                    }
                });
    }

    /**
     * Shows progress and asks whether the truck's video service is usable. onReady runs only when
     * the service is usable.
     */
    private void checkDeviceService(final Runnable onReady) {
        showProgress(false);

        TruckServiceRequest.INSTANCE
                .queryServiceExpired(this, new String[] {truckId},
                        new ApiRequestHelper.ResultCallback<List<DeviceServiceStatusResV2>>() {

                            @Override
                            public void onSuccess(List<DeviceServiceStatusResV2> result) {
                                hideLoading();

                                Intent intent = null;
                                // 2 opens the guide page and 1 opens the expired page, and either
                                // one also closes this activity. Any other value continues to
                                // onReady.
                                Integer expired = result.get(0).getExpired();
                                if (expired == 2) {
                                    intent = new Intent(VideoActivity.this, VideoGuideActivity.class);
                                    intent.putExtra(VideoGuideActivity.GUIDE_WHICH_KEY, VideoGuideActivity.WHICH_GUIDE);
                                } else if (expired == 1) {
                                    intent = new Intent(VideoActivity.this, VideoGuideActivity.class);
                                    intent.putExtra(VideoGuideActivity.GUIDE_WHICH_KEY, VideoGuideActivity.WHICH_EXPIRED);
                                } else {
                                    onReady.run();
                                }

                                if (intent != null) {
                                    startActivity(intent);
                                    finish();
                                }
                            }

                            @Override
                            public void onFailure(int requestCode, Throwable throwable) {
                                hideLoading();
                                handleRequestError(requestCode);
                                showRequestErrorView();
                            }

                            @Override
                            public void onResponseError(int requestCode, int errorCode, String errorMessage, boolean requestAgain) {
                                hideLoading();
                                handleRequestError(requestCode);
                                showRequestErrorView();
                            }
                        });
    }

    /**
     * The parameter decides whether playback waits for ensureRealTimeVideo. reloadVideo passes
     * true, while resume and continue-after-timeout pass false to go straight to playback.
     */
    private void loadTruckVideo(final Boolean ensureRealTimeVideo) {
        showProgressDialog(this, true);

        AppApi.getRealTimeVideoList(this, truckId, new RequestHelper.ResultCallback<TruckVideoEntity>() {

            @Override
            public void onSuccess(TruckVideoEntity result) {
                hideLoading();

                truckVideoEntity = result;
                // A successful response with no body is handled like a failed request.
                if (truckVideoEntity == null) {
                    showRequestErrorView();
                    return;
                }

                // Clears the retry overlay and the full-page error view left by an earlier
                // failure.
                if (requestErrorView != null) {
                    mVideoContainer.removeView(requestErrorView);
                }

                mErrorPage.setVisibility(View.GONE);

                if (ensureRealTimeVideo) {
                    ensureRealTimeVideo(new Runnable() {

                        @Override
                        public void run() {
                            playSelectedCameras();
                        }
                    });
                } else {
                    playSelectedCameras();
                }

                // The web page is loaded only on the first successful list, after initWebView has
                // registered its JavaScript interfaces.
                if (firstLoad) {
                    webViewHelper.postUrl(cameraUrl);
                    firstLoad = false;
                }

                updateChannelList(truckVideoEntity.cameraInfoList);
            }

            @Override
            public void onError2(int errorCode, Throwable throwable) {
                // Both error callbacks only show a toast and an error view. The previous selection
                // and the players are left untouched.
                handleRequestError(errorCode);
                showRequestErrorView();
            }

            @Override
            public void onFailure(int code, int networkCode, String errorMsg, boolean hasBsErrorCode) {
                handleRequestError(code);
                showRequestErrorView();
            }
        });
    }

    /**
     * Sets the selection and the loading state before the request is sent. This way
     * toggleAllPlayback and onPlayRequested already treat the screen as single-camera while the
     * request is pending.
     */
    private void loadCameraVideo(final TruckVideoEntity.CameraInfo entity) {
        selectedCameras.clear();
        selectedCameras.add(entity);
        mSingleVideoView.setBindEntity(entity);
        mSingleVideoView.setLoading(true);
        showProgressDialog(this, true);

        AppApi.getRealTimeVideoByChannel(this, entity.gpsno, entity.channel,
                new RequestHelper.ResultCallback<TruckVideoEntity.CameraInfo>() {

                    @Override
                    public void onSuccess(TruckVideoEntity.CameraInfo result) {
                        hideLoading();
                        // Plays the returned CameraInfo, which carries the stream URL just issued
                        // for that channel, and not the entity that was passed in.
                        playSingleCamera(result);
                    }

                    @Override
                    public void onError2(int errorCode, final Throwable throwable) {
                        handleRequestError(errorCode);
                        // A failure keeps the single view with its failed state, so its play
                        // button can trigger onPlayRequested.
                        mSingleVideoView.showLoadFailed();
                    }

                    @Override
                    public void onFailure(int code, int networkCode, String errorMsg, boolean hasBsErrorCode) {
                        handleRequestError(code);
                        mSingleVideoView.showLoadFailed();
                    }
                });
    }

    private void reloadVideo() {
        // On first load the full-page error view is shown without its main error, so the page
        // stays covered. With no network it switches to view type 3, and no request is made.
        if (firstLoad) {
            mErrorPage.setVisibility(View.VISIBLE);
            mErrorPage.hideMainError();
            if (!NetworkUtils.isNetworkAvailable(this)) {
                mErrorPage.setVisibility(View.VISIBLE);
                mErrorPage.setViewType(3);
                return;
            }
        }
        // Every reload runs the service check first, then loads the list and gates playback on the
        // flow and duration check.
        checkDeviceService(new Runnable() {

            @Override
            public void run() {
                loadTruckVideo(true);
            }
        });
    }

    /**
     * Each request error closes the loading state and shows a toast chosen by the error code.
     */
    private void handleRequestError(int errorCode) {
        hideLoading();
        ToastUtils.showErrorByCode(this, errorCode);
    }

    private void sendTimeoutMessage(int what, long delay) {
        Message msg = Message.obtain();
        msg.what = what;
        // Replaces any pending message of the same type, so calling this again restarts the
        // countdown rather than adding a second one.
        timeoutHandler.removeMessages(what);
        timeoutHandler.sendMessageDelayed(msg, delay);
    }

    @Override
    public void onEnterFullScreen() {
        // Only the orientation is requested here. Layout and window flags change in
        // onConfigurationChanged, when the new orientation arrives.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        mSingleVideoView.setFullScreenVisible(false);
        mSingleVideoView.setFullScreenMode(true);
    }

    @Override
    public void onExitFullScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mSingleVideoView.setFullScreenVisible(true);
        mSingleVideoView.setFullScreenMode(false);
    }

    @Override
    public void onPrepared() {
        // Each prepared player restarts the countdown. With two grid tiles, the one prepared last
        // decides the deadline. Example: a duration of 60000 stops playback 60 s later and shows
        // the continue dialog.
        sendTimeoutMessage(PLAY_TIMEOUT_MSG, playDurationMillis);
    }

    @Override
    public boolean onPlayRequested(GVideoView videoView, Object entity) {
        // In single mode only that camera's stream is requested again. In grid mode the full
        // reload chain runs, including the service check.
        if (selectedCameras.size() == 1) {
            if (entity instanceof TruckVideoEntity.CameraInfo) {
                loadCameraVideo((TruckVideoEntity.CameraInfo) entity);
            }
        } else {
            reloadVideo();
        }
        return true;
    }

    @Override
    public void onPlayError(boolean onlyOne) {
        // Only errors reported with onlyOne set stop playback and show the continue dialog. Other
        // errors are ignored.
        if (!onlyOne) {
            return;
        }

        toggleAllPlayback(false);

        VideoDialogHelper.instance.showOneMinuteDialog(this, new Function1<Long, Unit>() {

            @Override
            public Unit invoke(Long duration) {
                toggleAllPlayback(true);
                return null;
            }
        });
    }

    @Override
    public void confirmPlay(final Runnable callback) {
        // Playback that a player requests waits for the same flow-usage and duration check used on
        // load.
        ensureRealTimeVideo(new Runnable() {

            @Override
            public void run() {
                callback.run();
            }
        });
    }

    @Override
    public void onPaused() {
        // A paused player must not hit the timeout, so its countdown is dropped.
        timeoutHandler.removeMessages(PLAY_TIMEOUT_MSG);
    }

    protected void initWebView() {
        // cameraUrl is only built here. It is loaded later by loadTruckVideo on the first
        // successful list.
        cameraUrl = AppUrls.getVideoPageUrl(this, truckId, carNumber);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webViewHelper = CompatWebView.create(this, CompatWebView.chooseWebView(this, cameraUrl));
        webContainer.addView(webViewHelper.getContainer(), params);

        jsBridge = new NativeJsHandler(this, getSupportFragmentManager(), webViewHelper);
        webViewHelper.init(this, cameraUrl, EnvUtils.getToken());
        // Removes any existing "native" binding before the NativeJsHandler is registered under
        // that name.
        webViewHelper.removeJavascriptInterface("native");
        webViewHelper.addJavascriptInterface("monitor", new H5Bridge());
        webViewHelper.addJavascriptInterface("g7debug", new JsBridge());
        webViewHelper.addJavascriptInterface("native", jsBridge);
        webViewHelper.setWebViewClient(new VideoWebClient(this));
    }

    @Override
    public void onBackPressed() {
        Analytics.reportBackPressed();
        // In landscape, back only leaves full screen and keeps the activity open.
        if (landscape) {
            onExitFullScreen();
        } else {
            // If the caller passed a callback name, it gets back that name together with a JSON
            // BackTypeEntity whose backType is 0.
            if (!TextUtils.isEmpty(callbackName)) {
                BackTypeEntity entity = new BackTypeEntity();
                entity.setBackType(0);
                Intent intent = new Intent();
                intent.putExtra("json_call_back", callbackName);
                intent.putExtra("json_params", JsonUtils.toJsonOrNull(entity));
                setResult(RESULT_OK, intent);
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // landscape is updated only here. Full-screen requests from the player reach the layout by
        // this route.
        landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        applyOrientation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        ButterKnife.bind(this);

        // Each play-time button stores its index, updates the highlight and runs a full reload,
        // which shows the duration dialog again.
        refreshPlayTimeButtons();
        ll_30s.setOnClickListener((v) -> {
            AppPreferences.INSTANCE.putInt("KEY_PLAY_TIME_INDEX", 0);
            refreshPlayTimeButtons();
            reloadVideo();
        });
        ll_1m.setOnClickListener((v) -> {
            AppPreferences.INSTANCE.putInt("KEY_PLAY_TIME_INDEX", 1);
            refreshPlayTimeButtons();
            reloadVideo();
        });
        ll_3m.setOnClickListener((v) -> {
            AppPreferences.INSTANCE.putInt("KEY_PLAY_TIME_INDEX", 2);
            refreshPlayTimeButtons();
            reloadVideo();
        });

        PushManager.reportNotificationClick(getIntent(), this);

        // Saved state takes priority over the intent, so a recreated activity keeps the truck it
        // was showing.
        if (savedInstanceState == null) {
            truckId = getIntent().getStringExtra(TRUCK_ID_KEY);
            carNumber = getIntent().getStringExtra(CAR_NUM_KEY);
            callbackName = getIntent().getStringExtra("json_call_back");
        } else {
            truckId = savedInstanceState.getString(TRUCK_ID_KEY);
            carNumber = savedInstanceState.getString(CAR_NUM_KEY);
            callbackName = savedInstanceState.getString("json_call_back");
        }

        // Without a truck id and a number nothing can be loaded. finish() is called before any
        // views or the web view are set up.
        if (TextUtils.isEmpty(truckId) || TextUtils.isEmpty(carNumber)) {
            finish();
            return;
        }

        // The number is URL-decoded once here. The decoded value is what goes into the page URL
        // and into saved state.
        carNumber = Uri.decode(carNumber);
        inflater = LayoutInflater.from(this);
        displayMetrics = new DisplayMetrics();
        // Measured once. Both layout methods and bindVideoView size their views from these
        // numbers.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        initWebView();

        mActionBar.findViewById(R.id.actionbar_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                VideoActivity.this.onBackPressed();
            }
        });

        gridAdapter = new GridVideoAdapter();
        mMultVideoView.setLayoutManager(new GridLayoutManager(this, 2));
        mMultVideoView.setAdapter(gridAdapter);
        mVideoChooseRecycleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        channelAdapter = new ChannelAdapter();
        mVideoChooseRecycleView.setAdapter(channelAdapter);
        mErrorPage.setReloadListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                reloadVideo();
            }
        });

        // The container gets its two-tile size before the first request, so the loading state
        // occupies the grid area.
        layoutPortraitVideo();
        reloadVideo();

        // Created after reloadVideo has started. onPause and onResume use it without a null check.
        statsTracker = new P2TVoiceBridge(this, webViewHelper);
    }

    @Override
    public void onDestroy() {
        // The null checks cover an onCreate that finished early, before the web view and the
        // tracker existed.
        timeoutHandler.removeMessages(PLAY_TIMEOUT_MSG);
        cancelHideActionBar();
        if (webViewHelper != null) {
            webViewHelper.destroy();
            webViewHelper.removeJavascriptInterface("native");
        }
        if (statsTracker != null) {
            statsTracker.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    public void onEventMainThread(TitleHolder holder) {
        // handleEventOnce processes the title event, and then this screen closes.
        handleEventOnce(holder);
        finish();
    }

    @Override
    public void onPause() {
        // lifecyclePaused makes onResume restart playback only after a real pause, and makes the
        // timeout handler skip while in the background.
        lifecyclePaused = true;
        // Stops every player while in the background. onResume restarts them only if this pause
        // happened.
        toggleAllPlayback(false);
        statsTracker.onInterrupted();
        super.onPause();
        // The web view's timers are paused here and resumed in onResume.
        webViewHelper.onPause();
        webViewHelper.pauseTimers();
    }

    @Override
    public void onResume() {
        super.onResume();

        SimpleMessageDialog dialog = VideoDialogHelper.instance.getMDialog();
        // Playback restarts only after a real pause, while no dialog from the helper is open and
        // the user has not declined playing (-1).
        if (lifecyclePaused && dialog == null) {
            if (playDurationMillis != -1) {
                toggleAllPlayback(true);
            }
        }
        statsTracker.enable();

        // Cleared only after the restart decision, so the timeout handler keeps skipping until
        // here.
        lifecyclePaused = false;
        webViewHelper.onResume();
        webViewHelper.resumeTimers();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(TRUCK_ID_KEY, truckId);
        outState.putString(CAR_NUM_KEY, carNumber);
        // The callback name is saved only when present. onCreate then reads null for it, which
        // TextUtils.isEmpty treats as absent.
        if (!TextUtils.isEmpty(callbackName)) {
            outState.putString("json_call_back", callbackName);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ensures no timeout fires once the activity is no longer visible.
        timeoutHandler.removeMessages(PLAY_TIMEOUT_MSG);
    }

    public void onEventMainThread(DeviceInfoEvent deviceInfoEvent) {
        if (deviceInfoEvent != null) {
            // Passes the device info to the page by calling the JavaScript callback named in the
            // event, with the entity as JSON.
            webViewHelper.postUrl(BaseJsHandler.buildStringCallJs(
                    deviceInfoEvent.getCallback(), JsonUtils.toJsonOrNull(deviceInfoEvent.getDeviceInfoEntity())));
        }
    }

    public void onEventMainThread(CheckResultEvent checkResultEvent) {
        if (checkResultEvent != null) {
            // Same route as the device-info event: the check result goes to the page's named
            // callback as JSON.
            webViewHelper.postUrl(BaseJsHandler.buildStringCallJs(
                    checkResultEvent.getCallback(), JsonUtils.toJsonOrNull(checkResultEvent.getCheckResultEntity())));
        }
    }

    /**
     * Turns the play-duration timeout into a stop and a continue dialog.
     */
    private class PlayTimeoutHandler extends WeakHandler<VideoActivity> {

        PlayTimeoutHandler(VideoActivity weakObj) {
            super(weakObj);
        }

        @Override
        protected void dispatchMessage(final VideoActivity activity, Message msg) {
            if (msg.what == PLAY_TIMEOUT_MSG) {
                // A timeout that arrives while paused does nothing. Playback was already stopped
                // in onPause, and onResume decides whether to restart.
                if (!lifecyclePaused) {
                    activity.toggleAllPlayback(false);

                    VideoDialogHelper.instance.showOneMinuteDialog(VideoActivity.this, new Function1<Long, Unit>() {

                        @Override
                        public Unit invoke(Long duration) {
                            // Choosing to continue restarts the same mode that was stopped: one
                            // camera, or the whole grid.
                            activity.toggleAllPlayback(true);
                            return null;
                        }
                    });
                }
            }
        }
    }

    /**
     * Creates one GVideoView per selected camera for the two-column grid. Each tile sizes itself
     * from the screen width.
     */
    private class GridVideoAdapter extends VideoListAdapter {

        class GridVideoViewHolder extends RecyclerView.ViewHolder {
            private GVideoView gVideoView;

            public GridVideoViewHolder(View itemView) {
                super(itemView);
                gVideoView = (GVideoView) itemView;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            GridVideoViewHolder gridVideoViewHolder = (GridVideoViewHolder) holder;
            final TruckVideoEntity.CameraInfo entity = items.get(position);
            GVideoView gVideoView = gridVideoViewHolder.gVideoView;

            bindVideoView(gVideoView, entity, position);

            // Tapping a tile passes the flow check and then onChannelSelected, which switches to
            // that camera alone.
            gVideoView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ensureRealTimeVideo(new Runnable() {

                        @Override
                        public void run() {
                            onChannelSelected(entity);
                        }
                    });
                }
            });
        }

        @Override
        public GridVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The player view itself is the item view. No layout is inflated.
            return new GridVideoViewHolder(new GVideoView(VideoActivity.this));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        private void bindVideoView(GVideoView videoView, TruckVideoEntity.CameraInfo entity, int position) {
            int space = DimensionUtils.dpToPxSystem(VIDEO_GAP_DP);
            // Example: 1080 px wide with a 15 px gap gives 532 px wide tiles that are 399 px tall
            // at 4:3.
            int viewWidth = (displayMetrics.widthPixels - space) / 2;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, (int) (viewWidth / ASPECT_4_3));
            // Even positions sit on the left with half the gap on their right, and odd positions
            // take the other half on their left. With 15 px the halves are 7 px each (15 >> 1).
            if (position % 2 == 0) {
                params.setMargins(0, 0, space >> 1, 0);
            } else {
                params.setMargins(space >> 1, 0, 0, 0);
            }
            videoView.setLayoutParams(params);

            videoView.setChannel(entity.channel);
            videoView.setChannelText("" + entity.channel);
            videoView.setFullScreenListener(VideoActivity.this);
            videoView.setOnPlayStatusListener(VideoActivity.this);
            videoView.setVideoPath(entity.flvUrl);
            videoView.setBindEntity(entity);
            // Grid tiles play muted, with no full-screen or play button. Tapping the tile is their
            // only control.
            videoView.setVolume(0);
            videoView.setFullScreenVisible(false);
            videoView.setPlayButtonVisible(false);
        }
    }

    /**
     * Shows one label per camera in the horizontal channel strip, highlighted when its camera is
     * selected.
     */
    private class ChannelAdapter extends VideoListAdapter {

        class ChannelViewHolder extends RecyclerView.ViewHolder {
            private TextView channelText;

            public ChannelViewHolder(View view) {
                super(view);
                channelText = (TextView) view;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ChannelViewHolder channelViewHolder = (ChannelViewHolder) holder;
            final TruckVideoEntity.CameraInfo entity = items.get(position);
            TextView channelText = channelViewHolder.channelText;
            // The highlight follows entity.selected, which onChannelSelected and
            // playSelectedCameras set before they refresh this list.
            channelText.setSelected(entity.selected);
            channelText.setText(getString(R.string.video_channel, "" + entity.channel));
            channelText.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only labels after the first get a 10 dp left margin, so the strip starts flush with
            // its edge.
            params.setMargins(position > 0 ? DimensionUtils.dpToPxSystem(10) : 0, 0, 0, 0);
            channelText.setLayoutParams(params);
            channelText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping a channel first passes the flow-usage check, which may show the
                    // duration dialog, and only then switches cameras.
                    ensureRealTimeVideo(new Runnable() {

                        @Override
                        public void run() {
                            onChannelSelected(entity);
                        }
                    });
                }
            });
        }

        @Override
        public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the RecyclerView supplies the item's layout params.
            View view = inflater.inflate(R.layout.video_choose_item, null);
            ChannelViewHolder viewHolder = new ChannelViewHolder(view);
            return viewHolder;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
