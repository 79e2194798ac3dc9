/*
 * Runs a framed request and reply protocol over a BLE GATT characteristic. Payloads passed to
 * doCommand are split by buildBleFrame into small frames, and each frame carries a '3' header, a
 * rolling package number, a count of frames still to come, a length and an XOR check byte. Frames
 * are written in chunks of at most 20 bytes. The reply bytes arrive through ringWrite into the
 * shared ring buffer, and recvBleFrame and recvFrame reassemble them. doCommand serializes callers
 * with a busy flag, and the command helpers wrap a type byte and length around their arguments,
 * then check the reply's type and status bytes. setHandle must supply the GATT handle first, and
 * SendDataSuccess is expected after each completed write.
 */
package com.lannovio.bluetooth.manage;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.UUID;

public class GzProtocol {
	/**
	 * Upper bound on one message: buildBleFrame rejects longer data, doTrannelCommand needs len
	 * below it, and reply buffers are allocated at this size.
	 */
	private static int         maxDataLen  = 1140;			// 蓝牙最大通信长度

	// 以下定义 for Mode2.1
	private static int         maxFrameLen	  = 20;
	/**
	 * Frame overhead is header, package number, frame counter, length and check byte; setHandle
	 * later sets this pair to 20/14 or 100/95 depending on BleApi.mAreaFlag.
	 */
	private static int         maxFrameDataLen  = maxFrameLen - 6;

	/**
	 * Shared receive buffer: ringWrite feeds it, recvBleFrame consumes it, and buildBleFrame and
	 * setHandle clear it.
	 */
	private static RingBuf     ring = new RingBuf();
	private static final int   pktHead		  = '3'; 			// 包头字节
	/**
	 * Incremented by buildBleFrame before each message, 15 wrapping to 0, so the first message
	 * uses 1; recvFrame expects the reply to carry the same number.
	 */
	private static int         mPackageSn	  = 0;  			// 包序号, 0-15
	private static int         mBleRecvTimeout = 5000;		// 蓝牙接收超时时间
	/**
	 * Set to -1 when a receive starts and to byte 1 of the reassembled reply when one completes.
	 */
	public  static byte        mAckStatus     = 0;			// 回应包的状态

	private static BluetoothGatt mBluetoothGatt = null;		// 蓝牙控制句柄
	/**
	 * Polled by doCommand so that only one send/receive pair runs at a time; setHandle clears it.
	 */
	private static boolean     bDoCommand     = false;		// 当前是否处于执行指令状态
	/**
	 * Cleared by bleSendData before each write and set again by SendDataSuccess; while it is
	 * false, the next write waits.
	 */
	private static boolean     bSendDataSucc  = true;		// data发送完成标志
	static String              sKey           = "";			// 外部传入的密钥

	
	/*********************************************************************
	@函 数 名: initRing
	@功能描述: 初始化环形缓冲区
	@参    数: 
	@返 回 值: 
	@全局变量: ring
	**********************************************************************/
	public static void initRing(){
		// Discards unread bytes, so bytes left from an earlier exchange are not taken as part of
		// the next reply.
		ring.initRing();
	}
	
	/*********************************************************************
	@函 数 名: ringRead
	@功能描述: 从环形缓冲区中来读取数据
	@参    数: buff 数据缓冲区
			  offset 存取的偏移
			  len 存取的长度
	@返 回 值: 成功读取的数据长度
	@全局变量: ring
	**********************************************************************/
	private static int ringRead(byte[] buff,int offset,int len){

		int rlen = ring.ringRead(buff, offset, len);
		return rlen;
	}
	
	/*********************************************************************
	@函 数 名: ringSize
	@功能描述: 环形缓冲区的有效数据长度
	@参    数: 
	@返 回 值: 有效数据长度
	@全局变量:
	**********************************************************************/
	private static int ringSize(){
		
		return (ring.ringSize());
		
	}
	
	/**
	 * Entry point for incoming notification bytes; the result is 0 whatever the ring buffer does
	 * with them.
	 */
	public static int ringWrite(byte[] buff,int offset,int len){
		ring.ringWrite(buff, offset, len);
		return 0;
	}

	/**
	 * XOR of bytes 1 to length-1, leaving out the header at byte 0. For the frame '3', 0x01, 0x80,
	 * 0x01, 0xAA the check byte is 0x01^0x80^0x01^0xAA = 0x2A.
	 */
	private static byte GetBcc(byte[] buffer,int length){
		byte ReCrc=0;
		for (int i = 1; i < length; i++) {
			ReCrc = (byte)(ReCrc^buffer[i]);
		}
		return ReCrc;
	}

	/**
	* @Description: 发送数据成功通知
	*/
	public static void SendDataSuccess(){
		bSendDataSucc = true;
	}

	/*********************************************************************
	@函 数 名: bleSendData
	@功能描述: 通过ble将数据发给设备
	@参    数: 
	@返 回 值: 正确: true	错误:false
	**********************************************************************/
	private static boolean bleSendData(byte[] buff){
		// A null buffer fails without setting a status; a missing GATT handle records 0x10006.
		if (buff == null){
			return false;
		}
		if (mBluetoothGatt == null){
			BleApi.gRetStatus.setStatus(0x10006, 0);
			MyUtil.writeLog("Ble Disconnected");
			return false;
		}
		System.out.println("data.len="+buff.length);

		String strService;
		String strCharact;
		if (BleApi.mAreaFlag == 3) {
			strService = "";
			strCharact = "";
		} else {
			strService = "";
			strCharact = "";
		}
		UUID uuidService = UUID.fromString(strService);
		UUID uuidCharact = UUID.fromString(strCharact);

		BluetoothGattService service = mBluetoothGatt.getService(uuidService);
		BluetoothGattCharacteristic characteristic = service.getCharacteristic(uuidCharact);

		int Len = buff.length;
		int offset = 0;
		// Each GATT write carries at most 20 bytes, so a 19-byte frame goes out in one write and a
		// 100-byte frame (area flag 3) in five.
		int MaxSendLen = 20;

		do {
			int timeout = 0;
			// Polls every 5 ms for the previous write's completion notice; after 31 polls it sends
			// anyway, so a missing SendDataSuccess delays each chunk by about 155 ms instead of
			// stopping the transfer.
			while (!bSendDataSucc) {
				MyUtil.delayms(5);
				if (timeout++ > 30) {
					break;
				}
			}
			// Cleared before the write so that the next chunk waits for this chunk's notice.
			bSendDataSucc = false;

			int sndlen = (Len>MaxSendLen)?MaxSendLen:Len;

			byte[] sendBuf = new byte[sndlen];
			System.arraycopy(buff, offset, sendBuf, 0, sndlen);

			characteristic.setValue(sendBuf);
			mBluetoothGatt.writeCharacteristic(characteristic);

			MyUtil.writeLog("send:"+MyUtil.binToHex(sendBuf,0,sndlen));
			offset += sndlen;
			Len -= sndlen;
		}while (Len > 0);
		// true only means the writes were issued; the device's answer is collected separately by
		// recvFrame.
		return true;
	}

