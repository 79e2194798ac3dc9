/*
 * Turns command buffers into checksummed frames, hands each frame to ProtoBufProtocol for sending,
 * and rebuilds the reply from bytes that other code pushes in through ringWrite. Most command
 * methods build a request whose first byte is a command code from 0xC0 to 0xCD and call doCommand.
 * They accept the reply only when its first byte is the matching 0xB0 to 0xBD code and its second
 * byte is zero. doCommand serializes callers with a busy flag, and doTrannelCommand sends through
 * buildBleFrame, waits in recvFrame and sends again once if the first wait times out. All state is
 * static and shared by every caller: the ring buffer, the receive timeout and the last
 * acknowledgement byte.
 */
package com.lannovio.bluetooth.manage;

public class JxProtocol {
	/**
	 * Timeout in milliseconds for a whole reply; setParameter replaces it.
	 */
	private static int mBleRecvTimeout = 5000;
	/**
	 * Largest command or reassembled reply in bytes, and the size of most request and reply
	 * buffers below.
	 */
	private static int maxDataLen = 1200;
	private static int maxFrameLen = 100;
	/**
	 * Payload bytes per outgoing frame; with start byte, package byte, length byte and checksum, a
	 * full frame is 99 bytes, under the 100-byte receive limit.
	 */
	private static int maxFrameDataLen = (maxFrameLen - 5);
	/**
	 * ringWrite fills this buffer, recvBleFrame drains it, and buildBleFrame empties it before
	 * each send so stale bytes cannot be read as the reply.
	 */
	private static RingBuf ring = new RingBuf();
	private static int mPackageSn = 0;
	/**
	 * Second byte of the last reassembled reply, or -1 while a receive is running or after it
	 * failed.
	 */
	public static byte mAckStatus = (byte) 0x00;
	
	/**
	 * XOR of bytes 1 to len-1, leaving out the 0x33 start byte; for the frame 33 80 01 C0 this
	 * gives 0x80^0x01^0xC0 = 0x41.
	 */
	private static byte GetBcc(byte data[], int len) {
		byte bcc = 0;

		for (int i = 1; i < len; i++) {
			bcc ^= data[i];
		}

		return bcc;
	}
	
	/**
	 * Splits buf into frames laid out as 0x33, package byte, length, data, checksum and sends them
	 * in order; empty input or input over 1200 bytes sets status 65540 and returns false.
	 */
	private static boolean buildBleFrame(byte[] buf, int len) {
		initRing();
		if (len == 0) {
			BleApi.gRetStatus.setStatus(65540, 0);
			return false;
		}
		
		if (len > maxDataLen) {
			BleApi.gRetStatus.setStatus(65540, 0);
			return false;
		}

		// Frame count is len divided by 95, rounded up: 200 bytes gives frames of 95, 95 and 10
		// bytes with package bytes 0x82, 0x01 and 0x00. At most 13 frames are needed, so the count
		// fits in 7 bits.
		int maxFrameNo = len / maxFrameDataLen;
		if (len % maxFrameDataLen != 0) {
			maxFrameNo++;
		}
		int frameNo = 1;
		int offset = 0;

		while(true) {
			int dataLen = len > maxFrameDataLen ? maxFrameDataLen : len;
			byte[] sendBuf = new byte[dataLen + 4];
			sendBuf[0] = (byte) 0x33;

			// remaining frame count; the first frame is marked with 0x80
			byte packageSn = (byte) (maxFrameNo - frameNo);
			if(frameNo == 1)
			{
				sendBuf[1] = (byte) ((packageSn & (byte)0x7f) | 0x80) ;
			}
			else
			{
				sendBuf[1] = (byte)(packageSn & (byte)0x7f);
			}
			sendBuf[2] = (byte) (dataLen & 0xff);
			System.arraycopy(buf, offset, sendBuf, 3, dataLen);

			len -= dataLen;
			offset += dataLen;
			sendBuf[3+dataLen] = GetBcc(sendBuf, 3+dataLen);
			MyUtil.writeLog("send frame:" + MyUtil.binToHex(sendBuf, 0, sendBuf.length));
			ProtoBufProtocol.setRecvDataReqFlag();
			ProtoBufProtocol.buildDataFrame(sendBuf);
			// If ProtoBufProtocol reports a receive request while data is still left, the
			// remaining frames are not sent and the method returns true.
			if (len > 0 && ProtoBufProtocol.hasRecvDataReq()) {
				return true;
			}

			++frameNo;

			if (len <= 0) {
				return true;
			}
		}
	}
	
