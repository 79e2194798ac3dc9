package app.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.audiofx.LoudnessEnhancer;
import android.os.Build;
import android.os.Process;

import app.audio.filter.AudioFilter;
import app.call.control.VoiceControl;
import app.util.log.Logger;
import app.util2.MainHandler;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 抽象音频播放器
 * <p>
 * 播放、JitterBuffer、AudioTrack 管理集中在基类
 */
public abstract class AudioPlayer {

    /**
     * 播放监听器
     */
    public interface PlayerListener {
        void onStart();                  // 开始播放

        void onLevel(double level);

        void onPcm(short[] frame);

        void onEnd();                    // 播放结束
    }

    /**
     * Playback logging shares this tag.
     */
    private final Logger log = Logger.getLogger("ISeqTracker");

    public PlayerListener listener = null;

    // ================= Audio 资源 =================
    private AudioTrack track = null;

    private LoudnessEnhancer loudness;

    private Thread playThread = null;

    /**
     * 定时器线程池
     */
    private ExecutorService delayExecutor = Executors.newCachedThreadPool();


    // ================= 播放缓冲 =================
    JitterBuffer jitterBuffer = new JitterBuffer();

    // ================= 抽象方法 =================

    /**
     * 将一页编码数据拆分为多个帧
     */
    protected abstract ArrayList<byte[]> splitPage(byte[] data);

    /**
     * 解码一帧数据为 PCM
     *
     * @param frame 一帧编码数据
     * @return PCM（short）
     */
    protected abstract short[] decodeFrame(byte[] frame, int size);

    /**
     * 每一帧的大小
     */
    protected abstract int getFrameSize();

    // ===== 可选生命周期钩子 =====

    protected void onBeforeWrite() {
    }

    protected void onAfterStop() {
    }


