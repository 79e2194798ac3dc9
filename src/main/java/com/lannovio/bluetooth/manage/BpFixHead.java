/*
 * Mutable holder for a header: magic byte, data length, command id, version byte and sequence
 * number.
 */
package com.lannovio.bluetooth.manage;

public class BpFixHead {
    public byte bMagicNumber;
    public int nLength;       //'data' total length
    public int nCmdId;
    public byte bVer;
    public int nSeq;
}
