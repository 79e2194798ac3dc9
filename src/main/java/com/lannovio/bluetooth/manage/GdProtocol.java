/*
 * Sends command payloads to a device as framed packets and collects the framed reply, then exposes
 * many device operations as thin wrappers over that exchange. A payload is split by buildBleFrame
 * into frames of at most 95 data bytes, each framed as 0x33, package number, frame number, length,
 * data and an XOR check byte, and handed to ProtoBufProtocol.buildDataFrame. Incoming bytes reach
 * the shared static RingBuf through ringWrite, and recvBleFrame parses frames out of it until the
 * last frame, numbered 0, arrives. doCommand serialises callers with a busy flag, and the outcome
 * is reported through BleApi.gRetStatus. In the wrappers, reply byte 0 is checked against the
 * request code plus 0x10, and byte 1 is checked as a status.
 */
package com.lannovio.bluetooth.manage;

import android.util.Log;

public class GdProtocol {
	/**
	 * Default receive deadline in milliseconds. recvFrame uses it as the overall limit, and
	 * recvBleFrame uses it as the wait for the first frame. setParameter replaces it.
	 */
	private static int mBleRecvTimeout = 5000; //5Sec
	/**
	 * Caps the command payload (doTrannelCommand needs it strictly smaller, so at most 1199 bytes)
	 * and the reassembled reply, and sizes the wrappers' send and receive buffers.
	 */
	private static int maxDataLen        =  1200;           // 定义最大传输数据长度
	private static int maxFrameDataLen   =  95;           // 定义帧最大数据长度
	/**
	 * Adds 5 overhead bytes (lead byte, package number, frame number, length, check byte) to the
	 * 95 data bytes, giving 100, the size of the frame buffer in recvBleFrame.
	 */
	private static int maxFrameLen      =   maxFrameDataLen+5;         // 定义帧最大长度
	/**
	 * Single buffer shared by the producer side (ringWrite) and the parser (recvBleFrame).
	 * buildBleFrame clears it before each send, so bytes left over from a previous exchange are
	 * never parsed as the new reply.
	 */
	private static RingBuf ring = new RingBuf();

	/**
	 * Advanced once per built packet and kept in the range 0..15. recvFrame copies it so the reply
	 * can be matched to the request.
	 */
	private static int mPackageSn = 0;           //命令序列号
	/**
	 * Set to -1 at the start of each receive attempt, then to the second payload byte of a
	 * completed reply. doTrannelCommand forwards it, masked to 0..255, as the success status
	 * detail.
	 */
	public static byte  mAckStatus = 0;                //接收命令的应答状态

	/**
	 * XORs bytes 1 to dataLen-1, so the 0x33 lead byte is excluded. For example,
	 * {0x33,0x01,0x80,0x01} with dataLen 4 gives 0x01^0x80^0x01 = 0x80. The frame stores the
	 * result in the byte right after the covered range.
	 */
	private  static byte GetBcc(byte[] buf,int dataLen)
	{
		byte bcc;
		int i;
		bcc = 0;                                   // BCC初值为0，从第二字节开始计算

		for( i=1; i<dataLen; i++ )
			bcc = (byte) (bcc^buf[i]);

		return bcc;
	}

	public static void  initRing()
	{
		ring.initRing();
	}

	/**
	 * Entry point for received bytes. Always returns 0, whatever RingBuf does with the data.
	 */
	public static int   ringWrite(byte buf[],int offset,int dataLen)
	{
		ring.ringWrite(buf, offset, dataLen);
		return 0;
	}

	private static int   ringRead(byte buf[],int offset,int dataLen)
	{
		return ring.ringRead(buf, offset, dataLen);
	}

    private static int   ringSize()
    {
    	return ring.ringSize();
    }
	// 命令传输，返回应答数据长度，失败返回负数
	// 正常时，recvBuf中为应答数据
    private static boolean bDoCommand=false;//是否正在传输命令
	/**
	 * A static flag marks a command in flight. A second caller polls it every 100 ms, and on the
	 * seventh check (after six waits, about 600 ms) gives up with -10. The flag is cleared after
	 * doTrannelCommand returns, and clearBusyFlag also clears it.
	 */
	public static int doCommand(byte[] data,int dataLen,byte[] recvBuf)
	{
		int iRetCount=0;
		while( bDoCommand )
		{
			if( iRetCount>5 )
			{
				BleApi.gRetStatus.setStatus(65551, 0);
				MyUtil.writeLog( "doCommand:busy, wait 500ms" );
				return -10;
			}
			iRetCount++;
			MyUtil.delayms(100); //100ms
		}
		bDoCommand=true;

		// Returns the reply length, or a negative code from validation, sending or receiving.
		int ret=doTrannelCommand(data,dataLen,recvBuf);

		bDoCommand=false;
		return ret;
	}

	/***********************************************
	 * step1:check task format;
	 * step2:packet data;
	 * step3:send request task;
	 * step4:recv data;
	 * step5:unpack data
	 * returns  fail=minus,other=len of data;
	 ***********************************************/
	private static int doTrannelCommand(byte[] data,int dataLen,byte[] recvBuf)
	{
		// Rejects a declared length beyond the array, and any payload of 1200 bytes or more,
		// before anything is sent.
		if (data.length<dataLen || dataLen>=maxDataLen) {
			BleApi.gRetStatus.setStatus(65540, 0);					       //报文错误
			return -1;
		}

		byte[] buf = new byte[maxDataLen];
		int retry = 0;
		int len = 0;
		// Sends at most twice. A resend happens only when the receive timed out (-2). A format or
		// checksum error (-3) returns without a resend.
		for( retry=0; retry<2; retry++ ) {
			if( !buildBleFrame( data, dataLen ) ) {
				return -1;
			}
			len = recvFrame( buf );
			if( len!=-2 ) {
				break;
			}
			MyUtil.writeLog( "resend command" );
		}

		if( len<=0 ) {
			return len;
		}

		// The caller's buffer must hold the whole reassembled reply. Otherwise nothing is copied
		// and -1 is returned.
		if ( recvBuf.length < len ) {
			BleApi.gRetStatus.setStatus(65540,0x00);			   //报文错误
			return -1;
		}

		System.arraycopy(buf, 0, recvBuf, 0, len);
		BleApi.gRetStatus.setStatus(65544,mAckStatus&0xff);   //发送成功
		return len;
	}

