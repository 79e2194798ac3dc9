/*
 * Adapts BleApi card operations to CardInformation and CreditForLoadResult, returning 0 on
 * success. Reading a card fills a fresh CpuCardInfo and copies it across only on success. Loading
 * credit takes two calls: one splits the MAC1 reply, and the other sends MAC2 and stores the reply
 * through creditSetTac.
 */
package com.lannovio.bluetooth.manage;

import etc.obu.data.CardInformation;
import etc.obu.data.CreditForLoadResult;
import etc.obu.util.XData;
import etc.obu.util.XTimer;

public class InterfaceApi {
	/**
	 * A null cardInfo returns -1 before the card is touched. Otherwise the result is ReadCpuCard's
	 * code, and cardInfo is filled only when that code is 0.
	 */
	public static int getCardInformation(CardInformation cardInfo) {
		int ret;
		if(cardInfo == null) {
			return -1;
		}
		
		CpuCardInfo cpuCardInfo = new CpuCardInfo();
		ret = BleApi.ReadCpuCard(cpuCardInfo);
		if(ret == 0) {
			parseCardInformation(cpuCardInfo,cardInfo);
		}
		
		return ret;
	}
	
	/**
	 * The result string is split by fixed offsets into old balance, transaction serial, key
	 * version, algorithm id, random value and MAC1. A result shorter than 32 characters returns -1.
	 */
	public static int loadCreditGetMac1(int loadMoney,String submitTime,String terminalNo,String oldMoney,String keyIndex, CreditForLoadResult mac1GenResult) {
		String ret = BleApi.loadCreditGetMac1(loadMoney, submitTime, terminalNo,oldMoney,keyIndex);
		// A null result, or one too short to split, is rejected.
		if(ret == null || ret.length() < 32) {
			return -1;
		}
		else
		{
			// The field widths are 8, 4, 2, 2, 8 and 8, which sum to the 32 characters required.
			// Anything after them is ignored.
			mac1GenResult.creditSetOldMoney(ret.substring(0,8));
			mac1GenResult.creditSetPaySerial(ret.substring(8,12));
			mac1GenResult.creditSetKeyVersion(ret.substring(12,14));
			mac1GenResult.creditSetSuanfaId(ret.substring(14,16));
			mac1GenResult.creditSetRand(ret.substring(16,24));
			mac1GenResult.creditSetMac1(ret.substring(24,32));
			return 0;
		}
	}
	
	/**
	 * A null or empty MAC2 returns -1 without calling BleApi. An empty reply also counts as
	 * failure.
	 */
	public static int loadCreditWriteCard(String responseMac2, CreditForLoadResult mac1GenResult) {
		if(responseMac2 == null || 0 == responseMac2.length())
			return -1;
		String ret = BleApi.loadCreditWriteCard(responseMac2);
		if(ret == null || ret.isEmpty())
		{
			return -1;
		}
		else
		{
			mac1GenResult.creditSetTac(ret);
			return 0;
		}
	}
	
	/**
	 * Status is 1 when today, as a yyyyMMdd number, is before SignedDate or after ExpiredDate;
	 * both bounds count as valid. Any exception is printed, which leaves cardInfo holding only the
	 * fields set before it.
	 */
	private static void parseCardInformation(CpuCardInfo cpuCardInfo, CardInformation cardInfo) { 
		try {	
			//card id
			cardInfo.setCardId(cpuCardInfo.CardID);
			//balance
			cardInfo.setBalance(cpuCardInfo.Money);
			cardInfo.setBalanceString(cpuCardInfo.Balance);
			//card type
			cardInfo.setCardType(cpuCardInfo.CardType);
			cardInfo.setCardVersion(cpuCardInfo.CardVersion);
			cardInfo.setProvider(cpuCardInfo.Provider);
			//card status
			int curDate = XData.str_to_int(XTimer.datetimeString("yyyyMMdd"));
			int startDate = XData.str_to_int(cpuCardInfo.SignedDate);
			if(curDate < startDate || curDate>XData.str_to_int(cpuCardInfo.ExpiredDate)) {
				cardInfo.setCardStatus(1); 
			}else {
				cardInfo.setCardStatus(0);
			}
			
			//card life
			cardInfo.setSignedDate(cpuCardInfo.SignedDate);
			cardInfo.setExpiredDate(cpuCardInfo.ExpiredDate);
			
			//vehicle
			cardInfo.setVehicleNumber(cpuCardInfo.LicencePlateNumber);
			cardInfo.setUserType(cpuCardInfo.UserType);
			cardInfo.setPlateColor(cpuCardInfo.PlateColor);
			cardInfo.setVehicleModel(cpuCardInfo.VehicleModel);
			
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
}
