package com.lannovio.bluetooth.manage;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.UUID;

public class TyProtocol {
	
	private static volatile boolean bDoCommand=false;   //a command is in progress
	
	private static synchronized boolean tryBeginCommand(){
		if(bDoCommand)
			return false;
		bDoCommand=true;
		return true;
	}
	
	static BluetoothGatt mBluetoothGatt;
	private static boolean bSendDataSucc=false;  //BLE write acknowledged
	private static boolean mEncode=false;  //use the encrypted channel
	public static byte mFrameStatus=0;  //status of the last command
	
	private static int mBleRecvTimeout=5000;//BLE receive timeout, ms
	private static int mBleTimeOut=30;      //BLE timeout sent in the handshake
	private static int maxDataLen=1140;	    //max data length of one command
	private static int maxPgkDataLen=13;    //max data length of one BLE frame
	/**
	 * One frame holds 6 bytes besides its data: 0x33, flag, cmd, remaining count, length and bcc.
	 * This receive buffer keeps one more, so 13 data bytes give a 20 byte buffer.
	 */
	private static int maxFrameLen=maxPgkDataLen+7;
	private static int mFrameNum=0;         //frame sequence number
	private static byte bOsFlag=0;          //OS flag sent in the handshake (0 or 1)
	//ring
	private static RingBuf ring=new RingBuf();
	
	/**
	 * ring write
	 * @return always 0
	 */
	public static int ringWrite(byte[] data,int len,int timeout){
	
		ring.ringWrite(data, len, timeout);
		
		return 0;
	}
	/**
	 * ring read
	 * @param buf
	 * @param offset
	 * @param len
	 * @return number of bytes read
	 */
	private static int ringRead(byte[] buf,int offset,int len){
		
		return ring.ringRead(buf, offset, len);
	}
	private static int ringSize(){
		return ring.ringSize();
	}
	
	public static void initRing(){
		ring.initRing();
	}
	
	/**
	 * GetBcc
	 * @param data
	 * @param len
	 * @return bcc data
	 */
    private static byte GetBcc(byte[] data,int len)
    {
    	byte bcc=0;
		// The check byte is the XOR of all bytes. It is 0 when len is 0.
		for(int i=0;i<len;i++)
		{
			bcc^=data[i];	
		}
		return bcc;
    }

	public static void SendDataSuccess()
    {
    	bSendDataSucc=true;
    }