	// 设置参数，参数[0]：接收超时时间(ms)
	public static void setParameter(int []lParameter) {
		// Accepts 1000 to 10000 ms. Any other value, such as 500 or 20000, sets 2000 ms rather
		// than restoring the 5000 ms default.
		if( lParameter[0]<1000 || lParameter[0]>10000 )
			mBleRecvTimeout=2000;
		else
			mBleRecvTimeout=lParameter[0];
	}

	/**
	 * Releases the doCommand lock without waiting, so later commands are not refused as busy after
	 * an interrupted exchange.
	 */
	public static void clearBusyFlag() {
		bDoCommand=false;
	}

	/**
	 * Clears the ring first, then emits frames. Returns false only for a zero or oversized length.
	 */
	private static boolean buildBleFrame(byte[] data,int dataLen) {
		initRing();

		if( dataLen==0 || dataLen> maxDataLen ) {
			BleApi.gRetStatus.setStatus(65540,0x00);			       //数据不正确
			return false;
		}

		int sendleng =dataLen;
		// Rounds up. For example, 200 bytes give count 3, with frames of 95, 95 and 10 bytes.
		int count=dataLen/maxFrameDataLen;                   // 计算要发送的帧数
		if( (dataLen%maxFrameDataLen)!=0 ) {
			count++;
		}

		// The sequence runs 1, 2, … 15, 0, 1. Every frame of this packet carries the same value in
		// byte 1.
		mPackageSn++;
		if( mPackageSn>0xf ) {
			mPackageSn=0;
		}
		byte packageSn=(byte) mPackageSn;
		byte frameNo=1;
		int index=0,sendlen=0;

		//--------------开始发送数据-------------------------------
		do {
			Log.e("buildBleFrame", "");
			//------------处理报文---------------
			sendlen=maxFrameDataLen;
			if( sendleng<=maxFrameDataLen)
				sendlen=sendleng;

			byte[] buf = new byte[sendlen+5];

			buf[0]=0x33;                                  //帧前导
			buf[1]=packageSn;                                      //包序号
			// Frame numbers count down to 0, and the first frame also sets bit 0x80. With count 3,
			// byte 2 is 0x82, then 0x01, then 0x00. recvBleFrame relies on this layout for
			// replies.
			if( frameNo==1 )
				buf[2]=(byte) (0x80 | (byte) ((count-frameNo)&0x7f));	 //帧序号
			else
				buf[2]=(byte) ((count-frameNo)&0x7f);				 //帧序号
			// The length fits one byte because sendlen never exceeds 95.
			buf[3]=(byte) (sendlen&0xff);					                //数据区长度
			System.arraycopy(data, index, buf, 4, sendlen);

			index += sendlen;
			sendleng -= sendlen;

			// The check byte covers bytes 1 through the last data byte and is placed in the final
			// position.
			buf[buf.length-1]=GetBcc(buf,buf.length-1);
			Log.e("buildBleFrame", "frameBuf："+MyUtil.binToHex(buf, 0, buf.length));

			MyUtil.writeLog("send frame:"+MyUtil.binToHex(buf,0,buf.length));

			//发送帧
			ProtoBufProtocol.setRecvDataReqFlag();
			// The request flag is armed just before the frame is handed to ProtoBufProtocol, so
			// hasRecvDataReq reflects what happened after this frame.
			ProtoBufProtocol.buildDataFrame(buf);
			// In a multi-frame packet, when frames remain and ProtoBufProtocol reports a data
			// request, this returns true at once and sends no further frames.
			if(count>1) {
				if ( sendleng>0 ) {
					if ( ProtoBufProtocol.hasRecvDataReq() ) {
						return true;
					}
				}
			}
			//--------------发送数据成功---------------------------------
			MyUtil.delayms(50);
			frameNo++;
		} while( sendleng>0 );

		return true;
	}

	/**
	 * Retries recvBleFrame until it yields data or times out. A -3 (bad frame) is retried while
	 * the deadline, measured from t0, has not passed.
	 */
	public static int recvFrame(byte[] recvBuf) {
		int timeout = mBleRecvTimeout;
		// Taken after buildBleFrame has advanced the counter, so it matches the package number
		// just sent.
		byte packageSn = (byte) mPackageSn;
		long t0 = System.currentTimeMillis();
		int ret = 0;
		do {
			ret = recvBleFrame(packageSn, recvBuf);
			// A positive value is the reply length. -2 is returned at once because recvBleFrame
			// has already spent its own deadline.
			if ( ret>0 ) {
				return ret;
			} else if ( ret==-2 ) { //timeout
				return ret;
			}
		} while ( (System.currentTimeMillis() - t0) <= timeout ) ;
		// Reached only when the -3 retries exhaust the deadline.
		BleApi.gRetStatus.setStatus(65538,0);		  //接收超时
		return -2;
	}

    //----------------------------------------------------


