package app.audio;

import app.util2.MainHandler;
import app.util2.WavEncoder;

import java.util.Arrays;
import java.util.LinkedList;

public abstract class AudioPipeline {

    public interface PipelineListener {
        void onStart();
        void onPage(AudioConfig.CodecType codec, byte[] data);
        void onLevel(double level);
        void onData(byte[] data);
    }

    protected PipelineListener listener;

    WavEncoder encoder;
    boolean recording = false;

    boolean active = true;
    boolean collecting = true;

    private LinkedList<short[]> pendingFrames = new LinkedList<>();

    /**
     * One shared callback instance, so AudioRecorder can look it up and remove it by identity.
     */
    private AudioRecorder.RecordCallback callback = new AudioRecorder.RecordCallback() {
        @Override
        public void onStart() {
            onRecordStart();
            // Set after the hook so the recorder loop calls onStart only once per session.
            recording = true;

            if (listener != null) {
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStart();
                    }
                });
            }
        }

        @Override
        public void onFrame(short[] pcmFrame, double ns) {
            // 1. 发送当前振幅
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onLevel(ns);
                    }
                }
            });

            // 2. 收集 PCM，用于生成 WAV
            queueFrames(pcmFrame);

            // 3. 编码
            byte[] opusFrame = encodeFrame(pcmFrame);
            if (opusFrame != null) {
                // Frames are written at fixed slots of getFrameBytes(), so each encoded frame must
                // be no longer than that or it spills into the next slot.
                appendToPage(opusFrame);

                // 如果页满了发送单页
                byte[] page = takeFullPage();
                if (page != null && listener != null) {
                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onPage(getCodecType(), page);
                        }
                    });
                }
            }
        }

        @Override
        public void onStop() {
            // Cleared first so a later start fires onStart again.
            recording = false;
            if (listener != null) {
                // 发送残留页
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // Drained on the main thread, so it runs after any full pages posted
                        // earlier by onFrame.
                        byte[] page = drainPage();
                        if (page != null && page.length > 0) {
                            listener.onPage(getCodecType(), page);
                        }
                    }
                });

                // 生成 WAV
                byte[] wavData = encodePending();
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onData(wavData);
                    }
                });
            }
        }

        @Override
        public boolean isRecording() {
            return recording;
        }

        @Override
        public boolean isEnabled() {
            // The recorder skips callbacks that report enabled, so true here means frames are not
            // delivered.
            return active;
        }
    };

    protected abstract byte[] encodeFrame(short[] frame);

    protected abstract AudioConfig.CodecType getCodecType();

    // ================= 缓冲区逻辑 =================
    protected abstract int getFrameBytes();

    protected abstract int getPageSize(); // 页缓冲区字节数，由子类实现

    private int pageFill = 0;
    /**
     * Runs during construction, before subclass fields are set, so getPageSize() must not depend
     * on subclass state.
     */
    private byte[] pageBuffer = new byte[getPageSize()];
    private byte[] pageLock = new byte[]{};

    private void appendToPage(byte[] frame) {
        synchronized (pageLock) {
            System.arraycopy(frame, 0, pageBuffer, pageFill * getFrameBytes(), frame.length);
            pageFill++;
        }
    }

    private byte[] takeFullPage() {
        synchronized (pageLock) {
            // Equality test only: if pageFill ever passes the page count, no full page is returned
            // again until a drain.
            if (pageFill == AudioConfig.getFramesPerPage()) {
                byte[] page = new byte[getFrameBytes() * AudioConfig.getFramesPerPage()];
                System.arraycopy(pageBuffer, 0, page, 0, getFrameBytes() * AudioConfig.getFramesPerPage());
                pageFill = 0;
                Arrays.fill(pageBuffer, (byte) 0);
                return page;
            }
        }
        return null;
    }

    private byte[] drainPage() {
        synchronized (pageLock) {
            // With zero frames this gives an empty array, which onStop does not pass on.
            byte[] page = new byte[getFrameBytes() * pageFill];
            System.arraycopy(pageBuffer, 0, page, 0, getFrameBytes() * pageFill);
            pageFill = 0;
            Arrays.fill(pageBuffer, (byte) 0);
            return page;
        }
    }

    // ================= 控制流程 =================

    public void setListener(PipelineListener l) {
        this.listener = l;
    }

    public void queueFrames(short[] frame) {
        // When collecting is false, frames go to encoding only and the WAV output is null.
        if (!collecting) {
            return;
        }

        synchronized (pendingFrames) {
            pendingFrames.add(frame);
        }
    }

    private byte[] encodePending() {
        synchronized (pendingFrames) {

            if (encoder == null) {
                encoder = new WavEncoder();
            }

            if (pendingFrames.size() > 0) {
                byte[] data = encoder.encode(pendingFrames);
                pendingFrames.clear();
                return data;
            }

        }
        return null;
    }

    private void onRecordStart() {

    }

    public boolean isRecording() {
        return AudioRecorder.getInstance().hasCallback(callback);
    }

    public boolean startRecording() {
        // False lets the recorder deliver frames; see isEnabled.
        active = false;
        return AudioRecorder.getInstance().addCallback(callback);
    }

    public void stopRecording() {
        // Set before removal so no further frame reaches this pipeline while onStop runs.
        active = true;
        AudioRecorder.getInstance().removeCallback(callback);
    }
}