	/**
	 * Held for the length of one doCommand exchange; clearBusyFlag lets other code release it.
	 */
	private static boolean bDoCommand = false;

	public static void clearBusyFlag() {
		bDoCommand = false;
	}

	/**
	 * Sends a parameter block through module control type 4, adding the round count when wayType
	 * is 2. Returns false when the module command fails, otherwise true unless reply byte 9 is 1.
	 */
	public static boolean doBeeper(byte controlType, byte wayType, byte rounds) {
		byte[] lpData = new byte[32];
		int lpSize = 8;
		lpData[0] = (byte) 0x80;
		lpData[1] = 3; //+后面剩余的字节
		lpData[2] = 1; //N个参数
		lpData[3] = 1; //参数类型 01
		lpData[4] = controlType;
		lpData[5] = 2; //参数类型 02
		lpData[6] = 1; //参数值1个字节
		lpData[7] = wayType;
		if (wayType == 2) { //blink
			lpData[8] = 3; //参数类型 03
			lpData[9] = 1; //参数值1个字节
			lpData[10] = rounds;
			lpSize = 11;
		}
		// Length byte counts everything after itself: 6 for the plain block, 9 with the blink
		// rounds.
		lpData[1] = (byte) (lpSize - 2);
		byte[] pResp = doModuleCommand((byte) 4, false, lpData, lpSize);
		if(pResp == null)
			return false;
		return pResp[9] != 1;
	}
	
	public static int doCommand(byte[] inBuf, int len, byte[] outBuf) {
		// Polls every 100 ms while another exchange holds the flag, and returns -10 on the seventh
		// check, about 600 ms later.
		for (int i = 0; bDoCommand; i++) {
			if (i > 5) {
				BleApi.gRetStatus.setStatus(65551, 0);
				MyUtil.writeLog("doCommand:busy, wait 500ms");
				return -10;
			}

			MyUtil.delayms(100);
		}

		bDoCommand = true;
		int ret = doTrannelCommand(inBuf, len, outBuf);
		// Cleared whatever doTrannelCommand returns, so a failed exchange does not block later
		// calls.
		bDoCommand = false;

		return ret;
	}
	
	public static String doCosCommand(byte isConCos, boolean isContact,
			byte[] inData) {
		// isConCos 0 selects control type 1, 1 selects 8, 2 keeps 2, and any other value returns
		// null.
		int controlType = 2;
		if (isConCos == 0) {
			controlType = 1;
		} else if (isConCos == 1) {
			controlType = 8;
		} else if (isConCos != 2) {
			return null;
		}
		byte[] pResp = doModuleCommand((byte) controlType, isContact, inData,
				inData.length);
		if (pResp == null) {
			return null;
		}
		// Reply data length sits little-endian in bytes 3 and 4; the data starts at byte 5 and is
		// returned as hex text.
		int datalen = pResp[3] & 0xff | pResp[4] << 8 & 0xff00;
		if (datalen == 0) {
			return null;
		}
		return MyUtil.binToHex(pResp, 5, datalen);
	}
	
	/**
	 * Request is 0xC3, the group number, the data length little-endian, then the data. data of
	 * 1196 bytes or more does not go through, because the request would reach the 1200-byte limit.
	 */
	public static boolean doDataIssue(byte groupNo, byte[] data) {
		byte[] lpData = new byte[maxDataLen];
		byte[] recvBuf = new byte[maxDataLen];
		int lpSize = 4 + data.length;
		lpData[0] = (byte) 0xc3;
		lpData[1] = groupNo;
		lpData[2] = ((byte) (data.length & 0xFF));
		lpData[3] = ((byte) (data.length >> 8 & 0xFF));
		System.arraycopy(data, 0, lpData, 4, data.length);
		if (doCommand(lpData, lpSize, recvBuf) <= 0) {
			return false;
		}
		if (recvBuf[0] != (byte) 0xb3) {
			return false;
		}
		return recvBuf[1] == 0;
	}
	
