/*
 * Public, mutable string fields for device details; all are null until assigned.
 */
package etc.obu.data;

public class DeviceInformation {

	public String Sn;
	public String VerId;
	public String Version;
	public String DevName;
	public String DevAddress;
	public String Battery;
}