    /**
     * SendData
     * @param data
     * @return true/false
     */
	private static boolean bleSendData(byte[] data)
	{
		if(data==null)
			return false;
		if(mBluetoothGatt==null)
		{
			BleApi.gRetStatus.setStatus(65542,0);
			MyUtil.writeLog("Ble Disconnected");
			return false;
		}
		System.out.println("data.len="+data.length);
		// Cleared before each write so that an acknowledgement of the previous frame is not taken
		// for this one.
		bSendDataSucc=false;
	
        int retry=2;
        UUID tyService=UUID.fromString("0000FF12-0000-1000-8000-00805F9B34FB");
        UUID tyChar=UUID.fromString("0000FF01-0000-1000-8000-00805F9B34FB");
        BluetoothGattService service=mBluetoothGatt.getService(tyService);
        BluetoothGattCharacteristic cha=service.getCharacteristic(tyChar);
        cha.setValue(data);
        while(retry>0)
        {
        	mBluetoothGatt.writeCharacteristic(cha);
        	MyUtil.writeLog("send frame:"+MyUtil.binToHex(data, 0, data.length));
        	int i=0;
        	//wait for the write acknowledgement
        	do
        	{
        		MyUtil.delayms(15);
       		
        	}while(!bSendDataSucc&&i++<=10);
        	if(bSendDataSucc)
        	{
        		MyUtil.writeLog("wait "+((i+1)*15)+"ms");
        		return true;
        	}
        	MyUtil.writeLog("resend data");
        	retry--;
        }
        
        return true;		
	}

/**
 * build BLE frames: 0x33, MMP, cmd, remaining frames, data length, data, bcc
 * @param cmd command code
 * @param data request data
 * @param len request data length
 * @return true sucess false fail
 */	
private static boolean buildBleFrame(byte cmd,byte[] data,int len )
{
	byte[] frame=null;
	int pkgNum=0;
	int pkgLen=0;
	int offset=0;
	System.out.println("buildBleFrame: cmd = "+cmd+",len = "+len);
    // The ring is cleared before sending, so bytes left over from an earlier answer cannot be read
    // as the reply to this command.
    initRing();	
	if(len>maxDataLen)
	{   
		BleApi.gRetStatus.setStatus(65540,0);
		return false;
	}
	//number of frames
	if(len==0)
		pkgNum=1;
	else
	{
		// This is the frame count rounded up. For example, 30 bytes at 13 per frame gives 2 rest
		// 4, which makes 3 frames. A length of 0 still sends one empty frame.
		pkgNum=len/maxPgkDataLen;
		if(len%maxPgkDataLen!=0)
			pkgNum+=1;
	}
	// The sequence number cycles 1..15 then 0. It must fit the low nibble of the flag byte,
	// because 0x80 marks the first frame and 0x40 the encrypted channel.
	mFrameNum+=1;
	if(mFrameNum>0x0f)
		mFrameNum=0;
	
	for(int i=1;i<=pkgNum;i++)
	{
		if(i<pkgNum)
			pkgLen=maxPgkDataLen;
		else
		{
			pkgLen=maxPgkDataLen;
			// The last frame carries the remainder, 30%13=4. When the length divides evenly (26)
			// it stays full at 13. When len is 0 it becomes 0.
			if(len%pkgLen!=0||len<=0)  //last frame
				pkgLen=len%pkgLen;
		}
			
		frame=new byte[pkgLen+6];
		frame[0]=0x33;
		//the first frame is marked with 0x80
		if(i==1)
			frame[1]=(byte)(0x80|mFrameNum);
		else
			frame[1]=(byte)mFrameNum;
		if(mEncode)
			frame[1]|=0x40;//0x40 marks the encrypted channel
		frame[2]=cmd;
		//frames still to come
		frame[3]=(byte)((pkgNum-i)&0x7f);
		frame[4]=(byte)(pkgLen);
		if(pkgLen>0)
			System.arraycopy(data, offset, frame, 5, pkgLen);
		offset+=pkgLen;
		// The bcc covers the header and data, and is stored right after them. With 4 data bytes it
		// covers bytes 0..8 and sits at index 9 of a 10 byte frame.
		pkgLen+=5;
		frame[pkgLen]=GetBcc(frame, pkgLen);
		
		
		if(!bleSendData(frame))
			return false;
		
	}
	return true;
}
/**
 * 
 * @param cmd frame number expected in the answer
 * @param data received data
 * @return received data length, or a negative error
 */
public static int recvBleFrame(byte cmd,byte[] data)
{
	
	byte chktmp,chkdata;
	int timeout=mBleRecvTimeout;//ms
	long startMs=System.currentTimeMillis();
	
	int n,len,datalen;
	byte[] buf=new byte[maxFrameLen];
	boolean bFisrtFrame=false;
	int pkgNum=0;
	int lastPackNum=0;
	boolean bRetrans=false;
	int totalLen=0;
	mFrameStatus=(byte) 0xFF;
	do
	{
		// Bytes are read one at a time until the 0x33 start byte is found. Anything else is
		// skipped.
		n=ringRead(buf,0,1);
		if(n<=0)
		{
			MyUtil.delayms(30);
			if((System.currentTimeMillis()-startMs)>timeout)
			{   
				BleApi.gRetStatus.setStatus(65538,0);
				return -2;
			}
			continue;
		}
		if(buf[0]!=0x33)
		{
			continue;
		}
	    //wait for the rest of the header
		while(ringSize()<5)
		{
			MyUtil.delayms(10);
			if((System.currentTimeMillis()-startMs)>timeout)
			{
				BleApi.gRetStatus.setStatus(65538,0);
				return -2;
			}
		}
		// This reads flag, status, remaining count, length, and then either the first data byte
		// or, for an empty frame, the bcc. The remaining data follows at offset 6.
		n=ringRead(buf,1,5);
		if(n!=5)
		{
		    BleApi.gRetStatus.setStatus(65548,0);
		    return -3;
		}
		
	  	datalen=buf[4]& 0xff;
	  	if(datalen>maxPgkDataLen)
		{
	  		BleApi.gRetStatus.setStatus(65548,0);
			return -3;
		}   
	  	if(datalen>0)
	  	{
	  		//wait for the rest of the frame
	  		while(ringSize()<datalen)
	  		{
	  			MyUtil.delayms(10);
	  			if((System.currentTimeMillis()-startMs)>timeout)
	  			{
	  				BleApi.gRetStatus.setStatus(65538,0);
	  				return -2;
	  			}
	  		}
	  		n=ringRead(buf,6,datalen);
	  		if(n!=datalen)
		  	{
			    BleApi.gRetStatus.setStatus(65548,0);
			    return -3;
		  	}  		
	  		
	  	}
	  	MyUtil.writeLog("recv frame:"+MyUtil.binToHex(buf, 0, datalen+6));
	  	
	  	if((buf[1]&0x7f)!=cmd)
	  	{
	  		BleApi.gRetStatus.setStatus(65548,0);
	  		return -3;
	  	}
	  	len=5+datalen;
	  	chktmp=GetBcc(buf,len);
	  	chkdata=buf[len];
	  	if(chktmp!=chkdata)
	  	{ 
	  		BleApi.gRetStatus.setStatus(65549,0);
	  		MyUtil.writeLog("receive frame checksum err:("+chktmp+","+chkdata+")");
	  		return -4;
	  	}
	  	bRetrans=false;
	  	// The remaining-frames count of this frame. 0 means it is the last frame.
	  	pkgNum=buf[3]&0x7f;
	  	//first frame
	  	if((buf[1]&0x80)==0x80)
    	{	
	  		bFisrtFrame=true;
	  		lastPackNum=pkgNum;
	  		mFrameStatus=buf[2];
			totalLen=0;
	  		bRetrans=false;
    	}
    	else 
    	{
    		if(!bFisrtFrame)
    		{	
    			MyUtil.writeLog("lost frist frame");
    			// A frame arrived before the first frame. The reply then gets a shorter 2 s
    			// window, restarted now, for the first frame to be resent.
    			timeout=2000;//wait for the first frame to be resent
    			startMs=System.currentTimeMillis();
    			if(pkgNum==0)
    			{
    				BleApi.gRetStatus.setStatus(65548,0);
    				return -3;
    			}
    			continue;
    		}
    		// A frame with the same remaining count as the previous one is a resend and is not
    		// copied again. Only a decrease by exactly one is accepted as the next frame.
    		if(lastPackNum!=0)
    		{
    			if(lastPackNum==pkgNum)
    			{
    				//resent frame
    				bRetrans=true;
    			}else if(lastPackNum==pkgNum+1)
    			{
    				
    				lastPackNum=pkgNum;
    			}else
    			{  //frame out of order
    				BleApi.gRetStatus.setStatus(65548,0);
    				MyUtil.writeLog("lost packet!");
    				return -3;
    			}
    		}
    	}
    	if(!bRetrans)
    	{  
    		totalLen+=datalen;
    		if(totalLen>maxDataLen)
    		{
    			BleApi.gRetStatus.setStatus(65548,0);
    			return -3;
    		}
    		// Data is appended where the previous frames ended, at totalLen-datalen.
    		System.arraycopy(buf, 5, data, (totalLen-datalen), datalen);
    	}
		// Each accepted frame restarts the clock, and from here on the gap allowed between frames
		// is 1 s.
		startMs=System.currentTimeMillis();
		timeout=1000;
		
		if(pkgNum==0)//last frame
		{
			if(bFisrtFrame)
			{
				MyUtil.writeLog("recv frame:"+MyUtil.binToHex(data, 0, totalLen));
				System.out.println("recvBleFrame: len = "+totalLen);
				return totalLen;
			}
			else 
			{
				BleApi.gRetStatus.setStatus(65548,0);
    			return -3;				
			}
		}    		
		
	}while(((System.currentTimeMillis()-startMs)<=timeout));
	
	BleApi.gRetStatus.setStatus(65538,0);
	return -2;
}

public static int recvFrame(byte[] retData)
{
	int timeout=mBleRecvTimeout;
	long startMs=System.currentTimeMillis();
	int ret;
	do
	{
		// Answers are matched against the sequence number of the last frame built. Errors other
		// than a timeout are retried until mBleRecvTimeout has passed.
		ret=recvBleFrame((byte)mFrameNum, retData);
		if(ret>=0)
		{
			return ret;
		}
		else if(ret==-2)
		{
			MyUtil.writeLog("recvFrame: timeout");
			return ret;
		}
		
	}while(((System.currentTimeMillis()-startMs)<=timeout));

	BleApi.gRetStatus.setStatus(65538,0);
	return -2;
}
private static int doTrannelCommand(boolean bEncode,byte cmd,byte[] sendata,int sendlen,byte[] retdata)
{
	boolean bRet=false;
	int retLen=0;
	byte [] pData=new byte[maxDataLen];
	if(sendlen>0&&sendata.length<sendlen)
	{
		BleApi.gRetStatus.setStatus(65540,0);
		return -1;
	}
	if(sendlen>maxDataLen)
	{
		BleApi.gRetStatus.setStatus(65540,0);
		return -1;
	}
	// Only commands 0x02, 0x03, 0x12 and 0x13 may set the encrypted flag. All others are always
	// sent plain.
	if(cmd==0x02||cmd==0x03||cmd==0x12||cmd==0x13)
		mEncode=bEncode;
	else
		mEncode=false;
	
	bRet=buildBleFrame(cmd, sendata, sendlen);
	if(bRet==false)
	{    
		return -1;
	}
	retLen=recvFrame(pData);
	if(retLen<0)	
		return retLen;
	// A nonzero low nibble of the status byte means the device rejected the command.
	if((mFrameStatus&0xff&0x0f)!=0)
	{   
		return -4;
	}
		
	if(retdata.length>=retLen)
	{
		System.arraycopy(pData, 0, retdata, 0, retLen);
		BleApi.gRetStatus.setStatus(65544,(mFrameStatus&0xff));
	 	return retLen;
	}
	 else
	 {
		BleApi.gRetStatus.setStatus(65540,0);
		return -1;
	 }	
	  
}

/**
 * shakehands
 * @param btype
 * @return true false
 */
public static boolean doShakeHands(byte btype)
{
	byte[] sendata=new byte[8];
	byte[] retdata=new byte[maxDataLen];
	
	int pkgLen=0;
	int retLen;
	int datain=0;
	int datal=0;
	
	// Type 0 payload, 7 bytes: frame data length (2 bytes, low byte first), command data length (2
	// bytes, low byte first), timeout, OS flag. For example, 13 gives 0x0D,0x00 and 1140 gives
	// 0x74,0x04.
	if(btype==0x00)
	{
	  sendata[0]=btype;
	  pkgLen=maxPgkDataLen;
	  sendata[1]=(byte)(pkgLen&0x00ff);
      sendata[2]=(byte)((pkgLen&0xff00)>>8);
      pkgLen=maxDataLen;
      sendata[3]=(byte)(pkgLen&0x00ff);
      sendata[4]=(byte)((pkgLen&0xff00)>>8);
      pkgLen=mBleTimeOut;
      sendata[5]=(byte)(pkgLen&0x00ff);
      sendata[6]=bOsFlag;	
      pkgLen=7;
	}else
	{    
		sendata[0]=btype;
		pkgLen=1;
	}
	retLen=doCommand(false,(byte)0x01,sendata,pkgLen,retdata);
	if(retLen<0)
		return false;
	if((mFrameStatus&0xFF&0x0F)!=0)
		return false;
	//take over the frame length, data length and timeout answered by the device
	if(btype==0x00&&retLen>=5)
	{
		datain= datain|(0x00ff & retdata[0]);
		datal=datal|(((retdata[1]<<8)&0x0000ff00));
	    int pkgDataLen=datain|datal;	
		datain=0;
		datain= datain|(0x00ff & retdata[2]);
		datal=0;
		datal=datal|(((retdata[3]<<8)&0x0000ff00));
	    int cmdDataLen=datain|datal;
	    //the frame length field is one byte
	    if(pkgDataLen<1||pkgDataLen>0xff||cmdDataLen<1)
	    {
	    	BleApi.gRetStatus.setStatus(65548,0);
	    	return false;
	    }
	    maxPgkDataLen=pkgDataLen;
	    maxFrameLen=maxPgkDataLen+7;
	    maxDataLen=cmdDataLen;
	    datain=0;
	    datain= datain|(0x0ff & retdata[4]);	    
	    mBleTimeOut=datain;	    
	}
	return true;
}

/**
 * get version
 * @return
 */
public static String doReadVersion()
{
	byte[] btemp=new byte[1];
	byte[] retdata=new byte[maxDataLen];
	int ret;
	ret=doCommand(false,(byte)0x14,btemp,0,retdata);
	if(ret<=0)
		return null;
	if((mFrameStatus&0x0f)!=0)
		return null;
	
	return MyUtil.byteToString(retdata, 0, 100);
}

/**
 * select esam
 * @param btype 
 * @return
 */
public static boolean selectEsam(byte btype)
{
	byte[] btemp=new byte[1];
	btemp[0]=btype;
	byte[] retdata=new byte[maxDataLen];
	int ret;
	
	ret=doCommand(false,(byte)0x09,btemp,1,retdata);
	if(ret<0)
		return false;
	if((mFrameStatus&0x0f)!=0)
		return false;
	
	return true;
}
/**
 * Esam Command
 * @param data
 * @return response data
 */
public static byte[] doEsamCommand(byte btype,byte[]data)
{
	byte[] btemp=new byte[maxDataLen];
	byte[] retdata=new byte[maxDataLen];
	btemp[0]=btype;
	int i;
	int len=0;
	// data is a list of length-prefixed entries and btype is their count. For example,
	// [3,a,b,c][2,d,e] with btype 2 gives len 4+3=7. The count goes in byte 0 ahead of the
	// entries.
	for(i=0;i<btype;i++)
	{	
		len+=((data[len]&0xff)+1);
	}
     System.arraycopy(data, 0, btemp, 1, len);	
	int ret;
	ret=doCommand(false, (byte)0x02, btemp, len+1, retdata);
	if(ret<=0)
		return null;
	if((mFrameStatus&0x0f)!=0)
		return null;
	
	return retdata;
}
public static byte[] doIccCommand(byte btype,byte[]data)
{
	byte[] btemp=new byte[maxDataLen];
	byte[] retdata=new byte[maxDataLen];
	btemp[0]=btype;
	int i;
	int len=0;
	for(i=0;i<btype;i++)
	{	
		len+=((data[len]&0xff)+1);
	}
     System.arraycopy(data, 0, btemp, 1, len);	
	int ret;
	ret=doCommand(false, (byte)0x03, btemp, len+1, retdata);
	if(ret<=0)
		return null;
	if((mFrameStatus&0x0f)!=0)
		return null;
	
	return retdata;
}

/**
 *  IC IO Command
 * @param bSlot
 * @param bConfig
 * @param bVcc
 * @param fd
 * @return  status
 */
public static boolean doMMI(byte bSlot,byte bConfig,byte bVcc,byte fd)
{
	byte[] btemp=new byte[2];
	byte[] retdata=new byte[maxDataLen];
	int ret;
	
	btemp[0]=(byte)((bSlot<<4&0xf0)|(bConfig&0x0f));
	btemp[1]=(byte)((bVcc<<4&0xf0)|(fd&0x0f));
	ret=doCommand(false, (byte)0x05, btemp, 2, retdata);
	if(ret<0)
		return false;
	if((mFrameStatus&0x0f)!=0)
		return false;
	return true;
}

/**
 * write device id
 * @return  status
 */
public static boolean doWriteDeviceId(String id) {
	byte[] btemp=new byte[16];
	byte[] retdata=new byte[maxDataLen];

	byte[] temp=MyUtil.stringToByte(id);
	System.arraycopy(temp, 0, btemp, 0, temp.length);
	int ret=doCommand(false, (byte) 0x16, btemp, temp.length, retdata);
	if(ret<0)
		return false;
	if((mFrameStatus&0x0f)!=0)
		return false;
	return true;
}
public static String doReadMac()
{
	byte[] btemp=new byte[1];
	byte[] retdata=new byte[maxDataLen];
	int ret;
	String mac;
	
	ret=doCommand(false, (byte)0x17, btemp, 0, retdata);
	if(ret<=0)
		return null;
	if((mFrameStatus&0x0f)!=0)
		return null;
	mac=MyUtil.binToHex(retdata, 0, 6);
	// The 6 MAC bytes become 12 hex characters, split into colon-separated pairs such as
	// "AA:BB:CC:DD:EE:FF".
	mac=mac.substring(0, 2)+":"+mac.substring(2, 4)+":"+mac.substring(4,6)+
			":"+mac.substring(6, 8)+":"+mac.substring(8,10)+":"+mac.substring(10);
	return mac;
}
public static String doReadDeviceId()
{
	byte[] btemp=new byte[1];
	byte[] retdata=new byte[maxDataLen];
	int ret;
	
	ret=doCommand(false, (byte)0x16, btemp, 0, retdata);
	if(ret<0)
	{  
		return null;
	}	
	if((mFrameStatus&0x0f)!=0)
		return null;
	return MyUtil.byteToString(retdata, 0, 16);
}
public static String doReadVerId()
{
	byte[] btemp=new byte[1];
	byte[] retdata=new byte[maxDataLen];
	int ret;
	ret=doCommand(false, (byte)0x04, btemp, 0, retdata);
	if(ret<=0)
		return null;
	if((mFrameStatus&0x0f)!=0)
		return null;
	return MyUtil.binToHex(retdata,12,2);
}
public static boolean doWriteMac(byte[] mac)
{
	byte[] btemp=new byte[6];
	byte[] retdata=new byte[maxDataLen];
	int ret;
	
	System.arraycopy(mac, 0, btemp, 0, 6);
	ret=doCommand(false, (byte)0x17, btemp, 6, retdata);
	if(ret<0)
		return false;
	if((mFrameStatus&0x0f)!=0)
		return false;
	return true;
}

/**
 * Get electricity(mV)
 * @param data
 * @return
 */
public static boolean getElectricity(byte[] data)
{
	byte[] btemp=new byte[2];
	byte[] retdata=new byte[maxDataLen];
	int ret;
	
	ret=doCommand(false, (byte)0x06, btemp, 0, retdata);
	if(ret<=0)
		return false;
	if((mFrameStatus&0x0f)!=0)
		return false;
	if(ret>=2)
	{
		data[0]=retdata[0];
		data[1]=retdata[1];
	}
		
	return true;
}
/**
 * read Manufacturer
 * @return
 */

public static byte[] readManufacturer()
{
	byte[] btemp=new byte[2];
	byte[] retdata=new byte[maxDataLen];
	int ret;
	
	ret=doCommand(false, (byte)0x08, btemp, 0, retdata);
	if(ret<=0)
		return null;
	if((mFrameStatus&0x0f)!=0)
		return null;
	return retdata;
	
}
/**
 * poweroff
 * @return
 */
public static boolean powerOff()
{
	return doShakeHands((byte) 1);
}
/**
 * reader poweroff
* @return
 */
public static boolean readerPowerOff()
{
	byte[] btemp=new byte[1];
	byte[] retdata=new byte[maxDataLen];
	int ret;
	ret=doCommand(false, (byte)0x15, btemp, 0, retdata);
	if(ret<0)
		return false;
	return true;
}

/**
 * send a raw frame and, if it is the last one, wait for the answer
 * @param frame complete frame
 * @return command status, 0, or a negative error
 */
public static int doTestCommand(byte[] frame)
{
	byte[] retdata=new byte[maxDataLen];
	int len=frame.length;
	// The frame must hold at least 6 bytes, start with 0x33, have a length byte equal to its total
	// size minus 6, and end with a matching bcc.
	if(len>=maxFrameLen||len<6)
		return -1;
	if(frame[0]!=0x33)
		return -4;
	if(frame[4]!=(byte)(len-6))
		return -1;
	if(frame[len-1]!=GetBcc(frame, len-1))
		return -3;
	// The sequence number is taken from the frame, so the answer is matched against it.
	mFrameNum=frame[1]&0x0f;
	bleSendData(frame);
	if(frame[3]==0)
	{
		if(recvFrame(retdata)<0)
			return -2;
		return mFrameStatus;
	}
	return 0;
}

/**
 * execute a command
 * @param encode use the encrypted channel
 * @param cmd command code
 * @param data command data
 * @param len command data length
 * @param retdata answer data
 * @return answer length, or a negative error
 */
public static int doCommand(boolean encode,byte cmd,byte[] data,int len,byte[] retdata)
{
   int i=0;
   //wait while another command is running
   while(!tryBeginCommand()){
	   
	   if(i++>5){
		   BleApi.gRetStatus.setStatus(65551,0);
		   MyUtil.writeLog("doCommand:busy, wait 500ms");
		   return -10;
	   }
	   
	   MyUtil.delayms(100);
   }
   
   try{
	   i=doTrannelCommand(encode, cmd, data, len, retdata);
   }finally{
	   bDoCommand=false;
   }
   
   return i;
}

/**
 * SetHandle
 * @param handle
 */
public static void setHandle(BluetoothGatt handle)
{
	// Setting a handle also empties the ring and clears the busy flag, so a new connection starts
	// without stale state.
	mBluetoothGatt=handle;
	
	initRing();
	bDoCommand=false;
}


/**
 * send an APDU to the card
 * @param srcstr APDU as hex
 * @return answer as hex
 */
public static String proCommand(String srcstr)
{
	byte[] btemp=null;
	byte[] retdata=null;
	
	if(srcstr==null)
		return null;
	
	byte[] apdu=MyUtil.hexToBin(srcstr);
	btemp=new byte[apdu.length+1];
	// The APDU is wrapped as one length-prefixed entry for doIccCommand. The answer holds the APDU
	// length at index 1, with the data from index 2.
	btemp[0]=(byte)apdu.length;
	System.arraycopy(apdu, 0, btemp, 1, apdu.length);
	
	retdata=doIccCommand((byte)1, btemp);
	if(retdata==null)
		return null;
	
	System.out.println("proCommand:apdulen = "+retdata[1]);
	return MyUtil.binToHex(retdata, 2, retdata[1]&0xff);
}

/**
 * card control
 * @param bMMI
 * @param bPara
 * @return
 */
public static byte[] cardControl(byte bMMI,byte bPara)
{
	byte[] btemp=new byte[2];
	byte[] retdata=new byte[maxDataLen];
	int ret;
	
	btemp[0]=bMMI;
	btemp[1]=bPara;
	
	ret=doCommand(false, (byte)0x07, btemp, 2, retdata);
	if(ret<0)
		return null;
	if((mFrameStatus&0x0f)!=0)
		return null;
	return retdata;
}

public static String samCommand(String srcstr)
{
	byte[] btemp=null;
	byte[] retdata=null;
	
	if(srcstr==null)
		return null;
	byte[] apdu=MyUtil.hexToBin(srcstr);
	btemp=new byte[apdu.length+1];
	btemp[0]=(byte)apdu.length;
	System.arraycopy(apdu, 0, btemp, 1, apdu.length);
	
	retdata=doEsamCommand((byte)1, btemp);
	if(retdata==null)
		return null;
	System.out.println("samCommand:apdulen = "+retdata[1]);
	return MyUtil.binToHex(retdata, 2, retdata[1]&0xff);	
}

/**
 * set parameters
 * @param param [0] receive timeout in ms, [1] BLE timeout for the handshake
 */
public static void setParameter(int[] param)
{
	// Values outside 1000..10000 ms fall back to 2000. Values outside 30..80 fall back to 30.
	if(param[0]<1000||param[0]>10000)
	{
		mBleRecvTimeout=2000;
	}
	else
		mBleRecvTimeout=param[0];
	if(param[1]<30||param[1]>80)
	{
		mBleTimeOut=30;
	}
	else
		mBleTimeOut=param[1];
}

public static void setOsFlag(byte osflag)
{
	if(osflag==0x00||osflag==0x01)
	    bOsFlag=osflag;
}

public static boolean setShutDownDelay(short sDelay)
{
	byte[] btemp=new byte[2];
	byte[] retdata=new byte[maxDataLen];
	int ret;
	// The delay is sent low byte first.
	btemp[0]=(byte) (sDelay&0x00ff);
	btemp[1]=(byte) ((sDelay&0xff00)>>8&0x00ff);
	ret=doCommand(false, (byte)24, btemp, 2, retdata);
	if(ret<0)
		return false;
	if((mFrameStatus&0xf)!=0)
		return false;
	return true;	
}
/**
 * update 1
 * @param prNum Parameter number
 * @param paraCs Parameter check digit 
 * @param paraLen  Parameter length
 * @param paraAddr      Parameter storage address
 * @param erasMode      Parameter space erasing method
 * @return		0 success
 */
public static int doUpdate1(final int prNum,final int paraCs,final int paraLen,final int paraAddr,final int erasMode){
	int ret=-1;
	byte[] btemp=new byte[16];
	byte [] retdata=new byte[maxDataLen];
	
 	// The top 4 bits carry paraCs and the low 28 bits carry paraLen.
 	System.arraycopy(MyUtil.intToBytes((paraCs<<28)&0xf0000000|paraLen&0x0fffffff), 0, btemp, 0, 4);
    System.arraycopy(MyUtil.intToBytes(paraAddr), 0, btemp, 4, 4);
    System.arraycopy(MyUtil.intToBytes(erasMode), 0, btemp, 8, 4);
    System.arraycopy(MyUtil.intToBytes(prNum), 0, btemp, 12, 4);
    
   	ret=doCommand(false, (byte)0x20,btemp, 16,retdata);
   	if(ret<0)
   		return -1;
   	else
   		return (mFrameStatus&0x0f);
	}
/**
 * update 2
 * @param prNum Parameter number
 * @param paraCs Parameter check digit 
 * @param paraLen  Parameter length
 * @param paraAddr      Parameter storage address
 * @param erasMode      Parameter space erasing method
 * @return
 */
public static int doUpdate2(final int prNum,final int paraCs,final int paraLen,final int paraAddr,final int erasMode){
	int ret=-1;
	byte[] btemp=new byte[16];
	byte [] retdata=new byte[maxDataLen];
	
 	System.arraycopy(MyUtil.intToBytes((paraCs<<28)&0xf0000000|paraLen&0x0fffffff), 0, btemp, 0, 4);
    System.arraycopy(MyUtil.intToBytes(paraAddr), 0, btemp, 4, 4);
    System.arraycopy(MyUtil.intToBytes(erasMode), 0, btemp, 8, 4);
    System.arraycopy(MyUtil.intToBytes(prNum), 0, btemp, 12, 4);
    
   	ret=doCommand(false, (byte)0x22,btemp, 16,retdata);
   	if(ret<0)
   		return -1;
   	else
   		return (mFrameStatus&0x0f);
	}
/**
 * send update data in packets
 * @param data data
 * @param dataLen max length of one packet
 * @return -1:fail 0:success, otherwise the command status
 */
public static int doUpdate3(final byte [] data,final int dataLen){
	if(data==null)
		return -1;
	
	int len=data.length;
	byte index=0;
	byte [] btemp=new byte[maxDataLen];
	byte [] retdata=new byte[maxDataLen];
	int packLen=0;
	int ret = 0;
	int n=0;
	int w_data_lenth=0;
	
	while(len>0){
		if(len>dataLen)
			packLen=dataLen;
		else
			packLen=len;

		// Each packet starts with a running index byte. Each packet is tried at most twice before
		// the update fails.
		btemp[0]=index++;
		System.arraycopy(data, n, btemp, 1, packLen);
		w_data_lenth=packLen+1;
		
		for(int i=0;i<2;i++)
		{	
			ret=doCommand(false, (byte)0x21, btemp, w_data_lenth, retdata);
			if(ret<0)
			{
				MyUtil.writeLog("doUpdate: resend");
				continue;
			}
			break;
		}
		if(ret<0)
			return -1;
		else if((mFrameStatus&0x0f)!=0)
			return (mFrameStatus&0x0f);
		
		len-=packLen;
		n+=packLen;
	}

	return 0;
}

}
