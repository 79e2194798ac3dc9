/*
 * Values the server supplies for encryption: a public key string, a divisor string and the server
 * time stamp, each bound by its JSON key.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class EncryptionFactorsEntity {
    
    /**用于加密的系统公钥*/
    @JsonProperty("publickey")
    private String mPublicKey;
    
    /**用于加密的系统除数*/
    @JsonProperty("divisor")
    private String mDivisor;
    
    /**当前系统时间戳*/
    @JsonProperty("banktime")
    private long mTimeStamp;
    
    public EncryptionFactorsEntity() {
        
    }

    public void setPublicKey(String publicKey) {
        this.mPublicKey = publicKey;
    }

    public String getPublicKey() {
        return mPublicKey;
    }

    public void setDivisor(String divisor) {
        this.mDivisor = divisor;
    }

    public String getDivisor() {
        return mDivisor;
    }

    /**
     * Stays 0 if banktime is missing, so a caller cannot tell absence from a zero value.
     */
    public long getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.mTimeStamp = timeStamp;
    }
}