    /****************************************************************************
     * 函数功能：接收数据帧
     * 输入参数：PackageNo-----要接收的帧属于哪个包
     * 输出参数：Frame_buf-----接收的数据
     * 返回值：  接收的数据长度，-2-----接收超时，-3-----接收帧数据格式错误
     ****************************************************************************/
    public static int recvBleFrame(byte PackageNo,byte[] Frame_buf)
    {
        // Parses frames from the ring until one numbered 0 completes the reply. Returns the
        // payload length, -2 on timeout, or -3 on a malformed, mismatched or out-of-sequence
        // frame. The data of each accepted frame is appended to Frame_buf.
        byte bcc=0;
        // Holds one frame: [0]=0x33, [1]=package, [2]=frame number, [3]=data length, then the
        // data, then the check byte.
        byte []buf= new byte[maxFrameLen];             //保存接收的数据帧
        int   frameNo=0;                   // 上一帧的帧序号
        int   frameState=0;                // 0:保存数据 1:重复帧 2:帧序号错误
        int   recvLen=0;                   // 已接收的数据长度
        boolean bHasFirst=false;           // 是否收到起始帧
        int   buflen=0;
        // The first frame gets the full configured timeout. After each accepted frame this drops
        // to 1500 ms.
        int   overtime=mBleRecvTimeout;
        long   tt1=System.currentTimeMillis();
        // Negative until a full reply is assembled, so a failed receive leaves no stale status
        // behind.
        mAckStatus=-1;//初始化为未知的错误
        //--------------开始接收数据-----------------------------
        nextFrame:
        while( true ) {
            // Discards bytes one at a time until the 0x33 lead byte appears, sleeping 100 ms
            // whenever the ring is empty.
            do{
                //----------搜索帧前导------------------------------
                if( ringRead(buf,0, 1)<=0 ){
                    MyUtil.delayms(100);
                }
                else {
                    // Any byte other than 0x33 is dropped, and the search continues under the same
                    // deadline.
                    if( buf[0]==0x33 ){
                        break;
                    }
                }
                //--------------检测是否超时---------------------------
                if( ((System.currentTimeMillis()) -tt1)>overtime ) {
                    BleApi.gRetStatus.setStatus(65538,0);	   //帧接收超时
                    return -2;
                }
            }
            while(true);

            while( true ) {
                //-----------判断剩余长度是否满足最小帧长-----------
                if( ringSize()<4 ) {
                    MyUtil.delayms(30);
                }
                else {
                    // Reads the package number, frame number, length and the first byte after the
                    // length in one step.
                    if( ringRead(buf,1,4)!=4 ) {                   // 读Package No,Frame No,Buf Len,第一个数据字节
                        BleApi.gRetStatus.setStatus(65548,0);	   //帧数据长度错误
                        return   -3;
                    }
                    // Masks to 0..255. A length above 95 cannot fit the 100-byte buffer and is
                    // rejected.
                    buflen=buf[3]&0xff;
                    if( buflen+5>buf.length ) {
                        BleApi.gRetStatus.setStatus(65548,0);	   //帧数据长度错误
                        return   -3;
                    }
                    break;
                }
                //--------------检测是否超时---------------------------
                if( ((System.currentTimeMillis()) -tt1)>overtime ) {
                    BleApi.gRetStatus.setStatus(65538,0);	   //帧接收超时
                    return  -2;
                }
            }

            //-------------------读取本报文的其他数据---------------
            while( true ) {
                //-----------判断剩余长度是否满足报文剩余长度-----
                if( ringSize()<buflen ){
                    // Waits in 30 ms steps until the rest of the frame is buffered: buflen-1 data
                    // bytes plus the check byte, buflen bytes in total.
                    MyUtil.delayms(30);
                }
                else {
                    //--------------读出报文其余部分---------------------------
                    if( ringRead(buf,5,buflen)!=buflen ) {          // Data,Xsum
                        BleApi.gRetStatus.setStatus(65548,0);	   //帧数据长度错误
                        return -3;
                    }

                    //--------------计算bcc并核对--------------------------
                    MyUtil.writeLog("recv frame:"+MyUtil.binToHex(buf,0,buflen+4));

                    // Covers indices 1 to buflen+3. For example, a 10-byte frame is checked
                    // against buf[14].
                    bcc=GetBcc(buf,buflen+4);
                    if( buf[buflen+4]!=bcc ) {
                        BleApi.gRetStatus.setStatus(65549,0);	   //帧数据校验错误
                        MyUtil.writeLog("receive checksum err:("+bcc+","+buf[buflen+4]+")");
                        return -3;
                    }
                    //---------------判断是否为当前报文的数据帧-----------------
                    int curFrameNo=buf[2]&0x7f;
                    // A frame with bit 0x80 starts the packet over, discarding any partial data,
                    // so a resent first frame restarts reassembly.
                    if( (buf[2]&0x80)==0x80 ) {
                        frameNo=curFrameNo;
                        frameState=0;
                        recvLen=0;
                        bHasFirst=true;
                    }
                    else {
                        if( frameNo!=0 ) {
                            // Numbers count down. For example, after frame 2, another 2 is a
                            // duplicate (ignored), 1 is accepted, and anything else aborts.
                            if( frameNo==curFrameNo )
                                frameState=1;          // 重复帧
                            else if( frameNo==curFrameNo+1 )
                                frameState=0;          // 下一帧
                            else
                                frameState=2;          // 帧序号不连续
                        }
                        // The current number is remembered even for a duplicate, so the next frame
                        // is judged against it.
                        frameNo=curFrameNo;
                    }

                    // A duplicate (state 1) is skipped without copying, and its data is not
                    // counted twice.
                    if( frameState==0 )
                    {
                        // Limits the reassembled reply to 1200 bytes before copying.
                        if( recvLen+buflen>maxDataLen )
                        {
                            BleApi.gRetStatus.setStatus(65548, 0);	   //帧数据长度不正确>maxDataLen
                            return -3;
                        }
                        // 保存应答的字符串
                        System.arraycopy(buf, 4, Frame_buf, recvLen, buflen);
                        recvLen+=buflen;
                    }
                    else if( frameState==2 ) {
                        BleApi.gRetStatus.setStatus(65548, 0);	//帧序号不匹配
                        return -3;
                    }

                    // Each accepted frame restarts the clock with a 1500 ms limit for the next
                    // one.
                    MyUtil.delayms(30);
                    overtime=1500;
                    tt1=System.currentTimeMillis();

                    // Frame 0 ends the packet. The reply is valid only if a first frame was seen.
                    if( curFrameNo==0 ) {                                  // 已处理完最后一帧的情况

                        if( bHasFirst==false ) {
                            BleApi.gRetStatus.setStatus(65548,0);	   //帧包单位接收结束未收到启始标志
                            return -3;
                        }
                        else {
                            // When bit 0x10 of the package byte is set, the package number is not
                            // compared. Otherwise it must equal the number that was sent.
                            if( (buf[1]&0x10)!=0x10 ) {
                                if( PackageNo!=buf[1] ) {
                                    BleApi.gRetStatus.setStatus(65548,0);	   //帧包单位数据不匹配
                                    return -3;
                                }
                            }

                            //------------处理报文----------------------------
                            mAckStatus=Frame_buf[1];
                            //----------------接收数据成功-----------------------
                            MyUtil.writeLog("recv data:"+MyUtil.binToHex(Frame_buf,0,recvLen));
                            // Returns the bytes accumulated across frames, not the size of the
                            // last frame.
                            return recvLen;
                        }
                    }
                    // Goes back to searching for the next lead byte, keeping frameNo, recvLen and
                    // bHasFirst.
                    continue nextFrame;
                }
                //--------------检测是否超时---------------------------
                if( ((System.currentTimeMillis()) -tt1)>overtime ) {

                    BleApi.gRetStatus.setStatus(65538,0);	   //帧包单位接收超时
                    return -2;
                }
            }
        }

    }
//------------------------------------//

