/*
 * Holds one consume record read from a card as hex text. parseFromString checks the response
 * length and its trailing "9000" status, then slices fixed character ranges into fourteen string
 * fields; getString renders them as labelled CRLF-separated lines. Every failure path returns
 * before any field is assigned, so a failed parse leaves earlier values untouched. The fixed
 * serialVersionUID lets serialized instances be read back only while it stays unchanged.
 */
package etc.obu.data;

import etc.obu.util.XDebug;

import java.io.Serializable;

/** 
 * <p>Description: 获取消费记录</p> 
 */ 
public class CardConsumeRecord implements Serializable {

	/**
	 * Each field holds raw hex text, two characters per byte, and starts empty so getString prints
	 * blanks rather than "null" before a parse, unless a setter stores null.
	 */
	private String applicationId="";
	private String recordLength ="";
	private String applicationLockFlag ="";
	private String tollRoadNetworkId ="";
	private String tollStationId = "";
	private String tollLaneId = "";
	private String timeUnix = "";
	private String vehicleModel = "";
	private String passStatus = "";
	private String reserve1 = "" ;
	private String staffNo ="";
	private String mtcSequenceNo = "";
	private String vehicleNumber = "";
	private String reserve2 = "";
	private static final long serialVersionUID = 1;
	
	/**
	 * Both log helpers write through XDebug under the tag "CardRecord", at info and error level.
	 */
	private void logOut(String msg) {
		XDebug.log_i("CardRecord",msg);
	}
	private void logErr(String msg) {
		XDebug.log_e("CardRecord",msg);
	}
	
	/**
	 * 13 13 30 30 33 34 4 FF FF FF FF FF FA 12 00 10 06 30 32 31 35 30 38 30 30 01 25 0 26 31 11 11 11 11 11 10 11 01 01 01 01 01 04 9000
	 * 	0	applicationId 
	 * 	1	recordLength
	 *  2	applicationLockFlag
	 *  3	tollRoadNetworkId
	 *  4	tollStationId
	 *  5	tollLaneId
	 *  6	timeUnix
	 *  7	vehicleModel
	 *  8	passStatus
	 *  9	reserve1
	 *  10	staffNo
	 *  11	mtcSequenceNo
	 *  12	vehicleNumber
	 *  13	reserve2
	 */
	public boolean parseFromString(final String respStr) {
		// Null input fails without logging; short or bad-status input is logged in full before
		// failing.
		if(respStr == null)
			return false;
		int len = respStr.length();
		if(len < 90) {// fields below read up to index 86, followed by the 4-character status
			logErr("response="+respStr);
			return false;
		}
		// The status is taken from the end, not a fixed offset, so extra characters after the
		// record still pass. For a 90-character reply the status is 86..90, directly after
		// reserve2 (78..86).
		String status = respStr.substring(len-4, len);
		if(!status.equals("9000")) {
			logErr("response="+respStr);
			return false;
		}
		// The slices are contiguous from 0 to 86 with no gaps: tollRoadNetworkId is two bytes
		// (6..10), timeUnix four bytes (16..24), vehicleNumber twelve bytes (54..78). Moving one
		// boundary shifts every later field.
		applicationId = respStr.substring(0,  2);
		recordLength = respStr.substring(2, 4); 
		applicationLockFlag = respStr.substring(4, 6);
		tollRoadNetworkId = respStr.substring(6, 10);
		tollStationId = respStr.substring(10, 14);
		tollLaneId = respStr.substring(14, 16);
		timeUnix = respStr.substring(16,24);
		vehicleModel = respStr.substring(24,26);
		passStatus = respStr.substring(26,28);
		reserve1 = respStr.substring(28,46 );
		staffNo = respStr.substring(46,52);
		mtcSequenceNo = respStr.substring(52,54);
		vehicleNumber = respStr.substring(54,78);
		reserve2 = respStr.substring(78,86);
		return true;
	}
	
	public String getApplicationId() {
		return applicationId;
	}

	public String getApplicationLockFlag() {
		return applicationLockFlag;
	}

	public String getMtcSequenceNo() {
		return mtcSequenceNo;
	}

	public String getPassStatus() {
		return passStatus;
	}

	public String getRecordLength() {
		return recordLength;
	}

	public String getReserve1() {
		return reserve1;
	}

	public String getReserve2() {
		return reserve2;
	}

	public String getStaffNo() {
		return staffNo;
	}
	
	/**
	 * Labels are padded to one width so the values line up; no field is converted or decoded.
	 */
	public String getString() {
		String s = "applicationId      ="+applicationId;
		s += "\r\nrecordLength       ="+recordLength;
		s += "\r\napplicationLockFlag="+applicationLockFlag;
		s += "\r\ntollRoadNetworkId  ="+tollRoadNetworkId;
		s += "\r\ntollStationId      ="+tollStationId;
		s += "\r\ntollLaneId         ="+tollLaneId;
		s += "\r\ntimeUnix           ="+timeUnix;
		s += "\r\nvehicleModel       ="+vehicleModel;
		s += "\r\npassStatus         ="+passStatus;
		s += "\r\nreserve1           ="+reserve1;
		s += "\r\nstaffNo            ="+staffNo;
		s += "\r\nmtcSequenceNo      ="+mtcSequenceNo;
		s += "\r\nvehicleNumber      ="+vehicleNumber;
		s += "\r\nreserve2           ="+reserve2;
		return s;
	}

	public String getTimeUnix() {
		return timeUnix;
	}

	public String getTollLaneId() {
		return tollLaneId;
	}

	public String getTollRoadNetworkId() {
		return tollRoadNetworkId;
	}

	public String getTollStationId() {
		return tollStationId;
	}

	public String getVehicleNumber() {
		return vehicleNumber;
	}
	
	public String getvehicleModel() {
		return vehicleModel;
	}

	public void setApplicationId(final String applicationId) {
		this.applicationId = applicationId;
	}

	public void setApplicationLockFlag(final String applicationLockFlag) {
		this.applicationLockFlag = applicationLockFlag;
	}

	public void setMtcSequenceNo(final String mtcSequenceNo) {
		this.mtcSequenceNo = mtcSequenceNo;
	}

	public void setPassStatus(final String passStatus) {
		this.passStatus = passStatus;
	}

	public void setRecordLength(final String recordLength) {
		this.recordLength = recordLength;
	}

	public void setReserve1(final String reserve1) {
		this.reserve1 = reserve1;
	}

	public void setReserve2(final String reserve2) {
		this.reserve2 = reserve2;
	}

	public void setStaffNo(final String staffNo) {
		this.staffNo = staffNo;
	}

	public void setTimeUnix(final String timeUnix) {
		this.timeUnix = timeUnix;
	}

	public void setTollLaneId(final String tollLaneId) {
		this.tollLaneId = tollLaneId;
	}

	public void setTollRoadNetworkId(final String tollRoadNetworkId) {
		this.tollRoadNetworkId = tollRoadNetworkId;
	}

	public void setTollStationId(final String tollStationId) {
		this.tollStationId = tollStationId;
	}

	public void setVehicleNumber(final String vehicleNumber) {
		this.vehicleNumber = vehicleNumber;
	}

	public void setvehicleModel(final String vehicleModel) {
		this.vehicleModel = vehicleModel;
	}
	

}
