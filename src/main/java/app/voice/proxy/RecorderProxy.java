/*
 * Drives two recorders, Speex and EVRC, and collects recorded pages into one merged page. Each
 * codec reports encoded data to onPage, which turns the codec type into the int 0 or 1 that every
 * method here uses. Subclasses receive that data through onAudioData. Pages are buffered with
 * addPacket and joined by mergePackets; both synchronize on the same Vector, so a merge never sees
 * a half-added page.
 */
package app.voice.proxy;

import android.os.SystemClock;

import app.core.audio.AudioCodec;
import app.audio.AudioPipeline;
import app.audio.VoicePage;
import f.n.b.codec.EvrcCodec;
import f.n.b.codec.SpeexCodec;

import app.core.log.Logger;
import app.core.log.LoggerFactory;

import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

public abstract class RecorderProxy implements AudioPipeline.PipelineListener {

	private Logger log = LoggerFactory.create("RecorderProxy");

	private SpeexCodec speexRecorder;
	private EvrcCodec evrcRecorder;

	private Vector<VoicePage> packets = new Vector<VoicePage>();

	/**
	 * Both codecs get this object as their listener, so their output reaches onPage and then
	 * onAudioData.
	 */
	public RecorderProxy() {
		speexRecorder = new SpeexCodec();
		speexRecorder.setListener(this);

		evrcRecorder = new EvrcCodec();
		evrcRecorder.setListener(this);
	}

	public abstract void onAudioData(int type, byte[] data);

	/**
	 * Returns null when nothing is buffered. Otherwise it concatenates every buffered page's data
	 * into one array and empties the buffer.
	 */
	public VoicePage mergePackets() {
		synchronized (packets) {
			if (packets.size() > 0) {
				// The header fields of the result come from the page that was added first, even
				// when sorting later moves other pages ahead of it.
				VoicePage mergedPacket = packets.get(0);
				Iterator<VoicePage> it = packets.iterator();
				int minMsgNo = mergedPacket.getMessageNumber();
				int maxMsgNo = mergedPacket.getMessageNumber();
				boolean sameLabel = true;

				while (it.hasNext()) {
					VoicePage p = it.next();
					if (!p.label.equals(mergedPacket.getLabel())) {
						sameLabel = false;
						break;
					} else {
						int n = p.getMessageNumber();
						minMsgNo = Math.min(n, minMsgNo);
						maxMsgNo = Math.max(n, maxMsgNo);
					}
				}

				// Pages are sorted only when all share one label and their message numbers differ
				// but span less than 50000. For example, 3, 1, 2 are sorted. A span such as 5 to
				// 65530 is not, and the pages keep their arrival order.
				boolean needSort = sameLabel && ((maxMsgNo - minMsgNo) < 50000) && (minMsgNo != maxMsgNo);
				if (needSort) {
					// 按消息序号进行排序
					Collections.sort(packets);
				}

				int totalLen = 0;
				for (VoicePage packet : packets) {
					if (packet != null) {
						totalLen += packet.getData().length;
					}
				}
				byte[] data = new byte[totalLen];
				int pos = 0;

				for (VoicePage packet : packets) {
					byte[] bytes = packet.getData();
					if (bytes != null) {
						System.arraycopy(bytes, 0, data, pos, bytes.length);
						pos += bytes.length;
					}
				}

				mergedPacket = new VoicePage(
						mergedPacket.type,
						mergedPacket.getMessageNumber(),
						mergedPacket.getLabel(),
						data,
						mergedPacket.getSender(),
						mergedPacket.getContent());

				packets.clear();
				return mergedPacket;
			}
		}

		return null;
	}

	@Override
	public void onPage(AudioCodec.CodecType type, byte[] data) {
		// SPEEX maps to 0 and EVRC to 1. Any other codec type is dropped.
		switch (type) {
			case SPEEX:
				onAudioData(0, data);
				break;
			case EVRC:
				onAudioData(1, data);
				break;
			default:
				break;
		}
	}

	public void addPacket(VoicePage p) {
		synchronized (packets) {
			packets.add(p);
		}
	}

	/**
	 * Types other than 0 and 1 report false, just as startRecording returns false and
	 * stopRecording does nothing for them.
	 */
	public boolean isRecording(int type) {
		boolean isRecording = false;

		switch (type) {
			case 0:// speex
				isRecording = speexRecorder.isRecording();
				break;
			case 1:// evrc
				isRecording = evrcRecorder.isRecording();
				break;
		}

		return isRecording;
	}

	public boolean startRecording(int type) {
		boolean record = false;
		log.info("startRecord:" + SystemClock.elapsedRealtime());

		switch (type) {
			case 0:
				record = speexRecorder.startRecording();
				break;
			case 1:
				record = evrcRecorder.startRecording();
				break;
		}

		return record;
	}

	public void stopRecording(int type) {
		log.info("stopRecord:" + SystemClock.elapsedRealtime());

		switch (type) {
			case 0:
				speexRecorder.stopRecording();
				break;
			case 1:
				evrcRecorder.stopRecording();
				break;
		}
	}

}