	/**获得版本号*/
	public static String Gd_readVerId(){
		byte[]  buf = new byte[1];

		buf[0]=(byte) 0xc1;
		// Sent through doManuCommand, which returns the full reply or null on any failure.
		buf=doManuCommand(buf,buf.length);
		if(buf==null)
			return null;


		// The reply echoes the sub-command at index 3. Its data starts at index 4, and two bytes
		// are returned as hex.
		if(buf[3]!=(byte) 0xc1) return null;

		return MyUtil.binToHex(buf, 4, 2);
	}


	public static boolean bluetoothOff() {
		if (doCommand(new byte[]{},0x03,new byte[maxDataLen]) > 0) {
			return true;
		}

		return false;
	}

	/**卡控制，state取低2位*/
	public static boolean cardControl(byte state) {
		byte[] buf = new byte[3];
		buf[0] = (byte) 0xca;
		// Only the two low bits of state are sent. For example, a state of 6 sends 2.
		buf[1] = (byte) (state&0x03);

		if ((buf =doManuCommand(buf, 0x02)) == null) {
			return false;
		}

		return true;
	}

	//检测卡是否存在
	public static int checkCpuCard(){
		byte[] send={};
		byte[] recv=new byte[maxDataLen];

		if(doCommand(send, 0x03, recv)<=0)
			return -1;
		if( recv[0]!=(byte) 0xb5 )
			return -1;
        if( recv[1]==0x00 )
			return 1;
		else
		{
			if (doIccReset() == null)
				return 0;
			else
				return 1;
		}
	}

	/**清空充值计数*/
	public static boolean clearCounter() {
		byte[] buf = new byte[1];
		buf[0] = (byte) 0xc4;

		// True only when doManuCommand got a reply with the expected code and a zero status.
		return doManuCommand(buf, 0x01) != null;
	}

	/**设备认证*/
	public static byte[] deviceAuthen(byte[] data,int len) {
		// Payload layout is 0xad, a little-endian 16-bit length, then the data.
		byte[] send = new byte[maxDataLen];
		byte[] recv =new byte[maxDataLen];

		// A null or empty input returns null without touching the device.
		if(len==0||data==null)
			return null;

		send[0]=(byte) 0xad;

		// For example, len 300 gives bytes 0x2c and 0x01.
		send[1]=(byte)(len&0xff);
		send[2]=(byte)((len>>8)&0xff);

		System.arraycopy(data, 0, send, 3, len);
		MyUtil.writeLog("GdProtocol-data："+MyUtil.binToHex(send, 0, data.length));
		// The reply is returned whole, without checking its status byte, unlike doAuthenticate.
		if(doCommand(send,3+len,recv)<=0)
			return null;
		if(recv[0]!=(byte) 0xbd)
			return null;

		return recv;
	}

	/** 发送认证报文 */
	public static byte[] doAuthenticate(int len,byte[] data) {
		// Same framing as deviceAuthen with code 0xa6. data is not checked for null here.
		byte[] send = new byte[maxDataLen];
		byte[] recv =new byte[maxDataLen];

		send[0]=(byte) 0xa6;

		send[1]=(byte)(len&0xff);
		send[2]=(byte)((len>>8)&0xff);

		System.arraycopy(data, 0, send, 3, len);

		if(doCommand(send,3+len,recv)<=0)
			return null;
		if(recv[0]!=(byte) 0xb6)
			return null;
		// Any non-zero status in byte 1 yields null.
		if(recv[1]!=0x00)
			return null;
		return recv;
	}

	public static byte getElectricity() {
		byte[] buf = new byte[1];

		buf[0] = (byte) 0xc2;

		// A failed exchange reports 0, which callers cannot tell apart from a genuine 0 value.
		if ((buf =doManuCommand(buf, 0x01)) == null) {
			return 0;
		}

        if( buf[3]!=(byte) 0xc2 )
            return 0;

		// The value at index 4 is returned as a signed byte.
		return buf[4];
	}


