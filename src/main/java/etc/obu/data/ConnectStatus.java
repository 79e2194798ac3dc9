package etc.obu.data;

public enum ConnectStatus {
	
	//ADAPTER_NULL: no device (bluetooth not supported)
	//BT_DISABLE: bluetooth device disabled
	//SERVICE_INVALID: 4.0 service invalid
	//CONNECT_ALREADY: bluetooth device already connected
	//SCANNING: scanning, please wait
	//SCAN_TIMEOUT: scan timed out
	//FOUND_DEVICE: found a device
	//NO_FIND_DEVICE: no device found
	//SERVICES_DISCOVERED: services discovered
	//DISCONNECTED: disconnected
	CONNECT_IDLE,
	ADAPTER_NULL,
	BT_DISABLE,
	SERVICE_INVALID,
	CONNECT_ALREADY,
	SCANNING,
	SCAN_TIMEOUT,
	FOUND_DEVICE,
	NO_FIND_DEVICE,
	SERVICES_DISCOVERED,
	DISCONNECTED;
	
	public static String toName(ConnectStatus s) {
		String name = "未连接";
		// Any value without a case, including CONNECT_IDLE, keeps the default label "未连接". A null
		// argument throws NullPointerException at the switch.
		switch(s) {
			case ADAPTER_NULL:
				name = "不支持蓝牙";
				break;
			case BT_DISABLE:
				name = "蓝牙未打开";
				break;
			case SERVICE_INVALID:
				name = "蓝牙4.0服务无效";
				break;
			case CONNECT_ALREADY :
				name = "连接已建立";
				break;
			case SCANNING:
				name = "正在搜索蓝牙";
				break;
			case SCAN_TIMEOUT:
				name = "蓝牙搜索超时";
				break;
			case FOUND_DEVICE:
				name = "找到蓝牙设备";
				break;
			case NO_FIND_DEVICE:
				name = "未找到蓝牙设备";
				break;
			case SERVICES_DISCOVERED:
				name = "搜索到服务";
				break;
			case DISCONNECTED:
				name = "连接断开";
				break;
			default:
				break;
			}
		return name;
	}


	
}