	/**
	 * Sends the single byte 0xC0 and returns the whole reply buffer on a 0xB0 reply with zero
	 * status, otherwise null.
	 */
	public static byte[] doInitCommand() {
		
		byte[] lpData=new byte[1];
		byte[] recvBuf=new byte[maxDataLen];
		
		lpData[0]=(byte)0xc0;
		if(doCommand(lpData, 1, recvBuf)<=0)
			return null;
		if(recvBuf[0]!=(byte)0xb0)
			return null;
		if(recvBuf[1]!=0)
			return null;

		return recvBuf;
	}
	
	/**
	 * keyType=5  show content
	 */
	public static boolean doLcdDisplay(byte keyType, byte[] content) {
		// keyType 5 appends tag 5, the content length and the content, so content must fit in the
		// 118 bytes left of the 128-byte block. The block goes out through module control type 3,
		// and the reply is judged by byte 9.
		byte[] lpData = new byte[128];
		int lpSize = 8;
		lpData[0] = (byte) 0x80;
		lpData[1] = 3;
		lpData[2] = 1;
		lpData[3] = 1;
		lpData[4] = 0; //control id
		lpData[5] = 4;
		lpData[6] = 1; //参数值1个字节
		lpData[7] = keyType;
		if (keyType == 5) {
			lpData[8] = 5; //show content
			lpData[9] = ((byte) content.length);
			System.arraycopy(content, 0, lpData, 10, content.length);
			lpSize = 10 + content.length;
		}
		lpData[1] = (byte) (lpSize - 2);
		byte[] pResp = doModuleCommand((byte) 3, false, lpData, lpSize);
		if (pResp == null) {
			return false;
		}
		return pResp[9] != 1;
	}

	//控制灯灭和亮
	public static boolean doLedDisplay(byte controlId, byte ctrlType, byte rounds) {
		// Same layout as doBeeper, but sent through module control type 3; ctrlType 2 adds the
		// blink round count.
		byte[] lpData = new byte[32];
		int lpSize = 8;
		lpData[0] = (byte) 0x80;
		lpData[1] = 3; //+后面剩余的字节
		lpData[2] = 1; //N个参数
		lpData[3] = 1; //参数类型 01
		lpData[4] = controlId;
		lpData[5] = 2; //参数类型 02
		lpData[6] = 1; //参数值1个字节
		lpData[7] = ctrlType;
		if (ctrlType == 2) { //blink
			lpData[8] = 3; //参数类型 03
			lpData[9] = 1; //参数值1个字节
			lpData[10] = rounds;
			lpSize = 11;
		}
		lpData[1] = (byte) (lpSize - 2);
		byte[] pResp = doModuleCommand((byte) 3, false, lpData, lpSize);
		if (pResp == null) {
			return false;
		}
		return pResp[9] != 1;
	}
	
	/**
	 * Request is 0xCD alone and needs a 0xBD reply with zero status.
	 */
	public static boolean doLinkDisconnect() {
		byte[] lpData=new byte[1];
		byte[] recvBuf=new byte[maxDataLen];
		
		lpData[0]=(byte)0xcd;
		if(doCommand(lpData, 1, recvBuf)<=0)
			return false;
		
		if(recvBuf[0]!=(byte)0xbd)
			return false;
		if(recvBuf[1]!=0)
			return false;
		
		return true;
	}
	
	public static boolean doLinkHold(byte timeSeconds) {
		byte[] lpData=new byte[2];
		byte[] recvBuf=new byte[maxDataLen];
		
		lpData[0]=(byte)0xcc;
		// Request 0xCC plus the hold time needs a 0xBC reply with zero status.
		lpData[1]=timeSeconds;
		if(doCommand(lpData, 2, recvBuf)<=0)
			return false;
		
		if(recvBuf[0]!=(byte)0xbc)
			return false;
		if(recvBuf[1]!=0)
			return false;
		
		return true;
	}
	
	/**
	 * Request is 0xC5, dataLen low byte, dataLen high byte, then dataLen bytes copied from inData.
	 * It returns the full reply buffer on 0xB5 with zero status, otherwise null.
	 */
	public static byte[] doManufacturerCommand(byte[] inData, int dataLen) {
		
		byte[] lpData=new byte[maxDataLen];
		byte[] recvBuf=new byte[maxDataLen];
		int sendLen = 3 + dataLen;
		

		lpData[0]=(byte)0xc5;
		lpData[1]=(byte) (dataLen & 0xFF);
		lpData[2]=(byte) (dataLen >> 8 & 0xFF);
		System.arraycopy(inData, 0, lpData, 3, dataLen);
		
		if(doCommand(lpData, sendLen, recvBuf)<=0)
			return null;

		if(recvBuf[0]!=(byte)0xb5)
			return null;
		if(recvBuf[1]!=0)
			return null;
		
		return recvBuf;
	}
	