    /**
     * Frames data as 0xa5, a one-byte length and the data. Lengths above 255 are truncated in the
     * length byte but copied in full.
     */
    public static byte[] doDevCommand( byte[] data,int len )
    {
        byte[] send= new byte[maxDataLen];
        byte[] recv=new byte[maxDataLen];

        if( len==0 || data==null )
            return null;

        send[0]=(byte) 0xa5;
        send[1]=(byte)len;
        System.arraycopy(data, 0, send, 2, len);

        if( doCommand(send,2+len,recv)<=0 )
            return null;
        // Needs reply code 0xb5 and status 0. The whole reply buffer is returned so callers can
        // read the fields they need from fixed offsets.
        if( recv[0]!=(byte) 0xb5 )
            return null;
        if( recv[1]!=0x00 )
            return null;

        return recv;
    }

    /**
     * Same framing as doDevCommand with code 0xae, and expects 0xbe. The getters built on it check
     * the echoed sub-command at index 3 and read data from index 4.
     */
    public static byte[] doManuCommand( byte[] data,int len )
    {
        byte[] send= new byte[maxDataLen];
        byte[] recv=new byte[maxDataLen];

        if( len==0 || data==null )
            return null;

        send[0]=(byte) 0xae;
        send[1]=(byte)len;
        System.arraycopy(data, 0, send, 2, len);

        if( doCommand(send,2+len,recv)<=0 )
            return null;
        if( recv[0]!=(byte) 0xbe )
            return null;
        if( recv[1]!=0x00 )
            return null;

        return recv;
    }

	/**
	 * Uses a two-byte little-endian length, so payloads longer than 255 bytes keep their full
	 * length.
	 */
	public static byte[] doObuCommand(byte[] data, int len) {
        byte[] send= new byte[maxDataLen];
        byte[] recv=new byte[maxDataLen];

        if( len==0 || data==null )
            return null;

        send[0]=(byte) 0xac;
        send[1]=(byte)(len&0xff);
        send[2]=(byte)((len>>8)&0xff);
        System.arraycopy(data, 0, send, 3, len);

        if( doCommand(send,3+len,recv)<=0 )
            return null;
        if( recv[0]!=(byte) 0xbc)
            return null;
        if( recv[1]!=0x00 )
            return null;

        return recv;
	}

	/**设置MMI选项*/
	public static boolean doMMI(byte light, byte led, byte beep, byte door) {
		// Only the first three bytes are sent, since the length passed is 3.
		byte[] send = new byte[4];
		send[0] = (byte) 0xc9;
		// Packs two 4-bit fields into one byte. For example, light 2 and led 5 give 0x25. The same
		// is done for beep and door.
		send[1] = (byte) ((light<<4&0xf0)|(led&0x0f));
		send[2] = (byte) ((beep<<4&0xf0)|(door&0x0f));

		if (doManuCommand(send,0x03) == null) {
			return false;
		}

		return true;
	}


	/** 重置ESAM */
	public static byte[] doEsamReset() {
		byte[] send = new byte[1];
		byte[] recv =new byte[maxDataLen];

		send[0]=(byte) 0xa8;

		if(doCommand(send,1,recv)<=0)
			return null;
		// Reply code 0xb8 with status 0 is required. The whole reply buffer is returned.
		if(recv[0]!=(byte) 0xb8)
			return null;
		if(recv[1]!=0x00)
			return null;

		return recv;
	}

	/** 选择ESAM */
	public static boolean selectEsam(byte num) {
		byte[] send = new byte[3];
		send[0]=(byte) 0xc5;
		send[1]=num;

		// Goes through doDevCommand with the two-byte payload 0xc5 and num.
		if(doDevCommand(send,2)==null)
			return false;

		return true;
	}

	/**向设备发送验证字*/
	public static boolean sd_updateKey(byte[] key,int len) {
		byte[] send = new byte[maxDataLen];
		byte[] recv =new byte[maxDataLen];

		if(len==0||key==null)
			return false;

		send[0]=(byte) 0xa7;

		// Only a one-byte length is sent, while Gd_updateCert uses the same code 0xa7 with a
		// two-byte length.
		send[1]=(byte)(len&0xff);

		System.arraycopy(key, 0, send, 2, len);

		if(doCommand(send,2+len,recv)<=0)
			return false;
		if(recv[0]!=(byte) 0xb7)
			return false;
		if(recv[1]!=0x00)
			return false;

		return true;
	}

	/**读取SE标识*/
	public static String sd_readSeId() {
		byte[] send = new byte[1];
		byte[] recv;

		send[0]=(byte) 0xc1;

		recv =doManuCommand(send,1);
		if(recv==null)
			return null;

		// Reuses sub-command 0xc1, like Gd_readVerId, but reads 16 bytes as text instead of 2
		// bytes as hex.
		if( recv[3]!=(byte) 0xc1 )
			return null;

		return MyUtil.byteToString(recv, 4, 0x10);
	}

	/**
	 * ESAM指令
	 */
	public static String doEsamCommand(boolean Type,byte[] Cmd) {
		byte[] send = new byte[maxDataLen];
		byte[] recv =new byte[maxDataLen];
		int len;

		send[0]=(byte) 0xa4;

		// Payload is 0xa4, a type flag, a little-endian 16-bit length, then the command.
		send[1]=(byte)(Type?1:0);
		send[2]=(byte)(Cmd.length&0xff);
		send[3]=(byte)((Cmd.length>>8)&0xff);

		System.arraycopy(Cmd, 0, send, 4, Cmd.length);

		int recvLen=doCommand(send,4+Cmd.length,recv);
		if(recvLen<=0)
			return null;
		if(recv[0]!=(byte) 0xb4)
			return null;
		// Status 0x00 and status 0xcf are both accepted.
		if(recv[1]!=0x00&&recv[1]!=(byte) 0xcf)
			return null;

		// The response data length sits in bytes 3 and 4, little-endian. For example, 0x10 and
		// 0x01 give 272.
		len=(recv[3]&0xff)|((recv[4]<<8)&0xff00);
		// Rejects an empty response, or one whose declared length runs past the bytes actually
		// received.
		if(len==0 || len+5>recvLen)
			return null;

		return MyUtil.binToHex(recv, 5, len);
	}

