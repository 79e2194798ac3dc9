/*
 * Plays a video in a PLVideoView and, when the passed player data carries an H5 URL, also shows
 * that page in the web view. initIntentExtras reads the serialized JSPlayerDataEntity and the
 * display metrics. initViews finds the containers and sets up the player, sized to the screen
 * width. registerNativeBridge then loads the page and starts playback. Playback follows the
 * lifecycle: pause on onPause, start on onResume, stop on onDestroy.
 */
package com.bratavik.android.truck.manager.web;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.entity.JSPlayerDataEntity;
import com.bratavik.android.truck.manager.util.AppUtils;
import com.bratavik.android.truck.manager.web.jsbridge.WxPayUrlHandler;
import com.bratavik.android.truck.manager.storage.LocalStorageHelper;
import com.bratavik.android.truck.manager.storage.ResourceInterceptor;
import com.bratavik.android.truck.manager.webview.WebViewClient2;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnSeekCompleteListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.widget.PLVideoView;

import java.io.Serializable;

public class ChaosPlayerActivity extends InnerWebViewActivity {

    public static final String EXTRA_PLAYER_DATA = "video_player_data";

    private RelativeLayout videoContainer;

    private PLVideoView videoView;

    private DisplayMetrics displayMetrics;

    private JSPlayerDataEntity playerData;

    /**
     * Set in initIntentExtras; when false, no web view is set up and no page is loaded.
     */
    private boolean hasH5Url = false;

    /**
     * Captured once by recordDuration; it stays 0 until a frame renders.
     */
    private long duration;

    private static final int THRESHOLD = 50;

    private static final float  ASPECT_4_3 = 4f / 3f;

    private static final float ASPECT_16_9 = 16f / 9f;

    /**
     * Binds the player view, attaches the loading view as the buffering indicator and sizes the
     * container. The prepared, size, error and seek listeners do nothing, and onError returns
     * false.
     */
    private void initPlayer() {
        videoView = (PLVideoView) findViewById(R.id.player);
        final View playerLoading = findViewById(R.id.player_loading);
        videoView.setBufferingIndicator(playerLoading);
        // setFullscreen reads videoContainer and displayMetrics, so initViews must set the first
        // and initIntentExtras the second before this call.
        setFullscreen(false);
        videoView.setOnPreparedListener(new PLOnPreparedListener() {

            @Override
            public void onPrepared(int preparedTime) {

            }
        });
        videoView.setOnInfoListener(new PLOnInfoListener() {
            @Override
            public void onInfo(int what, int extra) {
                // frame rendering info: read the duration once it is known
                if (what == PLOnInfoListener.MEDIA_INFO_VIDEO_FRAME_RENDERING) {
                    recordDuration();
                }
            }
        });
        videoView.setOnVideoSizeChangedListener(new PLOnVideoSizeChangedListener() {

            @Override
            public void onVideoSizeChanged(int width, int height) {

            }
        });
        videoView.setOnErrorListener(new PLOnErrorListener() {
            @Override
            public boolean onError(int errorCode) {


                return false;
            }
        });

        videoView.setOnSeekCompleteListener(new PLOnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
            }
        });
    }

    /**
     * Changes the container's layout params in place. Fullscreen swaps the screen's width and
     * height to fill a rotated screen with no top margin; otherwise the width is the screen width
     * and the height keeps a 16:9 ratio.
     */
    private void setFullscreen(boolean fullscreen) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();

        if (fullscreen) {
            layoutParams.width = displayMetrics.heightPixels;
            layoutParams.height = displayMetrics.widthPixels;
            layoutParams.topMargin = 0;
        } else {
            layoutParams.width = displayMetrics.widthPixels;
            // For example, a width of 1080 gives 1080 / 1.777… = 607.5, which is truncated to 607.
            layoutParams.height = (int) (((float) layoutParams.width) / ASPECT_16_9);
        }
    }

    /**
     * Reads the duration only while it is still zero or less, so later frame-rendering events keep
     * the first positive value.
     */
    private void recordDuration() {
        if (duration <= 0) {
            duration = videoView.getDuration();
        }
    }

    /**
     * Besides the base extras, sets needToken and records the display metrics used for sizing.
     */
    @Override
    protected void initIntentExtras() {
        super.initIntentExtras();
        needToken = true;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.displayMetrics = displayMetrics;
        playerData = new JSPlayerDataEntity();
        try {
            // The H5 and video URLs arrive encoded and are decoded here. If reading or casting the
            // extra throws, playerData stays the empty entity made above.
            Serializable serializable = getIntent().getSerializableExtra(EXTRA_PLAYER_DATA);
            if (serializable != null) {
                playerData = (JSPlayerDataEntity) serializable;
                playerData.setH5Url(Uri.decode(playerData.getH5Url()));
                playerData.setUrl(Uri.decode(playerData.getUrl()));
            }
        } catch (Throwable tr) {
        }
        // The title and page URL used by the base activity come from the player data.
        title = playerData.getTitle();
        pageUrl = playerData.getH5Url();
        hasH5Url = !TextUtils.isEmpty(playerData.getH5Url());
    }

    /**
     * Chains the web view clients with the ResourceInterceptor first, then the error client, then
     * the WxPayUrlHandler.
     */
    @Override
    protected WebViewClient2 createWebViewClient() {
        return new ResourceInterceptor(this)
                .setNext(new BaseWebViewActivity.ErrorWebViewClient().setNext(new WxPayUrlHandler()));
    }

    @Override
    protected void initViews() {
        webContentLayout = (FrameLayout) findViewById(R.id.web_content);
        videoContainer = (RelativeLayout) findViewById(R.id.video_container);
        initPlayer();
    }

    @Override
    protected void initWebView() {
        if (hasH5Url) {
            setupWebView();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // The player is stopped before the base class tears down the rest of the screen.
        videoView.stopPlayback();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoView.start();
    }

    @Override
    protected void registerNativeBridge() {
        // Web contents debugging is turned on for KitKat and later when
        // AppUtils.isFeatureDisabled() is true.
        if (AppUtils.isFeatureDisabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        if (hasH5Url) {
            String h5Url = playerData.getH5Url();
            // The native bridge is exposed only to pages whose host passes
            // LocalStorageHelper.isAllowedHost; other pages still load, without it.
            if (LocalStorageHelper.isAllowedHost(Uri.parse(h5Url).getHost())) {
                webViewManager.addJavascriptInterface("native", createNativeBridge());
            }
            webViewManager.postUrl(h5Url);
        }
        // Playback starts here whether or not an H5 page was loaded.
        videoView.setVideoPath(playerData.getUrl());
        videoView.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chaosvideo;
    }
}
