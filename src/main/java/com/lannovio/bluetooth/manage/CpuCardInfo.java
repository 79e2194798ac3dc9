/*
 * A mutable holder of card values that is passed to BleApi.ReadCpuCard and then copied field by
 * field into CardInformation.
 */
package com.lannovio.bluetooth.manage;

public class CpuCardInfo 
{
	
	public boolean CpuCard;
	public String Uid;
	
	public String Provider;
	public String CardType;
	public String CardVersion;
	public String CardID;
	public String SignedDate;
	public String ExpiredDate;
	public String LicencePlateNumber;
	public String UserType;
	public String PlateColor;
	public String VehicleModel;
	public String Balance;
	public int Money;
	
	/**
	 * Sets every text field to empty, Money to 0 and CpuCard to true.
	 */
	public void init() 
	{
		Provider = "";
		CardType = "";
		CardVersion = "";
		CardID = "";
		SignedDate = "";
		ExpiredDate = "";
		LicencePlateNumber = "";
		UserType = "";
		PlateColor = "";
		VehicleModel = "";
		Balance = "";
		Money = 0;
		Uid = "";
		CpuCard = true;
	}
}