	/*********************************************************************
	@函 数 名: buildBleFrame
	@功能描述: 对"data"中的数据按最大帧分包发送
	@参    数:
	@返 回 值: true 发送成功 false 发送失败
	**********************************************************************/
	private static boolean buildBleFrame(byte[] data,int dataLen){
		// Called before every request so that recvBleFrame sees only this exchange's reply.
		initRing();

		// Zero or more than 1140 bytes records 0x10004 and sends nothing.
		if ((dataLen ==0) || (dataLen > maxDataLen)){
			BleApi.gRetStatus.setStatus(0x10004, 0);
			return false;
		}

		int nFrameLen  = maxFrameDataLen;
		// Ceiling division: with 14-byte chunks, 30 bytes give 2 full frames plus 1 for the last 2
		// bytes, so frameTotal is 3.
		int frameTotal = dataLen/nFrameLen;
		if ((dataLen % nFrameLen) != 0){
			frameTotal++;
		}

		// One package number per message, shared by all its frames.
		if (++mPackageSn > 15){
			mPackageSn = 0;
		}
		
		int incr = 0;
		int offset = 0;
		int frameNo = 1;
		do{	
			if (dataLen > nFrameLen){
				incr = nFrameLen;
			}else{
				incr = dataLen;
			}
			
			// Frame layout is header, package number, frame counter, chunk length, chunk, check
			// byte, so each frame is incr+5 bytes.
			byte[] cmd = new byte[incr+5];
			cmd[0] = pktHead;	//'3'
			cmd[1] = (byte)mPackageSn;
			
			// The counter byte holds the number of frames still to come, and the first frame also
			// sets bit 0x80. For frameTotal 3 the bytes are 0x82, 0x01 and 0x00, so 0 marks the
			// last frame.
			if (frameNo == 1){
				cmd[2] = (byte)((frameTotal - frameNo)&0x7F | 0x80);
			}
			else{
				cmd[2] = (byte)((frameTotal - frameNo)&0x7F);
			}
			
			cmd[3] = (byte)(incr & 0xFF);
			System.arraycopy(data, offset, cmd, 4, incr);
			offset += incr;
			dataLen -= incr;
			
			// The check byte covers the package number through the last data byte.
			cmd[incr+4] = GetBcc(cmd,incr+4);
			
			MyUtil.writeLog("send frame:" + MyUtil.binToHex(cmd,0,cmd.length));
			
			// A failed write stops the remaining frames; frames already written stay sent.
			if (bleSendData(cmd) == false){
				return false;
			}
			
			frameNo++;
			
		}while(dataLen > 0);
		
		return true;
		
	}

