/*
 * Bridges JSON requests to an ObuInterface card device and reports the results through an
 * ExternalDeviceCallbackListener. dispatch parses a BluetoothInfoParamEntity and routes its method
 * name to one of four handlers. Each handler parses its own parameter JSON, calls a thin wrapper
 * over the SDK, turns the SDK result into an entity and passes it to sendCallback. sendCallback
 * stamps the method name and code and hands the result to the listener with the request's callback
 * key, so setCallback must be called first or replies are lost. The public wrappers, such as
 * connect, readCardInformation and loadCreditGetMac1, can also be called directly.
 */
package com.bratavik.android.truck.manager.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.recharge.ObuInterface;
import com.bratavik.android.truck.manager.entity.BluetoothConsumeRecordResultEntity;
import com.bratavik.android.truck.manager.entity.BluetoothDateMac2Entity;
import com.bratavik.android.truck.manager.entity.BluetoothGetConsumeRecordEntity;
import com.bratavik.android.truck.manager.entity.BluetoothGetMac1Entity;
import com.bratavik.android.truck.manager.entity.BluetoothInfoParamEntity;
import com.bratavik.android.truck.manager.entity.BluetoothMac1ResultEntity;
import com.bratavik.android.truck.manager.entity.ExternalDeviceCallbackEntity;
import com.bratavik.android.truck.manager.entity.TransPayCardInfoEntity;

import etc.obu.data.CardInformation;
import etc.obu.data.CardTransactionRecord;
import etc.obu.data.ConnectStatus;
import etc.obu.data.DeviceInformation;
import etc.obu.data.ServiceStatus;

import java.util.ArrayList;
import java.util.List;

public final class ObuDevice {

    public static final int CARD_TYPE = 2;
    public static final String CARD_APP_AID = "BB7B";
    public static final String CARD_APP_PATH = "CD304676";
    public static final int ERROR_INVALID = -4;
    public static final int SUCCESS_CODE = 0;

    private static final String METHOD_GET_CARD_INFO = "getCardInfo";
    private static final String METHOD_GET_MAC1 = "getMac1";
    private static final String METHOD_WRITE_CARD = "writeCard";
    private static final String METHOD_GET_CONSUME_RECORD = "getConsumeRecord";
    private static final String PARAM_SEPARATOR = "&";
    private static final String KEY_VALUE_SEPARATOR = "=";
    private static final String KEY_SERIAL_NO = "a_on";
    private static final String KEY_RANDOM = "a_rnd";
    private static final String KEY_MAC1 = "a_m1";
    private static final String KEY_BALANCE = "a_cbb";
    private static final int HEX_PREFIX_LENGTH = 4;
    private static final int DECIMAL_RADIX = 10;
    private static final int HEX_RADIX = 16;
    private static final int INDEX_ZERO = 0;
    private static final int INDEX_TWO = 2;
    private static final String ZERO_STRING = "0";

    /**
     * Created in the constructor and never reassigned here; the wrappers still check it for null.
     */
    private ObuInterface obuInterface;
    /**
     * Receives every reply; while it is null, sendCallback builds the result but delivers nothing.
     */
    private ExternalDeviceCallbackListener callback;

    public ObuDevice(Context context) {
        obuInterface = new ObuInterface(context);
    }

    /**
     * On success the reply carries the reformatted card id and the balance with code 0. Any other
     * service code gets a reply with code 1015 and no data.
     */
    private void handleGetCardInfo(BluetoothInfoParamEntity paramEntity) {
        CardInformation cardInfo = new CardInformation();
        ServiceStatus status = readCardInformation(cardInfo);
        if (status.getServiceCode() == SUCCESS_CODE) {
            ExternalDeviceCallbackEntity<TransPayCardInfoEntity> result = new ExternalDeviceCallbackEntity<>();
            TransPayCardInfoEntity cardInfoEntity = new TransPayCardInfoEntity();
            cardInfoEntity.setCardId(formatCardId(cardInfo.getCardId()));
            cardInfoEntity.setBalance(cardInfo.getBalance());
            result.setData(cardInfoEntity);
            sendCallback(paramEntity, result, true, SUCCESS_CODE);
        } else {
            sendCallback(paramEntity, new ExternalDeviceCallbackEntity<>(), false, 1015);
        }
    }

