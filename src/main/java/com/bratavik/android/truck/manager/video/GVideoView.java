/*
 * Wraps a PLMediaPlayer in a RelativeLayout that plays one stream from videoPath on a SurfaceView,
 * with play, full-screen, back, loading and cover views drawn over it. When the surface is
 * created, prepare() runs; it builds a new player, starts it once prepared and arms a ten-second
 * load timeout. When the surface is destroyed, detachPlayer() stops and releases that player.
 * Failures go through scheduleRetry(), which calls prepare() again after two seconds, up to five
 * times. Once the loading label shows the failure text, a tap on it retries. Hosts steer play
 * requests, errors and full-screen switching through the three listener interfaces.
 */
package com.bratavik.android.truck.manager.video;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.ui.ServerResponseFragment;
import com.pili.pldroid.player.PLMediaPlayer;

public class GVideoView extends RelativeLayout {

    private static final String TAG = "GVideoView";

    private static final boolean DEBUG = false;

    /**
     * Counts the retries that scheduleRetry() has run since the last fresh start. It is reset to 0
     * when the surface is created or the loading label is tapped, and it is compared with
     * MAX_RETRY_COUNT.
     */
    private int retryCount;

    private static final int MAX_RETRY_COUNT = 5;

    /**
     * Milliseconds the play button stays visible after a tap on the view, before hidePlayBtnTask
     * hides it.
     */
    private static final int CLICK_HIDE_DELAY = 2 * 1000;

    /**
     * Milliseconds scheduleRetry() waits before it detaches the player and calls prepare() again.
     */
    private static final int RETRY_DELAY = 2 * 1000;

    private Context context;
    @BindView(R.id.surface_view)
    SurfaceView mSurfaceView;
    @BindView(R.id.playBtn)
    ImageView mPlayBtn;
    @BindView(R.id.full_screen)
    ImageView mFullScreenBtn;
    @BindView(R.id.channel)
    TextView mTextViewChannel;
    @BindView(R.id.loading)
    TextView mLoading;
    @BindView(R.id.actionbar_back)
    View mBackView;
    @BindView(R.id.cover)
    View mCover;

    // 音量大小  -1即为默认大小
    private int volume = -1;

    /**
     * Replaced on each prepare() call that passes the visibility and path checks, and set to null
     * by detachPlayer(). The start, pause, stop and release helpers copy it into a local and do
     * nothing when it is null.
     */
    private PLMediaPlayer player;

    /**
     * Set in initView() only when the Context implements PlayErrorListener, since there is no
     * setter. Only such a Context gets error callbacks and can hold back a resume through
     * confirmPlay().
     */
    PlayErrorListener playErrorListener;

    private String videoPath;

    private PlayStatusListener playStatusListener;
    private FullScreenListener fullScreenListener;
    /**
     * Decides which FullScreenListener method the toggle button calls. Hosts keep it in step
     * through setFullScreenMode().
     */
    private boolean fullScreen;

    //绑定实体
    private Object bindEntity;

    /**
     * Only stored and returned for the host. Nothing else in this class reads it.
     */
    private int channel;

    // 是否处于暂停状态
    private boolean inPause;

    private Runnable hidePlayBtnTask;

    /**
     * Posted on mSurfaceView rather than on this view, so every removal must also go through
     * mSurfaceView.removeCallbacks.
     */
    private Runnable loadTimeoutTask;
    /**
     * Stops a second retry from being queued while one is pending. It is cleared at the start of
     * prepare().
     */
    private boolean retryScheduled;

    public GVideoView(Context context) {
        this(context, null);
    }

