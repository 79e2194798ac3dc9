// Stand-in for the PLDroid (Qiniu) native video player's PLMediaPlayer (com.pili.pldroid.player): plays through
// the platform android.media.MediaPlayer instead of the native engine.
package com.pili.pldroid.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.io.IOException;

public class PLMediaPlayer {

    private final MediaPlayer player = new MediaPlayer();
    private long prepareStart;

    public PLMediaPlayer(Context context) {
    }

    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
    }

    public void setDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    public void setVolume(float left, float right) {
        player.setVolume(left, right);
    }

    public void prepareAsync() {
        prepareStart = SystemClock.elapsedRealtime();
        player.prepareAsync();
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void stop() {
        player.stop();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public long getDuration() {
        return player.getDuration();
    }

    public void release() {
        player.release();
    }

    public void setOnPreparedListener(final PLOnPreparedListener listener) {
        player.setOnPreparedListener(listener == null ? null : new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                listener.onPrepared((int) (SystemClock.elapsedRealtime() - prepareStart));
            }
        });
    }

    public void setOnErrorListener(final PLOnErrorListener listener) {
        player.setOnErrorListener(listener == null ? null : new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return listener.onError(what);
            }
        });
    }

    public void setOnInfoListener(final PLOnInfoListener listener) {
        player.setOnInfoListener(listener == null ? null : new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                listener.onInfo(what, extra);
                return true;
            }
        });
    }
}