    /**
     * Same layout and checks as doEsamCommand, with codes 0xa3 and 0xb3.
     */
    public static String doIccCommand(boolean Type,byte[] Cmd) {
        byte[] send = new byte[maxDataLen];
        byte[] recv =new byte[maxDataLen];
        int len;

        send[0]=(byte) 0xa3;

        send[1]= (byte) (Type?1:0);
        send[2]=(byte)(Cmd.length&0xff);
        send[3]=(byte)((Cmd.length>>8)&0xff);

        System.arraycopy(Cmd, 0, send, 4, Cmd.length);

        int recvLen=doCommand(send,4+Cmd.length,recv);
        if(recvLen<=0)
            return null;
        if(recv[0]!=(byte) 0xb3)
            return null;
        if(recv[1]!=0x00&&recv[1]!=(byte) 0xcf)
            return null;

        len=(recv[3]&0xff)|((recv[4]<<8)&0xff00);
        if(len==0 || len+5>recvLen)
            return null;

        return MyUtil.binToHex(recv, 5, len);
    }

    /**
     * Same layout as doIccCommand with codes 0xaa and 0xba, but only status 0x00 is accepted.
     */
    public static String doMF1Command(boolean Type,byte[] Cmd) {
        byte[] send = new byte[maxDataLen];
        byte[] recv =new byte[maxDataLen];
        int len;

        send[0]=(byte) 0xaa;

        send[1]= (byte) (Type?1:0);
        send[2]=(byte)(Cmd.length&0xff);
        send[3]=(byte)((Cmd.length>>8)&0xff);

        System.arraycopy(Cmd, 0, send, 4, Cmd.length);

        int recvLen=doCommand(send,4+Cmd.length,recv);
        if(recvLen<=0)
            return null;
        if(recv[0]!=(byte) 0xba)
            return null;
        if(recv[1]!=0x00)
            return null;

        len=(recv[3]&0xff)|((recv[4]<<8)&0xff00);
        if(len==0 || len+5>recvLen)
            return null;

        return MyUtil.binToHex(recv, 5, len);
    }

    /**
     * A one-byte request. The full reply is returned when its code is 0xb2 and its status is 0.
     */
    public static byte[] doIccReset() {
        byte[] send = new byte[1];
        byte[] recv =new byte[maxDataLen];

        send[0]=(byte) 0xa2;

        if(doCommand(send,1,recv)<=0)
            return null;
        if(recv[0]!=(byte) 0xb2)
            return null;
        if(recv[1]!=0x00)
            return null;

        return recv;
    }

    public static byte[] doModuleReset( byte type )
    {
        byte[] send= new byte[4];
        byte[] recv=new byte[maxDataLen];

        // Builds the doDevCommand framing by hand: code 0xa5, length 2, sub-command 0xc8 and the
        // type.
        send[0]=(byte) 0xa5;
        send[1]=0x02;
        send[2]=(byte)0xc8;
        send[3]=type;

        if( doCommand(send,4,recv)<=0 )
            return null;
        if( recv[0]!=(byte) 0xb5 )
            return null;
        if( recv[1]!=0x00 )
            return null;

        return recv;
    }

	/** 读取日志 */
	public static String doReadLog(int LogType) {
		byte[] send = new byte[8];
		byte[] recv =new byte[maxDataLen];
		int len=0;

		// Bytes 1 and 2 form a little-endian length of 2, followed by the sub-command 0xc0 and the
		// log type.
		send[0]=(byte) 0xab;
		send[1]=2;
		send[2]=0;
		send[3]=(byte)0xc0;
		send[4]=(byte)LogType;

		int recvLen=doCommand(send,5,recv);
		if(recvLen<=0)
			return null;
		if(recv[0]!=(byte) 0xbb)
			return null;
		if(recv[1]!=0x00)
			return null;

		// This reply's length is read from bytes 2 and 3, not bytes 3 and 4 as in doEsamCommand.
		len=(recv[2]&0xff)|((recv[3]<<8)&0xff00);
		// One is subtracted from the declared length before reading from index 5. For example,
		// 0x21 yields 32 bytes of hex.
		len-=1;

		if(len<=0 || len+5>recvLen)
			return null;

		return MyUtil.binToHex(recv, 5, len);
	}

	/** 打开日志输出 */
	public static boolean openLog( byte logFlag ) {
		// Two bytes, 0xa0 and the flag, are sent through doManuCommand.
		byte[] cmd = new byte[2];
		cmd[0]=(byte) 0xa0;
		cmd[1]=logFlag;

		if(doManuCommand(cmd,0x02)==null)
			return false;

		return true;
	}

    /**
     * Reply code 0xb9 with status 0 is required. The whole reply is returned.
     */
    public static byte[] doPiccReset() {
        byte[] send={(byte) 0xa9,0x00};
        byte[] recv=new byte[maxDataLen];

        if(doCommand(send,2,recv)<=0)
            return null;
        if(recv[0]!=(byte) 0xb9)
            return null;
        if(recv[1]!=0x00)
            return null;

        return recv;
    }

    public static boolean powerOff() {
        if (doCommand(new byte[]{}, 0x03, new byte[maxDataLen]) > 0) {
            return true;
        }

        return false;
    }

	/**write MAC*/
	public static boolean writeMac(byte[] mac) {
		byte[] send = new byte[7];

		send[0] = (byte) 0xc7;
		// Expects six address bytes after the 0xc7 sub-command.
		System.arraycopy(mac, 0, send, 1, 6);
		if (doManuCommand(send,0x07) == null) {
			return false;
		}

		return true;
	}