	/*********************************************************************
	@函 数 名: recvBleFrame 接收帧数据
	@功能描述: 
	@参    数: sn 预期收到的包序号
			  dataBuff 接收数据缓冲区
	@返 回 值: -2 超时 -3 错误 >0 收到完整的数据长度
	**********************************************************************/
	public static int recvBleFrame(byte sn,byte[] dataBuff){

		// Kept across frames: while lastsn is 0, a later non-first frame keeps the previous
		// classification.
		int     status  = 0; //0全新帧 1重复帧 2错帧
		// Counter of the previous frame; the next new frame must carry a value one less.
		int     lastsn    = 0;
		int     recvLen = 0;
		
		boolean  hasFrame = false;
		boolean  firstFrame = false;	// 是否已收到首帧
		
		byte[] rspFrame =  new byte[maxFrameLen];

		// The first frame may take mBleRecvTimeout; each accepted frame restarts the clock with a
		// 1000 ms allowance for the next.
		long  startTick = System.currentTimeMillis();
		int  timeout_ms = mBleRecvTimeout;
		
		mAckStatus = -1;

		do {

			hasFrame = false;
			// Scans one byte at a time for the '3' header and drops anything else; when nothing is
			// buffered it sleeps 100 ms.
			if (ringRead(rspFrame,0,1)<=0){
				MyUtil.delayms(100);
			}else{
				if (rspFrame[0] == pktHead){
					hasFrame = true;
				}
			}
			
			if (hasFrame == true){

				// 等待并读出4个字节
				while (true){
					
					if (ringSize() < 4){ 
						MyUtil.delayms(30);
						if ((System.currentTimeMillis() - startTick) > timeout_ms){
							BleApi.gRetStatus.setStatus(0x10002, 0);
							return -2;
						}
					}else{
						// 队列中数据为长于4字节，读出包头
						if (ringRead(rspFrame,1,4) != 4){
							BleApi.gRetStatus.setStatus(0x1000C, 0);
							return -3;
						}
						break;
					}
				}
				
				// 获得命令的数据长度
				int dataLen = rspFrame[3] & 0xff;
				// The frame must fit the buffer: at most 15 data bytes for 20-byte frames and 95
				// for 100-byte frames.
				if ((dataLen + 5) > rspFrame.length){
					BleApi.gRetStatus.setStatus(0x1000C, 0);
					return -3;
				}

				// 等待，直到收完数据
				while (true){
					if (ringSize() < dataLen){ 
						MyUtil.delayms(30);
						if ((System.currentTimeMillis() - startTick) > timeout_ms){
							BleApi.gRetStatus.setStatus(0x10002, 0);
							return -2;
						}
					}else{
						// The rest lands at index 5 up to dataLen+4, so the check byte sits at
						// index frameLen.
						if (ringRead(rspFrame,5,dataLen) != dataLen){
							BleApi.gRetStatus.setStatus(0x1000C, 0);
							return -3;
						}
						break;
					}
				}

				int frameLen = dataLen + 4;
				
				MyUtil.writeLog("recv frame:"+ MyUtil.binToHex(rspFrame, 0, frameLen) );

				byte verifyBcc = GetBcc(rspFrame,frameLen);

				// A mismatch is logged and recorded as 0x1000D, but the frame is still processed.
				if (rspFrame[frameLen] != verifyBcc){
					BleApi.gRetStatus.setStatus(0x1000D, 0);
					MyUtil.writeLog("receive checksum err:(" + verifyBcc + "," +rspFrame[frameLen]+")");
				}
				
				// Frames still to come; 0 ends the message.
				int recvPackageSn = rspFrame[2]&0x7f;
					
				// A first frame restarts reassembly and drops bytes from any earlier partial
				// message.
				if ((rspFrame[2]&0x80) == 0x80){
					lastsn = rspFrame[2]&0x7f;
					recvLen = 0;
					status = 0; 
					firstFrame = true;
				}else{
					// After counter 2, counter 1 is new data, a second 2 is a duplicate that is
					// skipped, and 0 is a gap that fails the receive.
					if (lastsn != 0){
						if (lastsn == recvPackageSn){
							status = 1;
						}else if(lastsn == recvPackageSn+1){
							status = 0; 
						}else{
							status = 2;
						}
					}
					lastsn = recvPackageSn;
				}
				
				if (status == 0){
					// The combined data must fit both the 1140-byte limit and the caller's buffer.
					if ((recvLen + dataLen) > maxDataLen || (recvLen + dataLen) > dataBuff.length){
						BleApi.gRetStatus.setStatus(0x1000C, 0);
						return -3;
					}
					System.arraycopy(rspFrame,4,dataBuff,recvLen,dataLen); 
					recvLen += dataLen;
				}else if (status == 2){
					MyUtil.writeLog("lost packet!");
					BleApi.gRetStatus.setStatus(0x1000C, 0);
					return -3;
				}

				// Every frame that is not a gap reaches this point, duplicates included, and
				// restarts the clock.
				startTick = System.currentTimeMillis();
				timeout_ms = 1000;
				
				// The last frame completes the message only if a first frame was seen during this
				// call.
				if (recvPackageSn == 0){
					if (firstFrame == false){
						System.out.println("receive Package SN err");
						BleApi.gRetStatus.setStatus(0x1000C, 0);
						return -3;
					}

					// When bit 0x10 of the package number byte is clear, that byte must equal the
					// number the request used; when the bit is set, the comparison is skipped.
					if ((rspFrame[1] & 0x10) != 0x10){
						if (sn != rspFrame[1]){
							System.out.println("receive Package SN err");
							BleApi.gRetStatus.setStatus(0x1000C, 0);
							return -3;
						}
					}

					// Byte 1 of the reassembled payload, which the command helpers read as the
					// reply status.
					mAckStatus = dataBuff[1];

					MyUtil.writeLog("recv data:"+MyUtil.binToHex(dataBuff,0,recvLen));
					System.out.println("recvBleFrame: len = "+recvLen);
					// A message whose frames carried no data returns 0, which recvFrame does not
					// count as success.
					return recvLen;
				}
				
			}
			
		}while( (System.currentTimeMillis() - startTick) <= timeout_ms ); 
		
		BleApi.gRetStatus.setStatus(0x10002, 0);
		return -2;
		
	}
	
	//从接收环形缓冲区，在超时时间内接收一个完整的帧数据
	public static int recvFrame(byte[] dataBuff){
		int timeout_ms = mBleRecvTimeout;
		// The package number from the latest buildBleFrame call or doTestCommand.
		byte sn = (byte)mPackageSn;
		long startTick = System.currentTimeMillis();
		// Results other than success and -2, such as a bad frame, a gap or a wrong package number,
		// make it read on from the ring until mBleRecvTimeout has passed; a -2 timeout is returned
		// at once.
		do {
			int status = recvBleFrame(sn, dataBuff);
			if (status > 0) return status;
			else if (status == -2) return status;

		}while( (System.currentTimeMillis() - startTick ) <= timeout_ms);
		
		BleApi.gRetStatus.setStatus(0x10002, 0);
		return -2;
	}
	
	/******************协议命令实现*****************************/

	public static int doTestCommand(byte[] buff){

		// Takes one complete prebuilt frame, checks it as recvBleFrame would, sends it unchanged
		// and adopts its package number.
		int 	len = buff.length;
		byte[] 	dataBuff = new byte[maxDataLen];

		// Returns -1 for size or length errors, -4 for a wrong header, -3 for a bad check byte and
		// -2 when no reply arrives.
		if ((len >= maxFrameLen) || (len == 0)){
			return -1;
		}

		if (buff[0] != pktHead){	//'3'
			return -4;
		}
		
		// The length byte must equal the frame size minus the 5 framing bytes.
		if (buff[3] != (byte)(len-5)){
			return -1;
		}
		
		if (buff[len-1] != GetBcc(buff,len-1)){
			return -3;
		}
		
		// The low four bits become the reply package number that recvFrame expects.
		mPackageSn = (buff[1] & 0x0f);
		
		bleSendData(buff);
		
		if (buff[2] != 0) return 0; //非末帧, 发送后不等待
		
		// The reply content is dropped; only its arrival matters.
		if (recvFrame(dataBuff) <= 0){
			return -2;
		}
		
		return 0;
	}

	/*********************************************************************
	@函 数 名: doCommand 协议通讯实现
	@功能描述: 进行一次协议通讯
	@参    数: buff - 命令字+数据
			  len  - 命令字+数据 总长度
			  dataBuff - 回应包的"命令字+数据"
	@返 回 值: <=0 错误 >0 回应包的"命令字+数据"总长度
	**********************************************************************/
	public static int doCommand(byte[] buff, int len, byte[] dataBuff){
		
		int iRet = -1;
		
		int retryTime = 0;

		//可能存在多线程同时调用gcos指令的情况
		while (bDoCommand) {
			// Polls every 100 ms; after six waits, about 600 ms, it records 0x1000F and returns
			// -10 without sending.
			if (retryTime++ > 5){
				BleApi.gRetStatus.setStatus(0x1000F, 0);
				MyUtil.writeLog("doCommand:busy, wait 500ms");
				return -10;
			}
			MyUtil.delayms(100); //wait 100 ms
		}

		bDoCommand = true;
		iRet = doTrannelCommand(buff, len, dataBuff);
		bDoCommand = false;

		return iRet;
	}
	