    public GVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Each constructor ends here, so initView() runs once per instance, after context has been
        // stored.
        initView();
    }

    private void initSurfaceCallback() {
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width,
                    int height) {

            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Gives a newly created surface the full retry budget before prepare() builds a
                // player on it.
                retryCount = 0;
                prepare();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // The player renders into this holder, so it is stopped and released before the
                // surface goes away. A new surface brings a new prepare().
                detachPlayer();
            }
        });
    }

    private void initView() {
        if (context instanceof PlayErrorListener) {
            playErrorListener = (PlayErrorListener) context;
        }
        // Inflates view_video into this layout and fills the @BindView fields. The listeners set
        // below use those fields.
        ButterKnife.bind(LayoutInflater.from(context).inflate(R.layout.view_video, this));
        initSurfaceCallback();

        mFullScreenBtn.setOnClickListener(v -> {
            if (fullScreen) {
                fullScreen = false;
                fullScreenListener.onExitFullScreen();
            } else {
                fullScreen = true;
                fullScreenListener.onEnterFullScreen();
            }
        });

        mBackView.setOnClickListener(v -> {
            fullScreen = false;
            fullScreenListener.onExitFullScreen();
        });

        // A playing stream is paused and the icon switches to play. Otherwise resumePlayTask hides
        // the button and starts the player, unless the PlayStatusListener returns true from
        // onPlayRequested and takes over the loading.
        mPlayBtn.setOnClickListener(view -> {
            // 点击做操作时，不隐藏播放图标
            removeCallbacks(hidePlayBtnTask);
            PlayStatusListener localListener = playStatusListener;
            if (isPlaying()) {
                pausePlayer();
                inPause = true;
                mPlayBtn.setImageResource(R.drawable.ic_play);
                if (localListener != null) {
                    localListener.onPaused();
                }
            } else {
                Runnable resumePlayTask = () -> {
                    mPlayBtn.setVisibility(GONE);
                    if (localListener == null) {
                        startPlayer();
                    } else {
                        if (!localListener.onPlayRequested(GVideoView.this, bindEntity)) {
                            startPlayer();
                        }
                    }
                    inPause = false;
                };
                // With a PlayErrorListener, playback resumes only when its confirmPlay() runs the
                // task. Without one, the task runs at once.
                PlayErrorListener localPlayErrorListener = playErrorListener;
                if (localPlayErrorListener != null) {
                    localPlayErrorListener.confirmPlay(resumePlayTask);
                } else {
                    resumePlayTask.run();
                }
            }
        });

        mLoading.setOnClickListener(v -> {
            String text = mLoading.getText().toString();
            // The tap is ignored while the label shows the loading text. Any other text, such as
            // the failure text, turns the tap into a fresh start with the retry budget reset.
            if (text.equals(context.getString(R.string.video_view_loading))) {
                return;
            }
            PlayStatusListener localPlayStatusListener = playStatusListener;
            if (localPlayStatusListener == null || !localPlayStatusListener
                    .onPlayRequested(this, bindEntity)) {
                retryCount = 0;
                detachPlayer();
                prepare();
            }
            inPause = false;
        });

        // A tap on the view shows the play button with the pause icon and schedules it to hide
        // after CLICK_HIDE_DELAY. Nothing happens if the button is already visible.
        setOnClickListener(v -> {
            if (mPlayBtn.getVisibility() != VISIBLE) {
                mPlayBtn.setImageResource(R.drawable.ic_pause);
                mPlayBtn.setVisibility(VISIBLE);
                postDelayed(hidePlayBtnTask, CLICK_HIDE_DELAY);
            }
        });

        hidePlayBtnTask = () -> mPlayBtn.setVisibility(GONE);

        loadTimeoutTask = this::showLoadFailed;
    }

    /**
     * Changes the visibility of the back view's parent, so anything else in that container is
     * shown or hidden with it.
     */
    public void setBackVisible(boolean visible) {
        ((View) mBackView.getParent()).setVisibility(visible ? VISIBLE : GONE);
    }

    public void setFullScreenVisible(boolean visible) {
        ((View) mFullScreenBtn.getParent()).setVisibility(visible ? VISIBLE : GONE);
    }

    public int getChannel() {
        return channel;
    }

    public void setBindEntity(Object bindEntity) {
        this.bindEntity = bindEntity;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setChannelText(String title) {
        mTextViewChannel.setText(title);
    }

    public void setFullScreenImage(int resId) {
        mFullScreenBtn.setImageResource(resId);
    }

    /**
     * Keeps the full-screen toggle in step when the host enters or leaves full screen itself
     * (rotation, back key).
     */
    public void setFullScreenMode(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setFullScreenListener(FullScreenListener listener) {
        fullScreenListener = listener;
    }

    public void setInPause(boolean inPause) {
        this.inPause = inPause;
    }

    public void setOnPlayStatusListener(PlayStatusListener listener) {
        playStatusListener = listener;
    }

    public void setTextViewChannelVisibility(int visibility) {
        mTextViewChannel.setVisibility(visibility);
    }

    public void setVideoPath(String path) {
        this.videoPath = path;
    }

    @Override
    public void setVisibility(int visibility) {
        mSurfaceView.setVisibility(visibility);
        // The cover is shown exactly when the video is not visible. Because the SurfaceView takes
        // the same visibility, a later prepare() does nothing until the view is visible again.
        mCover.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
        super.setVisibility(visibility);
        if (visibility != View.VISIBLE) {
            stopPlayer(); //停止播放
        }
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    /**
     * 加载视频，准备播放
     */
    public void prepare() {
        retryScheduled = false;
        // For example, after setLoading(true) or setVisibility(GONE) the surface is hidden, so no
        // player is created.
        if (mSurfaceView.getVisibility() != VISIBLE) {
            return;
        }
        mLoading.setVisibility(VISIBLE);
        mLoading.setText(context.getString(R.string.video_view_loading));
        // A null or empty path shows the failure text at once, without creating a player or
        // queuing a retry.
        if (TextUtils.isEmpty(videoPath)) {
            mLoading.setText(context.getString(R.string.video_load_failed));
            return;
        }
        // The retry path and the loading-label tap call detachPlayer() before coming here, so the
        // previous player is released before this one replaces it.
        player = new PLMediaPlayer(context.getApplicationContext());
        try {
            player.setDataSource(videoPath);
        } catch (Exception e) {
            scheduleRetry();
            return;
        }
        // Once prepared, the player starts, the listener is told, the loading label hides 200 ms
        // later and the load timeout is cancelled.
        player.setOnPreparedListener(mp -> {
            startPlayer();
            if (playStatusListener != null) {
                playStatusListener.onPrepared();
            }
            postDelayed(() -> mLoading.setVisibility(GONE), 200);
            mSurfaceView.removeCallbacks(loadTimeoutTask);
        });
        // A retry is queued only when there is no network; with a connection the failure is shown,
        // for a tap to retry, the error is passed to the listener and no retry follows.
        player.setOnErrorListener((mp) -> {
            mSurfaceView.removeCallbacks(loadTimeoutTask);
            boolean isConnected = isNetworkConnected();
            if (!isConnected) {
                scheduleRetry();
            } else {
                showLoadFailed();
            }
            if (playErrorListener != null) {
                playErrorListener.onPlayError(isConnected);
            }
            return false;
        });
        player.setOnInfoListener((what, extra) -> {
        });
        // -1 keeps the player's default volume. Any other value is passed as both the left and
        // right volume.
        if (volume != -1) //设置音量
        {
            player.setVolume(volume, volume);
        }
        player.setDisplay(mSurfaceView.getHolder());
        try {
            player.prepareAsync();
            // 超时未准备好则显示加载失败
            mSurfaceView.removeCallbacks(loadTimeoutTask);
            mSurfaceView.postDelayed(loadTimeoutTask, 10 * 1000);

        } catch (Exception e) {
            // A failure to start preparing is handled like a bad data source, through the retry
            // path.
            scheduleRetry();
        }
    }

    /**
     * true hides the surface, shows the loading text and stops playback. false only hides the
     * label and leaves the surface hidden, so prepare() does nothing until the surface is made
     * visible again.
     */
    public void setLoading(boolean loading) {
        if (loading) {
            mLoading.setVisibility(VISIBLE);
            mLoading.setText(context.getString(R.string.video_view_loading));
            mSurfaceView.setVisibility(INVISIBLE);
            stopPlayer();
        } else {
            mLoading.setVisibility(GONE);
        }
    }

    /**
     * 显示加载失败
     */
    public void showLoadFailed() {
        mLoading.setVisibility(VISIBLE);
        mLoading.setText(context.getString(R.string.video_load_failed));
    }

    public void setPlayButtonVisible(boolean visible) {
        mPlayBtn.setVisibility(visible ? VISIBLE : GONE);
    }

    public void startPlayer() {
        PLMediaPlayer loadedMediaPlayer = player;
        if (loadedMediaPlayer != null) {
            try {
                loadedMediaPlayer.start(); //开始播放
            } catch (Exception e) {
            }
        }
    }

    public void pausePlayer() {
        PLMediaPlayer loadedMediaPlayer = player;
        if (loadedMediaPlayer != null) {
            try {
                loadedMediaPlayer.pause();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 判断是否播放中
     */
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /**
     * Returns early unless the player is playing, so a paused or still-preparing player is not
     * stopped here.
     */
    public void stopPlayer() {
        PLMediaPlayer loadedMediaPlayer = player;
        if (loadedMediaPlayer == null || !loadedMediaPlayer.isPlaying()) {
            return;
        }
        try {
            loadedMediaPlayer.stop();
        } catch (Exception e) {
        }
    }

    /**
     * 停止并释放player
     */
    public void detachPlayer() {
        // Because the field is nulled after release, later helper calls see null and return early.
        if (player != null) {
            stopPlayer();
            releasePlayer();
            player = null;
        }
    }

    public void releasePlayer() {
        PLMediaPlayer loadedMediaPlayer = player;
        if (loadedMediaPlayer != null) {
            try {
                loadedMediaPlayer.release();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Counts a connecting network as connected. The error listener uses this to choose between
     * queuing a retry and showing the failure.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    public boolean isInPause() {
        return inPause;
    }

    public interface PlayStatusListener {
        /**
         * 播放已请求
         *
         * @param bindEntity 绑定的实体类
         * @return 返回true为拦截该次请求，表示由setOnPlayStatusListener设置者执行加载操作
         */
        boolean onPlayRequested(GVideoView player, Object bindEntity);

        /**
         * Called after the prepared player has been started.
         */
        void onPrepared();

        /**
         * Called after a tap on the play button has paused playback.
         */
        void onPaused();
    }

    public interface PlayErrorListener {
        /**
         * When connected is false, a retry has been queued unless the retry budget was already
         * spent.
         */
        void onPlayError(boolean connected);

        /**
         * Receives the task that resumes playback. Playback resumes only if the implementation
         * runs it.
         */
        void confirmPlay(Runnable resumePlayTask);
    }

    public interface FullScreenListener {
        void onEnterFullScreen();

        void onExitFullScreen();
    }

    /**
     * Example: failures at retryCount 0 through 4 each queue one retry that raises the count. The
     * sixth failure after a fresh start finds retryCount at 5 and shows the failure text instead.
     */
    private void scheduleRetry() {
        if (retryCount >= MAX_RETRY_COUNT) {
            showLoadFailed();
            return;
        }
        if (!retryScheduled) {
            retryScheduled = true;
            // Posted on the SurfaceView, so it runs on the UI thread after RETRY_DELAY.
            mSurfaceView.postDelayed(() -> {
                // Only a ServerResponseFragment host whose page is destroyed (isActive() true)
                // drops the retry; retryScheduled then stays true and no further retry is queued
                // until prepare() runs again.
                if (context instanceof ServerResponseFragment
                        && ((ServerResponseFragment) context).isActive()) {
                    return;
                }
                // The count rises only when a retry actually runs, and the old player is released
                // before prepare() builds the next one.
                ++retryCount;
                detachPlayer();
                prepare();
            }, RETRY_DELAY);
        }
    }
}
