/*
 * Frames protobuf messages behind an 8-byte header and exchanges them through one GATT
 * characteristic in writes of at most 20 bytes. Incoming chunks go to recvProtoProcess. It
 * reassembles them through recvProtoFrame, answers requests 10001 and 10003 itself, and routes
 * 10002 data into the GdProtocol or JxProtocol ring. All state is static: the handle from
 * setHandle, the reassembly buffer, the request flags and one header object used in both
 * directions, so replies carry the request's magic, version and sequence.
 */
package com.lannovio.bluetooth.manage;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.protobufBle.protobuf.BleProbuf;

import java.util.Date;
import java.util.UUID;

public class ProtoBufProtocol {
	/**
	 * Set after an auth reply; while it is true, recvProtoFrame also accepts chunks whose first
	 * byte is not 0xFE.
	 */
	private static boolean bRecvECIAuthReq = false;
	private static boolean bRecvECIInitReq = false;
	private static boolean bRecvECIDataReq = false;
	static BluetoothGatt mBluetoothGatt = null;
	private static int maxDataLen = 200;
	private static int mProtoBufDataLen = 0;
	private static long mLastSendTime;
	private static int mLastFrameDataLen = 0;
	/**
	 * Reassembly buffer; mProtoBufDataLen counts its valid bytes, and 0 means no frame is in
	 * progress.
	 */
	private static byte bProtoBufData[] = new byte[512];
	private static byte bLastFrameData[] = new byte[512];
	public static boolean bJsapi = false;
	/**
	 * Each received frame overwrites every field, so senders set nCmdId right before calling
	 * buildProtoFrame.
	 */
	private static BpFixHead head = new BpFixHead();
	private static long mInitReqTime = 0;

	public static void SendDataSuccess() {
		bSendDataSucc = true;
	}

	private static boolean bSendDataSucc = true;

	/**
	 * Writes one chunk to the characteristic of the fixed service and returns false when the
	 * handle, service or characteristic is missing. A true result only means the write was issued.
	 */
	@SuppressLint("NewApi")
	@TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
	private static boolean bleSendData(byte[] data, int nCmdId) {
		if (data == null)
			return false;

		if (mBluetoothGatt == null) {
			MyUtil.writeLog("Ble Disconnected");
			return false;
		}
		// Chunks of command 30001 poll every 5 ms for SendDataSuccess, breaking after n reaches
		// 31, so there are at most 32 polls (about 160 ms). Other commands instead sleep 30 ms
		// after writing.
		if (nCmdId == 30001) {
			int n = 0;
			// wait for the previous user-data write to complete
			while (bSendDataSucc == false) {
				MyUtil.delayms(5);
				if (n++ > 30)
					break;
			}
		}
		System.out.println("data.len=" + data.length);
		// Cleared before each write so that the next 30001 chunk waits for SendDataSuccess.
		bSendDataSucc = false;
		UUID mUuidServerService = UUID
				.fromString("0000FEE7-0000-1000-8000-00805F9B34FB");
		UUID mUuidWriteHandle = UUID
				.fromString("0000FEC7-0000-1000-8000-00805F9B34FB");
		BluetoothGattService __mBluetoothGattService = mBluetoothGatt
				.getService(mUuidServerService);
		if (__mBluetoothGattService == null) {
			return false;
		}
		BluetoothGattCharacteristic __mBluetoothGattCharacteristic = __mBluetoothGattService
				.getCharacteristic(mUuidWriteHandle);
		if (__mBluetoothGattCharacteristic == null) {
			return false;
		}
		Log.e("ProtoBufProtocol", MyUtil.binToHex(data, 0, data.length));
		__mBluetoothGattCharacteristic.setValue(data);
		MyUtil.writeLog("send:" + MyUtil.binToHex(data, 0, data.length));
		// A local copy makes the null check and the write use the same handle even if setHandle
		// replaces it in between.
		BluetoothGatt localBluetoothGatt = mBluetoothGatt;
		if (localBluetoothGatt == null) {
			return false;
		}
		localBluetoothGatt.writeCharacteristic(__mBluetoothGattCharacteristic);
		if (nCmdId != 30001) {
			MyUtil.delayms(30);
		}
		return true;
	}

	/**
	 * Wraps pData in a RecvDataPush of type 0 with an empty BasePush and sends it as command 30001
	 * with sequence 0.
	 */
	public static boolean buildDataFrame(byte[] pData) {
		BleProbuf.RecvDataPush.Builder payload = BleProbuf.RecvDataPush
				.newBuilder();

		BleProbuf.BasePush.Builder basePush = BleProbuf.BasePush
				.newBuilder();
		payload.setBasePush(basePush);
		payload.setData(ByteString.copyFrom(pData));
		payload.setType(BleProbuf.EmDeviceDataType.valueOf(0));

		// 把 payload 放入到头中
		byte[] payloadBuff = payload.build().toByteArray();

		head.nCmdId = 30001;
		head.nSeq = 0;
		Log.i("buildDataFrame", "buf\uff1a" + MyUtil.binToHex(payloadBuff, 0, payloadBuff.length));
		return buildProtoFrame(payloadBuff);
	}

