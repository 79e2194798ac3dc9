package app.audio;

import android.os.SystemClock;

import app.util.log.Logger;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * 抖动缓冲区
 * <p>
 * 按页存入语音数据，积攒到缓冲长度或等待超时后按页弹出，并根据接收间隔和弹出计数动态增大缓冲长度
 */
public class JitterBuffer {

    protected Logger log = Logger.getLogger("JitterBufferHandler");

    /**
     * 帧时长
     */
    protected int frameDurationMs = 20; // 默认20ms;

    /**
     * Only ever grows, through adjustDelay, and is added to the base buffer size.
     */
    protected int adaptiveOffset = 0;

    /**
     * 缓冲区模式 0为积淀 1为弹出
     */
    protected int mode = 0;

    protected LinkedList<VoicePage> pages = new LinkedList<>();

    // ====================== 基本方法 ===========================

    protected byte[] lock = new byte[0];

    /**
     * 积淀等待时长 距上次弹出超过该时长后开始弹出
     */
    long nextDelayMs = getBufferSize() * getFrameDurationMs();

    /**
     * 预备计数 进入积淀状态时的弹出计数
     */
    int preparedCount = 0;

    /**
     * 弹出后 调用
     * <p>
     * 计数
     */
    private void countPopped(int count) {
        popCount += count;
        log.debug("-----------popPageCount");
    }

    private void adjustDelay(boolean isReset) {
        // On reset, the count taken when buffering restarted is used in place of the total popped.
        int stamp = isReset ? preparedCount : popCount;
        int compare = putCount;
        if (stamp != 0) {
            // Empty polls count as pops, so pops beyond puts mean underruns and raise the
            // adjustment.
            int adjust = (stamp - compare) * 1;

            long realTime = lastPutTime - firstPutTime;
            long staticTime = stamp * getFrameDurationMs();

            log.debug("receive:" + realTime + ",theory:" + staticTime);

            if (realTime > staticTime) {
                // Example: 600 ms received against 400 ms expected at 20 ms frames gives a gap of
                // 10 frames.
                int gap = (int) ((realTime - staticTime) / getFrameDurationMs());
                int bufsize = getBufferSize();

                log.debug("gap:" + gap + ",size" + bufsize);

                if (bufsize < gap) {
                    adjust += (gap - bufsize);
                    log.debug("plus");
                }
            }

            log.debug((isReset ? "computeReset" : "compute") + " adjust:" + adjust + ",pop:" + stamp + "/put:" + compare);

            // Only a larger value is stored, so the buffer never shrinks during a session.
            if (adjust > adaptiveOffset) {
                adaptiveOffset = adjust;
                log.debug("effect");
            }
        }
    }

    /**
     * 增加一页后 调用
     * <p>
     * 计数
     */
    private void countPut(int count) {
        putCount += count;
        log.debug("putPageCount" + "-----------");

    }

    int putCount = 0;

    int popCount = 0;
    long firstPutTime = SystemClock.elapsedRealtime();
    long lastPutTime = SystemClock.elapsedRealtime();
    long lastPopTime = SystemClock.elapsedRealtime();

    /**
     * 弹出一页时返回
     */
    public static final int POLL = 1;

    /**
     * 未弹出时返回，需区分两种情况
     *      - 等待缓冲区
     *      - 等待超时或接收结束
     */
    public static final int PENDING = 0;

    public int poll(VoicePage[] p) {
        synchronized (lock) {

            int m = updateMode();

            if (m == 1) {
                // Drained: goes back to buffering and snapshots the pop count so the next delay
                // can be measured.
                if (getBufferedFrames() <= 0) {
                    mode = 0;
                    adjustDelay(false);
                    preparedCount = popCount;
                    nextDelayMs = getBufferSize() * getFrameDurationMs();
                    log.debug("to prepare:" + preparedCount + ",next delay time:" + nextDelayMs);

                    // An empty poll counts as one popped frame so that underruns show up in
                    // adjustDelay.
                    countPopped(1);
                    return PENDING;
                } else {
                    VoicePage page = pages.removeFirst();
                    countPopped(page.state);

                    lastPopTime = SystemClock.elapsedRealtime();

                    p[0] = page;
                    return POLL;

                }
            } else {
                // Once the stream is ended, any remainder is played without waiting for the delay.
                if (endOfStream && getBufferedFrames() > 0) {
                    mode = 1;
                    VoicePage page = pages.removeFirst();
                    countPopped(page.state);

                    lastPopTime = SystemClock.elapsedRealtime();

                    p[0] = page;
                    return POLL;
                } else if (getBufferedFrames() < 1) {
                    countPopped(1);
                    return PENDING;

                } else {
                    countPopped(1);
                    return PENDING;
                }
            }
        }
    }

