/*
 * Plain holder for the values of a credit-for-load step: old balance, pay serial, key version,
 * algorithm id, random value, MAC1 and TAC, all kept as strings. Nothing is parsed or checked;
 * each value is null until its creditSet method is called, and its creditGet method returns it
 * unchanged.
 */
package etc.obu.data;

public class CreditForLoadResult {
	/**
	 * All seven fields start null, so callers must check before using a value that was never set.
	 */
	private String sOldMoney = null;
	private String sPaySerial = null;
	private String sKeyVersion = null;
	private String sSuanfaId = null;// algorithm id
	private String sRand = null;
	private String sMac1 = null;
	private String sTAC = null;
	
	
	public String creditGetKeyVersion() {
		return sKeyVersion;
	}
	public String creditGetMac1() {
		return sMac1;
	}
	public String creditGetOldMoney() {
		return sOldMoney;
	}
	public String creditGetPaySerial() {
		return sPaySerial;
	}
	public String creditGetRand() {
		return sRand;
	}
	public String creditGetSuanfaId() {
		return sSuanfaId;
	}
	public String creditGetTac() {
		return sTAC;
	}
	public void creditSetKeyVersion(final String key) {
		sKeyVersion = key;
	}
	public void creditSetMac1(final String mac) {
		sMac1 = mac;
	}
	public void creditSetOldMoney(final String money) {
		sOldMoney = money;
	}
	public void creditSetPaySerial(final String paySerial) {
		sPaySerial = paySerial;
	}
	public void creditSetRand(final String rand){
		sRand = rand;
	}
	public void creditSetSuanfaId(final String suanfaId) {
		sSuanfaId = suanfaId;
	}
	public void creditSetTac(final String tac) {
		sTAC = tac;
	}
}