	// not-multi-thread interface
	private static int doTrannelCommand(byte[] buff, int len, byte[] dataBuff){
		
		// len is the number of bytes of buff to send: it may not exceed buff's length and must
		// stay below 1140, otherwise 0x10004 is recorded and -1 returned.
		if ((buff.length < len) || (len >= maxDataLen)){
			BleApi.gRetStatus.setStatus(0x10004, 0);		
			return -1;
		}
		
	 	if (buildBleFrame(buff,len) == false){
			return -1;
		}
		
		// The reply is gathered in a full-size scratch buffer and copied out only if the caller's
		// buffer is large enough; a timeout result of -2 passes through unchanged.
		byte[] recvData = new byte[maxDataLen];
		
		int retCode = recvFrame(recvData);
		if (retCode > 0){
			if (dataBuff.length < retCode){
				BleApi.gRetStatus.setStatus(0x10004, 0);
				retCode = -1;
			}else{
				System.arraycopy(recvData,0,dataBuff,0,retCode);
				// Success is reported as 0x10008 together with the reply's byte 1.
				BleApi.gRetStatus.setStatus(0x10008, mAckStatus&0xff);
			}
		}
		
		return retCode;	
	}

	// 直接发送一帧升级数据（自动追加校验字节）并等待回应
	public static boolean doBleUpdate(byte[] data,int len){
		// At most 18 bytes plus one check byte, so the write fits one 20-byte chunk; data must
		// carry its own framing, and the check byte leaves out byte 0.
		if (len > 18){
			return false;
		}

		byte[] cmd = new byte[len+1];
		System.arraycopy(data,0,cmd,0,len);
		cmd[len] = GetBcc(data,len);

		if (bleSendData(cmd) == false){
			return false;
		}

		// The reply must fit in 20 bytes; only mAckStatus is reported from it.
		if (recvFrame(new byte[20]) <= 0){
			return false;
		}

		BleApi.gRetStatus.setStatus(0x10008, mAckStatus&0xff);
		return true;
	}
	
	/**
	 * Wraps len bytes as 0xAF, a little-endian 16-bit length and the data; for len 17 the length
	 * bytes are 0x11, 0x00. Returns byte 1 of a 0xB F reply, or -1 when the exchange fails or a
	 * different reply type comes back.
	 */
	private static int doUpdate(int len,byte[] data){

		int len2 = len + 3;

		byte[] buff  = new byte[maxDataLen];
		byte[] dataBuff = new byte[maxDataLen];

		buff[0] = (byte) 0xAF;
		buff[1] = (byte)(len & 0xff);
		buff[2] = (byte)((len >>8)& 0xff);
		System.arraycopy(data,0,buff,3,len);

		int iRet = doCommand(buff,len2,dataBuff);

		if (iRet <= 0){
			return -1;
		}

		if (dataBuff[0] != (byte)0xBF){
			return -1;
		}

		// Device status byte; doUpdate3 treats 0 as accepted.
		return dataBuff[1]&0xff;
	}

	/**
	 * Builds a 17-byte payload: 0xC0 followed by four ints, each converted by MyUtil.intToBytes.
	 * func_num fills the top four bits of the first int and ver the low 28 bits, so func_num 1 and
	 * ver 5 give 0x10000005.
	 */
	public static int doUpdate1(int packet_count,int func_num,int ver,int heap,int code_length) {
		byte[] buff = new byte[20];
		buff[0] = (byte) 0XC0;
		byte temp[] = MyUtil.intToBytes((func_num<<28)|(ver&0xfffffff));
		System.arraycopy(temp, 0, buff, 1, 4);
		temp = MyUtil.intToBytes(heap);
		System.arraycopy(temp, 0, buff, 5, 4);
		temp = MyUtil.intToBytes(code_length);
		System.arraycopy(temp, 0, buff, 9, 4);
		temp = MyUtil.intToBytes(packet_count);
		System.arraycopy(temp, 0, buff, 13, 4);

		return doUpdate(17,buff);
	}

	/**
	 * Same layout as doUpdate1, with 0xC2 as the first byte.
	 */
	public static int doUpdate2(int packet_count,int func_num,int ver,int heap,int code_length) {
		byte[] buff = new byte[20];
		buff[0] = (byte) 0XC2;
		byte temp[] = MyUtil.intToBytes((func_num<<28)|(ver&0xfffffff));
		System.arraycopy(temp, 0, buff, 1, 4);
		temp = MyUtil.intToBytes(heap);
		System.arraycopy(temp, 0, buff, 5, 4);
		temp = MyUtil.intToBytes(code_length);
		System.arraycopy(temp, 0, buff, 9, 4);
		temp = MyUtil.intToBytes(packet_count);
		System.arraycopy(temp, 0, buff, 13, 4);

		return doUpdate(17,buff);
	}

	/**
	 * Sends data in chunks of at most max_update_len bytes, each prefixed by 0xC1 and a
	 * little-endian 16-bit chunk index starting at 0. The 520-byte buffer keeps 3 bytes for that
	 * prefix, so max_update_len can be at most 517.
	 */
	public static int doUpdate3(byte[] data,int max_update_len){

		if (data == null){
			return -1;
		}

		int index = 0;
		int ret_code = 0;
		int update_len = 0;

		byte[] buff = new byte[520];

		int len = data.length;

		while (len > 0) {
			buff[0] = (byte) 0XC1;
			buff[1] = (byte)(index & 0xff);
			buff[2] = (byte)((index >> 8)& 0xff);
			index++;

			update_len = (len > max_update_len) ? max_update_len : len;
			// data.length - len is the offset of the first unsent byte: for 1000 bytes in 512-byte
			// chunks, chunk 0 starts at 0 and chunk 1 starts at 512 with 488 bytes.
			System.arraycopy(data, (data.length - len), buff, 3, update_len);

			// Each chunk gets two attempts; a nonzero result after both ends the transfer and is
			// returned.
			for (int i = 0; i < 2; i++) {
				ret_code = doUpdate(update_len + 3,buff);
				if (ret_code == 0) {
					break;
				}
				MyUtil.writeLog("doUpdate: resend");
			}
			if (ret_code != 0) {
				return ret_code;
			}

			len -= update_len;
		}

		// Reached after every chunk returned 0; empty data sends nothing and also returns 0.
		return 0;
	}

