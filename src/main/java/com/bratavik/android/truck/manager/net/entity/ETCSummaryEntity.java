/*
 * ETC totals: overall debt and deposit as longs, read only through the annotated fields because
 * getter and setter detection is off.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ETCSummaryEntity {

    /**总欠款*/
    @JsonProperty("amount")
    private long mTotalDebt;

    /**保证金*/
    @JsonProperty("cautionamount")
    private long mDeposit;

    /**
     * Returns 0 when the amount key is absent, the same as a real zero debt.
     */
    public long getTotalDebt() {
        return mTotalDebt;
    }

    public void setTotalDebt(long totalDebt) {
        this.mTotalDebt = totalDebt;
    }

    public long getDeposit() {
        return mDeposit;
    }

    public void setDeposit(long deposit) {
        this.mDeposit = deposit;
    }

}