    /**
     * 清空缓冲区
     */
    public void clear() {
        synchronized (lock) {
            pages.clear();
            mode = 0;
        }
    }

    public void put(VoicePage page) {

        synchronized (lock) {

            try {

                int min = page.getMessageNumber();
                int max = page.getMessageNumber();

                boolean sameLabel = true;

                for (VoicePage p : this.pages) {
                    if (!p.label.equals(page.getLabel())) {
                        sameLabel = false;
                        break;
                    }

                    int seq = p.getMessageNumber();
                    min = Math.min(seq, min);
                    max = Math.max(seq, max);
                }

                // Sorts only when all pages share a label and their sequence numbers differ yet
                // span under 32767.
                boolean sort = sameLabel && (max - min < 32767) && min != max;

                if (putCount == 0 && popCount == 0) {
                    // 仅输出当前缓冲长度日志
                    getDelayMs();
                    firstPutTime = SystemClock.elapsedRealtime();
                    lastPutTime = SystemClock.elapsedRealtime();
                } else {
                    lastPutTime = SystemClock.elapsedRealtime();
                }

                // Any new page clears the end mark, so ending is only final after the last put.
                endOfStream = false;

                pages.add(page);

                countPut(page.state);

                if (sort) {
                    Collections.sort(pages);
                    log.debug("sort");
                }

                if (updateMode() == 0) {
                    int buffSize = getBufferedFrames();
                    int swapSize = getBufferSize();

                    // Playback can start early once the buffer is over its size, before the delay
                    // passes.
                    if (buffSize > swapSize) {
                        mode = 1;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public int getBufferSize() {
        int buffsize = AudioConfig.getBufferBase() + adaptiveOffset;

        // Always clamped to 12..32 frames, that is 240..640 ms at 20 ms frames.
        if (buffsize < 12) {
            buffsize = 12;
            log.debug("buffsize:12");
        } else if (buffsize > 32) {
            buffsize = 32;
            log.debug("buffsize:32");
        } else {
            log.debug("buffsize:" + buffsize);
        }

        return buffsize;
    }

    public long getDelayMs() {
        return getBufferSize() * getFrameDurationMs();
    }

    public int getBufferedFrames() {
        synchronized (lock) {
            int size = 0;
            for (VoicePage page : pages) {
                size += page.state;
            }

            return size;
        }
    }

    public long getLastPopTime() {
        return lastPopTime;
    }

    public int getFrameDurationMs() {
        return frameDurationMs;
    }

    protected int updateMode() {
        if (mode == 0) {
            int size = getBufferedFrames();
            if (size > 0) {
                boolean isOver = isDelayExpired();
                if (isOver) {
                    mode = 1;
                }
            }
        }

        return mode;
    }

    public boolean isDelayExpired() {
        long now = SystemClock.elapsedRealtime();
        // Measured from the last real pop, or from construction if none has happened yet.
        return now - getLastPopTime() >= nextDelayMs;
    }

    boolean endOfStream = false;

    public boolean isEnded() {
        return endOfStream;
    }

    public int[] resetCounts() {
        log.debug("reset");
        int[] data = new int[2];
        adjustDelay(true);
        if (preparedCount != 0) {
            data[0] = preparedCount;
            data[1] = putCount;
        } else {
            data[0] = popCount;
            data[1] = putCount;
        }

        // The adaptive offset is kept; only the counters are cleared.
        putCount = 0;
        popCount = 0;
        return data;
    }

    public void markEnded() {
        endOfStream = true;
    }
}
