/*
 * Passes 8000 Hz mono 16-bit PCM through a SeProcessManager engine and overwrites the samples with
 * the result when processing is both enabled and authorized. The first setEnabled call creates the
 * engine and runs initSdk, which configures it, copies a CA certificate from the assets into the
 * app files and calls execute, whose callback sets the shared authorized flag. processAudio starts
 * the engine on its first authorized call, turns the samples into little-endian bytes, feeds them
 * in and reads the same byte count back over the input. stopProcess clears the processing flag, so
 * a later processAudio starts the engine again.
 */
package f.n.b.garvalio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.util.Log;

import app.core.AppState;
import app.util.log.Logger;

import com.garvalio.security.ProcessCallback;
import com.garvalio.security.ProcessResult;
import com.garvalio.security.SeProcessManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 *	声发科技SDK音频处理
 */
public class GarvalioEngine {
	static Logger log = Logger.getLogger("GarvalioFactory");
	static SeProcessManager engine;
	/**
	 * Holds the last value passed to setEnabled, which also sets the engine's debug mode.
	 */
	static boolean enabled = false;
	/**
	 * The callback's onError sets this true, while onResult and a failed engine.start set it
	 * false. processAudio changes nothing while it is false.
	 */
	static boolean authorized = false;
	/**
	 * True from a successful start until stopProcess runs, so processAudio does not call start on
	 * every buffer.
	 */
	static boolean processing = false;

	static void initSdk() {
		try {
			Context context = AppState.getAppContext();
			engine.setMode(8000);
			engine.setDebugMode(enabled);
			// The rate 8000 matches setMode above, and this mono 16-bit minimum buffer size is
			// passed to the engine as its input buffer size.
			int bufferSiz = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
			engine.setConfig("EVSE_INPUT_BUFF_SIZE", String.valueOf(bufferSiz));
			File file = new File(context.getFilesDir().getAbsolutePath() + "/cacert.pem");
			// The asset is copied into the files directory, overwriting any earlier copy, so that
			// the path set below names a real file; a failed copy is only printed.
			copyAsset(context, "cacert.pem", context.getFilesDir().getAbsolutePath() + "/cacert.pem");
			Log.d("initSDK", context.getFilesDir().getAbsolutePath() + "/cacert.pem");
			engine.setConfig("EVSE_CA_CERT_PATH", context.getFilesDir().getAbsolutePath() + "/cacert.pem");
			// Until a callback runs, authorized keeps its earlier value, and processAudio leaves
			// the audio unchanged.
			engine.execute(new ProcessCallback() {
				@Override
				public void onResult(ProcessResult processResult) {
					String totalMsg = processResult.getStatusCode() + "-" + processResult.getPid();
					switch (processResult.getStatusCode()) {
						case 3:
							log.info("CACAERT_NO_FIND:" + totalMsg);
							break;
						case 2:
							log.info("STATE_ILLEGAL:" + totalMsg);
							break;
						case 1:
							log.info("APPID_VERIFY_FAILED:" + totalMsg);
							break;
						case 0:
							log.info("LICENSE_VERIFY_FAILED:" + totalMsg);
							break;
						default:
							log.info("发生未知错误:" + totalMsg);
							break;
					}
					authorized = false;
				}
				@Override
				public void onError(String s) {
					log.info("onGetOauthSuccess:" + s);
					authorized = true;;
				}
			});
			engine.reset();
		} catch (Exception ex) {
			ex.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the asset to the destination in 1 KB chunks. Both streams are closed in finally even
	 * after a failure, which is only printed.
	 */
	private static void copyAsset(Context context, String srcPathName, String destPathName) {
		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;
		try {
			inputStream = context.getAssets().open(srcPathName);
			File file = new File(destPathName);
			fileOutputStream = new FileOutputStream(file);
			int len = -1;
			byte[] buf = new byte[1024];
			while ((len = inputStream.read(buf)) != -1) {
				fileOutputStream.write(buf, 0, len);
			}
			fileOutputStream.flush();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static void setEnabled(boolean enable) {
		try {
			log.info("setEnable:" + enable);
			enabled = enable;
			// Only the first call creates and initializes the engine; every later call only
			// switches debug mode.
			if (engine == null) {
				engine = SeProcessManager.getInstance(AppState.getAppContext());
				GarvalioEngine.initSdk();
			} else {
				engine.setDebugMode(enable);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}

	/**
	 * Being synchronized, no two callers can interleave their writeData and process pairs on the
	 * shared engine.
	 */
	public synchronized static void processAudio(short[] data) {
		try {
			if(enabled && authorized) {
				if(!processing) {
					startProcess();
				}
			}
			if (enabled && authorized && engine != null) {
				byte[] bytes = new byte[data.length * 2];
				// Each sample becomes two little-endian bytes: 160 samples make 320 bytes, and the
				// sample 0x0102 is written as 02 01.
				java.nio.ByteBuffer.wrap(bytes).order(java.nio.ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(data);
				engine.writeData(bytes, 0, bytes.length);
				byte[] result = new byte[bytes.length];
				// Asks for exactly as many bytes as were written, so the output maps one-to-one
				// onto the input samples.
				engine.process(result, 0, result.length, false, true);
				ByteBuffer newbuf = ByteBuffer.allocate(bytes.length).order(ByteOrder.LITTLE_ENDIAN).put(result);
				((Buffer) newbuf).position(0);
				short[] mix = new short[data.length];
				for (int i = 0; i < data.length; ++i) {
					short record = newbuf.getShort();
					mix[i] = record;
				}
				// Writes the results back into the caller's array; when processing is off or
				// unauthorized, the array is left as it was.
				System.arraycopy(mix, 0, data, 0, data.length);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}

	/**
	 * A failed start clears authorized, which makes processAudio skip starting and processing
	 * until authorized becomes true again.
	 */
	static void startProcess() {
		try {
			if (enabled && authorized && engine != null) {
				boolean starts = engine.start();
				log.info("startProcess:" + starts);
				if(!starts){
					authorized = false;
				}else{
					processing = true;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}

	public static void stopProcess() {
		try {
			// The flag is cleared even when the engine is not stopped, so the next authorized
			// processAudio call starts it again.
			processing = false;
			if (enabled && authorized && engine != null) {
				log.info("stopProcess:");
				engine.stop();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}


}