	/**
	 * Header layout: magic, version, then total length including the 8 header bytes, command id
	 * and sequence, each 16-bit and big-endian. Returns false at the first failed chunk; chunks
	 * already written stay sent.
	 */
	public static boolean buildProtoFrame(byte[] pData) {
		if (pData == null)
			return false;

		mLastFrameDataLen = pData.length;
		System.arraycopy(pData, 0, bLastFrameData, 0, pData.length);
		byte[] buf = new byte[8 + pData.length];
		head.nLength = pData.length + 8;
		Log.i("ProtoBufProtocol", "bMagicNumber\uff1a" + head.bMagicNumber);
		Log.i("ProtoBufProtocol", "bVer\uff1a" + head.bVer);
		Log.i("ProtoBufProtocol", "nCmdId\uff1a" + head.nCmdId);
		Log.i("ProtoBufProtocol", "nSeq\uff1a" + head.nSeq);
		buf[0] = head.bMagicNumber;
		buf[1] = head.bVer;
		buf[2] = (byte) ((head.nLength >> 8) & 0xff);
		buf[3] = (byte) (head.nLength & 0xff);
		buf[4] = (byte) ((head.nCmdId >> 8) & 0xff);
		buf[5] = (byte) (head.nCmdId & 0xff);
		buf[6] = (byte) ((head.nSeq >> 8) & 0xff);
		buf[7] = (byte) (head.nSeq & 0xff);

		System.arraycopy(pData, 0, buf, 8, pData.length);
		int pgk_len;
		int pgk_num;
		int len = 0;
		pgk_len = head.nLength / 20;
		if ((head.nLength % 20) != 0)
			pgk_len++;

		byte[] TxBuff = null;

		System.out.println("pgk_len = " + head.nLength);
		System.out.println("pgknum = " + pgk_len);

		mLastSendTime = new Date().getTime();
		pgk_num = head.nLength;
		// pgk_len becomes the offset into buf and pgk_num the count of bytes left. For example, a
		// 45-byte payload gives nLength 53 and is sent as 20, 20 and 13 bytes.
		pgk_len = 0;

		// send the frame in chunks of at most 20 bytes
		do {
			if (pgk_num >= 20) {
				len = 20;
			} else {
				len = pgk_num;
			}
			TxBuff = new byte[len];

			System.arraycopy(buf, pgk_len, TxBuff, 0, len);
			pgk_len = pgk_len + len;
			pgk_num = pgk_num - len;
			if (!bleSendData(TxBuff, head.nCmdId))
				return false;

		} while (pgk_num > 0);
		return true;
	}

	/**
	 * Installs the handle and clears every request flag and any partly received frame; a null
	 * handle makes every send fail.
	 */
	public static void setHandle(BluetoothGatt bluetoothGatt) {
		mBluetoothGatt = bluetoothGatt;
		bRecvECIAuthReq = false;
		bRecvECIInitReq = false;
		bRecvECIDataReq = false;
		mProtoBufDataLen = 0;
	}

	/**
	 * True once an init request was answered and more than 1000 ms have passed; an init at time t
	 * gives true from t+1001 ms.
	 */
	public static boolean canSendData() {
		if (bRecvECIInitReq == true
				&& (System.currentTimeMillis() - mInitReqTime) > 1000)
			return true;
		return false;
	}

	public static boolean hasRecvAuthReq() {
		return bRecvECIAuthReq;
	}

	public static boolean hasRecvDataReq() {
		return bRecvECIDataReq;
	}

	public static void setRecvDataReqFlag() {
		bRecvECIDataReq = false;
	}

	public static boolean hasRecvInitReq() {

		return bRecvECIInitReq;
	}

	/**
	 * Appends buf and returns the payload once a whole frame is held, otherwise null. A chunk is
	 * taken only if auth was answered, if it starts with 0xFE, or if a frame is already in
	 * progress.
	 */
	public static byte[] recvProtoFrame(byte[] buf) {
		if (hasRecvAuthReq() == true || buf[0] == (byte) 0xFE
				|| mProtoBufDataLen != 0) {
			// Reaching 512 bytes drops both the partial frame and this chunk; for example, 500
			// pending bytes plus 20 new ones.
			if ((mProtoBufDataLen + buf.length) >= 512) {
				MyUtil.writeLog("overflow:(" + mProtoBufDataLen + ","
						+ buf.length + ")");
				mProtoBufDataLen = 0;
				return null;
			}
			System.arraycopy(buf, 0, bProtoBufData, mProtoBufDataLen,
					buf.length);
			mProtoBufDataLen = mProtoBufDataLen + buf.length;

			// The header is decoded on every chunk, before the length checks, so head is
			// meaningful only when a payload is returned.
			head.bMagicNumber = bProtoBufData[0];
			head.bVer = bProtoBufData[1];
			Log.e("recvProtoFrame", "bMagicNumber\uff1a" + head.bMagicNumber);
			Log.e("recvProtoFrame", "bVer" + head.bVer);
			head.nLength = ((bProtoBufData[2] & 0xff) << 8)
					| (bProtoBufData[3] & 0xff);

			head.nCmdId = ((bProtoBufData[4] & 0xff) << 8)
					| (bProtoBufData[5] & 0xff);

			head.nSeq = ((bProtoBufData[6] & 0xff) << 8)
					| (bProtoBufData[7] & 0xff);

			if (mProtoBufDataLen < 8) {
				return null;
			}
			if (head.nLength < 8) {
				MyUtil.writeLog("bad frame length:" + head.nLength);
				mProtoBufDataLen = 0;
				return null;
			}
			if (mProtoBufDataLen < head.nLength) {
				return null;
			}
			byte[] pbDataBuf;
			pbDataBuf = new byte[head.nLength - 8];
			System.arraycopy(bProtoBufData, 8, pbDataBuf, 0, head.nLength - 8);
			MyUtil.writeLog("recvProtoFrame:"
					+ MyUtil.binToHex(bProtoBufData, 0, head.nLength));
			// Reset before the magic check, so a frame with another magic is consumed and dropped;
			// any bytes past nLength are dropped as well.
			mProtoBufDataLen = 0;

			if (head.bMagicNumber != (byte) 0xFE)
				return null;
			return pbDataBuf;
		}
		return null;
	}

