/*
 * Parses a card owner file from a hex response and keeps five string fields. parseFromString
 * requires at least 114 characters and a trailing "9000", then reads the name and licence number
 * as text from byte ranges, and the id, staff id and licence type as raw hex slices. Failure
 * returns before any field changes, so earlier values stay. getString returns the fields as CRLF
 * lines, while printData logs them one per call.
 */
package etc.obu.data;

import com.lannovio.bluetooth.manage.MyUtil;

import etc.obu.util.XDebug;

import java.io.Serializable;

public class CardOwner  implements Serializable{

	private String ownerId="";
	private String staffId = "";
	private String ownerName ="";
	private String ownerLicenseNumber="";
	private String ownerLicenseType="";
	private static final long serialVersionUID =	1;
	
	private void logOut(String msg) {
		XDebug.log_i("CardOwner",msg);
	}
	private void logErr(String msg) {
		// Error lines from this class are logged under the tag "CardRecord".
		XDebug.log_e("CardRecord",msg);
	}
	
	/**
	 * Parses the owner file response (hex string ending with status 9000).
	 */
	public boolean parseFromString(String respStr ) {
		if(respStr == null)
			return false;
		int len = respStr.length();
		// The licence type slice ends at hex index 110, followed by the 4-character status, so
		// anything shorter is rejected before any substring or conversion.
		if(len < 114) {
			logErr("response="+respStr);
			return false;
		}
		String status = respStr.substring(len-4, len);
		if(!status.equals("9000")) {
			logErr("response="+respStr);
			return false;
		}
		
		// The whole string, status included, is converted to bytes; byte index n covers hex
		// characters 2n and 2n+1, so byte 2 starts at character 4, right after staffId (2..4), and
		// byte 22 starts at character 44.
		byte[]rd = MyUtil.hexToBin(respStr);
		this.ownerName = MyUtil.byteToString(rd, 2, 20);
		this.ownerLicenseNumber = MyUtil.byteToString(rd, 22, 32);
		// The id and staff id stay as undecoded two-character hex text.
		this.ownerId = respStr.substring(0, 2);
		this.staffId = respStr.substring(2, 4);
		// The licence type is read directly from the hex text at 108..110, ending just before the
		// minimum-length status position.
		this.ownerLicenseType = respStr.substring(108,110);
		return true;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public String getOwnerLicenseNumber() {
		return ownerLicenseNumber;
	}

	public String getOwnerLicenseType() {
		return ownerLicenseType;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public String getStaffId() {
		return staffId;
	}
	
	public String getString() {
		String s = "ownerId = "+ownerId;
		s += "\r\nstaffId = "+staffId;
		s += "\r\nownerName = "+ownerName;
		s += "\r\nownerLicenseNumber = "+ownerLicenseNumber;
		s += "\r\nownerLicenseType = "+ownerLicenseType;
		return s;
	}
	/**
	 * Logs at info level under "CardOwner", one line per field, using the same labels as
	 * getString.
	 */
	public void printData() {
		logOut("ownerId = "+ownerId);
		logOut("staffId = "+staffId);
		logOut("ownerName = "+ownerName);
		logOut("ownerLicenseNumber = "+ownerLicenseNumber);
		logOut("ownerLicenseType = "+ownerLicenseType);
	}

	public void setOwnerId(final String ownerId) {
		this.ownerId = ownerId;
	}

	public void setOwnerLicenseNumber(final String ownerLicenseNumber) {
		this.ownerLicenseNumber = ownerLicenseNumber;
	}

	public void setOwnerLicenseType(final String ownerLicenseType) {
		this.ownerLicenseType = ownerLicenseType;
	}

	public void setOwnerName(final String ownerName) {
		this.ownerName = ownerName;
	}

	public void setStaffId(final String staffId) {
		this.staffId = staffId;
	}
	
	
	
}
