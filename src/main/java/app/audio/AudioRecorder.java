package app.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.os.Build;
import android.os.Process;

import f.n.b.garvalio.GarvalioEngine;
import app.audio.filter.AudioFilter;
import app.call.control.VoiceControl;
import app.core.AppState;
import app.core.PcmListener;
import app.util.log.Logger;

import com.bratedex.speech.NS;
import com.bratedex.speech.RnNoise;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 录音处理器
 */
public class AudioRecorder implements Runnable {

	// ================= 单例 =================
	private static AudioRecorder instance;

	private AudioRecord audioRecord;
	private AcousticEchoCanceler echoCanceler;

	private Logger log = Logger.getLogger("RecordIO");
	// ================= 内部状态 =================
	private byte[] recordLock = new byte[] {};

	private Thread recordThread = null;

	private CopyOnWriteArrayList<RecordCallback> callbacks = new CopyOnWriteArrayList<RecordCallback>();

	private byte[] callbackLock = new byte[] {};

	private byte[] threadLock = new byte[] {};

	public interface RecordCallback {

		void onStart();

		void onFrame(short[] pcmFrame, double ns);

		void onStop();

		boolean isRecording();

		boolean isEnabled();
	}

	public boolean hasCallback(RecordCallback callback) {
		// The result is unused; only membership matters.
		boolean recording = isRecording();
		return callbacks.contains(callback);
	}

	private void denoise(final short[] data) {
		// Assumes 160-sample frames: 20 ms at 8000 Hz.
		short[] out = new short[160];
		NS.getInstance().process(data, out);
		System.arraycopy(out, 0, data, 0, 160);
	}

	/**
	 * 初始化录音设备
	 */
	private void initRecord() {

		synchronized (recordLock) {
			try {
				if (VoiceControl.enabled) {
					log.debug("init sco");

					int size = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
					audioRecord = new AudioRecord(
							MediaRecorder.AudioSource.VOICE_COMMUNICATION,
							8000, AudioFormat.CHANNEL_IN_MONO,
							AudioFormat.ENCODING_PCM_16BIT, size);
				} else {
					log.debug("init notsco");

					int size = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
					audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
				}

				int samplerate = audioRecord.getSampleRate();

				log.debug("sampleRate:" + samplerate);

				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					// Publishes the recorder session for AudioPlayer; release sets it back to -1.
					VoiceControl.level = audioRecord.getAudioSessionId();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private void releaseEchoCanceler() {
		try {
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				if (echoCanceler != null) {
					echoCanceler.release();
				}
			}
		} catch (Error e) {
			e.printStackTrace();
		}
	}

	private void ensureRunning() {
		synchronized (threadLock) {
			// A thread starts only when callbacks exist; the loop ends once the list is empty.
			if (callbacks.size() > 0) {
				if (recordThread == null || !recordThread.isAlive()) {
					recordThread = new Thread(this);
					recordThread.start();
				}
			}
		}
	}

	/**
	 * 启动录音设备
	 * 
	 * @throws Exception
	 */
	public void startDevice() throws Exception {
		try {
			if (audioRecord == null) {
				initRecord();
			}

			// If initRecord failed and left audioRecord null, this throws and the caller's catch
			// handles it.
			if (audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
				audioRecord.release();
				audioRecord = null;
				initRecord();
			}

			// Compares getState with a recording-state constant, so startRecording may be called
			// on a device that is already running.
			if (audioRecord != null && audioRecord.getState() != AudioRecord.RECORDSTATE_RECORDING) {
				audioRecord.startRecording();
			}

		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 获取单例
	 */
	public synchronized static AudioRecorder getInstance() {
		if (instance == null) {
			instance = new AudioRecorder();
		}
		return instance;
	}

	private AudioRecorder() {

		NS.getInstance();
		log.debug("ns create:" + NS.getInstance().getCreateState());

		try {
			RnNoise.create();
		} catch (Error e) {
			e.printStackTrace();
		}

		initRecord();
	}

	private boolean isRecording() {
		if (audioRecord == null) {
			return false;
		}
		return audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
	}

	public boolean addCallback(RecordCallback callback) {
		synchronized (callbackLock) {

			log.debug("startRecord");

			boolean result = true;

			if (!callbacks.contains(callback)) {
				callbacks.add(callback);
			}

			// A device already running only needs the new callback added.
			if (isRecording()) {
				return true;
			}

			try {
				startDevice();
			} catch (Exception e) {
				e.printStackTrace();
				// When the device fails to start, every callback is dropped, not just the new one,
				// and the thread is not started.
				callbacks.clear();
				result = false;
			}

			ensureRunning();
			return result;
		}
	}

	public void removeCallback(RecordCallback callback) {
		synchronized (callbackLock) {
			if (callbacks.contains(callback)) {
				callbacks.remove(callback);
				// onStop runs under callbackLock, on the caller's thread.
				callback.onStop();
			}
		}
	}

	public void stopDevice() {
		synchronized (recordLock) {
			if (audioRecord != null) {
				try {
					audioRecord.stop();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}
			if (recordThread != null && recordThread.isAlive()) {
				// The loop ignores interrupts and only stops once callbacks are gone.
				recordThread.interrupt();
			}
		}

		ensureRunning();
	}

	public void release() {
		synchronized (recordLock) {
			if (audioRecord != null) {
				try {
					audioRecord.stop();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} finally {
					audioRecord.release();
				}
				audioRecord = null;

				VoiceControl.level = -1;

			}
			if (recordThread != null && recordThread.isAlive()) {
				recordThread.interrupt();
			}

		}

		releaseEchoCanceler();

		ensureRunning();
	}

	// ================= 录音线程 =================
	/**
	 * 录音循环
	 */
	@Override
	public void run() {

		log.debug("start run");

		try {
			Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		}

		int FRAME_SIZE = 160;

		// Each pass restarts the device if needed, so a stop from elsewhere is undone while
		// callbacks remain.
		while (callbacks.size() >= 1) {

			try {

				startDevice();

				short[] buffer = new short[FRAME_SIZE];
				int n = audioRecord.read(buffer, 0, buffer.length);

				if (AudioRecord.ERROR_INVALID_OPERATION != n && n > 0) {
					log.debug("read" + n);
				} else {
					continue;
				}

				// Order matters: denoise, then the engine, then the raw listener, then the record
				// filter, then the callbacks.
				denoise(buffer);

				try {
					GarvalioEngine.processAudio(buffer);
				} catch (Exception e) {
				} catch (Error e) {
				}

				PcmListener dataListener = AppState.getDataListener();
				if (dataListener != null) {
					dataListener.onPcm(buffer);
				}

				AudioFilter.processRecord(buffer, buffer.length);

				// Every callback receives the same buffer array, so a callback that changes it
				// affects the ones after it.
				for (int i = 0; i < callbacks.size(); i++) {
					RecordCallback callback = callbacks.get(i);

					if (!callback.isRecording()) {
						callback.onStart();
					}

					// An enabled callback is skipped; AudioPipeline sets it to false while
					// recording.
					if (callback.isEnabled()) {
						continue;
					} else {
						callback.onFrame(buffer, AudioConfig.energyDb(buffer, n));
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		stopDevice();

		try {
			GarvalioEngine.stopProcess();
		} catch (Exception e) {
		} catch (Error e) {
		}
	}

}
