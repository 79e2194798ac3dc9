// Stand-in for the PLDroid (Qiniu) native video player's PLVideoView (com.pili.pldroid.player.widget): a
// platform android.widget.VideoView with the PLDroid listener types and a buffering indicator.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnSeekCompleteListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;

public class PLVideoView extends VideoView {

    private View bufferingIndicator;
    private PLOnPreparedListener preparedListener;
    private PLOnInfoListener infoListener;
    private PLOnVideoSizeChangedListener sizeListener;
    private PLOnSeekCompleteListener seekListener;
    private PLOnErrorListener errorListener;

    public PLVideoView(Context context) {
        this(context, null);
    }

    public PLVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PLVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                showBuffering(false);
                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
                        if (sizeListener != null) {
                            sizeListener.onVideoSizeChanged(width, height);
                        }
                    }
                });
                mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer player) {
                        if (seekListener != null) {
                            seekListener.onSeekComplete();
                        }
                    }
                });
                if (preparedListener != null) {
                    preparedListener.onPrepared(0);
                }
            }
        });
        super.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    showBuffering(true);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END
                        || what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    showBuffering(false);
                }
                if (infoListener != null) {
                    infoListener.onInfo(what, extra);
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        // The platform player reports only the first frame; PLDroid callers wait for a frame event.
                        infoListener.onInfo(PLOnInfoListener.MEDIA_INFO_VIDEO_FRAME_RENDERING, 0);
                    }
                }
                return true;
            }
        });
        super.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                showBuffering(false);
                return errorListener != null && errorListener.onError(what);
            }
        });
    }

    /** A view shown while the video loads or buffers. */
    public void setBufferingIndicator(View view) {
        this.bufferingIndicator = view;
    }

    @Override
    public void setVideoPath(String path) {
        showBuffering(true);
        super.setVideoPath(path);
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
        this.preparedListener = listener;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        this.infoListener = listener;
    }

    public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener listener) {
        this.sizeListener = listener;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        this.errorListener = listener;
    }

    public void setOnSeekCompleteListener(PLOnSeekCompleteListener listener) {
        this.seekListener = listener;
    }

    private void showBuffering(boolean show) {
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