	//读取设备的MAC地址
	public static String readMac(){
		byte[] buff  = new byte[maxDataLen];

		int dataLen = 1;

		buff[0] = (byte) 0XC6;

		// doManuCommand returns the whole reply; byte 3 is compared with the command byte and the
		// payload starts at byte 4.
		byte[] dataBuff = doManuCommand(buff,dataLen);

		if (dataBuff != null){
			if (dataBuff[3] != (byte)0xC6){
				return null;
			}
			String mac = MyUtil.binToHex(dataBuff,4,6);
			// The substring cuts expect two hex characters per byte and turn 12 characters into
			// six colon-separated pairs.
			mac = mac.substring(0,2)+":"+mac.substring(2,4)+":"+mac.substring(4,6)+":"+mac.substring(6,8)+":"+mac.substring(8,10)+":"+mac.substring(10);
			return mac;
		}
		return null;
	}

	// 获取系统软件版本号
	public static String readVersion(){
		byte[] buff  = new byte[maxDataLen];

		int dataLen = 1;

		buff[0] = (byte) 0XCC;

		byte[] dataBuff = doManuCommand(buff,dataLen);

		if (dataBuff != null){
			if (dataBuff[3] != (byte)0xCC){
				return null;
			}
			// Up to 100 bytes from byte 4 are converted by MyUtil.byteToString.
			String str = MyUtil.byteToString(dataBuff,4,100);
			return str;
		}

		return null;

	}

	//获取当前密钥化的版本号
	public static String Gd_readVerId(){
		byte[] buff  = new byte[maxDataLen];

		int dataLen = 1;

		// Sends the same 0xC1 request as sd_readSeId but keeps only two bytes, as hex.
		buff[0] = (byte) 0XC1;

		byte[] dataBuff = doManuCommand(buff,dataLen);

		if (dataBuff != null){
			if (dataBuff[3] != (byte)0xC1){
				return null;
			}
			String str = MyUtil.binToHex(dataBuff,4,2);
			return str;
		}

		return null;

	}

	//读取设备的唯一ID
	//返回值 deviceId 16byte
	public static String readDeviceId(){

		byte[] buff  = new byte[maxDataLen];

		int dataLen = 1;

		buff[0] = (byte) 0XC0;

		byte[] dataBuff = doManuCommand(buff,dataLen);

		if (dataBuff != null){
			if (dataBuff[3] != (byte)0xC0){
				return null;
			}
			String str = MyUtil.byteToString(dataBuff,4,16);
			return str;
		}

		return null;

	}

	//读取SE ID
	//返回值 String 16byte字符串
	public static String sd_readSeId(){

		byte[] buff  = new byte[maxDataLen];

		int dataLen = 1;

		// Same request as Gd_readVerId; here 16 bytes from byte 4 become text.
		buff[0] = (byte) 0XC1;

		byte[] dataBuff = doManuCommand(buff,dataLen);

		if (dataBuff != null){
			if (dataBuff[3] != (byte)0xC1){
				return null;
			}
			String str = MyUtil.byteToString(dataBuff,4,16);
			return str;
		}

		return null;

	}

	public static byte[] doModuleReset(byte direct){
		byte[] buff  = new byte[maxDataLen];
		byte[] dataBuff = new byte[maxDataLen];

		int dataLen = 2;

		// Builds by hand the same 0xA5 frame that doDevCommand produces, with command 0xC8 and the
		// direct byte, and needs a 0xB5 reply with status 0.
		buff[0] = (byte) 0xA5;
		buff[1] = (byte)dataLen;

		buff[2] = (byte) 0XC8;		// 指令字
		buff[3] = direct;

		int iRet = doCommand(buff,dataLen+2,dataBuff);

		if (iRet <= 0){
			return null;
		}

		if (dataBuff[0] != (byte)0xB5){
			return null;
		}

		if (dataBuff[1] != 0x00){
			return null;
		}

		return dataBuff;
	}

	//写入唯一设备标识ID deviceId
	//参数 deviceId 16byte 设备的唯一ID
	//返回 true 成功 false 失败
	public static boolean writeDeviceId(String deviceId){

		// Sends 0xC8 followed by the ID's bytes; only the reply's 0xBE type and zero status are
		// checked.
		int dataLen = deviceId.length()+1;

		byte[] buff  = new byte[dataLen];

		buff[0] = (byte) 0XC8;
		byte[] buf2 = MyUtil.stringToByte(deviceId);
		System.arraycopy(buf2,0,buff,1,buf2.length);

		byte[] dataBuff = doManuCommand(buff,dataLen);

		if (dataBuff != null){
			return true;
		}
		return false;

	}

	//写入MAC地址
	//参数 mac 6byte MAC地址
	//返回 true 成功 false 失败
	public static boolean writeMac(byte[] mac){

		byte[] buff  = new byte[7];

		int dataLen = 6+1;

		buff[0] = (byte) 0XC7;
		// Exactly six bytes are taken from mac.
		System.arraycopy(mac,0,buff,1,6);

		byte[] dataBuff = doManuCommand(buff,dataLen);

		if (dataBuff != null){
			return true;
		}
		return false;

	}

	// 读取当前电池电量
	public static byte getElectricity() {
		byte[] buff	 = new byte[maxDataLen];

		int dataLen = 1;

		buff[0] = (byte) 0XC2;

		byte[] dataBuff = doManuCommand(buff,dataLen);

		if (dataBuff != null){
			// 0 is also the failure value, so a failed read looks the same as a reading of 0.
			if (dataBuff[3] != (byte)0xC2){
				return 0;
			}
			return dataBuff[4];
		}

		return 0;
	}

	// 清零计数器
	public static boolean clearCounter() {

		byte[] buff	 = new byte[maxDataLen];

		int dataLen = 1;

		buff[0] = (byte) 0XC4;

		byte[] dataBuff = doManuCommand(buff,dataLen);

		if (dataBuff != null){
			return true;
		}
		return false;
	}