    /**
     * Parameter JSON that fails to parse sends no reply at all. A successful read with no records
     * still replies with an empty list and code 0, and a failed read replies with code 1041.
     */
    private void handleGetConsumeRecord(BluetoothInfoParamEntity paramEntity) {
        BluetoothGetConsumeRecordEntity getConsumeRecordEntity = JsonUtils.fromJsonOrNull(paramEntity.getParamToString(), BluetoothGetConsumeRecordEntity.class);
        if (getConsumeRecordEntity != null) {
            List<CardTransactionRecord> records = new ArrayList<>();
            ServiceStatus status = readTransactionRecords(getConsumeRecordEntity.getPinCode(), getConsumeRecordEntity.getMaxNumber(), records);
            if (status.getServiceCode() == SUCCESS_CODE) {
                List<BluetoothConsumeRecordResultEntity> resultEntities = new ArrayList<>();
                if (records.size() > INDEX_ZERO) {
                    for (CardTransactionRecord record : records) {
                        BluetoothConsumeRecordResultEntity resultEntity = new BluetoothConsumeRecordResultEntity();
                        // The date and time fields are joined into one string before AppUtils
                        // formats them.
                        resultEntity.setConsumeTime(AppUtils.formatCompactDateTime(record.getTransDate() + record.getTransTime()));
                        resultEntity.setConsumeType(record.getTransType());
                        resultEntity.setConsumeAmount(record.getTransAmount());
                        resultEntities.add(resultEntity);
                    }
                }
                ExternalDeviceCallbackEntity<List<BluetoothConsumeRecordResultEntity>> result = new ExternalDeviceCallbackEntity<>();
                result.setData(resultEntities);
                sendCallback(paramEntity, result, true, SUCCESS_CODE);
            } else {
                sendCallback(paramEntity, new ExternalDeviceCallbackEntity<>(), false, 1041);
            }
        }
    }

    /**
     * A failed read replies with code 1021. When the call succeeds but the SDK's service info is
     * empty, no reply is sent, and unparseable parameter JSON also sends none.
     */
    private void handleGetMac1(BluetoothInfoParamEntity paramEntity) {
        BluetoothGetMac1Entity getMac1Entity = JsonUtils.fromJsonOrNull(paramEntity.getParamToString(), BluetoothGetMac1Entity.class);
        if (getMac1Entity != null) {
            // Arguments are positional: the request's procType and keyIndex go into the wrapper's
            // procFlag and rechargeReason.
            ServiceStatus status = loadCreditGetMac1(getMac1Entity.getCardId(), getMac1Entity.getCredit(), getMac1Entity.getTerminalNo(), getMac1Entity.getPinCode(), getMac1Entity.getProcType(), getMac1Entity.getKeyIndex());
            if (status.getServiceCode() == SUCCESS_CODE) {
                String result = status.getServiceInfo();
                if (!TextUtils.isEmpty(result)) {
                    BluetoothMac1ResultEntity mac1ResultEntity = parseMac1Result(result);
                    ExternalDeviceCallbackEntity<BluetoothMac1ResultEntity> resultEntity = new ExternalDeviceCallbackEntity<>();
                    resultEntity.setData(mac1ResultEntity);
                    sendCallback(paramEntity, resultEntity, true, SUCCESS_CODE);
                }
            } else {
                sendCallback(paramEntity, new ExternalDeviceCallbackEntity<>(), false, 1021);
            }
        }
    }

    /**
     * When success is true the code is forced to 0 and errorCode is ignored. The method name is
     * copied from the request so the listener can match the reply to it.
     */
    private void sendCallback(BluetoothInfoParamEntity paramEntity, ExternalDeviceCallbackEntity<?> result, boolean success, int errorCode) {
        result.setMethod(paramEntity.getMethod());
        if (success) {
            result.setCode(SUCCESS_CODE);
        } else {
            result.setCode(errorCode);
        }
        if (callback != null) {
            callback.onDeviceCallback(paramEntity.getCallBack(), result);
        }
    }