	/**
	 * Request is 0xC2, a control byte, the data length little-endian, then the data. Success needs
	 * 0xB2, zero status and a non-zero reply length in bytes 3 and 4.
	 */
	public static byte[] doModuleCommand(byte controlType, boolean isContact, byte[] inData, int dataLen) {
		
		byte[] lpData=new byte[maxDataLen];
		byte[] recvBuf=new byte[maxDataLen];
		int sendLen =4+dataLen;
		
		lpData[0]=(byte)0xc2;
		// Only the low four bits of controlType are kept, and isContact sets the top bit: control
		// type 8 with contact becomes 0x88.
		if (isContact)
			lpData[1] = (byte) (0x80 | controlType & 0xF);
		else
			lpData[1] = (byte) (controlType & 0xF);
		lpData[2]=(byte) (dataLen&0xFF);
		
		lpData[3]=(byte) (dataLen>>8&0xFF);
		
		System.arraycopy(inData, 0, lpData, 4, dataLen);
		
		if(doCommand(lpData, sendLen, recvBuf)<=0)
			return null;
		
		if(recvBuf[0]!=(byte)0xb2)
			return null;
		if(recvBuf[1]!=0)
			return null;
		
		int recvDataLen=recvBuf[3]&0xff|(recvBuf[4]<<8&0xff00);
		if(recvDataLen==0)
			return null;
		
		return recvBuf;
	}
	
	public static byte[] doModuleReset(byte handle) {
		// handle 0 selects sub-command 1, handle 1 selects 3, any other value 2; the 8-byte block
		// goes out as a manufacturer command.
		int subCmd=2;
		if(handle==0)
			subCmd=1;
		else if(handle==1)
			subCmd=3;
		
		byte[] moduleData=new byte[16];
		moduleData[0]=(byte)0x80;
		moduleData[1]=(byte)0x06;
		moduleData[2]=1;
		moduleData[3]=1;
		moduleData[4]=(byte)0x06;
		moduleData[5]=3;
		moduleData[6]=1;
		moduleData[7]=(byte)subCmd;
		byte[] lpResp = doManufacturerCommand(moduleData, 8);
		if (lpResp == null) {
			return null;
		}
		return lpResp;
		
	}
	
	/**
	 * Checks and sends one caller-built frame as is, without clearing the ring. It returns -1 for
	 * an empty frame, a frame of 100 bytes or more, or a wrong length byte. It returns -4 for a
	 * bad start byte, -3 for a bad checksum, -2 when an awaited reply never comes, and 0
	 * otherwise.
	 */
	public static int doTestCommand(byte[] inBuf) {
		int sendLen=0;
		byte[] recvBuf=new byte[maxDataLen];
	
		sendLen=inBuf.length;
		if(sendLen>=maxFrameLen||sendLen==0)
		{
			return -1;
		}

		if(inBuf[0] != 0x33)
		{
			return -4;
		}

		if(inBuf[2] !=(byte)(sendLen-4))
		{
			return -1;
		}

		if(inBuf[sendLen-1] !=GetBcc(inBuf, sendLen-1))
		{
			return -3;
		}
		
		// The package byte is compared whole, so a frame marked 0x80 does not wait even when it is
		// the only frame.
		ProtoBufProtocol.buildDataFrame(inBuf);
		// only the last frame (package number 0) waits for a response
		if(inBuf[1] == 0x00 && recvFrame(recvBuf)<=0){
			return -2;
		}
		
		return 0;
			
	}
	
