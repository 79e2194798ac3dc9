/*
 * Acts as CardReaderDevice's listener to read records with TYPE_READ_CONSUME. Indices 1 to
 * poolSize are queued; startRead issues the first, and each successful reply requests the next one
 * while collecting frames that carry data. When the queue empties, or a record-not-found reply
 * arrives, all collected frames go to the outer listener in one onData call. Any other reply
 * reports error 6 and resets. Status calls pass straight through.
 */
package com.bratavik.android.truck.manager.cardreader;

import com.bratavik.android.truck.manager.nfc.tag.TagParseUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

class NfcCommand implements CardListener {

    private CardReaderDevice device;
    private CardListener listener;
    private int currentId;
    /**
     * Bounded to poolSize. reset empties it and nothing refills it, so after a finished or failed
     * run startRead has no index to issue.
     */
    private ArrayBlockingQueue<Object> idPool;
    private List<byte[]> frames;
    private boolean reading;

    NfcCommand(CardReaderDevice device, int poolSize) {
        this.currentId = -1;
        this.reading = false;
        this.device = device;
        device.setListener(this);
        this.idPool = new ArrayBlockingQueue<>(poolSize);
        this.frames = new ArrayList<>();
        initPool(poolSize);
    }

    private void initPool(int poolSize) {
        for (int i = 1; i <= poolSize; i++) {
            this.idPool.add(i);
        }
    }

    private void dispatchFrames(CommandType commandType) {
        if (this.listener != null) {
            this.listener.onData(commandType, this.frames.toArray(new byte[this.frames.size()][]));
            // Clears state only when a listener received the frames.
            reset();
        }
    }

    void reset() {
        this.reading = false;
        this.idPool.clear();
        this.frames.clear();
        this.currentId = -1;
    }

    void startRead() {
        // Ignores calls while a run is active or when no index is left.
        if (!this.reading && this.idPool.size() > 0) {
            this.reading = true;
            this.frames.clear();
            Integer num = (Integer)this.idPool.poll();
            if (num != null) {
                this.currentId = num.intValue();
                this.device.startRead(CommandType.TYPE_READ_CONSUME, num);
            }
        }
    }

    @Override
    public void onStatus(boolean success, int code) {
        if (this.listener != null) {
            this.listener.onStatus(success, code);
        }
    }

    void setListener(CardListener listener) {
        this.listener = listener;
    }

    // Reads records one index at a time until the pool is used up or no further record exists
    @Override
    public void onData(CommandType commandType, byte[][] data) {
        if (commandType == CommandType.TYPE_READ_CONSUME) {
            if (TagParseUtils.isSuccess(data[0])) {
                if (TagParseUtils.hasResponseData(data[0])) {
                    // A successful reply without data still advances to the next index but adds no
                    // frame.
                    this.frames.add(data[0]);
                }
                Integer num = (Integer)this.idPool.poll();
                if (num != null) {
                    this.currentId = num.intValue();
                    this.device.startRead(CommandType.TYPE_READ_CONSUME, num);
                    return;
                } else {
                    dispatchFrames(commandType);
                    return;
                }
            } else if (TagParseUtils.isRecordNotFound(data[0])) {
                dispatchFrames(commandType);
                return;
            } else {
                onError(commandType, 6);
                return;
            }
        }
    }

    @Override
    public void onCommandDone(CommandType commandType) {
        // currentId is set before each device.startRead, so only the first index's start reaches
        // the outer listener. With a pool of 3, the device reports three starts and one is
        // forwarded.
        if (this.listener != null && this.currentId == 1) {
            this.listener.onCommandDone(commandType);
        }
    }

    @Override
    public void onError(CommandType commandType, int code) {
        if (this.listener != null) {
            this.listener.onError(commandType, code);
        }
        // Resets even without a listener, so a failed run stops requesting further indices.
        reset();
    }
}
