/*
 * Holds one card transaction record as a Jackson 1.x bean. Getters and setters are kept out of
 * auto-detection, so the JSON names come from the annotated fields, and null fields are left out
 * when it is serialized. TagParseUtils.parseCardRecord fills it from a raw record response.
 */
package com.bratavik.android.truck.manager.cardreader;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TransactionRecord {

    /**
     * parseCardRecord stores the decimal text of a 4-byte big-endian value here, so bytes 00 00 01
     * F4 give "500".
     */
    @JsonProperty("amount")
    private String amount;

    /**
     * Only the String fields can be null and dropped from JSON, and the int fields are always
     * written.
     */
    @JsonProperty("date")
    private String date;

    /**
     * Written to JSON as iCCardTransID. parseCardRecord stores a 2-byte unsigned counter here,
     * from 0 to 65535.
     */
    @JsonProperty("iCCardTransID")
    private int    cardTransId;

    /**
     * Comes from one signed byte, so record bytes above 0x7F arrive as negative values.
     */
    @JsonProperty("operationKind")
    private int    operationKind;

    /**
     * parseCardRecord stores 12 uppercase hex digits from 6 record bytes here.
     */
    @JsonProperty("psamID")
    private String psamId;

    @JsonProperty("recordsIndex")
    private int    recordsIndex;

    @JsonProperty("time")
    private String time;

    public String getDate() {
        return date;
    }

    public String getPsamId() {
        return psamId;
    }

    public int getRecordsIndex() {
        return recordsIndex;
    }

    public String getTime() {
        return time;
    }

    public int getCardTransId() {
        return cardTransId;
    }

    public String getAmount() {
        return amount;
    }

    public int getOperationKind() {
        return operationKind;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setPsamId(String psamId) {
        this.psamId = psamId;
    }

    public void setRecordsIndex(int recordsIndex) {
        this.recordsIndex = recordsIndex;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setCardTransId(int cardTransId) {
        this.cardTransId = cardTransId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setOperationKind(int operationKind) {
        this.operationKind = operationKind;
    }

}