	/**
	 * Accepts at most 1199 bytes, and no more than inBuf holds; anything else sets status 65540
	 * and returns -1.
	 */
	private static int doTrannelCommand(byte[] inBuf, int len, byte[] outBuf) {
		if (inBuf.length < len)
		{
			BleApi.gRetStatus.setStatus(65540, 0);
			return -1;
		}
		
		if (len >= maxDataLen)
		{
			BleApi.gRetStatus.setStatus(65540, 0);
			return -1;
		}
		byte[] recvBuf = new byte[maxDataLen];
		
		int recvLen = 0;
		// At most two attempts; only a timeout (-2) triggers a resend, and other results end the
		// loop at once.
		for (int retryCount = 0; retryCount < 2; retryCount++) {
			if (!buildBleFrame(inBuf, len)) {
				return -1;
			}

			recvLen = recvFrame(recvBuf);

			if (recvLen != -2)
			{
				break;
			}

			MyUtil.writeLog("resend command");
		}

		if (recvLen <= 0)
		{
			return recvLen;
		}

		// The reply is copied only when outBuf is large enough, and the acknowledgement byte from
		// recvBleFrame is reported with status 65544.
		if (outBuf.length < recvLen){
			BleApi.gRetStatus.setStatus(65540, 0);
			return -1;
		}
		else{
			System.arraycopy(recvBuf, 0, outBuf, 0, recvLen);
			BleApi.gRetStatus.setStatus(65544, mAckStatus & 0xFF);
			return recvLen;
		}
	}

	/**
	 * Request is 0xC1, the block index, the data padded with 0xFF to 512 bytes, then dataLen
	 * little-endian, 516 bytes in all. With 300 data bytes, padding fills positions 302 to 513 and
	 * dataLen lands at 514 and 515.
	 */
	public static boolean doUpdateBlock(byte blockIndex, byte[] data, int dataLen) {
		

		byte[] lpData=new byte[maxDataLen];
		byte[] recvBuf=new byte[maxDataLen];
		int lDataLen=4+512;
		
		lpData[0]=(byte)0xC1;
		lpData[1]=blockIndex;
		System.arraycopy(data, 0, lpData, 2, data.length);
		int pos = 2 + data.length;
		int restLen = data.length;
		// pad the block to 512 bytes with 0xFF
		while (restLen < 512) {
			lpData[pos] = -1;
			restLen++;
			pos++;
		}
		
		lpData[pos] = (byte) (dataLen & 0xFF);
		lpData[(pos + 1)] = (byte) (dataLen >> 8 & 0xFF);
		
		if(doCommand(lpData, lDataLen, recvBuf)<=0)
			return false;
		
		if(recvBuf[0]!=(byte)0xB1)
			return false;
		
		if(recvBuf[1]!=0)
			return false;
		
		return true;
	}
	
	
	
	/**
	 * 监测所发数据包是否是broadCast予方法，返回0为否，否则返回控制id
	 */
	public static int getBroadCastCommand(byte[] inBuf){
		// Matches a lone first frame (package byte exactly 0x80) whose first data byte is 0xB4,
		// and returns the next byte plus one, so id 0 stays distinct from 0 for no match. That
		// byte is signed, so values from 0x80 up give negative results.
		if(inBuf[0]!=0x33){
			return 0;
		}
		if(inBuf[1]!=(byte) 0x80){
			return 0;
		}
		if(inBuf[3]!=(byte) 0xB4){
			return 0;
		}
		return inBuf[4]+1;
	}
	
	public static byte getElectricity() {

		byte[] lpData = new byte[0];

		int length = 5;

		byte[] recvBuf = doManufacturerCommand(lpData, length);

		if (recvBuf == null) {

			return 0;
		}

		// Byte 8 of the manufacturer reply with the top bit cleared; 0 when the command fails.
		return (byte) (recvBuf[8] & (byte) 0x7f);
	}
	
	/**
	 * buildBleFrame calls this before every send.
	 */
	public static void initRing(){
		ring.initRing();
	}

	public static String readDeviceSn() {
		byte[] lpData = new byte[0];

		int length = 5;

		byte[] recvBuf = doManufacturerCommand(lpData, length);

		if (recvBuf == null)
			return null;
		// Text is taken from the manufacturer reply at offset 8 by MyUtil.byteToString.
		return MyUtil.byteToString(recvBuf, 8, 16);
	}
	
	/**
	 * Same request and parsing as readDeviceSn.
	 */
	public static String readSeId() {
		byte[] lpData = new byte[0];

		int length = 5;
		byte[] lProtocolBuf = doManufacturerCommand(lpData, length);

		if (lProtocolBuf == null) {
			return null;
		}
		return MyUtil.byteToString(lProtocolBuf, 8, 16);
	}
	