	public static boolean doMMI(byte r,byte g,byte b,byte time){

		byte[] buff	 = new byte[maxDataLen];

		int dataLen = 3;

		buff[0] = (byte) 0XC9;
		// Each value keeps only its low four bits: r 1, g 2, b 3 and time 4 give the bytes 0x12
		// and 0x34.
		buff[1] = (byte)(((r << 4)&0xf0) | (g&0x0f));
		buff[2] = (byte)(((b << 4)&0xf0) | (time&0x0f));

		byte[] dataBuff = doManuCommand(buff,dataLen);

		if (dataBuff != null){
			return true;
		}
		return false;
	}

	// len--有效的指令字+参数长度
	public static byte[] doManuCommand(byte[] data,int len){
		byte[] buff	 = new byte[maxDataLen];
		byte[] dataBuff = new byte[maxDataLen];

		if ((len == 0) || (data == null)) return null;

		// Request layout is 0xAE, one length byte, then the command and its parameters; the reply
		// must start with 0xBE and a zero status byte, and the full 1140-byte reply buffer is
		// returned.
		buff[0] = (byte) 0xAE;
		buff[1] = (byte)len;

		System.arraycopy(data,0,buff,2,len);

		int iRet = doCommand(buff,len+2,dataBuff);

		if (iRet <= 0){
			return null;
		}

		if (dataBuff[0] != (byte)0xBE){
			return null;
		}

		if (dataBuff[1] != 0x00){
			return null;
		}

		return dataBuff;
	}

	// len--有效的指令字+参数长度
	public static byte[] doDevCommand(byte[] data,int len){
		byte[] buff	 = new byte[maxDataLen];
		byte[] dataBuff = new byte[maxDataLen];

		if ((len == 0) || (data == null)) return null;

		// Same scheme as doManuCommand, with request type 0xA5 and reply type 0xB5.
		buff[0] = (byte) 0xA5;
		buff[1] = (byte)len;

		System.arraycopy(data,0,buff,2,len);

		int iRet = doCommand(buff,len+2,dataBuff);

		if (iRet <= 0){
			return null;
		}

		if (dataBuff[0] != (byte)0xB5){
			return null;
		}

		if (dataBuff[1] != 0x00){
			return null;
		}

		return dataBuff;
	}

	public static boolean readerPowerOff() {
		byte[] sendBuff = new byte[0];
		byte[] recvBuff = new byte[maxDataLen];

		int iRet = doCommand(sendBuff, 3, recvBuff);

		if (iRet > 0){
			return true;
		}
		return false;
	}

	public static boolean selectEsam(byte index) {
		byte[] buff	 = new byte[maxDataLen];

		int dataLen = 1;

		buff[0] = (byte) 0XC5;
		buff[1] = index;

		// Sends two bytes: 0xC5 and the index.
		byte[] dataBuff = doDevCommand(buff,dataLen+1);

		if (dataBuff != null){
			return true;
		}
		return false;
	}

	// 计算认证MD5, 返回16字节结果的十六进制串
	public static String getAuthMd5(String str){

		// The string's bytes use the platform default charset.
		int dataLen = str.getBytes().length + 1;
		byte[] buff = new byte[dataLen];

		buff[0] = (byte) 0XC6;
		System.arraycopy(str.getBytes(),0,buff,1,dataLen-1);

		byte[] dataBuff = doDevCommand(buff,dataLen);

		if (dataBuff == null){
			return null;
		}

		// Reply byte 2 must be at least 17 before the 16 bytes from byte 4 are returned as hex.
		if (dataBuff[2] < 17){
			return null;
		}

		return MyUtil.binToHex(dataBuff,4,16);
	}

	public static String doEsamCommand(boolean skipResp,byte[] cmd){

		byte[] buff  = new byte[maxDataLen];
		byte[] dataBuff = new byte[maxDataLen];

		// Request is 0xA4, a skipResp byte of 1 or 0, a little-endian 16-bit command length and
		// the command. A 0xB4 reply with status 0 carries its own length at bytes 3-4 and its data
		// from byte 5.
		buff[0] = (byte) 0XA4;
		if(skipResp)
			buff[1] = (byte)0x01;
		else
			buff[1] = (byte)0x00;

		buff[2] = (byte)(cmd.length&0xff);
		buff[3] = (byte)((cmd.length>>8)&0xff);
		System.arraycopy(cmd,0,buff,4,cmd.length);

		int iRet = doCommand(buff,cmd.length+4,dataBuff);

		if (iRet <= 0){
			return null;
		}

		if (dataBuff[0] != (byte)0xB4){
			return null;
		}

		if (dataBuff[1] != 0x00){
			return null;
		}

		// Bytes 0x02 and 0x01 give 0x0102 = 258; a length of zero, or more than the buffer holds
		// after byte 5, yields null.
		int len = (dataBuff[3] & 0xff) | ((dataBuff[4]<<8) & 0xff00 );
		if (len == 0 || len > dataBuff.length - 5) return null;

		return MyUtil.binToHex(dataBuff, 5, len);
	}

	public static byte[] doEsamReset() {
		byte[] cmd = new byte[1];
		byte[] dataBuff = new byte[maxDataLen];

		// A one-byte 0xA8 request; the reply must be 0xB8 with status 0 and is returned whole.
		cmd[0] = (byte)0XA8;
		int iRet = doCommand(cmd,1,dataBuff);

		if (iRet <= 0){
			return null;
		}

		if (dataBuff[0] != (byte)0xB8){
			return null;
		}

		if (dataBuff[1] != 0x00){
			return null;
		}

		return dataBuff;
	}

	public static String doIccCommand(boolean skipResp,byte[] cmd){

		byte[] buff  = new byte[maxDataLen];
		byte[] dataBuff = new byte[maxDataLen];

		// Same layout as doEsamCommand, with types 0xA3 and 0xB3.
		buff[0] = (byte) 0XA3;
		if(skipResp) buff[1] = (byte)0x01; else buff[1] = (byte)0x00;

		buff[2] = (byte)(cmd.length&0xff);
		buff[3] = (byte)((cmd.length>>8)&0xff);
		System.arraycopy(cmd,0,buff,4,cmd.length);

		int iRet = doCommand(buff,cmd.length+4,dataBuff);

		if (iRet <= 0){
			return null;
		}

		if (dataBuff[0] != (byte)0xB3){
			return null;
		}

		if (dataBuff[1] != 0x00){
			return null;
		}

		int len = (dataBuff[3] & 0xff) | ((dataBuff[4]<<8) & 0xff00);
		if (len == 0 || len > dataBuff.length - 5) return null;

		return MyUtil.binToHex(dataBuff, 5, len);

	}

