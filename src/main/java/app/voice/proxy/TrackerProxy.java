/*
 * Plays received voice pages through Speex and EVRC frame codecs and tracks the call session they
 * belong to. startSession and stopSession feed updateSession. It records caller, callee and group,
 * and posts onSessionUpdated or onSessionClosed to the main handler only on a change between no
 * session and a session. encodePacket buffers each page and hands it to the codec for its type. It
 * returns whether the buffered audio has reached the threshold, so the caller knows when to take
 * the pages out with mergePackets.
 */
package app.voice.proxy;

import android.text.TextUtils;

import app.audio.AudioPlayer;
import app.audio.VoicePage;
import f.n.b.framing.EvrcFrameCodec;
import f.n.b.framing.SpeexFrameCodec;
import app.util2.MainHandler;
import app.util2.Utils2;

import app.protocol.message.MessageType51;
import app.core.log.Logger;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

public abstract class TrackerProxy implements AudioPlayer.PlayerListener {

	private static final Logger logger = Logger.forTag("TrackerProxy");

	/**
	 * 是否有会话
	 */
	private MessageType51 session;
	/**
	 * 通话中的小组id
	 */
	private String groupId;
	/**
	 * 呼叫者id
	 */
	private String callerId;
	/**
	 * 被呼人id
	 */
	private String calleeId;
	/**
	 * 阀值
	 */
	private int threshold = -1;
	/**
	 * 播放音频的pcm数据队列
	 */
	private LinkedList<short[]> pcmQueue = new LinkedList<short[]>();
	/**
	 * 录音数据页列表
	 */
	private Vector<VoicePage> packets = new Vector<VoicePage>();

	/** 更新会话时的同步锁 */
	private byte[] lock = new byte[0];

	private SpeexFrameCodec speexCodec;
	private EvrcFrameCodec evrcCodec;

	/**
	 * Stored raw; getMaxCount caps it at 10. For example, 25 reads as 10, while 4 reads as 4.
	 */
	private int maxCount;

	/**
	 * Both codecs report back to this object as their PlayerListener.
	 */
	public TrackerProxy() {
		super();
		speexCodec = new SpeexFrameCodec();
		speexCodec.setListener(this);
		evrcCodec = new EvrcFrameCodec();
		evrcCodec.setListener(this);
	}

	public TrackerProxy(int maxCount) {
		this();
		this.maxCount = maxCount;
	}

	public abstract void onSessionUpdated(String callerId, String calleeId,
			String groupId);

	/**
	 * All session fields change under lock, so the opened/closed decision and the assignment
	 * happen together. Replacing one non-null session with another updates the ids but posts no
	 * callback.
	 */
	private void updateSession(MessageType51 session, final byte[] data) {
		synchronized (lock) {
			final boolean sessionOpened = (session != null && isNoSession());
			boolean sessionClosed = false;
			// Closing a session marks end of stream on both codecs before the field is cleared.
			// The caller, callee and group ids are kept, so onSessionClosed reports the session
			// that just ended.
			if (!isNoSession() && session == null) {
				// 设置当前没有session
				evrcCodec.markEndOfStream();
				speexCodec.markEndOfStream();
				sessionClosed = true;
			}
			this.session = session;
			if (session != null) {
				this.callerId = session.getCallerId();
				this.groupId = session.getGroupId();
				// An empty callee id in the new session keeps the previous calleeId.
				if (!TextUtils.isEmpty(session.getCalleeId())) {
					this.calleeId = session.getCalleeId();
				}
			}
			// The posted Runnables read the getters when they run on the main thread. They
			// therefore see whatever the fields hold then, with null ids shown as empty strings.
			if (sessionOpened) {
				MainHandler.getInstance().post(new Runnable() {
					@Override
					public void run() {
						// 设置有session
						onSessionUpdated(getCallerId(), getCalleeId(),
								getGroupId());
					}
				});
			} else if (sessionClosed) {
				MainHandler.getInstance().post(new Runnable() {
					@Override
					public void run() {
						// 设置当前没有session
						onSessionClosed(getCallerId(), getCalleeId(),
								getGroupId(), data);
					}
				});
			}
		}
	}
	@Override
	public abstract void onEnd();
	@Override
	public void onStart() {
	}