	/**
	 * @return Version description
	 */
	public static String readVersion() {
		// Version text is taken from offset 32 of the init reply.
		byte[] recv = doInitCommand();
		if (recv == null) {
			return null;
		} else {
			return MyUtil.byteToString(recv, 32, 43);
		}

	}
	

	
	/**
	 * Pulls frames from the ring and rebuilds one reply in recvBuf. It returns the reply length,
	 * -2 on timeout, or -3 on a length, checksum or sequence error. Bytes before a 0x33 start byte
	 * are dropped one at a time.
	 */
	public static int recvBleFrame(byte packageNo, byte[] recvBuf) {
		byte[] rbuf = new byte[maxFrameLen];
		// package number tracking always starts from 0; packageNo is not used
		byte expPackageNo = 0;
		// A first frame carries 0x80 plus the count of frames still to come, and each later frame
		// counts down to 0.
		byte curRecvPackageNo = (byte) 0xFF;
		byte dataOffset = 3; 
		int ackLen = 0; 
		int recvTotalLen = 0; 
		int resetLen = 0; 
		// The first frame must arrive within the configured timeout; after each non-final frame
		// the clock restarts with 1500 ms.
		int timeout = mBleRecvTimeout;
		long startms = System.currentTimeMillis();
		boolean recvSeg = false;
		mAckStatus = -1;

		while(true) {
			if(ringRead(rbuf, 0, 1) > 0){
				if(rbuf[0] == 0x33)
				{
					while(true){
						if(ringSize() >= 3){
							// Reads the package byte, the length and the first data byte (or the
							// checksum of an empty frame) into rbuf[1..3]. Data then runs from
							// rbuf[3], with the checksum right after it.
							if(ringRead(rbuf, 1, 3) != 3)
							{	
								MyUtil.writeLog("R:LenErr1");
								BleApi.gRetStatus.setStatus(65548, 0);
								return -3;
							}
							
							curRecvPackageNo = (byte)(rbuf[1] & 0x7F);
							ackLen = rbuf[2] & 0xFF;
							// Frames longer than rbuf's 100 bytes fail with -3.
							if (ackLen + 4 > rbuf.length)
							{
								MyUtil.writeLog("R:LenErr4");
								BleApi.gRetStatus.setStatus(65548, 0);
								return -3;
							}
							
							break;
						}else {
							MyUtil.delayms(30);
							if (System.currentTimeMillis() - startms > timeout) {
								MyUtil.writeLog("R:Timeout2");
								BleApi.gRetStatus.setStatus(65538, 0);
								return -2;
							}
						}
					}
					
					while(true){
						if(ringSize() >= ackLen){
							if(ringRead(rbuf, 4, ackLen) != ackLen)
							{
								MyUtil.writeLog("R:LenErr2");
								BleApi.gRetStatus.setStatus(65548, 0);
								return -3;
							}
							break;
						}else {
							MyUtil.delayms(30);
							if (System.currentTimeMillis() - startms > timeout) {
								MyUtil.writeLog("R:Timeout3");
								BleApi.gRetStatus.setStatus(65538, 0);
								return -2;
							}
						}
					} 
				
					MyUtil.writeLog("recv frame:" + MyUtil.binToHex(rbuf, 0, ackLen + 3));
					// Checksum covers rbuf[1] to rbuf[2+ackLen], as GetBcc does on the sending
					// side.
					if(rbuf[3 + ackLen] != GetBcc(rbuf, ackLen + 4 - 1)){
						BleApi.gRetStatus.setStatus(65549, 0);
						MyUtil.writeLog("receive checksum err:(" + GetBcc(rbuf, ackLen + 4 - 1) + "," + rbuf[3 + ackLen] + ")");
						return -3;
					}

					// A first frame restarts reassembly. A repeat of the last package number is
					// skipped, one lower is appended, and anything else fails as lost. For
					// example, 0x82, 0x01, 0x01, 0x00 appends the first, second and fourth frames.
					if ((rbuf[1] & 0x80) == 0x80) {
						resetLen = 0;
						recvTotalLen = 0;
						recvSeg = true;
						expPackageNo = (byte)(rbuf[1] & 0x7F);
					} else if (expPackageNo != 0)
					{
						if (expPackageNo == curRecvPackageNo) {
							resetLen = 1;
						} else if (expPackageNo == curRecvPackageNo + 1) {
							resetLen = 0;
						} else {
							resetLen = 2;
						}
						expPackageNo = curRecvPackageNo;
					} else
					{
						expPackageNo = curRecvPackageNo;
					}

					// Reassembled data may not exceed 1200 bytes.
					if (resetLen == 0) {
						if (recvTotalLen + ackLen > maxDataLen) {
							MyUtil.writeLog("R:LenErr3");
							BleApi.gRetStatus.setStatus(65548, 0);
							return -3;
						}
						System.arraycopy(rbuf, dataOffset, recvBuf, recvTotalLen, ackLen);
						recvTotalLen += ackLen;
					} else if (resetLen == 2) {
						MyUtil.writeLog("lost packet!");
						BleApi.gRetStatus.setStatus(65548, 0);
						return -3;
					}
					
					MyUtil.delayms(30);
					// Package 0 ends the reply only if a first frame was seen in this call.
					if (expPackageNo == 0)
					{
						if (recvSeg) {
							mAckStatus = recvBuf[1];
							MyUtil.writeLog("recv data:" + MyUtil.binToHex(recvBuf, 0, recvTotalLen));
							System.out.println("recvBleFrame: len = " + recvTotalLen);
							return recvTotalLen;
						} else {
							System.out.println("receive Package SN err");
							BleApi.gRetStatus.setStatus(65548, 0);
							return -3;
						}
					}else{
						startms = System.currentTimeMillis();
						timeout = 1500;
					}
					
				}
			} else {
				MyUtil.delayms(100);
			}

			if (System.currentTimeMillis() - startms > timeout) {
				MyUtil.writeLog("R:Timeout1");
				BleApi.gRetStatus.setStatus(65538, 0);
				return -2;
			}
		}
	}
	
