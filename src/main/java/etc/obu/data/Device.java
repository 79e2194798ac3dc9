/*
 * Holds one Bluetooth device's address, name and signal strength through plain getters and
 * setters, with no validation; the address and name stay null until set.
 */
package etc.obu.data;

public class Device {

	private String address;
	private String name;
	/**
	 * The RSSI is stored as given; no range is enforced.
	 */
	private int RSSI;
	
	public String getAddress() {
		return address;
	}
	public String getDeviceName() {
		return name;
	}
	public int getRssi() {
		return RSSI;
	}
	public void setAddress(final String addr) {
		this.address = addr;
	}
	public void setDeviceName(final String name) {
		this.name = name;
	}
	public void setRssi(final int rssi) {
		this.RSSI  = rssi;
	}
	
}