	// slot 占高4位, skipResp 占最低位
	public static String doCosCommand(byte slot,boolean skipResp,byte[] cmd){

		byte[] buff  = new byte[maxDataLen];
		byte[] dataBuff = new byte[maxDataLen];

		buff[0] = (byte) 0XA1;
		// Slot 2 with skipResp true gives 0x21; reply type is 0xB1.
		buff[1] = (byte)((slot << 4) | (skipResp ? 1 : 0));

		buff[2] = (byte)(cmd.length&0xff);
		buff[3] = (byte)((cmd.length>>8)&0xff);
		System.arraycopy(cmd,0,buff,4,cmd.length);

		int iRet = doCommand(buff,cmd.length+4,dataBuff);

		if (iRet <= 0){
			return null;
		}

		if (dataBuff[0] != (byte)0xB1){
			return null;
		}

		if (dataBuff[1] != 0x00){
			return null;
		}

		int len = (dataBuff[3] & 0xff) | ((dataBuff[4]<<8) & 0xff00);
		if (len == 0 || len > dataBuff.length - 5) return null;

		return MyUtil.binToHex(dataBuff, 5, len);

	}


	public static byte[] doIccReset() {
		byte[] cmd = new byte[1];
		byte[] dataBuff = new byte[maxDataLen];

		// The 0xA2/0xB2 counterpart of doEsamReset.
		cmd[0] = (byte)0XA2;

		int iRet = doCommand(cmd,1,dataBuff);

		if (iRet <= 0){
			return null;
		}

		if (dataBuff[0] != (byte)0xB2){
			return null;
		}

		if (dataBuff[1] != 0x00){
			return null;
		}
		return dataBuff;
	}

	public static byte[] doPiccReset() {
		byte[] cmd = new byte[2];
		byte[] dataBuff = new byte[maxDataLen];

		// 0xA9 with a zero parameter; the reply type must be 0xB9.
		cmd[0] = (byte)0XA9;
		cmd[1] = 0;

		int iRet = doCommand(cmd,2,dataBuff);

		if (iRet <= 0){
			return null;
		}

		if (dataBuff[0] != (byte)0xB9){
			return null;
		}

		if (dataBuff[1] != 0x00){
			return null;
		}
		return dataBuff;
	}

	// 执行CPU卡复位，并检查是否为GCOS平台卡
	// 返回值：1--为gcos平台卡， 0--不是gcos平台卡，-1--无卡或动作错误
	public static int checkCpuCard(){

		byte[] cmd = {};
		byte[] dataBuff = new byte[maxDataLen];

		int ret = doCommand(cmd,3,dataBuff);
		if (ret <= 0){
			return -1;
		}

		if (dataBuff[0] != (byte)0xB5){
			return -1;
		}

		if ((dataBuff[1] != 0x00) && (doIccReset() == null)){
		    return 0;
        }

        return 1;

	}

	public static String doMF1Command(boolean skipResp,byte[] cmd){

		byte[] buff  = new byte[maxDataLen];
		byte[] dataBuff = new byte[maxDataLen];

		// Types 0xAA and 0xBA, same layout as doEsamCommand.
		buff[0] = (byte) 0XAA;
		if(skipResp) buff[1] = (byte)0x01; else buff[1] = (byte)0x00;
		buff[2] = (byte)(cmd.length&0xff);
		buff[3] = (byte)((cmd.length>>8)&0xff);
		System.arraycopy(cmd,0,buff,4,cmd.length);

		int iRet = doCommand(buff,cmd.length+4,dataBuff);

		if (iRet <= 0){
			return null;
		}

		if (dataBuff[0] != (byte)0xBA){
			return null;
		}

		if (dataBuff[1] != 0x00){
			return null;
		}

		int len = (dataBuff[3] & 0xff) | ((dataBuff[4]<<8) & 0xff00);
		if (len == 0 || len > dataBuff.length - 5) return null;

		return MyUtil.binToHex(dataBuff, 5, len);

	}

	public static boolean cardControl(byte ope){
		byte[] buff  = new byte[maxDataLen];

		buff[0] = (byte) 0XCA;
		// Only the low two bits of ope are sent.
		buff[1] = (byte)(ope & 0x03);

		byte[] dataBuff = doManuCommand(buff, 2);

		if (dataBuff != null){
			return true;
		}
		return false;
	}

	//传入密钥
	public static void setKey(String key){

		// A null key is stored as an empty string.
		if (key==null){
			sKey = "";
		}else {
			sKey = key;
		}
	}

	public static byte[] doAuthenticate(int len,byte[]skdata){

		byte[] buff  = new byte[maxDataLen];
		byte[] dataBuff = new byte[maxDataLen];

		// 0xA6 with a little-endian 16-bit length, not the one-byte length of doManuCommand; reply
		// type 0xB6, returned whole.
		buff[0] = (byte) 0XA6;
		buff[1] = (byte)(len&0xff);
		buff[2] = (byte)((len>>8)&0xff);
		System.arraycopy(skdata,0,buff,3,len);

		int iRet = doCommand(buff,len+3,dataBuff);

		if (iRet <= 0){
			return null;
		}

		if (dataBuff[0] != (byte)0xB6){
			return null;
		}

		if (dataBuff[1] != 0x00){
			return null;
		}
		return dataBuff;

	}

	// 修改公钥证书
	public static byte[] Gd_updateCert(int len,byte[]skdata){

		byte[] buff  = new byte[maxDataLen];
		byte[] dataBuff = new byte[maxDataLen];

		// 0xA7 with a 16-bit length; sd_updateKey sends the same type byte but with a one-byte
		// length.
		buff[0] = (byte) 0XA7;
		buff[1] = (byte)(len&0xff);
		buff[2] = (byte)((len>>8)&0xff);
		System.arraycopy(skdata,0,buff,3,len);

		int iRet = doCommand(buff,len+3,dataBuff);

		if (iRet <= 0){
			return null;
		}

		if (dataBuff[0] != (byte)0xB7){
			return null;
		}

		if (dataBuff[1] != 0x00){
			return null;
		}
		return dataBuff;

	}

