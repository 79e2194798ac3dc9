/*
 * Validates and reformats 20-character card ids and maps two-character status codes to message
 * text. Every check except cardIdNetCode goes through isValidCardId. That method only tests for a
 * non-null, 20-character string and logs the caller's label through XDebug.log_e when the test
 * fails. The card-type tests then compare the first four characters with a prefix constant.
 * Formatting helpers return input that fails the check unchanged, so callers get back what they
 * passed in instead of an exception. The status table is filled once, in the static initializer,
 * before any method of the class runs.
 */
package etc.obu.util;

import java.util.Map;
import java.util.TreeMap;

public class CardDictionary {
    private static final String CARD_NETCODE_ANHUI = "2201";
    private static final String CARD_NETCODE_GTK   = "2401";
    public  static final String CARD_NETCODE_GTK_STRING   = "3601";
    public  static final String CARD_NETCODE_STK_STRING   = "3201";
    private static final String CARD_NETCODE_TEST  = "0000";
    private static final String TAG = "CardDictionary";
    /**
     * Keyed by two-character status codes; the TreeMap keeps iteration in ascending key order.
     */
    private static Map<String,String> mCardStatusMap;

    static{
        mCardStatusMap = new TreeMap<String, String>(); // key asc
        // 常见错误
        mCardStatusMap.put("00", "成功");
        mCardStatusMap.put("10", "赣通卡查询错误");
        mCardStatusMap.put("11", "赣通卡已列入黑名单");
        mCardStatusMap.put("12", "赣通卡已挂失");
        mCardStatusMap.put("13", "赣通卡已注销");
        mCardStatusMap.put("14", "密码不符");
        mCardStatusMap.put("15", "该卡不需要延期");
        mCardStatusMap.put("16", "赣通卡不可用");
        mCardStatusMap.put("17", "余额不足");
        mCardStatusMap.put("20", "银行账户不存在");
        mCardStatusMap.put("21", "签约关系已存在");
        mCardStatusMap.put("22", "签约关系不存在");
        mCardStatusMap.put("23", "停止代理");
        mCardStatusMap.put("24", "银行账户状态有误");
        mCardStatusMap.put("25", "流水号重复");
        mCardStatusMap.put("26", "金额不符");
        mCardStatusMap.put("27", "记录数不符");
        mCardStatusMap.put("30", "密钥申请失败");
        mCardStatusMap.put("31", "银行发行失败");
        mCardStatusMap.put("32", "流水号不存在");
        mCardStatusMap.put("33", "发票打印失败");
        mCardStatusMap.put("34", "发票重打印失败");
        mCardStatusMap.put("35", "发票号重复");
        mCardStatusMap.put("36", "充值发票重打印旧票号重复");
        mCardStatusMap.put("37", "终端不存在");
        mCardStatusMap.put("38", "终端不可用");
        mCardStatusMap.put("39", "终端未签到");
        mCardStatusMap.put("40", "不满足一车一卡");
        mCardStatusMap.put("41", "赣通卡已发行");
        mCardStatusMap.put("42", "赣通卡加入黑名单失败");
        mCardStatusMap.put("43", "用户证件不符");
        mCardStatusMap.put("44", "被补卡的原卡号不存在");
        mCardStatusMap.put("45", "联名卡补发失败");
        mCardStatusMap.put("46", "MD5校验不通过");
        mCardStatusMap.put("47", "解密错误");
        mCardStatusMap.put("48", "未找到指定文件");
        mCardStatusMap.put("90", "签到失败");
        mCardStatusMap.put("91", "充值失败");
        mCardStatusMap.put("92", "对账文件解析失败");
        mCardStatusMap.put("93", "伪消费失败");
        mCardStatusMap.put("94", "用户不存在");
        mCardStatusMap.put("95", "存在未结算流水");
        mCardStatusMap.put("96", "赣通卡未列入黑名单");
        mCardStatusMap.put("97", "删除黑名单失败");
        mCardStatusMap.put("98", "");
        mCardStatusMap.put("99", "其它错误");
    }

    /**
     * Drops the four-character prefix, so a valid 20-character id becomes its 16-character
     * remainder; an invalid id is logged and returned unchanged.
     */
    public static String cardIdApply(String sCardId) {
        if (isValidCardId(sCardId, "cardIdApply")) {
            return sCardId.substring(4, sCardId.length());
        } 
        return sCardId;
    }

