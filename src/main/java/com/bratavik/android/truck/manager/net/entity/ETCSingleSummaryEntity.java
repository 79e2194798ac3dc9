/*
 * Per-vehicle ETC summary: plate number, the bound bank card number and the expenses in cents,
 * offered both raw and formatted.
 */
package com.bratavik.android.truck.manager.net.entity;

import com.bratavik.android.truck.manager.utils.AppUtils;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ETCSingleSummaryEntity {
    
    /**车牌号*/
    @JsonProperty("carnum")
    private String mCarNum;
    
    /**绑定ETC 的微众银行卡号*/
    @JsonProperty("cardno")
    private String mBindBankCardNum;
    
    /**车费单位分，需要转成元显示*/
    @JsonProperty("amount")
    private long mExpenses;

    public String getCarNum() {
        return mCarNum;
    }

    public void setCarNum(String carNum) {
        this.mCarNum = carNum;
    }

    public String getBindBankCardNum() {
        return mBindBankCardNum;
    }

    public void setBindBankCardNum(String bindBankCardNum) {
        this.mBindBankCardNum = bindBankCardNum;
    }

    /**
     * Raw value in cents as received.
     */
    public long getExpenses() {
        return mExpenses;
    }
    
    /**
     * Same value passed through AppUtils.formatAmount for display; a missing amount key leaves 0
     * to format.
     */
    public String getExpensesString() {
        return AppUtils.formatAmount(mExpenses);
    }

    public void setExpenses(long expenses) {
        this.mExpenses = expenses;
    }
}
