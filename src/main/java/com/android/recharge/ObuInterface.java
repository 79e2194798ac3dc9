/*
 * Exposes a single ServiceControl object through public calls that scan for, connect to and
 * command a Bluetooth reader device and its cards. Results come back in two styles. ServiceStatus
 * methods map a boolean or enum outcome to code 0 or a negative code and copy the error text from
 * the shared BleApi.gRetStatus. Int methods write a status into that same shared object and return
 * its value. ServiceControl is only created by initialize or initializeObu, and until then every
 * method that delegates to it takes its not-initialized branch; failures of the callback-driven
 * calls are pushed to a BluetoothObuCallback through setCallbackStatus.
 */
package com.android.recharge;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lannovio.bluetooth.manage.BleApi;
import com.lannovio.bluetooth.manage.MyUtil;
import com.lannovio.bluetooth.manage.OnCardCheckListener;
import com.lannovio.bluetooth.manage.OnObuActionListener;
import com.lannovio.bluetooth.manage.OnObuFlashLedListener;

import etc.obu.data.CardConsumeRecord;
import etc.obu.data.CardInformation;
import etc.obu.data.CardOwner;
import etc.obu.data.CardTransactionRecord;
import etc.obu.data.ConnectStatus;
import etc.obu.data.CreditForLoadResult;
import etc.obu.data.Device;
import etc.obu.data.DeviceInformation;
import etc.obu.data.FunctionStatus;
import etc.obu.data.ObuInfoBasic;
import etc.obu.data.ReturnStatus;
import etc.obu.data.ServiceStatus;
import etc.obu.util.XData;

import java.util.List;

public class ObuInterface {
	/**
	 * Holds the lazily created shared instance; objects made with the public constructor are
	 * separate from it.
	 */
	private  static ObuInterface mObuInterface = null;
	/**
	 * Stays null until initialize or initializeObu runs; each of those assigns a fresh
	 * ServiceControl, and every wrapper tests this field before delegating.
	 */
	private ServiceControl mServiceControl = null; 
	private Context mContext = null; // 上下文，由调用者传入
	/**
	 * Set by initializeObu; while it is null, setCallbackStatus does nothing, so failures are only
	 * visible through return values and gRetStatus.
	 */
	private BluetoothObuCallback mBluetoothObuCallback = null; 
	private ConnectStatus mConnectStatus;
	
	
	/**
	 * The instance is built through the private constructor, so its mContext stays null until
	 * initializeObu stores one.
	 */
	public static ObuInterface getInstance() {
		if (mObuInterface == null) {
			mObuInterface = new ObuInterface();
		}
		return mObuInterface;
	}
	
	private ObuInterface() {
		
	}
	
	private boolean isDisconnected() {
		return mServiceControl.getConnectStatus() == ConnectStatus.DISCONNECTED;
	}
	
	/**
	 * Stores the context that initialize later hands to openService.
	 */
	public ObuInterface(Context context){
		mContext = context;
	}
	