    /*
     * 卡密文显示
     * 前4字节+*****+后四字节，包含业务前缀共计20字节
     * 只显示4+5+4
    */
    public static String cardIdEncrypt(String sCardId){
        // Input that already holds "***" is returned as is, for example output of this method or
        // of cardIdTail, so masking twice gives the same result.
        if (sCardId.contains("***")) {
            return sCardId;
        }
        if (isValidCardId(sCardId, "cardIdEncrypt")) {
            String sRet = "";
            // For a 20-character id this is always 4, so the kept head is characters 4 to 7, the
            // ones right after the prefix. For example, "00001111222233334444" gives
            // "1111*****4444".
            int iPos = sCardId.length() - 16;
            if(iPos<0){
                iPos=0;
            }
            String sTemp1 = sCardId.substring(iPos,iPos+4);
            sTemp1 += "*****";
            String sTemp2 = sCardId.substring(sCardId.length()-4,sCardId.length());
            sRet = sTemp1 + sTemp2;
            return sRet;
        }
        return sCardId;
    }

    /**
     * Unlike the other helpers, this one returns "" for invalid input and logs nothing.
     */
    public static String cardIdNetCode(String sCardId) {
        String sRet = "";
        if (null == sCardId || sCardId.length() != 20) {
            sRet = "";
        } else {
            sRet = sCardId.substring(0, 4);
        }
        return sRet;
    }

    /**
     * Keeps only the last four characters behind "***", so "00001111222233334444" gives "***4444".
     */
    public static String cardIdTail(String sCardId) {
        if (isValidCardId(sCardId, "cardIdTail")) {
            return "***" + sCardId.substring(sCardId.length() - 4, sCardId.length());
        } 
        return sCardId;
    }

    /**
     * Each card-type test is true only for a valid id whose first four characters equal the
     * matching prefix constant; null or wrong-length input gives false and is logged.
     */
    public static boolean isCardAnhui(String sCardId) {
        if (isValidCardId(sCardId, "isCardAnhui") && sCardId.substring(0, 4).equals(CARD_NETCODE_ANHUI)) {
            return true;
        }

        return false;
    }

    public static boolean isCardGtk(String sCardId) {
        if (isValidCardId(sCardId, "isCardGtk") && sCardId.substring(0, 4).equals(CARD_NETCODE_GTK)) {
            return true;
        }

        return false;
    }
    public static boolean isCardGtkString(String sCardId) {
        if (isValidCardId(sCardId, "isCardGtk") && sCardId.substring(0, 4).equals(CARD_NETCODE_GTK_STRING)) {
            return true;
        }

        return false;
    }
    public static boolean isCardStk(String sCardId) {
        if (isValidCardId(sCardId, "isCardStk") && sCardId.substring(0, 4).equals(CARD_NETCODE_STK_STRING)) {
            return true;
        }

        return false;
    }
    /**
     * Gives the same result as isCardStk.
     */
    public static boolean isCardStkString(String sCardId) {
        return isCardStk(sCardId);
    }

    public static boolean isCardTest(String sCardId) {
        if (isValidCardId(sCardId, "isCardTest") && sCardId.substring(0, 4).equals(CARD_NETCODE_TEST)) {
            return true;
        }

        return false;
    }

    /**
     * Requires the exact full 20-character id, not just a matching prefix.
     */
    public static boolean isCardTest140030(String sCardId) {
        if (isValidCardId(sCardId, "isCardTest140030") && sCardId.equals("00001400000000000030")) {
            return true;
        }
        return false;
    }

    /**
     * Length is the only rule: content is not checked, so any 20 characters pass. sCallFunc only
     * labels the log line.
     */
    public static boolean isValidCardId(String sCardId, String sCallFunc) {
        if (null == sCardId || sCardId.length() != 20) {
            logErr(sCallFunc + " invalid cardId="+sCardId);
            return false;
        }
        return true;
    }

    private static void logErr(String s) {
        XDebug.log_e(TAG, s);
    }


    /**
     * Replaces the prefix of an id that starts with CARD_NETCODE_GTK by CARD_NETCODE_GTK_STRING
     * and keeps the remaining 16 characters, so "2401" plus 16 characters becomes "3601" plus the
     * same 16. Any other id, valid or not, is returned unchanged.
     */
    public static String transCardGtkNetCode(String sCardId) {
        if (!isCardGtk(sCardId)) {
            return sCardId;
        }
        //  网省码
        return CardDictionary.CARD_NETCODE_GTK_STRING+CardDictionary.cardIdApply(sCardId);
    }
}
