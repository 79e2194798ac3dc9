/*
 * Parses a card transaction record from a hex response: 46 characters of record data followed by
 * the status "9000" at 46..50. overdrawLimit and transAmount are converted from hex into decimal
 * text through MyUtil, while the other five fields keep their hex slices. After a successful parse
 * the method still returns false when onlineSn is "FFFF", and by then every field has already been
 * overwritten.
 */
package etc.obu.data;

import com.lannovio.bluetooth.manage.MyUtil;

import etc.obu.util.XDebug;

import java.io.Serializable;

public class CardTransactionRecord implements Serializable {
	private String onlineSn = "";
	private String overdrawLimit = "";
	private String transAmount = "";
	private String transType = "" ;
	private String terminalNo ="";
	private String transDate = "";
	private String transTime = "";
	private static final long serialVersionUID = 1;
	
	private void logOut(String msg) {
		XDebug.log_i("CardRecord",msg);
	}
	private void logErr(String msg) {
		XDebug.log_e("CardRecord",msg);
	}
	
	/**
	 * 0E610000000000001E0102030405060708030000FF9000
	 * 0	onlineSn = [0-3]
	 * 1	overdrawLimit = [4-9]
	 * 2	transAmount = [10-17]
	 * 3	transType = [18-19]
	 * 4	terminalNo = [20-31]
	 * 5	transDate = [32-39]
	 * 6	transTime = [40-45]
	 */
	public boolean parseFromString(final String respStr) {
		if(respStr == null)
			return false;
		// Longer replies are accepted, but the status is read at the fixed position 46..50 rather
		// than from the end, so trailing data beyond 50 characters is ignored.
		if(respStr.length() < 50) {//46+4
			logErr("response="+respStr);
			return false;
		}
		String status = respStr.substring(46, 50);
		if(!status.equals("9000")) {
			logErr("response="+respStr);
			return false;
		}
		this.onlineSn = respStr.substring(0, 4);
		// The overdraw limit occupies three bytes (characters 4..10); prefixing "00" turns it into
		// four bytes, matching the length of 4 passed to bigBytesToInt, and the result is stored
		// as text.
		this.overdrawLimit = MyUtil.bigBytesToInt(MyUtil.hexToBin("00"+respStr.substring(4, 10)),4)+"";
		// The transaction amount is a full four bytes (characters 10..18), so it needs no padding.
		this.transAmount = MyUtil.bigBytesToInt(MyUtil.hexToBin(respStr.substring(10, 18)),4)+"";
		this.transType = respStr.substring(18, 20);
		this.terminalNo = respStr.substring(20, 32);
		this.transDate = respStr.substring(32, 40);
		this.transTime = respStr.substring(40,46);
		// This check comes after all assignments, so a false return here leaves the fields holding
		// the slot's content; the return value alone does not distinguish it from a format
		// failure.
		if(onlineSn.equals("FFFF")) {//no record
			return false;
		}else {
			return true;
		}
	}

	public String getOnlineSn() {
		return onlineSn;
	}

	public String getOverdrawLimit() {
		return overdrawLimit;
	}
	
	public String getString() {
		String s = "onlineSn="+onlineSn;
		s+="\r\noverdrawLimit="+overdrawLimit;
		s+="\r\ntransAmount="+transAmount;
		s+="\r\ntransType="+transType;
		s+="\r\nterminalNo="+terminalNo;
		s+="\r\ntransDate="+transDate;
		s+="\r\ntransTime="+transTime;
		return s;
	}

	public String getTerminalNo() {
		return terminalNo;
	}

	public String getTransAmount() {
		return transAmount;
	}

	public String getTransDate() {
		return transDate;
	}

	public String getTransTime() {
		return transTime;
	}

	public String getTransType() {
		return transType;
	}

	public void setOnlineSn(final String onlineSn) {
		this.onlineSn = onlineSn;
	}

	public void setOverdrawLimit(final String overdrawLimit) {
		this.overdrawLimit = overdrawLimit;
	}

	public void setTerminalNo(final String terminalNo) {
		this.terminalNo = terminalNo;
	}

	public void setTransAmount(final String transAmount) {
		this.transAmount = transAmount;
	}

	public void setTransDate(final String transDate) {
		this.transDate = transDate;
	}

	public void setTransTime(final String transTime) {
		this.transTime = transTime;
	}

	public void setTransType(final String transType) {
		this.transType = transType;
	}
	
	
}
