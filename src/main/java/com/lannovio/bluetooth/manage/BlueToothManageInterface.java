/*
 * Declares the operations a Bluetooth manager offers: SDK and device versions, parameter setup,
 * initialization and handshake, connecting and disconnecting by MAC, timed discovery, raw command
 * transfer, and card reads and credit-load steps. Most card calls return an int and fill an object
 * or list that the caller passes in.
 */
package com.lannovio.bluetooth.manage;

import etc.obu.data.CardConsumeRecord;
import etc.obu.data.CardInformation;
import etc.obu.data.CardOwner;
import etc.obu.data.CardTransactionRecord;
import etc.obu.data.CreditForLoadResult;

import java.util.List;

public interface BlueToothManageInterface {

    String SdkVersion();

    void setParameter(int [] paramlist);

    boolean initialize();

    String shakeHands();

    void close();

    String getLinkDeviceName();

    String getLinkDeviceMacAddress();

    boolean connect(String mac);

    void disconnect();

    boolean startDiscovery(long timeout);

    boolean cancelDiscovery();

    int transCommand(boolean enctyped, byte code, byte[] snd, int snd_len,byte[] rcv);

    int getCardInformation(CardInformation card);

    int ReadCardInfo(CpuCardInfo cpu_info);

    int readCardConsumeRecord(int item, List<CardConsumeRecord> cardlist);

    int readCardOwnerRecord(String pin, CardOwner owner);

    int readCardTransactionRecord(String pin,int item,List<CardTransactionRecord> transactionlist);

    int loadCreditWriteCard(String Last,CreditForLoadResult credit);

    int loadCreditGetMac1(int category,String cardBlock,String cardNo,String tac, String DateTime,
                          CreditForLoadResult credit);

    String getVersion();
}