	/**
	 * Returns 0 except when a data request gets a nonzero getBroadCastCommand result, which is
	 * passed back as is.
	 */
	public static int recvProtoProcess(byte[] recv) {
		byte[] recDataBuf;

		recDataBuf = recvProtoFrame(recv);
		if (recDataBuf == null)
			return 0;

		System.out.println("recvProtoProcess: nCmdId = " + head.nCmdId);

		switch (head.nCmdId) {
		case 10001:
			// The flag is off while the reply is built and on again afterwards.
			bRecvECIAuthReq = false;
			BleProbuf.AuthRequest authRequest;
			try {
				authRequest = BleProbuf.AuthRequest.parseFrom(recDataBuf);
			} catch (InvalidProtocolBufferException e1) {
				e1.printStackTrace();
			}

			BleProbuf.AuthResponse.Builder authResponse = BleProbuf.AuthResponse
					.newBuilder();

			BleProbuf.BaseResponse.Builder baseResponse = BleProbuf.BaseResponse
					.newBuilder();
			baseResponse.setErrCode(0);
			baseResponse.setErrMsg("OK");

			byte[] pbErcKey = "".getBytes();
			authResponse.setAesSessionKey(ByteString.copyFrom(pbErcKey));
			authResponse.setBaseResponse(baseResponse);
			byte[] recBuf = authResponse.build().toByteArray();

			head.nCmdId = 20001;
			ProtoBufProtocol.buildProtoFrame(recBuf);

			bRecvECIAuthReq = true;

			MyUtil.writeLog("receive auth req");
			break;

		case 10002:
			// Set before parsing, so a request that fails to parse still counts as received.
			bRecvECIDataReq = true;
			BleProbuf.SendDataRequest sendDataRequest = null;

			try {
				sendDataRequest = BleProbuf.SendDataRequest
						.parseFrom(recDataBuf);
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
				break;
			}
			if (sendDataRequest.hasType()) {
				if (sendDataRequest.getType().getNumber() == 10001) {
					bJsapi = true;
				} else
					bJsapi = false;
			} else
				bJsapi = false;

			byte[] userDataBuf = sendDataRequest.getData().toByteArray();

			if (userDataBuf != null) {
				// An mAreaFlag of 2 writes the data to the GdProtocol ring; otherwise a nonzero
				// getBroadCastCommand result is returned and the data is not buffered.
				if (BleApi.mAreaFlag == 2) {
					GdProtocol.ringWrite(userDataBuf, 0, userDataBuf.length);
				} else {
					int br;
					br = JxProtocol.getBroadCastCommand(userDataBuf);
					if (br == 0)
						JxProtocol.ringWrite(userDataBuf, 0, userDataBuf.length);
					else
						return br;
				}

			}

			break;

		case 10003:

			bRecvECIInitReq = false;
			BleProbuf.InitRequest initReq = null;

			try {
				initReq = BleProbuf.InitRequest.parseFrom(recDataBuf);
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
			}

			BleProbuf.InitResponse.Builder initBuilder = BleProbuf.InitResponse
					.newBuilder();

			BleProbuf.BaseResponse.Builder base = BleProbuf.BaseResponse
					.newBuilder();
			base.setErrCode(0);
			base.setErrMsg("OK");

			initBuilder.setBaseResponse(base);
			initBuilder.setUserIdHigh(0);
			initBuilder.setUserIdLow(0);
			initBuilder.setChalleangeAnswer(0);
			recBuf = initBuilder.build().toByteArray();

			head.nCmdId = 20003;
			ProtoBufProtocol.buildProtoFrame(recBuf);

			// Together with mInitReqTime, this starts the 1000 ms wait that canSendData checks.
			bRecvECIInitReq = true;
			mInitReqTime = System.currentTimeMillis();

			MyUtil.writeLog("receive init req");
			break;

		default:
			break;
		}
		return 0;
	}
}