	/**
	 * Returns a reply or a timeout as soon as recvBleFrame gives one. After -3 it scans on through
	 * the following bytes until the configured timeout has passed in total, then returns -2.
	 */
	public static int recvFrame(byte[] recvBuf) {
		int timeout = mBleRecvTimeout;
		long startms = System.currentTimeMillis();
		int socketLen = 0;
		byte packageNo = (byte)mPackageSn;
		while(true) {
			socketLen = recvBleFrame(packageNo, recvBuf);

			if (socketLen > 0)
			{
				return socketLen;
			}

			if (socketLen == -2)
			{
				return socketLen;
			}

			if (System.currentTimeMillis() - startms > timeout) {
				BleApi.gRetStatus.setStatus(65538, 0);
				return -2;
			}
		}
	}
	
	private static int ringRead(byte[] rbuf, int offset, int len){
		return ring.ringRead(rbuf, offset, len);
	}
	
	private static int ringSize(){
		return ring.ringSize();
	}
	
	/**
	 * Entry point for incoming bytes, which wait in the ring until recvBleFrame reads them.
	 */
	public static void ringWrite(byte[] datas, int offset, int len){
		ring.ringWrite(datas, offset, len);
	}
	
	/**
	 * param[0] sets the receive timeout when it is from 1000 to 10000 ms; any other value sets
	 * 2000 ms.
	 */
	public static void setParameter(int[] param) {
		if ((param[0] >= 1000) && (param[0] <= 10000))
			mBleRecvTimeout = param[0];
		else {
			mBleRecvTimeout = 2000;
		}
	}
	/**
	 * Builds 0x80, length, 1, 1, 5, 2, the serial byte count and the serial bytes, and succeeds
	 * whenever the manufacturer command does. With 10 serial bytes the block is 17 bytes and its
	 * length byte is 15.
	 */
	public static boolean writeDeviceSn(String sn) {
		byte[] sn_buf = MyUtil.stringToByte(sn);

		int length = 16 + sn.length();
		byte[] lpData = new byte[length];
		int len = 0;

		lpData[(len++)] = -128;
		lpData[(len++)] = 3;
		lpData[(len++)] = 1;
		lpData[(len++)] = 1;

		lpData[(len++)] = 5;
		lpData[(len++)] = 2;
		lpData[(len++)] = (byte) sn_buf.length;
		System.arraycopy(sn_buf, 0, lpData, len, sn_buf.length);
		len += sn_buf.length;

		lpData[1] = (byte) (len - 2);
		byte[] pResp = doManufacturerCommand(lpData, len);
		if (pResp == null) {
			return false;
		}
		return true;
	}


	
}
