/*
 * Builds one-command authentication frames, each starting with a code byte from 0xC0 to 0xC7,
 * sends them through BleApi.doAuthenticate and checks the reply. A reply is accepted when byte 4
 * repeats the command code and, for most commands, the little-endian length in bytes 2 and 3
 * matches the expected size. Fields then start at byte 5 and are stored as hex strings in static
 * fields shared by all callers and read back through the getters. Before sending, each command
 * sets the fields it fills to null, so a failed call leaves them null rather than holding older
 * values.
 */
package com.lannovio.bluetooth.manage;

public class AuthApi {
    //鉴权总返回参数
    private static String SN;    //序列号
    private static String Rnd1;  //随机数
    private static String S1;        //签名数据,128字节
    private static String A1;        //随机数,1字节
    private static String E1;        //密钥数据,128字节
    private static String DevCert;   //设备证书
    private static String F2;        //应用认证数据,20字节

    //C0指令
    public static boolean auth_C0() {
        // Cleared first so a failed exchange leaves getRnd1 and getA1 returning null.
        Rnd1 = null;
        A1 = null;
        byte[] siData = null;
        byte[] siBuffer = new byte[1];

        siBuffer[0] = (byte)0xC0;
        int siLen = 1;

        siData = BleApi.doAuthenticate(siLen,siBuffer);
        if(siData == null)
            return false;
        // The reply must hold at least 5 bytes for this index; byte 4 echoes the command code.
        if(siData[4] != (byte)0xC0)
            return false;
        // 小端序的2字节长度
        if((siData[2] & 0xFF | siData[3] << 8 & 0xFF00) != 34)
            return false;

        // The length 34 is the code byte plus 32 Rnd1 bytes at offsets 5 to 36 and one A1 byte at
        // offset 37.
        Rnd1 = MyUtil.binToHex(siData, 5, 32);
        A1 = MyUtil.binToHex(siData, 37, 1);

        MyUtil.writeLog("认证指令1成功！");
        return true;
    }

    //C1指令
    public static boolean auth_C1(byte type, String cert, String pubKey){
        // Only types 0x01, 0x02 and 0x03 are sent.
        if( type != 0x01 && type != 0x02 && type != 0x03)
            return false;
        if(cert == null || pubKey == null)
            return false;
        // Hex strings take two characters per byte: the key must be 64 characters (32 bytes) and
        // the certificate at least 128 characters (64 bytes).
        if(pubKey.length() != 64)
            return false;
        if(cert.length() < 128)
            return false;

        S1 = null;
        E1 = null;
        DevCert = null;

        byte[] siData = null;

        byte[] certBin = MyUtil.hexToBin(cert);
        // Frame is code, type, certificate bytes and 32 key bytes; a 256-character certificate
        // gives 128 bytes and a 162-byte frame.
        byte[] siBuffer = new byte[1+1+certBin.length+32];

        siBuffer[0] = (byte)0xC1;
        siBuffer[1] = type;
        System.arraycopy(certBin, 0, siBuffer, 2, certBin.length);
        System.arraycopy(MyUtil.hexToBin(pubKey), 0, siBuffer, certBin.length+2, 32);

        int siLen = siBuffer.length;

        siData = BleApi.doAuthenticate(siLen, siBuffer);
        if(siData == null)
            return false;
        if(siData[4] != (byte)0xC1)
            return false;
        int dataLen = siData[2] & 0xFF | siData[3] << 8 & 0xFF00;
        // 385 is the code byte plus S1 and E1 at 128 bytes each plus at least 128 certificate
        // bytes; DevCert takes the rest, e.g. length 400 gives 143 bytes from offset 261.
        if(dataLen < (128 * 3 + 1))
            return false;

        S1 = MyUtil.binToHex(siData, 5, 128);
        E1 = MyUtil.binToHex(siData, 5 + 128, 128);
        DevCert = MyUtil.binToHex(siData, 5 + 128 * 2, dataLen - 128 * 2 - 1);

        MyUtil.writeLog("认证指令2成功！");
        return true;
    }