	/**
	 * 返回：连接状态
	 */
	public ConnectStatus getConnectStatus() {
		// Returns CONNECT_IDLE both when the service was never initialized and when the query
		// throws.
		try {
			if (mServiceControl != null) {
				return mServiceControl.getConnectStatus();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ConnectStatus.CONNECT_IDLE;
	}
	
	

	/**
	 * 返回：ServiceStatus 扫描蓝牙设备公共函数
	 * 
	 * @param listDevice
	 *            蓝牙设备扫描返回的蓝牙设备列表，使用者须预先分配空间，即调用之前 必须有 new
	 *            List<Device>()
	 * @param timeoutSecond
	 *            扫描超时时间
	 */
	public ServiceStatus getScanResult(List<Device> listDevice,
			long timeoutSecond) {
		ServiceStatus serviceStatus = new ServiceStatus();
		// Any exception is only printed, and the status object is returned with whatever fields
		// were set before it.
		try{
			if (mServiceControl != null) {
				// ServiceControl fills the caller's list; only a true result gives code 0, and a
				// false one takes its text from gRetStatus.
				boolean ret = mServiceControl.getScanResult(listDevice,
						timeoutSecond);
				if (ret) {
					serviceStatus.setServiceCode(0);
					serviceStatus.setServiceInfo("搜索到设备");
				} else {
					serviceStatus.setServiceCode(-1);
					serviceStatus.setServiceInfo(BleApi.gRetStatus
							.getErrString());
				}
			} else {
				serviceStatus.setServiceCode(-1);
				serviceStatus.setServiceInfo("");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return serviceStatus;
	}

	/**
	 * 连接蓝牙设备 使用者必须预先知道设备蓝牙名、MAC etc.
	 */
	public ServiceStatus connectDevice(String deviceName, String MAC) {
		ServiceStatus serviceStatus = new ServiceStatus();
		FunctionStatus ret = FunctionStatus.FAIL;
		// The loop below uses this value as an attempt count, so up to 5 connection tries are
		// made.
		int timeoutSecond = 5;
		
		try{
			if (mServiceControl != null) {
				MyUtil.writeLog("ObuInterface.connectDevice(String name, String address)");
				// Each failed try is logged and followed by disconnectDevice; a SUCCESS breaks
				// out, otherwise ret keeps the outcome of the last try. The reconnect log starts
				// at i = 1, the second try.
				for(int i=0;i<timeoutSecond;i++){
					ret = mServiceControl.connectDevice(deviceName, MAC);
					
					if(i!=0){
						MyUtil.writeLog("reConnect"+"第" + i + "次!");
					}
					
					if(ret == FunctionStatus.SUCCESS){
						break;
					}
					MyUtil.writeLog("连接失败：" + ret);
					// Runs after every failed try, the last one included, so a connect that fails
					// 5 times ends with a disconnect call.
					disconnectDevice();
				}
				
				if (ret == FunctionStatus.SUCCESS) {
					serviceStatus.setServiceCode(0);
				} else {
					// Maps the last failure to a code: NO_FIND_DEVICE gives -3, BLE_INVALID -4,
					// PARA_INVALID -2 and anything else -1. For example, five NO_FIND_DEVICE
					// results return -3.
					if(ret == FunctionStatus.NO_FIND_DEVICE){
						serviceStatus.setServiceCode(-3);
					}else if(ret == FunctionStatus.BLE_INVALID){
						serviceStatus.setServiceCode(-4);  
					}else if(ret == FunctionStatus.PARA_INVALID){
						serviceStatus.setServiceCode(-2);  
					}else{
						serviceStatus.setServiceCode(-1);  
					}
				}
				// The info text comes from gRetStatus on success as well as on failure.
				serviceStatus.setServiceInfo(BleApi.gRetStatus.getErrString());
			} else {
				serviceStatus.setServiceCode(-1);
				serviceStatus.setServiceInfo("连接失败");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return serviceStatus;
	}
	
	/**
	 * 连接蓝牙设备，失败时最多尝试5次
	 */
	public ServiceStatus connectDevice() {
		// Waits 100 ms before the first try.
		MyUtil.delayms(100);
		
		ServiceStatus serviceStatus = new ServiceStatus();
		FunctionStatus ret = FunctionStatus.FAIL;
		
		try{
			if (mServiceControl != null) {
				MyUtil.writeLog("ObuInterface.connectDevice()");
				// Makes 5 tries like the two-argument overload, but has no PARA_INVALID branch, so
				// that outcome falls through to -1.
				for(int i=0;i<5;i++){
					ret = mServiceControl.connectDevice();
					
					if(i!=0){
						MyUtil.writeLog("reConnect"+"第" + i + "次!");
					}
					
					if(ret == FunctionStatus.SUCCESS){
						break;
					}
					MyUtil.writeLog("连接失败：" + ret);
					disconnectDevice();
				}
				
				if (ret == FunctionStatus.SUCCESS) {
					serviceStatus.setServiceCode(0);
				} else {
					if(ret == FunctionStatus.NO_FIND_DEVICE){
						serviceStatus.setServiceCode(-3);
					}else if(ret == FunctionStatus.BLE_INVALID){
						serviceStatus.setServiceCode(-4);
					}else{
						serviceStatus.setServiceCode(-1);
					}
				}
				serviceStatus.setServiceInfo(BleApi.gRetStatus.getErrString());
			} else {
				serviceStatus.setServiceCode(-1);
				serviceStatus.setServiceInfo("连接失败");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return serviceStatus;
	}

	/**
	 * 返回：ServiceStatus 断开蓝牙连接
	 */
	public ServiceStatus disconnectDevice() {
		// Reports code 0 and the fixed text whether or not a service existed. An exception from
		// disconnectDevice leaves the fields unset.
		ServiceStatus serviceStatus = new ServiceStatus();
		try{
			if (mServiceControl != null) {
				mServiceControl.disconnectDevice();
			}
			serviceStatus.setServiceCode(0);
			serviceStatus.setServiceInfo("设备连接已断开");
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return serviceStatus;
	}

	/**
	 * 返回：ServiceStatus 执行握手操作
	 * 
	 * @param bKeyId
	 *            握手采用的密钥索引号
	 * @return 返回ServiceStatus状态类
	 */
	public ServiceStatus doShakeHands(byte bKeyId) {
		ServiceStatus serviceStatus = new ServiceStatus();
		try{
			if (mServiceControl != null) {
				// The key index is passed through unchecked; the text comes from gRetStatus
				// whichever way the handshake went.
				boolean ret = mServiceControl.doShakeHands(bKeyId);
				if (ret) {
					serviceStatus.setServiceCode(0);
				} else {
					serviceStatus.setServiceCode(-1);
				}
				serviceStatus.setServiceInfo(BleApi.gRetStatus.getErrString());
			} else {
				serviceStatus.setServiceCode(-1);
				serviceStatus.setServiceInfo("");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return serviceStatus;
	}

	/**
	 * 返回：设备信息，服务未初始化时返回null
	 */
	public DeviceInformation getDeviceInformation() {
		// Unlike most wrappers there is no try/catch here, so an exception from ServiceControl
		// reaches the caller.
		DeviceInformation deviceInformation = null; 
		if (mServiceControl != null) {
			deviceInformation = mServiceControl.getDeviceInformation();
		}
		return deviceInformation;
	}

	/**
	 * 返回：ServiceStatus 读取标签信息
	 * 
	 * @param cardInformation 标签信息
	 *            使用者必须先实例化，即调用函数 前临时new CardInformation()
	 * @return ServiceStatus
	 */
	public ServiceStatus getCardInformation(CardInformation cardInformation) {
		ServiceStatus serviceStatus = new ServiceStatus();
		try{
			
			if (mServiceControl != null) {
				// Fills the caller's CardInformation in place; the caller must allocate it before
				// the call.
				boolean ret = mServiceControl.getCardInformation(cardInformation);
				if (ret) {
					serviceStatus.setServiceCode(0);
				} else {
					serviceStatus.setServiceCode(-1);
				}
				serviceStatus.setServiceInfo(BleApi.gRetStatus.getErrString());
			} else {
				serviceStatus.setServiceCode(-1);
				serviceStatus.setServiceInfo("连接失败");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return serviceStatus;
	}

	/**
	 * 初始化服务
	 */
	
	public void initialize() {
		try{
			// A new ServiceControl is assigned before openService runs, so even a failed open
			// leaves the field non-null and later calls go past their null checks.
			mServiceControl = new ServiceControl();
			boolean ret = mServiceControl.openService(mContext);
			if (ret) {
				MyUtil.writeLog("打开服务成功");
			} else {
				MyUtil.writeLog("打开服务失败");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 初始化obu终端
	 * @param context      上下文
	 * @param bluetoothObuCallback                                 接口数据回调
	 */
	public void initializeObu(Context context, BluetoothObuCallback bluetoothObuCallback) {
		// Context and callback are stored before the null check. A null callback returns without
		// creating a ServiceControl and keeps any previous one.
		mContext = context;
		mBluetoothObuCallback = bluetoothObuCallback;
		if (mBluetoothObuCallback == null) {
			return;
		}
		try{
			mServiceControl = new ServiceControl();
			// Only this initialization path sets the setYunNan flag; initialize() does not call
			// it.
			mServiceControl.setYunNan(true);
			boolean ret = mServiceControl.openService(mContext, mBluetoothObuCallback);
			if (ret) {
				MyUtil.writeLog("打开服务成功");
			} else {
				// An open failure is pushed to the callback using whatever gRetStatus currently
				// holds.
				setCallbackStatus();
				MyUtil.writeLog("打开服务失败");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 关闭服务，如果需要再使用服务，需调用 initialize初始化
	 */
	public void releaseLocalContext() {
		// Closes the service but leaves mServiceControl set, so later calls still pass their null
		// checks until initialize runs again.
		try {
			if (mServiceControl != null) {
				mServiceControl.closeService();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 返回：获取错误代码函数
	 */
	 
	public ReturnStatus getErrCode() {
		// Returns the live shared status object, so later calls change what the caller holding it
		// sees.
		return BleApi.gRetStatus;
	}
	
	/**
	 * 开关调试日志
	 */
	public void openLog(boolean open) {
		// Maps the flag to byte 1 or 0 for BleApi.openLog.
		if (open) {
			BleApi.openLog((byte) 1);
		} else {
			BleApi.openLog((byte) 0);
		}
	}
	
	/*
	停止接口：断开设备连接
	*/
	public void EquipmentPowerDown()
	{
		// Does the same disconnect as CloseReader but returns nothing; exceptions are only
		// printed.
		try{
			if(mServiceControl != null)
			{
				mServiceControl.disconnectDevice();
			}	
		}catch(Exception e){	
			e.printStackTrace();	
		}	
	}
	
	/*
	关闭读卡器：断开设备连接，总是返回0
	*/
	public int CloseReader()
	{
		try{
			if(mServiceControl != null)
			{
				mServiceControl.disconnectDevice();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * 打开读卡器接口（蓝牙连接） 函数功能：用于打开读卡器接口，使得读卡器可以进行相关操作。
	 * 
	 * 参数：
	 * 	ReaderName 读卡器蓝牙名称
	 * 返回：
	 * 	0：成功
	 * 	其它: 错误码
	 * @return int 
	 */
	public int OpenReader(String ReaderName)
	{
		// The int-returning methods report through the shared BleApi.gRetStatus and return its
		// current value. A failed connect that did not set a status returns 65536 when the status
		// was zero, and otherwise whatever the previous call left behind.
		int ret = BleApi.gRetStatus.getStatus();
		
		FunctionStatus serviceStatus = FunctionStatus.FAIL;
		
		try{
			// A null or empty name sets 65540 and returns it without touching the service.
			if((ReaderName == null)||(ReaderName.isEmpty()))
			{
				BleApi.gRetStatus.setStatus(65540, 0); 
				ret = BleApi.gRetStatus.getStatus();
				return ret;
				
			}		
			if (mServiceControl != null) {
				// Makes a single attempt through the one-argument connectDevice, with none of the
				// retries used by the ServiceStatus overloads.
				serviceStatus = mServiceControl.connectDevice(ReaderName);
				if (serviceStatus == FunctionStatus.SUCCESS) {
					BleApi.gRetStatus.setStatus(0, 0);
				} else if (BleApi.gRetStatus.getStatus() == 0) {
					BleApi.gRetStatus.setStatus(65536, 0);
				}
			} else {
				BleApi.gRetStatus.setStatus(65536, 0);
				
				ret = BleApi.gRetStatus.getStatus();
				return ret;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		ret = BleApi.gRetStatus.getStatus();
		return ret;
	}
	
	/**
	 * Sends TxData from offset and leaves the reply in the caller's RxData buffer.
	 */
	public ServiceStatus transCommand(boolean isCOS, byte CmdType, byte[] TxData, int offset, byte[] RxData)
	{
		ServiceStatus serviceStatus =new ServiceStatus();

		try{
			
			// An uninitialized service returns -1 with empty info.
			if (mServiceControl == null) {
				serviceStatus.setServiceCode(-1);
				serviceStatus.setServiceInfo("");
				return serviceStatus;
			}
			int ret = mServiceControl.transCommand(isCOS, CmdType, TxData, offset, RxData);
			// Any non-negative result becomes code 0, and a negative one is passed through
			// unchanged; for example, -5 from ServiceControl gives service code -5.
			if (ret >=0) {
				serviceStatus.setServiceCode(0);
			} else {
				serviceStatus.setServiceCode(ret);
			}
			serviceStatus.setServiceInfo(BleApi.gRetStatus.getErrString());
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return serviceStatus;
	}

	
	/*
	函数名称：获取读卡器信息
	说明：
	读取读卡器基本信息，结果写入 obuInfoBasic
	返回：
	0：成功
	其它: 错误码
	*/
	public int QryReaderInfo(ObuInfoBasic obuInfoBasic)
	{
		
		// Follows the int-method pattern: invalid input sets 65540, success sets 0, and a failure
		// keeps a nonzero status left by the lower layer. An exception is printed, and whatever
		// gRetStatus holds at that moment is returned.
		int ret = BleApi.gRetStatus.getStatus();
		
		try{
			// The caller's object is filled in place by QryReaderInfo, so a null one is rejected
			// with 65540.
			if (obuInfoBasic == null) {
				BleApi.gRetStatus.setStatus(65540, 0);
				ret = BleApi.gRetStatus.getStatus();
				return ret;
			}
			
			if (mServiceControl != null) {
				boolean ret1 = mServiceControl.QryReaderInfo(obuInfoBasic);
				if (ret1) {
					BleApi.gRetStatus.setStatus(0, 0);
				} else {
					if(BleApi.gRetStatus.getStatus() == 0)
					{
						BleApi.gRetStatus.setStatus(65536, 0);
					}	
				}
			} else {
				BleApi.gRetStatus.setStatus(65536, 0);
				ret = BleApi.gRetStatus.getStatus();
				return ret;
			}
			
		}catch(Exception e){	
			e.printStackTrace();	
		}	
		ret = BleApi.gRetStatus.getStatus();
		return ret;
		
		
	}
	
	/*
	函数名称：读取读卡器工作状态		
		返回：
		成功返回读卡器工作状态（>=0），失败返回错误码
	*/
	public int QryReaderState()
	{
		// A state of zero or more is returned directly without writing gRetStatus. On failure, the
		// status value is returned instead, for example 65536 when nothing else was recorded.
		int readState = -1;
		try{
			if (mServiceControl != null) {
				readState = mServiceControl.QryObuState();
				if (readState>=0) {
					return readState;
				} else {
					if(BleApi.gRetStatus.getStatus() == 0)
					{
						BleApi.gRetStatus.setStatus(65536, 0);
					}	
				}
			} else {
				BleApi.gRetStatus.setStatus(65536, 0);
			}
		}catch(Exception e){	
			e.printStackTrace();	
		}	
		
		return BleApi.gRetStatus.getStatus();
	}
	

	
	/*
	函数名称：保存证书
	参数：
	0.	cram 证书信息
	返回：
	0 成功
	其它 错误码
	*/
	public int SaveCert(String cram)
	{
		int ret = BleApi.gRetStatus.getStatus();
		try{
			// A null or empty certificate string is rejected with 65540 before the service is
			// checked.
			if((cram == null) || (cram.isEmpty()))
			{
				BleApi.gRetStatus.setStatus(65540, 0);
				ret = BleApi.gRetStatus.getStatus();
				return ret;
			}
			
			if (mServiceControl != null) {
				boolean ret1 = mServiceControl.SaveCert(cram);
				if (ret1) {
					BleApi.gRetStatus.setStatus(0, 0);
				} else {
					if(BleApi.gRetStatus.getStatus() == 0)
					{
						BleApi.gRetStatus.setStatus(65536, 0);
					}
				}
			} else {
				BleApi.gRetStatus.setStatus(65536, 0);
				ret = BleApi.gRetStatus.getStatus();
				return ret;
			}
		}catch(Exception e){	
			e.printStackTrace();	
		}
		
		ret = BleApi.gRetStatus.getStatus();
		return ret;
	}
	
	
	
	/*
	读取证书
	返  回：
	证书信息，失败返回null
	*/
	public String GetCert()
	{
		// Only a non-null certificate resets the status to 0. A null result leaves gRetStatus as
		// the lower layer set it, with no 65536 fallback, and the caller sees only null.
		String ret = null;
		try{
			if (mServiceControl != null) {
				ret = mServiceControl.GetCert();
				if (ret != null){
					BleApi.gRetStatus.setStatus(0, 0);
				}
			} else {
				BleApi.gRetStatus.setStatus(65536, 0);
			}
		}catch(Exception e){	
			e.printStackTrace();	
		}
		return ret;
	}
	

	
	
	/*
	函数名称：读卡器APDU命令传送
	参  数：
	0.	 cosop:  指令目标
	1.	 icmd：命令数据包
	2.	 rresp：响应数据包，结果存于 rresp[0]
	返回：
	 0:成功
	 其它: 错误码
	*/
	public int SendReaderApdu(byte cosop,String icmd,String[] rresp)
	{
		int ret = BleApi.gRetStatus.getStatus();
		try{
			
			// rresp must have at least one element, because the response is written to rresp[0];
			// an empty array throws inside the try, and the current status is returned.
			if((icmd == null) || (rresp == null))
			{
				BleApi.gRetStatus.setStatus(65540, 0);
				ret = BleApi.gRetStatus.getStatus();
				return ret;
			}
			if (mServiceControl != null) {
				// Uses the byte-target cosCommand overload; esamCommand and cardCommand use the
				// boolean one instead.
				rresp[0] = mServiceControl.cosCommand(cosop,icmd);
				if (rresp[0] != null){
					BleApi.gRetStatus.setStatus(0, 0);
				} else {
					if(BleApi.gRetStatus.getStatus() == 0)
					{
						BleApi.gRetStatus.setStatus(65536, 0);
					}	
				}
			} else {
				BleApi.gRetStatus.setStatus(65536, 0);
			}
		}catch(Exception e){	
			e.printStackTrace();	
		}
		
		ret = BleApi.gRetStatus.getStatus();
		return ret;
	}
	

	
	
	/*
	函数名称：获取设备公钥
	参数：
	0. xsKey：返回的公钥数据
	返回：
	0: 成功
	其它: 错误码
	*/
	public int GetPubkey(byte[] xsKey)
	{
		int ret = BleApi.gRetStatus.getStatus();
		
		try{
			// xsKey must hold at least 128 bytes. A null array throws here, and the exception is
			// caught and printed.
			if(xsKey.length<128)
			{
				BleApi.gRetStatus.setStatus(65540, 0);
				ret = BleApi.gRetStatus.getStatus();
				return ret;
			}
			
			if (mServiceControl != null) {
				String ret1 = mServiceControl.GetDevPubkey();
				if (ret1 != null){
					MyUtil.writeLog(ret1);
					MyUtil.writeLog("xsKey len = "+ret1.length());
					// The decoded key is copied to the start of xsKey, and bytes past its length
					// keep their old values. A decoded key longer than xsKey makes arraycopy
					// throw, which is caught, and the prior status is returned.
					byte[] ret2 = MyUtil.hexToBin(ret1);
					System.arraycopy(ret2, 0, xsKey, 0, ret2.length);
					MyUtil.writeLog("pubkey len = "+ret2.length);
					
					BleApi.gRetStatus.setStatus(0, 0);
				} else {
					if(BleApi.gRetStatus.getStatus() == 0)
					{
						BleApi.gRetStatus.setStatus(65536, 0);
					}		
				}
			} else {
				BleApi.gRetStatus.setStatus(65536, 0);
			}
		}catch(Exception e){	
			e.printStackTrace();	
		}
		ret = BleApi.gRetStatus.getStatus();
		return ret;
	}
	

	
	
	/*
	函数名称：使用设备公钥加密数据
	参数：
	0. inData：传入的数据明文
	1. inDataLen: 输入数据明文的长度
	2. outData: 返回的加密后数据
	返回：
	0: 成功
	其它: 错误码
	*/
	public int PubkeyEncypt(byte[] inData, int inDataLen, byte[] outData)
	{
		int ret = BleApi.gRetStatus.getStatus();
		try{
			// inDataLen may be smaller than inData, and only its first inDataLen bytes are
			// hex-encoded and sent. outData needs at least 128 bytes.
			if((inData == null) || (outData == null) || (outData.length < 128) || (inData.length < inDataLen))
			{
				BleApi.gRetStatus.setStatus(65540, 0);
				ret = BleApi.gRetStatus.getStatus();
				return ret;
			}
			
			if (mServiceControl != null) {
				String tempStr = MyUtil.binToHex(inData, 0, inDataLen);
				String ret1 = mServiceControl.PubkeyEncypt(tempStr);
				if (ret1 != null){
					byte[] tempOutData = MyUtil.hexToBin(ret1);
					// The decoded ciphertext is copied to the start of outData.
					System.arraycopy(tempOutData, 0, outData, 0, tempOutData.length);
					BleApi.gRetStatus.setStatus(0, 0);
				} else {
					if(BleApi.gRetStatus.getStatus() == 0)
					{
						BleApi.gRetStatus.setStatus(65536, 0);
					}	
				}
			} else {
				BleApi.gRetStatus.setStatus(65536, 0);
			}
		}catch(Exception e){	
			e.printStackTrace();	
		}
		ret = BleApi.gRetStatus.getStatus();
		return ret;
	}
	


	
	
	/*
	函数名称：使用设备私钥解密数据
	说明：
	SDK用设备私钥解密传入的密文
	参数：
	0. inData: 传入的密文
	1. inDataLen：密文长度，必须为128
	2. outData: 返回的明文，首字节为明文长度
	返回：
	0: 成功
	其它: 错误码
	*/
	public int PrikeyDecypt(byte[] inData, int inDataLen, byte[] outData)
	{
		int ret = BleApi.gRetStatus.getStatus();
		try{
			// The ciphertext length must be exactly 128, and inData must hold at least that many
			// bytes.
			if((outData == null) || (inData == null) || (inData.length<inDataLen) || (inDataLen!= 128))
			{
				BleApi.gRetStatus.setStatus(65540, 0);
				ret = BleApi.gRetStatus.getStatus();
				return ret;
			}
			
			if (mServiceControl != null) {
				
				String tempStr = MyUtil.binToHex(inData, 0, inDataLen);
				String ret1 = mServiceControl.PrikeyDecypt(tempStr);
				
				if (ret1 != null){
					byte[] tempOutData = MyUtil.hexToBin(ret1);
					// Writes the plaintext length as a byte in outData[0] and the plaintext from
					// index 1. For example, 16 bytes give outData[0] = 16 and data in 1..16.
					// Lengths above 127 turn negative in the cast, and outData needs length plus
					// one bytes or arraycopy throws.
					outData[0] = (byte) tempOutData.length;
					System.arraycopy(tempOutData, 0, outData, 1, tempOutData.length);
					BleApi.gRetStatus.setStatus(0, 0);
				} else {
					if(BleApi.gRetStatus.getStatus() == 0)
					{
						BleApi.gRetStatus.setStatus(65536, 0);
					}		
				}
			} else {
				BleApi.gRetStatus.setStatus(65536, 0);
			}
		}catch(Exception e){	
			e.printStackTrace();	
		}
		ret = BleApi.gRetStatus.getStatus();
		return ret;
	}
	
	/*
	函数名称：使用设备私钥进行数据签名
	说明：
	SDK用设备私钥对传入数据进行签名
	参数：
	0. inData: 传入的数据明文
	1. inDataLen: 传入数据的长度
	2. outData: 返回的签名数据
	返回：
	0: 成功
	其它: 错误码
	*/
	public int GetDataSign(byte[] inData, int inDataLen, byte[] outData)
	{
		int ret = BleApi.gRetStatus.getStatus();
		try{
			// Signs only the first inDataLen bytes and needs at least 128 bytes of room in
			// outData, where the signature is copied starting at index 0.
			if((outData == null) || (inData == null) || (inData.length < inDataLen) || (outData.length< 128))
			{
				BleApi.gRetStatus.setStatus(65540, 0);
				ret = BleApi.gRetStatus.getStatus();
				return ret;
			}
			
			if (mServiceControl != null) {
				String tempStr = MyUtil.binToHex(inData, 0, inDataLen);
				String ret1 = mServiceControl.PrikeySign(tempStr);
				if (ret1 != null){
					byte[] ret2 = MyUtil.hexToBin(ret1);
					System.arraycopy(ret2, 0, outData, 0, ret2.length);
					BleApi.gRetStatus.setStatus(0, 0);
				} else {
					if(BleApi.gRetStatus.getStatus() == 0)
					{
						BleApi.gRetStatus.setStatus(65536, 0);
						
					}	
				}
			} else {
				BleApi.gRetStatus.setStatus(65536, 0);
			}
		}catch(Exception e){	
			e.printStackTrace();	
		}
		ret = BleApi.gRetStatus.getStatus();
		return ret;
	}
	
	/*
	函数名称：使用设备公钥进行数据验签
	说明：
	SDK用设备公钥验证传入数据的签名
	参数：
	0. inData: 传入需要验签的数据明文
	1. inDataLen: 传入明文数据的长度
	2. signData: 签名数据
	3. signDataLen: 签名数据长度
	返回：
	0: 成功
	其它: 错误码
	*/
	public int PubkeyVerify(byte[] inData, int inDataLen, byte[] signData, int signDataLen)
	{
		int ret = BleApi.gRetStatus.getStatus();
		
		try{
			// The signature length must be exactly 128. Both the data and the signature are
			// hex-encoded before verification, and only a true result gives status 0.
			if((signData == null) || (inData == null) || (inData.length < inDataLen) || (signData.length < signDataLen) || (signDataLen!= 128))
			{
				BleApi.gRetStatus.setStatus(65540, 0);
				ret = BleApi.gRetStatus.getStatus();
				return ret;
			}
			
			if (mServiceControl != null) {
				
				String tempStr = MyUtil.binToHex(inData, 0, inDataLen);
				
				String tempStr2 = MyUtil.binToHex(signData, 0, signDataLen);
				
				boolean ret1 = mServiceControl.PubkeyVerify(tempStr, tempStr2);
				if (ret1){
					BleApi.gRetStatus.setStatus(0, 0);
				} else {
					if(BleApi.gRetStatus.getStatus() == 0)
					{
						BleApi.gRetStatus.setStatus(65536, 0);
					}	
				}
			} else {
				BleApi.gRetStatus.setStatus(65536, 0);
			}
		}catch(Exception e){	
			e.printStackTrace();	
		}
		ret = BleApi.gRetStatus.getStatus();
		return ret;
	}
	
	/*
	函数名称：创建文件
	返回：
	0: 成功
	其它: 错误码
	*/
	public int CreateFile()
	{
		int ret = BleApi.gRetStatus.getStatus();
		
		try{
			if (mServiceControl != null) {
				// Same status pattern as the other int methods, with no arguments to check.
				boolean ret1 = mServiceControl.CreateFile();
				if (ret1){
					BleApi.gRetStatus.setStatus(0, 0);
				} else {
					if(BleApi.gRetStatus.getStatus() == 0)
					{
						BleApi.gRetStatus.setStatus(65536, 0);
					}	
				}
			} else {
				BleApi.gRetStatus.setStatus(65536, 0);
			}
		}catch(Exception e){	
			e.printStackTrace();	
		}
		ret = BleApi.gRetStatus.getStatus();
		return ret;
	}
	
	/*
	函数名称：生成密钥对
	参数：
	0. length 密钥长度
	返回：
	0: 成功
	其它: 错误码
	*/
	public int GenRsaKey(int length)
	{
		int ret = BleApi.gRetStatus.getStatus();
		try{
			if (mServiceControl != null) {
				// The key length is passed through without any range check.
				boolean ret1 = mServiceControl.GenRsaKey(length);
				if (ret1){
					BleApi.gRetStatus.setStatus(0, 0);
				} else {
					if(BleApi.gRetStatus.getStatus() == 0)
					{
						BleApi.gRetStatus.setStatus(65536, 0);
					}	
				}
			} else {
				BleApi.gRetStatus.setStatus(65536, 0);
			}
		}catch(Exception e){	
			e.printStackTrace();	
		}
		ret = BleApi.gRetStatus.getStatus();
		return ret;
	}
	
	/*
	函数名称：模块复位
	返回：
	0: 成功
	其它: 错误码
	*/
	public int ModuleReset(byte resetType)
	{
		int ret = BleApi.gRetStatus.getStatus();
		try{
			if (mServiceControl != null) {
				// The reset type is passed through unchecked.
				boolean ret1 = mServiceControl.ModuleReset(resetType);
				if (ret1){
					BleApi.gRetStatus.setStatus(0, 0);
				} else {
					if(BleApi.gRetStatus.getStatus() == 0)
					{
						BleApi.gRetStatus.setStatus(65536, 0);
					}	
				}
			} else {
				BleApi.gRetStatus.setStatus(65536, 0);
			}
		}catch(Exception e){	
			e.printStackTrace();	
		}
		ret = BleApi.gRetStatus.getStatus();
		return ret;
	}
	
	
	
	/*
	函数名称：外部认证OBU
	说明：
	SDK向标签发送外部认证请求。
	*/
	public int extAuthDev(String inData,int authMode,String encData,int inLen)
	{
		// Calls BleApi directly, with no initialization check and no update of gRetStatus here.
		return BleApi.extAuthDev(inData, authMode, encData, inLen);
	}
	
	
	/*
	函数名称：内部认证OBU
	说明：
	SDK向标签发送内部认证请求。
	*/
	public int intAuthDev(int encKeyID_t,String encData,String outData)
	{
		// Logs both strings before the request is sent.
		MyUtil.writeLog("ObuInterface-random："+encData);
		MyUtil.writeLog("ObuInterface-mac："+outData);
		
		return BleApi.intAuthDev(encKeyID_t, encData, outData);
	}
	
	
	/*
	函数名称：写入密钥
	*/
	public int writeKey(String psk,int pskLen)
	{
		// Direct pass-through to BleApi, independent of ServiceControl.
		return BleApi.writeKey(psk,pskLen);
	}
	
	/*
	函数名称：
	读取SDK版本信息
	*/
	public String SdkVersion()
	{
		// Returns a fixed string, whereas readVersion and readVerId ask BleApi.
		return "Ble-SDK-V1.3.26";
	}
	
	public String readVersion()
	{
		return BleApi.readVersion();
	}
	
	public String readVerId()
	{
		return BleApi.readVerId();
	}
	
	/*
	函数名称：iccReset 卡片复位
	返回：
	true: 成功
	false: 失败
	*/
	public boolean iccReset()
	{
		// Calls BleApi directly, even when the service was never initialized.
		return BleApi.IccReset();
	}
	
	/*
	函数名称：关闭蓝牙连接acl
	说明：
	函数功能：
	断开acl连接，成功后关闭服务
	返回：
	true: 成功
	false: 失败
	*/
	public boolean disconnectBluetooth()
	{
		boolean ret = false;
		try{
			// The service is closed with closeServiceNoPower only when the ACL disconnect reports
			// true; the reference is kept either way.
			ret = BleApi.bluetoothDisconnect();
			if(ret)
			{
				if (mServiceControl != null) {
					mServiceControl.closeServiceNoPower();
				}
			}
		}catch(Exception e){	
			e.printStackTrace();	
		}
		return ret;
	}
	
	/*
	函数名称：sendLightNums  闪灯调试接口
	说明：
	函数功能：
	测试模块灯是否正常
	参数：
	  nums 闪灯次数，超出 1~100 时取10
    testType 测试类型，超出 0~1 时取0
	返回：
	0: 成功
	其它: 错误码
	*/
	public int sendLightNums(int nums,int testType)
	{
		int ret = 0;
		try{
			if(mServiceControl != null) 	
			{
				// The values are clamped only when a service exists: nums 0 or 150 becomes 10 and
				// testType 2 becomes 0, so both fit in a byte. The third argument is fixed at
				// 1000.
				if ((nums<=0) || (nums>100)) nums = 10;
				if ((testType<0) || (testType>1)) testType = 0;
				
				boolean ret1 = mServiceControl.flashLight((byte)testType,(byte)nums, 1000);
				if (ret1) {
					BleApi.gRetStatus.setStatus(0, 0);
				} else {
					if(BleApi.gRetStatus.getStatus() == 0)
					{
						BleApi.gRetStatus.setStatus(65536, 0);
					}
				}
			}
			else 
			{
				BleApi.gRetStatus.setStatus(65536, 0);
			}
		}catch(Exception e){	
			e.printStackTrace();	
		}
		ret = BleApi.gRetStatus.getStatus();
		return ret;
	}
	

	
	/*
	函数名称：设置超时函数
	*/
	public void setTimeOutSecond(int timeout)
	{
		try{
			// Ignored silently when the service is not initialized.
			if (mServiceControl != null) {
				mServiceControl.setTimeOutSecond(timeout);
			}	
				
		}catch(Exception e){	
			e.printStackTrace();	
		}
		
	}
	
	/*
	函数名称：	SAM 命令发送
	参数：
	0.	command 发送的命令
	返回:
	响应数据，服务未初始化时返回null
	*/
	public String esamCommand(String command)
	{
		// Has no try/catch, so exceptions from cosCommand reach the caller; the false flag picks
		// the SAM target.
		if (mServiceControl == null) {
			return null;
		}
		String cosRespond = mServiceControl.cosCommand(false, command);
		return cosRespond;	
	}
	
	/*
	函数名称：	CPU 命令发送
	参数：
	0.	command 发送的命令
	返回:
	响应数据，服务未初始化时返回null
	*/
	public String cardCommand(String command)
	{
		// The true flag picks the card target; there is no try/catch here either.
		if (mServiceControl == null) {
			return null;
		}
		String cosRespond = mServiceControl.cosCommand(true, command);
		return cosRespond;
	}
	
	/*
	函数名称：	读取充值信息
	函数功能：读取充值信息
	返回:
	成功时 serviceInfo 为拼接好的请求参数串
	*/
	public ServiceStatus loadCreditGetMac1(String cardId,int payType,String payMoney,
			String terminalNo,String gpsTime,String gpsSatellite){
		ServiceStatus serviceStatus = new ServiceStatus();
		CreditForLoadResult loadResult =  new CreditForLoadResult();
		try{
			if (mServiceControl != null) {
				// cardId is not passed to ServiceControl; it is only used to build the request
				// string below.
				boolean ret = mServiceControl.loadCreditGetMac1(payType, payMoney, terminalNo, gpsTime, gpsSatellite, loadResult);
				if (ret) {
					// The old balance comes back as a hex string and is turned into an int by
					// bigBytesToInt over 4 bytes.
					int oldMoney = MyUtil.bigBytesToInt(MyUtil.hexToBin(loadResult.creditGetOldMoney()), 4);
					String content = null;
					
					// For example, a 20-character card id is sent as its last 16 characters. A
					// null id, or one shorter than 4 characters, throws; the exception is caught,
					// and the status returns with no fields set.
					if(cardId.length()==16)  //16位卡号直接使用，否则去掉前4位
						content = "a_cid="+cardId;
					else
						content = "a_cid="+cardId.substring(4);
					
					// Builds the request string in the fixed order a_cid, a_pt, a_rnd, a_cbb,
					// a_m1, a_on, with values appended unencoded.
					content = content+"&a_pt="+payType;
					content = content+"&a_rnd="+loadResult.creditGetRand();
					content = content+"&a_cbb="+oldMoney;
					content = content+"&a_m1="+loadResult.creditGetMac1();
					content = content+"&a_on="+loadResult.creditGetPaySerial();
					serviceStatus.setServiceCode(0);
					serviceStatus.setServiceInfo(content);
				} else {
					serviceStatus.setServiceCode(-1);
					serviceStatus.setServiceInfo(BleApi.gRetStatus
							.getErrString());
				}
			} else {
				serviceStatus.setServiceCode(-1);
				serviceStatus.setServiceInfo("");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return serviceStatus;
	}
	
	
	/*
	函数名称：	获取Mac2值，同时写入卡片
	函数功能：获取Mac2值，同时写入卡片
	参数：
		 buffer 平台传入的待写入卡片的信息
	返回:
	成功时 serviceInfo 为交易确认码
	*/
	
	public ServiceStatus loadCreditWriteCard(String buffer){
		ServiceStatus serviceStatus = new ServiceStatus();
		try{
			// An empty or null buffer and a missing service share the same result: -1 with empty
			// info.
			if ((buffer == null) || (buffer.length() == 0) || mServiceControl==null) {
				serviceStatus.setServiceCode(-1);
				serviceStatus.setServiceInfo("");
				return serviceStatus;
			}
			CreditForLoadResult result = new CreditForLoadResult();
			boolean ret = mServiceControl.loadCreditWriteCard(buffer, result);
			if (ret) {
				serviceStatus.setServiceCode(0);
				// On success, the info field carries the TAC read from the result object, not an
				// error text.
				serviceStatus.setServiceInfo(result.creditGetTac());
			} else {
				serviceStatus.setServiceCode(-1);
				serviceStatus.setServiceInfo(BleApi.gRetStatus
						.getErrString());
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return serviceStatus;
	}
	
	
	/**
	 * 读取卡所有者信息
	 * 		cardNo 指卡编号
	 * 	返回参数详细参照 CardOwner类
	 */

	public ServiceStatus readCardOwnerRecord(String cardNo,CardOwner owner) {
		ServiceStatus serviceStatus = new ServiceStatus();
		try {
			if (mServiceControl != null) {
				// Fills the caller's CardOwner in place; the card number is passed through
				// unchecked.
				boolean ret = mServiceControl.readCardOwnerRecord(cardNo,owner);
				if (ret) {
					serviceStatus.setServiceCode(0);
				} else {
					serviceStatus.setServiceCode(-1);
				}
				serviceStatus.setServiceInfo(BleApi.gRetStatus.getErrString());
			} else {
				serviceStatus.setServiceCode(-1);
				serviceStatus.setServiceInfo("");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return serviceStatus;
	}

	/**
	 * 读取卡交易记录
	 * 
	 * @param cardNo
	 *            指卡编号
		count 所要读的记录条数
		返回的记录集合
	 * @return 返回参数详细参照 CardTransactionRecord类
	 */
	public ServiceStatus readCardTransactionRecord(String cardNo,int count,List<CardTransactionRecord> records) {
		ServiceStatus serviceStatus = new ServiceStatus();
		try {
			if (mServiceControl != null) {
				// ServiceControl fills the caller's list with up to count records; the list must
				// exist beforehand.
				boolean ret = mServiceControl.readCardTransactionRecord(cardNo,count,records);
				if (ret) {
					serviceStatus.setServiceCode(0);
				} else {
					serviceStatus.setServiceCode(-1);
				}
				serviceStatus.setServiceInfo(BleApi.gRetStatus.getErrString());
			} else {
				serviceStatus.setServiceCode(-1);
				serviceStatus.setServiceInfo("");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return serviceStatus;
	}

	/**
	 * 读取卡消费记录
	 * 参数：读取的条数
	 * @return 返回参数详细参照 CardConsumeRecord类
	 */
	public ServiceStatus readCardConsumeRecord(int count,List<CardConsumeRecord> records) {
		ServiceStatus serviceStatus = new ServiceStatus();
		try {
			if (mServiceControl != null) {
				// Same as the transaction read but without a card number; records go into the
				// caller's list.
				boolean ret = mServiceControl.readCardConsumeRecord(count,records);
				if (ret) {
					serviceStatus.setServiceCode(0);
				} else {
					serviceStatus.setServiceCode(-1);
				}
				serviceStatus.setServiceInfo(BleApi.gRetStatus.getErrString());
			} else {
				serviceStatus.setServiceCode(-1);
				serviceStatus.setServiceInfo("");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return serviceStatus;
	}

	/**
	 * SAM文件选择 
	 * 			参数：选择的卡片索引
	 */
	public ServiceStatus selectEsamNo(byte bSelectIndex) {
		ServiceStatus serviceStatus = new ServiceStatus();
		try {
			if (mServiceControl != null) {
				// The index is passed through unchecked.
				boolean ret = mServiceControl.selectEsamNo(bSelectIndex);
				if (ret) {
					serviceStatus.setServiceCode(0);
				} else {
					serviceStatus.setServiceCode(-1);
				}
				serviceStatus.setServiceInfo(BleApi.gRetStatus.getErrString());
			} else {
				serviceStatus.setServiceCode(-1);
				serviceStatus.setServiceInfo("");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return serviceStatus;
	}

	/**
	 * 写入设备序列号
	 */
	public ServiceStatus writeSn(String sn) {
		ServiceStatus serviceStatus = new ServiceStatus();
		try {
			if (mServiceControl != null) {
				// The serial is passed through without validation.
				boolean ret = mServiceControl.writeSn(sn);
				if (ret) {
					serviceStatus.setServiceCode(0);
				} else {
					serviceStatus.setServiceCode(-1);
				}
				serviceStatus.setServiceInfo(BleApi.gRetStatus.getErrString());
			} else {
				serviceStatus.setServiceCode(-1);
				serviceStatus.setServiceInfo("");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return serviceStatus;
	}

	/*
	公共函数
	函数名称：startObuFlashLedListener
	函数功能：监听OBU亮灯操作
	返回：
	0 成功，其它为错误码
*/
public int startObuFlashLedListener(OnObuFlashLedListener launchListener)
{
	int ret = 0;
	
	try{
		if(mServiceControl != null) 	
		{
			// The return value reflects only whether checkFlash accepted the listener; later
			// events reach the listener itself.
			if(mServiceControl.checkFlash(launchListener)) {
				BleApi.gRetStatus.setStatus(0, 0);
			} else {
				if(BleApi.gRetStatus.getStatus() == 0)
				{
					BleApi.gRetStatus.setStatus(65536, 0);
				}
			}
		}
		else 
		{
			BleApi.gRetStatus.setStatus(65536, 0);
		}
	}catch(Exception e){	
		e.printStackTrace();	
	}
	ret = BleApi.gRetStatus.getStatus();
	return ret;
}


/*
公共函数
函数名称：startObuActionListener
函数功能：启动OBU的监听，监听OBU是否有拆卸等操作
返回：
0 成功，其它为错误码
*/
public int startObuActionListener(boolean start,OnObuActionListener actionListener)
{
	int ret = 0;
	
	try{
		if(mServiceControl != null) 	
		{
			// The start flag is passed on to checkTamper along with the listener.
			if(mServiceControl.checkTamper(start,actionListener)) {
				BleApi.gRetStatus.setStatus(0, 0);
			} else {
				if(BleApi.gRetStatus.getStatus() == 0)
				{
					BleApi.gRetStatus.setStatus(65536, 0);
				}
			}
		}
		else 
		{
			BleApi.gRetStatus.setStatus(65536, 0);
		}
	}catch(Exception e){	
		e.printStackTrace();	
	}
	ret = BleApi.gRetStatus.getStatus();
	return ret;
}

/*
公共函数
函数名称：startCardCheckListener
函数功能：启动电子标签监听
参数：
	start  是否启动
	checkTime 监听间隔（毫秒），超出 1000~120000 时取2000
	cardListener  监听回调
返回：
0 成功，其它为错误码
*/
public int startCardCheckListener(boolean start,int checkTime,OnCardCheckListener cardListener)
{
	int ret = 0;
	
	// The interval is clamped before the service check: 500 or 130000 becomes 2000, while 1000 and
	// 120000 are kept.
	if((checkTime<1000) || (checkTime>(120*1000))) {
		checkTime = 2000;  //默认2秒
	}
	
	try{
		if(mServiceControl != null) 	
		{
			if(mServiceControl.checkCard(start, checkTime, cardListener)) {
				BleApi.gRetStatus.setStatus(0, 0);
			} else {
				if(BleApi.gRetStatus.getStatus() == 0)
				{
					BleApi.gRetStatus.setStatus(65536, 0);
					
				}
			}
		}
		else 
		{
			BleApi.gRetStatus.setStatus(65536, 0);
		}
	}catch(Exception e){	
		e.printStackTrace();	
	}
	ret = BleApi.gRetStatus.getStatus();
	return ret;
}

/*
公共函数
函数名称：connectObu
函数功能：建立OBU连接
返回：
是否连接成功，失败时通过回调通知错误
*/
public boolean connectObu(BluetoothDevice obu,int requestCode)
{
	boolean isOk = false;
	try{
		if(mServiceControl != null) 	
		{
			// A missing service or an exception leaves isOk false.
			isOk = mServiceControl.connectObu(obu,requestCode);
		}
		else 
		{
			BleApi.gRetStatus.setStatus(65536, 0);
		}
	}catch(Exception e){	
		e.printStackTrace();	
	}
	
	// Every false result, including the not-initialized case, is also reported through the
	// callback.
	if(!isOk){
		setCallbackStatus();
	}
	
	return isOk;
}

public void sendObuCmd(String obuAddress,String data)
{
	boolean isOk = false;
	
	try{
		if(mServiceControl != null) 	
		{
			// The method is void, so a failure is visible only through the callback and
			// gRetStatus.
			isOk = mServiceControl.sendObuCmd(obuAddress,data);
		}
		else 
		{
			BleApi.gRetStatus.setStatus(65536, 0);
		}
	}catch(Exception e){	
		e.printStackTrace();	
	}
	
	if(!isOk){
		setCallbackStatus();
	}
}

// 将当前错误通过回调通知调用者，传输超时额外通知
private void setCallbackStatus()
{
	// Without a callback this does nothing. Otherwise, onError gets the current error text and an
	// empty second argument, and status 65538 also triggers onTransferTimeout.
	if(mBluetoothObuCallback == null) return;
	mBluetoothObuCallback.onError(BleApi.gRetStatus.getErrString(), "");
	if(BleApi.gRetStatus.getStatus() == 65538){
		mBluetoothObuCallback.onTransferTimeout();
	}
}

/*
	校验读卡器授权
	参数：
	0.	psakNo: 前8字节为PSAM卡号，后32字节为授权码
	1.	passKeyIndex: 数据长度，必须为40
	返回
	0：校验成功
	其它失败
*/
public  int CheckReader(byte[] psakNo, int passKeyIndex)
{
	int ret = BleApi.gRetStatus.getStatus();
	
	try
	{
		// psakNo needs at least 40 bytes and passKeyIndex must be exactly 40. A null array throws,
		// and the exception is caught and printed.
		if(psakNo.length < 40 || passKeyIndex != 40)
		{
			BleApi.gRetStatus.setStatus(65540, 0);
			ret = BleApi.gRetStatus.getStatus();
			return ret;
		}
		
		byte[] gvPsamNo = new byte[8];
		byte[] gvAuthorKey = new byte[32];
		System.arraycopy(psakNo, 0, gvPsamNo, 0, 8);
		
		System.arraycopy(psakNo, 8, gvAuthorKey, 0, 32);
		// Both slices become Strings through the platform default charset before comparison.
		String tPsamNo=new String(gvPsamNo);
		String tAuthorKey=new String(gvAuthorKey);
		if(mServiceControl != null) 	
		{
			// The value getAuthMd5 returns for the PSAM number must equal the 32-byte code
			// exactly; a mismatch sets 65552, while a null result keeps the lower layer's status
			// or falls back to 65536.
			String code = mServiceControl.getAuthMd5(tPsamNo);
			if(code != null) {
				if(code.equals(tAuthorKey)) {
					BleApi.gRetStatus.setStatus(0, 0);
				} else {
					BleApi.gRetStatus.setStatus(65552, 0);
				}
			} else {
				if(BleApi.gRetStatus.getStatus() == 0)
				{
					BleApi.gRetStatus.setStatus(65536, 0);
				}
			}
		}
		else 
		{
			BleApi.gRetStatus.setStatus(65536, 0);
		}
	}catch(Exception e){	
		e.printStackTrace();	
	}
	ret = BleApi.gRetStatus.getStatus();
	return ret;
}

/*
 OBU写入数据对应的MAC2获取接口
 obuCso 与 GPSTime 先转为4字节16进制字符串再参与计算
返回：
16进制的MAC2值的字符串
*/
public  String FormDataMac2(String NorSecrecyKey,String Random,String obuKeyNum,String obuCso,String PsamTermNo,String GPSTime,String GPSCard,String Data)
{
	String keyIndex = null; 	
	// Derives the key index from NorSecrecyKey through BleApi, without using ServiceControl.
	keyIndex = BleApi.genCreditKey(NorSecrecyKey);  /*生成交互KEY*/
	// GPSTime and obuCso are parsed by XData.str_to_int, turned into bytes by bigIntToBytes, and
	// the first 4 bytes are hex-encoded; gRetStatus is not touched.
	String time = MyUtil.binToHex(MyUtil.bigIntToBytes(XData.str_to_int(GPSTime)), 0, 4);
	byte[] tempByte = MyUtil.bigIntToBytes(XData.str_to_int(obuCso));
	String cso = MyUtil.binToHex(tempByte, 0, 4);
	return BleApi.FormDataMac2(NorSecrecyKey,keyIndex,Random,obuKeyNum,cso,PsamTermNo,time,GPSCard,Data);
}

}