	/**写入设备标识*/
	public static boolean writeDeviceId(String id) {
		int len=id.length()+1;
		byte[] send = new byte[len];

		// The 0xc8 sub-command comes first, followed by the bytes produced by MyUtil.stringToByte.
		send[0] = (byte) 0xc8;
		byte[] idBytes = MyUtil.stringToByte(id);
		System.arraycopy(idBytes, 0, send, 1, idBytes.length);

		return doManuCommand(send, len) != null;
	}

	/**读取设备标识*/
	public static String readDeviceId() {
		byte[] buf = new byte[1];

		buf[0] = (byte) 0xc0;

		if ((buf =doManuCommand(buf, 0x01)) == null) {
			return null;
		}

		if( buf[3]!=(byte) 0xc0 )
				return null;

		// Sixteen bytes from index 4 are converted by MyUtil.byteToString.
		return MyUtil.byteToString(buf, 4, 0x10);
	}

	/**读取MAC地址*/
	public static String readMac() {
		byte[] buf = new byte[1];
		buf[0] = (byte) 0xc6;
		if ((buf =doManuCommand(buf, 0x01)) == null) {
			return null;
		}

        if( buf[3]!=(byte) 0xc6 )
            return null;
		// Six bytes become 12 hex characters.
		String mac =MyUtil.binToHex(buf, 4, 6);

		// Inserts colons after every two characters. For example, 001122334455 becomes
		// 00:11:22:33:44:55.
		return mac.substring(0,2)+":"+mac.substring(2,4)+":"+mac.substring(4,6)
				+":"+mac.substring(6,8)+":"+mac.substring(8,10)+":"+mac.substring(10);
	}

	/**读取设备版本*/
	public static String readVersion() {
		byte[] buf = new byte[1];

		buf[0] = (byte) 0xcc;

		if ((buf =doManuCommand(buf, 0x01)) == null) {
			return null;
		}

        if( buf[3]!=(byte) 0xcc )
            return null;
        // Reads up to 100 bytes starting at index 4 and converts them with MyUtil.byteToString.
        return MyUtil.byteToString(buf, 4, 100);
	}

    public static boolean reset() {
        if (doCommand(new byte[]{}, 0x03, new byte[maxDataLen]) > 0) {
            return true;
        }

        return false;
    }

    public static boolean readerPowerOff() {
        if (doCommand(new byte[]{}, 0x03, new byte[maxDataLen]) > 0) {
            return true;
        }

        return false;
    }

    public static String doCosCommand(byte fileType,boolean flag,byte[] data) {
        byte[] send = new byte[maxDataLen];
        byte[] recv =new byte[maxDataLen];
        int len;

        send[0]=(byte) 0xa1;

        // The file type goes in the high nibble and the flag in bit 0. For example, type 2 with
        // flag true gives 0x21.
        send[1]= (byte) ((fileType<<4)|(flag?1:0));
        send[2]=(byte)(data.length&0xff);
        send[3]=(byte)((data.length>>8)&0xff);

        System.arraycopy(data, 0, send, 4, data.length);

        int recvLen=doCommand(send,4+data.length,recv);
        if(recvLen<=0)
            return null;

        if(recv[0]!=(byte) 0xb1)
            return null;

        if(recv[1]!=0x00&&recv[1]!=(byte) 0xcf)
            return null;

        // Parsed like doEsamCommand: length in bytes 3 and 4, data from index 5, status 0x00 or
        // 0xcf accepted.
        len=(recv[3]&0xff)|((recv[4]<<8)&0xff00);
        if(len==0 || len+5>recvLen)
            return null;

        return MyUtil.binToHex(recv, 5, len);
    }

    public static String obu_getObuSysInfo() {
        byte[] send;

        send = doObuCommand(new byte[]{}, 0x01);
        if(send==null)
            return null;
        int len;
        len=(send[2]&0xff)|((send[3]<<8)&0xff00);
        if( len==0 || len+4>send.length )
            return null;
        return MyUtil.binToHex(send, 5, len-1);
    }

    public static int obu_getObuLightStatus(byte type) {
        byte[] send;

        // Sends sub-command 0xc1 and the type, and returns reply byte 5 as a signed value. Failure
        // gives -1.
        send = doObuCommand(new byte[]{(byte) 0xc1, type}, 0x02);
        if(send==null)
            return -1;
        return send[5];
    }

    public static boolean obu_flashLight(byte lightCount, byte lightColor, int lightTime) {
        byte[] send;

        send = doObuCommand(new byte[]{}, 0x07);
        if( send==null )
            return false;
        return true;
    }

    /**
     * Only the 0xc2 byte is sent, since the length is 1. Reply byte 5 is returned, or -1 on
     * failure.
     */
    public static int obu_getObuTamperStatus() {
        byte[] send = new byte[2];

        send[0] = (byte) 0xc2;
        send= doObuCommand(send, 0x01);
        if(send==null)
            return -1;
        return send[5];
    }

	/**
	 * Sends a caller-built frame as-is after checking its structure. Returns 0 on success, -1 for
	 * a bad length, -4 for a bad lead byte, -3 for a bad check byte, and -2 if an expected reply
	 * does not arrive.
	 */
	public static int doTestCommand( byte[] sendbuf ) {
		byte[] recvbuf=new byte[maxDataLen];
		
        int datalen=sendbuf.length;
        // The whole frame must be 1 to 99 bytes, so a frame of 100 bytes is refused.
        if(datalen>=maxFrameLen||datalen==0)             // 总帧长应小于maxFrameLen
        {
            return -1;
        }
        if(sendbuf[0]!=0x33)
        {
            return -4;
        }
        // Byte 3 must equal the total length minus the 5 overhead bytes.
        if(sendbuf[3]!=(byte)(datalen-5))
        {
            return -1;
        }
        if(sendbuf[datalen-1]!=GetBcc(sendbuf,datalen-1))
        {
            return -3;
        }

        // Adopts the frame's package number so that recvFrame matches the reply against it.
        mPackageSn=sendbuf[1]&0x0f;
        ProtoBufProtocol.buildDataFrame(sendbuf);
        
        // A reply is awaited only when byte 2 is 0, that is, a final frame without the first-frame
        // bit.
        if(sendbuf[2]==0)
        {
            if(recvFrame(recvbuf)<=0)
            {
                return -2;
            }
        }

		return 0;
	}