	/** 会话结束时 */
	public void onSessionClosed(String callerId, String calleeId,
			String groupId, byte[] data) {

	}

	@Override
	public void onPcm(short[] audio) {
		synchronized (pcmQueue) {
		}
	}

	/**
	 * 添加字节数组
	 */
	public boolean appendAndCheck(VoicePage p) {
		// Adds the page, then sums the data lengths of all buffered pages and passes that sum with
		// the page's type to Utils2.scale. A threshold of -1, the initial value, makes the result
		// always false.
		synchronized (packets) {
			packets.add(p);
			int totalLen = 0;
			for (VoicePage packet : packets) {
				if (packet != null) {
					totalLen += packet.getData().length;
				}
			}
			float scale = Utils2.scale(p.getType(), totalLen);
			logger.info(scale + ">>>" + threshold);
			return (threshold == -1) ? false : (scale >= threshold);
		}
	}

	public String getGroupId() {
		return groupId;
	}

	public int getMaxCount() {
		return (maxCount > 10) ? 10 : maxCount;
	}

	public String getCallerId() {
		return callerId == null ? "" : callerId;
	}

	public String getCalleeId() {
		return calleeId == null ? "" : calleeId;
	}

	public boolean isNoSession() {
		return session == null;
	}

	public boolean hasAudioData() {
		return evrcCodec.isBusy() || speexCodec.isBusy();
	}

	public boolean drainCodec(int type) {
		switch (type) {
		case 0:
			speexCodec.isBusy();
			break;
		case 1:
			evrcCodec.isBusy();
			break;
		}
		return false;
	}

	/**
	 * 处理音频编码和播放部分
	 */
	public boolean encodePacket(VoicePage p) {
		// The page is counted before it is decoded. Type 1 goes to the EVRC codec and type 0 to
		// the Speex codec; other types are buffered but not decoded.
		boolean pageExceed = appendAndCheck(p);
		switch (p.type) {
		case 1:
			evrcCodec.putPage(p);
			break;
		case 0:
			speexCodec.putPage(p);
			break;
		}
		return pageExceed;
	}

	/**
	 * 合并字节打包录音组
	 */
	public VoicePage mergePackets() {
		synchronized (packets) {
			if (packets.size() > 0) {
				// The merge works as in RecorderProxy. In addition, the result's sequence is the
				// number of pages merged and its state is the sum of their states. For example,
				// three pages with states 1, 0 and 2 give sequence 3 and state 3.
				int sequence = packets.size();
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
				boolean needSort = sameLabel
						&& ((maxMsgNo - minMsgNo) < 50000)
						&& (minMsgNo != maxMsgNo);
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
				int totalState = 0;// 每个包的state相加
				for (VoicePage packet : packets) {
					byte[] bytes = packet.getData();
					if (bytes != null) {
						System.arraycopy(bytes, 0, data, pos, bytes.length);
						pos += bytes.length;
					}
					totalState += packet.state;
				}
				mergedPacket = new VoicePage(mergedPacket.type,
						mergedPacket.getMessageNumber(),
						mergedPacket.getLabel(), data,
						mergedPacket.getSender(), mergedPacket.getContent());
				mergedPacket.setSequence(sequence);
				mergedPacket.setState(totalState);
				packets.clear();
				return mergedPacket;
			}
		}
		return null;
	}

	/**
	 * Clears queued data and releases the audio track of both codecs.
	 */
	public void resetCodecs() {
		speexCodec.clear();
		speexCodec.releaseTrack();
		evrcCodec.clear();
		evrcCodec.releaseTrack();
	}

	public void setThreshold(int threshold) {
		this.threshold = threshold;
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	/**
	 * Opens or replaces the session. The callback fires only if no session was active.
	 */
	public void startSession(MessageType51 session) {
		updateSession(session, null);
	}

	/**
	 * Ends the session. The data is passed to onSessionClosed only if a session was active.
	 */
	public void stopSession(byte[] data) {
		updateSession(null, data);
	}
}