    // converts the first two hex bytes of the card id to zero-padded decimal
    private String formatCardId(String cardId) {
        // Null, empty or shorter-than-four ids come back unchanged. Otherwise each of the first
        // two hex pairs becomes decimal: "0A1F3344" gives 10 and 31, so the result is "10313344".
        // A non-hex character makes parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(cardId) && cardId.length() >= HEX_PREFIX_LENGTH) {
            int car1Hex = Integer.parseInt(cardId.substring(INDEX_ZERO, INDEX_TWO), HEX_RADIX);
            int car2Hex = Integer.parseInt(cardId.substring(INDEX_TWO, HEX_PREFIX_LENGTH), HEX_RADIX);

            String car1Decimal = String.valueOf(car1Hex);
            String car2Decimal = String.valueOf(car2Hex);

            // Padding applies only below 10, so "05" stays "05" while "FF" becomes "255". The
            // converted prefix is therefore four to six digits long.
            car1Decimal = car1Hex < DECIMAL_RADIX ? ZERO_STRING + car1Hex : car1Decimal;

            car2Decimal = car2Hex < DECIMAL_RADIX ? ZERO_STRING + car2Hex : car2Decimal;

            cardId = car1Decimal + car2Decimal + cardId.substring(HEX_PREFIX_LENGTH, cardId.length());
        }
        return cardId;
    }

    /**
     * Splits "key=value" pairs on "&". For example, "a_on=0001&a_rnd=1A2B&a_cbb=500&a_m1=ABCD"
     * fills serial "0001", random "1A2B", balance "500" and mac1 "ABCD". Pairs that match no key
     * are skipped, and fields with no matching pair keep their defaults.
     */
    private BluetoothMac1ResultEntity parseMac1Result(String result) {
        BluetoothMac1ResultEntity resultEntity = new BluetoothMac1ResultEntity();
        if (!TextUtils.isEmpty(result)) {
            String[] params = result.split(PARAM_SEPARATOR);
            for (int i = INDEX_ZERO; i < params.length; i++) {
                // Keys are matched with contains in this order, so a pair holding two keys goes to
                // the first one checked. The value is everything after the first "="; with no "=",
                // indexOf gives -1 and the whole pair is taken.
                if (params[i].contains(KEY_SERIAL_NO)) {
                    resultEntity.setSeralNo(params[i].substring(params[i].indexOf(KEY_VALUE_SEPARATOR) + 1));
                } else if (params[i].contains(KEY_RANDOM)) {
                    resultEntity.setRandomValue(params[i].substring(params[i].indexOf(KEY_VALUE_SEPARATOR) + 1));
                } else if (params[i].contains(KEY_BALANCE)) {
                    resultEntity.setBalance(params[i].substring(params[i].indexOf(KEY_VALUE_SEPARATOR) + 1));
                } else if (params[i].contains(KEY_MAC1)) {
                    resultEntity.setMac1(params[i].substring(params[i].indexOf(KEY_VALUE_SEPARATOR) + 1));
                }
            }
        }
        return resultEntity;
    }

    /**
     * Writes the request's dateMac2 value to the card. Success replies with empty data and code 0,
     * failure with code 1031, and unparseable JSON sends no reply.
     */
    private void handleWriteCard(BluetoothInfoParamEntity paramEntity) {
        BluetoothDateMac2Entity dateMac2Entity = JsonUtils.fromJsonOrNull(paramEntity.getParamToString(), BluetoothDateMac2Entity.class);
        if (dateMac2Entity != null) {
            ServiceStatus status = loadCreditWriteCard(dateMac2Entity.getDateMac2());
            if (status.getServiceCode() == SUCCESS_CODE) {
                sendCallback(paramEntity, new ExternalDeviceCallbackEntity<>(), true, SUCCESS_CODE);
            } else {
                sendCallback(paramEntity, new ExternalDeviceCallbackEntity<>(), false, 1031);
            }
        }
    }

    /**
     * Like the other status wrappers, returns a newly built ServiceStatus when there is no SDK
     * object, and otherwise the SDK's own status.
     */
    public ServiceStatus connect() {
        ServiceStatus status = new ServiceStatus();
        if (obuInterface != null) {
            status = obuInterface.connectDevice();
        }
        return status;
    }

    public ServiceStatus disconnect() {
        ServiceStatus status = new ServiceStatus();
        if (obuInterface != null) {
            status = obuInterface.disconnectDevice();
        }
        return status;
    }

    public ServiceStatus readCardInformation(CardInformation cardInformation) {
        ServiceStatus status = new ServiceStatus();
        if (obuInterface != null) {
            status = obuInterface.getCardInformation(cardInformation);
        }
        return status;
    }

    /**
     * Returns null when there is no SDK object.
     */
    public DeviceInformation getDeviceInformation() {
        if (obuInterface != null) {
            return obuInterface.getDeviceInformation();
        }
        return null;
    }

    public void initialize() {
        if (obuInterface != null) {
            obuInterface.initialize();
        }
    }

    /**
     * Returns -1 when there is no SDK object, and otherwise the SDK's integer result.
     */
    public int authDevice(int cardType, String cardAppAid, String cardAppPath) {
        if (obuInterface != null) {
            return obuInterface.intAuthDev(cardType, cardAppAid, cardAppPath);
        }
        return -1;
    }

    /**
     * Only CONNECT_ALREADY and SERVICES_DISCOVERED count as connected; every other status counts
     * as not connected.
     */
    public boolean isConnected() {
        ConnectStatus connectStatus = obuInterface.getConnectStatus();
        return connectStatus == ConnectStatus.CONNECT_ALREADY || connectStatus == ConnectStatus.SERVICES_DISCOVERED;
    }

    public ServiceStatus loadCreditGetMac1(String cardId, int credit, String termimalNo, String pinCode, String procFlag, String rechargeReason) {
        ServiceStatus serviceStatus = new ServiceStatus();
        if (obuInterface != null) {
            serviceStatus = obuInterface.loadCreditGetMac1(cardId, credit, termimalNo, pinCode, procFlag, rechargeReason);
        }
        return serviceStatus;
    }

    public ServiceStatus loadCreditWriteCard(String dateMac2) {
        ServiceStatus serviceStatus = new ServiceStatus();
        if (obuInterface != null) {
            serviceStatus = obuInterface.loadCreditWriteCard(dateMac2);
        }
        return serviceStatus;
    }

    /**
     * Records are expected in the caller-supplied list, which handleGetConsumeRecord reads after
     * this call; the status tells whether the read worked.
     */
    public ServiceStatus readTransactionRecords(String pinCode, int maxNumber, List<CardTransactionRecord> transactionRecords) {
        ServiceStatus status = new ServiceStatus();
        if (obuInterface != null) {
            status = obuInterface.readCardTransactionRecord(pinCode, maxNumber, transactionRecords);
        }
        return status;
    }

    public void releaseContext() {
        if (obuInterface != null) {
            obuInterface.releaseLocalContext();
        }
    }

    /**
     * Empty or unparseable input is ignored; an unknown method replies with failure code -1. A
     * null method is treated as unknown.
     */
    public void dispatch(String param) {
        if (!TextUtils.isEmpty(param)) {
            BluetoothInfoParamEntity infoParamEntity = JsonUtils.fromJsonOrNull(param, BluetoothInfoParamEntity.class);
            if (infoParamEntity != null) {
                String method = infoParamEntity.getMethod();
                // The method name is first mapped to an index, and the index then picks the
                // handler; -1 remains for any name not listed.
                int switchValue = -1;
                // A switch on a null String throws NullPointerException, which is why null is
                // swapped for "" so that it falls to the default.
                switch (method == null ? "" : method) {
                    case METHOD_GET_CARD_INFO:
                        switchValue = 0;
                        break;
                    case METHOD_GET_MAC1:
                        switchValue = 1;
                        break;
                    case METHOD_WRITE_CARD:
                        switchValue = 2;
                        break;
                    case METHOD_GET_CONSUME_RECORD:
                        switchValue = 3;
                        break;
                }

                switch (switchValue) {
                    case 0:
                        handleGetCardInfo(infoParamEntity);
                        break;
                    case 1:
                        handleGetMac1(infoParamEntity);
                        break;
                    case 2:
                        handleWriteCard(infoParamEntity);
                        break;
                    case 3:
                        handleGetConsumeRecord(infoParamEntity);
                        break;
                    default:
                        // INDEX_ZERO - 1 evaluates to -1.
                        sendCallback(infoParamEntity, new ExternalDeviceCallbackEntity<>(), false, INDEX_ZERO - 1);
                        break;
                }
            }
        }

    }

    /**
     * Replaces any earlier listener; null stops delivery.
     */
    public void setCallback(ExternalDeviceCallbackListener callback) {
        this.callback = callback;
    }
}