    //C2指令
    public static boolean auth_C2(String data20){
        if(data20 == null)
            return false;
        // 40 hex characters decode to the 20 bytes copied after the code byte.
        if(data20.length() != 40)
            return false;

        F2 = null;

        byte[] siData = null;

        byte[] siBuffer = new byte[1+20];

        siBuffer[0] = (byte)0xC2;
        System.arraycopy(MyUtil.hexToBin(data20), 0, siBuffer, 1, 20);

        int siLen = siBuffer.length;

        siData = BleApi.doAuthenticate(siLen, siBuffer);
        if(siData == null)
            return false;
        if(siData[4] != (byte)0xC2)
            return false;
        // The reply must be exactly the code byte plus 20 bytes of F2.
        if((siData[2] & 0xFF | siData[3] << 8 & 0xFF00) != 1 + 20)
            return false;

        F2 = MyUtil.binToHex(siData, 5, 20);

        MyUtil.writeLog("认证指令3成功！");
        return true;
    }

    //C3指令
    public static boolean auth_C3(byte cardNo, String temKey){
        // Card number must be 0x01, 0x02 or 0x03 and temKey 64 hex characters, which gives 32
        // bytes.
        if( cardNo != 0x01 && cardNo != 0x02 && cardNo != 0x03)
            return false;
        if(temKey == null)
            return false;
        if(temKey.length() != 64)
            return false;

        S1 = null;
        E1 = null;
        SN = null;

        byte[] siData = null;

        byte[] siBuffer = new byte[1+1+32];

        siBuffer[0] = (byte)0xC3;
        siBuffer[1] = cardNo;
        System.arraycopy(MyUtil.hexToBin(temKey), 0, siBuffer, 2, 32);

        int siLen = siBuffer.length;

        siData = BleApi.doAuthenticate(siLen, siBuffer);
        if(siData == null)
            return false;
        if(siData[4] != (byte)0xC3)
            return false;
        // 265 is the code byte, S1 and E1 at 128 bytes each and an 8-byte SN read from offset 261.
        if((siData[2] & 0xFF | siData[3] << 8 & 0xFF00) != 128 * 2 + 8 + 1)
            return false;

        S1 = MyUtil.binToHex(siData, 5, 128);
        E1 = MyUtil.binToHex(siData, 5 + 128, 128);
        SN = MyUtil.binToHex(siData, 5 + 128 * 2, 8);

        MyUtil.writeLog("认证指令4成功！");
        return true;
    }

    //C6指令
    public static boolean auth_C6() {
        // E1, F2 and DevCert keep whatever earlier commands stored; only the four fields this
        // reply fills are cleared.
        Rnd1 = null;
        A1 = null;
        SN = null;
        S1 = null;

        byte[] siData = null;
        byte[] siBuffer = new byte[1];

        siBuffer[0] = (byte)0xC6;
        int siLen = 1;

        siData = BleApi.doAuthenticate(siLen,siBuffer);
        if(siData == null)
            return false;
        if(siData[4] != (byte)0xC6)
            return false;
        // 154 = code byte + SN 8 + Rnd1 16 + S1 128 + A1 1.
        if((siData[2] & 0xFF | siData[3] << 8 & 0xFF00) != 1 + 8 + 16 + 128 + 1)
            return false;

        // Reads up to offset 158, which lies within the 154-byte length checked above.
        SN = MyUtil.binToHex(siData, 5, 8);
        Rnd1 = MyUtil.binToHex(siData, 13, 16);
        S1 = MyUtil.binToHex(siData, 29, 128);
        A1 = MyUtil.binToHex(siData, 157, 1);

        MyUtil.writeLog("认证指令1成功！");
        return true;
    }

    //C7指令
    public static boolean auth_C7(byte[] data1, byte[] data2){

        byte[] siData = null;

        // There is no null check, so a null data1 or data2 throws NullPointerException; the
        // reply's length is not checked and no static field is updated.
        byte[] siBuffer = new byte[1+data1.length+data2.length];

        siBuffer[0] = (byte)0xC7;
        System.arraycopy(data1, 0, siBuffer, 1, data1.length);
        System.arraycopy(data2, 0, siBuffer, 1+data1.length, data2.length);

        int siLen = siBuffer.length;

        siData = BleApi.doAuthenticate(siLen, siBuffer);
        if(siData == null)
            return false;
        if(siData[4] != (byte)0xC7)
            return false;

        MyUtil.writeLog("认证指令2成功！");
        return true;
    }


    //认证总返回信息
    public static String getS1() {
        // Each getter returns the hex string from the last command that filled that field, or null
        // if that command cleared it and then failed.
        return S1;
    }

    public static String getE1() {
        return E1;
    }

    public static String getA1() {
        return A1;
    }

    public static String getF2() {
        return F2;
    }

    public static String getSN() {
        return SN;
    }

    public static String getRnd1() { return Rnd1; }

    public static String getDevCert() {
        return DevCert;
    }
}