	/**
	 * Frames data as 0xaf, a little-endian 16-bit length, then the data. Returns reply byte 1 as
	 * 0..255, or -1 when the exchange or the reply code fails.
	 */
	private static int doUpdate(int len,byte[] data) {
		byte[] send = new byte[maxDataLen];
		byte[] recv =new byte[maxDataLen];

		send[0]=(byte) 0xaf;

		send[1]=(byte)(len&0xff);
		send[2]=(byte)((len>>8)&0xff);

		System.arraycopy(data, 0, send, 3, len);

		if(doCommand(send,3+len,recv)<=0)
			return -1;
		if(recv[0]!=(byte) 0xbf)
			return -1;

		return recv[1]&0xff;
	}

    public static int doUpdate1(int login_pwd, int user_type, int update_pwd, int sub_file_id, int file_id) {
        byte[] data = new byte[20];

        data[0] = (byte) 0xc0;
        // & binds tighter than |, so update_pwd keeps 28 bits and user_type fills the top 4. For
        // example, type 1 with 0x12345678 gives 0x12345678.
        System.arraycopy(MyUtil.intToBytes((user_type << 28) | update_pwd & 0x0fffffff), 0, data, 1, 4);
        System.arraycopy(MyUtil.intToBytes(sub_file_id), 0, data, 5, 4);
        System.arraycopy(MyUtil.intToBytes(file_id), 0, data, 9, 4);
        System.arraycopy(MyUtil.intToBytes(login_pwd), 0, data, 13, 4);
        return doUpdate(17, data);
    }

	/**
	 * Identical to doUpdate1 except that the leading sub-command is 0xc2.
	 */
	public static int doUpdate2(int login_pwd, int user_type, int update_pwd, int sub_file_id, int file_id) {
		byte[] data = new byte[20];

		data[0] = (byte) 0xc2;
		System.arraycopy(MyUtil.intToBytes((user_type<<28)|update_pwd&0x0fffffff), 0, data, 1, 4);
		System.arraycopy(MyUtil.intToBytes(sub_file_id), 0, data, 5, 4);
		System.arraycopy(MyUtil.intToBytes(file_id), 0, data, 9, 4);
		System.arraycopy(MyUtil.intToBytes(login_pwd), 0, data, 13, 4);
		return doUpdate(17, data);
	}

	/**
	 * Streams buf in slices of maxsendlen bytes, each prefixed by 0xc1 and a little-endian 16-bit
	 * package number. For example, 1000 bytes at 512 are sent as package 0 with 512 bytes and
	 * package 1 with 488 bytes.
	 */
	public static int doUpdate3(byte[] buf,int maxsendlen) {
		if( buf==null ) {
			return -1;
		}

		// The 3 header bytes share this array, so maxsendlen must not exceed 517.
		byte[] data=new byte[520];
		int ret=0;
		int len=buf.length;
		int index=0;
		int packageNo=0;

		while( len>0 ) {
			data[0]=(byte) 0xc1;
			data[1]=(byte) (packageNo&0xff);
			data[2]=(byte) ((packageNo>>8)&0xff);
			packageNo++;
			int sendlen;
			if( len>maxsendlen ) {
				sendlen=maxsendlen;
			}
			else {
				sendlen=len;
			}
			System.arraycopy(buf, index, data, 3, sendlen);

			int retry;
            // Each slice is attempted at most twice, and any non-zero status triggers the second
            // attempt.
            for( retry=0; retry<2; retry++ ){
                ret=doUpdate( sendlen+3,data );
                if( ret==0 ){
                    break;
                }
                MyUtil.writeLog( "doUpdate: resend" );
            }
			// The first slice that still fails ends the transfer and returns its status. The
			// remaining slices are not sent.
			if( ret!=0 ) {
				return ret;
			}
			len-=sendlen;
			index+=sendlen;
		}

		return 0;
	}

    /**
     * Uses code 0xa7 like sd_updateKey, but with a two-byte length. Returns the full reply when
     * its code is 0xb7 and its status is 0.
     */
    public static byte[] Gd_updateCert(int len,byte[] data) {
        byte[] send = new byte[maxDataLen];
        byte[] recv =new byte[maxDataLen];

        send[0]=(byte) 0xa7;

        send[1]=(byte)(len&0xff);
        send[2]=(byte)((len>>8)&0xff);

        System.arraycopy(data, 0, send, 3, len);

        if( doCommand(send,3+len,recv)<=0 )
            return null;
        if( recv[0]!=(byte) 0xb7 )
            return null;
        if( recv[1]!=0x00 )
            return null;

        return recv;
    }

    public static String getAuthMd5(String param) {

        // The payload is the 0xc6 sub-command followed by the string's bytes in the platform
        // default charset, sent through doDevCommand.
        int len=param.getBytes().length+1;
        byte[]cmd=new byte[len];
        cmd[0]= (byte) 0xc6;
        System.arraycopy(param.getBytes(),0,cmd,1,cmd.length-1);
        byte[] recv=doDevCommand(cmd,len);

        if( recv==null )
            return null;

        // Sixteen bytes from index 4 are returned as hex only when reply byte 2 is at least 0x11.
        // Otherwise the result is null.
        if( recv[2]>=0x11 ) {
            return MyUtil.binToHex(recv,4,0x10);
        }

        return null;
    }

}