    private void initAudioTrack() {
        // Any earlier track and enhancer are released first so only one is held at a time.
        releaseTrack();

        log.debug("initAudioTrack");

        int session = VoiceControl.level;
        int stream = AudioManager.STREAM_VOICE_CALL;
        // -1 means no recorder session id is set; the track is then built without a session.
        if (session == -1) {
            if (VoiceControl.enabled) {
                stream = AudioManager.STREAM_VOICE_CALL;
            } else {
                stream = AudioManager.STREAM_MUSIC;
            }
            log.debug("initAudioTrack:" + session + ">>" + stream);
            track = new AudioTrack(stream, 8000, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT), AudioTrack.MODE_STREAM);
        } else {
            if (VoiceControl.enabled) {
                stream = AudioManager.STREAM_VOICE_CALL;
            } else {
                stream = AudioManager.STREAM_MUSIC;
            }
            log.debug("initAudioTrack:" + session + ">>" + stream);
            // Shares the recorder's audio session id so effects can be tied to the same session.
            track = new AudioTrack(stream, 8000, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT), AudioTrack.MODE_STREAM, session);
        }

        initLoudnessEnhancer();
    }

    private void initLoudnessEnhancer() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Attached to the new track's session; failures are swallowed so playback goes on
                // without the enhancer.
                loudness = new LoudnessEnhancer(track.getAudioSessionId());
                loudness.setEnabled(AudioConfig.loudnessEnabled);
                loudness.setTargetGain(AudioConfig.targetGain);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    private boolean isPlaying() {
        return playThread != null
                && playThread.isAlive()
                && track != null
                && track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
    }

    private byte[] putLock = new byte[]{};

    /**
     * 放入一个数据包
     */
    public void putPage(VoicePage page) {
        if (page == null)
            return;

        // Must be set before splitting, since splitPage may read the frame size from the page.
        page.setType(getFrameSize());

        synchronized (putLock) {
            try {

                log.debug("putPage");

                ArrayList<byte[]> list = splitPage(page.getData());

                if (list != null) {
                    // The page's state holds its frame count, which JitterBuffer sums as buffered
                    // frames.
                    page.setState(list.size());
                    page.setFrames(list);
                    jitterBuffer.put(page);
                    startPlaybackIfReady();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private byte[] startLock = new byte[]{};

    /**
     * 启动播放线程
     */
    private void startPlaybackIfReady() {

        if (isPlaying())
            return;

        int n = jitterBuffer.getBufferedFrames();
        log.debug("fs:" + n + ",buffer:" + jitterBuffer.getBufferSize());

        // Enough buffered frames starts playback now; fewer but nonzero waits the buffer delay
        // first.
        if (n >= jitterBuffer.getBufferSize()) {
            log.debug("start");
            startWriteThread();

        } else if (n > 0) {
            log.debug("delay thread");
            delayExecutor.execute(new Runnable() {
                @Override
                public void run() {

                    try {
                        // Starts even if interrupted; startWriteThread ignores the call when a
                        // live thread exists.
                        Thread.sleep(jitterBuffer.getDelayMs());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    log.debug("delay start");
                    startWriteThread();
                }
            });
        }

    }

    private void releaseLoudnessEnhancer() {
        if (loudness != null) {
            loudness.release();
        }

        loudness = null;
    }

    private void startWriteThread() {
        synchronized (startLock) {
            // Under startLock, so the immediate and delayed start paths cannot both create a
            // thread.
            if (playThread == null || !playThread.isAlive() || playThread.isInterrupted()) {
                playThread = new Thread(writeRunnable);
                playThread.start();

            }

        }
    }

    private void stopTrack() {
        releaseLoudnessEnhancer();

        if (track != null) {
            try {
                track.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private Runnable writeRunnable = new Runnable() {
        @Override
        public void run() {

            log.debug("startWrite");

            try {
                Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            }

            if (listener != null) {
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStart();
                    }
                });
            }

            while (true) {

                VoicePage[] pages = new VoicePage[1];
                int status = jitterBuffer.poll(pages);
                // PENDING ends the loop either when the pop gap passes the delay or when the
                // stream is marked ended and the buffer is empty; otherwise it sleeps one frame
                // and retries.
                if (status == JitterBuffer.PENDING) {
                    if (jitterBuffer.isDelayExpired()) {
                        log.debug("delay over --> break");
                        break;

                    } else if (!jitterBuffer.isEnded() || jitterBuffer.getBufferedFrames() != 0) {
                        try {
                            Thread.sleep(jitterBuffer.getFrameDurationMs());
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        log.debug("wait buffer --> continue");

                        continue;

                    } else {
                        log.debug("wait buffer has tag --> break");
                        break;
                    }

                }

                VoicePage page = pages[0];

                // Defensive: a POLL result always fills the slot, but the loop skips a missing
                // page rather than failing.
                if (page == null)
                    continue;

                // The track is built lazily from the first page, so a later session id set by the
                // recorder is picked up.
                if (track == null || track.getState() != AudioTrack.STATE_INITIALIZED) {
                    initAudioTrack();
                }

                try {

                    log.debug("state:" + track.getState() + "," + track.getPlayState());

                    if (track.getState() == AudioTrack.STATE_INITIALIZED) {

                        if (track.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                            track.play();
                        }

                        if (track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {

                            for (byte[] frame : page.getFrames()) {
                                try {
                                    onBeforeWrite();

                                    // ===== 核心统一流程 =====
                                    short[] pcm = decodeFrame(frame, frame.length);
                                    if (pcm == null) {
                                        log.debug("writeing: null");
                                        continue;
                                    }

                                    int n = pcm.length;

                                    // Filtering runs before measuring the level, so the level
                                    // reflects what is written.
                                    AudioFilter.processPlayback(pcm, n);

                                    final double ns = AudioConfig.energyDb(pcm, n);

                                    if (listener != null) {
                                        MainHandler.getInstance().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.onLevel(ns);
                                            }
                                        });
                                    }
                                    track.write(pcm, 0, n);

                                    if (listener != null) {
                                        // Called on the playback thread, not posted, and receives
                                        // the same array that was just written.
                                        listener.onPcm(pcm);
                                    }

                                } catch (Exception e) {
                                    // Errors are caught per frame too, so one bad frame does not
                                    // end playback.
                                    e.printStackTrace();
                                } catch (Error e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            onAfterStop();

            // Done before onEnd so the next stream starts its counters and timing from zero.
            jitterBuffer.resetCounts();
            stopTrack();
            releaseTrack();

            if (listener != null) {
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onEnd();
                    }
                });
            }
        }
    };

    /**
     * 是否正在播放或有待启动的延时任务
     */
    public boolean isBusy() {
        // Also true while a delayed start is sleeping, so callers do not treat the player as idle
        // during that wait.
        return isPlaying() || ((ThreadPoolExecutor) delayExecutor).getActiveCount() > 0;
    }

    public void releaseTrack() {
        log.debug("releaseAudioTrack");
        releaseLoudnessEnhancer();
        if (track != null) {
            track.release();
            track = null;
        }
    }

    public void clear() {
        jitterBuffer.clear();
    }

    public void markEndOfStream() {
        jitterBuffer.markEnded();
    }

    public void setListener(PlayerListener l) {
        listener = l;
    }

}
