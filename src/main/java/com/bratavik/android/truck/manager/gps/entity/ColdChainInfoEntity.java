/*
 * Describes a refrigerated truck's state from JSON: a cold-chain flag, door and compressor
 * switches, a device type and a list of TemperatureDetail readings.
 */
package com.bratavik.android.truck.manager.gps.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class ColdChainInfoEntity {

    public final static int IS_COLD_CHAIN_NO = 0;

    public final static int IS_COLD_CHAIN_YES = 1;

    public final static int SWITCH_OFF = 0;

    public final static int SWITCH_ON = 1;

    /**
     * 如果为 1，表示是冷链车，如果为 0，表示不是冷链车
     */
    @JsonProperty("isColdChain")
    public int mIsColdChain = IS_COLD_CHAIN_NO;

    /**
     * 车门状态
     */
    @JsonProperty("gate")
    public int mGate = -1;

    /**
     * 压缩机状态
     */
    @JsonProperty("compresser")
    public int mCompressor = -1;

    @JsonProperty("temperature")
    public List<TemperatureDetail> mTemperatureDetails;

    /**
     * 设备类型
     */
    @JsonProperty("deviceType")
    public int mDeviceType;
    
    public int getDeviceType() {
        return mDeviceType;
    }
    
    /**
     * Gives false when isColdChain is missing, since the field starts at 0.
     */
    public boolean isColdChain() {
        return mIsColdChain == IS_COLD_CHAIN_YES;
    }

    /**
     * Door and compressor start at -1, so they count as valid only when the JSON supplied 0 (off)
     * or 1 (on); a missing key leaves them invalid.
     */
    public boolean isCompressorDataValid() {
        return mCompressor == SWITCH_ON || mCompressor == SWITCH_OFF;
    }

    /**
     * Same rule as the compressor: only 0 or 1 is valid.
     */
    public boolean isGateDataValid() {
        return mGate == SWITCH_ON || mGate == SWITCH_OFF;
    }
}
