/*
 * Provides one static front end for a Bluetooth on-board unit, its secure module (ESAM), the
 * contact card and contactless cards, choosing a protocol class from mAreaFlag on nearly every
 * call. Multi-APDU traffic for non-zero modes is packed by composeTLV into a 0x80 frame, sent
 * through GzProtocol, GdProtocol or JxProtocol, and unpacked from the 0x81 reply by decomposeTLV
 * back into the same String array. judgeResp then reads the status words into the shared
 * mSWStatus. Card reads, record parsing, load and purchase flows with DES session keys, and
 * resumable firmware updates are built on those calls. Set mAreaFlag before any call, and read
 * getSwStatus right after a failure, because the next command overwrites it.
 */
package com.lannovio.bluetooth.manage;

import android.bluetooth.BluetoothGatt;
import android.util.Log;

import com.android.recharge.DES;

import etc.obu.data.CardConsumeRecord;
import etc.obu.data.CardOwner;
import etc.obu.data.CardTransactionRecord;
import etc.obu.data.ReturnStatus;
import etc.obu.util.AnalyzeHexFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BleApi {
    /**
     * Last status word seen, as an int such as 0x9000. It is reset to 1 before each command, so 1
     * means that no status word was read. Every command path shares it.
     */
    private static int mSWStatus;
    /**
     * Receives each parsed status word under the code 65545, so callers can read the last card
     * status from outside this class.
     */
    public static ReturnStatus gRetStatus = new ReturnStatus();

    /**
     * Checksum of the last image given to UpdateBin. A later call with the same checksum resumes
     * from mUpdateSegmentNo instead of segment 0.
     */
    public static int mUpdateCheckSum = 0;
    /**
     * Index of the next firmware segment to send. It advances only after both doUpdate2 and
     * doUpdate3 succeed for a segment, so a failed transfer resumes at the failed segment.
     */
    public static int mUpdateSegmentNo = 0;

    /**
     * Protocol selector: 0 routes to TyProtocol, 1 and 3 to GzProtocol, and 2 to GdProtocol. Any
     * other value mostly falls through to JxProtocol, although many methods simply return a
     * failure value for it.
     */
    public static byte mAreaFlag = 2;
    private static boolean isReadSuccess = false;

    /**
     * Modes 0, 1 and 3 hand the GATT handle to their own protocol class. Mode 2 and any other mode
     * share ProtoBufProtocol for the handle and only clear the busy flag of GdProtocol or
     * JxProtocol, so a send left pending on an old connection does not block the new one.
     */
    public static void setHandle(BluetoothGatt handle) {
        if (mAreaFlag == 0)
            TyProtocol.setHandle(handle);
        else if (mAreaFlag == 1 || mAreaFlag == 3)
            GzProtocol.setHandle(handle);
        else if (mAreaFlag == 2) {
            ProtoBufProtocol.setHandle(handle);
            GdProtocol.clearBusyFlag();
        } else {
            ProtoBufProtocol.setHandle(handle);
            JxProtocol.clearBusyFlag();
        }
    }

    /**
     * Passes the write-completed notice to the class that owns the link; every mode other than 0,
     * 1 and 3 goes to ProtoBufProtocol, the same class that setHandle gives the handle to.
     */
    public static void SendDataSuccess() {
        if (mAreaFlag == 0)
            TyProtocol.SendDataSuccess();
        else if (mAreaFlag == 1 || mAreaFlag == 3)
            GzProtocol.SendDataSuccess();
        else
            ProtoBufProtocol.SendDataSuccess();
    }

    /**
     * Only mode 2 can switch the link off here; every other mode returns false without sending
     * anything.
     */
    public static boolean bluetoothDisconnect() {
        if (mAreaFlag == 2)
            return GdProtocol.bluetoothOff();
        else
            return false;
    }

    public static boolean openLog(byte key) {
        if (mAreaFlag == 2)
            return GdProtocol.openLog(key);
        else
            return false;
    }

    /**
     * Feeds received bytes into the active protocol: the whole array goes to the ring buffer of
     * TyProtocol or GzProtocol, and ProtoBufProtocol parses it for every other mode. The return
     * value comes from that class.
     */
    public static int ringWrite(byte[] buffer) {
        if (mAreaFlag == 0)
            return TyProtocol.ringWrite(buffer, 0, buffer.length);
        else if (mAreaFlag == 1 || mAreaFlag == 3)
            return GzProtocol.ringWrite(buffer, 0, buffer.length);
        else
            return ProtoBufProtocol.recvProtoProcess(buffer);
    }

    /**
     * Returns -1 for modes other than 0 to 3, without sending anything.
     */
    public static int doTestCommand(byte[] buffer) {
        if (mAreaFlag == 0)
            return TyProtocol.doTestCommand(buffer);
        else if (mAreaFlag == 1 || mAreaFlag == 3)
            return GzProtocol.doTestCommand(buffer);
        else if (mAreaFlag == 2)
            return GdProtocol.doTestCommand(buffer);
        else
            return -1;
    }

    /**
     * Sends one raw ESAM command and returns the reply as hex, or null. Modes other than 0 to 3
     * leave szResponse null.
     */
    public static String doEsamCommand(boolean flag, byte[] buffer) {
        String szResponse;
        byte[] szApduData = new byte[384];

        szResponse = null;
        // A null or empty buffer returns null before any protocol is touched.
        if ((buffer == null) || (buffer.length == 0))
            return szResponse;
        if (mAreaFlag == 0) {
            // In mode 0 the reply is written into the local 384-byte buffer, and only the nLen
            // bytes reported back are hex-encoded. A result of zero or less means failure, so it
            // returns null. doIccCommand uses 0x13 where this uses 0x12.
            int nLen = TyProtocol.doCommand(flag, (byte) 0x12, buffer, buffer.length, szApduData);
            if (nLen <= 0)
                return null;
            szResponse = MyUtil.binToHex(szApduData, 0, nLen);
        } else if (mAreaFlag == 1 || mAreaFlag == 3) {
            szResponse = GzProtocol.doEsamCommand(flag, buffer);
        } else if (mAreaFlag == 2) {
            szResponse = GdProtocol.doEsamCommand(flag, buffer);
        }

        return szResponse;
    }

    /**
     * Same flow as doEsamCommand, but aimed at the contact card, with channel byte 0x13 in mode 0.
     */
    public static String doIccCommand(boolean flag, byte[] buffer) {
        String szResponse;
        byte[] szApduData = new byte[384];

        szResponse = null;
        if ((buffer == null) || (buffer.length == 0))
            return szResponse;
        if (mAreaFlag == 0) {
            int nLen = TyProtocol.doCommand(flag, (byte) 0x13, buffer, buffer.length, szApduData);
            if (nLen <= 0)
                return null;
            szResponse = MyUtil.binToHex(szApduData, 0, nLen);
        } else if (mAreaFlag == 1 || mAreaFlag == 3) {
            szResponse = GzProtocol.doIccCommand(flag, buffer);
        } else if (mAreaFlag == 2)
            szResponse = GdProtocol.doIccCommand(flag, buffer);

        return szResponse;
    }

    /**
     * Mode 0 and modes above 3 return null, because only GzProtocol and GdProtocol are asked.
     */
    public static byte[] doAuthenticate(int mode, byte[] buffer) {
        byte[] szResponse = null;

        if (mAreaFlag == 0) {

        } else if (mAreaFlag == 1 || mAreaFlag == 3) {
            szResponse = GzProtocol.doAuthenticate(mode, buffer);
        } else if (mAreaFlag == 2) {
            szResponse = GdProtocol.doAuthenticate(mode, buffer);
        }

        return szResponse;
    }

    /**
     * Mode 0 resets through cardControl(2, 0), while ESAM reset uses cardControl(2, 1). Success
     * means only that a non-null reply came back.
     */
    public static boolean IccReset() {
        if (mAreaFlag == 0)
            return TyProtocol.cardControl((byte) 2, (byte) 0) != null;
        else if (mAreaFlag == 1 || mAreaFlag == 3)
            return GzProtocol.doIccReset() != null;
        else if (mAreaFlag == 2)
            return GdProtocol.doIccReset() != null;
        else
            return JxProtocol.doModuleReset((byte) 0) != null;
    }

    /**
     * 复位ESAM，返回值：1 - 应答中含"5053504B49"，2 - 应答中含"6376706B69"，0 - 其他，-1 - 失败
     */
    public static int EsamReset() {
        // Mode 0 returns 0 on a good reset without looking at the reply, so it can never report 1
        // or 2. Modes above 3 leave szResponse null and return -1.
        byte[] szResponse = null;

        if (mAreaFlag == 0) {
            if (TyProtocol.cardControl((byte) 2, (byte) 1) == null)
                return -1;
            return 0;
        } else if (mAreaFlag == 1 || mAreaFlag == 3) {
            szResponse = GzProtocol.doEsamReset();
        } else if (mAreaFlag == 2) {
            szResponse = GdProtocol.doEsamReset();
        }

        if (szResponse == null)
            return -1;

        // The reply payload starts at byte 3 and is byte 2 bytes long. The low nibble of byte 4
        // counts the trailing bytes to inspect. Example: byte 2 = 0x10 and byte 4 = 0x3A give
        // histLen 10, so bytes 9 to 18 are hex-encoded and searched.
        int histLen = szResponse[4] & 0x0F;
        String szHist = MyUtil.binToHex(szResponse, 3 + (szResponse[2] & 0xFF) - histLen, histLen);
        MyUtil.writeLog(szHist);
        if (szHist.indexOf("5053504B49") >= 0)
            return 1;
        if (szHist.indexOf("6376706B69") >= 0)
            return 2;

        return 0;
    }

    /**
     * Returns 1 when the ESAM reset fails. Otherwise it selects 3F00 through samCommand and
     * returns the status word (or 1 with no reply) on failure, or 0 on success.
     */
    public static int seTest() {
        if (mAreaFlag == 0) {
            if (TyProtocol.cardControl((byte) 2, (byte) 1) == null)
                return 1;
        } else if (mAreaFlag == 1 || mAreaFlag == 3) {
            if (GzProtocol.doEsamReset() == null)
                return 1;
        } else if (mAreaFlag == 2) {
            if (GdProtocol.doEsamReset() == null)
                return 1;
        } else {
            if (JxProtocol.doModuleReset((byte) 1) == null)
                return 1;
        }

        if (samCommand("00A40000023F00") == null)
            return mSWStatus;

        return 0;
    }

    /**
     * Mode 0 always returns false; other modes report whether the module reset got any reply.
     */
    public static boolean ModuleReset(byte groupno) {
        boolean bRet = false;

        if (mAreaFlag == 0) {

        } else if (mAreaFlag == 1 || mAreaFlag == 3) {
            if (GzProtocol.doModuleReset(groupno) != null)
                bRet = true;
        } else if (mAreaFlag == 2) {
            if (GdProtocol.doModuleReset(groupno) != null)
                bRet = true;
        } else {
            if (JxProtocol.doModuleReset(groupno) != null)
                bRet = true;
        }

        return bRet;
    }

    /**
     * A groupno of 0 resets the contact card; any other value resets the ESAM. Modes 0 and above 3
     * return null. On success the reply's payload is returned as hex: byte 2 bytes, starting at
     * offset 3.
     */
    public static String ModuleResetWithResp(byte groupno) {
        byte[] szResponse = null;

        if (mAreaFlag == 0)
            return null;

        if (groupno == 0) {
            if (mAreaFlag == 1 || mAreaFlag == 3) {
                szResponse = GzProtocol.doIccReset();
            } else if (mAreaFlag == 2) {
                szResponse = GdProtocol.doIccReset();
            }
        } else {
            if (mAreaFlag == 1 || mAreaFlag == 3) {
                szResponse = GzProtocol.doEsamReset();
            } else if (mAreaFlag == 2) {
                szResponse = GdProtocol.doEsamReset();
            }
        }

        if (szResponse == null)
            return null;

        return MyUtil.binToHex(szResponse, 3, szResponse[2] & 0xFF);
    }

    public static boolean PiccReset(CpuCardInfo card) {
        boolean bRet = false;
        byte[] szResponse = null;

        // Clears the card record first, so on failure the caller still sees the fields as set by
        // init.
        card.init();
        if (mAreaFlag == 0) {

        } else if (mAreaFlag == 1 || mAreaFlag == 3) {
            szResponse = GzProtocol.doPiccReset();
        } else if (mAreaFlag == 2) {
            szResponse = GdProtocol.doPiccReset();
        }

        if (szResponse != null) {
            // Bits 0x24 of byte 6 decide the card kind. 0x28 masks to 0x20, so it is a CPU card.
            // 0x08 masks to 0, and bit 0x04 is clear, so it is not a CPU card. 0x24 matches
            // neither case, so it returns true with CpuCard and Uid left as init set them.
            if ((szResponse[6] & 0x24) == ((byte) 0x20)) {
                card.CpuCard = true;
                // Byte 7 holds the UID length, and the UID itself starts at byte 8.
                card.Uid = MyUtil.binToHex(szResponse, 8, szResponse[7]);
            } else if ((szResponse[6] & 0x04) == ((byte) 0x00)) {
                card.CpuCard = false;
                card.Uid = MyUtil.binToHex(szResponse, 8, szResponse[7]);
            }
            bRet = true;
        }

        return bRet;
    }

    /**
     * Returns -1 for mode 0 and for modes above 3; otherwise it returns the protocol's own code.
     */
    public static int checkCpuCard() {
        int nRet = -1;

        if (mAreaFlag == 0) {
            return -1;
        } else if (mAreaFlag == 1 || mAreaFlag == 3) {
            nRet = GzProtocol.checkCpuCard();
        } else if (mAreaFlag == 2) {
            nRet = GdProtocol.checkCpuCard();
        }

        return nRet;
    }

    /**
     * Returns 1 if the reset fails, the status word (or 1) if a command fails, and 0 when card has
     * been filled. proCommand strips nothing, so each reply still ends in its four-digit status
     * word.
     */
    public static int ReadCpuCard(CpuCardInfo card) {
        if (!IccReset())
            return 1;

        if (proCommand("00A40000021001") == null)
            return mSWStatus;

        // Reads 0x2B = 43 bytes, so the reply is 86 hex digits plus 4 for the status word. Byte
        // offsets n map to hex offsets 2n, so CardID is bytes 10 to 19 and UserType is byte 40.
        String szResponse = proCommand("00B095002B");
        if (szResponse == null)
            return mSWStatus;

        byte[] tmp = MyUtil.hexToBin(szResponse);
        card.Provider = MyUtil.byteToString(tmp, 0, 8);
        card.LicencePlateNumber = MyUtil.byteToString(tmp, 28, 12);
        card.CardType = szResponse.substring(16, 18);
        card.CardVersion = szResponse.substring(18, 20);
        card.CardID = szResponse.substring(20, 40);
        card.SignedDate = szResponse.substring(40, 48);
        card.ExpiredDate = szResponse.substring(48, 56);
        card.UserType = szResponse.substring(80, 82);
        // Bit 0x40 of byte 9, the version byte, selects the layout. With the bit set, bytes 41 and
        // 42 are plate colour and vehicle model. Without it, byte 42 is the plate colour and the
        // model is forced to "00".
        if ((tmp[9] & 0x40) == 0x40) {
            card.PlateColor = szResponse.substring(82, 84);
            card.VehicleModel = szResponse.substring(84, 86);
        } else {
            card.PlateColor = szResponse.substring(84, 86);
            card.VehicleModel = "00";
        }

        String szBalance = proCommand("805C000204");
        if (szBalance == null)
            return mSWStatus;

        // The balance reply is four value bytes followed by the status word; only the first four
        // bytes are converted, so the status word does not enter the amount.
        card.Money = MyUtil.bigBytesToInt(MyUtil.hexToBin(szBalance), 4);
        card.Balance = "" + card.Money;
        card.CpuCard = true;

        return 0;
    }

    /**
     * 组TLV帧：0x80 + 总长度 + 每条指令（序号 + 长度 + 数据）
     */
    public static byte[] composeTLV(int cmdNum, String[] commands) {
        // Length fields use 1 byte up to 128, 0x81 plus 1 byte for 129 to 255, and 0x82 plus 2
        // bytes from 256. maxL limits the whole frame to 384 bytes, and the method returns null
        // when that is exceeded.
        int i, len = 0, totalLen, maxL = 384;
        int[] szApduLen = new int[cmdNum];
        byte szTemp[] = null, szTLV[] = null;

        for (i = 0; i < cmdNum; i++) {
            // Each command is hex, so its byte length is half its character count. Each entry
            // costs a sequence byte, a length field and the data. Example: "00A40000021001" (7
            // bytes) and "805C000204" (5 bytes) give len = 9 + 7 = 16, so totalLen = 18.
            szApduLen[i] = commands[i].length() >> 1;
            if (szApduLen[i] > 128) {
                if (szApduLen[i] >= 256)
                    len += (szApduLen[i] + 4);
                else
                    len += (szApduLen[i] + 3);
            } else
                len += (szApduLen[i] + 2);
        }
        // The outer header adds the 0x80 tag plus a length field sized by the same rule. Example:
        // len 200 needs 0x81 C8, so totalLen = 203.
        if (len > 128) {
            if (len >= 256)
                totalLen = len + 4;
            else
                totalLen = len + 3;
        } else
            totalLen = len + 2;
        if (totalLen > maxL)
            return null;

        szTLV = new byte[totalLen];
        szTLV[0] = (byte) 0x80;
        // changeLen cannot return null here, because totalLen has already been limited to 384,
        // which also bounds len.
        szTemp = changeLen(len);
        System.arraycopy(szTemp, 0, szTLV, 1, szTemp.length);
        len = 1 + szTemp.length;
        for (i = 0; i < cmdNum; i++) {
            // Sequence numbers start at 1. decomposeTLV skips them on the way back and relies only
            // on order.
            szTLV[len++] = (byte) (i + 1);
            byte[] buffer = changeLen(szApduLen[i]);
            System.arraycopy(buffer, 0, szTLV, len, buffer.length);
            len += buffer.length;

            byte[] tmp = MyUtil.hexToBin(commands[i]);
            System.arraycopy(tmp, 0, szTLV, len, tmp.length);
            len += tmp.length;
        }

        return szTLV;
    }

    /**
     * Writes each answer into response[i] in command order and returns true for any frame with the
     * 0x81 tag. Answers missing from a short frame stay null, and judgeResp turns those into
     * status 1.
     */
    public static boolean decomposeTLV(String command, int cmdNum, String[] response) {
        int i, j, equalPos;
        int[] apduLen = new int[cmdNum];
        byte[] szApduData;

        // cmdNum 0 or a null reply is a failure, and the array is left untouched.
        if ((cmdNum == 0) || (command == null))
            return false;

        szApduData = MyUtil.hexToBin(command);

        if (szApduData[0] != (byte) 0x81) {
            return false;
        }
        // equalPos 指向第一条应答的序号字节
        equalPos = 2;
        // equalPos is set past the tag and the outer length field: 2 for a single length byte, 3
        // for 0x81, and 4 for 0x82.
        if ((szApduData[1] & 0xFF) > 128) {
            if ((szApduData[1] & 0xFF) != 129)
                equalPos++;
            equalPos++;
        }

        // Every slot is cleared first, so a reply with fewer entries cannot leave stale command
        // text that looks like an answer.
        for (i = 0; i < cmdNum; i++)
            response[i] = null;

        for (i = 0; i < cmdNum; i++) {
            j = equalPos + 1;
            apduLen[i] = szApduData[j] & 0x00FF;
            // The inner length uses the same coding. Example reply 81 08 01 02 90 00 02 02 6A 82
            // gives response[0] = "9000" and response[1] = "6A82". After the second entry,
            // equalPos reaches 10, the frame length, and the loop stops.
            if (apduLen[i] <= 128)
                j++;
            else if (apduLen[i] == 129) {
                apduLen[i] = szApduData[j + 1] & 0x00FF;
                j += 2;
            } else {
                apduLen[i] = ((szApduData[j + 1] << 8) & 0x0000FF00);
                apduLen[i] |= (szApduData[j + 2] & 0x000000FF);
                j += 3;
            }

            response[i] = MyUtil.binToHex(szApduData, j, apduLen[i]);
            equalPos = j + apduLen[i];
            if (equalPos >= szApduData.length)
                break;
        }

        return true;
    }

    /**
     * Returns -1 when the frame cannot be built (more than 384 bytes) and -2 when no reply comes
     * or it lacks the 0x81 tag, and 0 otherwise. On 0, commands holds the answers in place of the
     * commands. Status words are not checked here.
     */
    public static int cosCommand(boolean isEsam, int cmdNum, String[] commands) {
        byte[] szSendData;
        String szResponse;

        mSWStatus = 1;
        szSendData = composeTLV(cmdNum, commands);
        if (szSendData == null)
            return -1;
        // Mode 0 also falls to the JxProtocol branch, because proCommand and samCommand send
        // mode-0 traffic through TyProtocol and do not reach here.
        if (mAreaFlag == 1 || mAreaFlag == 3) {
            if (isEsam)
                szResponse = GzProtocol.doEsamCommand(false, szSendData);
            else
                szResponse = GzProtocol.doIccCommand(false, szSendData);
        } else if (mAreaFlag == 2) {
            if (isEsam)
                szResponse = GdProtocol.doEsamCommand(false, szSendData);
            else
                szResponse = GdProtocol.doIccCommand(false, szSendData);
        } else {
            if (isEsam)
                szResponse = JxProtocol.doCosCommand((byte) 1, false, szSendData);
            else
                szResponse = JxProtocol.doCosCommand((byte) 0, false, szSendData);
        }

        if (szResponse == null)
            return -2;
        if (decomposeTLV(szResponse, cmdNum, commands) != true)
            return -2;

        return 0;
    }

    /**
     * Same framing as the boolean variant, but the caller picks the target with cardSelect; the
     * JxProtocol branch uses 0 for the card and 1 for the ESAM.
     */
    public static int cosCommand(byte cardSelect, int cmdNum, String[] commands) {
        int ret = 0;
        byte[] szSendData;
        String szResponse;

        mSWStatus = 1;
        szSendData = composeTLV(cmdNum, commands);
        if (szSendData == null)
            return -1;
        if (mAreaFlag == 1 || mAreaFlag == 3) {
            szResponse = GzProtocol.doCosCommand(cardSelect, false, szSendData);
        } else if (mAreaFlag == 2) {
            szResponse = GdProtocol.doCosCommand(cardSelect, false, szSendData);
        } else {
            szResponse = JxProtocol.doCosCommand(cardSelect, false, szSendData);
        }

        if (szResponse == null)
            return -2;
        if (decomposeTLV(szResponse, cmdNum, commands) != true)
            return -2;

        return ret;
    }

    /**
     * Single-command form that also demands status 0x9000, returning the answer with its status
     * word still on the end, or null.
     */
    public static String cosCommand(byte cardSelect, String command) {
        String[] commands = {command};

        if (cosCommand(cardSelect, 1, commands) != 0)
            return null;
        if (judgeResp(1, commands) != 0x9000)
            return null;

        return commands[0];
    }

    /**
     * Checks the answers in order and stops at the first one whose last four hex digits are not
     * 9000, returning that value. It returns 0x9000 only if all of them pass, and with cmdNum 0 it
     * returns mSWStatus unchanged.
     */
    public static int judgeResp(int cmdNum, String[] responses) {
        for (int i = 0; i < cmdNum; i++) {
            mSWStatus = 1;
            if (responses[i] == null)
                return 1;
            int len = responses[i].length();
            // An answer shorter than four hex digits has no status word, so the method returns 1.
            if (len < 4)
                return mSWStatus;
            byte[] sw = MyUtil.hexToBin(responses[i].substring(len - 4, len));
            // Example: an answer ending in "6A82" yields 0x6A82. The masks keep the sign of the
            // first byte from spreading into the high bits.
            mSWStatus = ((sw[0] << 8) & 0xFF00) | (sw[1] & 0xFF);
            gRetStatus.setStatus(65545, mSWStatus & 0xFFFF);
            if (mSWStatus != 0x9000)
                return mSWStatus;
        }

        return mSWStatus;
    }

    public static int getSwStatus() {
        return mSWStatus;
    }

    /**
     * Mode 0 talks to TyProtocol directly; every other mode wraps the command in a one-entry TLV
     * frame through cosCommand. Both return the full reply including status word, or null unless
     * it is 9000.
     */
    public static String proCommand(String command) {
        if (mAreaFlag == 0)
            return Ty_proCommand(command);
        else
            return Gd_proCommand(command);
    }

    public static String samCommand(String command) {
        if (mAreaFlag == 0)
            return Ty_samCommand(command);
        else
            return Gd_samCommand(command);
    }

    /**
     * A null reply returns null with mSWStatus still 1. A reply under four digits also returns
     * null, but without setting a status word.
     */
    public static String Ty_proCommand(String command) {
        mSWStatus = 1;
        String szResponse = TyProtocol.proCommand(command);
        if (szResponse != null) {
            int len = szResponse.length();
            if (len < 4)
                return null;
            byte[] sw = MyUtil.hexToBin(szResponse.substring(len - 4, len));
            mSWStatus = ((sw[0] << 8) & 0xFF00) | (sw[1] & 0xFF);
            gRetStatus.setStatus(65545, mSWStatus & 0xFFFF);
            if (mSWStatus != 0x9000)
                return null;
        }

        return szResponse;
    }

    public static String Ty_samCommand(String command) {
        mSWStatus = 1;
        String szResponse = TyProtocol.samCommand(command);
        if (szResponse != null) {
            int len = szResponse.length();
            if (len < 4)
                return null;
            byte[] sw = MyUtil.hexToBin(szResponse.substring(len - 4, len));
            mSWStatus = ((sw[0] << 8) & 0xFF00) | (sw[1] & 0xFF);
            gRetStatus.setStatus(65545, mSWStatus & 0xFFFF);
            if (mSWStatus != 0x9000)
                return null;
        }

        return szResponse;
    }

    /**
     * Used for every mode except 0, including GzProtocol and JxProtocol modes, despite its name.
     */
    public static String Gd_proCommand(String command) {
        String[] commands = {command};

        if (cosCommand(false, 1, commands) != 0)
            return null;
        if (judgeResp(1, commands) != 0x9000)
            return null;

        return commands[0];
    }

    public static String Gd_samCommand(String command) {
        String[] commands = {command};

        if (cosCommand(true, 1, commands) != 0)
            return null;
        if (judgeResp(1, commands) != 0x9000)
            return null;

        return commands[0];
    }

    /**
     * Unlike proCommand, returns the reply whatever its status word, so callers must check the
     * last four digits themselves.
     */
    public static String proCommand1(String command) {
        String szResponse;

        if (mAreaFlag == 0) {
            szResponse = TyProtocol.proCommand(command);
        } else {
            String[] commands = {command};
            if (cosCommand(false, 1, commands) != 0)
                return null;
            szResponse = commands[0];
        }

        return szResponse;
    }

    public static String samCommand1(String command) {
        String szResponse;

        if (mAreaFlag == 0) {
            szResponse = TyProtocol.samCommand(command);
        } else {
            String[] commands = {command};
            if (cosCommand(true, 1, commands) != 0)
                return null;
            szResponse = commands[0];
        }

        return szResponse;
    }

    /**
     * Mode 0 and modes above 3 return false.
     */
    public static boolean flashLight(byte flag, byte cycle, int time) {
        boolean bRet = false;

        if (mAreaFlag == 0) {
            return false;
        } else if (mAreaFlag == 1 || mAreaFlag == 3) {
            return GzProtocol.obu_flashLight(flag, cycle, time);
        } else if (mAreaFlag == 2) {
            bRet = GdProtocol.obu_flashLight(flag, cycle, time);
        }

        return bRet;
    }

    /**
     * Returns -1 for mode 0 and modes above 3.
     */
    public static int getObuLightStatus(byte ptID) {
        int nRet = -1;

        if (mAreaFlag == 0) {
            return -1;
        } else if (mAreaFlag == 1 || mAreaFlag == 3) {
            return GzProtocol.obu_getObuLightStatus(ptID);
        } else if (mAreaFlag == 2) {
            nRet = GdProtocol.obu_getObuLightStatus(ptID);
        }

        return nRet;
    }

    public static String getObuSysInfo() {
        String pVersion = null;

        if (mAreaFlag == 0) {
            return null;
        } else if (mAreaFlag == 1 || mAreaFlag == 3) {
            return GzProtocol.obu_getObuSysInfo();
        } else if (mAreaFlag == 2) {
            pVersion = GdProtocol.obu_getObuSysInfo();
        }

        return pVersion;
    }

    /**
     * Returns -1 for mode 0 and modes above 3.
     */
    public static int getObuTamperStatus() {
        int nRet = -1;

        if (mAreaFlag == 0) {
            return -1;
        } else if (mAreaFlag == 1 || mAreaFlag == 3) {
            return GzProtocol.obu_getObuTamperStatus();
        } else if (mAreaFlag == 2) {
            nRet = GdProtocol.obu_getObuTamperStatus();
        }

        return nRet;
    }

    /**
     * Reports the last acknowledgement byte kept by the active protocol class. ObuConnect compares
     * it with -111 to pick which version query to retry.
     */
    public static byte getAckStatus() {
        if (mAreaFlag == 0) {
            return TyProtocol.mFrameStatus;
        } else if (mAreaFlag == 1 || mAreaFlag == 3) {
            return GzProtocol.mAckStatus;
        } else if (mAreaFlag == 2) {
            return GdProtocol.mAckStatus;
        }

        return JxProtocol.mAckStatus;
    }

    /**
     * Builds C1, mode, the last four UID bytes, the block number and the key. pBuffer's 13 bytes
     * fit the longest form, 1 + 1 + 4 + 1 + 6. Success needs a reply that starts with C1 followed
     * by a zero byte.
     */
    public static boolean MF1Auth(byte mode, String pUID, int blockNo, String pKey) {
        int i, len, nPos;
        byte[] pBuffer;
        String[] command = new String[16];

        if (mAreaFlag == 0)
            return false;

        pBuffer = new byte[13];

        nPos = 0;
        pBuffer[nPos++] = (byte) 0xC1;
        pBuffer[nPos++] = mode;
        byte[] tmp = MyUtil.hexToBin(pUID);
        if (tmp == null)
            return false;
        // The UID must decode to at least four bytes; only its last four are sent, so a seven-byte
        // UID contributes bytes 3 to 6.
        i = tmp.length - 4;
        System.arraycopy(tmp, i, pBuffer, nPos, 4);
        nPos += 4;
        pBuffer[nPos++] = (byte) blockNo;

        tmp = MyUtil.hexToBin(pKey);
        if (tmp == null)
            return false;
        // Bit 0x80 of mode sends a one-byte key field instead of six, and only the used length
        // goes into the hex command.
        if ((mode & 0x80) != 0)
            len = 1;
        else
            len = 6;
        System.arraycopy(tmp, 0, pBuffer, nPos, len);
        nPos += len;
        command[0] = MyUtil.binToHex(pBuffer, 0, nPos);
        if (mf1Command(1, command) != 0)
            return false;

        tmp = MyUtil.hexToBin(command[0]);
        if ((tmp == null) || (tmp.length < 2))
            return false;
        if (tmp[0] != ((byte) 0xC1))
            return false;
        if (tmp[1] != 0)
            return false;

        return true;
    }

    /**
     * Frame C5, mode, block and six key bytes. blockNo is sent as given, not mapped through
     * MF1getBlockNo as the read and write calls do.
     */
    public static boolean MF1WriteKey(byte mode, int blockNo, String pKey) {
        byte[] pBuffer;
        String[] command = new String[16];

        if (mAreaFlag == 0)
            return false;

        pBuffer = new byte[9];

        int nPos = 0;
        pBuffer[nPos++] = (byte) 0xC5;
        pBuffer[nPos++] = mode;
        pBuffer[nPos++] = (byte) blockNo;

        byte[] tmp = MyUtil.hexToBin(pKey);
        if (tmp == null)
            return false;
        System.arraycopy(tmp, 0, pBuffer, nPos, 6);
        command[0] = MyUtil.binToHex(pBuffer, 0, pBuffer.length);
        if (mf1Command(1, command) != 0)
            return false;

        tmp = MyUtil.hexToBin(command[0]);
        if ((tmp == null) || (tmp.length < 2))
            return false;
        if (tmp[0] != ((byte) 0xC5))
            return false;
        if (tmp[1] != 0)
            return false;

        return true;
    }

    /**
     * Frame C2, absolute block and length. On success the first two reply bytes (the echoed C2 and
     * a zero byte) are dropped, so the returned hex holds only data.
     */
    public static String MF1ReadData(int sector, int block, int len) {
        int n;
        byte[] pBuffer;
        String[] command = new String[16];

        if (mAreaFlag == 0)
            return null;

        pBuffer = new byte[3];
        n = MF1getBlockNo(sector, block);
        if (n < 0)
            return null;

        int nPos = 0;
        pBuffer[nPos++] = (byte) 0xC2;
        pBuffer[nPos++] = (byte) n;
        pBuffer[nPos++] = (byte) len;

        command[0] = MyUtil.binToHex(pBuffer, 0, pBuffer.length);
        if (mf1Command(1, command) != 0)
            return null;

        byte[] tmp = MyUtil.hexToBin(command[0]);
        if ((tmp == null) || (tmp.length < 2))
            return null;
        if (tmp[0] != ((byte) 0xC2))
            return null;
        if (tmp[1] != (byte) 0x00)
            return null;

        return command[0].substring(4);
    }

    /**
     * Frame C3, absolute block, then the data bytes as given; the data length is not checked here.
     */
    public static boolean MF1WriteData(int sector, int block, String pData) {
        int n, len;
        byte[] pBuffer;
        String[] command = new String[16];

        if (mAreaFlag == 0)
            return false;

        n = MF1getBlockNo(sector, block);
        if (n < 0)
            return false;

        byte[] tmp = MyUtil.hexToBin(pData);
        if (tmp == null)
            return false;

        len = 2 + tmp.length;
        pBuffer = new byte[len];
        int nPos = 0;
        pBuffer[nPos++] = (byte) 0xC3;
        pBuffer[nPos++] = (byte) n;

        System.arraycopy(tmp, 0, pBuffer, nPos, tmp.length);
        command[0] = MyUtil.binToHex(pBuffer, 0, pBuffer.length);
        if (mf1Command(1, command) != 0)
            return false;

        tmp = MyUtil.hexToBin(command[0]);
        if ((tmp == null) || (tmp.length < 2))
            return false;
        if (tmp[0] != ((byte) 0xC3))
            return false;
        if (tmp[1] != (byte) 0x00)
            return false;

        return true;
    }

    /**
     * Frame C4, mode, source block, four value bytes from intToBytes and target block, 8 bytes in
     * all. Both blocks use the same sector.
     */
    public static boolean MF1ValueOperate(byte mode, int sector, int blockNo1, int blockNo2, int value) {
        int n;
        byte[] pBuffer;
        String[] command = new String[16];

        if (mAreaFlag == 0)
            return false;

        pBuffer = new byte[8];
        n = MF1getBlockNo(sector, blockNo1);
        if (n < 0)
            return false;

        int nPos = 0;
        pBuffer[nPos++] = (byte) 0xC4;
        pBuffer[nPos++] = mode;
        pBuffer[nPos++] = (byte) n;

        byte[] tmp = MyUtil.intToBytes(value);
        System.arraycopy(tmp, 0, pBuffer, nPos, 4);
        nPos += 4;

        n = MF1getBlockNo(sector, blockNo2);
        if (n < 0)
            return false;
        pBuffer[nPos++] = (byte) n;
        command[0] = MyUtil.binToHex(pBuffer, 0, pBuffer.length);
        if (mf1Command(1, command) != 0)
            return false;

        tmp = MyUtil.hexToBin(command[0]);
        if ((tmp == null) || (tmp.length < 2))
            return false;
        if (tmp[0] != ((byte) 0xC4))
            return false;
        if (tmp[1] != (byte) 0x00)
            return false;

        return true;
    }

    /**
     * Maps sector and block to an absolute block number. Sectors 0 to 31 have 4 blocks each, and
     * sectors 32 to 39 have 16 blocks after block 128. Example: sector 5, block 2 gives 22, and
     * sector 33, block 15 gives 128 + 16 + 15 = 159. Anything out of range returns -1, and the top
     * value 255 still fits the one-byte field.
     */
    private static int MF1getBlockNo(int sector, int blockNo) {
        if ((sector < 0) || (blockNo < 0))
            return -1;
        if (sector < 32) {
            if (blockNo >= 4)
                return -1;
            blockNo += sector * 4;
            return blockNo;
        } else if (sector < 40) {
            if (blockNo >= 16)
                return -1;
            blockNo += (128 + (sector - 32) * 16);
            return blockNo;
        }

        return -1;
    }

    /**
     * Mode 0 and modes above 3 send nothing and return -2. Unlike cosCommand it leaves mSWStatus
     * untouched.
     */
    public static int mf1Command(int cmdNum, String[] commands) {
        int ret = 0;
        byte[] szSendData;
        String szResponse;

        szSendData = composeTLV(cmdNum, commands);
        if (szSendData == null)
            return -1;
        szResponse = null;
        if (mAreaFlag == 0) {
        } else if (mAreaFlag == 1 || mAreaFlag == 3) {
            szResponse = GzProtocol.doMF1Command(false, szSendData);
        } else if (mAreaFlag == 2) {
            szResponse = GdProtocol.doMF1Command(false, szSendData);
        }
        if (szResponse == null)
            return -2;
        if (decomposeTLV(szResponse, cmdNum, commands) != true)
            return -2;

        return ret;
    }

    /**
     * Encodes a length as described in composeTLV. Example: 300 gives 82 01 2C, 200 gives 81 C8,
     * and 128 gives 80. Values over 384 return null.
     */
    private static byte[] changeLen(int len) {
        byte szBuff[] = null;

        if (len > 384)
            return null;
        if (len > 128) {
            if (len >= 256) {
                szBuff = new byte[3];
                szBuff[0] = (byte) 0x82;
                szBuff[1] = (byte) ((len >> 8) & 0x00FF);
                szBuff[2] = (byte) (len & 0x00FF);

            } else {
                szBuff = new byte[2];
                szBuff[0] = (byte) 0x81;
                szBuff[1] = (byte) len;
            }
        } else {
            szBuff = new byte[1];
            szBuff[0] = (byte) len;
        }
        return szBuff;
    }

    /**
     * Skips writing when ConfigFile already recognises the MAC read back from the unit, and
     * returns true. Otherwise it writes ConfigFile's address. Modes above 3 return true without
     * writing.
     */
    public static boolean writeMac() {
        boolean bRet = true;

        if (ConfigFile.findBondDevice(readMac())) {
            return true;
        }

        byte[] macData = ConfigFile.getMacAddr();
        if (mAreaFlag == 0) {
            bRet = TyProtocol.doWriteMac(macData);
        } else if (mAreaFlag == 1 || mAreaFlag == 3) {
            bRet = GzProtocol.writeMac(macData);
        } else if (mAreaFlag == 2) {
            bRet = GdProtocol.writeMac(macData);
        }

        return bRet;
    }

    public static String readMac() {
        String macAddr = null;

        if (mAreaFlag == 0) {
            macAddr = TyProtocol.doReadMac();
        } else if (mAreaFlag == 1 || mAreaFlag == 3) {
            macAddr = GzProtocol.readMac();
        } else if (mAreaFlag == 2) {
            macAddr = GdProtocol.readMac();
        }

        return macAddr;
    }

    /**
     * Accepts 1 to 16 characters; anything else is refused before the unit is contacted.
     */
    public static boolean writeSn(String sn) {
        boolean bRet = false;

        if (sn == null)
            return false;

        if (sn.length() == 0)
            return false;

        if (sn.length() > 16)
            return false;

        if (mAreaFlag == 0) {
            bRet = TyProtocol.doWriteDeviceId(sn);
        } else if (mAreaFlag == 1 || mAreaFlag == 3) {
            bRet = GzProtocol.writeDeviceId(sn);
        } else if (mAreaFlag == 2) {
            bRet = GdProtocol.writeDeviceId(sn);
        } else
            bRet = JxProtocol.writeDeviceSn(sn);

        return bRet;
    }

    public static String readSn() {
        String sn = null;

        if (mAreaFlag == 0) {
            sn = TyProtocol.doReadDeviceId();
        } else if (mAreaFlag == 1 || mAreaFlag == 3) {
            sn = GzProtocol.readDeviceId();
        } else if (mAreaFlag == 2) {
            sn = GdProtocol.readDeviceId();
        } else
            sn = JxProtocol.readDeviceSn();

        return sn;
    }

    /**
     * Modes 1 and 3 call GzProtocol's Gd_readVerId. Modes above 3 return null.
     */
    public static String readVerId() {
        String versionID = null;

        if (mAreaFlag == 0) {
            versionID = TyProtocol.doReadVerId();
        } else if (mAreaFlag == 1 || mAreaFlag == 3) {
            versionID = GzProtocol.Gd_readVerId();
        } else if (mAreaFlag == 2) {
            versionID = GdProtocol.Gd_readVerId();
        }

        return versionID;
    }

    public static String readVersion() {
        String version = null;

        if (mAreaFlag == 0) {
            version = TyProtocol.doReadVersion();
        } else if (mAreaFlag == 1 || mAreaFlag == 3) {
            version = GzProtocol.readVersion();
        } else if (mAreaFlag == 2) {
            version = GdProtocol.readVersion();
        } else {
            version = JxProtocol.readVersion();
        }

        return version;
    }

    public static boolean ObuDisconnect() {
        if (mAreaFlag == 0) {
            return TyProtocol.powerOff();
        } else if (mAreaFlag == 1 || mAreaFlag == 3) {
            return GzProtocol.powerOff();
        } else if (mAreaFlag == 2) {
            return GdProtocol.powerOff();
        } else
            return JxProtocol.doLinkDisconnect();
    }

    /**
     * Mode 0 first needs a handshake and tries twice before giving up. The version string it reads
     * is what the method returns.
     */
    public static String ObuConnect() {
        String sn = null;
        boolean bRet = false;

        if (mAreaFlag == 0) {
            for (int i = 0; i < 2; i++) {
                bRet = TyProtocol.doShakeHands((byte) 0);
                if (bRet)
                    break;
            }
            if (!bRet)
                return null;
        }

        sn = readVersion();
        // In other modes one failed version read gets one retry. The acknowledgement status picks
        // readVerId when it is -111, or a second readVersion otherwise.
        if ((sn == null) && (mAreaFlag != 0)) {
            int ret = getAckStatus();
            if (ret == -111) {
                sn = readVerId();
            } else {
                sn = readVersion();
            }
        }
        if (sn == null)
            return null;
        // The MAC is written after a successful connect, but its result does not change the
        // returned version.
        writeMac();

        return sn;
    }

    /**
     * Reads log pages 1 to 9 in order and stops at the first missing page. It returns the pages
     * joined together, or null for mode 0 or when page 1 is absent.
     */
    public static String ReadLog() {
        int i;
        String szResponse = null;
        String szTotal = "";

        if (mAreaFlag == 0)
            return null;

        for (i = 1; i < 10; i++) {
            if (mAreaFlag == 1 || mAreaFlag == 3) {
                szResponse = GzProtocol.doReadLog(i);
            } else if (mAreaFlag == 2) {
                szResponse = GdProtocol.doReadLog(i);
            }
            if (szResponse == null)
                break;
            szTotal += szResponse;
        }

        // szTotal still refers to the literal it started with only when no page was appended, so
        // this identity test means nothing was read.
        if (szTotal == "")
            return null;

        return szTotal;
    }

    /**
     * kinfo must be exactly 8 characters; otherwise, and in mode 0 or above 3, it returns null.
     */
    public static String getAuthMd5(String kinfo) {
        String pMD5 = null;

        if ((kinfo == null) || (kinfo.length() != 8))
            return pMD5;

        if (mAreaFlag == 0) {
            return null;
        } else if (mAreaFlag == 1 || mAreaFlag == 3) {
            pMD5 = GzProtocol.getAuthMd5(kinfo);
        } else if (mAreaFlag == 2) {
            pMD5 = GdProtocol.getAuthMd5(kinfo);
        }

        return pMD5;
    }

    public static boolean selectEsam(byte flag) {
        boolean bRet = false;

        if (mAreaFlag == 0) {
            bRet = TyProtocol.selectEsam(flag);
        } else if (mAreaFlag == 1 || mAreaFlag == 3) {
            bRet = GzProtocol.selectEsam(flag);
        } else if (mAreaFlag == 2) {
            bRet = GdProtocol.selectEsam(flag);
        }

        return bRet;
    }

    public static byte getElectricity() {
        byte ret = 0;

        if (mAreaFlag == 0) {
            // TyProtocol fills a two-byte buffer and only its first byte is used. A failed read
            // leaves 0.
            byte[] tmp = new byte[2];
            if (TyProtocol.getElectricity(tmp))
                ret = tmp[0];
        } else if (mAreaFlag == 1 || mAreaFlag == 3) {
            ret = GzProtocol.getElectricity();
        } else if (mAreaFlag == 2)
            ret = GdProtocol.getElectricity();
        else
            ret = JxProtocol.getElectricity();

        return ret;
    }

    public static boolean readerPowerOff() {
        boolean ret = false;

        if (mAreaFlag == 0) {
            ret = TyProtocol.readerPowerOff();
        } else if (mAreaFlag == 1 || mAreaFlag == 3) {
            ret = GzProtocol.readerPowerOff();
        } else if (mAreaFlag == 2) {
            ret = GdProtocol.readerPowerOff();
        }

        return ret;
    }

    public static void setParameter(int[] param) {
        if (mAreaFlag == 0)
            TyProtocol.setParameter(param);
        else if (mAreaFlag == 1 || mAreaFlag == 3)
            GzProtocol.setParameter(param);
        else if (mAreaFlag == 2) {
            GdProtocol.setParameter(param);
        } else {
            JxProtocol.setParameter(param);
        }
    }

    public static boolean setMMI(byte ptDupChk, byte ptMute, byte ptMMIMask, byte ptOpen) {
        boolean ret = false;

        if (mAreaFlag == 0) {
            ret = TyProtocol.doMMI(ptDupChk, ptMute, ptMMIMask, ptOpen);
        } else if (mAreaFlag == 1 || mAreaFlag == 3) {
            ret = GzProtocol.doMMI(ptDupChk, ptMute, ptMMIMask, ptOpen);
        } else if (mAreaFlag == 2) {
            ret = GdProtocol.doMMI(ptDupChk, ptMute, ptMMIMask, ptOpen);
        }

        return ret;
    }

    /**
     * Batch forms that skip the mode-0 TyProtocol path and leave answers in commands; the caller
     * runs judgeResp to check status words.
     */
    public static int proCommand(int cmdNum, String[] commands) {
        return cosCommand(false, cmdNum, commands);
    }

    public static int samCommand(int cmdNum, String[] commands) {
        return cosCommand(true, cmdNum, commands);
    }

    /**
     * Only mode 1 can flash the radio module. Returns -1 for other modes, a missing file, or a
     * failed send, and the doUpdate1 code if that step fails.
     */
    public static int updateBleBin(boolean mb_write_param, String szBinFile) {
        int i, ret, len, size;
        byte[] szHeader = new byte[20];

        if (mAreaFlag != 1)
            return -1;
        byte[] szSendData = readFile(szBinFile);
        if (szSendData == null)
            return -1;
        len = szSendData.length;
        int checkSum = MyUtil.GetCheckSum(szSendData, len);

        // The image goes out in 16-byte blocks, rounded up. Example: 1000 bytes gives 62 full
        // blocks plus 8 bytes, so size = 63.
        size = len / 16;
        if (len % 16 != 0)
            size++;

        int nPos = 0;
        // The parameter step is optional; when set it announces block count, mode 1, address
        // 0x5000, length and checksum before the header packet.
        if (mb_write_param) {
            ret = GzProtocol.doUpdate1(size, 1, 0x5000, len, checkSum);
            if (ret != 0)
                return ret;
        }

        // The 13-byte header is C0, the four bytes of 0x10005000, the block count and the
        // checksum.
        szHeader[nPos++] = (byte) 0xC0;
        byte[] tmp = MyUtil.intToBytes(0x10005000);
        System.arraycopy(tmp, 0, szHeader, nPos, 4);
        nPos += 4;
        tmp = MyUtil.intToBytes(size);
        System.arraycopy(tmp, 0, szHeader, nPos, 4);
        nPos += 4;
        tmp = MyUtil.intToBytes(checkSum);
        System.arraycopy(tmp, 0, szHeader, nPos, 4);
        nPos += 4;

        if (!GzProtocol.doBleUpdate(szHeader, 13))
            return -1;
        i = 0;
        // From here size is reused as the read offset into the file and i as the packet index.
        size = 0;
        while (len > 0) {
            // Each 18-byte packet is a two-byte big-endian index followed by 16 data bytes.
            // Example: packet 300 starts 01 2C.
            szHeader[0] = (byte) ((i >> 8) & 0xFF);
            szHeader[1] = (byte) (i & 0xFF);
            i++;
            if (len > 16)
                nPos = 16;
            else
                nPos = len;
            System.arraycopy(szSendData, size, szHeader, 2, nPos);
            size += nPos;
            // A short last block is padded with 0xFF. Example: 8 bytes left means bytes 8 to 15 of
            // the data area are 0xFF.
            for (int j = nPos; j < 16; j++) {
                szHeader[j + 2] = (byte) 0xFF;
            }

            if (!GzProtocol.doBleUpdate(szHeader, 18))
                return -1;

            len -= nPos;
        }

        return 0;
    }

    /**
     * Returns null when the file is missing or reading fails. The stream is closed in finally once
     * it has been opened.
     */
    private static byte[] readFile(String szBinFile) {
        byte[] buffer = null;
        FileInputStream is = null;

        boolean bExist = new File(szBinFile).exists();
        if (!bExist)
            return buffer;

        try {
            is = new FileInputStream(szBinFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return buffer;
        }

        try {

            // The buffer is sized from available() and filled with one read call.
            int len = is.available();

            buffer = new byte[len];
            is.read(buffer);

        } catch (IOException e) {

            e.printStackTrace();
            buffer = null;
        } finally {
            try {
                is.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        return buffer;
    }

    /**
     * Sends a multi-segment image. doUpdate1 announces segment count, mode, first address, total
     * size and checksum. Then each segment gets doUpdate2 (index, address, length, checksum) and
     * doUpdate3 (data). Returns the first non-zero code, or 0.
     */
    public static int UpdateBin(int iMode, AnalyzeHexFile nhexFile) {
        int n;
        int iResponse;
        byte[] binBuf;

        binBuf = nhexFile.ConvertHexToBin();
        if (binBuf == null)
            return -1;
        int iCodeSize = binBuf.length;
        int iCheckSum = MyUtil.GetCheckSum(binBuf, iCodeSize);

        // n is the chunk size passed to doUpdate3: 64 for mode 1 and 88 otherwise.
        n = 88;
        if (iMode == 0x01)
            n = 64;
        int iSegmentNum = nhexFile.getSectionNum();
        if (iSegmentNum == 0)
            return -1;
        int[] iSegmentAddr = nhexFile.getSectionAddressList();
        String[] pszSegmentData = nhexFile.getSectionContentList();
        int dwAddr = iSegmentAddr[0];

        // Resume rule: a new image (different checksum) restarts at 0; the same image restarts
        // where the last call stopped. Example: 10 segments, failure at segment 4, same file again
        // gives a loop starting at 4. A counter already at or past the end starts over.
        if (iCheckSum != mUpdateCheckSum) {
            mUpdateSegmentNo = 0;
        } else {
            if (mUpdateSegmentNo >= iSegmentNum)
                mUpdateSegmentNo = 0;
        }
        mUpdateCheckSum = iCheckSum;

        MyUtil.writeLog("UpdateBin: start");
        if (mAreaFlag == 0) {
            iResponse = TyProtocol.doUpdate1(iSegmentNum, iMode, dwAddr, iCodeSize, iCheckSum);
            // TyProtocol's positive answers are folded into 205, so callers see one code for every
            // such refusal.
            if (iResponse > 0)
                iResponse = 205;
        } else if (mAreaFlag == 1 || mAreaFlag == 3)
            iResponse = GzProtocol.doUpdate1(iSegmentNum, iMode, dwAddr, iCodeSize, iCheckSum);
        else
            iResponse = GdProtocol.doUpdate1(iSegmentNum, iMode, dwAddr, iCodeSize, iCheckSum);
        MyUtil.writeLog("UpdateBin1: ret = " + iResponse);
        if (iResponse != 0)
            return iResponse;

        // doUpdate1 is sent on every call, even when resuming, and the segments before
        // mUpdateSegmentNo are skipped.
        for (int i = mUpdateSegmentNo; i < iSegmentNum; i++) {
            dwAddr = iSegmentAddr[i];
            byte[] szSourceData = MyUtil.hexToBin(pszSegmentData[i]);
            int szSourceLen = szSourceData.length;
            int checkSum = MyUtil.GetCheckSum(szSourceData, szSourceLen);

            MyUtil.writeLog("UpdateBin: segmentNo = " + i);
            if (mAreaFlag == 0)
                iResponse = TyProtocol.doUpdate2(i, iMode, dwAddr, szSourceLen, checkSum);
            else if (mAreaFlag == 1 || mAreaFlag == 3)
                iResponse = GzProtocol.doUpdate2(i, iMode, dwAddr, szSourceLen, checkSum);
            else
                iResponse = GdProtocol.doUpdate2(i, iMode, dwAddr, szSourceLen, checkSum);
            MyUtil.writeLog("UpdateBin2: ret = " + iResponse);
            if (iResponse != 0)
                return iResponse;

            if (mAreaFlag == 0)
                iResponse = TyProtocol.doUpdate3(szSourceData, n);
            else if (mAreaFlag == 1 || mAreaFlag == 3)
                iResponse = GzProtocol.doUpdate3(szSourceData, n);
            else
                iResponse = GdProtocol.doUpdate3(szSourceData, n);
            MyUtil.writeLog("UpdateBin3: ret = " + iResponse);
            if (iResponse != 0)
                return iResponse;

            // The counter moves only after both steps succeed, so a failed segment is resent on
            // the next call.
            mUpdateSegmentNo++;
        }

        return iResponse;
    }

    /**
     * Builds a string of 46 zeros, the width of a record body without its status word, used to
     * spot empty records.
     */
    private static String getNullRecordString() {
        int i;
        String szNullRecord = "";

        for (i = 0; i < 46; i++) {
            szNullRecord += "0";
        }

        return szNullRecord;
    }

    /**
     * Parses a TLV reply holding up to Len transaction records, each 25 bytes (50 hex digits). It
     * stops early and returns the records parsed so far on a short, failed, all-zero or FFFF
     * record. Returns null only for a null string or a missing 0x81 tag.
     */
    public static List<CardTransactionRecord> parseFromString2(String str, int Len) {
        List<CardTransactionRecord> list = new ArrayList<CardTransactionRecord>();
        String formStr = "";
        int formLen = 0;
        int nRecordCount = Len;

        if (str == null) {
            return null;
        }

        if (!subString(str, 0, 2).equals("81")) {
            return null;
        }

        // Skips the tag and outer length: 8 hex digits for a 0x82 length, 6 for 0x81, and 4
        // otherwise, as composeTLV sizes them.
        if (subString(str, 2, 4).equals("82")) {
            str = subString(str, 8, str.length());
        } else if (subString(str, 2, 4).equals("81")) {
            str = subString(str, 6, str.length());
        } else {
            str = subString(str, 4, str.length());
        }

        for (int i = 0; i < nRecordCount; i++) {

            CardTransactionRecord cardRecord = new CardTransactionRecord();
            // Each entry starts with a sequence byte and a length byte. Only length 0x19 (25
            // bytes: 23 data plus a 2-byte status) is accepted, so anything else ends the list.
            if (!subString(str, 2, 4).equals("19")) {
                return list; // 读电子钱包记录结束
            }

            // A reply of only status 6A83 ends the list without error.
            if (subString(str, 4, 8).equals("6A83")) {
                return list;
            }

            // subString returns an empty string when the text is too short, so a truncated entry
            // shows up as formLen < 50 instead of an exception.
            formStr = subString(str, 4, 54);
            Log.e("formStr" + i, formStr);

            formLen = formStr.length();

            Log.e("formLen" + i, formLen + "");

            if (formLen < 50) {
                logErr("response=" + str);
                isReadSuccess = false;
                return list;
            }

            // Hex digits 46 to 49 are the entry's own status word and must be 9000.
            if (!subString(formStr, 46, 50).equals("9000")) {
                logErr("response=" + str);
                isReadSuccess = false;
                return list;
            }
            Log.e("formLen0-46", subString(formStr, 0, 46));
            Log.e("getNullRecordString", getNullRecordString());
            if (subString(formStr, 0, 46).equals(getNullRecordString())) {
                isReadSuccess = false;
                return list;
            }

            // The consumed entry (sequence, length and body) is removed, so the next entry starts
            // at offset 0. replaceAll removes every copy of that text, not just the first.
            str = str.replaceAll(subString(str, 0, 4) + formStr, "");
            Log.e("response" + i, str);

            cardRecord.setOnlineSn(subString(formStr, 0, 4));
            // Digits 4 to 9 are a three-byte amount, so "00" is put in front to make the four
            // bytes that bigBytesToInt reads.
            cardRecord.setOverdrawLimit(MyUtil.bigBytesToInt(MyUtil.hexToBin("00".concat(subString(formStr, 4, 10))), 4) + "");
            cardRecord.setTransAmount(MyUtil.bigBytesToInt(MyUtil.hexToBin(subString(formStr, 10, 18)), 4) + "");
            cardRecord.setTransType(subString(formStr, 18, 20));
            cardRecord.setTerminalNo(subString(formStr, 20, 32));
            cardRecord.setTransDate(subString(formStr, 32, 40));
            cardRecord.setTransTime(subString(formStr, 40, 46));

            if (cardRecord.getOnlineSn().equals("FFFF")) {
                isReadSuccess = false;
                return list;
            }

            list.add(cardRecord);
        }
        return list;

    }

    /**
     * Returns an empty string instead of throwing when str is null or shorter than end, so the
     * comparisons in parseFromString2 simply fail.
     */
    private static String subString(String str, int start, int end) {
        String ret = "";
        if (str != null && str.length() >= end) {
            ret = str.substring(start, end);
        }
        return ret;
    }

    public static int readCardConsumeRecord(int nCount, List<CardConsumeRecord> list) {
        // The caller's list is emptied first, so on any return it holds only records from this
        // call.
        list.clear();

        if (!IccReset()) {
            logErr("readCardConsumeRecord: IccReset != true");
            return -1;
        }

        if (proCommand("00A40000021001") == null) {
            logErr("readCardConsumeRecord: command=00A40000021001, mSWStatus=" + mSWStatus);
            return -2;
        }

        int nRecordNo = 0;
        boolean bParsed;
        // Reads records 1, 2, 3 and so on until one fails to parse or nCount is reached. nCount of
        // 0 or less reads only one record. A failed read returns 0 and keeps the records already
        // added.
        do {
            nRecordNo++;
            // The record number is the first byte of intToBytes(nRecordNo), put into P1 of the
            // read command.
            String cmd = "00B2" + MyUtil.binToHex(MyUtil.intToBytes(nRecordNo), 0, 1) + "CC00";
            String szResponse = proCommand(cmd);
            if (szResponse == null) {
                logErr("readCardConsumeRecord: command=" + cmd + ", mSWStatus=" + mSWStatus);
                return 0;
            }
            CardConsumeRecord record = new CardConsumeRecord();
            bParsed = record.parseFromString(szResponse);
            if (bParsed)
                list.add(record);
        } while (bParsed && nCount > 0 && nRecordNo < nCount);

        return 0;
    }

    public static int readCardOwnerRecord(String strPinCode, CardOwner owner) {
        if (!IccReset())
            return 1;

        if (proCommand("00A40000023F00") == null)
            return mSWStatus;

        String szResponse = proCommand("00B0960037");
        if (szResponse == null)
            return mSWStatus;

        owner.parseFromString(szResponse);
        owner.printData();

        return 0;
    }

    /**
     * Returns -3 for a missing PIN, -1 for a failed reset, or the status word (or 1) when the
     * select or PIN step fails. Otherwise it returns 0 with the records found before the first
     * failed read.
     */
    public static int readCardTransactionRecord(String strPinCode, int nCount, List<CardTransactionRecord> list) {
        list.clear();

        if ((strPinCode == null) || (strPinCode.length() == 0)) {
            logErr("readCardTransactionRecord: input pinCode is null");
            return -3;
        }

        if (!IccReset()) {
            logErr("readCardTransactionRecord: IccReset != true");
            return -1;
        }

        if (proCommand("00A40000021001") == null) {
            logErr("readCardTransactionRecord: command=00A40000021001, mSWStatus=" + mSWStatus);
            return mSWStatus;
        }

        // The PIN's hex length is halved into a one-digit length byte. Example: a six-digit PIN
        // gives "03".
        String szPinLen = "0" + strPinCode.length() / 2;
        String cmd = "00200000" + szPinLen + strPinCode;
        if (proCommand(cmd) == null) {
            logErr("readCardTransactionRecord: pin command=" + cmd + ", mSWStatus=" + mSWStatus);
            return mSWStatus;
        }

        int nRecordNo = 0;
        boolean bParsed;
        do {
            nRecordNo++;
            cmd = "00B2" + MyUtil.binToHex(MyUtil.intToBytes(nRecordNo), 0, 1) + "C400";
            String szResponse = proCommand(cmd);
            if (szResponse == null) {
                logErr("readCardTransactionRecord: command=" + cmd + ", mSWStatus=" + mSWStatus);
                return 0;
            }
            CardTransactionRecord record = new CardTransactionRecord();
            bParsed = record.parseFromString(szResponse);
            if (bParsed)
                list.add(record);
        } while (bParsed && nCount > 0 && nRecordNo < nCount);

        return 0;
    }

    /**
     * 生成充值密钥
     */
    public static String genCreditKey(String strFactorNo) {
        String strKey = "MASTER_KEY_PLACEHOLDER";
        String strCardKey = "";

        // A null factor and the single listed factor both get a fixed card key instead of a
        // derived one.
        if (strFactorNo == null) {
            strCardKey = "CREDIT_KEY_PLACEHOLDER";
        } else if (strFactorNo.equals("00001400000000000030")) {
            strCardKey = "CREDIT_KEY_PLACEHOLDER";
        } else {
            // The first four characters are dropped before diversifying. Example: a 20-character
            // factor leaves 16 characters for DES.DesDiversify.
            strFactorNo = strFactorNo.substring(4, strFactorNo.length());
            strCardKey = DES.DesDiversify(strFactorNo, strKey);
        }

        return strCardKey;

    }

    /**
     * 生成消费密钥
     */
    public static String genPurchaseKey(String strFactorNo) {
        String strKey = "MASTER_KEY_PLACEHOLDER";
        String strCardKey = "";

        // Same selection as genCreditKey, but with the purchase key for the null and listed
        // factors.
        if (strFactorNo == null) {
            strCardKey = "PURCHASE_KEY_PLACEHOLDER";
        } else if (strFactorNo.equals("00001400000000000030")) {
            strCardKey = "PURCHASE_KEY_PLACEHOLDER";
        } else {
            strFactorNo = strFactorNo.substring(4, strFactorNo.length());
            strCardKey = DES.DesDiversify(strFactorNo, strKey);
            System.out.println("szIn=" + strFactorNo);
        }
        return strCardKey;

    }

    /**
     * Frame C0 followed by the auth bytes, nAuthLen + 1 bytes in all; the hex must not decode to
     * more than nAuthLen bytes. Only mode 2 sends it, and the result is byte 1 of the reply.
     */
    public static int extAuthDev(String strAuthData, int nAuthLen, String strCos, int nCosLen) {
        int ret = -1;
        int iLen = nAuthLen + 1;
        byte[] szSendData = new byte[iLen];
        byte[] szRecvData = new byte[1200];
        byte[] tmp;

        szSendData[0] = (byte) 0xC0;
        tmp = MyUtil.hexToBin(strAuthData);
        System.arraycopy(tmp, 0, szSendData, 1, tmp.length);

        Log.i("data-1", MyUtil.binToHex(szSendData, 0, iLen));

        // Modes other than 2 send nothing and return -1.
        if (mAreaFlag == 0) {

        } else if (mAreaFlag == 1 || mAreaFlag == 3) {
        } else if (mAreaFlag == 2) {
            szRecvData = GdProtocol.deviceAuthen(szSendData, iLen);
            if (szRecvData == null)
                return -1;
            ret = szRecvData[1];
        }
        // 应答内容未使用
        MyUtil.binToHex(szRecvData, 5, szRecvData[2] - 1).length();

        return ret;
    }

    /**
     * Frame C1, then the random bytes, then the MAC. nAuthLen must equal the random's byte length
     * for the MAC to fill the frame exactly. It always goes through GdProtocol, whatever mAreaFlag
     * is, and returns reply byte 1 or -1.
     */
    public static int intAuthDev(int nAuthLen, String strRandom, String strMAC) {
        int iLen;

        byte[] tmp = MyUtil.hexToBin(strRandom);
        byte[] szMAC = MyUtil.hexToBin(strMAC);

        iLen = 1 + szMAC.length + nAuthLen;
        byte[] szSendData = new byte[iLen];
        byte[] szRecvData;

        szSendData[0] = (byte) 0xC1;
        System.arraycopy(tmp, 0, szSendData, 1, tmp.length);
        MyUtil.writeLog("BleApi-random：" + MyUtil.binToHex(szSendData, 0, iLen));

        System.arraycopy(szMAC, 0, szSendData, 1 + tmp.length, szMAC.length);
        MyUtil.writeLog("BleApi-mac：" + MyUtil.binToHex(szSendData, 0, iLen));

        szRecvData = GdProtocol.deviceAuthen(szSendData, iLen);
        if (szRecvData == null)
            return -1;

        return szRecvData[1];
    }

    /**
     * Frame C2 followed by nLen key bytes. Only mode 2 sends it, and reply byte 1 is returned;
     * otherwise it returns -1.
     */
    public static int writeKey(String strToAES, int nLen) {
        int ret = -1;
        byte[] szSendData = new byte[nLen + 1];
        byte[] szRecvData;

        int i = 0;
        szSendData[i++] = (byte) 0xC2;
        byte[] tmp = MyUtil.hexToBin(strToAES);
        System.arraycopy(tmp, 0, szSendData, 1, tmp.length);

        if (mAreaFlag == 0) {

        } else if (mAreaFlag == 1 || mAreaFlag == 3) {
        } else if (mAreaFlag == 2) {
            szRecvData = GdProtocol.deviceAuthen(szSendData, i + nLen);
            if (szRecvData != null)
                ret = szRecvData[1];
        }

        return ret;
    }

    /**
     * Maps the operation name to a transaction-type byte: 02 for a load, 06 for a purchase, and 00
     * for anything else.
     */
    private static String getTTI(String strTransType, String strOperation) {
        if (strOperation.equals("CreditForLoad"))
            return "02";
        else if (strOperation.equals("Purchase"))
            return "06";
        else
            return "00";
    }

    /**
     * 校验MAC1并计算圈存写卡数据（日期时间 + MAC2），失败返回空串
     */
    public static String FormDataMac2(String strReserved, String strKey, String strTerminalNo, String strTransType,
            String szAmount, String szRandom, String szBalance, String szMac1, String szOnline) {
        // The session key is made by TripleDes of random + online sequence + "8000" under strKey.
        // Both MACs below use this key with a zero IV.
        String szInput = szRandom + szOnline + "8000";
        String szSingleKey = DES.TripleDes((byte) 0, (byte) 0, szInput, strKey);
        if (szSingleKey == null) {
            logErr("CreditForLoad: sKey=" + strKey);
            logErr("CreditForLoad: sInData=" + szInput);
            logErr("CreditForLoad: szSingleKey=" + szSingleKey);
            return "";
        }

        String szTTI = getTTI(strTransType, "CreditForLoad");
        String szIn = szBalance + szAmount + szTTI + strTerminalNo;
        // The card's MAC1 is checked against a MAC over balance, amount, type 02 and terminal
        // number, using only the first 8 hex digits. A mismatch returns "" before any write data
        // is made.
        String mac1 = DES.CalcSingleMac(szSingleKey, "0000000000000000", szIn);
        if (mac1 == null) {
            logErr("CreditForLoad: mac1 error, sInData=" + szIn);
            return "";
        }
        if (!szMac1.equals(mac1.substring(0, 8))) {
            logErr("CreditForLoad: mac1 error");
            logErr("CreditForLoad: sMac1=" + szMac1);
            logErr("CreditForLoad: sMac=" + mac1);
            return "";
        }

        // MAC2 covers amount, type, terminal and the current date string. The result is the date
        // followed by 8 MAC digits. loadCreditWriteCard sends it with length 0B (11 bytes), so the
        // date must be 14 hex digits.
        String szDate = MyUtil.getDate();
        szIn = szAmount + szTTI + strTerminalNo + szDate;
        String mac2 = DES.CalcSingleMac(szSingleKey, "0000000000000000", szIn);
        if (mac2 == null) {
            logErr("CreditForLoad: mac2 error, sInData=" + szIn);
            return "";
        }

        return szDate + mac2.substring(0, 8);
    }

    /**
     * Resets the card, selects 1001, verifies the PIN, then sends the initialise-for-load command
     * and returns its full reply with status word. On any failure it returns "".
     */
    public static String loadCreditGetMac1(int iAmount, String strTerminalNo, String strPinCode, String strP2,
            String strKeyIndex) {
        MyUtil.writeLog("loadCreditGetMac1 start");
        if (!IccReset()) {
            logErr("creditGetResponse: IccReset != true");
            return "";
        }

        if (proCommand("00A40000021001") == null) {
            logErr("readCardTransactionRecord: command=00A40000021001, mSWStatus=" + mSWStatus);
            return "";
        }

        String szAmount = MyUtil.binToHex(MyUtil.bigIntToBytes(iAmount), 0, 4);
        String szPinLen = "0" + strPinCode.length() / 2;
        String cmd = "00200000" + szPinLen + strPinCode;
        if (proCommand(cmd) == null) {
            logErr("creditGetResponse: pin command=" + cmd);
            return "";
        }

        // The data field is key index (2 digits), amount (8) and terminal number (12), which is 11
        // bytes, matching the 0B length. "10" asks for 16 reply bytes.
        String szResponse = proCommand("805000" + strP2 + "0B" + strKeyIndex + szAmount + strTerminalNo + "10");
        if (szResponse == null)
            return "";

        MyUtil.writeLog("loadCreditGetMac1 end");
        return szResponse;
    }

    public static String loadCreditWriteCard(String strMac2Data) {
        MyUtil.writeLog("loadCreditWriteCard start");
        // strMac2Data is the date and MAC2 text from FormDataMac2, and it must be 11 bytes to
        // match the 0B length.
        String cmd = "805200000B" + strMac2Data;
        String szResponse = proCommand(cmd);
        if (szResponse == null) {
            logErr("creditExecuteWrite: command=" + cmd);
            return "";
        }

        // The first four reply bytes are returned as the TAC, and "" is returned when the command
        // fails.
        String szTAC = szResponse.substring(0, 8);
        System.out.println("creditExecuteWrite: sTAC=" + szTAC);
        MyUtil.writeLog("loadCreditWriteCard end");
        System.out.println("圈存成功");

        return szTAC;
    }

    /**
     * 消费操作
     */
    public static int Purchase(int iAmount, String strKey, String strDate) {

        // Return codes: 1 for a failed reset, the status word (or 1) when a card command fails, 19
        // when the session key fails, 20 for any MAC failure or mismatch, and 0 on success.
        if (!IccReset())
            return 1;

        String cmd = "00A40000021001";
        if (proCommand(cmd) == null)
            return mSWStatus;

        byte[] tmp = MyUtil.bigIntToBytes(iAmount);
        String szAmount = MyUtil.binToHex(tmp, 0, 4);

        // A fixed PIN is verified before the purchase starts.
        cmd = "0020000003123456";
        if (proCommand(cmd) == null)
            return mSWStatus;

        // The data field is key index 01, the four-byte amount and the six bytes in strDate, 11
        // bytes to match 0B.
        cmd = "805001020B" + "01" + szAmount + strDate;
        String szResponse = proCommand(cmd);
        if (szResponse == null)
            return mSWStatus;
        // The online sequence is reply bytes 4 to 5 (hex 8 to 12), and the provider value is bytes
        // 11 to 14.
        String szOnline = szResponse.substring(8, 12);
        String szProviderID = szResponse.substring(22, 30);
        // The sequence is padded to four bytes for the debit command, and substring(4) gives back
        // the original two bytes for the key input.
        szOnline = "0000" + szOnline;
        String szInput = szProviderID + szOnline.substring(4) + szOnline.substring(4);

        String szSingleKey = DES.TripleDes((byte) 0, (byte) 0, szInput, strKey);
        if (szSingleKey == null)
            return 19;

        String szDate = MyUtil.getDate();
        String szIn = szAmount + "06" + strDate + szDate;
        String mac1 = DES.CalcSingleMac(szSingleKey, "0000000000000000", szIn);
        if (mac1 == null)
            return 20;

        // Sends online sequence (4 bytes), date (7 bytes when 14 digits) and MAC1 (4 bytes), 15
        // bytes to match 0F. "08" asks for 8 reply bytes.
        cmd = "805401000F" + szOnline + szDate + mac1.substring(0, 8) + "08";
        szResponse = proCommand(cmd);
        if (szResponse == null)
            return mSWStatus;

        // The second four reply bytes are the card's MAC2, which must equal the first 8 digits of
        // a MAC over the amount alone.
        String szMac2_1 = szResponse.substring(8, 16);

        mac1 = DES.CalcSingleMac(szSingleKey, "0000000000000000", szAmount);
        if (mac1 == null)
            return 20;
        String szMac2_2 = mac1.substring(0, 8);

        if (!szMac2_1.equals(szMac2_2))
            return 20;

        System.out.println("消费成功");

        return 0;
    }

    /**
     * 充值（圈存）操作
     */
    public static int CreditForLoad(int iAmount, String strKey, String strDate) {

        // Uses the same return codes as Purchase: 1, the status word or 1, 19, 20, or 0.
        if (!IccReset())
            return 1;

        String cmd = "00A40000021001";
        if (proCommand(cmd) == null)
            return mSWStatus;

        byte[] tmp = MyUtil.bigIntToBytes(iAmount);
        String szAmount = MyUtil.binToHex(tmp, 0, 4);

        cmd = "0020000003123456";
        if (proCommand(cmd) == null)
            return mSWStatus;

        // Initialise for load with key index 01, the amount, the six bytes in strDate, and "10"
        // for 16 reply bytes.
        cmd = "8050" + "0002" + "0B" + "01" + szAmount + strDate + "10";
        String szResponse = proCommand(cmd);
        if (szResponse == null)
            return mSWStatus;
        // Reply layout: random in bytes 0 to 3, online sequence in bytes 4 to 5, provider value in
        // bytes 8 to 11, and MAC1 in bytes 12 to 15.
        String szRandom = szResponse.substring(0, 8);
        String szOnline = szResponse.substring(8, 12);
        String szProviderID = szResponse.substring(16, 24);
        String szMac1 = szResponse.substring(24, 32);
        String szInput = szOnline + "8000";

        // The session key input is provider + online sequence + "8000".
        String szSingleKey = DES.TripleDes((byte) 0, (byte) 0, szProviderID + szInput, strKey);
        if (szSingleKey == null)
            return 19;

        // MAC1 is recomputed over random, amount, type 02 and strDate. A mismatch returns 20
        // before anything is written.
        String szIn = szRandom + szAmount + "02" + strDate;
        String mac1 = DES.CalcSingleMac(szSingleKey, "0000000000000000", szIn);
        if (mac1 == null)
            return 20;

        String szMac2_2 = mac1.substring(0, 8);

        if (!szMac1.equals(szMac2_2))
            return 20;

        // MAC2 over amount, type, strDate and the current date follows the date in the 11-byte
        // write command. The method returns 0 only once the card accepts it with status 9000.
        String szDate = MyUtil.getDate();
        szIn = szAmount + "02" + strDate + szDate;
        mac1 = DES.CalcSingleMac(szSingleKey, "0000000000000000", szIn);
        if (mac1 == null)
            return 20;

        szInput = szDate + mac1.substring(0, 8);
        cmd = "805200000B" + szInput;
        szResponse = proCommand(cmd);
        if (szResponse == null)
            return mSWStatus;

        System.out.println("圈存成功");

        return 0;
    }

    /**
     * Has an empty body, so the messages that callers build are not written anywhere.
     */
    private static void logErr(String msg) {
    }

    private static void logOut(String msg) {
    }
}
