package com.bratavik.android.truck.manager.g7pay.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A bank that quick pay supports, as kept in the "g7pay_bank" table through ORMLite: its name,
 * its code (the server's bank id), its limits and the first letter its name is indexed under.
 */
@DatabaseTable(tableName = "g7pay_bank")
public class Bank implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String COLUMN_CODE = "code";

    public static final String COLUMN_FIRST_LETTER = "firstLetter";

    @DatabaseField(generatedId = true)
    private long id;

    @DatabaseField
    private String bank;

    @DatabaseField(columnName = COLUMN_CODE)
    private String code;

    @DatabaseField
    private long dayLimit;

    @DatabaseField
    private long quickPayLimit;

    @DatabaseField
    private int type;

    @DatabaseField(columnName = COLUMN_FIRST_LETTER)
    private String firstLetter;

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public long getDayLimit() {
        return dayLimit;
    }

    public void setDayLimit(long dayLimit) {
        this.dayLimit = dayLimit;
    }

    public long getQuickPayLimit() {
        return quickPayLimit;
    }

    public void setQuickPayLimit(long quickPayLimit) {
        this.quickPayLimit = quickPayLimit;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }
}
