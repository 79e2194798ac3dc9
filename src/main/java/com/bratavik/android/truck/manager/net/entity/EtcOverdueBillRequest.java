/*
 * Collects the filters for an overdue-bill query through a fluent Builder and turns them into a
 * string map of request parameters. Each Builder setter returns the Builder so calls can chain.
 * build wraps the Builder, and genRequestParams reads its five values.
 */
package com.bratavik.android.truck.manager.net.entity;

import java.util.HashMap;

public final class EtcOverdueBillRequest {

    private static final String DATE = "date";
    /**
     * Key under which the builder's bill code is sent.
     */
    private static final String DATEIN = "datein";
    private static final String FROMDATE = "fromdate";
    private static final String STATUS = "status";
    private static final String TYPE = "type";
    /**
     * The Builder itself is kept, not a copy of its values, so setters called after build still
     * change what genRequestParams returns.
     */
    private Builder mBuilder;

    public HashMap<String, String> genRequestParams() {

        // All five keys are always put, even for unset values, which map to null because HashMap
        // accepts null values. For example, setBillCode("A1") alone gives "datein" mapped to "A1"
        // plus four keys mapped to null.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(DATE, mBuilder.getDate());
        params.put(DATEIN, mBuilder.getBillCode());
        params.put(FROMDATE, mBuilder.getFromDate());
        params.put(TYPE, mBuilder.getType());
        params.put(STATUS, mBuilder.getStatus());
        return params;
    }

    private EtcOverdueBillRequest(Builder builder) {

        mBuilder = builder;
    }

    public static class Builder {

        private String mBillCode;
        private String mDate;
        private String mFromDate;
        private String mStatus;
        private String mType;

        public EtcOverdueBillRequest build() {

            return new EtcOverdueBillRequest(this);
        }

        public String getBillCode() {

            return mBillCode;
        }

        public String getDate() {

            return mDate;
        }

        public String getFromDate() {

            return mFromDate;
        }

        public String getStatus() {

            return mStatus;
        }

        public String getType() {

            return mType;
        }

        public Builder setBillCode(String billCode) {

            mBillCode = billCode;
            return this;
        }

        public Builder setBillStatus(String status) {

            mStatus = status;
            return this;
        }

        public Builder setBillType(String type) {

            mType = type;
            return this;
        }

        public Builder setDate(String date) {

            mDate = date;
            return this;
        }

        public Builder setFromDate(String fromDate) {

            mFromDate = fromDate;
            return this;
        }
    }
}
