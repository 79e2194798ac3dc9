/*
 * Defines the one-byte status codes exchanged with the device, plus a packet size limit, and maps
 * each status byte to a Chinese message for display. Callers pass a status byte they received to
 * GetErrInfo and get back that code's message, or a generic fallback text for any value not
 * listed.
 */
package com.lannovio.bluetooth.manage;

public class StatusList
{
    public static final byte STATUS_OK = (byte)0;                            // 正常
    public static final byte STATUS_FAIL = (byte)1;                            // 操作失败
    public static final byte STATUS_TIMEOUT = (byte)2;                        // 操作超时
    public static final byte STATUS_SAFEERR = (byte)3;                        // 安全条件验证不通过
    public static final byte STATUS_CMDERR = (byte)4;                        // 命令错误,不可识别
    public static final byte STATUS_CMDLEN = (byte)5;                        // 请求包长度错误
    public static final byte STATUS_RECVERR  = (byte)6;                       // 数据接收错误
    public static final byte STATUS_BAKLEN = (byte)7;                         // 回应包长度错误
    public static final byte STATUS_NOTAGE = (byte)8;                            // 未找到目标
    public static final byte STATUS_WROTAGE = (byte)9;                            // 目标错误
    public static final byte STATUS_CHECKSUM = (byte)16;                         // 包校验错误
    public static final byte STATUS_NOREQ = (byte)18;                            // 未收到目标OBU的请求包
    public static final byte STATUS_DES = (byte)19;                            // DES计算错误
    public static final byte STATUS_MAC = (byte)20;                            // MAC错误
    public static final byte STATUS_COSERR = (byte)21;                        // COS指令返回状态错误
    /**
     * The cast wraps 128 to -128, because Java bytes are signed, so a status byte of 0x80 read
     * from a packet compares equal to this constant.
     */
    public static final byte STATUS_LOWPWR = (byte)128;                        // 电量低
    public static final byte STATUS_INPLACE = (byte)64;                        // 卡片未到位
    /**
     * 0x11 is 17, which sits between STATUS_CHECKSUM (16) and STATUS_NOREQ (18). Every code must
     * stay distinct, or the switch in GetErrInfo will not compile.
     */
    public static final byte STATUS_CONNECT = (byte)0x11;                    // 设备未连接


    /**
     * Declared as an int because 512 does not fit in a byte, unlike the status codes above.
     */
    public static final int PACKET_MAXLEN = 512;                // 数据包最大长度

    // 根据错误码获取具体的错误内容
    public static String GetErrInfo(byte status)
    {
        // Left unassigned on purpose: every branch below, including default, assigns it, so the
        // compiler's definite-assignment check proves the method never returns null.
        String errInfo;

        // Switching on a byte works because each label is a compile-time constant byte. The order
        // of the cases has no effect on the result.
        switch(status)
        {
            case StatusList.STATUS_OK:
                errInfo = "操作成功";
                break;
            case StatusList.STATUS_FAIL:
                errInfo = "操作失败";
                break;
            case StatusList.STATUS_TIMEOUT:
                errInfo = "操作超时";
                break;
            case StatusList.STATUS_SAFEERR:
                errInfo = "安全条件不满足";
                break;
            case StatusList.STATUS_CMDERR:
                errInfo = "命令错误";
                break;
            case StatusList.STATUS_CMDLEN:
                errInfo = "请求包长度错误";
                break;
            case StatusList.STATUS_RECVERR:
                errInfo = "数据接收错误";
                break;
            case StatusList.STATUS_BAKLEN:
                errInfo = "回应包长度错误";
                break;
            case StatusList.STATUS_NOTAGE:
                errInfo = "未找到目标";
                break;
            case StatusList.STATUS_WROTAGE:
                errInfo = "目标错误";
                break;
            case StatusList.STATUS_CHECKSUM:
                errInfo = "包校验错误";
                break;
            case StatusList.STATUS_NOREQ:
                errInfo = "未收到OBU请求包";
                break;
            case StatusList.STATUS_LOWPWR:
                errInfo = "电量低";
                break;
            case StatusList.STATUS_INPLACE:
                errInfo = "卡片未到位";
                break;
            case StatusList.STATUS_CONNECT:
                errInfo = "设备未连接";
                break;
            case StatusList.STATUS_DES:
                errInfo = "DES计算错误";
                break;
            case StatusList.STATUS_MAC:
                errInfo = "MAC错误";
                break;
            case StatusList.STATUS_COSERR:
                errInfo = "COS指令返回状态错误";
                break;
            // Codes with no case fall here. For example, 10 through 15, or any other unlisted
            // byte, all return the same generic text.
            default:
                errInfo = "其他错误";
                break;
        }

        return errInfo;
    }
}
