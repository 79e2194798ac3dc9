/*
 * Provides static helpers that convert and check strings: hex-encoded GBK text, money amounts in
 * cents and yuan, integers, phone numbers and SMS codes. It also looks up keys in JSON objects, in
 * flat JSON text and in URL query strings. Most methods catch their own exceptions and return a
 * fallback such as "", 0, "0.00" or the input instead of throwing. They log the bad input through
 * XDebug.log_e under the tag DataFormatter. Money values are rendered with the DecimalFormat
 * pattern "0.00".
 */
package etc.obu.util;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class XData
{
    private static final String TAG = "DataFormatter";

    /**
     * 十六进制表示的GBK编码字符串转为字符串，失败返回原串
     */

    public static String gbk2Unicode(String s) {
        byte[] b ;
        try{
            // Each two hex digits make one byte, so "41" decodes to byte 0x41. An odd length, a
            // non-hex pair or null input throws inside the try, and the method then returns s.
            b = new byte[s.length()/2];
            int iWritePos = 0;  // 当前写入位置下标
            for (int i = 0; i < s.length(); i+=2) {
                b[iWritePos] = Integer.decode("0X" + s.substring(i, i+2)).byteValue();
                iWritePos++;
            }
            return new String(b, "gbk");
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return s;
    }

    public static byte[] getRadomBytes(int iLen) {
        byte[] radomBytes = new byte[iLen];
        // Each byte is the character '0', so iLen 3 gives the bytes of "000".
        for (int i = 0; i < iLen; i++) {
            radomBytes[i] = "0".getBytes()[0];
        }
        return radomBytes;
    }

    public static String getRadomString(int iLen) {
        byte[] radomBytes = new byte[iLen];
        for (int i = 0; i < iLen; i++) {
            radomBytes[i] = "0".getBytes()[0];
        }
        try {
            return new String(radomBytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when UTF-8 is unsupported; then a single "0" is returned, whatever iLen is.
        return "0";
    }

    public static String historyDateFormat(String sDateTime){
        try{
            // 2013-12-12T15:03:10+0800
            String sTempStr = sDateTime;
            // Every 'T' is replaced, not just the one between date and time. Only the exact
            // "+0800" suffix is removed, so other offsets stay. Null input throws and is returned
            // as is.
            sTempStr = sTempStr.replace("T", " ");
            sTempStr = sTempStr.replace("+0800", "");
            return sTempStr;
        }catch (Exception e){
            logErr("historyDateFormat str="+sDateTime);
            return sDateTime;
        }
    }

    public static String int_to_str(int i) {
        try{
            return String.valueOf(i);
        } catch (Exception e) {
            logErr("int_to_str i="+i);
            return "";
        }
    }

    // 验证手机号码
    public static boolean isMobileNo(String sMobileNo) {
        if (null == sMobileNo) {
            return false;
        }
        // Byte count equals char count only when every character encodes to one byte in the
        // default charset, so non-ASCII input is rejected. Apart from that, only a length of 8 to
        // 12 is checked; digits are not.
        if (sMobileNo.getBytes().length != sMobileNo.length()) {
            return false;
        }
        return sMobileNo.getBytes().length >= 8 && sMobileNo.getBytes().length <= 12;
    }

    public static boolean isSmsCode(String sSms) {
        if (sSms == null) {
            return false;
        } else {
            // Counts bytes in the default charset, so any six ASCII characters pass.
            return sSms.getBytes().length == 6;
        }
    }

    public static String jsonFindValueByKey(String sJson, String sKey) {
        try {
            String sTemp ;

            sTemp = sJson;
            // Stripping every quote and brace flattens the text, so {"a":"1","b":"x:y"} becomes
            // a:1,b:x:y. Splitting each entry at its first colon then returns x:y for key b. The
            // first matching key wins, and an entry without a colon throws, which ends the search
            // with "".
            sTemp = sTemp.replace("\"", "");
            sTemp = sTemp.replace("{", "");
            sTemp = sTemp.replace("}", "");

            sTemp = sTemp.substring(0, sTemp.length());
            String splits[] = sTemp.split(",");
            for (int iloop = 0; iloop<splits.length; iloop++) {
                String temp[] = splits[iloop].split(":", 2);
                String sTempKey = temp[0];
                String sTempValue = temp[1];

                if(sTempKey.equals(sKey)) {
                    return sTempValue;
                }
            }
        } catch (Exception e) {
            logErr("jsonFindValueByKey url="+sJson);
        }

        return "";
    }

    public static String jsonGetString(JSONObject jsonObject, String sKey)
    {
        // A missing key gives "" and is logged, except when the key is null, empty or
        // "valid_from". A JSONException also leaves "", and a stored null or empty value is
        // normalised to "".
        String sRet = "";
        try{
            if(jsonObject.has(sKey)){
                sRet = jsonObject.getString(sKey);
            }else{
                if (strValid(sKey) && !sKey.equals("valid_from")) {
                    logErr("jsonGetString key("+sKey+") not found");
                }
            }

        }catch (JSONException e){
            e.printStackTrace();
        }

        if(sRet==null||sRet.length()==0){
            sRet = "";
        }
        return sRet;
    }

    private static void logErr(String s) {
        XDebug.log_e(TAG, s);
    }

    public static boolean strValid(String str) {
        if (str == null) {
            return false;
        }
        if (str.length() == 0) {
            return false;
        }
        return true;
    }

    /**
     * Null, empty or unparsable input, including text outside the int range, gives 0.
     */
    public static int str_to_int(String s) {
        int i = 0;
        if (s == null) {
            return i;
        }
        if (s.length() == 0) {
            return i;
        }

        try{
            i = Integer.parseInt(s);
        } catch (Exception e) {
            logErr("str_to_int s="+s);
        }
        return i;
    }

    public static String stringFillRight(String str, int iLen){
        try {
            int iCurLen = 0;
            if (str == null) {
                iCurLen = 0;
            } else {
                iCurLen = str.length();
            }


            // Appends '0' until the length reaches iLen, so ("12", 5) gives "12000"; longer
            // strings come back unchanged. A null str with iLen > 0 starts from "", so (null, 2)
            // gives "00"; with iLen <= 0 it stays null.
            for (int i = iCurLen; i < iLen; i = str.length()) {
                str = new StringBuffer().append(str == null ? "" : str).append("0").toString();
            }

            return str;
        } catch (Exception e) {
            logErr("stringFillRight str="+str);
        }

        return str;
    }

    public static String stringMoneyCentString(int iCent) {
        try {
            return String.valueOf(iCent);
        } catch (Exception e) {
            logErr("stringMoneyCentString cent="+iCent);
            return "";
        }
    }

    public static String stringMoneyCentToYuan(int iCent) {
        String sRet = "0.00";
        // Dividing by 100.0 keeps the cents, so 1234 gives "12.34" and -5 gives "-0.05".
        double dYuan = iCent/100.0;
        try {
            DecimalFormat df2 = new DecimalFormat("0.00");
            return df2.format(dYuan);
        } catch (Exception e) {
            logErr("stringMoneyCentToYuan cent="+iCent);
        }

        return sRet;
    }

    public static String stringMoneyFormatYuan(String sYuan) {
        //例如: sYuan="0.01"
        String sRet = "0.00";
        try {
            if (sYuan == null||sYuan.length()==0) {
                logErr("stringMoneyFormatYuan s="+sYuan);
                return "0.00";
            }

            // Any parsable number is rendered again with two decimals, so "0.1" gives "0.10";
            // unparsable text falls through to "0.00".
            double dYuan = Double.parseDouble(sYuan);
            DecimalFormat df2 = new DecimalFormat("0.00");
            return df2.format(dYuan);
        } catch (Exception e) {
            logErr("stringMoneyFormatYuan s="+sYuan);
        }

        return sRet ;
    }

    public static int stringMoneyYuanToCent(String sYuan) {
        int iCent = 0;
        try {
            double dYuan    = Double.parseDouble(sYuan);
            double dCent    = dYuan*100;
            // Rounding, not truncation, is needed here: "0.29" times 100 is 28.999999999999996 as
            // a double, which rounds to 29 but would cast to 28. Null or unparsable input gives 0.
            iCent = (int)Math.round(dCent);
        } catch (Exception e) {
            logErr("stringMoneyYuanToCent s="+sYuan);
        }
        return iCent;
    }

    public static String urlFindValueByKey(String sUrl,String sKey){
        try{
            String sTemp ;
            // With no "?", indexOf gives -1, so the whole string is scanned as the query. Values
            // are returned as written, with no URL decoding, and a parameter with no "=" matches
            // with the value "".
            int iPos = sUrl.indexOf("?");
            sTemp = sUrl.substring(iPos+1, sUrl.length());
            String temp[] = sTemp.split("&");
            for (int i = 0; i < temp.length; i++) {
                String temp2[] = temp[i].split("=");
                String sTempKey = temp2[0];
                String sTempValue = temp2.length > 1 ? temp2[1] : "";

                if(sTempKey.equals(sKey)){
                    return sTempValue;
                }
            }
        } catch (Exception e) {
            logErr("urlFindValueByKey url="+sUrl);
        }
        return "";
    }

    public static String stringMoneyCentToYuan(String sCent) {
        String sRet = "0.00";
        try {
            if (sCent == null || sCent.length() == 0) {
                return sRet;
            }
            // Only whole-number text is accepted: "1234" gives "12.34", while "12.5" throws and
            // gives "0.00".
            int iCent = Integer.parseInt(sCent);
            double dYuan = iCent/100.0;
            DecimalFormat df2 = new DecimalFormat("0.00");
            return df2.format(dYuan);
        } catch (Exception e) {
            logErr("stringMoneyCentToYuan sCent="+sCent);
        }
        return sRet;
    }

    /**
     * Uses the same two-decimal rendering as the String overload, without parsing.
     */
    public static String stringMoneyFormatYuan(double yuan) {
        String sRet = "0.00";
        try {
            DecimalFormat df2 = new DecimalFormat("0.00");
            return df2.format(yuan);
        } catch (Exception e) {
            logErr("stringMoneyFormatYuan yuan="+yuan);
        }
        return sRet;
    }
}
