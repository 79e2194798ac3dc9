/*
 * Holds the outcome of a device operation as a status constant plus a response error code, and
 * gives a readable Chinese message for each status. Successful response codes are turned into
 * SUCCESS when set. The status constants start at 0x00010000, which keeps them apart from the raw
 * response codes that getStatus returns for response errors.
 */
package etc.obu.data;

public class ReturnStatus {
	public static final int SUCCESS				= 0;			// 成功
	public static final int FAIL				= 0x00010000;	// 操作失败

	public static final int BLE_INVALID			= 0x00010001;	// 无蓝牙功能
	public static final int RECV_TIMEOUT		= 0x00010002;	// 指令接收超时
	public static final int NO_FIND_DEVICE		= 0x00010003;	// 未找到蓝牙设备
	public static final int PARA_INVALID		= 0x00010004;	// 指令参数错误
	public static final int SERVICE_INVALID		= 0x00010005;	// 未找到蓝牙服务
	public static final int DISCONNECTED		= 0x00010006;	// 蓝牙未连接
	public static final int OTHER_ERROR 		= 0x00010007;	// 其他错误
	public static final int ACK_ERROR			= 0x00010008;	// 回应包状态错误
	public static final int COS_ERROR			= 0x00010009;	// COS回应包状态错误
	public static final int REPEAT_ERROR		= 0x0001000A;	// 重复操作
	public static final int BT_DISABLE			= 0x0001000B;	// 蓝牙未打开
	public static final int RECV_LENERR			= 0x0001000C;	// 接收数据长度错误
	public static final int CRC_ERR				= 0x0001000D;	// 数据校验错误
	public static final int CONNECT_TIMEOUT		= 0x0001000E;	// 设备连接超时
	public static final int BUSY				= 0x0001000F;	// 设备忙
	public static final int VALID_FAIL			= 0x00010010;	// 设备验证失败

	/**
	 * Starts at 0, so it reads as SUCCESS until setStatus is called.
	 */
	private int status;
	private int errCode;
	
	public ReturnStatus() {
	}
	
	public String getErrString() {
		// This default text is kept for OTHER_ERROR and for any status value not listed below.
		String str = "其他错误";
		switch (status) {
		case SUCCESS:
			str = "操作成功";
			break;
		case FAIL:
			str = "操作失败";
			break;
		case BLE_INVALID:
			str = "无蓝牙功能";
			break;
		case RECV_TIMEOUT:
			str = "指令接收超时";
			break;
		case NO_FIND_DEVICE:
			str = "未找到蓝牙设备";
			break;
		case PARA_INVALID:
			str = "指令参数错误";
			break;
		case SERVICE_INVALID:
			str = "未找到蓝牙服务";
			break;
		case DISCONNECTED:
			str = "蓝牙未连接";
			break;
		case OTHER_ERROR:
		default:
			break;
		case ACK_ERROR:
			str = String.format("回应包状态错误，错误码为：0x%X", errCode);
			break;
		case COS_ERROR:
			str = String.format("COS回应包状态错误，错误码为：0x%X", errCode);
			break;
		case REPEAT_ERROR:
			str = "重复操作";
			break;
		case BT_DISABLE:
			str = "蓝牙未打开";
			break;
		case RECV_LENERR:
			str = "接收数据长度错误";
			break;
		case CRC_ERR:
			str = "数据校验错误";
			break;
		case CONNECT_TIMEOUT:
			str = "设备连接超时";
			break;
		case BUSY:
			str = "设备忙";
			break;
		case VALID_FAIL:
			str = "设备验证失败";
			break;
		}
		
		return str;
	}
	
	public int getStatus() {
		// For response errors the raw code is returned instead of the constant. For example,
		// setStatus(COS_ERROR, 0x6A82) makes this return 0x6A82, and getErrString shows 0x6A82 in
		// its text.
		if (status == ACK_ERROR || status == COS_ERROR) {
			return errCode;
		} else {
			return status;
		}
	}
	
	public void setStatus(int status, int errCode) {
		this.status = status;
		this.errCode = errCode;
		
		// An ACK response with code 0, or a COS response with 0x9000, counts as success. errCode
		// is still stored, but getErrString then gives the success text.
		if (status == ACK_ERROR && errCode == 0) {
			this.status = SUCCESS;
		} else if (status == COS_ERROR && errCode == 0x9000) {
			this.status = SUCCESS;
		}
	}
}
