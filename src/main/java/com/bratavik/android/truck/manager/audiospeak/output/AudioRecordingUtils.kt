package com.bratavik.android.truck.manager.audiospeak.output

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import com.bratavik.android.truck.manager.speak.AudioDataListener

/**
 * Records the microphone as 16 bit PCM, 8 kHz mono, and hands it to the listener in blocks of a
 * whole number of 40 ms frames (640 bytes each), from a recording thread.
 */
class AudioRecordingUtils {

    private var listener: AudioDataListener? = null

    private var audioRecord: AudioRecord? = null

    private var bufferSize = 0

    @Volatile
    private var recording = false

    private var thread: Thread? = null

    fun setAudioDataListener(listener: AudioDataListener) {
        this.listener = listener
    }

    /**
     * Sets up the recorder; a failure (no microphone, no permission) goes to the listener's onError.
     */
    fun prepare() {
        if (audioRecord != null) {
            return
        }
        val minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING)
        if (minSize <= 0) {
            listener?.onError("audio record is not supported")
            return
        }
        // Rounded up to whole frames, so no tail is left over in a block.
        bufferSize = ((maxOf(minSize, FRAME_SIZE * 2) + FRAME_SIZE - 1) / FRAME_SIZE) * FRAME_SIZE
        val record = try {
            AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL, ENCODING, bufferSize)
        } catch (e: RuntimeException) {
            listener?.onError(e.message ?: "audio record failed")
            return
        }
        if (record.state != AudioRecord.STATE_INITIALIZED) {
            record.release()
            listener?.onError("audio record is not initialized")
            return
        }
        audioRecord = record
    }

    fun startRecording() {
        val record = audioRecord ?: return
        if (recording) {
            return
        }
        try {
            record.startRecording()
        } catch (e: IllegalStateException) {
            listener?.onError(e.message ?: "audio record failed")
            return
        }
        recording = true
        listener?.onStatusChange(record.recordingState)
        listener?.onSuccess()
        thread = Thread({
            val buffer = ByteArray(bufferSize)
            while (recording) {
                val read = record.read(buffer, 0, buffer.size)
                if (read > 0) {
                    listener?.onAudioData(buffer.copyOf(read))
                } else if (read < 0) {
                    // After a stop the recorder is gone, which is not an error.
                    if (recording) {
                        listener?.onError("audio read failed: $read")
                    }
                    break
                }
            }
        }, "audio-speak-record").apply { start() }
    }

    fun isRecording(): Boolean = recording

    /**
     * Stops and frees the recorder; the listener's onClosed follows if it was recording.
     */
    fun stopRecording() {
        val record = audioRecord ?: return
        val wasRecording = recording
        recording = false
        audioRecord = null
        thread?.let {
            if (it !== Thread.currentThread()) {
                try {
                    it.join(JOIN_TIMEOUT_MS)
                } catch (e: InterruptedException) {
                    Thread.currentThread().interrupt()
                }
            }
        }
        thread = null
        try {
            record.stop()
        } catch (e: IllegalStateException) {
            // Never started.
        }
        record.release()
        if (wasRecording) {
            listener?.onStatusChange(AudioRecord.RECORDSTATE_STOPPED)
            listener?.onClosed()
        }
    }

    companion object {
        private const val SAMPLE_RATE = 8000
        private const val CHANNEL = AudioFormat.CHANNEL_IN_MONO
        private const val ENCODING = AudioFormat.ENCODING_PCM_16BIT
        private const val FRAME_SIZE = 640
        private const val JOIN_TIMEOUT_MS = 500L
    }
}