	// 修改密钥
	public static boolean sd_updateKey(byte[] key,int len){

		byte[] buff  = new byte[maxDataLen];
		byte[] dataBuff = new byte[maxDataLen];

		// A zero length or null key fails without sending; success needs a 0xB7 reply with status
		// 0.
		if ((len == 0) || (key == null)) return false;
		buff[0] = (byte) 0XA7;
		buff[1] = (byte)len;
		System.arraycopy(key,0,buff,2,len);

		int iRet = doCommand(buff,len+2, dataBuff);
		if (iRet <= 0){
			return false;
		}

		if (dataBuff[0] != (byte)0xB7){
			return false;
		}

		if (dataBuff[1] != 0x00){
			return false;
		}

		return true;
	}

	public static byte[] doObuCommand(byte[] data,int len){

		byte[] buff	 = new byte[maxDataLen];
		byte[] dataBuff = new byte[maxDataLen];
		if ((len == 0) || (data == null)) return null;

		// 0xAC with a little-endian 16-bit length; the reply must be 0xBC with status 0.
		buff[0] = (byte) 0XAC;
		buff[1] = (byte)(len&0xff);
		buff[2] = (byte)((len>>8)&0xff);
		System.arraycopy(data,0,buff,3,len);

		int iRet = doCommand(buff,len+3,dataBuff);

		if (iRet <= 0){
			return null;
		}

		if (dataBuff[0] != (byte)0XBC){
			return null;
		}

		if (dataBuff[1] != 0x00){
			return null;
		}

		return dataBuff;

	}

	// 获取OBU的系统初始化自检信息
	// 成功时返回检测日志
	public static String obu_getObuSysInfo(){
		byte[] buff = {};

		byte[] obuBuff = doObuCommand(buff, 1);

		if (obuBuff == null){
			return null;
		}

		int len = (obuBuff[2] & 0xff) | ((obuBuff[3]<<8) & 0xff00);
		if (len == 0 || (len - 1) > obuBuff.length - 5) return null;

		return MyUtil.binToHex(obuBuff, 5, len-1);
	}

	// 获取OBU的防拆单元状态
	// 失败时返回 -1
	public static int obu_getObuTamperStatus(){
		byte[] buff = new byte[2];
		buff[0] = (byte) 0XC2;

		byte[] obuBuff = doObuCommand(buff, 1);

		if (obuBuff == null){
			return -1;
		}

		// The status is read from reply byte 5.
		return obuBuff[5];
	}

	// 获取OBU的指示灯状态
	// 失败时返回 -1
	public static int obu_getObuLightStatus(byte lightNum){

		byte[] buff = new byte[2];
		buff[0] = (byte) 0XC1;
		// Sends two bytes: 0xC1 and the light number.
		buff[1] = lightNum;

		byte[] obuBuff = doObuCommand(buff, 2);

		if (obuBuff == null){
			return -1;
		}

		return obuBuff[5];
	}

	public static boolean obu_flashLight(byte light1,byte light2,int periodTime){
		byte[] buff = {};

		return doObuCommand(buff,7) != null;
	}

	public static String doReadLog(int index){
		byte[] buff  = new byte[maxDataLen];
		byte[] dataBuff = new byte[maxDataLen];

		// Builds an 0xAB frame by hand: 16-bit length 2, then command 0xC0 and the log index.
		buff[0] = (byte) 0XAB;
		buff[1] = (byte)2;
		buff[2] = (byte)0;
		buff[3] = (byte)0xC0;
		buff[4] = (byte)index;

		int iRet = doCommand(buff,5,dataBuff);

		if (iRet <= 0){
			return null;
		}

		if (dataBuff[0] != (byte)0xBB){
			return null;
		}

		if (dataBuff[1] != 0x00){
			return null;
		}

		// Takes one byte less than the 16-bit count at bytes 2-3, starting from byte 5.
		int len = ((dataBuff[2] & 0xff) | ((dataBuff[3]<<8) & 0xff00)) - 1;
		if (len <= 0 || len > dataBuff.length - 5) return null;

		return MyUtil.binToHex(dataBuff, 5, len);
	}

	/**
	* 下电指令
	*
	* @return 返回实际情况：true--成功，false--失败
	*/
	public static boolean powerOff(){
		int iRet = -1;
		byte[] sendBuff = new byte[0];
		byte[] recvBuff = new byte[maxDataLen];
		iRet = doCommand(sendBuff, 3, recvBuff);
		return (iRet > 0);
	}

	/**
	* GZ mode2.1 协议的复位指令
	*
	* @return 返回实际情况：true--成功，false--失败
	*/
	public static boolean reset(){
		int iRet = -1;
		byte[] sendBuff = new byte[0];
		byte[] recvBuff = new byte[maxDataLen];
		iRet = doCommand(sendBuff, 3, recvBuff);
		return (iRet > 0);
	}

	/**
	* 蓝牙句柄传入动态库
	* @param 蓝牙连接生成的 BluetoothGatt
	* @return 无
	*/
	public static void setHandle(BluetoothGatt pBluetoothGatt){

		// Area flag 3 selects 100-byte frames with 95 data bytes, otherwise 20-byte frames with
		// 14. Until this runs, bleSendData fails with 0x10006.
		if(BleApi.mAreaFlag == 3){
			maxFrameLen 	= 100;
			maxFrameDataLen  = 95;
		}else{
			maxFrameLen 	= 20;		// ble传输中，单帧包的最大长度
			maxFrameDataLen  = 14;		// 除去命令和校验结构，单帧包含的数据长度
		}
		mBluetoothGatt = pBluetoothGatt;
		// Clears buffered bytes and the busy flag so that a new connection starts without
		// leftovers.
		initRing();
		bDoCommand = false;
	}

	/***********************************************************
	外部传入参数
	int[0]  蓝牙超时时间,[1000,10000]毫秒之间,其它值时默认为2000毫秒
	************************************************************/
	public static void setParameter(int[] param){
		// Values such as 500 or 20000 fall back to 2000 ms, and before any call the timeout is
		// 5000 ms; it bounds only the wait for a reply's first frame.
		if ((param[0] < 1000) || (param[0] > 10000)){
			mBleRecvTimeout = 2000;
		}else{
			mBleRecvTimeout = param[0];
		}
	}

}
